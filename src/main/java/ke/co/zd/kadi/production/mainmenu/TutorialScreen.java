/*
 * Runs a scripted tutorial game on top of the singleplayer screen. onCreate builds one shared
 * ArrowTooltip, the tutorial player's table and two dialogs. startGame lays out a preset opening
 * deck, seats the tutorial player and the trainer, and wires the draw button. startFirstTurn locks
 * both piles and shows the welcome dialog. Its Play button installs CardGlowStep as the overlay
 * listener; each step then sets the next, and the chain ends with EndTutorialStep showing
 * endDialog.
 */
package ke.co.zd.kadi.production.mainmenu;

import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import ke.co.kadi.core.KadiGame;
import ke.co.zd.kadi.assets.GameAssets;
import ke.co.zd.kadi.production.card.Card;
import ke.co.zd.kadi.production.card.turn.PlayerTable;
import ke.co.zd.kadi.production.card.turn.TutorialPlayerTable;
import ke.co.zd.kadi.production.screens.ArrowTooltip;
import ke.co.zd.kadi.production.screens.Dialog;

public class TutorialScreen extends SingleplayerScreen {

    /**tutorial related attributes*/
    ArrowTooltip overlay;
    /**
     * The player's table, created in onCreate at the bottom seat. The steps read its cards and
     * buttons, and startGame seats it at index 0.
     */
    TutorialPlayerTable tutorialPlayer;
    private Dialog welcomeDialog;
    /**
     * Package-visible so that EndTutorialStep can show it.
     */
    Dialog endDialog;


    public TutorialScreen(ScreenManager screenManager, SpriteBatch batch) {
        super(screenManager, batch);
        this.tag = TutorialScreen.class.getSimpleName();
        this.title = this.tag;
    }

    @Override
    public final void onCreate() {
        super.onCreate();

        // One overlay serves the whole tutorial. Each step changes its text, width, anchor and
        // listener instead of creating a new tooltip.
        overlay = new ArrowTooltip(context, tableStage, this);
        overlay.frame.background(context.backgroundSkin.getDrawable("bg_light_brown"));

        tutorialPlayer = new TutorialPlayerTable(PlayerTable.SeatPosition.BOTTOM, tableStage, this);


        welcomeDialog = new Dialog.DialogBuilder(context, tableStage, this, "Hey "
                + KadiGame.store.getPlayerDetails().name + "!", false)
                .setMessage("[WHITE]Welcome to the Kadi Tutorial!\n\n" +
                        "This tutorial will help you learn some of the basics with the help of the [CYAN]TRAINER. " +
                        "[]You can [RED]Skip []the tutorial if you want or press [GREEN] Play []to start!")

                /* Continue button: Play */
                .addConfirmButton("Play", new Dialog.Callback() {
                    @Override
                    public void onAction() {
                        BaseScreen.logDebug(tag, "showing yourCardsTut");

                        // Card touch is disabled and interaction switched off, and then only the
                        // third card (index 2 of the four dealt) gets enableTouch, before the
                        // tooltip is attached to it.
                        tutorialPlayer.disableCardTouch();
                        tutorialPlayer.setInteractive(false);
                        Card card = tutorialPlayer.cards.get(2);
                        TutorialPlayerTable.enableTouch(card);
                        overlay.listener = new CardGlowStep(TutorialScreen.this);
                        overlay.setText("[WHITE]These are your cards.\n" +
                                "[CYAN]Tap a card to select it.")
                                .showAndAttachTo(card, 2);
                        tutorialPlayer.activate();
                    }
                })

                /* Cancel button: Exit */
                .addCancelButton("Skip", new Dialog.Callback() {
                    @Override
                    public void onAction() {
                        // Skip and Back both go through the exitToMainMenu override, which
                        // stores the played preference.
                        exitToMainMenu();
                    }
                })
                .setTitle("Tutorial Intro Dialog")
                .build();

        endDialog = new Dialog.DialogBuilder(context, tableStage, this, "End of the tutorial", false)
                .setMessage("[WHITE]Easy stuff, right?\n\n" +
                        "You can [CYAN]replay this tutorial []at any time from the [CYAN]Singleplayer mode []in the Main Menu.\n" +
                        "For now, you can [GREEN]continue playing []against the TRAINER or [RED]go back to the Main Menu []to see what else Kadi has in store!")

                /* Continue button: back to game */
                .addConfirmButton("Continue Playing", new Dialog.Callback() {
                    @Override
                    public void onAction() {
                        // The follow-up game is a fresh SingleplayerScreen. It is created, given
                        // this screen's turnInfo, pushed onto the screen manager, and only then
                        // started with newGame().
                        SingleplayerScreen singleplayer = new SingleplayerScreen(screenManager, screenManager.batch);
                        singleplayer.onCreate();
                        singleplayer.setTurnInfo(turnInfo);
                        screenManager.pushScreen(singleplayer);
                        singleplayer.newGame();
                    }
                })

                /* Cancel button: Exit */
                .addCancelButton("Back to Main Menu", new Dialog.Callback() {
                    @Override
                    public void onAction() {
                        exitToMainMenu();
                    }
                })
                .setTitle("Tutorial Exit Game Dialog")
                .build();
    }

