/*
 * Builds the host-game settings menu and carries a hosted match from the Start click to the game
 * screen. The constructor makes the styles, then the widgets, then the rule bindings, and
 * buildContent lays these out with the footer on each call. Start checks the buy-in, opens a lobby
 * WebSocket whose URL carries every setting and the player's stats, and shows the waiting room.
 * LobbySession routes the server's messages: lobby updates go to the waiting room, and a start or
 * spectate flag goes to startMatch or watchMatch, which move the socket from the waiting room to
 * the game screen.
 */
package ke.co.zd.kadi.production.screens;

import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.utils.Align;
import okhttp3.HttpUrl;

import java.util.Locale;

import ke.co.kadi.core.KadiGame;
import ke.co.zd.kadi.assets.GameAssets;
import ke.co.zd.kadi.production.card.CountingLabel;
import ke.co.zd.kadi.production.challenges.Challenges;
import ke.co.zd.kadi.production.card.ItemPicker;
import ke.co.zd.kadi.production.card.DescribedCheckBox;
import ke.co.zd.kadi.production.card.NoticeBox;
import ke.co.zd.kadi.production.event.ReloadEvent;
import ke.co.zd.kadi.production.event.StepEvent;
import ke.co.zd.kadi.production.game.RuleVariation;
import ke.co.zd.kadi.production.listeners.PlatformServices;
import ke.co.zd.kadi.production.mainmenu.BaseScreen;
import ke.co.zd.kadi.production.mainmenu.MpGameScreen;
import ke.co.zd.kadi.production.mainmenu.RoundScreen;
import ke.co.zd.kadi.production.mainmenu.RoundScreen.ShowRulesTask;
import ke.co.zd.kadi.production.mainmenu.RoundScreen.StartRoundTask;
import ke.co.zd.kadi.production.mainmenu.RoundScreen.SendPlayerReadyTask;
import ke.co.zd.kadi.production.model.LobbyGameState;
import ke.co.zd.kadi.production.stats.MatchStats;

/**
 * Settings for a new multiplayer game (the "+" of the lobby list): players, rounds, turn duration,
 * invite-only and the rules, with the buy-in they cost. Start opens a lobby on the game server
 * and waits in the waiting room until it fills; the match then moves to the game screen.
 */
public class GameSetupScreen extends BaseMenu {

    /**
     * Arrow and selected-label styles shared by both pickers; they are built in loadStyles, so
     * loadStyles must run before buildOptions.
     */
    private ItemPicker.PickerConfig pickerConfig;
    private CheckBox.CheckBoxStyle checkBoxStyle;
    private Slider.SliderStyle sliderStyle;
    private Label.LabelStyle messageStyle;

    /** The game screen the match is played on */
    RoundScreen gameScreen;
    /**
     * Holds the lobby socket until startMatch or watchMatch hands it to gameScreen; closed()
     * compares against this reference to tell which screen owns a closing socket.
     */
    WaitingRoomScreen waitingRoom;

    /**
     * rootTable is refilled on every buildContent, and settingsTable holds only the buy-in row.
     */
    Table rootTable, settingsTable;
    private Table optionsTable;
    private ScrollPane scrollPane;

    ItemPicker<Integer> playersSpinner, roundsSpinner;
    Slider durationSlider;
    Label durationLabel;
    /**
     * Filled with Locale.US and the slider value cut to an int, giving for example "Turn Duration:
     * 15 sec".
     */
    String durationFormat = "Turn Duration: %d sec";
    DescribedCheckBox inviteOnlyOption, eliminationOption, bombOption, kickbackOption, cumulativeOption,
            limitedCumulativeOption;
    /**
     * Holds the chosen rules; the check boxes write into it, and buildGameUrl sends its serialized
     * form.
     */
    RuleVariation ruleVariation;

    /** Coins each player pays to play; a free game pays it instead */
    int buyIn;
    CountingLabel buyInLabel;
    private Image coinIcon, freeIcon;
    private TextButton startButton;

