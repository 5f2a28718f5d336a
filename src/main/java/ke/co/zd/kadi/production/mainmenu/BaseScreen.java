/*
 * Base for game screens: it ties a screen to its ScreenManager, batch and shared assets, and sets
 * up a camera sized to the game's virtual resolution. It also offers popups, back handling and
 * logging helpers. Subclasses supply update, draw and onBackPressed, and may override onCreate,
 * onResume and dispose. Back presses go through handleBack, which closes child menus from
 * childMenuStack newest first before the screen itself reacts. The static dialogOpen and menuOpen
 * flags are shared by every screen and are reset to false whenever any screen is constructed.
 */
package ke.co.zd.kadi.production.mainmenu;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import ke.co.kadi.core.KadiGame;
import ke.co.zd.kadi.assets.GameAssets;
import ke.co.zd.kadi.production.card.NoticeBox;
import ke.co.zd.kadi.production.listeners.Dismissible;

public abstract class BaseScreen implements Disposable {
    /**
     * Static, so one value is shared across all screens; init sets it back to false each time any
     * screen is built.
     */
    public static boolean dialogOpen;
    public static boolean menuOpen;
    public String tag;
    public String title;
    /**
     * Stack of open child menus; the last element is the top and is the first one handleBack asks
     * to dismiss.
     */
    public Array<Dismissible> childMenuStack;
    Empty placeholder = null;
    NoticeBox defaultPopup;
    boolean defaultPopupVisible;
    NoticeBox smallPopup;
    boolean smallPopupVisible;
    OrthographicCamera camera;
    SpriteBatch batch;
    public GameAssets context;
    InputMultiplexer inputProcessor;
    InputProcessor extraPointerBlocker;
    public ScreenManager screenManager;

    public BaseScreen(ScreenManager screenManager, SpriteBatch batch) {
        init(screenManager, batch);
    }

    /**
     * The byte argument is not read; this overload runs the same init as the two-argument one.
     */
    public BaseScreen(ScreenManager screenManager, SpriteBatch batch, byte o) {
        init(screenManager, batch);
    }

    /**
     * Shared setup for both constructors. screenManager must not be null, because its assets
     * become context.
     */
    private void init(ScreenManager screenManager, SpriteBatch batch) {
        this.screenManager = screenManager;
        this.batch = batch;
        this.context = screenManager.assets;
        this.tag = "[null]";
        dialogOpen = false;
        menuOpen = false;
        this.defaultPopupVisible = false;
        this.smallPopupVisible = false;
        this.camera = new OrthographicCamera(KadiGame.virtualWidth, KadiGame.virtualHeight);
        this.camera.setToOrtho(KadiGame.virtualWidth, KadiGame.virtualHeight);
        Gdx.input.setCatchBackKey();
        this.childMenuStack = new Array<>(5);
        // Ignores input from any pointer other than the first one
        this.extraPointerBlocker = new InputProcessor() {
            @Override
            public boolean keyDown(int keycode) {
                return false;
            }

            @Override
            public boolean keyUp(int keycode) {
                return false;
            }

            @Override
            public boolean scrolled(int keycode) {
                return false;
            }

            @Override
            public boolean keyTyped(char character) {
                return false;
            }

            @Override
            public boolean touchDown(int screenX, int screenY, int pointer, int button) {
                // Returning true marks the touch as handled, so for pointer 1 and up it stops
                // here, while pointer 0 returns false and passes on. Key, scroll and mouse-move
                // events always return false.
                return pointer > 0;
            }

            @Override
            public boolean touchUp(int screenX, int screenY, int pointer, int button) {
                return pointer > 0;
            }

            @Override
            public boolean touchDragged(int screenX, int screenY, int pointer) {
                return pointer > 0;
            }

            @Override
            public boolean mouseMoved(int screenX, int screenY) {
                return false;
            }
        };
        // Starts empty; nothing is added to the multiplexer here.
        this.inputProcessor = new InputMultiplexer();
    }

    public void onCreate() {
    }

