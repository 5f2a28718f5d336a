/*
 * Drives a multi-round match on top of MpGameScreen. Each advance to the next round updates
 * lobby.currentRound and shows an animated banner; three seconds later it sends a game-reset turn.
 * After a round, setRoundOutcome picks how the results screen may close. showResults fills the
 * score table and works out coin, token and XP rewards, adding them to totals and to the stored
 * lifetime coins. It reads the table filled by loadRewards, so lobby must be set and loadRewards
 * run first.
 */
package ke.co.zd.kadi.production.mainmenu;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.Timer;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

import java.util.Arrays;
import java.util.Locale;

import ke.co.kadi.core.KadiGame;
import ke.co.zd.kadi.assets.GameAssets;
import ke.co.zd.kadi.production.card.NoticeBox;
import ke.co.zd.kadi.production.challenges.ChallengeManager;
import ke.co.zd.kadi.production.challenges.Challenges;
import ke.co.zd.kadi.production.model.GameState;
import ke.co.zd.kadi.production.model.LobbyGameState;
import ke.co.zd.kadi.production.model.PlayerPoints;
import ke.co.zd.kadi.production.model.Turn;
import ke.co.zd.kadi.production.stats.MatchStats;
import ke.co.zd.kadi.production.screens.RoundResultsScreen;
import ke.co.zd.kadi.production.screens.RulesScreen;
import com.badlogic.gdx.scenes.scene2d.Group;

public final class RoundScreen extends MpGameScreen {
    /**
     * Holds the current round and the round count; it must be set before the banner, reward,
     * outcome or advance methods run.
     */
    public LobbyGameState lobby;
    private Label roundLabel;
    /**
     * Outer index is the finishing position (0 = first). Each entry is an array indexed by round
     * number minus one, as read in showResults. loadRewards replaces the whole table.
     */
    private Array<int[]> rewards = new Array<>(6);

    public RoundScreen(ScreenManager manager, SpriteBatch hudBatch) {
        super(manager, hudBatch);
        // Built here so ShowRulesTask and StartRoundTask can later attach and animate
        // its root on this stage.
        this.rulesScreen = new RulesScreen(this.context, this.stage, this);
    }

    /**
     * roundLabel is created here, so showRoundBanner can only run after onCreate.
     */
    @Override
    public final void onCreate() {
        super.onCreate();
        Label.LabelStyle bannerStyle = new Label.LabelStyle();
        bannerStyle.font = this.context.fonts.banner;
        this.roundLabel = new Label("", bannerStyle);
        this.challengeManager = new ChallengeManager(this.context, this.stage, this);
    }

    /**
     * Text reads like "Round 2 of 5". clearActions drops any banner still animating, and the label
     * starts transparent, centred at y = 10. It fades in over 0.4 s while rising to the screen
     * centre in 1.1 s, then waits 2 s. It then fades out over 0.4 s while moving to 1.2 times the
     * world height in 1.0 s, and removes itself, about 4.1 s in all. With an 800-wide world and a
     * 200-wide label, x stays at 300.
     */
    final void showRoundBanner() {
        this.roundLabel.setText(String.format(Locale.US, "Round %d of %d", this.lobby.currentRound, this.lobby.rounds));
        this.roundLabel.debug();
        this.roundLabel.clearActions();
        this.roundLabel.setAlpha(0.0F);
        this.roundLabel.setPosition(this.stage.viewport.worldWidth / 2.0F - this.roundLabel.width / 2.0F, 10.0F);
        Action bannerAction = Actions.sequence(Actions.parallel(Actions.alpha(1.0F, 0.4F), Actions.moveTo(this.stage.viewport.worldWidth / 2.0F - this.roundLabel.width / 2.0F, this.stage.viewport.worldHeight / 2.0F - this.roundLabel.height / 2.0F, 1.1F, Interpolation.swingOut)), Actions.delay(2.0F), Actions.parallel(Actions.alpha(0.0F, 0.4F), Actions.moveTo(this.stage.viewport.worldWidth / 2.0F - this.roundLabel.width / 2.0F, this.stage.viewport.worldHeight * 1.2F, 1.0F, Interpolation.swingIn)), Actions.removeActor());
        this.roundLabel.addAction(bannerAction);
        // Added again on every call because the sequence ends with removeActor.
        this.stage.addActor(this.roundLabel);
    }

