/*
 * Runs a two-player game of the local player, seated at the bottom, against a computer trainer
 * seated at the top. onCreate builds the players, labels, dialogs and exit button, then hands over
 * to super.onCreate. setTurnInfo must follow it, because it writes into gameRules and turnTimer.
 * newGame resets the table and queues timed stage actions: a title, startGame to prepare the deck
 * and piles, four cards dealt to each player, then a random first turn. Turns move on through
 * jumpToPlayer, and showRoundOver ends a round with a dialog that leads either back to newGame or
 * to exitToMainMenu. The players array, both piles and turnTimer are shared by all of these steps,
 * and the timer is paused and resumed around dialogs and reshuffles.
 */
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

public class SingleplayerScreen extends GameTableScreen {
    /**
     * Icon indicating user has called kadi
     */
    public Image calledKadiIcon;
    /**
     * Set by setTurnInfo; its rules and turn duration are copied into gameRules and turnTimer
     * there.
     */
    TurnInfo turnInfo;
    Label singleplayerLabel;
    /**
     * The computer opponent. Its name, "TRAINER", is what showRoundOver compares against the
     * winner's name.
     */
    ComputerPlayerTable trainerPlayer;
    /**
     * Put back to false by endGameReset at the start of each new game.
     */
    public boolean gameOver = false;
    /**
     * Exit button reference
     */
    protected Button exitButton;
    /**
     * Local player
     */
    private CardEffects bottomPlayer;
    /**
     * Background image to be used to dim game screen when showing the winner
     */
    private Image dimBackground;
    /**
     * Label showing winner's name
     */
    private Label winnerLabel;
    /**
     * Play_Again dialog at the end of the game
     */
    private Dialog playAgainDialog;
    /**
     * Quit dialog to display when the player wants to quit the game.
     */
    private Dialog quitDialog;
    /**
     * The single %s takes the winner's name; for the trainer this gives "[GREEN]TRAINER
     * [WHITE]wins this round!".
     */
    private String winMessageFormat = "[GREEN]%s [WHITE]wins this round!";

    public SingleplayerScreen(ScreenManager screenManager, SpriteBatch batch) {
        super(screenManager, batch);

        tag = SingleplayerScreen.class.getSimpleName();
        title = tag;

        // Each screen instance gets its own fresh AssetManager as eventQueue.
        eventQueue = new AssetManager();
    }

