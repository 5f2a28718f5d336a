/*
 * Drives the game's main menu: a stage with a player bar across the top and a content area below
 * it. The content area switches between the home layout (leaderboard beside the menu buttons), the
 * multiplayer lobby list and settings. The constructor loads the menu atlas and background at
 * once, and onCreate builds every style, sub-menu, button listener and dialog before asking for
 * the first MAIN_MENU transition. transitionTo animates contentTable out, swaps its children and
 * animates it back in, while overlay menus are added straight to the stage without a transition.
 * Links, both the launch link and later ones passed through the game's link listener, arrive at
 * onLinkReceived and become accept/decline dialogs that call the API.
 */
package ke.co.zd.kadi.production.mainmenu;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.ui.Value;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.utils.Timer;
import com.badlogic.gdx.utils.viewport.ScalingViewport;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Colors;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.utils.Align;

import java.util.ArrayList;

import ke.co.kadi.core.KadiGame;
import ke.co.zd.kadi.production.api.ApiAdapter;
import ke.co.zd.kadi.production.model.LobbyGameState;
import ke.co.zd.kadi.production.model.PlayerPoints;
import ke.co.zd.kadi.production.model.UriLink;
import ke.co.zd.kadi.production.response.BaseResponse;
import ke.co.zd.kadi.production.response.DataListResponse;
import ke.co.zd.kadi.production.card.FontHolder;
import ke.co.zd.kadi.production.card.NoticeBox;
import ke.co.zd.kadi.production.effects.LoadingPopup;
import ke.co.zd.kadi.production.listeners.NetworkCallbacks;
import ke.co.zd.kadi.production.screens.CustomizeScreen;
import ke.co.zd.kadi.production.screens.Dialog;
import ke.co.zd.kadi.production.screens.GameListScreen;
import ke.co.zd.kadi.production.screens.GameSummaryScreen;
import ke.co.zd.kadi.production.screens.LeaderboardScreen;
import ke.co.zd.kadi.production.screens.ProfileScreen;
import ke.co.zd.kadi.production.screens.RoundResultsScreen;
import ke.co.zd.kadi.production.screens.SettingsScreen;
import ke.co.zd.kadi.production.screens.ShopScreen;
import ke.co.zd.kadi.production.screens.SingleplayerSetupScreen;
import ke.co.zd.kadi.production.screens.TopBar;
import ke.co.zd.kadi.production.screens.WhatsNewScreen;

/**
 * Screen that is also a pooled object, where reset keeps everything onCreate built, and the
 * receiver for links once it is stored as KadiGame.linkListener.
 */
@SuppressWarnings("deprecation")
public class MainMenuScreen extends BaseScreen implements Pool.Poolable, KadiGame.LinkListener {
	//========================INSTANCE VARIABLES==================================
	private TopBar playerDetailsBar; //Player Details Bar
	private ShopScreen shopMenu;
	/**
	 * Taken from screenManager.gameScreenPool in onCreate, then handed to the top bar, the lobby
	 * menu and the round results menu.
	 */
	private RoundScreen gameScreen;
	private SettingsScreen settingsMenu;
	private GameListScreen lobbyMenu;
	ProfileScreen profileMenu;
	LeaderboardScreen leaderboardsMenu;
	CustomizeScreen customizationMenu;
	private RoundResultsScreen roundRankingsMenu;
	SingleplayerSetupScreen singleplayerSettingsMenu;
	GameSummaryScreen gameSummaryMenu;

	//==CONSTANTS===============================
	public static final class ScreenState {
		/**
		 * Targets for transitionTo. MAIN_MENU, MP_LOCAL_MENU and SETTINGS_MENU each swap in new
		 * content; NONE makes transitionTo do nothing; SINGLEPLAYER passes the NONE check but
		 * matches no branch, so it only plays the fade out and back in around unchanged content.
		 */
		public static final int MAIN_MENU = 1,
							SINGLEPLAYER = 2,
						  MP_LOCAL_MENU = 3,
						  SETTINGS_MENU = 4,
						  NONE = 5;
	}

	static final class ScreenTarget {
		/**
		 * Values stored in transitionTarget; in this class only MP_LOCAL and SETTINGS are ever
		 * assigned.
		 */
		public static final  int HOME = 1,
								 PLAY = 2,
								 MULTIPLAYER = 3,
								 SETTINGS = 4,
								 SHOP = 5,
								 MP_LOCAL = 6;
	}


    private WhatsNewScreen whatsNewMenu;

	//======GDX CONTROLS========================
    Stage stage; //the stage on which all scene2d elements are laid out
	private Skin skin; //contains all graphics
	private TextField chatField;
	private Dialog quitDialog; //dialog launched when requesting to exit the game
	/**
	 * Shown by openShop when the version check ends with any status other than CALL_FAILED; its
	 * confirm button opens the store page.
	 */
	private Dialog updateDialog;

	//screen content
	private Table rootTable;
	/**
	 * The only area that transitions animate; its children are replaced either by layoutMainMenu
	 * or by the lobby and settings branches of transitionTo.
	 */
	private Table contentTable;
	/**
	 * Left half of the home layout, refilled on every layoutMainMenu call.
	 */
	private Table leaderboardTable;
	/**
	 * Right half of the home layout: three large buttons above a row of five icon buttons.
	 */
	private Table menuButtonsTable;