    public GameSetupScreen(GameAssets assets, Skin skin, Stage stage, BaseScreen parent,
                           RoundScreen gameScreen, TopBar topBar) {
        super(assets, stage, parent);
        this.gameScreen = gameScreen;

        // Styles come first because buildOptions reads them, and buildOptions must come before
        // bindRuleListeners and updateBuyInLabel, which use the widgets it makes.
        loadStyles(this.skin);
        buildMenu("Host a Game", this.skin, true);
        rootTable = new Table();
        rootTable.background(this.skin.getDrawable("bg_menu"));
        settingsTable = new Table();
        optionsTable = new Table();
        optionsTable.padTop(15).padBottom(15);
        ScrollPane.ScrollPaneStyle scrollStyle = new ScrollPane.ScrollPaneStyle();
        scrollStyle.background = assets.backgroundSkin.getDrawable("bg_black_transparent");
        scrollPane = new ScrollPane(optionsTable, scrollStyle);

        // One waiting room is kept for this screen, and startGame builds its group again on every
        // start.
        waitingRoom = new WaitingRoomScreen(assets, skin, stage, parent);
        ruleVariation = new RuleVariation();
        buildOptions();
        bindRuleListeners();
        updateBuyInLabel();

        // Registered once per constructed screen, and each handler is given this instance.
        assets.eventManager.register(new ReloadEvent.ReloadEventHandler(this));
        assets.eventManager.register(new StepEvent.StepEventHandler(this));
    }

    @Override
    public void loadStyles(Skin screenSkin) {
        // The base styles are loaded first, because bodyStyle and smallStyle, which are read
        // below, are inherited fields.
        super.loadStyles(screenSkin);
        checkBoxStyle = new CheckBox.CheckBoxStyle();
        checkBoxStyle.checkboxOn = screenSkin.getDrawable("checkbox_on");
        checkBoxStyle.checkboxOff = screenSkin.getDrawable("checkbox_off");
        checkBoxStyle.font = bodyStyle.font;

        Button.ButtonStyle leftStyle = new Button.ButtonStyle();
        leftStyle.up = screenSkin.getDrawable("btn_arrow_left_up");
        leftStyle.down = screenSkin.getDrawable("btn_arrow_left_down");
        leftStyle.disabled = screenSkin.getDrawable("btn_arrow_left_disabled");
        Button.ButtonStyle rightStyle = new Button.ButtonStyle();
        rightStyle.up = screenSkin.getDrawable("btn_arrow_right_up");
        rightStyle.down = screenSkin.getDrawable("btn_arrow_right_down");
        rightStyle.disabled = screenSkin.getDrawable("btn_arrow_right_disabled");
        // A copy of bodyStyle, so the background added here does not reach other labels that use
        // bodyStyle.
        Label.LabelStyle selectedStyle = new Label.LabelStyle(bodyStyle);
        selectedStyle.background = context.backgroundSkin.getDrawable("bg_black_transparent");
        pickerConfig = new ItemPicker.PickerConfig(leftStyle, rightStyle, selectedStyle);

        sliderStyle = new Slider.SliderStyle(screenSkin.getDrawable("slider_bg"), screenSkin.getDrawable("slider_knob"));
        messageStyle = new Label.LabelStyle(smallStyle);
        // Light grey for the description lines that each DescribedCheckBox shows under its box.
        messageStyle.fontColor = new Color(0.8f, 0.8f, 0.8f, 1);
    }