    @Override
    protected final void dealRound(GameState state) {
        super.dealRound(state);
        // Each state passed to dealRound here counts as one played round in the totals, after the
        // superclass has handled it.
        totals.roundsPlayed++;
    }

    @Override
    final void setRoundOutcome(RoundResultsScreen resultsScreen) {
        // In elimination mode one player goes out this round, so the count used below drops by
        // one: 3 players gives 2 and the round is survived, while 2 players gives 1 and
        // ExitTooFewPlayers.
        int playersRemaining = this.players.size;
        if (this.gameRules.rules.isElimination) {
            playersRemaining = playersRemaining - 1;
        }
        // Order matters: the last round wins over the local player being eliminated, which wins
        // over too few players. eliminatedPlayerName must not be null here.
        if (this.lobby.currentRound == this.lobby.rounds) {
            resultsScreen.outcome = RoundResultsScreen.RoundOutcome.ExitRoundsFinished;
        } else if (resultsScreen.eliminatedPlayerName.equals(KadiGame.store.getPlayerDetails().name)) {
            resultsScreen.outcome = RoundResultsScreen.RoundOutcome.ExitEliminated;
        } else if (playersRemaining < 2) {
            resultsScreen.outcome = RoundResultsScreen.RoundOutcome.ExitTooFewPlayers;
        } else {
            resultsScreen.outcome = RoundResultsScreen.RoundOutcome.SurvivedRound;
        }
        // The check reads the live players list, so it sees players who left after the outcome
        // above was set. It refreshes the rematch button and allows closing when the match is won
        // and all rounds are done. Under two players it switches to ExitTooFewPlayers and blocks
        // closing. Otherwise it calls sendElimDone when leaving, then allows closing.
        resultsScreen.leaveCheck = new RoundResultsScreen.RoundCloseCheck() {
            @Override
            public final boolean check(RoundResultsScreen resultsScreen) {
                resultsScreen.updateRematchButton(RoundScreen.this.players.size);
                if (RoundScreen.this.gameWon && resultsScreen.outcome.equals(RoundResultsScreen.RoundOutcome.ExitRoundsFinished)) {
                    return true;
                }
                if (RoundScreen.this.players.size < 2) {
                    resultsScreen.outcome = RoundResultsScreen.RoundOutcome.ExitTooFewPlayers;
                    resultsScreen.layoutButtons();
                    return false;
                }
                if (resultsScreen.leaving) {
                    resultsScreen.sendElimDone();
                }
                return true;
            }
        };
    }