	//animation variables
	private int transitionTarget; //the menu the last transition headed to
	private TextButton.TextButtonStyle menuButtonStyle; //the style used by the 'Singleplayer', 'Settings' and 'Multiplayer' buttons
	private Button.ButtonStyle iconButtonStyle;
	private MenuButton singleplayerButton;
	public Button backButton; //the back button, positioned at the top-left of the stage
	private MenuButton multiplayerButton;
	private MenuButton settingsButton;
	private Button profileButton; //opens the player profile
	private Button achievementsButton; //shows the achievements
	private Button shopButton; //brings up the virtual shop
	private Button shareButton; //allows sharing
	private Button customizationButton;

	/*
	 * These are all the assets for the main menu screen.
	 * They are queued for loading in the constructor and retrieved in onCreate().
	 */
	private TextureAtlas menuAtlas;
	private Texture backgroundTexture;

	//styles
	private Button.ButtonStyle smallButtonStyle;
	private Button.ButtonStyle iconStyle;
	private Label.LabelStyle headerStyle;
	private Label.LabelStyle labelStyle;
	
    //======EFFECTS=============================
    
	private float transitionDuration = 0.4f; //duration in seconds for transitions
    @Deprecated
    private boolean wasShown = false;
    @Deprecated
    boolean mainMenuShown = false;

	//variables
    private BitmapFont menuFont = context.fonts.fontMenu;
    private BitmapFont smallFont = context.fonts.fontSmall;

    /**
     * Owns the atlas and the background texture; both are taken from it in onCreate and released
     * with it in dispose.
     */
    private AssetManager assets;

    /**
     * Used by the friend request, game invite and shop flows.
     */
    private ApiAdapter api;
    /**
     * Holds the dialog built for the latest link; onLinkReceived shows it when one was built.
     */
    private Dialog currentDialog;

    //==CTOR====================================
    public MainMenuScreen(final ScreenManager screenManager, final SpriteBatch batch) {
    	super(screenManager, batch);
    	title = MainMenuScreen.class.getSimpleName();
    	tag = title; //assign the screen its a tag

        // A private AssetManager, so these two files are loaded and released with this screen
        // alone.
        assets = new AssetManager();
        assets.load("production/packs/mm_pack_5.atlas", TextureAtlas.class);
        assets.load("production/textures/default_bg3.png", Texture.class);
		// finishLoading blocks until both files are ready, which is what lets onCreate call
		// assets.get without checking progress.
		assets.finishLoading(); //load the queued assets

        api = new ApiAdapter();
    }
    