    /**
     * Makes the setting widgets: the players and rounds pickers, the turn duration, invite-only,
     * the rules and the buy-in.
     */
    protected void buildOptions() {
        playersSpinner = new ItemPicker<Integer>(pickerConfig);
        // The pickers offer only 2 to 6 players and 1 to 5 rounds, so those are the only counts
        // the URL can carry.
        playersSpinner.setItems(2, 3, 4, 5, 6);
        roundsSpinner = new ItemPicker<Integer>(pickerConfig);
        roundsSpinner.setItems(1, 2, 3, 4, 5);
        // The constructor calls updateBuyInLabel after buildOptions, so this starting selection is
        // priced even though the listeners are attached afterwards.
        roundsSpinner.select(2);
        // The buy-in follows the rounds, so both pickers refresh it.
        ItemPicker.ChangeListener<Integer> costListener = new ItemPicker.ChangeListener<Integer>() {
            @Override
            public void change(ItemPicker<Integer> picker, Integer item) {
                updateBuyInLabel();
            }
        };
        playersSpinner.changeListener = costListener;
        roundsSpinner.changeListener = costListener;

        durationLabel = new Label("", bodyStyle);
        // Runs from 10 to 30 seconds in steps of 5, so the possible values are 10, 15, 20, 25 and
        // 30.
        durationSlider = new Slider(10, 30, 5, sliderStyle);
        durationSlider.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeListener.ChangeEvent event, Actor actor) {
                durationLabel.setText(String.format(Locale.US, durationFormat, (int) durationSlider.value));
            }
        });
        // Set after the listener is added so the change fills the label; the slider starts at its
        // minimum of 10, so moving to 15 is a change and the label reads 15 seconds.
        durationSlider.setValue(15);

        inviteOnlyOption = new DescribedCheckBox("Invite Only", checkBoxStyle, 35, messageStyle);
        // setMessages takes the text for the checked state first and the unchecked text second,
        // and every box below uses that order.
        inviteOnlyOption.setMessages("Only players you invite can join", "The game is listed for everyone to join");
        eliminationOption = new DescribedCheckBox("Elimination", checkBoxStyle, 35, messageStyle);
        eliminationOption.setMessages("The player with the most points leaves the game at the end of each round",
                "Every player plays every round");
        bombOption = new DescribedCheckBox("Bomb ni Bomb", checkBoxStyle, 35, messageStyle);
        bombOption.setMessages("All 2's and 3's can be played together but their suits must match.",
                "2's and 3's can never be played together.");
        kickbackOption = new DescribedCheckBox("Kickback as Counter", checkBoxStyle, 35, messageStyle);
        kickbackOption.setMessages("K's (Kickbacks) can be used to counter Bombs as well as reversing the turn order.",
                "K's (Kickbacks) will only reverse the turn order.");
        cumulativeOption = new DescribedCheckBox("Cumulative Pick", checkBoxStyle, 35, messageStyle);
        cumulativeOption.setMessages("Bombs played consecutively will add up.",
                "If Bombs are played consecutively, only the topmost card will be counted.");
        limitedCumulativeOption = new DescribedCheckBox("Limited Cumulative Pick", checkBoxStyle, 35, messageStyle);
        limitedCumulativeOption.setMessages("The maximum number of accumulated Bombs will be limited to 10.",
                "There is no limit to the number of accumulated Bombs.");

        // Starts at "0"; updateBuyInLabel animates it from 0 to the buy-in.
        buyInLabel = new CountingLabel("0", bodyStyle);
        coinIcon = new Image(skin.getRegion("kadi_coin"));
        freeIcon = new Image(skin.getRegion("ic_free_game"));
        startButton = new TextButton("Start", okButtonStyle);
        startButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                KadiGame.playSound(KadiGame.SoundId.LATCH);
                startGame();
            }
        });

        Label rulesLabel = new Label("Rules", titleStyle);
        rulesLabel.setAlignment(Align.center);
        // The layout uses two columns, with labels expanding on the left and controls on the
        // right; full-width rows use colspan(2).
        optionsTable.row().pad(10);
        optionsTable.add(new Label("No. of Players: ", bodyStyle)).expandX();
        optionsTable.add(playersSpinner);
        optionsTable.row().pad(10);
        optionsTable.add(new Label("No. of Rounds: ", bodyStyle)).expandX();
        optionsTable.add(roundsSpinner);
        optionsTable.row().pad(10);
        optionsTable.add(durationLabel).expandX();
        optionsTable.add(durationSlider).expandX();
        optionsTable.row().pad(12).colspan(2);
        optionsTable.add(inviteOnlyOption).expandX().padTop(15);
        optionsTable.row().pad(5);
        optionsTable.add(rulesLabel).expandX().colspan(2);
        // The rules appear in the fixed order of this array, each one on its own spanning row.
        for (DescribedCheckBox rule : new DescribedCheckBox[]{eliminationOption, bombOption, kickbackOption, cumulativeOption, limitedCumulativeOption}) {
            optionsTable.row().pad(12).colspan(2);
            optionsTable.add(rule).expandX().padTop(15);
        }
    }

    /** Keeps the rule set in step with the rule boxes; the defaults are the rule set's. */
    protected void bindRuleListeners() {
        // Elimination is wired here, and the other four boxes are wired by the single-player setup
        // screen's shared helper.
        eliminationOption.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeListener.ChangeEvent event, Actor actor) {
                ruleVariation.isElimination = eliminationOption.isChecked;
            }
        });
        SingleplayerSetupScreen.bindRuleChecks(ruleVariation, bombOption, kickbackOption, cumulativeOption,
                limitedCumulativeOption);
        // Once the listeners exist, each box is set from the rule set's current values, so the
        // boxes open showing its defaults.
        eliminationOption.setChecked(ruleVariation.isElimination);
        bombOption.setChecked(ruleVariation.bombNiBomb);
        kickbackOption.setChecked(ruleVariation.kickbackAsCounter);
        cumulativeOption.setChecked(ruleVariation.cumulativePick);
        limitedCumulativeOption.setChecked(ruleVariation.limitedCumulativePick);
    }

    @Override
    public Table buildContent() {
        super.buildContent();
        // Cleared first so that repeated calls do not append the rows a second time.
        rootTable.clear();
        rootTable.row().pad(5);
        rootTable.add(contentTable).expandX();
        rootTable.row().pad(5);
        rootTable.add(scrollPane).expand();
        rootTable.row().pad(5);
        rootTable.add(settingsTable).expandX();
        // Appends the start row after the settings row, so it has to come after settingsTable is
        // added.
        buildFooter();
        // pack lays the table out first, then width and height are forced to 65% and 97.5% of the
        // world size, for example 1248 by 1053 on a 1920 by 1080 world.
        rootTable.pack();
        rootTable.setWidth(stage.viewport.worldWidth * 0.65f);
        rootTable.setHeight(stage.viewport.worldHeight * 0.975f);
        return rootTable;
    }

    /** The buy-in row under the settings, then the start row. */
    protected void buildFooter() {
        // Cleared so the four buy-in cells are not added twice when the menu is built again.
        settingsTable.clear();
        settingsTable.add(new Label("Buy-in: ", bodyStyle)).spaceRight(10);
        settingsTable.add(coinIcon).width(35).height(35).spaceRight(5);
        settingsTable.add(buyInLabel).spaceRight(10);
        settingsTable.add(freeIcon).width(35).height(35);
        // Checked again on every build, so a change in the free-game count shows the next time the
        // footer is laid out.
        updateFreeIcons();
        buildStartRow();
    }

    void buildStartRow() {
        rootTable.row().pad(5);
        rootTable.add(startButton).width(150).height(65);
    }

    /** 25 coins a round; the label counts up to it. */
    public void updateBuyInLabel() {
        // For example, 3 rounds cost 75; buyIn is kept for startGame's check and for the URL.
        buyIn = 25 * roundsSpinner.getSelected();
        // The count always starts at 0, not at the previous value.
        buyInLabel.animateTo(0, buyIn, CountingLabel.CountStep.FIVE);
    }

    /** The free-game icon shows while the player has free games to spend on the buy-in. */
    public void updateFreeIcons() {
        // libGDX Preferences returns 0 for a missing key, which hides the icon.
        freeIcon.setVisible(KadiGame.prefs.getInteger("ke.co.zd.kadi.bonus.freegames") > 0);
    }

    /** The lobby socket's address: the kadi.lobby.url setting, else the game server's. */
    static HttpUrl.Builder lobbyUrl() {
        // Only the scheme, host and port of the setting are kept; any path in it is dropped, and
        // lobbygame becomes the only path segment.
        okhttp3.HttpUrl base = okhttp3.HttpUrl.get(System.getProperty("kadi.lobby.url", "http://203.0.113.10:8080"));
        return new HttpUrl.Builder().scheme(base.scheme()).host(base.host()).port(base.port()).addPathSegment("lobbygame");
    }

    HttpUrl.Builder buildGameUrl() {
        // Player details are read at this moment, so the coins and level sent are those in the
        // store when Start is pressed.
        PlatformServices.PlayerDetails player = KadiGame.store.getPlayerDetails();
        // Every value goes in as a string; isprivate is "1" when invite-only is checked and "0"
        // otherwise, and duration is the slider value cut to an int, for example "15".
        return lobbyUrl()
                .addQueryParameter("newsession", "yes")
                .addQueryParameter("name", player.name)
                .addQueryParameter("lvl", player.currLvl + "")
                .addQueryParameter("coins", player.koinCount + "")
                .addQueryParameter("crystals", player.krystalCount + "")
                .addQueryParameter("numrounds", roundsSpinner.getSelected() + "")
                .addQueryParameter("numplayers", playersSpinner.getSelected() + "")
                .addQueryParameter("buyin", buyIn + "")
                .addQueryParameter("isprivate", inviteOnlyOption.isChecked ? "1" : "0")
                .addQueryParameter("rules", ruleVariation.serialize())
                .addQueryParameter("duration", (int) durationSlider.value + "")
                .addQueryParameter("coinwon", MatchStats.getCoinsWon() + "")
                .addQueryParameter("rplayed", MatchStats.getRoundsPlayed() + "")
                .addQueryParameter("rwon", MatchStats.getRoundsWon() + "");
    }

    /**
     * Opens the lobby socket and shows the waiting room, if the player can pay the buy-in or has
     * a free game.
     */
    void startGame() {
        // The start is refused only when both checks fail: with a 75 buy-in, 50 coins plus one
        // free game passes, while 50 coins with no free games shows the notice and opens nothing.
        if (KadiGame.store.getPlayerDetails().koinCount < buyIn && KadiGame.prefs.getInteger("ke.co.zd.kadi.bonus.freegames") <= 0) {
            forwardToParent(NoticeBox.Orientation.RIGHT, stage, "You need " + buyIn + " coins to play this game", NoticeBox.Level.ERROR);
            return;
        }
        // The parent's back handling runs before the socket opens and before the waiting room is
        // added to the stage.
        parentScreen.onBackPressed();
        okhttp3.Request request = new okhttp3.Request.Builder().url(buildGameUrl().build()).build();
        // A new OkHttpClient is made for each start, and LobbySession receives this socket's
        // callbacks on OkHttp's own threads.
        okhttp3.WebSocket socket = new okhttp3.OkHttpClient().newWebSocket(request, new LobbySession());
        // Stored so that closed() can match this socket to the waiting room.
        waitingRoom.socket = socket;
        Group room = waitingRoom.build();
        stage.addActor(room);
        room.setPosition(0, 0);
    }

    /**
     * The lobby is full: the buy-in is paid, the waiting room closes and the game screen shows the
     * rules, then the first round's banner, and tells the server this player is ready.
     */
    void startMatch(LobbyGameState lobby) {
        PlatformServices.PlayerDetails player = KadiGame.store.getPlayerDetails();
        // A free game is spent before coins, even when the coins would cover the buy-in: 2 free
        // games become 1 and the coins stay as they were.
        int freeGames = KadiGame.prefs.getInteger("ke.co.zd.kadi.bonus.freegames");
        if (freeGames > 0) {
            KadiGame.prefs.putInteger("ke.co.zd.kadi.bonus.freegames", freeGames - 1);
            KadiGame.prefs.flush();
        } else {
            // The charge is the lobby's buyIn from the server message, not this screen's buyIn
            // field.
            player.koinCount -= lobby.buyIn;
            KadiGame.store.savePlayerDetails(player);
        }
        // leaving is set before the back call, in the same order closed() uses.
        waitingRoom.leaving = true;
        parentScreen.onBackPressed();

        gameScreen.lobby = lobby;
        // The socket passes to the game screen; with waitingRoom.socket set to null, a later close
        // goes to gameScreen.onSocketClosed and not to the waiting room.
        gameScreen.socket = waitingRoom.socket;
        waitingRoom.socket = null;
        gameScreen.loadRewards();
        // The first round's challenges start from nothing, as the next rounds' do.
        Challenges.resetRound();
        gameScreen.resultsScreen.lobby = lobby;
        // The rules are read back from the lobby, so the rules screen shows what the lobby carries
        // and not this screen's check boxes.
        RuleVariation rules = RuleVariation.parse(lobby.rules);
        gameScreen.rulesScreen.eliminationRule.setChecked(rules.isElimination);
        gameScreen.rulesScreen.bombRule.setChecked(rules.bombNiBomb);
        gameScreen.rulesScreen.kickbackRule.setChecked(rules.kickbackAsCounter);
        gameScreen.rulesScreen.cumulativeRule.setChecked(rules.cumulativePick);
        gameScreen.rulesScreen.limitedCumulativeRule.setChecked(rules.limitedCumulativePick);
        // The screen push and the timed steps run in the transition's callback: the rules show at
        // once, the round starts 5 seconds later, and the ready message is sent at 6 seconds.
        GameAssets.showTransition(stage, new GameAssets.Callback() {
            @Override
            public void run() {
                gameScreen.screenManager.pushScreen(gameScreen);
                gameScreen.stage.addAction(Actions.sequence(
                        Actions.run(new RoundScreen.ShowRulesTask(gameScreen)),
                        Actions.delay(5f),
                        Actions.run(new RoundScreen.StartRoundTask(gameScreen)),
                        Actions.delay(1f),
                        Actions.run(new RoundScreen.SendPlayerReadyTask(gameScreen))));
            }
        });
    }

    /** The game was already running: the game screen shows it as it stands. */
    void watchMatch(LobbyGameState lobby, final String state) {
        // This is the same socket handoff as startMatch, with no buy-in, rewards or challenge
        // reset; the spectate message itself is passed to the game screen after the push.
        waitingRoom.leaving = true;
        parentScreen.onBackPressed();
        gameScreen.lobby = lobby;
        gameScreen.socket = waitingRoom.socket;
        waitingRoom.socket = null;
        gameScreen.resultsScreen.lobby = lobby;
        GameAssets.showTransition(stage, new GameAssets.Callback() {
            @Override
            public void run() {
                gameScreen.screenManager.pushScreen(gameScreen);
                gameScreen.onSocketMessage(state);
            }
        });
    }

    /**
     * The lobby socket's messages: the waiting room follows the lobby until the match starts,
     * after which the game screen takes them. They are handled on the render thread.
     */
    final class LobbySession extends okhttp3.WebSocketListener {
        @Override
        public void onMessage(okhttp3.WebSocket webSocket, final String text) {
            // Every message is parsed as a LobbyGameState only to read its flag; the game screen
            // and watchMatch receive the raw text.
            final LobbyGameState lobby = context.gson.fromJson(text, LobbyGameState.class);
            final String flag = lobby.getFlagName();
            // A lobby update that arrives while gameOngoing is true matches none of the branches
            // below, so it falls through to the game screen.
            if (flag.equals(MpGameScreen.GameFlag.FLAG_LOBBY_UPDATE.text) && !lobby.gameOngoing) {
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        waitingRoom.updateGame(lobby);
                    }
                });
            } else if (flag.equals(MpGameScreen.GameFlag.FLAG_GAME_START.text)) {
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        startMatch(lobby);
                    }
                });
            } else if (flag.equals(MpGameScreen.GameFlag.FLAG_SPECTATE.text)) {
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        watchMatch(lobby, text);
                    }
                });
            } else {
                // Any other flag goes to the game screen as raw text.
                gameScreen.onSocketMessage(text);
            }
        }

        @Override
        public void onClosing(okhttp3.WebSocket webSocket, int code, String reason) {
            // The close is echoed back with the server's code and reason before the screens are
            // told.
            webSocket.close(code, reason);
            closed(webSocket, "The game was closed: " + reason);
        }

        @Override
        public void onFailure(okhttp3.WebSocket webSocket, Throwable t, okhttp3.Response response) {
            // The exception and the response are not read; the player sees a fixed message.
            closed(webSocket, "Could not reach the game server");
        }

        /** The server closed the socket: the waiting room or the game it serves ends. */
        private void closed(final okhttp3.WebSocket webSocket, final String message) {
            // Posted to the render thread because it changes screens and the stage.
            Gdx.app.postRunnable(new Runnable() {
                @Override
                public void run() {
                    // Identity decides the owner: before the handoff the waiting room backs out
                    // with an error notice, after it the game screen handles the close, and a
                    // socket held by neither is ignored.
                    if (waitingRoom.socket != null && waitingRoom.socket == webSocket) {
                        waitingRoom.socket = null;
                        waitingRoom.leaving = true;
                        parentScreen.onBackPressed();
                        forwardToParent(NoticeBox.Orientation.RIGHT, stage, message, NoticeBox.Level.ERROR);
                    } else if (gameScreen.socket != null && gameScreen.socket == webSocket) {
                        gameScreen.onSocketClosed(message);
                    }
                }
            });
        }
    }

    @Override
    public boolean dismiss() {
        // root and rootTable are both cleared and removed only once the out animation ends, while
        // true is returned at once.
        animateOut(rootTable, new Runnable() {
            @Override
            public void run() {
                root.clear();
                root.remove();
                rootTable.clear();
                rootTable.remove();
            }
        });
        return true;
    }
}
