/*
 * Image for a reward card that draws a glow behind itself, turning and changing colour, unless
 * glowPaused is set. The glow is not a child actor, so act and draw drive it themselves.
 * GiftCardType maps each reward kind to a skin region key and a label, and GiftCardFlip reads the
 * type together with revealed and game. reset() returns a pooled card to a blank state.
 */
package ke.co.zd.kadi.production.card;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;
import ke.co.zd.kadi.assets.GameAssets;

public class GiftCard extends Image implements Pool.Poolable {
    public GameAssets game;
    public TextureRegionDrawable frontImage, backImage;
    /**
     * GiftCardFlip toggles this to choose between the type's region and the unknown one.
     */
    boolean revealed = false;

    public Image glow;

    public boolean glowPaused = false;

    /**
     * The four double-coin kinds share one texture key and differ only by label.
     */
    public enum GiftCardType{
        DoubleCoins("double_coin_gift_card", "Double Coins"),
        DoubleCoins48hours("double_coin_gift_card", "Double Coins - 48 Hours"),
        DoubleCoins7Days("double_coin_gift_card", "Double Coins - 7 Days"),
        DoubleCoins14Days("double_coin_gift_card", "Double Coins - 14 Days"),
        CoinAmount("coin_gift_card", "Coins"),
        GemAmount("gem_gift_card", "Gems"),
        FreeGame("free_game_gift_card", "Free Game");

        String textureKey;
        public String label;

        GiftCardType(String textureKey, String label){
            this.textureKey = textureKey;
            this.label = label;
        }
    }

    public GiftCardType type;

    /**
     * game stays null here, and GiftCardFlip reads its skin and effect manager, so game is needed
     * before a flip.
     */
    public GiftCard() {

        init();
    }

    public GiftCard(GameAssets game) {

        this.game = game;
        init();
    }
    private void init(){
        frontImage = new TextureRegionDrawable();
        backImage = new TextureRegionDrawable();
        glow = new Image();
        glow.setWidth(300f);
        glow.setHeight(300f);
        glow.setOrigin(Align.center);
        // The colours change every second over four steps, and the full turn also takes 4 s, so
        // both repeat together.
        glow.addAction(
                Actions.forever(
                Actions.parallel(
                Actions.sequence(Actions.color(Color.GOLD, 1f),
                        Actions.color(Color.CYAN, 1f),
                        Actions.color(Color.GREEN, 1f),
                        Actions.color(Color.PINK, 1f)),
                Actions.rotateBy(-360f, 4f, null)))
        );
    }

    @Override
    public final void act(float delta) {
        super.act(delta);
        if(!glowPaused)
            glow.act(delta);
    }

    @Override
    public final void draw(Batch batch, float parentAlpha) {
        if(!glowPaused){
            // Centres the glow on the card. A card at x 100 with width 200 gives glow x = 100 +
            // 100 - 150 = 50.
            glow.setPosition(x+width/2-glow.width/2,
                    y+height/2-glow.height/2);
            // The glow is drawn before super.draw so the card covers it.
            glow.draw(batch, parentAlpha);
        }

        super.draw(batch, parentAlpha);
    }
    public void pulse() {
        // Replaces any running actions. The card then grows to 1.1 and shrinks to 0.95, one second
        // each, forever.
        clearActions();
        setScale(1f);
        setRotation(0f);
        setOrigin(Align.center);
        addAction(
                Actions.forever(
                        Actions.sequence(
                                Actions.scaleTo(1.1f, 1.1f, 1f, Interpolation.pow2),
                                Actions.scaleTo(0.95f, 0.95f, 1f, Interpolation.pow2)
                        )
                )
        );
    }


    public void setFrontRegion(TextureRegion region){
        frontImage.setRegion(region);
        setDrawable(frontImage);
    }

    @Override
    public void reset() {
        // type, game and the glow's looping action are left as they are.
        setDrawable((Drawable)null);
        debug();

        revealed = false;
        glowPaused = false;
        clearListeners();
        clearActions();

        setRotation(0f);
        setScale(1f);
    }


}