    /*
     * 1. Retrieve the loaded resources here.
     * 2. Layout screen dialogs and menus here.
     */
    @Override public void onCreate() {
        // gameScreen comes from the shared pool and is cast to RoundScreen. Anything else in that
        // pool fails here with ClassCastException.
        createPopups(); //initialize popups
        gameScreen = (RoundScreen) screenManager.gameScreenPool.obtain();
    	// The game screen is created here, before the top bar, lobby menu and round results menu
    	// receive it below.
    	gameScreen.onCreate();

    	menuAtlas = assets.get("production/packs/mm_pack_5.atlas", TextureAtlas.class);
    	backgroundTexture = assets.get("production/textures/default_bg3.png", Texture.class);

    	// The skin is built over the atlas, so every getDrawable and getRegion name used below
    	// must exist in that atlas or the lookup throws.
    	skin = new Skin(menuAtlas);

        // Stretch scaling maps the virtual width and height onto the whole window, ignoring aspect
        // ratio; the stage draws with the screen's own batch.
        stage = new Stage(new ScalingViewport(Scaling.stretch,
				KadiGame.virtualWidth, KadiGame.virtualHeight), batch);
        stage.clear();
        logDebug(tag, "[screenAssetsInit] setting input processor");
        // Installs the input multiplexer now that the stage exists; before this line the stage
        // could not receive input.
        onResume();
    	
        //1. create styles here for all screen components
        headerStyle = new Label.LabelStyle();
        headerStyle.font = menuFont;

        smallButtonStyle = new Button.ButtonStyle();
        smallButtonStyle.pressedOffsetX = 11; smallButtonStyle.pressedOffsetY = 7;

        iconStyle = new Button.ButtonStyle();
        labelStyle = new Label.LabelStyle(smallFont, Color.WHITE);
        
        menuButtonStyle = new TextButton.TextButtonStyle();
        menuButtonStyle.font = menuFont;
        menuButtonStyle.up = skin.getDrawable("btn_bg_up_2");
        menuButtonStyle.down = skin.getDrawable("btn_bg_down_2");
        menuButtonStyle.unpressedOffsetY = 0;
        // A pressed button's label drops 2 units and returns to 0 on release.
        menuButtonStyle.pressedOffsetY = -2;

        playerDetailsBar = new TopBar(context, stage, this, skin, this,
                                      gameScreen);
        playerDetailsBar.screenName = "Player Details Bar";

        backButton = new Button(skin.getDrawable("icon_back"), skin.getDrawable("icon_back_down"));
        backButton.setSize(50f, 50f);
        // With the 50-unit height set just above, the button sits 95 units (50 × 1.9) below the
        // top edge and 2 units from the left.
        backButton.setPosition(2f, stage.viewport.worldHeight - backButton.height * 1.9f);
        backButton.addListener(new ClickListener() {
            @Override public void clicked(InputEvent event, float x, float y) {
                KadiGame.playSound(KadiGame.SoundId.LATCH);
                // Goes through onBackPressed, so the on-screen arrow behaves like the hardware
                // back key.
                onBackPressed();
            }
        });

        settingsMenu = new SettingsScreen(context, stage, this);
        settingsMenu.screenName = "Settings Menu";
        // The lobby menu shares the skin, stage, game screen and top bar with this screen; its
        // content is built on each lobby transition.
        lobbyMenu = new GameListScreen(context, this, skin, stage, gameScreen, playerDetailsBar);
        lobbyMenu.screenName = "Lobby Menu";
        leaderboardsMenu = new LeaderboardScreen(context, stage, this);
        leaderboardsMenu.screenName = "Leaderboards Menu";
        shopMenu = new ShopScreen(context, stage, this);
        shopMenu.screenName = "Shop Menu";

        singleplayerSettingsMenu = new SingleplayerSetupScreen(context, stage, this, screenManager);
        singleplayerSettingsMenu.screenName = "Singleplayer Game Settings";

        roundRankingsMenu = new RoundResultsScreen(context, stage, gameScreen);
        roundRankingsMenu.screenName = "Round Rankings Menu (Main Menu)";

        whatsNewMenu = new WhatsNewScreen(context, stage, this);
        whatsNewMenu.screenName = "What's New?";

        customizationMenu = new CustomizeScreen(context, stage, this);

        gameSummaryMenu = new GameSummaryScreen(context, stage, this);
        gameSummaryMenu.screenName = "Game Summary Menu";

        profileMenu = new ProfileScreen(context, stage, this, this);
        profileMenu.screenName = "Player Profile Menu";

        final String message = "[WHITE]There's a [GREEN]new update []" +
								"available for Kadi. " +
								"Please update to the latest version to be able " +
								"to access this feature.";

        // Built once here and shown only from openShop; "Later" has no callback and just closes
        // the dialog.
        updateDialog = new Dialog.DialogBuilder(context, stage, this, "Update Required", false)
							.setMessage(message)
							.addConfirmButton("UPDATE",
                                        new Dialog.Callback() {
							@Override public void onAction() {
								KadiGame.store.openStorePage();
							}
						}).addCancelButton("Later", null)
                                  .setTitle(
								"Incompatible Version Dialog (Main Menu Screen)")
								.build();

		//root table setup
		rootTable = new Table();
		// Fills the stage, so the two rows below span the full virtual size.
		rootTable.fillParent = true;

		contentTable = new Table();
		rootTable.row();

		// First row: the player bar, stretched across and 40 units tall.
		rootTable.add(playerDetailsBar.buildContent()).expandX().height(40f);

		rootTable.row();
		// Second row: contentTable takes all the remaining space, and transitions only change what
		// is inside this cell.
		rootTable.add(contentTable).expand();

        stage.addActor(rootTable);

        leaderboardTable = new Table();
        menuButtonsTable = new Table();

        final String mpDesc = "Play with up-to 5 of your Friends!";
        final String spDesc = "Warm up with a game against the CPU.";
        final String settingsDesc = "Music Volume, Cloud Saving options and more.";

        // Each big button pairs a title and icon with a line of description; the listeners below
        // reach the inner text button through MenuButton.addListener.
        multiplayerButton = new MenuButton(menuButtonStyle,
				"Multiplayer",
				labelStyle,
				mpDesc,
				skin.getRegion("icon_mp"));
		singleplayerButton = new MenuButton(menuButtonStyle,
				"Singleplayer",
				labelStyle,
				spDesc,
				skin.getRegion("icon_sp"));
		settingsButton = new MenuButton(menuButtonStyle,
				"Settings",
				labelStyle,
				settingsDesc,
				skin.getRegion("icon_settings"));

		// One style shared by the five square icon buttons in the bottom row of the home layout.
		iconButtonStyle = new Button.ButtonStyle();
		iconButtonStyle.up = skin.getDrawable("btn_bg_up");
		iconButtonStyle.down = skin.getDrawable("btn_bg_down");

		profileButton = new Button(iconButtonStyle);
		profileButton.add(new Image(skin.getRegion("icon_player_profile"))).expand();

		achievementsButton = new Button(iconButtonStyle);
		achievementsButton.add(new Image(skin.getRegion("icon_achievements"))).expand();

		shopButton = new Button(iconButtonStyle);
		shopButton.add(new Image(skin.getRegion("icon_shop"))).expand();

        shareButton = new Button(iconButtonStyle);
        shareButton.add(new Image(skin.getRegion("icon_share"))).expand();

        customizationButton = new Button(iconButtonStyle);
        customizationButton.add(new Image(skin.getRegion("icon_customization"))).expand();

		final Skin contextSkin = context.backgroundSkin;
        final TextField.TextFieldStyle fieldStyle = new TextField.TextFieldStyle();
        fieldStyle.background = contextSkin.getDrawable("textfield_bg");
        fieldStyle.font = context.fonts.fontInput;
        fieldStyle.fontColor = Color.BLACK;
        fieldStyle.cursor = contextSkin.getDrawable("textfield_cursor");
        fieldStyle.messageFont = context.fonts.fontInput;
        fieldStyle.messageFontColor = Color.GRAY;

        chatField = new TextField("", fieldStyle);
        chatField.messageText = "Tap to enter a message";

        final PlayerPoints playerPoints = new PlayerPoints();
        final PlayerPoints.Points first = new PlayerPoints.Points("player_one", 0);
        final PlayerPoints.Points second = new PlayerPoints.Points("anotherguy", 1);
        final PlayerPoints.Points third = new PlayerPoints.Points("demo_user", 30);
        final PlayerPoints.Points fourth = new PlayerPoints.Points("someguy", 50);
        final PlayerPoints.Points fifth = new PlayerPoints.Points("human", 100);
        final PlayerPoints.Points sixth = new PlayerPoints.Points("iamlegend", 150);

        final ArrayList<PlayerPoints.Points> players = new ArrayList<>();
        players.add(first); players.add(second); players.add(third);
        players.add(fourth); players.add(fifth); players.add(sixth);

        playerPoints.players = players;

		// Singleplayer, profile and customization open overlays: the built group is added straight
		// to the stage at the origin, on top of the menu, with no transition.
		singleplayerButton.addListener(new ClickListener() {
			@Override public void clicked(InputEvent event, float x, float y) {
				KadiGame.playSound(KadiGame.SoundId.LATCH);
				leaderboardsMenu.dismiss();
				Group menuGroup = singleplayerSettingsMenu.build();
				stage.addActor(menuGroup);
				menuGroup.setPosition(0f, 0f);
			}
		});

		multiplayerButton.addListener(new ClickListener() {
			@Override public void clicked(InputEvent event, float x, float y) {
				KadiGame.playSound(KadiGame.SoundId.LATCH);
                mainMenuShown = false;
				// Multiplayer and settings post the transition to the next frame instead of
				// starting it inside the click handler, and they dismiss the leaderboard menu
				// right away.
				Gdx.app.postRunnable(new Runnable() {
					@Override public void run() {
						transitionTo(ScreenState.MP_LOCAL_MENU);
					}
				});
				leaderboardsMenu.dismiss();
			}
		});

		settingsButton.addListener(new ClickListener() {
			@Override public void clicked(InputEvent event, float x, float y) {
				KadiGame.playSound(KadiGame.SoundId.LATCH);
                mainMenuShown = false;
				Gdx.app.postRunnable(new Runnable() {
					@Override public void run() {
						transitionTo(ScreenState.SETTINGS_MENU);
					}
				});
				leaderboardsMenu.dismiss();
			}
		});

        profileButton.addListener(new ClickListener() {
            @Override public void clicked(InputEvent event, float x, float y) {
                KadiGame.playSound(KadiGame.SoundId.LATCH);
                leaderboardsMenu.dismiss();
                Group menuGroup = profileMenu.build();
                stage.addActor(menuGroup);
                menuGroup.setPosition(0f, 0f);
            }
        });

        customizationButton.addListener(new ClickListener() {
            @Override public void clicked(InputEvent event, float x, float y) {
                KadiGame.playSound(KadiGame.SoundId.LATCH);
                leaderboardsMenu.dismiss();
                Group menuGroup = customizationMenu.build();
                stage.addActor(menuGroup);
                menuGroup.setPosition(0f, 0f);
            }
        });

        achievementsButton.addListener(new ClickListener() {
			@Override public void clicked(InputEvent event, float x, float y) {
				KadiGame.playSound(KadiGame.SoundId.LATCH);
				// Achievements go to the platform service and, unlike the other buttons, leave the
				// leaderboard menu as it is.
				KadiGame.achievements.showAchievements();
			}
		});

		shopButton.addListener(new ClickListener() {
			@Override public void clicked(InputEvent event, float x, float y) {
				KadiGame.playSound(KadiGame.SoundId.LATCH);
				leaderboardsMenu.dismiss();
				// openShop shows the shop only after a server version check.
				openShop();
			}
		});

        shareButton.addListener(new ClickListener() {
            @Override public void clicked(InputEvent event, float x, float y) {
                KadiGame.playSound(KadiGame.SoundId.LATCH);
                leaderboardsMenu.dismiss();
                KadiGame.store.sendFriendRequestLink();
            }
        });

        //general setup and layout
        layoutMainMenu();

        //==DIALOGS==========================================================
        quitDialog = new Dialog.DialogBuilder(context, stage, this, "Quit Game", true)
				.setMessage("Are you sure you want to quit?")
				.addConfirmButton("Stay", new Dialog.Callback() {
					// The confirm button is labelled "Stay" and only plays a sound; the cancel
					// button, "Exit", is the one that quits the app.
					@Override public void onAction() {
						KadiGame.playSound(KadiGame.SoundId.LATCH);
					}
				})
				.addCancelButton("Exit", new Dialog.Callback() {
					@Override public void onAction() {
						KadiGame.playSound(KadiGame.SoundId.LATCH);
						KadiGame.exitApp();
					}
				}).setTitle("Exit Game Dialog")
                .build();

        //animate the UI
        contentTable.setAlpha(0f);

        // The MAIN_MENU transition is requested, then the link the game was started from, if any,
        // is handled.
        Gdx.app.postRunnable(new Runnable() {
			// Runs on the next frame. Because contentTable starts at alpha 0, the out phase has
			// nothing to fade, and the in phase reveals the home menu that layoutMainMenu has just
			// built.
			@Override public void run() {
				transitionTo(ScreenState.MAIN_MENU);
			}
		});
        // Handles the link the app was launched with; a null link returns at once.
        onLinkReceived(KadiGame.launchLink);

        // From here on, links that arrive while the menu exists go to onLinkReceived directly.
        screenManager.kadiGame.linkListener = this;

        // The what's-new overlay appears only while this preference is unset; flush writes the
        // flag at once, so the overlay appears a single time per install.
        if(!KadiGame.prefs.getBoolean("ke.co.zd.kadi.tut.whatsnew.0.9.3", false)) {
            Group whatsNewGroup = whatsNewMenu.build();
            whatsNewGroup.setPosition(0f, 0f);
            stage.addActor(whatsNewGroup);

            KadiGame.prefs.putBoolean("ke.co.zd.kadi.tut.whatsnew.0.9.3", true).flush();
        }
    }

