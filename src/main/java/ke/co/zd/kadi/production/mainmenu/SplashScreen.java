package ke.co.zd.kadi.production.mainmenu;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ProgressBar;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Colors;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;

import ke.co.kadi.core.KadiGame;
import ke.co.zd.kadi.production.screens.BaseMenu;

public class SplashScreen extends BaseScreen {


    /**
     * Image that calls its callback at most once: on the first update where it is armed, hasActions() is
     * false and a callback is set; callback and flag are then cleared so later frames never repeat
     * it.
     */
    public static final class CallbackImage extends Image {

        public interface Callback {
            void onDone();
        }
        Callback callback;
        boolean armed = false;

        public CallbackImage(TextureRegion texture) {
            super(texture);
        }
        @Override
        public void act(float delta) {
            super.act(delta);
            if(armed && !hasActions() && callback != null) {
                callback.onDone();
                callback = null;
                armed = false;
            }
        }
    }

    private AssetManager assets = new AssetManager();

    ProgressBar progressBar;
    private Image logo;
    private Table tileTable;
    Table progressTable;
    private TextureRegion background;
    Stage stage;
    Skin skin;
    Array<CallbackImage> tiles;
    /**
     * Filled by TransitionCallback with the NewGameScreen it adds to the stage.
     */
    Array<BaseMenu> screens = new Array<>(4);

    public SplashScreen(ScreenManager screenManager, SpriteBatch batch) {
        super(screenManager, batch);
        tag = SplashScreen.class.getSimpleName(); //Tag for debug messages
        // Must exist before onCreate runs on the next line, which adds it to the stage.
        progressTable = new Table();
        onCreate();
    }

    /**
     * Set only by PostLayoutAction; until then draw() skips drawing the background.
     */
    boolean ready = false;
    @Override
    public void onCreate() {
        super.onCreate();
        this.stage = new Stage(new Viewport(KadiGame.virtualWidth, KadiGame.virtualHeight, this.camera));
        Gdx.input.setInputProcessor(stage);

        assets.load("production/packs/splash_screen.atlas", TextureAtlas.class);
        assets.load("production/textures/default_bg3.png", Texture.class);
        assets.finishLoading(); //Wait while we load the assets
        // The atlas must be fully loaded by the blocking call above before the skin is built from
        // it.
        skin = new Skin(assets.get("production/packs/splash_screen.atlas", TextureAtlas.class));
        skin.add("screenBg", new TextureRegion(assets.get("production/textures/default_bg3.png", Texture.class)));
        background = skin.get("screenBg", TextureRegion.class);

        ProgressBar.ProgressBarStyle progressBarStyle = new ProgressBar.ProgressBarStyle();
        progressBarStyle.knobBefore = skin.getDrawable("progress_bar_knob");
        progressBarStyle.background = skin.getDrawable("progress_bar_background");
        progressBar = new ProgressBar(0f, 100f, 0.1f, progressBarStyle);
        progressBar.animateDuration = 0.1f;
        progressBar.setValue(0f);
        progressBar.debug();
        // Bar row spans 0.6 of the world width and is 20 high, e.g. 480 wide when the world is 800 wide.
        progressTable.add(progressBar).width(this.stage.viewport.worldWidth * 0.6f).height(20f);
        progressTable.pack();
        this.stage.addActor(progressTable);
        // Centred on the world width with y fixed at 50: 800 / 2 - 480 / 2 = 160.
        progressTable.setPosition((this.stage.viewport.worldWidth / 2) - progressTable.width/2, 50f);

        // logo, tileTable and tiles stay null until this runnable runs; PostLayoutAction reads
        // tiles.
        Gdx.app.postRunnable(new Runnable() {
            public void run() {
                logo = new Image(skin.getRegion("zd_logo"));
                stage.addActor(logo);
                logo.debug();
                logo.setPosition((stage.viewport.worldWidth / 2) - logo.width/2, (stage.viewport.worldHeight / 2) - logo.height/2);

                tileTable = new Table();
                tiles = new Array<>(5);
                // Regions are named "1" to "5"; list order is kept, so the last entry gets the
                // transition callback.
                for (int i = 1; i <= 5; i++) {
                    CallbackImage tile = new CallbackImage(skin.getRegion(String.valueOf(i)));
                    tiles.add(tile);
                    tile.setColor(Colors.get("CLEAR"));
                    tileTable.add(tile).spaceRight(10f).expand();
                }
                tileTable.pack();
                // Scaled to 0.75 before centring, so the centring uses the scaled size, e.g. 400
                // becomes 300.
                tileTable.setSize(tileTable.width * 0.75f, tileTable.height * 0.75f);
                tileTable.setPosition((stage.viewport.worldWidth / 2) - tileTable.width/2, (stage.viewport.worldHeight / 2) - tileTable.height/2);
                stage.addActor(tileTable);
                // AssetLoadAction returns false until loading finishes, which holds the sequence;
                // tiles only start after it returns true.
                logo.setOrigin(Align.center);
                //Wait for the remaining assets, then shrink the logo away and start the tile animation
                logo.addAction(
                        Actions.sequence(
                                Actions.delay(0.5f),
                                new AssetLoadAction(SplashScreen.this),
                                Actions.delay(0.2f),
                                Actions.scaleTo(0f, 0f, 0.35f, Interpolation.swingIn),
                                new PostLayoutAction(SplashScreen.this),
                                Actions.removeActor()
                        )
                );
            }
        });
    }

    /**
     * Called by AssetLoadAction once the fonts exist, which the popups need.
     */
    void onAssetsLoaded() {
        createPopups();
    }

    @Override
    public void update() {
        if (Gdx.input.isKeyJustPressed(4)) { //Back key
            onBackPressed();
        }
        stage.act();
    }

    @Override
    public void draw() {
        camera.update();
        batch.setProjectionMatrix(camera.combined);
        // The background is drawn before the stage so the stage renders on top of it.
        if(ready) {
            batch.begin();
            batch.setColor(Color.WHITE);
            batch.draw(background, 0f, 0f, stage.viewport.worldWidth, stage.viewport.worldHeight);
            batch.end();
        }
        stage.draw();
    }

    @Override
    public void onBackPressed() {
        if (!handleBack()) return;
        KadiGame.exitApp();
    }

    @Override
    public void dispose() {
        super.dispose();
        logDebug(tag, "Disposing SplashScreen2");
        // Only frees this screen's own manager (splash atlas and background) and stage, not the
        // context asset manager.
        assets.dispose();
        stage.dispose();
    }
}
