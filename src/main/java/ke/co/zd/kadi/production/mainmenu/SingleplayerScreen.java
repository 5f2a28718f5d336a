package ke.co.zd.kadi.production.mainmenu;

import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Timer;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.utils.Align;

import java.util.Locale;

import ke.co.kadi.core.KadiGame;
import ke.co.zd.kadi.assets.GameAssets;
import ke.co.zd.kadi.production.card.Card;
import ke.co.zd.kadi.production.card.turn.CardEffects;
import ke.co.zd.kadi.production.card.turn.ComputerPlayerTable;
import ke.co.zd.kadi.production.card.turn.PlayerTable;
import ke.co.zd.kadi.production.game.Play;
import ke.co.zd.kadi.production.game.RuleVariation;
import ke.co.zd.kadi.production.listeners.PlatformServices;
import ke.co.zd.kadi.production.model.PlayerPoints;
import ke.co.zd.kadi.production.screens.Dialog;

public class SingleplayerScreen extends GameTable {
    /**
     * Icon indicating user has called kadi
     */
    public Image calledKadiIcon;
    TurnInfo turnInfo;
    Label singleplayerLabel;
    ComputerPlayerTable hourglassPlayer;
    public boolean gameOver = false;
    /**
     * Exit button reference
     */
    protected Button exitButton;
    /**
     * Local player
     */
    private CardEffects cardDeckPlayer;
    /**
     * Background image to be used to dim game screen when showing the winner
     */
    private Image dimBackground;
    /**
     * Label showing winner's name
     */
    private Label turnLabel;
    /**
     * Play_Again dialog at the end of the game
     */
    private Dialog playAgainDialog;
    /**
     * Quit dialog to display when the player wants to quit the game.
     */
    private Dialog quitDialog;
    private String winMessageFormat = "[GREEN]%s [WHITE]wins this round!";

    /**
     * The stage uses a stretch viewport of the virtual size, so all positions below are in virtual
     * units whatever the device resolution.
     */
    public SingleplayerScreen(ScreenManager screenManager, SpriteBatch batch) {
        super(screenManager, batch);

        tag = SingleplayerScreen.class.getSimpleName();
        title = tag;

        eventQueue = new AssetManager();
    }