    /**
     * Kept in the pool between pushes; the menu built in onCreate is reused as it is.
     */
    @Override public void reset() {
    }

    /**
     * currentDialog is cleared first, so a link of any other type, or one with no sender, leaves
     * nothing to show. link.type is compared with equals, so it must not be null. For example,
     * type "invite" with a sender builds the invite dialog, which is shown immediately.
     */
    @Override public void onLinkReceived(final UriLink link) {
        if(link == null) return;
        currentDialog = null;

        if(link.type.equals("fr")) {
            showFriendRequestDialog(link);
        }
        else if(link.type.equals("invite")) {
            showGameInviteDialog(link);
        }
        if(currentDialog != null)
            currentDialog.showDialog();
    }

    private void showFriendRequestDialog(final UriLink link) {
        // With no sender no dialog is built; currentDialog stays null and onLinkReceived shows
        // nothing.
        if(link.from == null) return;
        final LoadingPopup heartWidget = context.loadingPopup;
        currentDialog = new Dialog.DialogBuilder(context, stage, this,
                "You Have A Friend Request", false)
                .setMessage("[WHITE]You have received a [CYAN]Friend Request []from [GREEN]" + link.from)
                .addConfirmButton("Accept", new Dialog.Callback() {
                    @Override public void onAction() {
                        // The loading popup stays up until onCallFinished hides it.
                        heartWidget.show("Adding friend...", stage);
                        api.addFriend(link.from,
                                new ApiAdapter.ApiCallback<BaseResponse>(
                                        MainMenuScreen.this, stage) {
                                    // Calls the base handler first, then hides the popup shown
                                    // when Accept was pressed.
                                    @Override public void onCallFinished() {
                                        super.onCallFinished();
                                        heartWidget.hide();
                                    }

                                    @Override public void onSuccess(BaseResponse response) {
                                        super.onSuccess(response);
                                        MainMenuScreen.this.showPopup(
                                                NoticeBox.Orientation.RIGHT, stage,
                                                "You and " + link.from
                                                        + " are now Friends!",
                                                NoticeBox.Level.SUCCESS);
                                    }

                                    @Override public void logFailure() {
                                        super.logFailure();
                                    }

                                    @Override public void onErrorCode(
                                            NetworkCallbacks.ResponseStatus responseStatus) {
                                        // The error popup includes the numeric response code
                                        // returned for the request.
                                        logError(tag, "addfriend error:" + responseStatus);
                                        screen.showPopup(NoticeBox.Orientation.RIGHT,
                                                stage,
                                                "Error adding a new friend. "
                                                        + "(Error code "
                                                        + responseStatus.code + ")",
                                                NoticeBox.Level.ERROR);
                                    }
                                });
                    }
                }).addCancelButton("Decline", new Dialog.Callback() {
                    @Override public void onAction() {
                        // Declining makes no API call; the request is only acknowledged on this
                        // device, with a toast and a popup.
                        KadiGame.store.showToast("Friend request Declined");
                        MainMenuScreen.this.showPopup(NoticeBox.Orientation.RIGHT, stage,
                                "Friend request Declined", NoticeBox.Level.INFO);
                    }
                })
                .setTitle("Intent Dialog Handler (Friend Request)")
                .build();
    }

