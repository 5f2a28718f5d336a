package ke.co.zd.kadi.production.card;

import com.badlogic.gdx.f.a.b.f;
import com.badlogic.gdx.f.a.c.n;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import ke.co.zd.kadi.assets.GameAssets;

/**
 * Gift card image with a glow drawn beneath it.
 */
public class GiftCard extends f implements Pool.Poolable {
    public GameAssets game;
    public n frontImage, backImage;
    boolean revealed = false;

    public f glow;

    public boolean glowPaused = false;

    /**
     * The DoubleCoins variants share one texture key and differ only in label.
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

    public GiftCard() {

        init();
    }

    public GiftCard(GameAssets game) {

        this.game = game;
        init();
    }
    private void init(){
        frontImage = new n();
        backImage = new n();
        glow = new f();
        glow.d(300f);
        glow.e(300f);
        glow.a(1);
        // Four colour steps of 1 second each, plus a -360 turn over 4 seconds, all set up once in
        // init().
        glow.a(
                com.badlogic.gdx.f.a.a.a_2.a(
                com.badlogic.gdx.f.a.a.a_2.b(
                com.badlogic.gdx.f.a.a.a_2.a(com.badlogic.gdx.f.a.a.a_2.a(Color.GOLD, 1f),
                        com.badlogic.gdx.f.a.a.a_2.a(Color.CYAN, 1f),
                        com.badlogic.gdx.f.a.a.a_2.a(Color.GREEN, 1f),
                        com.badlogic.gdx.f.a.a.a_2.a(Color.PINK, 1f)),
                com.badlogic.gdx.f.a.a.a_2.b(-360f, 4f, null)))
        );
    }

    @Override
    public final void a(float delta) {
        super.a(delta);
        if(!glowPaused)
            glow.a(delta);
    }

    @Override
    public final void a(Batch batch, float parentAlpha) {
        // The glow is re-centred on the card every frame and drawn first, so the card is drawn
        // over it.
        if(!glowPaused){
            glow.a(i_3+k_2/2-glow.k_2/2,
                    j_3+l_2/2-glow.l_2/2);
            glow.a(batch, parentAlpha);
        }

        super.a(batch, parentAlpha);
    }
    /**
     * Scales to 1.1 then 0.95, 1 second each, starting from scale 1.
     */
    public void pulse() {
        e();
        f(1f);
        g(0f);
        a(1);
        a(
                com.badlogic.gdx.f.a.a.a_2.a(
                        com.badlogic.gdx.f.a.a.a_2.a(
                                com.badlogic.gdx.f.a.a.a_2.c(1.1f, 1.1f, 1f, Interpolation.pow2),
                                com.badlogic.gdx.f.a.a.a_2.c(0.95f, 0.95f, 1f, Interpolation.pow2)
                        )
                )
        );
    }


    public void drawLayer(TextureRegion batch){
        frontImage.a(batch);
        a(frontImage);
    }

    /**
     * Puts revealed and glowPaused back to false so the instance can be reused.
     */
    @Override
    public void reset() {
        a((com.badlogic.gdx.f.a.c.g)null);
        A();

        revealed = false;
        glowPaused = false;
        f();
        e();

        g(0f);
        f(1f);
    }


}