    @Override
    public void onCreate() {
        buildTable();
        calledKadiIcon = new Image(backdrop.getRegion("ic_called_kadi"));

        //============== PLAYERS ====================

        //local player
        cardDeckPlayer = new CardEffects(PlayerTable.SeatPosition.BOTTOM, tableLayout, this);

        PlatformServices.PlayerDetails trainer = new PlatformServices.PlayerDetails("TRAINER", 1, 0);
        hourglassPlayer = new ComputerPlayerTable(PlayerTable.SeatPosition.TOP, tableLayout, this, backdrop.getRegion("hourglass"), trainer);

        // Stays empty here and is filled in startGame, which runs at the start of every round.
        players = new Array<>(2);

        Label.LabelStyle singleplayerLabelStyle = new Label.LabelStyle(
                this.context.assets.titleFont, null);
        singleplayerLabel = new Label("Singleplayer", singleplayerLabelStyle);

        //showing winning player's name
        dimBackground = new Image(this.context.backgroundSkin.getRegion("bg_screen_dim"));

        Label.LabelStyle style = new Label.LabelStyle();
        style.font = this.context.assets.labelFont;
        turnLabel = new Label("", style);
        //1 is the centre alignment
        turnLabel.setAlignment(Align.center);
        turnLabel.setWrap();

        //dialog
        playAgainDialog = new Dialog.DialogBuilder(this.context, tableLayout, this, "Play Again?", false)
                .setMessage("[GREEN]Rematch [WHITE]or [RED]Go Back to the Main Menu?")
                .addConfirmButton("Rematch", new Dialog.Callback() {
                    @Override
                    public final void onAction() {
                        SingleplayerScreen.this.newGame();
                    }
                })
                .addCancelButton("Main Menu", new Dialog.Callback() {
                    @Override
                    public final void onAction() {
                        SingleplayerScreen.this.exitToMainMenu();
                    }
                }).setTitle("Singleplayer Rematch Dialog").build();
        playAgainDialog.messageLabel.setAlignment(Align.center);

        //quit Dialog
        Dialog.DialogBuilder quitDialogBuilder = new Dialog.DialogBuilder(context, tableLayout, this, "Quit?", false)
                .setMessage("[WHITE]Leave the game and [RED]Go Back to the Main Menu?")
                .addConfirmButton("Stay", new Dialog.Callback() {
                    @Override
                    public final void onAction() {
                        SingleplayerScreen.this.localPlayer.resume();
                    }
                })
                .addCancelButton("Main Menu", new Dialog.Callback() {
                    @Override
                    public final void onAction() {
                        SingleplayerScreen.this.exitToMainMenu();
                    }
                });
        // Closing the dialog any other way also resumes the turn timer that showQuitDialog paused.
        // Without this the timer would stay stopped.
        Dialog.setCloseAction(quitDialogBuilder.dialog, new Dialog.Callback() {
            @Override
            public final void onAction() {
                SingleplayerScreen.this.localPlayer.resume();
            }
        });

        quitDialog = quitDialogBuilder.setTitle("Singleplayer Exit Game Dialog").build();
        quitDialog.messageLabel.setAlignment(Align.center);

        exitButton = new Button(
                backdrop.getDrawable("exit_button_up"), backdrop.getDrawable("exit_button_down"));
        exitButton.pack();
        exitButton.setSize(70.0f, 70.0f);
        addOverlay(exitButton);
        // Top-left corner, 5 units in from the left and top edges.
        exitButton.setPosition(5.0f, tableLayout.viewport.worldHeight - exitButton.height - 5.0f);
        exitButton.addListener(new ClickListener() {
            @Override
            public final void clicked(InputEvent actor, float x, float y) {
                KadiGame.playSound(KadiGame.SoundId.LATCH);
                SingleplayerScreen.this.showQuitDialog();
            }
        });

        super.onCreate();
    }

    /**
     * The turn timer is paused while the dialog is open. Both the Stay button and the close action
     * resume it.
     */
    private void showQuitDialog() {
        localPlayer.pause();
        quitDialog.showDialog();
    }

    /**
     * Runs the round start as one timed sequence on the stage: 0.5 s, title label, 4 s, startGame,
     * 0.85 s, four cards to the bottom player, 0.85 s, four to the top player, 1.25 s, first turn.
     * Example: the first turn starts about 7.45 s after this call.
     */
    public final void newGame() {
        // A null processor switches input off for the whole intro. startFirstTurn calls onResume,
        // which installs inputProcessor again.
        Gdx.input.setInputProcessor((InputProcessor) null);
        // The reset runs before the sequence, so the previous round's cards are gathered back
        // before startGame counts the deck.
        this.endGameReset();

        SequenceAction mainSequence = Actions.sequence();

        RunnableAction playerLabelAction = Actions.run(new Runnable() {
            @Override
            public final void run() {
                SingleplayerScreen.this.showTitleLabel();
            }
        });
        RunnableAction hideWarImageAction = Actions.run(new Runnable() {
            @Override
            public final void run() {
                SingleplayerScreen.this.startGame();
            }
        });
        RunnableAction kickbackImageAction = dealToLocalPlayer();
        RunnableAction jumpTurnActionRemote = Actions.run(new Runnable() {
            @Override
            public final void run() {
                SingleplayerScreen.this.hourglassPlayer.pickCards(SingleplayerScreen.this.gameState.drawCards(4));
                SingleplayerScreen.this.hourglassPlayer.hasNewCards = false;
            }
        });
        RunnableAction shuffleAction = Actions.run(new Runnable() {
            @Override
            public final void run() {
                SingleplayerScreen.this.startFirstTurn();
            }
        });

        mainSequence.addAction(Actions.delay(0.5f));
        mainSequence.addAction(playerLabelAction);
        // The 4 s wait covers the title animation, which takes 3.5 s: 1 s in, 2 s hold, 0.5 s out.
        mainSequence.addAction(Actions.delay(4f));
        // startGame has to come before both deals, because it builds or resets the deck and
        // shuffles it.
        mainSequence.addAction(hideWarImageAction);
        mainSequence.addAction(Actions.delay(0.85f));
        mainSequence.addAction(kickbackImageAction);
        mainSequence.addAction(Actions.delay(0.85f));
        mainSequence.addAction(jumpTurnActionRemote);
        mainSequence.addAction(Actions.delay(1.25f));
        mainSequence.addAction(shuffleAction);

        Gdx.input.setInputProcessor((InputProcessor) null);
        tableLayout.addAction(mainSequence);
    }

