/*
 * Drives the splash screen's second loading stage as one step in the logo's action sequence. Each
 * frame it moves the progress bar and pumps the shared asset manager, returning false until
 * loading is done. On the frame loading finishes, it fills the shared GameAssets with fonts,
 * particle effects, skins, label styles and two generated textures in one pass. It then lets the
 * screen build its popups and fades the progress row out. Returning true lets the sequence move on
 * to its next delay.
 */
package ke.co.zd.kadi.production.mainmenu;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import ke.co.zd.kadi.assets.GameAssets;
import ke.co.zd.kadi.assets.FullScreenOverlayImage;
import ke.co.zd.kadi.assets.SuitSpinnerImage;
import ke.co.zd.kadi.production.card.EffectManager;
import ke.co.zd.kadi.production.effects.LoadingPopup;

final class AssetLoadAction
extends Action {
    final SplashScreen screen;

    AssetLoadAction(SplashScreen screen) {
        this.screen = screen;
    }

    @Override
    public boolean act(float delta) {
        // Poll assets for progress
        screen.progressBar.setValue(screen.context.assetManager.getProgress() * 100);
        // update loads a bit more each call and is true only once every queued asset is in, so
        // this action stays in the sequence until then.
        if (!screen.context.assetManager.update()) {
            return false;
        }
        GameAssets gameAssets = screen.context;
        // One pixmap is reused for both generated textures; a Texture copies its pixels when it is
        // built, so refilling the pixmap later leaves earlier textures unchanged.
        Pixmap pixmap = new Pixmap(2, 15, Pixmap.Format.RGBA8888);
        gameAssets.itimGenerator = new FreeTypeFontGenerator(Gdx.files.internal("production/fonts/Itim-Regular.ttf"));
        gameAssets.cabinSketchGenerator = new FreeTypeFontGenerator(Gdx.files.internal("production/fonts/CabinSketch-Bold.ttf"));
        gameAssets.veraMonoGenerator = new FreeTypeFontGenerator(Gdx.files.internal("production/fonts/VeraMoBd.ttf"));

        // Particle effects
        EffectManager effects = gameAssets.effectManager;
        AssetManager assetManager = gameAssets.assetManager;
        effects.sparksEffect = new EffectManager.Effect(assetManager.get("production/particles/sparks/sparks.part", ParticleEffect.class));
        effects.explosionEffect = new EffectManager.Effect(assetManager.get("production/particles/explosion/explosion.part", ParticleEffect.class));
        effects.winConfettiEffect = new EffectManager.Effect(assetManager.get("production/particles/winconfetti/winconfetti.part", ParticleEffect.class));
        effects.newLevelConfettiEffect = new EffectManager.Effect(assetManager.get("production/particles/newlevelconfetti/newlevelconfetti.part",
                ParticleEffect.class));
        effects.giftCardRevealEffect = new EffectManager.Effect(assetManager.get("production/particles/giftcardreveal/gift_card_reveal.part",
                ParticleEffect.class));
        effects.fireworksEffect = new EffectManager.Effect(assetManager.get("production/particles/fireworks/fireworks.part", ParticleEffect.class));
        // Set only after all six effects are assigned.
        effects.enabled = true;

        // Both fields point to the same AssetRefs, whose fonts are read just below.
        gameAssets.assets = gameAssets.fonts = new GameAssets.AssetRefs(gameAssets.assetManager, gameAssets);
        GameAssets.wipeRegion = new TextureRegion(gameAssets.assetManager.get("production/textures/kadi_wipe.png", Texture.class));
        Texture wipeTexture = GameAssets.wipeRegion.texture;
        Texture.TextureFilter filter = Texture.TextureFilter.Linear;
        // Linear filtering keeps the wipe image smooth when stretched over the whole screen.
        wipeTexture.setFilter(filter, filter);
        GameAssets.fullScreenOverlay = new FullScreenOverlayImage(gameAssets, new TextureRegionDrawable(GameAssets.wipeRegion));
        gameAssets.newLevelBackground = gameAssets.assetManager.get("production/textures/bg_new_level_reached.png", Texture.class);
        // These fonts come from the AssetRefs built above, and the white label styles depend on
        // them.
        gameAssets.labelFont = gameAssets.fonts.labelFont;
        gameAssets.scoreFont = gameAssets.fonts.scoreFont;
        gameAssets.shopSkin = new Skin(gameAssets.assetManager.get("production/packs/shop_menu_pack.atlas", TextureAtlas.class));
        GameAssets.whiteLabelStyle = new Label.LabelStyle(gameAssets.labelFont, Color.WHITE);
        GameAssets.whiteScoreStyle = new Label.LabelStyle(gameAssets.scoreFont, Color.WHITE);
        gameAssets.backgroundSkin = new Skin(gameAssets.assetManager.get("production/packs/bg_pack.atlas", TextureAtlas.class));

        // Translucent dimming texture
        pixmap.setColor(new Color(0.0f, 0.0f, 0.0f, 0.9f));
        pixmap.fill();
        // Made from the 90% opaque black fill, so content behind it still shows faintly.
        gameAssets.backgroundSkin.add("bg_screen_dim", new Texture(pixmap));
        gameAssets.giftCardSkin = new Skin(gameAssets.assetManager.get("production/packs/skin_gift_card.atlas", TextureAtlas.class));
        gameAssets.adsSkin = new Skin(gameAssets.assetManager.get("production/packs/skin_ads.atlas", TextureAtlas.class));
        gameAssets.menuSkin = new Skin(gameAssets.assetManager.get("production/packs/menus_pack.atlas", TextureAtlas.class));
        gameAssets.autosaveSkin = new Skin(gameAssets.assetManager.get("production/packs/anims/anim_autosave.atlas", TextureAtlas.class));
        // Needs autosaveSkin from the line above for its spade region.
        gameAssets.suitSpinner = new SuitSpinnerImage(gameAssets, gameAssets.autosaveSkin.getRegion("ic_spade"));
        gameAssets.loadingPopup = new LoadingPopup(gameAssets);

        // Solid texture for progress bars
        pixmap.setColor(Color.WHITE);
        pixmap.fill();
        // backgroundSkin from above must already exist to receive both generated regions.
        gameAssets.backgroundSkin.add("progressbar_region", new Texture(pixmap));
        // Disposed only once both textures exist; disposing it earlier would leave nothing to
        // build the second one from.
        pixmap.dispose();

        // Runs after the fonts and skins are set, since the popups use them.
        screen.onAssetsLoaded();
        // Fades the progress row to clear over 0.4 seconds, then removes it from the stage.
        screen.progressTable.addAction(Actions.sequence(Actions.alpha(0.0f, 0.4f), Actions.removeActor()));
        return true;
    }
}
