/*
 * Screen for a player the game does not yet know, offering two ways in: register a new name, or
 * sign in with Google and recover a saved game. The name field's filter and key listener keep
 * validName current, and the Start button checks that flag before calling
 * ApiAdapter.registerPlayer. A successful registration stores a level 1 player and opens the
 * sign-in form. The Google button runs the platform sign-in, passes the returned email to
 * getSavedGame, and on a found save opens LoadGameScreen with its data. Each network callback
 * hides the loading indicator first and reports failures as error notices with a status code.
 */
package ke.co.zd.kadi.production.screens;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import ke.co.kadi.core.KadiGame;
import ke.co.zd.kadi.assets.GameAssets;
import ke.co.zd.kadi.production.api.ApiAdapter;
import ke.co.zd.kadi.production.response.RawDataResponse;
import ke.co.zd.kadi.production.response.SaveResponse;
import ke.co.zd.kadi.production.card.NoticeBox;
import ke.co.zd.kadi.production.listeners.SignInService;
import ke.co.zd.kadi.production.listeners.NetworkCallbacks;
import ke.co.zd.kadi.production.listeners.PlatformServices;
import ke.co.zd.kadi.production.mainmenu.BaseScreen;
import retrofit2.Response;

public class NewGameScreen extends BaseMenu {

    private static final String LOG_TAG = NewGameScreen.class.getSimpleName();

    private Table
            rootTable, // Root table for this screen
            formTable; // Table that stacks up the content

    /**
     * A single adapter created in the constructor serves both the registration call and the save
     * lookup.
     */
    ApiAdapter accountApi; // For making API requests

    /**
     * Written only by the name field's key listener, so it stays false, and Start is refused,
     * until the player has typed at least two characters.
     */
    boolean validName = false;

    Skin mainSkin; // Main skin

    private TextField.TextFieldStyle nameFieldStyle;
    TextField nameField;

    public NewGameScreen(GameAssets context, Stage stage, BaseScreen parentScreen, Skin skin) {
        super(context, stage, parentScreen);

        // mainSkin must be assigned before loadStyles, because the overridden loadStyles reads
        // drawables from mainSkin and would fail on a null skin.
        this.mainSkin = skin;
        loadStyles(skin);
        showMenu("Hey, you're new here...", skin);

        accountApi = new ApiAdapter();

        rootTable = new Table();
        rootTable.background(skin.getDrawable("bg_menu"));

        formTable = new Table();
    }

    @Override
    public void loadStyles(Skin skin) {
        super.loadStyles(skin);

        // The field style uses the context's regular font for both the typed text (black) and the
        // grey placeholder.
        nameFieldStyle = new TextField.TextFieldStyle();
        nameFieldStyle.background = mainSkin.getDrawable("textfield_bg");
        nameFieldStyle.font = context.fonts.regular;
        nameFieldStyle.fontColor = Color.BLACK;
        nameFieldStyle.cursor = mainSkin.getDrawable("textfield_cursor");
        nameFieldStyle.messageFont = context.fonts.regular;
        nameFieldStyle.messageFontColor = Color.GRAY;

    }

    /**
     * This replaces contentTable with a black-backed table holding only the centred title, and
     * buildContent then places it in the root's first row.
     */
    @Override
    public void showMenu(String menuItem, Skin skin) {
        contentTable = new Table();
        contentTable.background(context.backgroundSkin.getDrawable("bg_black"));
        Label menuTitle = new Label(menuItem, titleStyle);
        menuTitle.setAlignment(Align.center);
        contentTable.add(menuTitle).expandX();
    }