    /**
     * awaitingDeal is cleared only after the four cards are in the hand.
     */
    RunnableAction dealToLocalPlayer() {
        return Actions.run(new Runnable() {
            @Override
            public final void run() {
                cardDeckPlayer.pickCards(gameState.drawCards(4));
                cardDeckPlayer.hasNewCards = false;
            }
        });
    }

    /**
     * Math.random() is in [0, 1), so rounding gives 0 or 1 with about even odds. This picks seat 0
     * or 1 and so assumes the two players that startGame seats.
     */
    protected void startFirstTurn(){
        int seatPosition=(int)Math.round(Math.random()*1d);

        players.get(seatPosition).activate();
        // Restores the input that newGame switched off.
        onResume();
    }

    /**
     * A full deck is 54 cards. With fewer, any leftover cards are cleared and a fresh set is
     * created, styled and given listeners. With 54 or more, the existing cards are only restyled
     * and reset, so listeners are not added a second time.
     */
    void startGame() {
        //make sure that the deck has 54 cards
        if (gameState.cards.size < 54) {
            if (gameState.cards.size > 0) {
                gameState.disposeCards();
            }

            BaseScreen.logDebug(tag, "[startGame] starting deck with fresh card objects");
            gameState.reset();
            gameState.setPresetDeck(GameAssets.buildShuffledDeck());
            //add each card's click listener so it knows it has been clicked
            gameState.createPresetCards(this);
        } else {
            BaseScreen.logDebug(tag, "[startGame] starting deck with reused card objects");
            gameState.reorderCards(GameAssets.buildShuffledDeck());
            gameState.positionCards();
        }
        gameState.forceTopCardToBeRegular();
        addBackOverlay(deck);

        Card card;
        deck.removedCount = 0;
        // The discard pile restarts from zero and takes one card from the shuffled deck as its
        // first top card.
        card = gameState.draw();

        deck.addToPile(card, new Vector2(deck.width / 2f, deck.height / 2f));

        //clear all players list
        players.clear();
        //add back all players in the list on this table instance
        players.add(cardDeckPlayer);
        // This order fixes the seats: the bottom player is seat 0 and TRAINER is seat 1. The
        // turn-order methods index players by seatIndex.
        players.add(hourglassPlayer);
        for (int i = 0; i < players.size; i++) {
            PlayerTable timer = players.get(i);
            timer.onReset();
            timer.seatIndex = i;
            addOverlay((Actor) timer);
        }

        gameState.drawButton.clearListeners();
        gameState.drawButton.addListener(gameState.drawButton.clickListener);
        // The draw button always draws for the bottom player, whichever seat is in turn.
        gameState.drawButton.addListener(new ClickListener() {
            @Override
            public final void clicked(InputEvent actor, float x, float y) {
                SingleplayerScreen.this.cardDeckPlayer.pickAndEndTurn();
            }
        });
    }