    private void showGameInviteDialog(final UriLink link) {
        if(link.from == null) return;
        currentDialog = new Dialog.DialogBuilder(context, stage, this,
                "New Game Invite!", false)
                .setMessage("[WHITE]You have received a [GREEN]Game Invite []from [CYAN]" + link.from)
                .addConfirmButton("Join Game", new Dialog.Callback() {
                    @Override public void onAction() {
                        // The menu starts moving to the lobby list while the lobby fetch is still
                        // in flight.
                        context.loadingPopup.show("Getting game details. Please wait...", stage);
                        transitionTo(ScreenState.MP_LOCAL_MENU);
                        api.fetchLobbies(new ApiAdapter.ApiCallback<DataListResponse>(MainMenuScreen.this, stage) {
                            @Override public void onSuccess(DataListResponse lobbies) {
                                super.onSuccess(lobbies);
                                LobbyGameState game;
                                // Linear scan for the lobby whose gameId matches the invite;
                                // link.sessionId must parse as an int, and it is parsed again on
                                // every pass. The first match joins and returns, so the expiry
                                // popup appears only when no lobby matches.
                                for(int i = 0; i < lobbies.saves.size(); i++) {
                                    game = lobbies.saves.get(i);
                                    if(game.gameId == Integer.parseInt(link.sessionId)) {
                                        joinGameLobby(game);
                                        return;
                                    }
                                }
                                MainMenuScreen.this.showPopup(
                                        NoticeBox.Orientation.LEFT, stage,
                                        "Sorry, looks like that Game Invite has EXPIRED.",
                                        NoticeBox.Level.ERROR);
                            }

                            @Override public void onCallFinished() {
                                // Hides the popup that was shown when Join Game was pressed.
                                context.loadingPopup.hide();
                            }

                            // Network failures reach the same error-code path as server errors
                            // from onThrowable, using CALL_FAILED.
                            @Override public void logFailure() {
                                super.logFailure();
                            }
                        });
                    }
                }).addCancelButton("Decline Invite", new Dialog.Callback() {
                    @Override public void onAction() {
                        MainMenuScreen.this.showPopup(NoticeBox.Orientation.RIGHT, stage,
                                "Invite Declined", NoticeBox.Level.INFO);
                    }
                })
                .setTitle("Intent Dialog Handler (Game Invite)")
                .build();
    }