    @Override
    final void showResults(PlayerPoints playerPoints, int noOfPlayers) {
        // playerPos is the local player's index in playerPoints.players; it stays 0 when the name
        // is not found.
        String currentPlayerName = KadiGame.store.getPlayerDetails().name;
        int playerPos = 0;
        for (int i = 0; i < playerPoints.players.size(); i++) {
            if (playerPoints.players.get(i).name.equals(currentPlayerName)) {
                playerPos = i;
                break;
            }
        }
        resultsScreen.scorePanel.clear();
        resultsScreen.scorePanel.debug();
        int rowIndex = 0;
        // One row per entry, with rank = index + 1. Rank 1 gets the gold crown and shows "-"
        // instead of points, rank 2 silver and rank 3 bronze. Rank 4 onward gets an empty image on
        // the default background.
        while (rowIndex < playerPoints.players.size()) {
            PlayerPoints.Points entry = playerPoints.players.get(rowIndex);
            int rank = rowIndex + 1;
            Table rowTable = new Table();
            Image rankImage;
            Label nameLabel = new Label(entry.name, resultsScreen.bodyStyle);
            Label pointsLabel = new Label(entry.points + "", resultsScreen.bodyStyle);
            pointsLabel.setAlignment(Align.right);
            if (rank == 1) {
                rankImage = new Image(resultsScreen.gameScreen.atlas.getRegion("crown_gold_small"));
                rowTable.background(resultsScreen.gameScreen.atlas.getDrawable("bg_game_result_gold"));
                pointsLabel.setText("-");
            } else {
                if (rank == 2) {
                    rankImage = new Image(resultsScreen.gameScreen.atlas.getRegion("crown_silver_small"));
                    rowTable.background(resultsScreen.gameScreen.atlas.getDrawable("bg_game_result_silver"));
                } else {
                    if (rank == 3) {
                        rankImage = new Image(resultsScreen.gameScreen.atlas.getRegion("crown_bronze_small"));
                        rowTable.background(resultsScreen.gameScreen.atlas.getDrawable("bg_game_result_bronze"));
                    } else {
                        rankImage = new Image();
                        rowTable.background(resultsScreen.gameScreen.atlas.getDrawable("bg_game_result_default"));
                    }
                }
            }
            rowTable.add(rankImage).spaceRight(5.0F).width(40.0F).height(40.0F);
            rowTable.add(nameLabel).expandX();
            rowTable.add(pointsLabel).right().padBottom(7.0F);
            rowTable.pack();
            resultsScreen.scorePanel.row().pad(5.0F);
            resultsScreen.scorePanel.add(rowTable).expandX();
            rowIndex = rank;
        }
        int coinBonusForRound;
        // The last-placed player loses coins when more than one player is in the game
        if (playerPos != playerPoints.players.size() - 1 || this.lastGameState.players.size() <= 1) {
            // The reward is looked up by position and round, so rewards needs at least playerPos +
            // 1 rows with at least currentRound entries. For example, second place in round 3
            // reads rewards.get(1)[2].
            coinBonusForRound = this.rewards.get(playerPos)[this.lobby.currentRound - 1];
        } else {
            // Math.random is in [0, 1), so 8 + 7r is in [8, 15), and the cast truncates toward
            // zero to give -8 to -14; r = 0.5 gives -11.5 and so -11.
            coinBonusForRound = (int) (-(8.0 + (7.0 * Math.random())));
        }
        // Only a positive reward is doubled and announced; a loss is left as it is. The stored
        // flag is cleared when readDoubleCoinsFlag returns true.
        if (GameAssets.isDoubleCoinsActive()) {
            if (coinBonusForRound > 0) {
                coinBonusForRound *= 2;
                showPopup(NoticeBox.Orientation.RIGHT, this.stage, "Coin reward doubled!!", NoticeBox.Level.INFO);
            }
            if (GameAssets.readDoubleCoinsFlag()) {
                KadiGame.prefs.putBoolean("ke.co.zd.kadi.bonus.isaddoublecoinsactive", false);
                KadiGame.prefs.flush();
            }
        }
        int tokenReward = Challenges.getTotalTokenRewardForRound();
        resultsScreen.coinReward = coinBonusForRound + Challenges.getTotalCoinReward();
        resultsScreen.playerCount = noOfPlayers;
        // coinReward includes challenge coins, and the sign is added by hand: -11 shows as "-11",
        // 0 as "+0" and 20 as "+20".
        resultsScreen.scoreCoinLabel.setText((resultsScreen.coinReward >= 0 ? "+" : "-") + Math.abs(resultsScreen.coinReward));
        resultsScreen.scoreTokenLabel.setText("+" + String.valueOf(tokenReward));
        // The XP shown equals noOfPlayers.
        resultsScreen.scoreXpLabel.setText("+" + String.valueOf(noOfPlayers));
        // Match totals add this round's coins including challenge coins, then gems, tokens and the
        // completed-challenge count stored in prefs.
        totals.coins = coinBonusForRound + totals.coins + Challenges.getTotalCoinReward();
        totals.gems = Challenges.getTotalGemReward() + totals.gems;
        totals.tokens = Challenges.getTotalTokenRewardForRound() + totals.tokens;
        totals.challengesCompleted += KadiGame.prefs.getInteger("ke.co.zd.kadi.challenges.challengescompletedthisround");
        // The stored value is MatchStats.getLifetimeCoins() plus round and challenge coins,
        // floored at zero: 5 + (-11) + 0 = -6 is stored as 0.
        int accumulatedCoins = coinBonusForRound + MatchStats.getLifetimeCoins();
        int coinsFromGames = Challenges.getTotalCoinReward() + accumulatedCoins;
        if (coinsFromGames < 0) {
            coinsFromGames = 0;
        }
        KadiGame.prefs.putInteger("ke.co.zd.kadi.stats.lifetimecoinsfromgames", coinsFromGames);
        KadiGame.prefs.flush();
    }