    /**
     * Starts 50 units below the screen and centred across it. It moves to the stage centre in 1 s,
     * holds 2 s, then leaves past the top edge in 0.5 s and is removed.
     */
    void showTitleLabel() {
        addOverlay(singleplayerLabel);
        singleplayerLabel.clearActions();

        singleplayerLabel.setColor(Color.WHITE);
        singleplayerLabel.debug();
        singleplayerLabel.setPosition((tableLayout.viewport.worldWidth / 2f) - (singleplayerLabel.width / 2f), -50f);

        SequenceAction action = Actions.sequence(
                Actions.moveTo(
                        (tableLayout.viewport.worldWidth / 2f) - (singleplayerLabel.width / 2f),
                        (tableLayout.viewport.worldHeight / 2f) - (singleplayerLabel.height / 2f), 1.0f, Interpolation.swingOut
                ),
                Actions.delay(2.0f),
                Actions.moveTo(
                        singleplayerLabel.x,
                        tableLayout.viewport.worldHeight + 20f, .5f, Interpolation.swingIn
                ),
                Actions.removeActor()
        );

        singleplayerLabel.addAction(action);
    }

    @Override
    public final void endGameReset() {
        BaseScreen.logDebug(tag, "[endGameReset] End game reset!");

        localPlayer.reset();
        dimBackground.remove();
        gameOver = false;
        clearActions();
        // Must run while players still holds both players, because a soft reshuffle gathers their
        // hands. The list is cleared just after and refilled by startGame.
        requestReshuffle(true);

        for (int i = 0; i < players.size; i++) {
            PlayerTable timer = players.get(i);
            timer.hideEndGameTable(false);
            timer.clearEndGame();
            timer.deactivate();
            timer.remove();
        }

        players.clear();

        deck.clear();

        deck.remove();
        gameState.drawButton.clear();
        gameState.drawButton.remove();
        gameState.remove();
    }

    @Override
    public final void requestReshuffle(boolean softShuffle){
        this.deck.removedCount = 0;
        if(!softShuffle){
            this.deck.topCard.setPosition(
                    this.deck.getCenter().x - (this.deck.topCard.width / 2.0f),
                    this.deck.getCenter().y - (this.deck.topCard.height / 2.0f));
        }

        this.localPlayer.pause();

        Array<Card> cardsForReshuffle = new Array<>(this.deck.clearExceptTop());

        BaseScreen.logDebug(tag, "cardsForReshuffle size(from discardpile):" + cardsForReshuffle.size);

        if (softShuffle) {
            //get the top most card from the discard pile
            if (this.deck.topCard != null && !this.deck.topCard.rank.equals(Card.Rank.empty.symbol)) {
                cardsForReshuffle.add(this.deck.topCard);
                this.deck.topCard.setHighlighted(false);
                this.deck.cards.remove(this.deck.topCard);
            }

            //add cards from player's hands to the pile
            PlayerTable player;
            Array<Card> playerCards;
            for (int i = 0; i < this.players.size; i++) {
                player = this.players.get(i);
                //get a player's cards
                playerCards = new Array<>(player.cards);

                BaseScreen.logDebug(tag, "[requestReshuffle] getting {"
                        + playerCards.size + "} cards from: " + player.playerDetails.name);

                for (int j = 0; j < playerCards.size; j++) {
                    //remove the card from the player's hand
                    Card card = playerCards.get(j);
                    // The card is collected even when removal fails. Only the log line records the
                    // failure.
                    if (!player.removeCard(card)) {
                        BaseScreen.logDebug(tag, "could not remove " + card.getKey());
                    }
                    //then add it to the cardsForReshuffle group
                    cardsForReshuffle.add(card);
                }

                BaseScreen.logDebug(tag, "[requestReshuffle] remaining cards from " + player.playerDetails.name +
                        "{" + player.cards.size + "}");
            }
        }

        BaseScreen.logDebug(tag, "cardsForReshuffle size(final):" + cardsForReshuffle.size);
        this.gameState.returnCards(cardsForReshuffle, softShuffle);
    }