    @Override
    public final void setTurnInfo(TurnInfo info) {
        super.setTurnInfo(info);
        // This is set after super.setTurnInfo, so any info applied here ends with a duration of
        // 100_000.
        turnTimer.duration = 100_000;
    }

    @Override
    final void startGame() {
        /* Initialise deck */
        if (drawPile.cards.size < 54) {
            if (drawPile.cards.size > 0)
                drawPile.disposeCards();
            BaseScreen.logDebug(tag, "[startGame] starting deck with fresh card objects");
            drawPile.reset();
            drawPile.setPresetDeck(GameAssets.buildDeck(GameAssets.Layout.OPENING));
            drawPile.createPresetCards(this);

        } else {
            BaseScreen.logDebug(tag, "[startGame] starting deck with reused card objects");
            drawPile.reorderCards(GameAssets.buildDeck(GameAssets.Layout.OPENING));
            drawPile.positionCards();
        }
        // Applies to both branches, after the deck is built and before the opening card is drawn.
        drawPile.forceTopCardToBeRegular();


        /* Drop the first card of the deck onto the discard pile */
        addBackOverlay(discardPile);
        discardPile.removedCount = 0;
        Card card = drawPile.draw();
        // The opening card is placed at half of width and half of height.
        discardPile.addToPile(card, new Vector2(discardPile.width / 2,
                discardPile.height / 2));


        /* Initialise players array */
        players.clear();
        // The add order fixes seatIndex in the loop below: the tutorial player gets 0 and the
        // trainer 1.
        players.add(tutorialPlayer);
        players.add(trainerPlayer);


        /* Set up ranks */
        for (int i = 0; i < players.size; i++) {
            PlayerTable player = players.get(i);
            player.onReset();
            player.seatIndex = i;
            addOverlay((Actor) player);
        }

        // The draw pile keeps its dropListener and gets one extra listener that forwards taps to
        // table.pickAndEndTurn().
        drawPile.drawButton.clearListeners();
        // The list was just cleared, so a repeated startGame does not stack a second pick
        // listener. clickListener goes back in first, ahead of the pick listener.
        drawPile.drawButton.addListener(drawPile.drawButton.clickListener);
        drawPile.drawButton.addListener(new ClickListener() {
            @Override public void clicked(InputEvent event, float x, float y) {
                tutorialPlayer.pickAndEndTurn();
            }
        });
    }

    @Override
    final void showTitleLabel() {
        // The text is set before the base method runs, so the label already reads Tutorial when it
        // is shown.
        singleplayerLabel.setText("Tutorial");
        super.showTitleLabel();
    }

    @Override
    final RunnableAction dealToLocalPlayer() {
        // The cards are dealt when the action runs, not when it is built. Steps index into these
        // four cards (2, 0, 1 and the last), so the count matters.
        return Actions.run(new Runnable() {
            @Override public void run() {
                tutorialPlayer.pickCards(drawPile.drawCards(4));
                tutorialPlayer.hasNewCards = false;
            }
        });
    }

    @Override
    protected final void startFirstTurn() {
        // Both piles are locked before the welcome dialog appears, so neither takes taps until the
        // steps unlock them.
        discardPile.touchable = Touchable.disabled;
        drawPile.drawButton.touchable = Touchable.disabled;
        welcomeDialog.showDialog();
        onResume();
    }


    @Override
    final void exitToMainMenu() {
        // The flag is written and flushed before super.exitToMainMenu(), so it is stored whichever
        // button led here.
        KadiGame.prefs.putBoolean("ke.co.zd.kadi.tut.pracgameplayed", true).flush();
        super.exitToMainMenu();
    }

    @Override
    public final void dispose() {
        // The listener is nulled before dismiss(), so no step is left set on the overlay when it
        // is dismissed during teardown.
        super.dispose();
        overlay.listener = null;
        overlay.dismiss();
    }
}
