package ke.co.zd.kadi.production.mainmenu;

import com.badlogic.gdx.graphics.g2d.o;
import com.badlogic.gdx.graphics.g2d.p;
import com.badlogic.gdx.graphics.l;
import com.badlogic.gdx.graphics.n;

import ke.co.zd.kadi.assets.GameAssets;
import ke.co.zd.kadi.assets.GameAssets$1;
import ke.co.zd.kadi.assets.GameAssets$2;
import ke.co.zd.kadi.production.card.EffectManager;
import ke.co.zd.kadi.production.effects.HeartWidget;

/**
 * Polled each frame: updates the bar and returns false until the context asset manager is done,
 * then builds all derived assets once and returns true.
 */
final class AssetLoadAction
extends com.badlogic.gdx.f.a.a_2 {
    final SplashScreen screen;

    AssetLoadAction(SplashScreen screen) {
        this.screen = screen;
    }

    @Override
    public boolean a(float delta) {
        // Poll assets for progress
        screen.progressBar.i(screen.context.assetManager.c() * 100);
        if (!screen.context.assetManager.a()) {
            return false;
        }
        GameAssets gameAssets = screen.context;
        // One 2x15 pixmap is filled twice; each fill is copied into a texture before the next
        // fill, and it is freed only after both.
        l pixmap = new l(2, 15, l.c.RGBA8888);
        gameAssets.largeFont = new com.badlogic.gdx.graphics.g2d.freetype.a_2(com.badlogic.gdx.g.e.b("production/fonts/Itim-Regular.ttf"));
        gameAssets.smallFont = new com.badlogic.gdx.graphics.g2d.freetype.a_2(com.badlogic.gdx.g.e.b("production/fonts/CabinSketch-Bold.ttf"));
        gameAssets.titleFont = new com.badlogic.gdx.graphics.g2d.freetype.a_2(com.badlogic.gdx.g.e.b("production/fonts/VeraMoBd.ttf"));

        // Particle effects
        EffectManager effects = gameAssets.screenManager;
        com.badlogic.gdx.a.e assetManager = gameAssets.assetManager;
        effects.firstEffect = new EffectManager.Effect(assetManager.a("production/particles/sparks/sparks.part", com.badlogic.gdx.graphics.g2d.h.class));
        effects.secondEffect = new EffectManager.Effect(assetManager.a("production/particles/explosion/explosion.part", com.badlogic.gdx.graphics.g2d.h.class));
        effects.thirdEffect = new EffectManager.Effect(assetManager.a("production/particles/winconfetti/winconfetti.part", com.badlogic.gdx.graphics.g2d.h.class));
        effects.fourthEffect = new EffectManager.Effect(assetManager.a("production/particles/newlevelconfetti/newlevelconfetti.part",
                com.badlogic.gdx.graphics.g2d.h.class));
        effects.fifthEffect = new EffectManager.Effect(assetManager.a("production/particles/giftcardreveal/gift_card_reveal.part",
                com.badlogic.gdx.graphics.g2d.h.class));
        effects.sixthEffect = new EffectManager.Effect(assetManager.a("production/particles/fireworks/fireworks.part", com.badlogic.gdx.graphics.g2d.h.class));
        // Set only after all six effects are assigned.
        effects.enabled = true;

        // fonts must be built first; the font fields and label styles below read from it.
        gameAssets.assets = gameAssets.fonts = new GameAssets.AssetRefs(gameAssets.assetManager, gameAssets);
        GameAssets.skin = new p(gameAssets.assetManager.a("production/textures/kadi_wipe.png", n.class));
        n wipeTexture = GameAssets.skin.z;
        n.a_2 filter = n.a_2.Linear;
        wipeTexture.b(filter, filter);
        GameAssets.fullScreenOverlay = new GameAssets$1(gameAssets, new com.badlogic.gdx.f.a.c.n(GameAssets.skin));
        gameAssets.background = gameAssets.assetManager.a("production/textures/bg_new_level_reached.png", n.class);
        gameAssets.symbolFont = gameAssets.fonts.labelFont;
        gameAssets.numberFont = gameAssets.fonts.scoreFont;
        gameAssets.buttonStyle = new com.badlogic.gdx.f.a.b.l(gameAssets.assetManager.a("production/packs/shop_menu_pack.atlas", o.class));
        GameAssets.shakeInterpolation = new com.badlogic.gdx.f.a.b.g.a_2(gameAssets.symbolFont, com.badlogic.gdx.graphics.b.c);
        GameAssets.fadeInterpolation = new com.badlogic.gdx.f.a.b.g.a_2(gameAssets.numberFont, com.badlogic.gdx.graphics.b.c);
        gameAssets.headerStyle = new com.badlogic.gdx.f.a.b.l(gameAssets.assetManager.a("production/packs/bg_pack.atlas", o.class));

        // Translucent dimming texture
        pixmap.a(new com.badlogic.gdx.graphics.b(0.0f, 0.0f, 0.0f, 0.9f));
        pixmap.a();
        // 0.9 alpha black, used as the screen dim region.
        gameAssets.headerStyle.a("bg_screen_dim", new n(pixmap));
        gameAssets.hintStyle = new com.badlogic.gdx.f.a.b.l(gameAssets.assetManager.a("production/packs/skin_gift_card.atlas", o.class));
        gameAssets.warningStyle = new com.badlogic.gdx.f.a.b.l(gameAssets.assetManager.a("production/packs/skin_ads.atlas", o.class));
        gameAssets.bodyStyle = new com.badlogic.gdx.f.a.b.l(gameAssets.assetManager.a("production/packs/menus_pack.atlas", o.class));
        gameAssets.scoreStyle = new com.badlogic.gdx.f.a.b.l(gameAssets.assetManager.a("production/packs/anims/anim_autosave.atlas", o.class));
        gameAssets.chipGroup = new GameAssets$2(gameAssets, gameAssets.scoreStyle.b("ic_spade"));
        // Constructed after every skin, font and style above is assigned.
        gameAssets.heartWidget = new HeartWidget(gameAssets);

        // Solid texture for progress bars
        pixmap.a(com.badlogic.gdx.graphics.b.c);
        pixmap.a();
        // headerStyle from above must already exist to receive both generated regions.
        gameAssets.headerStyle.a("progressbar_region", new n(pixmap));
        pixmap.dispose();

        screen.onAssetsLoaded();
        screen.progressTable.a(com.badlogic.gdx.f.a.a.a_2.a(com.badlogic.gdx.f.a.a.a_2.a(0.0f, 0.4f), com.badlogic.gdx.f.a.a.a_2.a()));
        // Returning true ends this action so the logo sequence moves on.
        return true;
    }
}