    @Override
    public final void showPlay(final Play lastTurn, final boolean direction) {
        // Validation runs on its own thread, and locked is true while it runs. The log loop reads
        // cards i and i + 1, so lastTurn must hold at least one more card than there are results.
        Thread validatorThread = new Thread(new Runnable() {
            @Override
            public final void run() {
                locked = true;//lock while validating
                lastMoves = gameRules.validate(lastTurn, direction);

				Array playEach = lastTurn.getAllCards();
				BaseScreen.logDebug(tag, "[validatorThread] effectsFromValidation (" + lastMoves.size + ")");
				for (int i = 0; i < lastMoves.size; i++) {
					BaseScreen.logDebug(tag, "\t[" + i + "] " + lastMoves.get(i) + ", " + ((Card) playEach.get(i))
							.getKey() + " vs " +
							((Card) playEach.get(i + 1)).getKey());
				}
				locked = false;
			}
		});

		validatorThread.start();
	}

	@Override
	public final PlayerTable getLocalPlayer() {
		// Returns the first player whose inTurn is set, whatever the seat. It throws when no one
		// is in turn, so call it only during a round.
		for (int i = 0; i < players.size; i++) {
			PlayerTable timer = players.get(i);
			if (timer.active) {
				return timer;
			}
		}

		throw new NullPointerException("[getPlayerInTurn] no player in turn: there must always be a player in turn");
	}

	@Override
	public final void onEnter() {
        tableLayout.act();
        //4 is the back key
        if (Gdx.input.isKeyJustPressed(4)) {
            this.onLoad();
        }
	}

    @Override
    public final void onLoad() {
        // When handleBack returns false, the back key is ignored and no dialog opens.
        if (!handleBack()) {
            return;
        }
        showQuitDialog();
    }

    /**
     * Ends the current player's turn and starts the turn of the player
     * jumpBy places further on in the current direction.
     */
    @Override
    public final PlayerTable getPlayerAt(int currentTurnPosition, int jumpBy) {
        // jumpBy counts skipped seats, so the next turn is jumpBy + 1 places on, wrapped. Example
        // with two players from seat 0 and jumpBy 1: clockwise 0 + 1 + 1 = 2 wraps to 0,
        // anticlockwise 0 - 1 - 1 = -2 wraps to 0, so the same player goes again.
        int nextTurn;
        BaseScreen.logDebug(tag, "[nextPlayerTurnJump]currentTurn: " + currentTurnPosition);

        if (clockwise) {
            nextTurn = currentTurnPosition + jumpBy + 1;
            while (nextTurn > (players.size - 1)) {
                nextTurn = nextTurn - players.size;
            }
        } else {
            nextTurn = currentTurnPosition - jumpBy - 1;
            while (nextTurn < 0) {
                nextTurn = nextTurn + players.size;
            }
        }

        sendBomb(deck.x + (deck.width / 2.0f), deck.y + (deck.height / 2.0f));

        // endTurn runs before startTurn, so when the jump lands on the same seat that player ends
        // up in turn.
        players.get(currentTurnPosition).deactivate();
        players.get(nextTurn).activate();

        logDebug(tag, (clockwise ? "(jump)nextTurnClockwise, " : "(jump)nextTurnAntiClockwise, ")
                + currentTurnPosition + "=>" + nextTurn);
        return players.get(nextTurn);
    }

    @Override
    public final void onResume() {
        // The list is emptied first so repeated calls do not add the processors again.
        // inputAdapter is added before tableLayout.
        inputProcessor.processors.clear();
        inputProcessor.addProcessor(inputAdapter);
        inputProcessor.addProcessor(tableLayout);
        Gdx.input.setInputProcessor(inputProcessor);
    }

    /**
     * Needs onCreate to have run first, because it writes to localPlayer, which onCreate creates.
     */
    public void setTurnInfo(TurnInfo info) {
        this.turnInfo = info;
        this.gameRules.rules = turnInfo.deck;
        this.localPlayer.duration = turnInfo.delay;
    }

    @Override
    public final void setCallback(final GameTable.Callback callback) {
        // 0.25 s per discard-pile card, counted before the reshuffle runs. Example: 20 cards give
        // 5 s before the message hides and the timer resumes.
        float delay = (deck.cards.size() * 0.25f);
        animateMessage("Reshuffling...");
        requestReshuffle(false);
        Timer.schedule(new Timer.Task() {
            @Override
            public final void run() {
                hideMessage();
                localPlayer.resume();
                callback.onComplete();
            }
        }, delay);
    }