    /**
     * The players, dialogs and exit button are all created before super.onCreate, which runs last.
     */
    @Override
    public void onCreate() {
        buildTable();
        calledKadiIcon = new Image(gameSkin.getRegion("ic_called_kadi"));

        //============== PLAYERS ====================

        //local player
        bottomPlayer = new CardEffects(PlayerTable.SeatPosition.BOTTOM, tableStage, this);

        // The winner in showRoundOver is found by name, so this name must differ from the local
        // player's name or both seats could be treated as the winner.
        PlatformServices.PlayerDetails trainer = new PlatformServices.PlayerDetails("TRAINER", 1, 0);
        trainerPlayer = new ComputerPlayerTable(PlayerTable.SeatPosition.TOP, tableStage, this, gameSkin.getRegion("hourglass"), trainer);

        // Created empty with room for two; startGame fills it and endGameReset empties it again.
        players = new Array<>(2);

        // The style takes the title font and no font colour.
        Label.LabelStyle singleplayerLabelStyle = new Label.LabelStyle(
                this.context.assets.titleFont, null);
        singleplayerLabel = new Label("Singleplayer", singleplayerLabelStyle);

        //showing winning player's name
        dimBackground = new Image(this.context.backgroundSkin.getRegion("bg_screen_dim"));

        Label.LabelStyle style = new Label.LabelStyle();
        style.font = this.context.assets.labelFont;
        // Starts with empty text; showRoundOver fills it in for each round.
        winnerLabel = new Label("", style);
        //1 is the centre alignment
        winnerLabel.setAlignment(Align.center);
        // Wrapping works against the width showRoundOver sets, three quarters of the world width,
        // so a long name breaks onto more lines instead of running off the screen.
        winnerLabel.setWrap();

        //dialog
        playAgainDialog = new Dialog.DialogBuilder(this.context, tableStage, this, "Play Again?", false)
                .setMessage("[GREEN]Rematch [WHITE]or [RED]Go Back to the Main Menu?")
                .addConfirmButton("Rematch", new Dialog.Callback() {
                    @Override
                    public final void onAction() {
                        // Rematch starts a full new game on this same screen, going through
                        // endGameReset first.
                        SingleplayerScreen.this.newGame();
                    }
                })
                .addCancelButton("Main Menu", new Dialog.Callback() {
                    @Override
                    public final void onAction() {
                        SingleplayerScreen.this.exitToMainMenu();
                    }
                }).setTitle("Singleplayer Rematch Dialog").build();
        // Centres the dialog's message text.
        playAgainDialog.messageLabel.setAlignment(Align.center);

        //quit Dialog
        Dialog.DialogBuilder quitDialogBuilder = new Dialog.DialogBuilder(context, tableStage, this, "Quit?", false)
                .setMessage("[WHITE]Leave the game and [RED]Go Back to the Main Menu?")
                .addConfirmButton("Stay", new Dialog.Callback() {
                    @Override
                    public final void onAction() {
                        // Stay resumes the turn timer that showQuitDialog paused.
                        SingleplayerScreen.this.turnTimer.resume();
                    }
                })
                .addCancelButton("Main Menu", new Dialog.Callback() {
                    @Override
                    public final void onAction() {
                        SingleplayerScreen.this.exitToMainMenu();
                    }
                });
        // Dismissing the dialog through its close action also resumes the timer, so the game does
        // not stay frozen when neither button is pressed.
        Dialog.setCloseAction(quitDialogBuilder.dialog, new Dialog.Callback() {
            @Override
            public final void onAction() {
                SingleplayerScreen.this.turnTimer.resume();
            }
        });

        // The builder is kept in a local variable until here because the close action is attached
        // to builder.dialog before build is called.
        quitDialog = quitDialogBuilder.setTitle("Singleplayer Exit Game Dialog").build();
        quitDialog.messageLabel.setAlignment(Align.center);

        exitButton = new Button(
                gameSkin.getDrawable("exit_button_up"), gameSkin.getDrawable("exit_button_down"));
        exitButton.pack();
        // The fixed 70 by 70 size replaces whatever size pack gave the button.
        exitButton.setSize(70.0f, 70.0f);
        addOverlay(exitButton);
        // Must come after setSize because it reads the button height. Example: a world height of
        // 720 gives y = 720 - 70 - 5 = 645, which leaves a 5 unit margin at the top and at the
        // left.
        exitButton.setPosition(5.0f, tableStage.viewport.worldHeight - exitButton.height - 5.0f);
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
     * Pausing first keeps the current turn from running out while the dialog is open. Both Stay
     * and the close action resume the timer.
     */
    private void showQuitDialog() {
        turnTimer.pause();
        quitDialog.showDialog();
    }

    public final void newGame() {
        // Clears input so no touches reach the table during the reset and the deal. startFirstTurn
        // restores it through onResume.
        Gdx.input.setInputProcessor((InputProcessor) null);
        this.endGameReset();

        // The delays add up to 7.45 seconds before the first turn: 0.5, 4, 0.85, 0.85 and 1.25.
        // The 4 second gap is long enough for the title animation in showTitleLabel, which lasts 1
        // + 2 + 0.5 = 3.5 seconds.
        SequenceAction mainSequence = Actions.sequence();

        RunnableAction showTitleAction = Actions.run(new Runnable() {
            @Override
            public final void run() {
                SingleplayerScreen.this.showTitleLabel();
            }
        });
        RunnableAction startGameAction = Actions.run(new Runnable() {
            @Override
            public final void run() {
                SingleplayerScreen.this.startGame();
            }
        });
        RunnableAction dealBottomAction = dealToLocalPlayer();
        RunnableAction dealTrainerAction = Actions.run(new Runnable() {
            @Override
            public final void run() {
                // The trainer takes the next four cards from the draw pile, after the local
                // player's four.
                SingleplayerScreen.this.trainerPlayer.pickCards(SingleplayerScreen.this.drawPile.drawCards(4));
                SingleplayerScreen.this.trainerPlayer.hasNewCards = false;
            }
        });
        RunnableAction firstTurnAction = Actions.run(new Runnable() {
            @Override
            public final void run() {
                SingleplayerScreen.this.startFirstTurn();
            }
        });

        mainSequence.addAction(Actions.delay(0.5f));
        mainSequence.addAction(showTitleAction);
        mainSequence.addAction(Actions.delay(4f));
        mainSequence.addAction(startGameAction);
        mainSequence.addAction(Actions.delay(0.85f));
        mainSequence.addAction(dealBottomAction);
        mainSequence.addAction(Actions.delay(0.85f));
        mainSequence.addAction(dealTrainerAction);
        mainSequence.addAction(Actions.delay(1.25f));
        mainSequence.addAction(firstTurnAction);

        Gdx.input.setInputProcessor((InputProcessor) null);
        // The sequence runs as tableStage acts each frame in update.
        tableStage.addAction(mainSequence);
    }

    /**
     * Returned as an action so newGame can put the local player's deal at its own point in the
     * timed sequence.
     */
    RunnableAction dealToLocalPlayer() {
        return Actions.run(new Runnable() {
            @Override
            public final void run() {
                bottomPlayer.pickCards(drawPile.drawCards(4));
                bottomPlayer.hasNewCards = false;
            }
        });
    }

    /**
     * Math.random() lies in [0, 1), so rounding gives 0 below 0.5 and 1 from 0.5 upward, an even
     * split. Index 0 is the local player and 1 is the trainer, the order startGame sets.
     */
    protected void startFirstTurn(){
        int seatPosition=(int)Math.round(Math.random()*1d);

        players.get(seatPosition).activate();
        // Turns input back on after newGame cleared it.
        onResume();
    }

    /**
     * Fewer than 54 cards in the draw pile means there is no complete set to reuse. Any leftover
     * cards are disposed, and fresh cards are built from a new shuffled deck. With at least 54
     * cards, the existing cards are put into a new shuffled order and repositioned instead.
     */
    void startGame() {
        //make sure that the deck has 54 cards
        if (drawPile.cards.size < 54) {
            if (drawPile.cards.size > 0) {
                drawPile.disposeCards();
            }

            BaseScreen.logDebug(tag, "[startGame] starting deck with fresh card objects");
            drawPile.reset();
            drawPile.setPresetDeck(GameAssets.buildShuffledDeck());
            //add each card's click listener so it knows it has been clicked
            drawPile.createPresetCards(this);
        } else {
            BaseScreen.logDebug(tag, "[startGame] starting deck with reused card objects");
            drawPile.reorderCards(GameAssets.buildShuffledDeck());
            drawPile.positionCards();
        }
        drawPile.forceTopCardToBeRegular();
        // endGameReset removed the discard pile from the stage, so it is added back here.
        addBackOverlay(discardPile);

        Card card;
        // Also reset in requestReshuffle; both start the count again from zero.
        discardPile.removedCount = 0;
        card = drawPile.draw();

        // The starter card is placed at the centre of the discard pile, half its width and half
        // its height in.
        discardPile.addToPile(card, new Vector2(discardPile.width / 2f, discardPile.height / 2f));

        //clear all players list
        players.clear();
        //add back all players in the list on this table instance
        players.add(bottomPlayer);
        players.add(trainerPlayer);
        for (int i = 0; i < players.size; i++) {
            PlayerTable player = players.get(i);
            player.onReset();
            player.seatIndex = i;
            // The players are attached again because endGameReset removed them from the stage.
            addOverlay((Actor) player);
        }

        // Listeners are cleared before adding, since startGame runs every game. Without this, each
        // extra listener would make one click run pickAndEndTurn more than once. The button's own
        // clickListener is added back first because clearing removed it too.
        drawPile.drawButton.clearListeners();
        drawPile.drawButton.addListener(drawPile.drawButton.clickListener);
        drawPile.drawButton.addListener(new ClickListener() {
            @Override
            public final void clicked(InputEvent actor, float x, float y) {
                SingleplayerScreen.this.bottomPlayer.pickAndEndTurn();
            }
        });
    }

    /**
     * The label starts 50 units below the screen, swings to the centre in 1 second, holds for 2
     * seconds, leaves above the top in 0.5 seconds and is then removed. Clearing old actions first
     * keeps an earlier run from fighting the new one.
     */
    void showTitleLabel() {
        addOverlay(singleplayerLabel);
        singleplayerLabel.clearActions();

        singleplayerLabel.setColor(Color.WHITE);
        singleplayerLabel.debug();
        // Centred on the x axis. Example: a world width of 1280 and a label width of 300 give x =
        // 640 - 150 = 490.
        singleplayerLabel.setPosition((tableStage.viewport.worldWidth / 2f) - (singleplayerLabel.width / 2f), -50f);

        SequenceAction action = Actions.sequence(
                Actions.moveTo(
                        (tableStage.viewport.worldWidth / 2f) - (singleplayerLabel.width / 2f),
                        (tableStage.viewport.worldHeight / 2f) - (singleplayerLabel.height / 2f), 1.0f, Interpolation.swingOut
                ),
                Actions.delay(2.0f),
                Actions.moveTo(
                        singleplayerLabel.x,
                        tableStage.viewport.worldHeight + 20f, .5f, Interpolation.swingIn
                ),
                Actions.removeActor()
        );

        singleplayerLabel.addAction(action);
    }

    /**
     * The soft reshuffle must run before the loop and players.clear(), because it goes through the
     * players array to take back every card in their hands.
     */
    @Override
    public final void endGameReset() {
        BaseScreen.logDebug(tag, "[endGameReset] End game reset!");

        turnTimer.reset();
        dimBackground.remove();
        gameOver = false;
        clearActions();
        requestReshuffle(true);

        for (int i = 0; i < players.size; i++) {
            PlayerTable player = players.get(i);
            // Each player's end-game display is hidden and cleared, then the player is deactivated
            // and detached. After this, getPlayerInTurn throws until a new first turn activates
            // someone.
            player.hideEndGameTable(false);
            player.clearEndGame();
            player.deactivate();
            player.remove();
        }

        players.clear();

        discardPile.clear();

        discardPile.remove();
        // Actor.clear removes the button's listeners, which is why startGame adds them back.
        drawPile.drawButton.clear();
        drawPile.drawButton.remove();
        drawPile.remove();
    }

    /**
     * A hard reshuffle, with false, keeps the top discard card, centres it on the pile and returns
     * only the cards beneath it. A soft reshuffle also returns the top card and every card in
     * every hand. Both pause the turn timer. Example: a hard reshuffle with 10 cards on the
     * discard pile returns 9.
     */
    @Override
    public final void requestReshuffle(boolean softShuffle){
        this.discardPile.removedCount = 0;
        // The top card is re-centred only in a hard reshuffle, since that is the only case where
        // it stays on the pile.
        if(!softShuffle){
            this.discardPile.topCard.setPosition(
                    this.discardPile.getCenter().x - (this.discardPile.topCard.width / 2.0f),
                    this.discardPile.getCenter().y - (this.discardPile.topCard.height / 2.0f));
        }

        this.turnTimer.pause();

        // Copies the cards that clearExceptTop hands back into a new array that can grow as hand
        // cards are added.
        Array<Card> cardsForReshuffle = new Array<>(this.discardPile.clearExceptTop());

        BaseScreen.logDebug(tag, "cardsForReshuffle size(from discardpile):" + cardsForReshuffle.size);

        if (softShuffle) {
            //get the top most card from the discard pile
            if (this.discardPile.topCard != null && !this.discardPile.topCard.rank.equals(Card.Rank.empty.symbol)) {
                cardsForReshuffle.add(this.discardPile.topCard);
                this.discardPile.topCard.setHighlighted(false);
                this.discardPile.cards.remove(this.discardPile.topCard);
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
                    // A failed removal is only logged, and the card is still added for the
                    // reshuffle.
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
        // The soft flag is passed on so the draw pile knows which kind of reshuffle this is.
        this.drawPile.returnCards(cardsForReshuffle, softShuffle);
    }

    @Override
    public final void validatePlay(final Play lastTurn, final boolean direction) {
        // Validation runs on its own thread. locked is true while it runs and lastMoves holds the
        // result when it finishes.
        Thread validatorThread = new Thread(new Runnable() {
            @Override
            public final void run() {
                locked = true;//lock while validating
                lastMoves = gameRules.validate(lastTurn, direction);

				Array playedCards = lastTurn.getAllCards();
				BaseScreen.logDebug(tag, "[validatorThread] effectsFromValidation (" + lastMoves.size + ")");
				// Each logged result i is shown with played cards i and i+1, so this loop reads
				// one card past the number of results.
				for (int i = 0; i < lastMoves.size; i++) {
					BaseScreen.logDebug(tag, "\t[" + i + "] " + lastMoves.get(i) + ", " + ((Card) playedCards.get(i))
							.getKey() + " vs " +
							((Card) playedCards.get(i + 1)).getKey());
				}
				locked = false;
			}
		});

		validatorThread.start();
	}

	@Override
	public final PlayerTable getPlayerInTurn() {
		for (int i = 0; i < players.size; i++) {
			PlayerTable player = players.get(i);
			if (player.active) {
				return player;
			}
		}

		throw new NullPointerException("[getPlayerInTurn] no player in turn: there must always be a player in turn");
	}

	@Override
	public final void update() {
        // Advances all stage actions each frame, including the newGame and showRoundOver
        // sequences.
        tableStage.act();
        //4 is the back key
        if (Gdx.input.isKeyJustPressed(4)) {
            this.onBackPressed();
        }
	}

    @Override
    public final void onBackPressed() {
        // The quit dialog only opens when handleBack returns true.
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
    public final PlayerTable jumpToPlayer(int currentTurnPosition, int jumpBy) {
        int nextTurn;
        BaseScreen.logDebug(tag, "[nextPlayerTurnJump]currentTurn: " + currentTurnPosition);

        // Example with two players: clockwise from seat 0 with jumpBy 0 goes to 1. With jumpBy 1
        // it reaches 2, which wraps to 0, so the turn comes back to the same player. Anticlockwise
        // from 0 with jumpBy 0 gives -1, which wraps to 1.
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

        // Sparks are played at the centre of the discard pile on every turn change.
        playSparks(discardPile.x + (discardPile.width / 2.0f), discardPile.y + (discardPile.height / 2.0f));

        // Deactivate comes before activate, so when the next seat is the current one that player
        // ends up active. This keeps a single player in turn for getPlayerInTurn.
        players.get(currentTurnPosition).deactivate();
        players.get(nextTurn).activate();

        logDebug(tag, (clockwise ? "(jump)nextTurnClockwise, " : "(jump)nextTurnAntiClockwise, ")
                + currentTurnPosition + "=>" + nextTurn);
        return players.get(nextTurn);
    }

    @Override
    public final void onResume() {
        // The list is emptied first so repeated calls do not add the processors again.
        // extraPointerBlocker is added before tableStage.
        inputProcessor.processors.clear();
        inputProcessor.addProcessor(extraPointerBlocker);
        inputProcessor.addProcessor(tableStage);
        // Called from startFirstTurn, this turns back on the input that newGame cleared.
        Gdx.input.setInputProcessor(inputProcessor);
    }

    /**
     * Needs onCreate to have run first, because it writes to turnTimer, which onCreate creates.
     */
    public void setTurnInfo(TurnInfo info) {
        this.turnInfo = info;
        // Both values come from the TurnInfo. Calling this before onCreate would fail on
        // turnTimer, as the note above says.
        this.gameRules.rules = turnInfo.rules;
        this.turnTimer.duration = turnInfo.turnDuration;
    }

    @Override
    public final void reshuffleDiscardPile(final GameTableScreen.ReshuffleCallback callback) {
        // Worked out before requestReshuffle takes cards off the pile, at 0.25 seconds per card.
        // Example: 12 cards give a 3 second wait.
        float delay = (discardPile.cards.size() * 0.25f);
        animateMessage("Reshuffling...");
        requestReshuffle(false);
        Timer.schedule(new Timer.Task() {
            @Override
            public final void run() {
                hideMessage();
                // Resumes the timer that requestReshuffle paused, then tells the caller the
                // reshuffle is done.
                turnTimer.resume();
                callback.onComplete();
            }
        }, delay);
    }

    /**
     * Shows the {@link Dialog} sequence on win
     */
    @Override
    public final void showRoundOver(final PlayerPoints points) {
        // The timer is hidden and reset so no turn can run out during the end-of-round display.
        turnTimer.hide();
        turnTimer.reset();

        addOverlay(dimBackground);
        dimBackground.setBounds(0f, 0f, tableStage.viewport.worldWidth, tableStage.viewport.worldHeight);
        dimBackground.setAlpha(0.0f);
        dimBackground.clearActions();

        // The dim layer covers the whole world and fades from clear to solid over 0.4 seconds.
        dimBackground.addAction(Actions.alpha(1.0f, 0.4f));

        for (int i = 0; i < players.size; i++) {
            PlayerTable player = players.get(i);
            player.showEndGame();
        }

        RunnableAction displayWinner = Actions.run(new Runnable() {
            @Override
            public final void run() {
                PlayerTable player;
                for (int i = 0; i < players.size; i++) {
                    player = players.get(i);
                    // The first entry in points.players is taken as the winner and matched by
                    // name. The crown and label go to the matching player, and every other player
                    // shows a pile total.
                    if (player.playerDetails.name.equals(points.players.get(0).name)) {
                        player.showCrown();
                        winnerLabel.setText(String.format(Locale.US, winMessageFormat, player.playerDetails.name));
                        winnerLabel.debug();
                        winnerLabel.setWidth(tableStage.viewport.worldWidth * 0.75f);
                        winnerLabel.clearActions();
                        winnerLabel.setAlpha(0.0f);
                        // Starts 10 units above the bottom edge, horizontally centred. It then
                        // fades in over 0.4 seconds while swinging to the centre over 1 second,
                        // waits 2 seconds, fades out while rising to 1.2 times the world height,
                        // and is removed.
                        winnerLabel.setPosition(tableStage.viewport.worldWidth / 2f - winnerLabel.width / 2f, 10f);

                        //fade in and slide to the centre, then fade out above the screen
                        winnerLabel.addAction(Actions.sequence(
                                Actions.parallel(Actions.alpha(1.0f, 0.4f), Actions.moveTo(
                                        (tableStage.viewport.worldWidth / 2f - winnerLabel.width / 2f),
                                        (tableStage.viewport.worldHeight / 2f) - (winnerLabel.height / 2f), 1.0f, Interpolation.swingOut)),
                                Actions.delay(2.0f),
                                Actions.parallel(Actions.alpha(0.0f, 0.4f), Actions.moveTo(
                                                (tableStage.viewport.worldWidth / 2f - winnerLabel.width / 2f),
                                                tableStage.viewport.worldHeight * 1.2f, 1.0f, Interpolation.swingIn)
                                ),
                                Actions.removeActor()
                        ));
                        addOverlay(winnerLabel);
                    } else {
                        player.showPileTotal();
                    }
                }
            }
        });
        RunnableAction playAgain = Actions.run(new Runnable() {
            @Override
            public final void run() {
                // Builds the play-again dialog into a Group and shows it as an overlay 4.5 seconds
                // after the round ends: a 1 second delay, then 3.5 more.
                Group dialog = playAgainDialog.build();
                addOverlay(dialog);
            }
        });

        SequenceAction action = Actions.sequence(
                Actions.delay(1.0f),
                displayWinner,
                Actions.delay(3.5f),
                playAgain
        );

        tableStage.addAction(action);
    }

    void exitToMainMenu() {
        ScreenManager manager = screenManager;
        // phase is always STATE_ONE here, so the transition is always shown.
        int phase = ScreenManager.ManagerPhase.STATE_ONE;
        Stage stage = this.tableStage;
        if (phase == ScreenManager.ManagerPhase.STATE_ONE) {
            // The callback pushes a pooled main menu screen. Pushing releases the whole stack, and
            // ScreenManager disposes this screen as a SingleplayerScreen.
            GameAssets.showTransition(stage, new ScreenManagerCallback(manager));
        }
    }

    /**
     * Turn info for a {@link SingleplayerScreen}
     */
    public static final class TurnInfo {
        private int playerCount;
        RuleVariation rules;
        float turnDuration;

        /**
         * The parameter deck is stored as rules and delay as turnDuration; setTurnInfo copies both
         * into the screen.
         */
        public TurnInfo(int playerCount, RuleVariation deck, float delay){
            this.playerCount=playerCount;
            this.rules=deck;
            this.turnDuration=delay;
        }
    }
}