    /**
     * Replaces the rewards table with one built from lobby and logs each row under its 1-based
     * position.
     */
    public final void loadRewards() {
        this.rewards.clear();
        this.rewards = GameAssets.distributeRewards(this.lobby);
        logDebug(this.tag, "<<=allGameRewards=>>");
        for (int i = 0; i < this.rewards.size; i++) {
            logDebug(this.tag, "Position: " + (i + 1) + " = " + Arrays.toString(this.rewards.get(i)));
        }
    }

    @Override
    protected final void advanceRound(boolean goNext) {
        super.advanceRound(goNext);
        if (goNext) {
            Challenges.resetRound();
            if (this.newGame) {
                this.lobby.currentRound = 1;
                applyLobbySettings(this.lobby);
            } else {
                this.lobby.currentRound++;
            }
            this.newGame = false;
            showRoundBanner();
            // Three seconds later, the local player's game-reset turn is sent as JSON and the
            // preparing message is shown.
            Timer.schedule(new Timer.Task() {
                @Override
                public final void run() {
                    Turn turn = new Turn();
                    turn.playerName = KadiGame.store.getPlayerDetails().name;
                    turn.flag = GameFlag.FLAG_DONE_GAME_RESET.text;
                    RoundScreen.this.sendSocketMessage(RoundScreen.this.gson.toJson(turn));
                    RoundScreen.this.showMessage("Preparing for the next round...   ");
                }
            }, 3.0f);
        }
    }

    /**
     * Static so SendPlayerReadyTask can call it. It sends a ready-flag turn for the local player,
     * then shows the starting message.
     */
    static void sendPlayerReady(RoundScreen screen) {
        Turn turn = new Turn();
        turn.playerName = KadiGame.store.getPlayerDetails().name;
        turn.flag = GameFlag.FLAG_PLAYER_READY.text;
        screen.sendSocketMessage(screen.gson.toJson(turn));
        screen.showMessage("[GREEN]Starting game...");
    }

    /**
     * Builds the rules root and adds it at the stage origin; StartRoundTask later slides its
     * rulesTable away.
     */
    public static final class ShowRulesTask implements Runnable {
        final RoundScreen screen;

        public ShowRulesTask(RoundScreen roundScreen) {
            this.screen = roundScreen;
        }

        @Override // java.lang.Runnable
        public final void run() {
            Group rootActor = this.screen.rulesScreen.build();
            rootActor.setPosition(0.0F, 0.0F);
            this.screen.stage.addActor(rootActor);
        }
    }

    public static final class StartRoundTask implements Runnable {
        final RoundScreen screen;

        public StartRoundTask(RoundScreen roundScreen) {
            this.screen = roundScreen;
        }

        @Override // java.lang.Runnable
        public final void run() {
            // Shows the round banner and queues an action sequence on the rules root that ends by
            // running RulesScreen.DismissTask. Then it sends the current game state.
            this.screen.showRoundBanner();
            RulesScreen rules = this.screen.rulesScreen;
            // Cleared first so a second start does not stack another exit animation. The table
            // keeps its x and rises to the world height in 0.4 s while fading out in 0.3 s.
            // DismissTask runs only after both finish.
            rules.rulesTable.clearActions();
            rules.rulesTable.addAction(Actions.sequence(Actions.parallel(Actions.moveTo(rules.rulesTable.x,
                    rules.stage.viewport.worldHeight, 0.4F, Interpolation.swingIn), Actions.alpha(0.0F, 0.3F)),
                    Actions.run(new RulesScreen.DismissTask(rules))));
            // Runs right away, before the queued animation finishes.
            this.screen.applyLobbySettings(this.screen.lobby);
        }
    }

    /**
     * Runnable wrapper that calls sendPlayerReady for the given screen.
     */
    public static final class SendPlayerReadyTask implements Runnable {
        final RoundScreen screen;

        public SendPlayerReadyTask(RoundScreen roundScreen) {
            this.screen = roundScreen;
        }

        @Override // java.lang.Runnable
        public final void run() {
            RoundScreen.sendPlayerReady(this.screen);
        }
    }
}