    /**
     * Shows the {@link Dialog} sequence on win
     */
    @Override
    public final void handleResponse(final PlayerPoints points) {
        // The winner is matched by name against the first ranking, and every other player shows a
        // loss. Names must be unique, or two players would show a win.
        localPlayer.hide();
        localPlayer.reset();

        addOverlay(dimBackground);
        dimBackground.setBounds(0f, 0f, tableLayout.viewport.worldWidth, tableLayout.viewport.worldHeight);
        dimBackground.setAlpha(0.0f);
        dimBackground.clearActions();

        dimBackground.addAction(Actions.alpha(1.0f, 0.4f));

        for (int i = 0; i < players.size; i++) {
            PlayerTable timer = players.get(i);
            timer.showEndGame();
        }

        RunnableAction displayWinner = Actions.run(new Runnable() {
            @Override
            public final void run() {
                PlayerTable timer;
                for (int i = 0; i < players.size; i++) {
                    timer = players.get(i);
                    if (timer.playerDetails.name.equals(points.players.get(0).name)) {
                        timer.showCrown();
                        turnLabel.setText(String.format(Locale.US, winMessageFormat, timer.playerDetails.name));
                        turnLabel.debug();
                        turnLabel.setWidth(tableLayout.viewport.worldWidth * 0.75f);
                        turnLabel.clearActions();
                        turnLabel.setAlpha(0.0f);
                        turnLabel.setPosition(tableLayout.viewport.worldWidth / 2f - turnLabel.width / 2f, 10f);

                        //fade in and slide to the centre, then fade out above the screen
                        turnLabel.addAction(Actions.sequence(
                                Actions.parallel(Actions.alpha(1.0f, 0.4f), Actions.moveTo(
                                        (tableLayout.viewport.worldWidth / 2f - turnLabel.width / 2f),
                                        (tableLayout.viewport.worldHeight / 2f) - (turnLabel.height / 2f), 1.0f, Interpolation.swingOut)),
                                Actions.delay(2.0f),
                                Actions.parallel(Actions.alpha(0.0f, 0.4f), Actions.moveTo(
                                                (tableLayout.viewport.worldWidth / 2f - turnLabel.width / 2f),
                                                tableLayout.viewport.worldHeight * 1.2f, 1.0f, Interpolation.swingIn)
                                ),
                                Actions.removeActor()
                        ));
                        addOverlay(turnLabel);
                    } else {
                        timer.showPileTotal();
                    }
                }
            }
        });
        RunnableAction playAgain = Actions.run(new Runnable() {
            @Override
            public final void run() {
                Group dialog = playAgainDialog.build();
                addOverlay(dialog);
            }
        });

        // Timeline: 1 s wait while the dim fades in, winner display, 3.5 s, then the play-again
        // dialog.
        SequenceAction action = Actions.sequence(
                Actions.delay(1.0f),
                displayWinner,
                Actions.delay(3.5f),
                playAgain
        );

        tableLayout.addAction(action);
    }

    void exitToMainMenu() {
        ScreenManager manager = screenManager;
        int phase = ScreenManager.ManagerPhase.STATE_ONE;
        Stage stage = this.tableLayout;
        if (phase == ScreenManager.ManagerPhase.STATE_ONE) {
            // The stage transitions out first. The callback then pushes a pooled main menu, and
            // the screen manager disposes this screen during that push.
            GameAssets.showTransition(stage, new ScreenManagerCallback(manager));
        }
    }

    /**
     * Turn info for a {@link SingleplayerScreen}
     */
    public static final class TurnInfo {
        private int playerCount;
        RuleVariation deck;
        float delay;

        public TurnInfo(int playerCount, RuleVariation deck, float delay){
            this.playerCount=playerCount;
            this.deck=deck;
            this.delay=delay;
        }
    }
}