    /**
     * Starts the lobby transition, then opens the game 2.5 seconds later, well after the
     * 0.8-second transition has put the lobby content in place. From the invite flow transitionTo
     * has already run once; this second call clears contentTable's actions and starts the sequence
     * again.
     */
    public void joinGameLobby(final LobbyGameState game) {
        transitionTo(ScreenState.MP_LOCAL_MENU);
        Timer.schedule(new Timer.Task() {
            @Override public void run() {
                // libGDX Timer tasks run on the render thread, so the lobby menu is changed on the
                // same thread as the rest of the UI.
                lobbyMenu.showGame(game);
            }
        }, 2.5f);
    }

    /**
     * Runs from onCreate and again at the end of every MAIN_MENU transition, so it must
     * tolerate repeated calls. The tables are rebuilt each time, including a fresh
     * leaderboardsMenu.buildContent().
     */
    private void layoutMainMenu() {
		// The back button belongs only to the lobby and settings views, so it is taken off the
		// stage whenever the home layout returns.
		if(backButton != null) backButton.remove();
		mainMenuShown = true;
		// Removes the lobby or settings content left by an earlier transition.
		contentTable.clearChildren();

		// Both tables are cleared before they are refilled, so repeated calls don't add a second
		// set of rows.
		leaderboardTable.clear();
		menuButtonsTable.clear();

		leaderboardTable.row().pad(2f);
        leaderboardTable.add(leaderboardsMenu.buildContent()).expand().spaceLeft(5f);

        menuButtonsTable.row().pad(2f);
		// colspan 5 lets each big button span the five icon columns of the last row.
		menuButtonsTable.add(multiplayerButton).expandX().height(100f).colspan(5);

        menuButtonsTable.row().pad(2f);
		menuButtonsTable.add(singleplayerButton).expandX().height(100f).colspan(5);

		menuButtonsTable.row().pad(5f);
		menuButtonsTable.add(settingsButton).height(100f).expandX().colspan(5);

		// Defaults set on this row apply to every cell added after it, so all five icon buttons
		// get 75×75 cells with 10 units of space to their right.
		menuButtonsTable.row()
                   .pad(2f)
                   .spaceRight(10f)
                   .width(75f)
                   .height(75f);
		menuButtonsTable.add(profileButton);
        menuButtonsTable.add(customizationButton);
		menuButtonsTable.add(achievementsButton);
		menuButtonsTable.add(shopButton);
        menuButtonsTable.add(shareButton);

		// Each half is half the root table's width; on an 800-unit-wide root each side gets 400.
		contentTable.add(leaderboardTable)
                    .width(Value.percentWidth(0.5f, rootTable))
                    .top();
        contentTable.add(menuButtonsTable)
                    .width(Value.percentWidth(0.5f, rootTable)).top();
        // Sizes the table to the preferred size of its content right away.
        contentTable.pack();

        // Staggers the three buttons. With the default 0.4 the delays are 0.2, 0.45 and 0.7, each
        // step adding 0.25 in animateButtonIn.
        float delay = transitionDuration/2;
		delay = animateButtonIn(multiplayerButton, delay);
		delay = animateButtonIn(singleplayerButton, delay);
		animateButtonIn(settingsButton, delay);
    }

