/*
 * Turns taps into plays for the seat held on this device. onCardTapped either swaps two cards in
 * swap mode or adds or removes a card from the selection, renumbers the order labels and sends a
 * Play to table.validatePlay. playSelection, run by a listener put on the discard pile while this
 * seat is active, plays only when table.lastMoves holds one move per selected card and none is
 * invalid, then ends the round or hands the moves to onEffects. askForAceRequest pauses the turn
 * timer for the card picker, and createCustomCard lays the choice and passes the turn.
 */
package ke.co.zd.kadi.production.card.turn;

import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.utils.Align;
import ke.co.zd.kadi.production.mainmenu.GameTableScreen;

import ke.co.kadi.core.KadiGame;
import ke.co.zd.kadi.assets.GameAssets;
import ke.co.zd.kadi.production.card.Card;
import ke.co.zd.kadi.production.card.CountingLabel;
import ke.co.zd.kadi.production.card.GameTimer;
import ke.co.zd.kadi.production.game.Moves;
import ke.co.zd.kadi.production.game.Play;
import ke.co.zd.kadi.production.screens.CardPickerScreen;
import ke.co.zd.kadi.production.screens.MessageKeyboard;

/**
 * The seat of the player holding the device. A tapped card joins the selection, which is checked
 * against the discard pile as it grows (the numbers under the cards give the play order); a tap on
 * the discard pile plays it and a tap on the draw pile picks. A bar of buttons switches swap mode
 * (a tapped card trades places with the next one tapped), spreads the hand, opens the chat menu
 * and calls Kadi. While this seat is in turn the turn timer runs, and the subclass decides what
 * its running out does.
 */
public abstract class LocalPlayerTable extends PlayerTable implements GameTimer.TimeoutListener {

    /**
     * Name of the player whose turn follows this seat's play.
     */
    String nextPlayerToPlay = "";
    /**
     * The button bar; its touchability switches all of its buttons.
     */
    public Table actionTable;
    /**
     * All three share one style, whose checked drawable shows while swap or Kadi is on.
     */
    public TextButton swapButton, spreadButton, kadiButton;
    public Button emoteButton;
    /**
     * The cards chosen for the next play, in play order.
     */
    private final Array<Card> selection = new Array<>();
    /**
     * First card tapped in swap mode, marked with picking until a second tap swaps or releases it.
     */
    private Card swapCard;
    /**
     * spread is true while the hand is stretched over the middle 80 percent of the world width.
     */
    private boolean swapMode, spread;
    private final Label.LabelStyle orderStyle;
    /**
     * One listener kept for the whole life of the seat, so deactivate removes exactly what
     * activate added to the discard pile.
     */
    private final ClickListener playListener;
    /**
     * The card picker and chat menu are built on first use and reused after that.
     */
    private CardPickerScreen cardPicker;
    private MessageKeyboard chatMenu;