    /**
     * Must run before showPopup, hidePopups or dispose(), because the popups are only created here. The
     * default popup uses the popup font and the small one uses popupSmall.
     */
    final void createPopups() {
        Label.LabelStyle popupStyle = new Label.LabelStyle();
        popupStyle.font = this.context.fonts.popup;
        this.defaultPopup = new NoticeBox(this.context, popupStyle);
        Label.LabelStyle smallPopupStyle = new Label.LabelStyle();
        smallPopupStyle.font = this.context.fonts.popupSmall;
        this.smallPopup = new NoticeBox(this.context, smallPopupStyle);
    }

    public abstract void update();

    public abstract void draw();

    public abstract void onBackPressed();

    public void onResume() {
    }

    /**
     * Only drops the batch reference; the batch itself is not disposed here.
     */
    public void dispose() {
        this.defaultPopup.dispose();
        this.smallPopup.dispose();
        this.batch = null;
    }

    /**
     * Returns true when no child menu is open, leaving the back press to the caller. Otherwise it
     * asks the top menu to dismiss itself and pops it only if dismiss returns true. It then
     * returns false, so the back press counts as handled. For example, with two menus open and the
     * top one refusing, both stay and the screen does not react.
     */
    final boolean handleBack() {
        if (this.childMenuStack.size <= 0) {
            return true;
        }
        Dismissible condition = this.childMenuStack.get(this.childMenuStack.size - 1);
        if (condition.dismiss()) {
            this.childMenuStack.pop();
        }
        logDebug(this.tag, "[backPressed] childMenuStack=" + this.childMenuStack);
        return false;
    }

    /**
     * Does nothing while Gdx.app is null. A null message is logged as "null".
     */
    public static void logDebug(String tag, Object contents) {
        if (Gdx.app == null) {
            return;
        }
        Gdx.app.log(tag, contents == null ? "null" : contents.toString());
    }

    /**
     * Same as logDebug but through Gdx.app.error; also a no-op while Gdx.app is null.
     */
    public static void logError(String tag, Object contents) {
        if (Gdx.app == null) {
            return;
        }
        Gdx.app.error(tag, contents == null ? "null" : contents.toString());
    }

    /**
     * RIGHT uses the small popup and LEFT the default one; any other value shows nothing. The show
     * happens inside a Runnable passed to Gdx.app.postRunnable, not on the calling path.
     */
    public final void showPopup(int orientation, final Stage stage, final String message, final int level) {
        // The visible flags are set inside the runnables, so reading them right after this call
        // can still give false until the runnable has run. On the chosen popup, setLevel is
        // applied before show.
        if (orientation == NoticeBox.Orientation.RIGHT) {
            Gdx.app.postRunnable(new Runnable() {
                @Override
                public final void run() {
                    BaseScreen.this.smallPopup.setLevel(level);
                    BaseScreen baseScreen = BaseScreen.this;
                    Stage popupActor = stage;
                    String popupMessage = message;
                    logDebug(baseScreen.tag, "Showing popupSmall : " + popupMessage);
                    baseScreen.smallPopup.show(popupActor, popupMessage);
                    baseScreen.smallPopupVisible = true;
                }
            });
        } else if (orientation == NoticeBox.Orientation.LEFT) {
            Gdx.app.postRunnable(new Runnable() {
                @Override
                public final void run() {
                    BaseScreen.this.defaultPopup.setLevel(level);
                    BaseScreen baseScreen = BaseScreen.this;
                    Stage popupActor = stage;
                    String popupMessage = message;
                    logDebug(baseScreen.tag, "Showing popupDefault : " + popupMessage);
                    baseScreen.defaultPopup.show(popupActor, popupMessage);
                    baseScreen.defaultPopupVisible = true;
                }
            });
        }
    }

    /**
     * Dismisses both popups with false and leaves defaultPopupVisible and smallPopupVisible as
     * they are.
     */
    public final void hidePopups() {
        this.defaultPopup.dismiss(false);
        this.smallPopup.dismiss(false);
    }
}