	/**
	 * clearActions stops an entrance still running from an earlier layout, so the new one starts
	 * clean. transform must be true for setScale to affect how a Table draws. Each button starts
	 * at 95% scale and transparent; after its delay it grows to full size over 0.35 s and fades in
	 * over 0.375 s. The returned value is the next button's delay.
	 */
	private static float animateButtonIn(Table button, float delay) {
        button.clearActions();
		button.transform = true;
        button.setOrigin(Align.center); //center
		button.setScale(0.95f);
        // Looks up the named colour map, where CLEAR is fully transparent, so the button starts
        // invisible.
        button.setColor(Colors.get("CLEAR"));
        button.addAction(Actions.sequence(
                Actions.delay(delay),
                Actions.parallel(
                        Actions.scaleTo(1f, 1f, 0.35f, Interpolation.pow3),
                        Actions.alpha(1f, 0.375f))));
        return delay + 0.25f;
    }

    public void openShop() {
        // The popup stays up until a result arrives; onSuccess and onErrorCode each hide it.
        context.loadingPopup.show("Contacting server...", stage);
        // The shop menu is only built once checkVersion succeeds. A failure leaves the shop
        // closed.
        api.checkVersion(new ApiAdapter.ApiCallback<BaseResponse>(null, stage) {
            // Unlike the other overlays, the shop group gets no setPosition call after it is
            // added.
            @Override public void onSuccess(BaseResponse response) {
                super.onSuccess(response);
                context.loadingPopup.hide();
                Group menuGroup = MainMenuScreen.this.shopMenu.build();
                MainMenuScreen.this.stage.addActor(menuGroup);
            }

            @Override public void logFailure() {
                super.logFailure();
            }

            @Override public void onErrorCode(NetworkCallbacks.ResponseStatus responseStatus) {
                MainMenuScreen.this.context.loadingPopup.hide();
                if(responseStatus != NetworkCallbacks.ResponseStatus.CALL_FAILED) {
                    // Every status other than CALL_FAILED is treated as an incompatible client
                    // version and opens updateDialog. A failed call reaches this method as
                    // CALL_FAILED through onThrowable and gets the generic error popup instead.
                    updateDialog.showDialog();
                } else {
                    MainMenuScreen.this.showPopup(NoticeBox.Orientation.RIGHT, stage,
                            "There was an error contacting the server.",
                            NoticeBox.Level.ERROR);
                }
            }
        });
    }

    @Override public void onBackPressed() {
		// The quit dialog shows only when handleBack returns true; a false result ends the press
		// here.
		if(!handleBack()) return;
		quitDialog.showDialog();		
	}

    @Override public void update() {
		//play a sound on any key press; the back key asks to quit
		if(Gdx.input.isKeyJustPressed(-1)) { //any key
			KadiGame.playSound(KadiGame.SoundId.LATCH);
		}
		if(Gdx.input.isKeyJustPressed(4)) { //back key
			onBackPressed();
		}
		// With no argument, act advances actors by the frame's delta time, capped by Stage at 1/30
		// s; this drives every transition and button animation above.
		stage.act();
    }

    @Override public void draw() {
        // The background is drawn with the screen's camera in its own begin/end pass before
        // stage.draw, which uses the stage viewport's camera and begins and ends the shared batch
        // itself. Swapping the order would paint the background over the menu.
        batch.setProjectionMatrix(camera.combined);
        batch.begin();
        batch.setColor(Color.WHITE);
        batch.draw(backgroundTexture, 0f, 0f, KadiGame.virtualWidth, KadiGame.virtualHeight);
        batch.end();
        stage.draw();
    }

	/**
	 * Transition between specified screen states.
	 *
	 * @param target is the desired destination of the main menu.
	 */
	public void transitionTo(int target) {
        if(target != ScreenState.NONE) {
			// A new request interrupts any transition still running; the next sequence starts from
			// the table's current scale and alpha.
			contentTable.clearActions(); //clear any previous states
			contentTable.setOrigin(Align.center); //center
			// Input to the content stays blocked for the whole sequence and comes back in the
			// final step that animateMenuOut appends.
			contentTable.touchable = Touchable.disabled;

			// Order of steps: shrink and fade out, swap the content (one of the branches below),
			// grow and fade in, then re-enable touch.
			SequenceAction sequence = Actions.sequence();
			animateMenuIn(sequence);

			if(target == ScreenState.MAIN_MENU) {
				// MAIN_MENU leaves transitionTarget unchanged; only the other two branches write
				// it.
				mainMenuShown = true;
				logDebug(tag, "[update] transition to MAIN_MENU...");
				sequence.addAction(
						Actions.run(new Runnable() {
							@Override public void run() {
								layoutMainMenu();
							}
						})
				);
			} else if(target == ScreenState.MP_LOCAL_MENU) {
				logDebug(tag, "[update] transition to MP_LOCAL_MENU...");
				transitionTarget = ScreenTarget.MP_LOCAL;

				sequence.addAction(Actions.run(new Runnable() {
					@Override public void run() {
						mainMenuShown = false;
						contentTable.clearChildren();
						stage.addActor(backButton);
						// The lobby content is rebuilt on every visit and takes 85% of
						// contentTable's width.
						Table lobbyContent = lobbyMenu.buildContent();
						lobbyContent.align = 2; //top
						contentTable.add(lobbyContent).align(Align.top)
						.width(Value.percentWidth(0.85f, contentTable)).top().padLeft(5f);
					}
				}));
			} else if(target == ScreenState.SETTINGS_MENU) {
				logDebug(tag, "[update] transition to SETTINGS_MENU...");
				transitionTarget = ScreenTarget.SETTINGS;

				sequence.addAction(Actions.run(new Runnable() {
					@Override public void run() {
						mainMenuShown = false;
						stage.addActor(backButton);
						contentTable.clearChildren();
						// Settings content takes 80% of the world width, for example 640 units on
						// an 800-unit world.
						contentTable
								.add(settingsMenu.buildContent())
								.width(stage.viewport.worldWidth * 0.8f)
								.top();
					}
				}));
			}

			animateMenuOut(sequence);
			contentTable.addAction(sequence);
        }
    }

