/*
 * Shows the lobby of online games and lets the player refresh, create, join or filter games and
 * open the challenges panel. The constructor builds every widget, sub-panel and listener once, and
 * buildContent() lays them out in a three-column root table, starts the slide-in animations and
 * calls refreshGames(). refreshGames() puts a loading row in gamesTable, fetches lobbies through
 * ApiAdapter, filters them with SearchFilterScreen's current filter and replaces the loading row
 * with one tappable row per public lobby or with a message label. A tapped row goes to showGame(),
 * which copies the lobby's settings into JoinGameScreen before building it. dismiss() stops the
 * animations and the tooltip timer and returns to the main menu.
 */
package ke.co.zd.kadi.production.screens;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import ke.co.kadi.core.KadiGame;
import ke.co.zd.kadi.assets.GameAssets;
import ke.co.zd.kadi.production.api.ApiAdapter;
import ke.co.zd.kadi.production.model.LobbyGameState;
import ke.co.zd.kadi.production.response.BaseResponse;
import ke.co.zd.kadi.production.response.DataListResponse;
import ke.co.zd.kadi.production.card.CountingLabel;
import ke.co.zd.kadi.production.card.NoticeBox;
import ke.co.zd.kadi.production.effects.LoadingPopup;
import ke.co.zd.kadi.production.event.DismissEvent;
import ke.co.zd.kadi.production.event.FinishEvent;
import ke.co.zd.kadi.production.game.RuleVariation;
import ke.co.zd.kadi.production.listeners.NetworkCallbacks;
import ke.co.zd.kadi.production.mainmenu.BaseScreen;
import ke.co.zd.kadi.production.mainmenu.MainMenuScreen;
import ke.co.zd.kadi.production.mainmenu.RoundScreen;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.utils.Timer;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Colors;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.Value;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.utils.Align;

public class GameListScreen extends BaseMenu {
    private static final String LOG_TAG = "r";

    private MainMenuScreen mainMenu;
    private Skin menuSkin;

    private GameSetupScreen setupScreen;
    private JoinGameScreen joinScreen;
    private GiftRevealScreen headerPanel;
    private SearchFilterScreen searchFilter;
    private ChallengesPanel challengesPanel;
    private ArrowTooltip tooltip;
    private LoadingPopup heartWidget;

    private final float buttonSize = 80;
    private ApiAdapter api;
    private boolean loading = false;
    /**
     * Format string with one %d, filled with the response status code in onErrorCode(); the
     * bracketed colour names are markup tags, so each part of the message gets its own colour.
     */
    private final String errorMessage = "[RED]Oops! Something went wrong. (Error Code %d) \n\n[WHITE]Please check your internet connection and\n[CYAN]tap here to retry.";
    private Table rootTable, gamesTable, headerTable;
    private Table buttonRowTop, buttonRowBottom, overlayTable;
    private Button leaderboardButton, createButton, refreshButton, challengesButton;
    private Label tokenCountLabel;
    private ClickListener challengesListener;
    private ScrollPane scrollPane;
    private Label noGamesLabel, noFilterResultsLabel;
    private Label hostHintLabel, errorLabel;
    private Label.LabelStyle labelStyle;
    private Timer.Task tokenHintTask;
    /**
     * Used only for the label's first text, "0/6"; updateTokenCount() later replaces it with the
     * count alone.
     */
    private String countFormat = "%d/%d";

    private DataListResponse lastResult;

    /**
     * Fractions of the table width for the three text columns, shared by the header and by every
     * game row so the columns line up. Together they take 85%, which leaves room for the status
     * icon cell in each row.
     */
    private final float hostColumnWidth = 0.45f, playersColumnWidth = 0.2f, roundsColumnWidth = 0.2f;

