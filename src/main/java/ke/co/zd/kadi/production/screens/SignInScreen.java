package ke.co.zd.kadi.production.screens;

import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.Align;

import ke.co.kadi.core.KadiGame;
import ke.co.zd.kadi.assets.GameAssets;
import ke.co.zd.kadi.production.card.NoticeBox;
import ke.co.zd.kadi.production.game.RuleVariation;
import ke.co.zd.kadi.production.listeners.SignInService;
import ke.co.zd.kadi.production.mainmenu.BaseScreen;
import ke.co.zd.kadi.production.mainmenu.SingleplayerScreen;
import ke.co.zd.kadi.production.mainmenu.TutorialScreen;

/**
 * Screen for signing in a user with their Google account when starting a new game
 */
public final class SignInScreen extends BaseMenu
{
    /*
     We use these tables to build the screen structure in buildContent()
     in order to center the elements vertically as we want
     */
    private Skin buttonSkin;
    private Table
            rootTable,
            buttonTable;

    /**
     * The skin is kept as buttonSkin because buildContent() takes the sign-in button images from
     * it. It is also passed to showMenu() before rootTable and buttonTable exist, so showMenu()
     * must not touch either table.
     */
    public SignInScreen(GameAssets context, Stage stage, BaseScreen parentScreen, Skin
            skin)
    {
        super(context, stage, parentScreen);
        this.buttonSkin = skin;

        loadStyles(skin);

        // This builds contentTable, which buildContent() places in the first row of rootTable, so
        // it has to run before any call to buildContent().
        showMenu("Sign in With Google", skin);

        rootTable = new Table();
        rootTable.debug();

        // Set the background style of the root table
        rootTable.background(skin.getDrawable("bg_menu"));

        buttonTable = new Table();
    }

    @Override
    public final void showMenu(String menuTitle, Skin skin)
    {
        // Set the content table
        contentTable = new Table();

        // Set the header background style of the menu
        contentTable.background(context.backgroundSkin.getDrawable("bg_black"));

        // Show the menu title in the title bar
        Label label = new Label(menuTitle,titleStyle);
        label.setAlignment(Align.center);

        // Put the title in the contentTable and maximize it
        contentTable.add(label).expandX();
    }


    @Override
    public final Table buildContent()
    {
        super.buildContent();

        // Reset the root table to its initial state
        rootTable.clear();
        rootTable.row().pad(10);
        rootTable.add(contentTable).expandX();

        // Structure the buttonTable with the elements
        buttonTable.clear();

        // Set the sign in message
        Label signText = new Label
                ("[WHITE]" +
                        "Signing in to 'Kadi!' with Google will:" +
                        "\n\n" +
                        "[WHITE]- Activate [GREEN]Cloud Saving\n" +
                        "[WHITE]- Let you access your progress on [GREEN]multiple devices\n" +
                        "[WHITE]- Allow you to [GREEN]recover your progress [WHITE]in case you lose your device or uninstall the game" +
                        "\n\n" +
                        "[RED]NOTE: [WHITE]The [GREEN]Google Play Games []app is required", bodyStyle );
        signText.setAlignment(Align.left);
        signText.setWrap();

        /* Setting up the sign-in button */
        // Button made of the up and down images of the skin
        Button signInBtn = new Button(buttonSkin.getDrawable("btn_google_sign_in_up"),buttonSkin.getDrawable("btn_google_sign_in_down"));
        signInBtn.pack();

        /* Setting up the skip button */
        TextButton skipSignIn = new TextButton("Skip", cancelButtonStyle);

        // Place the message and the buttons as the inner contents of the buttonTable
        buttonTable.row().pad(10);
        buttonTable.add(signText).expandX().padTop(10).colspan(2);

        buttonTable.row().pad(10);
        // The sign-in button cell is 75% of the button's own width and height. For example, 400
        // and 100 give 300 and 75.
        buttonTable.add(signInBtn).width(signInBtn.width * 0.75f).height(signInBtn.height * 0.75f);
        buttonTable.add(skipSignIn).width(150).height(65);

        // Listen for SignIn action
        signInBtn.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y)
            {
                // Play the SignIn sound
                KadiGame.playSound(KadiGame.SoundId.LATCH);

                // Start sign in
                KadiGame.store.showLoading("Signing you in...");

                // onAction is the success path and onClose the failure path. Both hide the status
                // shown just above so the message does not stay on screen.
                KadiGame.account.signIn(true, new SignInService.SignInCallback()
                {

                    // Login was successful, start the tutorial
                    @Override
                    public void onSignedIn(String email)
                    {
                        KadiGame.store.hideLoading();
                        startTutorial();
                    }

                    // Login was not successful, return to the parent screen with an error
                    @Override
                    public void onSignInFailed() {
                        KadiGame.store.hideLoading();
                        // On failure the tutorial is not started; the user goes back to the parent
                        // with an error notice.
                        forwardToParent(NoticeBox.Orientation.RIGHT, stage, "There was an error signing you in", NoticeBox.Level.ERROR);
                    }
                });
            }
        });

        // Listen for Skip action
        skipSignIn.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y)
            {
                // Play the Skip sound
                KadiGame.playSound(KadiGame.SoundId.LATCH);
                // User chose to skip signing in. Start the tutorial
                startTutorial();
            }
        });

        // Now that the buttons are set, bring the buttonTable into the root table
        rootTable.row().pad(10);
        // The button table goes in the last row, below the title row added first.
        rootTable.add(buttonTable).expandX().expandY();

        rootTable.pack();

        // Size the root table relative to the stage
        rootTable.setWidth(stage.viewport.worldWidth * 0.75f);

        return rootTable;
    }

    /** Start the TutorialScreen after the transition */
    final void startTutorial()
    {
        // Any status left over from a sign-in attempt is cleared before the transition starts.
        KadiGame.store.hideLoading();

        // Play the game with the given game settings
        GameAssets.showTransition(stage, new GameAssets.Callback()
        {
            @Override
            public void run()
            {
                // Free up the fonts used in the previous screen
                context.disposeFonts();

                // Start the Tutorial level
                SingleplayerScreen.TurnInfo turnInfo =
                        new SingleplayerScreen.TurnInfo(1, new RuleVariation(), 30.0f);
                // The tutorial is pushed before newGame() is called on it.
                TutorialScreen tutorial = parentScreen.screenManager.createTutorialScreen(turnInfo);
                parentScreen.screenManager.pushScreen(tutorial);
                tutorial.newGame();
            }
        });
    }

    @Override
    public final boolean dismiss()
    {
        // Make sure the buttons are cleared out
        buttonTable.clear();
        buttonTable.remove();

        rootTable.clear();
        rootTable.remove();
        root.clear();
        root.remove();

        // Open the TutorialScreen
        startTutorial();

        return true;
    }
}