	private void animateMenuIn(SequenceAction sequence) {
		// Transform is turned on so the scale actions apply to the table and its children.
		contentTable.transform = true;
		// Out phase: scale to 70% with pow3 easing over transitionDuration while fading out a
		// little faster (0.36 s at the default), so the table is already invisible when the
		// content swap runs.
		sequence.addAction(Actions.parallel(
						Actions.scaleTo(0.7f, 0.7f, transitionDuration, Interpolation.pow3),
						Actions.fadeOut(transitionDuration*0.9f, Interpolation.linear)));
	}

	private void animateMenuOut(SequenceAction sequence) {
		// swingOut overshoots past full size and then settles at 1.
		sequence.addAction(Actions.parallel(
						Actions.scaleTo(1f, 1f, transitionDuration, Interpolation.swingOut),
						Actions.fadeIn(transitionDuration, Interpolation.linear)));
		sequence.addAction(Actions.run(new Runnable() {
			@Override public void run() {
				// Touch returns only after the in phase ends; turning transform off again lets the
				// table draw without its own transform.
				contentTable.touchable = Touchable.enabled;
				contentTable.transform = false;
			}
		}));
	}

	/**
	 * Rebuilt from scratch on each call, with extraPointerBlocker registered before the stage. onPause
	 * and onCreate both call this.
	 */
	@Override public void onResume() {
		// Clearing first keeps repeated calls from adding the stage twice.
		inputProcessor.processors.clear();
		inputProcessor.addProcessor(extraPointerBlocker);
		inputProcessor.addProcessor(stage);
		// InputMultiplexer passes each event to its processors in order and stops at the first one
		// that handles it.
		Gdx.input.setInputProcessor(inputProcessor);
	}

	/**
	 * Nulls stage, skin and assets, so no other method may run on this screen afterwards.
	 * FontHolder is released through a static call, not per instance.
	 */
	@Override public void dispose() {
        logDebug(tag, " Disposing Main Menu...");
		super.dispose();
		// The skin was built from this atlas; the atlas is released here, before the skin.
		menuAtlas.dispose(); //cleanup style atlas
		skin.dispose();
		skin = null;
		stage.dispose();
		stage = null;
        smallFont = null;
        menuFont = null;
		playerDetailsBar.knobSkin.dispose();
        FontHolder.dispose(); //clean up atlas holder
        menuAtlas = null;
        shopMenu.dispose();
        // Disposing the manager releases whatever it still holds, including the background
        // texture.
        assets.dispose();
        assets = null;
    }

	public void onPause() {
		onResume();
	}

	/*************************************************
	 * A menu button made of a text button with a
	 * small icon and a description label below it.
	 *************************************************
	 */
	static final class MenuButton extends Table {
		private Image icon;
		private TextButton button;
		private Label description;
		
		/**
		 * The text button's own label is detached by clearChildren and re-added after a 50×50
		 * icon, giving icon then title in one row; the wrapped description goes in a second row
		 * below.
		 */
		MenuButton(TextButton.TextButtonStyle style, String title, Label.LabelStyle descriptionStyle, String descriptionText,
                         TextureRegion iconRegion) {
			super();
			this.icon = new Image(iconRegion);
			button = new TextButton(title, style);
			Label buttonLabel = button.label;
			buttonLabel.setAlignment(Align.left); //left

			button.clearChildren();
			button.add(icon).width(50f).height(50f).spaceRight(15f);
			button.add(buttonLabel).expandX();

			description = new Label(descriptionText, descriptionStyle);
			description.setWrap();

			row();
			add(button).expand();
			row().pad(10f);
			// The negative right padding lets the description reach 7 units past the cell's right
			// edge.
			add(description).expandX().padTop(10f).padRight(-7f);
		}

		/**
		 * Listeners go to the inner button, so only touches on the button row fire a click, not
		 * touches on the description.
		 */
		@Override public boolean addListener(EventListener listener) {
			return button.addListener(listener);
		}
	}
}