    /**
     * Builds every widget once, so later calls to buildContent() only re-arrange and re-animate
     * them. Panels that are opened from this screen share the same stage and parentScreen.
     */
    public GameListScreen(final GameAssets context, final MainMenuScreen mainMenu, final Skin menuSkin, final Stage stage, final RoundScreen roundScreen, final TopBar topBar) {
        super(context, stage, mainMenu);
        this.mainMenu = mainMenu;

        loadStyles(skin);

        this.labelStyle = new Label.LabelStyle(context.assets.labelFont, null);
        heartWidget = context.loadingPopup;

        overlayTable = new Table();

        this.menuSkin = menuSkin;
        this.api = new ApiAdapter();
        // The setup and join screens get the same roundScreen and topBar. Each is built on demand
        // when its button or row is tapped.
        this.setupScreen = new GameSetupScreen(context, menuSkin, stage, parentScreen, roundScreen, topBar);
        this.joinScreen = new JoinGameScreen(context, menuSkin, stage, parentScreen, roundScreen, topBar);
        this.headerPanel = new GiftRevealScreen(context, stage, parentScreen, true);
        this.searchFilter = new SearchFilterScreen(context, stage, parentScreen);

        rootTable = new Table();

        gamesTable = new Table();
        gamesTable.debug();

        headerTable = new Table();
        headerTable.left();
        headerTable.padTop(7f).padBottom(7f).padLeft(7f);
        headerTable.background(this.context.backgroundSkin.getDrawable("bg_black"));
        headerTable.row().left();
        // Header cells are sized as a percentage of headerTable itself, while row cells use
        // gamesTable, so the two widths only match while both tables are laid out at the same
        // width.
        headerTable.add(new Label("Hosted By", labelStyle)).width(Value.percentWidth(hostColumnWidth, headerTable));
        headerTable.add(new Label("Players", labelStyle)).width(Value.percentWidth(playersColumnWidth, headerTable));
        headerTable.add(new Label("# of Rounds", labelStyle)).width(Value.percentWidth(roundsColumnWidth, headerTable));
        headerTable.pack();

        buttonRowTop = new Table().padRight(20f);
        buttonRowTop.background(this.context.backgroundSkin.getDrawable("bg_black_transparent"));
        buttonRowBottom = new Table().padLeft(20f);
        buttonRowBottom.background(this.context.backgroundSkin.getDrawable("bg_black_transparent"));
        leaderboardButton = new Button(menuSkin.getDrawable("btn_leaderboards2_up"), menuSkin.getDrawable("btn_leaderboards2_down"));
        createButton = new Button(menuSkin.getDrawable("btn_lobby_create_up"), menuSkin.getDrawable("btn_lobby_create_down"));
        refreshButton = new Button(menuSkin.getDrawable("btn_refresh_up"), menuSkin.getDrawable("btn_refresh_down"));
        challengesButton = new Button(menuSkin.getDrawable("btn_challenges_up"), menuSkin.getDrawable("btn_challenges_down"));

        final Image icon = new Image(menuSkin.getRegion("challenge_token"));
        // Starts as "0/6" until the first updateTokenCount() call, which refreshGames() makes.
        tokenCountLabel = new Label(String.format(Locale.US, countFormat, 0, 6), this.smallStyle);
        tokenCountLabel.setAlignment(Align.center);

        // The challenges button holds the token icon over the count, so it lays out as a small
        // table with an image row and a label row.
        challengesButton.add(icon).width(25).height(25).spaceRight(5);
        challengesButton.row();
        challengesButton.add(tokenCountLabel);

        // add the create and refresh buttons
        buttonRowTop.row().pad(10f).width(buttonSize - 10f).height(buttonSize - 10f);
        // Each row() call sets defaults for the cells that follow, so the create and refresh
        // buttons get a 70x70 size (buttonSize minus 10) and 10 of padding.
        buttonRowTop.add(createButton);
        buttonRowTop.row().pad(10f).width(buttonSize - 10f).height(buttonSize - 10f);
        buttonRowTop.add(refreshButton).right();
        buttonRowTop.pack();

        buttonRowBottom.add(challengesButton).width(buttonSize).height(buttonSize);

        // A manual refresh always starts a new fetch, even if one is already running. The last
        // callback to arrive decides what gamesTable shows.
        refreshButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent actorEvent, float x, float y) {
                KadiGame.playSound(KadiGame.SoundId.LATCH);
                refreshGames();
            }
        });

        createButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                KadiGame.playSound(KadiGame.SoundId.LATCH);
                // Stops the token hint from appearing over the setup panel.
                tokenHintTask.cancel();

                Group setupBox = setupScreen.build();
                GameListScreen.this.stage.addActor(setupBox);

                // parentScreen is assigned after build(), so build() runs with whatever value
                // setupScreen already holds, and the assignment only affects later use.
                setupScreen.parentScreen = parentScreen;
            }
        });

        // This button opens the search filter panel, not a leaderboard.
        leaderboardButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                KadiGame.playSound(KadiGame.SoundId.LATCH);
                Group filterBox = searchFilter.build();
                GameListScreen.this.stage.addActor(filterBox);
            }
        });

        // Kept in a field, unlike the other listeners, so the same instance can be referred to
        // after it is added.
        challengesListener = new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                KadiGame.playSound(KadiGame.SoundId.LATCH);
                tokenHintTask.cancel();
                tooltip.dismiss();
                Group challengesPage = challengesPanel.build();
                GameListScreen.this.stage.addActor(challengesPage);
            }
        };

        challengesButton.addListener(challengesListener);

        // scroll pane style for the game table that will hold all the games we will be showing.
        final ScrollPane.ScrollPaneStyle tableStyle = new ScrollPane.ScrollPaneStyle();
        tableStyle.vScrollKnob = this.context.backgroundSkin.getDrawable("bg_black_transparent");
        tableStyle.background = this.context.backgroundSkin.getDrawable("bg_gray");
        scrollPane = new ScrollPane(gamesTable, tableStyle);
        // Vertical scrolling only: the rows take their width from gamesTable and never scroll
        // sideways.
        scrollPane.setScrollingDisabled(true, false);

        String noGamesText = "[WHITE]There are no Public games right now :(\n\n[CYAN]How do I host my own game?";
        this.noGamesLabel = new Label(noGamesText, this.smallStyle);
        this.noGamesLabel.setWrap();
        this.noGamesLabel.setAlignment(Align.center);

        String noFilterResultsText = "[WHITE]No games found with that [ORANGE]filter []:(\nPlease adjust your []Search settings []or\nhost your own game.";
        this.noFilterResultsLabel = new Label(noFilterResultsText, this.smallStyle);
        this.noFilterResultsLabel.setWrap();
        this.noFilterResultsLabel.setAlignment(Align.center);

        // Tapping the empty-lobby message points the tooltip at the create button instead of
        // opening anything.
        this.noGamesLabel.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent actorEvent, float x, float y) {
                KadiGame.playSound(KadiGame.SoundId.LATCH);
                tooltip.setText("[WHITE]Press the [GREEN]`+` []button to set up a new game.")
                        .showOn(createButton, 16, ArrowTooltip.bubbleScale);
            }
        });

        // Built with code 0 as a placeholder and rewritten with the real status code each time
        // onErrorCode() runs.
        this.errorLabel = new Label(String.format(Locale.US, errorMessage, 0), this.bodyStyle);
        this.errorLabel.setWrap();
        this.errorLabel.setAlignment(Align.center);
        // Tapping the error message retries the same fetch that the refresh button runs.
        this.errorLabel.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent actorEvent, float x, float y) {
                KadiGame.playSound(KadiGame.SoundId.LATCH);
                refreshGames();
            }
        });

        this.hostHintLabel = new Label("[CYAN]How do I host my own game?", this.smallStyle);
        this.hostHintLabel.setWrap();
        this.hostHintLabel.setAlignment(Align.center);
        // Same tooltip as the empty-lobby label. This label appears under short lists so players
        // can still find the hint.
        this.hostHintLabel.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent actorEvent, float x, float y) {
                KadiGame.playSound(KadiGame.SoundId.LATCH);
                tooltip.setText("[WHITE]Press the [GREEN]`+` []button to set up a new game.")
                        .showOn(createButton, 16, ArrowTooltip.bubbleScale);
            }
        });

        // The listeners above read challengesPanel, tooltip and tokenHintTask when tapped, not
        // when created. They only need to exist by the first tap, which is why they can be created
        // this late.
        this.challengesPanel = new ChallengesPanel(this.context, this.stage, parentScreen);
        tooltip = new ArrowTooltip(context, stage, parentScreen);
        // The handlers get this screen as their target, so dismiss and finish events sent through
        // the event manager reach it.
        context.eventManager.register(new DismissEvent.DismissEventHandler(this));
        context.eventManager.register(new FinishEvent.FinishEventHandler(this));

        // Points the tooltip at the challenges button. Opening the create, join or challenges
        // panel and leaving the screen each call tokenHintTask.cancel() first.
        this.tokenHintTask = new Timer.Task() {
            @Override
            public void run() {
                tooltip
                        .setText("[WHITE]Redeem your [CHALLENGE_PURPLE]Tokens []now to get a [GOLD]Free Gift!")
                        .showOn(challengesButton, 2, 5f);
            }
        };
    }

    /**
     * Rebuilds rootTable from scratch each time it is shown: the header sits in the middle top
     * cell, the two button columns are placed either side of the scroll pane, and the filter
     * panel's content goes below it. Null cells keep the side columns empty on the first and last
     * rows.
     */
    @Override
    public final Table buildContent() {
        super.buildContent();

        // reset() removes the earlier cells and their settings, so repeated calls do not append a
        // second copy of the layout.
        rootTable.reset();
        rootTable.row().pad(0f);
        rootTable.add(null);
        rootTable.add(headerTable).expandX();
        rootTable.add(null);
        // The fetch is started before the scroll pane is added. The callback only changes
        // gamesTable, so the order only decides how early the loading row appears.
        refreshGames();
        rootTable.row();
        // The negative pads let the side button columns overlap the scroll pane by 10 units at its
        // edges.
        rootTable.add(buttonRowTop).padBottom(-10f);
        rootTable.add(scrollPane).expand();
        rootTable.add(buttonRowBottom).padTop(-10f);
        gamesTable.setWidth(scrollPane.width);
        rootTable.row();
        rootTable.add(null);
        rootTable.add(searchFilter.buildContent()).expandX();
        rootTable.add(null);
        rootTable.pack();

        scrollPane.toFront();
        // Clears earlier animation actions so that showing the screen again does not run two sets
        // of moves at the same time.
        buttonRowTop.clearActions();
        buttonRowBottom.clearActions();
        overlayTable.clearActions();

        // Each side column starts see-through. After half a second it jumps 60 units outward, then
        // slides 60 back over 0.55 s while fading in over 0.4 s, so it ends where the layout put
        // it. The top-row column enters from the right, the bottom-row column from the left.
        buttonRowTop.setColor(Colors.get("CLEAR"));
        buttonRowTop.addAction(
                Actions.sequence(
                        Actions.delay(0.5f),
                        Actions.moveBy(60, 0, 0, null),
                        Actions.parallel(Actions.moveBy(-60, 0, 0.55f, Interpolation.pow3), Actions.alpha(1f, 0.4f))
                )
        );

        buttonRowBottom.setColor(Colors.get("CLEAR"));
        buttonRowBottom.addAction(
                Actions.sequence(
                        Actions.delay(0.5f),
                        Actions.moveBy(-60, 0, 0, null),
                        Actions.parallel(Actions.moveBy(60, 0, 0.55f, Interpolation.pow3), Actions.alpha(1f, 0.4f))
                )
        );

        overlayTable.clearActions();
        // The overlay uses the same pattern vertically: it drops by three quarters of its
        // preferred height and rises back, ending at its laid-out position.
        overlayTable.setColor(Colors.get("CLEAR"));
        overlayTable.addAction(
                Actions.sequence(
                        Actions.delay(0.5f),
                        Actions.moveBy(0, -overlayTable.getPrefHeight() * 0.75f, 0, null),
                        Actions.parallel(Actions.moveBy(0, overlayTable.getPrefHeight() * 0.75f, 0.55f, Interpolation.pow3), Actions.alpha(1f, 0.4f))
                )
        );

        return rootTable;
    }

    /**
     * Showing the screen and building its content are the same step here, so every build() re-runs
     * the layout, the animations and a refresh.
     */
    @Override
    public final Group build() {
        return buildContent();
    }

    /**
     * Refreshes the token count, then replaces the list with a loading row until the fetch
     * answers. Every callback path clears gamesTable before adding its result, so the loading row
     * never stays next to results or errors.
     */
    public final void refreshGames() {
        this.updateTokenCount();
        this.gamesTable.clear();
        gamesTable.align = 1;
        // align = 1 is the center alignment value, used for every single-message state of the
        // table.
        gamesTable.add(heartWidget.createInlineTable("Refreshing...")).fillX();

        // loading is cleared only in onCallFinished(). onThrowable calls onCallFinished() before it reports the
        // error.
        this.loading = true;
        // The callback is given parentScreen and stage, so the shared ApiCallback logic can act on
        // this screen.
        this.api.fetchLobbies(new ApiAdapter.ApiCallback(this.parentScreen, this.stage) {

            @Override
            public void onSuccess(BaseResponse response) {
                // The cast assumes fetchLobbies only answers with a DataListResponse.
                // super.onSuccess() runs before the table is changed.
                final DataListResponse dataResponse = (DataListResponse) response;
                super.onSuccess(dataResponse);

                // The unfiltered response is kept in lastResult, not the filtered list.
                lastResult = dataResponse;
                gamesTable.clear();

                // Both a null response and an empty list show the no-games message in the else
                // branch.
                if (dataResponse != null && dataResponse.saves.size() > 0) {
                    // apply the filters
                    // should be applied here before we add them to the table
                    List<LobbyGameState> filteredGames = new ArrayList<LobbyGameState>();

                    // The filter's rule flags are built into one RuleVariation before the loop, so
                    // each lobby needs only one equals() call against its parsed rules.
                    RuleVariation ruleVariation = new RuleVariation(searchFilter.filter.isBombNiBomb,
                            searchFilter.filter.isCumulativePick, searchFilter.filter.isLimitedCumulativePick,
                            searchFilter.filter.isKickbackCounter, searchFilter.filter.isElimination);

                    for (int i = 0; i < dataResponse.saves.size(); i++) {
                        final LobbyGameState lobby = dataResponse.saves.get(i);
                        // An empty hostName turns the name check off. Otherwise the match is exact
                        // and case-sensitive.
                        boolean passesNameCheck = !searchFilter.filter.hostName.equals("") ? searchFilter.filter.hostName.equals(lobby.host) : true;
                        // -1 turns each numeric check off. Otherwise the filter value is a
                        // maximum. For example, a player filter of 4 keeps a 3-player lobby and
                        // drops a 6-player one. Rounds and buy-in work the same way.
                        boolean passesPlayersCheck = searchFilter.filter.noOfPlayers != -1 ? (searchFilter.filter.noOfPlayers >= lobby.playerCount) : true;
                        boolean passesRoundsCheck = searchFilter.filter.noOfRounds != -1 ? (searchFilter.filter.noOfRounds >= lobby.rounds) : true;
                        boolean passesBuyInCheck = searchFilter.filter.maxBuyIn != -1 ? (searchFilter.filter.maxBuyIn >= lobby.buyIn) : true;

                        // Rules are parsed for every lobby, even when useRules is off and the
                        // result is ignored.
                        RuleVariation ruleVariationFromLobby = RuleVariation.parse(lobby.rules);
                        // With useRules on, all five rule flags must match exactly. A lobby that
                        // has extra rules enabled fails the check.
                        boolean passesRuleCheck = searchFilter.filter.useRules ? ruleVariation.equals(ruleVariationFromLobby) : true;

                        boolean shouldAdd =
                                passesNameCheck
                                && passesPlayersCheck
                                && passesRoundsCheck
                                && passesBuyInCheck
                                && passesRuleCheck;

                        if (shouldAdd) {
                            filteredGames.add(lobby);
                        }
                    }

                    // Shows the filter message when no lobby passes, so the player can tell "no
                    // games at all" apart from "filtered out".
                    if (filteredGames.size() <= 0) {
                        gamesTable.align = 1;
                        gamesTable.add(noFilterResultsLabel).expandX();
                        return;
                    }

                    gamesTable.debug();
                    boolean gamesAdded = false;

                    // Private lobbies pass the filter and count in filteredGames, but no row is
                    // built for them here.
                    for (int i = 0; i < filteredGames.size(); i++) {
                        final LobbyGameState lobby = filteredGames.get(i);

                        if (!lobby.isPrivate) {
                            final Table gameRow = new Table(); // new container for each row
                            gameRow.left();
                            // Stripe colour follows the index in filteredGames. Private lobbies
                            // also take up an index, so two visible rows next to each other can
                            // get the same colour.
                            if (i % 2 == 0) {
                                gameRow.background(context.backgroundSkin.getDrawable("bg_light_brown"));
                            } else {
                                gameRow.background(context.backgroundSkin.getDrawable("bg_dark_orange"));
                            }

                            final Label hostLabel = new Label(lobby.host, smallStyle); // label to show the host name
                            final Label playersLabel = new Label(lobby.players.size() + "/" + lobby.playerCount, smallStyle);
                            final Label roundsLabel = new Label("" + lobby.rounds, smallStyle);

                            gameRow.pad(10f, 5f, 10f, 5f);
                            gameRow.row();
                            gameRow.add(hostLabel).width(Value.percentWidth(hostColumnWidth, gamesTable)).left();
                            gameRow.add(playersLabel).width(Value.percentWidth(playersColumnWidth, gamesTable)).left();
                            gameRow.add(roundsLabel).width(Value.percentWidth(roundsColumnWidth, gamesTable)).left();

                            // A lobby is marked with the played icon when its game is running or
                            // its seats are full, for example 4 of 4 players. This is the opposite
                            // of the test in showGame(), so marked rows give the "already started"
                            // notice when tapped.
                            if (lobby.gameOngoing || lobby.players.size() >= lobby.playerCount) {
                                gameRow.add(new Image(menuSkin.getRegion("icon_gplayed"))).right().width(30f).height(30f).center();
                            } else {
                                // An empty cell the same size as the icon keeps the columns of
                                // open and full rows lined up.
                                gameRow.add().right().width(30f).height(30f).center();
                            }

                            gameRow.pack();

                            gamesTable.row().pad(5f);
                            // Each row is its own table inside one cell of gamesTable, with a
                            // fixed height of 50 and the full width.
                            gamesTable.add(gameRow).expandX().height(50f);

                            // lobby is final inside the loop, so each listener keeps the lobby of
                            // its own row.
                            gameRow.addListener(new ClickListener() {
                                @Override
                                public void clicked(InputEvent actorEvent, float x, float y) {
                                    KadiGame.playSound(KadiGame.SoundId.LATCH);
                                    showGame(lobby);
                                }
                            });

                            gamesAdded = true;
                        }
                    }

                    // Reached when every filtered lobby was private, so nothing visible was added.
                    if (!gamesAdded) {
                        gamesTable.align = 1;
                        gamesTable.add(noGamesLabel).expandX();
                        return;
                    }

                    // The hint is added under short lists. The count includes private lobbies, so
                    // 3 filtered games with 1 private still shows it.
                    if (filteredGames.size() < 8) {
                        gamesTable.row().spaceTop(30f);
                        gamesTable.add(hostHintLabel).expandX();
                    }
                } else {
                    gamesTable.align = 1;
                    gamesTable.add(noGamesLabel).expandX();
                }
            }

            // Clears the loading flag after the shared call-finished work in the super class.
            @Override
            public void onCallFinished() {
                super.onCallFinished();
                loading = false;
            }

            @Override
            public void onThrowable(final Throwable error) {
                // onCallFinished() runs first so loading is cleared before the error label replaces the
                // table contents.
                onCallFinished();
                onErrorCode(NetworkCallbacks.ResponseStatus.CALL_FAILED);
                super.logFailure();
            }

            @Override
            public void logFailure() {
                super.logFailure();
            }

            // Replaces whatever gamesTable holds, whether the loading row or an earlier list, with
            // the tappable error message for this status.
            @Override
            public void onErrorCode(final NetworkCallbacks.ResponseStatus status) {
                BaseScreen.logDebug(LOG_TAG, "error making call, code=" + status);

                gamesTable.clear();
                gamesTable.align = 1;

                // For example, a status whose code is 500 shows "(Error Code 500)" in the message.
                errorLabel.setText(String.format(Locale.US, GameListScreen.this.errorMessage, status.code));
                gamesTable.add(errorLabel).expandX();
            }
        });
    }

    /**
     * Joins only when the game has not started and a seat is free. For example, 2 of 4 players
     * goes to the join form and 4 of 4 shows the notice.
     */
    public final void showGame(final LobbyGameState room) {
        // Every field of the join form is filled before build(), so the built panel shows this
        // lobby's settings rather than an earlier one's.
        if (!room.gameOngoing && room.players.size() < room.playerCount) {
            this.joinScreen.room = room;
            this.joinScreen.buyIn = room.buyIn;
            this.joinScreen.playersSpinner.setItems(room.playerCount);
            this.joinScreen.roundsSpinner.setItems(room.rounds);
            this.joinScreen.durationSlider.setValue(room.duration);
            this.joinScreen.durationLabel.setText(String.format(Locale.US, this.joinScreen.durationFormat, room.duration));
            this.joinScreen.inviteOnlyOption.setChecked(room.isPrivate);
            // The rules string is parsed once, and the five rule checkboxes are set from the
            // result.
            this.joinScreen.ruleVariation = RuleVariation.parse(room.rules);

            this.joinScreen.bombOption.setChecked(this.joinScreen.ruleVariation.bombNiBomb);
            this.joinScreen.kickbackOption.setChecked(this.joinScreen.ruleVariation.kickbackAsCounter);
            this.joinScreen.cumulativeOption.setChecked(this.joinScreen.ruleVariation.cumulativePick);
            this.joinScreen.limitedCumulativeOption.setChecked(this.joinScreen.ruleVariation.limitedCumulativePick);
            this.joinScreen.eliminationOption.setChecked(this.joinScreen.ruleVariation.isElimination);

            // The buy-in label counts up from 0 to the lobby's buy-in in steps of ten.
            this.joinScreen.buyInLabel.animateTo(0, this.joinScreen.buyIn, CountingLabel.CountStep.TEN);

            // The join panel is placed at the stage origin on top of the list.
            Group actor = this.joinScreen.build();
            actor.setPosition(0, 0);

            stage.addActor(actor);

            tokenHintTask.cancel(); // remove this if set
            tooltip.dismiss();
        } else {
            // Full or running games never open the join form. A notice is sent to the parent
            // screen instead.
            forwardToParent(NoticeBox.Orientation.RIGHT, stage, "Sorry, that game has already started!", NoticeBox.Level.ERROR);
        }
    }

    /**
     * Reads the stored token total, writes it to the button label and passes the update on to the
     * challenges panel.
     */
    public final void updateTokenCount() {
        // If the key has never been stored, libGDX Preferences return 0, so a new player sees 0.
        final int tokenCount = KadiGame.prefs.getInteger("ke.co.zd.kadi.challenges.totaltokenscollected");
        tokenCountLabel.setText(String.format(Locale.US, "%d", tokenCount));
        // pack() fits the button to the new text, then the fixed size is set again so a longer
        // count does not change the button's size.
        challengesButton.pack();
        challengesButton.setWidth(buttonSize);
        challengesButton.setHeight(buttonSize);

        // Five or more tokens turn the count gold. For example, 5 is gold and 4 is white.
        if (tokenCount >= 5) {
            tokenCountLabel.setColor(Color.GOLD);
        } else {
            tokenCountLabel.setColor(Color.WHITE);
        }

        // Relies on challengesPanel, which the constructor creates near its end. This method is
        // only reached through refreshGames(), after construction.
        challengesPanel.updateTokenCount();
    }

    /**
     * Stops running animations and the hint timer before leaving, so none of them act on the
     * screen after it is gone. Always returns true.
     */
    @Override
    public final boolean dismiss() {
        this.buttonRowTop.clearActions();
        this.buttonRowBottom.clearActions();
        this.overlayTable.clearActions();

        tokenHintTask.cancel(); // remove this if set
        tooltip.dismiss();
        // Leaving this screen always goes back to the main menu state.
        this.mainMenu.transitionTo(MainMenuScreen.ScreenState.MAIN_MENU);
        return true;
    }

}