    @Override
    public Table buildContent() {
        super.buildContent();

        // rootTable is cleared on each build so that its rows are not duplicated, but formTable is
        // not cleared here.
        rootTable.clear();

        rootTable.row().pad(10);
        rootTable.add(contentTable).expandX();

        // Create the heading labels
        Label
                labelNewPlayerHeader = new Label("What's your name?", bodyStyle);
        labelNewPlayerHeader.setAlignment(Align.center);


        nameField = new TextField("", nameFieldStyle);
        nameField.messageText = "...";
        // 1 is the value of Align.center, so the typed name is centred in the field.
        nameField.textHAlign = 1;
        // Together with the two-character check in the key listener, this bounds a valid name to 2
        // to 15 characters.
        nameField.maxLength = 15;

        // Create the listeners
        nameField.filter = new TextField.TextFieldFilter() {
            @Override
            public boolean acceptChar(char c) {
                // Only ASCII letters, digits, underscore and hyphen pass; for "a b" the space is
                // dropped and a toast is shown, once for each rejected character.
                final boolean valid = "qwertyuiopasdfghjklzxcvbnmQWERTYUIOPASDFGHJKLZXCVBNM0123456789_-".contains(String.valueOf(c));
                if (!valid)
                    KadiGame.store.showToast("Invalid character");
                return valid;
            }
        };

        nameField.listener = new TextField.TextFieldListener() {

            @Override
            public void keyTyped(TextField textField, char c) {
                // The length is re-checked after each typed key, so "A" turns the field red and
                // clears the flag, while "Ab" turns it green and sets it.
                if (textField.getText().length() < 2) {
                    textField.setColor(Color.FIREBRICK);
                    validName = false;
                } else {
                    textField.setColor(Color.CHARTREUSE);
                    validName = true;
                }
            }
        };

        // Create the buttons
        TextButton btnStart = new TextButton("Start New Game", okButtonStyle);

        // Create the instruction label
        Label
                labelSignInHeading = new Label(
                "[WHITE]If you've installed and [GREEN]played Kadi! before, []you can [CYAN]Sign in with Google []now and we'll attempt to restore your progress.",
                bodyStyle);
        labelSignInHeading.setWrap();
        labelSignInHeading.setAlignment(Align.center);

        // Create Sign in with Google button
        Button googleSignIn = new Button(
                mainSkin.getDrawable("btn_google_sign_in_up"),
                mainSkin.getDrawable("btn_google_sign_in_down"));
        // Packing first gives the button its drawable's preferred size, which the cell then scales
        // to 60 percent; a 400 wide button becomes 240.
        googleSignIn.pack();

        // Build the main content
        formTable.row().pad(5);
        formTable.add(labelNewPlayerHeader).expandX();
        formTable.row().pad(15);
        formTable.add(nameField).expandX().padTop(15).padBottom(15);
        formTable.row().pad(50);
        formTable.add(btnStart).width(240).height(60);
        formTable.row().pad(10);
        formTable.add(labelSignInHeading).expandX();
        formTable.row(); // Go to next row
        formTable.add(googleSignIn).center().width(googleSignIn.width*0.6f).height(googleSignIn.height*0.6f);
        formTable.pack();


        btnStart.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                KadiGame.playSound(KadiGame.SoundId.LATCH);
                // This relies only on the flag, so a field that was never typed in counts as
                // invalid.
                if (!validName) {
                    forwardToParent(NoticeBox.Orientation.RIGHT, stage, "Your name should be 2-15 characters",
                            NoticeBox.Level.ERROR);
                    return;
                }

                // Popups are hidden, the loading indicator shown and the on-screen keyboard closed
                // before the request goes out.
                parentScreen.hidePopups();
                KadiGame.store.showLoading("Verifying...");
                nameField.keyboard.show(false);

                accountApi.registerPlayer(nameField.getText(), new NetworkCallbacks.ResponseCallback<RawDataResponse>() {
                    @Override
                    public void onResponse(boolean wasSuccessful, Response<RawDataResponse> result) {
                        // Loading is hidden before any branch, so it is dismissed whether the call
                        // succeeds or fails.
                        KadiGame.store.hideLoading();
                        // The checks run in order: transport failure, then a null body, then
                        // resultCode 0, and each maps to its own status code before anything is
                        // saved.
                        if (!wasSuccessful) {
                            failRegistration(null, NetworkCallbacks.ResponseStatus.NOT_SUCCESSFUL);
                            return;
                        }


                        RawDataResponse responseBody = result.body();
                        if (responseBody == null) {
                            failRegistration(null, NetworkCallbacks.ResponseStatus.RESPONSE_NULL);
                            return;
                        }

                        if (responseBody.resultCode == 0) {
                            // The server's message replaces the generic text; if that message is
                            // null, the generic text is used with the status code appended.
                            failRegistration(responseBody.message, NetworkCallbacks.ResponseStatus.RESPONSE_CODE_0);
                            return;
                        }

                        // The name is read from the field again when the response arrives, and the
                        // new player starts at level 1 with 0 xp.
                        PlatformServices.PlayerDetails player = new PlatformServices.PlayerDetails(nameField.getText(), 1, 0);
                        KadiGame.store.savePlayerDetails(player);

                        forwardToParent(NoticeBox.Orientation.RIGHT, stage, "Registration successful!", NoticeBox.Level.INFO);

                        // Show the sign in form
                        Group signIn = new SignInScreen(context, stage, parentScreen, mainSkin).build();
                        stage.addActor(signIn);
                    }

                    @Override
                    public void onThrowable(Throwable t) {
                        KadiGame.store.hideLoading();
                        failRegistration("Error connecting to the server." +
                                " Please check your internet connection.", NetworkCallbacks.ResponseStatus.CALL_FAILED);
                        BaseScreen.logError(LOG_TAG, t);
                    }

                    private void failRegistration(String errorMessage, NetworkCallbacks.ResponseStatus status) {
                        BaseScreen.logError(LOG_TAG, "Error when registering, code=" + status.code);

                        forwardToParent(NoticeBox.Orientation.RIGHT, stage,
                                (errorMessage == null ?
                                        "There was an error when trying to register you." : errorMessage) +
                                        " (Error Code " + status.code + ")",
                                NoticeBox.Level.ERROR);
                    }
                });
            }
        });


        googleSignIn.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                KadiGame.playSound(KadiGame.SoundId.LATCH);
                KadiGame.store.showLoading("Signing you in...");
                // onSignedIn supplies the token used to fetch the save. onSignInFailed is treated as a
                // failed sign-in.
                KadiGame.account.startSignInIntent(new SignInService.SignInCallback() {
                    @Override
                    public void onSignedIn(String email) {
                        KadiGame.store.hideLoading();

                        forwardToParent(NoticeBox.Orientation.RIGHT, stage,
                                "Sign in successful! Getting your saved game...", NoticeBox.Level.INFO);

                        KadiGame.store.showLoading("Getting your saved game...");
                        // The email returned by sign-in is the key used to look up the saved game.
                        accountApi.getSavedGame(email, new NetworkCallbacks.ResponseCallback<SaveResponse>() {
                            @Override
                            public void onResponse(boolean wasSuccessful, Response<SaveResponse> result) {
                                KadiGame.store.hideLoading();
                                if (!wasSuccessful) {
                                    fail(NetworkCallbacks.ResponseStatus.NOT_SUCCESSFUL);
                                    return;
                                }

                                SaveResponse responseBody = result.body();
                                if (responseBody == null) {
                                    fail(NetworkCallbacks.ResponseStatus.RESPONSE_NULL);
                                    return;
                                }

                                // A resultCode of 0 is reported twice: once as the generic save
                                // error with its code, then as the message that no save exists for
                                // the account.
                                if (responseBody.resultCode == 0) {
                                    fail(NetworkCallbacks.ResponseStatus.RESPONSE_CODE_0);

                                    forwardToParent(NoticeBox.Orientation.RIGHT, stage,
                                            "Sorry, no save file found for that Google Account.", NoticeBox.Level.ERROR);
                                    return;
                                }

                                // Show the save details
                                parentScreen.hidePopups();

                                BaseScreen.logDebug(LOG_TAG, "Got save details=" + responseBody.toString());
                                // responseBody.data becomes the LoadGameScreen's save, and that
                                // screen's buttons decide whether it is applied.
                                Group saveDetails = new LoadGameScreen(context, stage, parentScreen, mainSkin, responseBody.data).build();
                                stage.addActor(saveDetails);
                            }

                            @Override
                            public void onThrowable(Throwable t) {
                                KadiGame.store.hideLoading();
                                BaseScreen.logError(LOG_TAG, t);
                                fail(NetworkCallbacks.ResponseStatus.CALL_FAILED);
                            }

                            // This is shared by the transport, null-body and code-0 failures, so
                            // each one logs and shows the same message, differing only in the
                            // code.
                            private void fail(NetworkCallbacks.ResponseStatus status) {
                                BaseScreen.logError(LOG_TAG, "Error getting save, code=" + status.code);
                                forwardToParent(NoticeBox.Orientation.RIGHT, stage,
                                        "An error occurred trying to get your save. (Error Code " + status.code + ")",
                                        NoticeBox.Level.ERROR);
                            }
                        });
                    }

                    @Override
                    public void onSignInFailed() {
                        KadiGame.store.hideLoading();
                        forwardToParent(NoticeBox.Orientation.RIGHT, stage, "There was an error signing you in.",
                                NoticeBox.Level.ERROR);
                    }
                });
            }
        });

        rootTable.row();
        rootTable.add(formTable).expand();
        rootTable.pack();
        // Width is scaled from the world width, e.g. 1280 × 0.65 = 832.
        rootTable.setWidth(stage.viewport.worldWidth*0.65f);

        return rootTable;
    }

    @Override
    public boolean dismiss() {
        // Dismissing this screen quits the application instead of animating the panel away.
        KadiGame.exitApp();
        return true;
    }
}