    public LocalPlayerTable(SeatPosition seat, Stage stage, GameTableScreen table) {
        super(seat, stage, table);
        playerDetails = GameAssets.getCurrentPlayer();

        Label.LabelStyle totalsStyle = new Label.LabelStyle();
        totalsStyle.font = gameAssets.assets.largeFont;
        pointsLabel = new CountingLabel(totalPointCount + "", totalsStyle);
        pointsLabel.setAlignment(Align.center);
        initMessageActors();
        buildResultTable();

        orderStyle = new Label.LabelStyle(gameAssets.assets.fontSmall, null);

        playListener = new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                playSelection();
            }
        };

        TextButton.TextButtonStyle buttonStyle = new TextButton.TextButtonStyle();
        buttonStyle.font = gameAssets.assets.fontSmall;
        buttonStyle.fontColor = Color.WHITE;
        buttonStyle.up = table.gameSkin.getDrawable("bg_black");
        buttonStyle.down = table.gameSkin.getDrawable("bg_player_other");
        buttonStyle.checked = table.gameSkin.getDrawable("bg_table_msg");
        swapButton = new TextButton("Swap", buttonStyle);
        spreadButton = new TextButton("Spread", buttonStyle);
        kadiButton = new TextButton("Kadi!", buttonStyle);
        emoteButton = new Button(table.gameSkin.getDrawable("btn_emote_menu_up"),
                table.gameSkin.getDrawable("btn_emote_menu_down"));

        // Each button's own listener has already toggled its checked state when these run.
        swapButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                KadiGame.playSound(KadiGame.SoundId.LATCH);
                clearSelection();
                // Swap mode follows the button's checked state; leaving it releases a half-made
                // swap, and any selection is dropped either way.
                swapMode = swapButton.isChecked;
                if (!swapMode && swapCard != null) {
                    swapCard.picking = false;
                    swapCard = null;
                }
            }
        });
        spreadButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                KadiGame.playSound(KadiGame.SoundId.LATCH);
                spread = !spread;
                if (spread) {
                    // With a world width of 800 the spread hand starts at 80 and is 640 wide;
                    // unspreading lets updateLayout put the area back, and arrangeCards then moves
                    // the cards.
                    areaX = LocalPlayerTable.this.stage.viewport.worldWidth * 0.1f;
                    areaWidth = LocalPlayerTable.this.stage.viewport.worldWidth * 0.8f;
                } else {
                    updateLayout();
                }
                arrangeCards();
            }
        });
        emoteButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                KadiGame.playSound(KadiGame.SoundId.LATCH);
                openChatMenu();
            }
        });
        kadiButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // The tap only ever calls Kadi; setKadiCalled checks the button again, so a second
                // tap does not uncall it.
                setKadiCalled(true);
            }
        });

        actionTable = new Table();
        actionTable.add(emoteButton).width(50f).height(50f).padRight(8f);
        actionTable.add(swapButton).width(70f).height(40f).padRight(8f);
        actionTable.add(spreadButton).width(70f).height(40f).padRight(8f);
        actionTable.add(kadiButton).width(70f).height(40f);
        // pack sizes the bar to its cells, so onReset can use its width to pin it to the right
        // edge.
        actionTable.pack();
    }

    @Override
    public void onReset() {
        layoutCards();
        updateLayout();
        spread = false;
        // Bottom-right corner, 10 from the right edge and the bottom; spread is reset because
        // updateLayout has just restored the normal area.
        actionTable.setPosition(stage.viewport.worldWidth - actionTable.width - 10f, 10f);
        table.addOverlay(actionTable);
    }

    @Override
    void onBeginMessage() {
        // Chat messages rise above the middle of the hand.
        messageTable.setPosition(x + width / 2f - messageTable.width / 2f, getTop() + 60f);
    }

    @Override
    public void addCard(final Card card) {
        super.addCard(card);
        // Each card gets its own listener, so taps reach onCardTapped even out of turn, where only
        // swap mode acts.
        card.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                onCardTapped(card);
            }
        });
    }

    @Override
    public void activate() {
        super.activate();
        // Plays are only possible in turn: this listener is removed again in deactivate.
        table.discardPile.addListener(playListener);

        GameTimer timer = table.turnTimer;
        timer.timeoutListener = this;
        // A hide still running from the last turn would take the dial away again.
        timer.table.clearActions();
        timer.table.setScale(1f);
        table.addOverlay(timer.table);
        timer.start();
    }

    @Override
    public void deactivate() {
        super.deactivate();
        // Marks on selected cards are cleared and the timer dial is hidden when the turn ends.
        clearSelection();
        table.discardPile.removeListener(playListener);
        table.turnTimer.hide();
    }

    /**
     * Kadi stays called until this seat picks.
     */
    @Override
    public void setKadiCalled(boolean activate) {
        kadiCalled = activate;
        kadiButton.setChecked(activate);
        if (activate) {
            KadiGame.playSound(KadiGame.SoundId.WHOOSH);
        }
    }

    /**
     * Swap mode is checked before active, so cards can be rearranged out of turn.
     */
    final void onCardTapped(Card card) {
        if (swapMode) {
            if (swapCard == null) {
                swapCard = card;
                card.picking = true;
            } else if (swapCard == card) {
                card.picking = false;
                swapCard = null;
            } else {
                // Cards are found by identity, and their two positions in the hand are exchanged
                // before the hand is laid out again.
                cards.swap(cards.indexOf(swapCard, true), cards.indexOf(card, true));
                swapCard.picking = false;
                swapCard = null;
                arrangeCards();
            }
            return;
        }
        if (!active) {
            return;
        }
        // A second tap on a selected card drops it; the rest are renumbered, so removing the
        // middle one of three leaves 1 and 2.
        if (selection.contains(card, true)) {
            selection.removeValue(card, true);
            card.resetCard();
        } else {
            selection.add(card);
            card.setMarked(true);
        }
        for (int i = 0; i < selection.size; i++) {
            Card selected = selection.get(i);
            // Order labels are created once per card and kept on the overlay.
            if (selected.valueLabel == null) {
                selected.valueLabel = new Label("", orderStyle);
                selected.valueLabel.touchable = Touchable.disabled;
                table.addOverlay(selected.valueLabel);
            }
            selected.valueLabel.setText(String.valueOf(i + 1));
        }
        // The checked moves of the last selection no longer hold; the play waits for these.
        table.lastMoves = null;
        if (selection.size > 0) {
            // A copy is sent so later taps cannot change the play being checked; an empty
            // selection leaves lastMoves null, which playSelection refuses.
            table.validatePlay(new Play(table.discardPile.topCard, new Array<>(selection), TAG), processedEffects.size() > 0);
        }
    }

    /**
     * Plays the selection when all of it was found legal on the discard pile.
     */
    final void playSelection() {
        // A locked table, swap mode, no check result yet, a count that differs from the selection
        // or any invalid move leave the selection in place.
        Array<Moves.MoveType> moves = table.lastMoves;
        if (!active || swapMode || table.locked || moves == null || moves.size != selection.size
                || moves.contains(Moves.MoveType.INVALID_PLAY, false)) {
            return;
        }
        // The cards are copied before the selection is cleared, since placeCenterPile gets the
        // copy.
        Array<Card> played = new Array<>(selection);
        selection.clear();
        placeCenterPile(played);

        // With Kadi called, a hand played out onto a regular card wins the round.
        if (cards.size == 0 && kadiCalled && played.get(played.size - 1).kind.equals(Card.CardKind.REGULAR)) {
            endRound();
            return;
        }
        // Otherwise the checked moves decide the effects and who plays next.
        onEffects(moves);
    }

    private void clearSelection() {
        for (int i = 0; i < selection.size; i++) {
            selection.get(i).resetCard();
        }
        selection.clear();
    }

    /**
     * Picks the cards the pending penalties add up to, else one card, and ends the turn.
     */
    public void pickAndEndTurn() {
        // A seat out of turn, or one that picked already, takes nothing.
        if (!active || hasNewCards) {
            return;
        }
        // Picking cancels a called Kadi and drops any selection.
        if (kadiCalled) setKadiCalled(false);
        clearSelection();

        if (processedEffects.size() > 0) {
            table.playAction(5);
            drawCards(getPendingPickCount(), null, true);
        } else {
            drawCards(1, null, true);
        }
    }

    /**
     * An ace's request: the player chooses in the card picker, a suit alone or, with askCard, a
     * card of that suit.
     */
    void askForAceRequest(final boolean askCard) {
        if (cardPicker == null) {
            cardPicker = new CardPickerScreen(table.context, stage, table);
        }
        // Set on every call because the picker is reused.
        cardPicker.allowRepeat = askCard;
        cardPicker.listener = new CardPickerScreen.CardPickListener() {
            @Override
            public void onPicked(Card.Rank rank, Card.Suit suit, boolean jokerRepeat) {
                // The timer resumes before the card is laid; jokerRepeat becomes showMessage.
                table.turnTimer.resume();
                createCustomCard(suit, rank, jokerRepeat);
            }
        };
        // The turn waits for the choice.
        table.turnTimer.pause();
        table.addOverlay(cardPicker.build());
    }

    /**
     * Lays the request on the discard pile as a blank card of the suit: one that asks for a card
     * shows its rank, one that asks for the suit only is interactive. The turn then passes on.
     */
    void createCustomCard(Card.Suit suit, Card.Rank rank, boolean showMessage) {
        Card card = new Card(suit, Card.Rank.empty, table.deckAtlas, stage, table);
        if (showMessage) {
            card.setMessage(true, rank.symbol, countStyle);
        } else {
            card.interactive = true;
        }
        card.caption = playerDetails.name;
        card.faceUp = true;
        card.setAlpha(0);
        // The card goes to the pile's centre in pile coordinates, while the sparks use stage
        // coordinates by adding the pile's x and y.
        table.discardPile.addToPile(card, new Vector2(table.discardPile.width / 2, table.discardPile.height / 2));
        table.playSparks(table.discardPile.x + table.discardPile.width / 2, table.discardPile.y + table.discardPile.height / 2);
        table.advanceToNextPlayer(this);
    }

    private void openChatMenu() {
        if (chatMenu == null) {
            chatMenu = new MessageKeyboard(table.context, stage, table, table.gameSkin);
            // The dismiss listener is set once, when the menu is first built.
            chatMenu.listener = new MessageKeyboard.DismissListener() {
                @Override
                public void onDismiss(MessageKeyboard sender) {
                    // The first argument is the inverse of the menu's emote mode, and the same
                    // text is also turned into a ChatMessage.
                    showMessage(!sender.emoteMode, sender.message, ChatMessage.fromText(sender.message));
                }
            };
        }
        chatMenu.show(true);
    }
}
