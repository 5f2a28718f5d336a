/*
 * Builds a settings menu screen whose scrolling list of controls covers music and sound-effect
 * volume, a sound test, data saver, vibrate-on-turn and a Google account section. Each control's
 * listener writes its new value to KadiGame.prefs and flushes at once, so changes persist without
 * a separate save step. The constructor must run loadStyles before creating widgets, since the
 * section headers, sliders and check boxes take styles it builds. buildContent rebuilds the whole
 * layout on every call and rereads the stored values into the controls. updateGoogleSection swaps
 * the Google block between a sign-in prompt and signed-in controls, and it runs again after each
 * sign-in attempt and sign-out.
 */
package ke.co.zd.kadi.production.screens;

import java.util.Locale;

import ke.co.kadi.core.KadiGame;
import ke.co.zd.kadi.assets.GameAssets;
import ke.co.zd.kadi.production.api.ApiAdapter;
import ke.co.zd.kadi.production.api.SaveManager;
import ke.co.zd.kadi.production.response.BaseResponse;
import ke.co.zd.kadi.production.card.NoticeBox;
import ke.co.zd.kadi.production.listeners.SignInService;
import ke.co.zd.kadi.production.mainmenu.BaseScreen;
import ke.co.zd.kadi.production.mainmenu.MainMenuScreen;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.utils.Timer;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.Align;

public class SettingsScreen extends BaseMenu {
    /**
     * Log tag passed to BaseScreen.logDebug when sign-in succeeds.
     */
    private static final String TAG = "ac";

    /**
     * These three styles stay null until loadStyles runs, so no widget using them may be built
     * before that call.
     */
    private Label.LabelStyle sectionHeaderStyle;
    private Slider.SliderStyle sliderStyle;
    private CheckBox.CheckBoxStyle checkBoxStyle;

    /**
     * Filled with String.format under Locale.US, first with the account name in the constructor
     * and later with the email returned by a successful sign-in.
     */
    private final String signedInTemplate = "[WHITE]You're signed in as [GREEN]%s";
    private final String autoSaveOnText = "The game will save your progress to the cloud automatically.";
    private final String autoSaveOffText = "You will have to manually save your progress using the button below";
    /**
     * Used as both width and height of each check box image cell, so every box is drawn as a 40 by
     * 40 square.
     */
    private final float rowHeight = 40f;

    /**
     * buildContent returns this table; it holds the base menu's content above the scroll pane.
     */
    private Table rootTable;
    private Table settingsTable;
    private ScrollPane settingsScroll;

    //General
    private Label generalHeader;
    private Label musicVolumeLabel;
    private Slider musicVolumeSlider;
    private Label sfxVolumeLabel;
    private Slider sfxVolumeSlider;
    private TextButton testButton;

    //Gameplay
    private Label gameplayHeader;
    private CheckBox vibrateCheckBox;
    private CheckBox dataSaverCheckBox;

    // Google services
    private Label googleHeader;
    private Label googlePromptLabel;
    private Label signedInLabel;
    private Button googleSignInButton;
    private TextButton signOutButton;
    private CheckBox autoSaveCheckBox;
    private Label autoSaveDescriptionLabel;
    private TextButton saveNowButton;
    /**
     * Cleared and refilled by updateGoogleSection, while the widgets it holds live for the whole
     * screen and keep their listeners across refills.
     */
    private Table googleTable;

    /**
     * Same object as navigator, kept with its concrete type so dismiss can call transitionTo.
     */
    private MainMenuScreen mainMenu;
    private ApiAdapter api;
    private SaveManager saveManager;

