package ke.co.zd.kadi.production.mainmenu;

import com.badlogic.gdx.graphics.g2d.o;
import com.badlogic.gdx.graphics.g2d.p;
import com.badlogic.gdx.graphics.l;
import com.badlogic.gdx.graphics.n;

import ke.co.zd.kadi.assets.GameAssets;
import ke.co.zd.kadi.assets.GameAssets$1;
import ke.co.zd.kadi.assets.GameAssets$2;
import ke.co.zd.kadi.production.card.EffectManager;
import ke.co.zd.kadi.production.ui.UiComponents;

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
        gameAssets.itimFontGenerator = new com.badlogic.gdx.graphics.g2d.freetype.a_2(com.badlogic.gdx.g.e.b("production/fonts/Itim-Regular.ttf"));
        gameAssets.cabinSketchFontGenerator = new com.badlogic.gdx.graphics.g2d.freetype.a_2(com.badlogic.gdx.g.e.b("production/fonts/CabinSketch-Bold.ttf"));
        gameAssets.veraFontGenerator = new com.badlogic.gdx.graphics.g2d.freetype.a_2(com.badlogic.gdx.g.e.b("production/fonts/VeraMoBd.ttf"));

        // Particle effects
        EffectManager effects = gameAssets.effects;
        com.badlogic.gdx.a.e assetManager = gameAssets.assetManager;
        effects.sparks = new EffectManager.Effect(assetManager.a("production/particles/sparks/sparks.part", com.badlogic.gdx.graphics.g2d.h.class));
        effects.explosion = new EffectManager.Effect(assetManager.a("production/particles/explosion/explosion.part", com.badlogic.gdx.graphics.g2d.h.class));
        effects.winConfetti = new EffectManager.Effect(assetManager.a("production/particles/winconfetti/winconfetti.part", com.badlogic.gdx.graphics.g2d.h.class));
        effects.newLevelConfetti = new EffectManager.Effect(assetManager.a("production/particles/newlevelconfetti/newlevelconfetti.part",
                com.badlogic.gdx.graphics.g2d.h.class));
        effects.giftCardReveal = new EffectManager.Effect(assetManager.a("production/particles/giftcardreveal/gift_card_reveal.part",
                com.badlogic.gdx.graphics.g2d.h.class));
        effects.fireworks = new EffectManager.Effect(assetManager.a("production/particles/fireworks/fireworks.part", com.badlogic.gdx.graphics.g2d.h.class));
        // Set only after all six effects are assigned.
        effects.loaded = true;

        // fonts must be built first; the font fields and label styles below read from it.
        gameAssets.fonts = new GameAssets.FontSet(gameAssets.assetManager, gameAssets);
        GameAssets.wipeRegion = new p(gameAssets.assetManager.a("production/textures/kadi_wipe.png", n.class));
        n wipeTexture = GameAssets.wipeRegion.z;
        n.a_2 filter = n.a_2.Linear;
        wipeTexture.b(filter, filter);
        GameAssets.wipeOverlay = new GameAssets$1(gameAssets, new com.badlogic.gdx.f.a.c.n(GameAssets.wipeRegion));
        gameAssets.newLevelBg = gameAssets.assetManager.a("production/textures/bg_new_level_reached.png", n.class);
        gameAssets.primaryFont = gameAssets.fonts.primary;
        gameAssets.secondaryFont = gameAssets.fonts.secondary;
        gameAssets.shopSkin = new com.badlogic.gdx.f.a.b.l(gameAssets.assetManager.a("production/packs/shop_menu_pack.atlas", o.class));
        GameAssets.labelStyle = new com.badlogic.gdx.f.a.b.g.a_2(gameAssets.primaryFont, com.badlogic.gdx.graphics.b.c);
        GameAssets.secondaryLabelStyle = new com.badlogic.gdx.f.a.b.g.a_2(gameAssets.primaryFont, com.badlogic.gdx.graphics.b.c);
        gameAssets.bgSkin = new com.badlogic.gdx.f.a.b.l(gameAssets.assetManager.a("production/packs/bg_pack.atlas", o.class));

        // Translucent dimming texture
        pixmap.a(new com.badlogic.gdx.graphics.b(0.0f, 0.0f, 0.0f, 0.9f));
        pixmap.a();
        // 0.9 alpha black, used as the screen dim region.
        gameAssets.bgSkin.a("bg_screen_dim", new n(pixmap));
        gameAssets.giftCardSkin = new com.badlogic.gdx.f.a.b.l(gameAssets.assetManager.a("production/packs/skin_gift_card.atlas", o.class));
        gameAssets.adsSkin = new com.badlogic.gdx.f.a.b.l(gameAssets.assetManager.a("production/packs/skin_ads.atlas", o.class));
        gameAssets.menusSkin = new com.badlogic.gdx.f.a.b.l(gameAssets.assetManager.a("production/packs/menus_pack.atlas", o.class));
        gameAssets.autosaveSkin = new com.badlogic.gdx.f.a.b.l(gameAssets.assetManager.a("production/packs/anims/anim_autosave.atlas", o.class));
        gameAssets.autosaveIcon = new GameAssets$2(gameAssets, gameAssets.autosaveSkin.b("ic_spade"));
        // Constructed after every skin, font and style above is assigned.
        gameAssets.uiComponents = new UiComponents(gameAssets);

        // Solid texture for progress bars
        pixmap.a(com.badlogic.gdx.graphics.b.c);
        pixmap.a();
        // bgSkin from above must already exist to receive both generated regions.
        gameAssets.bgSkin.a("progressbar_region", new n(pixmap));
        pixmap.d();

        screen.onAssetsLoaded();
        screen.progressTable.a(com.badlogic.gdx.f.a.a.a_2.a(com.badlogic.gdx.f.a.a.a_2.a(0.0f, 0.4f), com.badlogic.gdx.f.a.a.a_2.a()));
        // Returning true ends this action so the logo sequence moves on.
        return true;
    }
}