    public SettingsScreen(GameAssets assets, Stage gameStage, MainMenuScreen navigator) {
        super(assets, gameStage, navigator);
        this.mainMenu = navigator;

        this.api = new ApiAdapter();
        this.saveManager = new SaveManager(assets, gameStage);

        // Must come before any widget is created, because the section header, slider and check box
        // styles are built here.
        loadStyles(skin);

        buildMenu("Settings", skin, false);

        // debug() turns on the table's layout outline drawing.
        rootTable = new Table().debug();
        settingsTable = new Table().left().debug();

        ScrollPane.ScrollPaneStyle scrollStyle = new ScrollPane.ScrollPaneStyle();
        scrollStyle.vScrollKnob = assets.backgroundSkin.getDrawable("bg_black_transparent");
        // settingsTable is shown only through this background wrapper, and buildContent adds the
        // wrapper rather than the table itself.
        settingsScroll = new ScrollPane(settingsTable, scrollStyle);

        generalHeader = new Label(" General", sectionHeaderStyle);

        musicVolumeLabel = new Label("Music Volume", bodyStyle);
        // Range 0 to 1 in steps of 0.1 gives 11 positions, and the music listener uses the value
        // directly as the playback volume.
        musicVolumeSlider = new Slider(0f, 1f, 0.1f, sliderStyle);

        sfxVolumeLabel = new Label("Sound Effects Volume", bodyStyle);
        sfxVolumeSlider = new Slider(0f, 1f, 0.1f, sliderStyle);

        testButton = new TextButton("TEST", neutralButtonStyle);

        gameplayHeader = new Label(" Gameplay", sectionHeaderStyle);

        vibrateCheckBox = new CheckBox("Vibrate when it's your turn", checkBoxStyle);
        vibrateCheckBox.image.setScaling(Scaling.stretch);
        vibrateCheckBox.imageCell.spaceRight(15f).width(rowHeight).height(rowHeight);
        vibrateCheckBox.getLabelCell().expandX();
        // Turned off so setChecked from prefs, here and in buildContent, does not fire the
        // listener, which would rewrite the pref and vibrate the device.
        vibrateCheckBox.programmaticChangeEvents = false;
        // A missing key reads as true, so vibration starts enabled.
        vibrateCheckBox.setChecked(KadiGame.prefs.getBoolean("ke.co.kadi.prefs.vibrateturn", true));

        dataSaverCheckBox = new CheckBox("Data Saver", checkBoxStyle);
        dataSaverCheckBox.image.setScaling(Scaling.stretch);
        dataSaverCheckBox.imageCell.spaceRight(15f).width(rowHeight).height(rowHeight);
        dataSaverCheckBox.getLabelCell().expandX();
        dataSaverCheckBox.programmaticChangeEvents = false;
        dataSaverCheckBox.setChecked(KadiGame.prefs.getBoolean("ke.co.zd.kadi.setting.datasaver", true));

        googleHeader = new Label(" Google", sectionHeaderStyle);
        String signInPrompt = "[WHITE]Sign in with Google to activate [GREEN]Cloud Saving [WHITE]and [GREEN]Achievements tracking!";
        googlePromptLabel = new Label(signInPrompt, bodyStyle);
        googlePromptLabel.setAlignment(Align.center);
        googlePromptLabel.setWrap();

        // Reflects the account name at construction; onSignedIn later replaces it with the email.
        signedInLabel = new Label(String.format(Locale.US, signedInTemplate, KadiGame.account.getAccountName()), bodyStyle);
        signedInLabel.setWrap();

        // The first drawable shows in the normal state and the second while the button is pressed.
        googleSignInButton = new Button(skin.getDrawable("btn_google_sign_in_up"), skin.getDrawable("btn_google_sign_in_down"));
        googleSignInButton.pack();

        signOutButton = new TextButton("Sign Out", cancelButtonStyle);

        autoSaveCheckBox = new CheckBox("Autosave to Cloud", checkBoxStyle);
        autoSaveCheckBox.image.setScaling(Scaling.stretch);
        autoSaveCheckBox.imageCell.spaceRight(15f).width(rowHeight).height(rowHeight);
        autoSaveCheckBox.getLabelCell().expandX();

        // Starts with the "on" text; the check box listener switches it whenever the box's state
        // changes.
        autoSaveDescriptionLabel = new Label(autoSaveOnText, smallStyle);

        saveNowButton = new TextButton("Save Now", okButtonStyle);

        googleTable = new Table();

        // Fills googleTable now so it already has rows before buildContent runs.
        updateGoogleSection();

        musicVolumeSlider.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeListener.ChangeEvent event, Actor actor) {
                KadiGame.prefs
                        .putFloat("ke.co.zd.kadi.setting.music", musicVolumeSlider.value);

                KadiGame.prefs.flush();
                KadiGame.music.setVolume(musicVolumeSlider.value);
                // Zero pauses the music, and any positive value calls play, so dragging from 0 to
                // 0.1 resumes playback at volume 0.1.
                if (musicVolumeSlider.value <= 0) {
                    KadiGame.music.pause();
                } else {
                    KadiGame.music.play();
                }
            }
        });

        sfxVolumeSlider.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeListener.ChangeEvent event, Actor actor) {
                // Only stores the value; nothing is played or adjusted here.
                KadiGame.prefs
                        .putFloat("ke.co.zd.kadi.setting.sfx", sfxVolumeSlider.value)
                        .flush();
            }
        });

        // Plays a randomly picked sound effect
        testButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                int[] sounds = KadiGame.SoundId.getIds();
                // Math.random is in [0, 1), so the floored product is always a valid index; with 5
                // ids, 0.99 gives 4.95, which becomes 4. getIds must return at least one id, or
                // the lookup below fails.
                int randIndex = (int) (Math.random() * sounds.length);
                KadiGame.playSound(sounds[randIndex]);
            }
        });

        vibrateCheckBox.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeListener.ChangeEvent event, Actor actor) {
                // The listener is attached only to vibrateCheckBox, so the actor is always that
                // box.
                CheckBox checkBox = (CheckBox) actor;
                KadiGame.prefs.putBoolean(
                        "ke.co.kadi.prefs.vibrateturn", checkBox.isChecked).flush();

                if (checkBox.isChecked) {
                    // Waits 0 ms and then vibrates for 200 ms as a preview, only when the option
                    // is switched on.
                    Gdx.input.vibrate(new long[]{0L, 200L});
                }
            }
        });

        dataSaverCheckBox.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeListener.ChangeEvent event, Actor actor) {
                KadiGame.prefs.putBoolean(
                        "ke.co.zd.kadi.setting.datasaver", dataSaverCheckBox.isChecked).flush();
            }
        });

        googleSignInButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Both outcomes rebuild the Google section so it matches the account state the
                // callback reports.
                KadiGame.account.startSignInIntent(new SignInService.SignInCallback() {
                    @Override
                    public void onSignInFailed() {
                        updateGoogleSection();

                        forwardToParent(NoticeBox.Orientation.RIGHT,
                                stage, "We were unable to sign you in.",
                                NoticeBox.Level.ERROR);
                    }

                    @Override
                    public void onSignedIn(String email) {
                        BaseScreen.logDebug(TAG, "Sign in success, email=" + email);

                        updateGoogleSection();

                        // Set after the rebuild; the label is already placed in googleTable, so
                        // the new text shows at once.
                        signedInLabel
                                .setText(String.format(Locale.US, signedInTemplate, email));
                    }
                });
            }
        });

        signOutButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // The loading overlay stays up until the timed task below hides it.
                KadiGame.store.showLoading("Signing you out...");
                KadiGame.account.signOut();

                // After 1.5 seconds the section is rebuilt from isSignedIn at that moment, and the
                // overlay is hidden.
                Timer.schedule(new Timer.Task() {
                    @Override
                    public void run() {
                        updateGoogleSection();

                        KadiGame.store.hideLoading();
                    }
                }, 1.5f);
            }
        });

        autoSaveCheckBox.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeListener.ChangeEvent event, Actor actor) {
                KadiGame.playSound(KadiGame.SoundId.LATCH);

                // This key, like the vibrate key, uses a different prefix from the volume and data
                // saver keys; every key must match exactly where it is read.
                KadiGame.prefs.putBoolean(
                        "ke.co.kadi.prefs.autosave", autoSaveCheckBox.isChecked);
                KadiGame.prefs.flush();

                if (autoSaveCheckBox.isChecked) {
                    autoSaveDescriptionLabel.setText(autoSaveOnText);
                } else {
                    autoSaveDescriptionLabel.setText(autoSaveOffText);
                }
            }
        });

        saveNowButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                KadiGame.playSound(KadiGame.SoundId.LATCH);

                // onCallFinished calls super first, then hides the loading overlay and fades the
                // suit spinner; onSuccess shows a success notice on the parent.
                saveManager.saveNow(new ApiAdapter.ApiCallback<BaseResponse>(parentScreen, stage) {
                    @Override
                    public void onCallFinished() {
                        super.onCallFinished();

                        KadiGame.store.hideLoading();
                        SettingsScreen.this.context.fadeOutSuitSpinner();
                    }

                    @Override
                    public void onSuccess(BaseResponse resp) {
                        super.onSuccess(resp);
                        SettingsScreen.this.forwardToParent(NoticeBox.Orientation.RIGHT, SettingsScreen.this.stage, "Save successful!", NoticeBox.Level.SUCCESS);
                    }
                }, true);

                // Starts right after saveNow is called, without waiting for the save callback.
                api.uploadMatchStats(context);
            }
        });
    }

    @Override
    public final void loadStyles(Skin sourceSkin) {
        super.loadStyles(sourceSkin);

        // A copy of titleStyle, so giving headers a black background leaves titleStyle unchanged.
        sectionHeaderStyle = new Label.LabelStyle(titleStyle);
        sectionHeaderStyle.background = context.backgroundSkin.getDrawable("bg_black");

        sliderStyle = new Slider.SliderStyle(sourceSkin.getDrawable("slider_bg"), sourceSkin.getDrawable("slider_knob"));
        // Track height 35 and a 40 by 40 knob, matching rowHeight.
        sliderStyle.background.setMinHeight(35f);
        sliderStyle.knob.setMinHeight(40f);
        sliderStyle.knob.setMinWidth(40f);

        checkBoxStyle = new CheckBox.CheckBoxStyle(skin.getDrawable("checkbox_off"), skin.getDrawable("checkbox_on"),
                context.fonts.regular, Color.WHITE);
    }

    private void updateGoogleSection() {
        // Both branches clear the table first, so repeated calls replace its rows instead of
        // adding more.
        if (!KadiGame.account.isSignedIn()) {
            googleTable.clear();
            googleTable.row().pad(5f);

            googleTable.add(googlePromptLabel).expandX()
                    .padTop(10f).padBottom(10f);

            googleTable.row().pad(5f);

            // pack resets the button to its preferred size, so the 65% scale comes from the
            // natural size on every call and does not shrink further.
            googleSignInButton.pack();
            // Sized to 65% of the button's own width and height. For example, 200 by 80 becomes
            // 130 by 52.
            googleTable.add(googleSignInButton)
                    .width(googleSignInButton.width * 0.65f)
                    .height(googleSignInButton.height * 0.65f);
        } else {
            googleTable.clear();

            // A new icon Image is created on each signed-in rebuild.
            Image playGamesIcon = new Image(skin.getRegion("ic_play_games_3d"));

            googleTable.row().pad(5f);
            googleTable.add(playGamesIcon).spaceRight(15f).width(60f).height(60f);
            googleTable.add(signedInLabel).expandX();

            googleTable.add(signOutButton).width(100f)
                    .height(50f);

            googleTable.row().pad(0f);
            // colspan 3 spans the icon, label and sign-out columns of the row above.
            googleTable.add(autoSaveCheckBox).expandX().colspan(3);

            googleTable.row().pad(5f);
            googleTable.add(autoSaveDescriptionLabel).expandX().colspan(3);

            googleTable.row().pad(5f);
            googleTable.add(saveNowButton).width(150f).height(65f).colspan(3);
        }
    }

    @Override
    public final Table buildContent() {
        super.buildContent();

        // Clearing both tables lets buildContent run more than once without stacking duplicate
        // rows.
        rootTable.clear();
        rootTable.row();
        // The root holds the base menu's contentTable first, then the background that wraps
        // settingsTable.
        rootTable.add(contentTable).expandX();

        // Top and bottom padding of 30 keep the first and last rows clear of the scroll edges.
        settingsTable.clear();
        settingsTable.padBottom(30f).padTop(30f);

        // Refreshed before googleTable is added, so the section matches the current sign-in state.
        updateGoogleSection();

        settingsTable.row().pad(15f);
        settingsTable.add(googleTable).expandX().colspan(2);

        settingsTable.row().pad(5f);
        settingsTable.add(generalHeader).expandX().colspan(2);

        settingsTable.row().pad(10f);
        settingsTable.add(musicVolumeLabel).expandX().colspan(2);

        settingsTable.row().pad(15f);
        settingsTable.add(musicVolumeSlider).expandX()
                .padTop(15f).padBottom(15f).colspan(2);

        // The only two-cell row, with the label and the TEST button; the other rows use colspan 2
        // to span both columns.
        settingsTable.row().pad(10f);
        settingsTable.add(sfxVolumeLabel).expandX();
        settingsTable.add(testButton).width(100f)
                .height(50f);

        settingsTable.row().pad(15f);
        settingsTable.add(sfxVolumeSlider).expandX()
                .padTop(15f).padBottom(15f).colspan(2);

        settingsTable.row().pad(15f);
        settingsTable.add(dataSaverCheckBox).expandX().colspan(2);

        settingsTable.row().pad(5f);
        settingsTable.add(gameplayHeader).expandX().colspan(2);

        settingsTable.row().pad(15f);
        settingsTable.add(vibrateCheckBox).expandX().colspan(2);

        settingsTable.pack();

        // getFloat with no default gives 0 for a missing key. With default change events, setValue
        // fires the slider listener only when the value differs, which writes it back and applies
        // it to the music.
        musicVolumeSlider.setValue(KadiGame.prefs
                .getFloat("ke.co.zd.kadi.setting.music"));
        
        sfxVolumeSlider.setValue(KadiGame.prefs
                .getFloat("ke.co.zd.kadi.setting.sfx"));

        // autoSaveCheckBox keeps default change events, so setting it to a new state runs its
        // listener, which plays a sound and updates the description text.
        autoSaveCheckBox.setChecked(KadiGame.prefs.getBoolean("ke.co.kadi.prefs.autosave", true));
        vibrateCheckBox.setChecked(KadiGame.prefs.getBoolean("ke.co.kadi.prefs.vibrateturn", true));

        // The scroll pane fills the rest of the root and sits below contentTable.
        rootTable.row().pad(10f);
        rootTable.add(settingsScroll).expand();
        rootTable.pack();

        return rootTable;
    }

    @Override
    public final boolean dismiss() {
        // Hands control back to the main menu state and returns true afterwards.
        mainMenu.transitionTo(MainMenuScreen.ScreenState.MAIN_MENU);
        return true;
    }
}
