/*
 * Represents one seat at the card table as a scene2d actor whose bounds are that seat's card area,
 * holding the player's hand and driving the animations around it. Each frame, act drains pending
 * pick effects while the seat is active, either drawing at once or posting the draw to the next
 * main-loop pass, and repositionCards then lays the hand out again whenever its size changed.
 * Drawn cards go through addCard, which registers each one with the table screen, and layoutCards
 * turns them to the seat's angle. End-of-round display fills endGameTable with an ornament row and
 * a result row, and chat bubbles and pick popups are shown as overlays on the table screen.
 * Several hooks do nothing in this class.
 */
package ke.co.zd.kadi.production.card.turn;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.ParallelAction;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

import java.util.ArrayList;
import java.util.Arrays;

import ke.co.zd.kadi.assets.GameAssets;
import ke.co.zd.kadi.production.card.Card;
import ke.co.zd.kadi.production.card.CountingLabel;
import ke.co.zd.kadi.production.card.Deck;
import ke.co.zd.kadi.production.card.EffectManager;
import ke.co.zd.kadi.production.challenges.ChallengeManager;
import ke.co.zd.kadi.production.game.Moves;
import ke.co.zd.kadi.production.game.RuleVariation;
import ke.co.zd.kadi.production.listeners.Notifier;
import ke.co.zd.kadi.production.listeners.PlatformServices;
import ke.co.zd.kadi.production.mainmenu.BaseScreen;
import ke.co.zd.kadi.production.mainmenu.GameTableScreen;

/**
 * Class that houses all player data and auxiliary play animations.
 * Handles card layout per seat and the end game / message animations.
 * <pre>
 *   ----------------------------------------
 *   |          TOPLEFT     TOPRIGHT         |
 *   |                                       |
 *   |  LEFT                         RIGHT   |
 *   |                                       |
 *   |         BOTTOMLEFT  BOTTOMRIGHT       |
 *   ----------------------------------------
 * </pre>
 * Actor Y is at bottom-left.
 */
public class PlayerTable extends Actor {
    /**
     * Preset chat entries. For fixed messages, text is the display string; for emotes, text is a
     * short name rather than display text, and isEmote tells the two kinds apart.
     */
    public enum ChatMessage {
        /*Emotes*/
        EMOTE_ANGRY("em_angry", true),
        EMOTE_HAPPY("em_happy", true),
        EMOTE_CRYING("em_crying", true),
        EMOTE_WORRIED("em_worried", true),
        EMOTE_TONGUE_OUT("em_tongue_out", true),
        EMOTE_LAUGH_TEARS("em_laugh_tears", true),
        /*Fixed Messages*/
        MSG_G_LUCK("Good luck!", false),
        MSG_THANKS("Thanks!", false),
        MSG_WELL_PLAYED("Well-played!", false),
        MSG_HAHAHA("Hahaha!", false),
        MSG_GOOD_GAME("Good Game!", false),
        MSG_SORRY("Sorry :P", false),
        MSG_BETTER_LUCK("Better luck next time!", false),
        MSG_NOT_GOING_WELL("This isn't going well...", false),
        MSG_GOODBYE("Goodbye", false),
        MSG_SO_CLOSE("So close!", false),
        MSG_EVENT_1("Ho! Ho! Ho!", false),
        MSG_EVENT_2("Merry Christmas!", false),
        /*Custom message*/
        CUSTOM_MSG("Custom", false);

        public String text;
        public boolean isEmote;

        ChatMessage(String s, boolean isEmote) {
            this.text = s;
            this.isEmote = isEmote;
        }

        /**
         * Performs a linear exact-match search using equals, so matching is case-sensitive:
         * "Thanks!" gives MSG_THANKS, while "thanks!" or null gives null. If two entries shared a
         * text, the earlier one would win.
         */
        public static ChatMessage fromText(String t) {
            ChatMessage[] vals = values();
            for (int i = 0; i < values().length; i++) {
                ChatMessage chatMessage = vals[i];
                if (chatMessage.text.equals(t))
                    return chatMessage;
            }
            return null;
        }
    }

    /**
     * Each seat carries a fixed index: 0 to 3 for BOTTOM, LEFT, TOP and RIGHT, and 4 to 7 for the
     * four corner seats.
     */
    public enum SeatPosition {
        BOTTOM(0),
        LEFT(1),
        TOP(2),
        RIGHT(3),
        BOTTOMLEFT(4),
        BOTTOMRIGHT(5),
        TOPLEFT(6),
        TOPRIGHT(7);

        private int index;

        SeatPosition(int index) {
            this.index = index;
        }

        /**
         * @return the seat with the given index, BOTTOM if none matches
         */
        public static SeatPosition fromIndex(int index) {
            if (index == BOTTOM.index) {
                return BOTTOM;
            }
            if (index == LEFT.index) {
                return LEFT;
            }
            if (index == TOP.index) {
                return TOP;
            }
            if (index == RIGHT.index) {
                return RIGHT;
            }
            if (index == BOTTOMLEFT.index) {
                return BOTTOMLEFT;
            }
            if (index == TOPLEFT.index) {
                return TOPLEFT;
            }
            if (index == TOPRIGHT.index) {
                return TOPRIGHT;
            }
            if (index == BOTTOMRIGHT.index) {
                return BOTTOMRIGHT;
            }
            // Every index from 0 to 7 maps to exactly one seat, so only values outside that range,
            // such as -1 or 8, reach this fallback.
            return BOTTOM;
        }
    }

    /**
     * Callback handed to drawCards. It receives the cards that were actually added to the hand,
     * which after a reshuffle can differ from the count requested.
     */
    public interface PickListener {
        void onPicked(Array<Card> odPicks);
    }

    public String TAG = PlayerTable.class.getSimpleName();
    //playfield area
    float areaX, areaY, areaWidth;
    /**
     * Right edge of the straight and corner card areas in world units; updateLayout always derives
     * areaWidth as areaRight - areaX.
     */
    private float areaRight;
    public int seatIndex;
    public boolean active;
    /**
     * Owning screen, which supplies the skins, draw and discard piles, rules and the overlay layer
     * used by every popup in this class.
     */
    GameTableScreen table;
    ChallengeManager challengeManager;
    GameAssets gameAssets;
    public PlatformServices.PlayerDetails playerDetails;
    /**
     * Current hand in display order. Its size compared with previousCardCount decides whether
     * repositionCards does any work.
     */
    public Array<Card> cards;
    /**
     * deactivate resets every card in this list and then empties it.
     */
    Array<Card> deferredCards;
    Array<Card> tempCards;
    //remember card count and new card index to know number of cards to move
    private int previousCardCount, newCardIndex = 0;
    private int cardOffset = 0;
    public boolean hasNewCards, kadiCalled;
    boolean picking, animating, aceHeld;
    SeatPosition seat;
    /**
     * effects holds move effects still to act on and is replaced wholesale by setEffects.
     * processedEffects is what getPendingPickCount sums, and both activate and deactivate empty
     * it.
     */
    ArrayList<Moves.MoveType> effects, processedEffects;
    Stage stage;
    Label pickCountLabel;
    /**
     * Not created in this class; it must be assigned before endRound, showEndGame or
     * showPileTotal, which all use it.
     */
    public CountingLabel pointsLabel;
    int totalPointCount;
    //side seats: x, top edge, height and bottom edge
    private float sideX, sideTop, sideHeight, sideY;
    GameTableScreen.TableGroup overlay;

    //tables for end game display
    public Table endGameTable;
    Table ornamentTable;
    //table to hold result
    Table resultTable;
    //table to hold chat messages
    Table messageTable;
    Label nameLabel, bonusLabel;
    Image leagueIcon;
    private float angle;
    Image crownImage;
    private Image messageImage;
    /**
     * Side length of the square ornament cell in endGameTable, and the reference point for the
     * crown and ornament scale origins.
     */
    private float avatarSize = 80;
    private boolean ready;
    //sides label
    Label.LabelStyle countStyle;
    Image eliminatedIcon;
    private Label.LabelStyle messageStyle;
    private Label messageLabel;
    private TextureRegionDrawable emoteDrawable;

    /**
     * The seat fixes both the card rotation and the world bounds, so layoutCards and updateLayout
     * run here even though the hand is still empty. The stage must already have a viewport with a
     * world size.
     */
    public PlayerTable(SeatPosition seat, Stage stage, GameTableScreen table) {
        super();

        touchable = Touchable.childrenOnly;
        BaseScreen.logDebug(TAG, "<<creating player[" + seat + "]>>");
        this.seat = seat;
        this.stage = stage;
        this.ready = false;
        this.table = table;
        this.gameAssets = table.context;
        // The crown pulls itself to the front of its parent on every act, so it draws over
        // anything else in the ornament cell.
        crownImage = new Image(table.gameSkin.getRegion("crown")) {
            @Override
            public void act(float delta) {
                super.act(delta);
                toFront();
            }
        };
        this.challengeManager = table.challengeManager;
        this.cards = new Array<Card>();
        this.layoutCards();
        this.updateLayout();
        this.previousCardCount = 0;
        this.deferredCards = new Array<Card>();
        this.tempCards = new Array<Card>(4);
        this.hasNewCards = false;
        this.picking = false;
        this.animating = false;
        this.kadiCalled = false;
        //process effects
        this.effects = new ArrayList<Moves.MoveType>();
        this.processedEffects = new ArrayList<Moves.MoveType>();
        Label.LabelStyle labelStyle = new Label.LabelStyle();
        labelStyle.font = gameAssets.assets.popup;
        pickCountLabel = new Label("", labelStyle);
        countStyle = new Label.LabelStyle();
        countStyle.font = gameAssets.assets.scoreFont;

        endGameTable = new Table();
        ornamentTable = new Table();

        eliminatedIcon = new Image(table.gameSkin.getRegion("ic_eliminated"));
        eliminatedIcon.debug();
    }

    /**
     * Shows "+n" at the centre of the world, then over 2 s fades it out while it drifts 150 units
     * toward the seat, and finally removes it. Corner seats get no drift, only the fade.
     */
    private void showPickCountPopup(int points) {
        table.addOverlay(pickCountLabel);
        pickCountLabel.toFront();
        pickCountLabel.setText("+" + points);
        pickCountLabel.debug();
        // The label is centred by subtracting half its current size from the world centre. For
        // example, a 1280x720 world and a 60x40 label give (610, 340).
        pickCountLabel.setPosition(stage.viewport.worldWidth / 2f - pickCountLabel.width / 2f, stage.viewport.worldHeight / 2f - pickCountLabel.height / 2f);
        pickCountLabel.setScale(0f);
        pickCountLabel.setColor(Color.GOLDENROD);
        pickCountLabel.setOrigin(Align.center);
        // Clearing first keeps an earlier popup's move and fade from running alongside the new one
        // when cards are picked again quickly.
        pickCountLabel.clearActions();
        //animation
        ParallelAction moveAction = Actions.action(ParallelAction.class);
        if (seat == SeatPosition.BOTTOM) {
            moveAction.addAction(Actions.moveTo(pickCountLabel.x, pickCountLabel.y - 150f, 2f, null));
        } else if (seat == SeatPosition.LEFT) {
            moveAction.addAction(Actions.moveTo(pickCountLabel.x - 150f, pickCountLabel.y, 2f, null));
        } else if (seat == SeatPosition.TOP) {
            moveAction.addAction(Actions.moveTo(pickCountLabel.x, pickCountLabel.y + 150f, 2f, null));
        } else if (seat == SeatPosition.RIGHT) {
            moveAction.addAction(Actions.moveTo(pickCountLabel.x + 150f, pickCountLabel.y, 2f, null));
        }

        moveAction.addAction(Actions.alpha(0f, 2f));

        // The sequence lets the parallel move and fade finish before removeActor detaches the
        // label from the overlay.
        SequenceAction sequenceAction = Actions.sequence();
        sequenceAction.addAction(moveAction);
        sequenceAction.addAction(Actions.removeActor());
        pickCountLabel.addAction(sequenceAction);
    }

    /**
     * Needs playerDetails set, because the name label reads playerDetails.name. It must run before
     * showResultTable or showEndGame, which both use resultTable. The league icon starts as
     * league_bronze here.
     */
    void buildResultTable() {
        resultTable = new Table();
        resultTable.pad(10f, 15f, 10f, 15f);
        resultTable.background(gameAssets.backgroundSkin.getDrawable("bg_black"));
        leagueIcon = new Image(gameAssets.assets.leaguesSkin.getRegion("league_bronze"));
        Label.LabelStyle nameStyle = new Label.LabelStyle();
        nameStyle.font = gameAssets.assets.labelFont;
        nameLabel = new Label(playerDetails.name, nameStyle);
        nameLabel.setAlignment(Align.left);

        // The league icon cell is fixed at 50x50 with 20 units of space before the name, and the
        // name cell expands to take the remaining width.
        resultTable.add(leagueIcon).width(50f).height(50f).spaceRight(20f);
        resultTable.add(nameLabel).expandX();
        resultTable.pack();
    }

    /**
     * animate in the result table
     */
    public void showResultTable() {
        // Clearing actions and resetting the tint undo any unfinished fade from a previous
        // showing, since fadeOutResult ends at alpha 0.
        resultTable.clearActions();
        resultTable.setColor(Color.WHITE);
        // A Table applies scale to its children only when transform is on, so the pop-in from
        // scale 0 needs it.
        resultTable.transform = true;
        resultTable.setOrigin(Align.center);
        resultTable.setScale(0f);
        // The table stays on screen for about 0.35 s growing, 5 s held and 0.4 s fading before it
        // is removed.
        resultTable.addAction(Actions.sequence(Actions.scaleTo(1f, 1f, 0.35f, Interpolation.swingOut)
                , Actions.delay(5f)//display time
                , Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        PlayerTable.this.fadeOutResult();
                    }
                })));
        resultTable.remove();
        table.addOverlay(resultTable);
    }

    /**
     * Fades over 0.4 s and then detaches the table; showResultTable sets the tint back to opaque
     * white before reusing it.
     */
    void fadeOutResult() {
        resultTable.addAction(Actions.sequence(Actions.alpha(0f, 0.4f), Actions.removeActor()));
    }


    /**
     * Moves each card of pile out of this hand into the discard pile at a random spot within the
     * pile's width and height, animating each card from where it was.
     */
    protected final void placeCenterPile(Array<Card> pile) {
        Vector2[] centerPosition = new Vector2[pile.size];
        float delay = 0.35f;
        for (int i = 0; i < pile.size; i++) {
            Card card = pile.get(i);
            float startX = card.x;
            float startY = card.y;

            // Random offsets are truncated to whole units in [0, width) and [0, height) before
            // addToPile turns them into a target position.
            double randomX = Math.random();
            double pileWidth = table.discardPile.width;
            double randomY = Math.random();
            double pileHeight = table.discardPile.height;
            // The card is taken out of the hand first, so the next act sees the smaller count and
            // closes the gap.
            removeCard(card);

            centerPosition[i] = table.discardPile.addToPile(card, (int) (randomX * pileWidth), (int) (randomY * pileHeight));
            //reset position to the start point
            card.setPosition(startX, startY);
            BaseScreen.logDebug(TAG, "add to CenterPile " + card.toString());
            float targetX = centerPosition[i].x;
            float targetY = centerPosition[i].y;
            // delay grows by 0.15 s per card before use, so the first card's move lasts 0.5 s, the
            // second 0.65 s and the third 0.8 s, and later cards arrive later.
            delay += 0.15f;
            card.addAction(Actions.moveTo(targetX, targetY, delay, Interpolation.pow3));
        }
    }

    /**
     * Only blanks the points label; the end game tables are left as they are.
     */
    public void endRound() {
        pointsLabel.setText("");
    }

    /**
     * Animate end game table
     */
    public void showEndGame() {
        pointsLabel.setText("");
        //show points
        endGameTable.reset();
        endGameTable.row().pad(0f);
        endGameTable.add(ornamentTable).width(avatarSize).height(avatarSize);
        resultTable.setColor(Color.WHITE);
        resultTable.pack();

        endGameTable.row().pad(5f);
        endGameTable.add(resultTable).height(resultTable.height * 0.8f);
        endGameTable.pack();
        // The position depends on the packed size, so centring has to follow pack.
        centerEndGame();

        endGameTable.clearActions();
        // Starts transparent at 1.2x, then reaches full opacity in 0.4 s and 1x in 0.8 s.
        endGameTable.setAlpha(0f);
        endGameTable.transform = true;
        endGameTable.setOrigin(Align.center);
        endGameTable.setScale(1.2f);
        endGameTable.addAction(Actions.parallel(Actions.alpha(1f, 0.4f)
                , Actions.scaleTo(1f, 1f, 0.8f, Interpolation.swingOut)
                , Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        PlayerTable.this.endGameTable.transform = false;
                    }
                })));

        table.addOverlay(endGameTable);
        // Showing the end game also ends this seat's turn state through deactivate.
        deactivate();
    }

    /**
     * Centres endGameTable on this actor's bounds. For example, bounds at (409.6, 57.6) sized
     * 460.8x57.6 with a 100x120 table give (590, 26.4).
     */
    public void centerEndGame() {
        endGameTable.setPosition(
                x + width / 2f - endGameTable.width / 2f
                , y + height / 2f - endGameTable.height / 2f);
    }


    /**
     * Puts the crown in the ornament cell, nudged 15 units left, and drops it from 2x to 1x with a
     * bounce over 1.5 s while it fades in over 0.5 s.
     */
    public void showCrown() {
        ornamentTable.clear();
        ornamentTable.add(crownImage).padLeft(-15f);
        crownImage.clearActions();
        crownImage.setAlpha(0f);
        crownImage.setOrigin(avatarSize / 2f, avatarSize / 2f);
        crownImage.setScale(2f);
        crownImage.addAction(Actions.parallel(Actions.scaleTo(1f, 1f, 1.5f, Interpolation.bounceOut)
                , Actions.alpha(1f, 0.5f)));

        // The effect is anchored at the crown's local point (avatarSize / 2, avatarSize),
        // converted to stage coordinates; with the default size of 80 that is (40, 80) locally.
        Vector2 location = crownImage.localToStageCoordinates(new Vector2(avatarSize / 2f, avatarSize));
        gameAssets.effectManager.startEffect(EffectManager.EffectType.TERTIARY, location, true, null);
    }


    /**
     * Replaces the ornament cell contents with the points label counting from 0 up to the hand's
     * total, then pops the cell in from 0.8x about its centre while fading it in over 0.4 s.
     */
    public void showPileTotal() {
        pointsLabel.animateTo(0, computeTotalPoints(), CountingLabel.CountStep.TEN);
        ornamentTable.clear();
        ornamentTable.add(pointsLabel).expandX();

        ornamentTable.clearActions();
        ornamentTable.setAlpha(0f);
        ornamentTable.transform = true;

        ornamentTable.setOrigin(avatarSize / 2f, avatarSize / 2f);
        ornamentTable.setScale(0.8f);
        ornamentTable.addAction(Actions.parallel(Actions.alpha(1f, 0.4f)
                , Actions.scaleTo(1f, 1f, 0.8f, Interpolation.swingOut)
                , Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        PlayerTable.this.ornamentTable.transform = false;
                    }
                })));
    }

    /**
     * The fade and the delayed remove are two separate actions running side by side, so the table
     * is detached just as its 0.4 s fade ends. It also stops every effect in the shared effect
     * manager, not just this seat's.
     */
    public final void clearEndGame() {
        eliminatedIcon.clearActions();
        eliminatedIcon.remove();
        endGameTable.clearActions();
        endGameTable.addAction(Actions.alpha(0f, 0.4f));
        endGameTable.addAction(Actions.sequence(Actions.delay(0.4f), Actions.run(new Runnable() {
            @Override
            public void run() {
                PlayerTable.this.endGameTable.remove();
            }
        })));
        gameAssets.effectManager.stopAll();
    }

    /**
     * Only writes a log line here.
     */
    public void hideEndGameTable(boolean y) {
        BaseScreen.logDebug(TAG, "[hideEndGameTable] hiding table for " + playerDetails.name + "{" + seat + "}");
    }


    //Card layout utilities
    public final void layoutCards() {
        if (seat == SeatPosition.BOTTOM) {
            for (int i = 0; i < cards.size; i++) {
                cards.get(i).addAction(Actions.rotateTo(0f, 0.45f, Interpolation.swingOut));

            }
            angle = 0;
        } else if (seat == SeatPosition.LEFT) {
            for (int i = 0; i < cards.size; i++) {
                cards.get(i).addAction(Actions.rotateTo(-90f, 0.45f, Interpolation.swingOut));
            }
            angle = -90;
        } else if (seat == SeatPosition.TOP) {
            for (int i = 0; i < cards.size; i++) {
                cards.get(i).addAction(Actions.rotateTo(180f, 0.45f, Interpolation.swingOut));
            }
            angle = 180;
        } else if (seat == SeatPosition.RIGHT) {
            for (int i = 0; i < cards.size; i++) {
                cards.get(i).addAction(Actions.rotateTo(90f, 0.45f, Interpolation.swingOut));
            }
            angle = 90;
        } else if (seat == SeatPosition.BOTTOMLEFT) {
            for (int i = 0; i < cards.size; i++) {
                cards.get(i).addAction(Actions.rotateTo(-28f, 0.45f, Interpolation.swingOut));
            }
            angle = -28;
        } else if (seat == SeatPosition.BOTTOMRIGHT) {
            for (int i = 0; i < cards.size; i++) {
                cards.get(i).addAction(Actions.rotateTo(28f, 0.45f, Interpolation.swingOut));
            }
            angle = 28;
        } else if (seat == SeatPosition.TOPRIGHT) {
            for (int i = 0; i < cards.size; i++) {
                cards.get(i).addAction(Actions.rotateTo(-208f, 0.45f, Interpolation.swingOut));
            }
            angle = -208;
        } else if (seat == SeatPosition.TOPLEFT) {
            for (int i = 0; i < cards.size; i++) {
                cards.get(i).addAction(Actions.rotateTo(208f, 0.45f, Interpolation.swingOut));
            }
            angle = 208;
        }
    }

    //layout
    public void updateLayout() {
        final float SCREENWIDTH = stage.viewport.worldWidth;
        final float SCREENHEIGHT = stage.viewport.worldHeight;

        switch (seat) {
            case BOTTOM:
                // For example, with a 1280x720 world the bottom area spans x 409.6 to 870.4 (width
                // 460.8) at y 57.6, and its height is set equal to areaY.
                areaX = 0.32f * SCREENWIDTH;
                areaRight = SCREENWIDTH * 0.68f;
                areaY = SCREENHEIGHT * 0.08f;
                areaWidth = areaRight - areaX;
                setBounds(areaX, areaY, areaWidth, areaY);
                break;
            case BOTTOMLEFT:
                areaX = 0.055f * SCREENWIDTH;
                areaRight = SCREENWIDTH * 0.235f;
                areaY = SCREENHEIGHT * 0.09f;
                areaWidth = areaRight - areaX;
                setBounds(areaX, areaY, areaWidth, areaY * 1.75f);
                break;
            case BOTTOMRIGHT:
                areaX = 0.765f * SCREENWIDTH;
                areaRight = SCREENWIDTH * 0.945f;
                areaY = SCREENHEIGHT * 0.09f;
                areaWidth = areaRight - areaX;
                setBounds(areaX, areaY, areaWidth, areaY * 1.75f);
                break;
            case LEFT:
                // Side seats use the band from 35% to 65% of the world height; for a 720 height
                // that is y 252 to 468, a height of 216.
                sideY = 0.35f * SCREENHEIGHT;
                sideTop = SCREENHEIGHT * 0.65f;
                sideHeight = sideTop - sideY;
                sideX = SCREENWIDTH * 0.03f;
                //side seats use the bottom edge value as width
                setBounds(sideX, sideY, sideY, sideHeight);
                break;
            case TOP:
                areaX = 0.325f * SCREENWIDTH;
                areaRight = SCREENWIDTH * 0.675f;
                areaY = SCREENHEIGHT * 0.72f;
                areaWidth = areaRight - areaX;
                setBounds(areaX, areaY, areaWidth, areaY * 0.25f);
                break;
            case TOPLEFT:
                areaX = 0.055f * SCREENWIDTH;
                areaRight = SCREENWIDTH * 0.235f;
                areaY = 0.58f * SCREENHEIGHT;
                areaWidth = areaRight - areaX;
                // Top corners share the bottom corners' height, 9% of the world height times 1.75,
                // which is 113.4 for a 720 height.
                setBounds(areaX, areaY, areaWidth, SCREENHEIGHT * 0.09f * 1.75f);
                break;
            case TOPRIGHT:
                areaX = 0.765f * SCREENWIDTH;
                areaRight = SCREENWIDTH * 0.945f;
                areaY = 0.58f * SCREENHEIGHT;
                areaWidth = areaRight - areaX;
                setBounds(areaX, areaY, areaWidth, SCREENHEIGHT * 0.09f * 1.75f);
                break;
            case RIGHT:
                sideY = 0.35f * SCREENHEIGHT;
                sideTop = SCREENHEIGHT * 0.65f;
                sideHeight = sideTop - sideY;
                // The right seat's x leaves room for a box sideY wide plus a 2.5% margin from the
                // right edge; for a 1280x720 world that is 1280 - 252 - 32 = 996.
                sideX = SCREENWIDTH - sideY - SCREENWIDTH * 0.025f;
                setBounds(sideX, sideY, sideY, sideHeight);
                break;
            default:
                break;
        }
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        if (!effects.isEmpty() && active) {
            BaseScreen.logDebug(TAG, "[handleEfects2] player [" + playerDetails.name + "] effects found: "
                    + effects.toString());

            //exec p4
            if (effects.contains(Moves.MoveType.GAME_START_PICK_4)) {
                // The draw is posted to run on the main loop's next pass instead of inside this
                // act call, and pickFourCards empties effects once it runs.
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        PlayerTable.this.pickFourCards();
                    }
                });
            }//exec p2,3 alone
            else if (effects.contains(Moves.MoveType.PICK_2)
                    || effects.contains(Moves.MoveType.PICK_3)
                    || effects.contains(Moves.MoveType.PICK_JOKER)) {
                // This branch clears nothing here, so onPickEffects is called again every frame
                // until an override removes these effects from the list.
                onPickEffects();
            } else if (effects.get(0).equals(Moves.MoveType.PICK_1)) {
                Runnable pick1Roller = new Runnable() {
                    @Override
                    public void run() {
                        PlayerTable.this.pickOneCard();
                    }
                };
                //queue for later execution
                Gdx.app.postRunnable(pick1Roller);
            }//unrecognized effect
            else {
                // Any other effect list is discarded so it is not examined again on the next
                // frame.
                effects.clear();
            }
        }
        // Runs every frame but does work only when the hand size changed since the previous call.
        repositionCards(true);
    }

    /**
     * Move card to the correct position according to the number of cards
     * a player has. Animate to new position
     */
    private void repositionCards(boolean animate) {
        Vector2[] cardPositions = null;
        int x = cards.size;
        // previousCardCount is updated at the end of every call, so each change in hand size is
        // laid out exactly once.
        if (previousCardCount != x) {
            BaseScreen.logDebug(TAG, "Repositioning Cards");
            //recompute
            if (seat == SeatPosition.TOP
                    || seat == SeatPosition.BOTTOM
                    || seat == SeatPosition.RIGHT
                    || seat == SeatPosition.LEFT) {
                // Straight seats spread cards evenly along the card area through
                // computeCardPositions.
                cardPositions = computeCardPositions(x);
            } else {
                // Corner seats lay cards on a diagonal, stepping areaWidth/(n+1) across and
                // height/(n+1) up or down. For example, BOTTOMLEFT with height 113.4 and 2 cards
                // gets y offsets of 75.6 and then 37.8.
                float hPitch = areaWidth / ((float) cards.size + 1);
                float vPitch = height / ((float) cards.size + 1);
                float y = vPitch;
                float centerAlt = hPitch;
                float yPos;
                // BOTTOMLEFT and TOPRIGHT start high and step down; the other two corners start
                // low and step up.
                if (seat == SeatPosition.BOTTOMLEFT || seat == SeatPosition.TOPRIGHT) {
                    yPos = height - y;
                } else {
                    yPos = y;
                }

                cardPositions = new Vector2[x];
                for (int i = 0; i < x; i++) {
                    Vector2 pos = new Vector2();
                    pos.x = areaX + centerAlt - cards.get(i).width / 2f;
                    pos.y = areaY + yPos;
                    cardPositions[i] = pos;
                    centerAlt += hPitch;
                    if (seat == SeatPosition.BOTTOMLEFT || seat == SeatPosition.TOPRIGHT) {
                        yPos -= vPitch;
                    } else {
                        yPos += vPitch;
                    }
                }
                BaseScreen.menuOpen = true;
                BaseScreen.logDebug(TAG, "[angledPositioning] cardPositions:" + Arrays.toString(cardPositions));
            }

            for (int i = 0; i < cards.size; i++) {
                Card card = cards.get(i);
                //shift old cards
                if (x > previousCardCount) {
                    if (i < previousCardCount) {
                        BaseScreen.logDebug(TAG, "Shifting old cards...");
                        if (animate) {
                            card.addAction(Actions.moveTo(
                                    cardPositions[i].x
                                    , cardPositions[i].y
                                    , 0.5f
                                    , Interpolation.pow3));
                        } else {
                            card.setPosition(cardPositions[i].x, cardPositions[i].y);
                        }
                    }
                    //reposition new cards
                    else {
                        BaseScreen.logDebug(TAG, "Reposition new cards...");
                        if (animate) {
                            // Each later new card takes 0.175 s longer, so three new cards move in
                            // 0.5, 0.675 and 0.85 s.
                            card.addAction(Actions.moveTo(
                                    cardPositions[i].x
                                    , cardPositions[i].y
                                    , 0.5f + newCardIndex * 0.175f
                                    , Interpolation.pow3));
                        } else {
                            card.setPosition(cardPositions[i].x, cardPositions[i].y);
                        }
                        newCardIndex++;
                        // Only the bottom seat turns its new cards face up.
                        if (seat == SeatPosition.BOTTOM) {
                            BaseScreen.logDebug(TAG, "flipping " + card.toString());
                            card.showFace();
                        }
                    }

                } else {
                    // The hand shrank, so every card moves linearly to its spot in 0.5 s.
                    BaseScreen.logDebug(TAG, "Reposition fewer cards...");
                    //animate
                    if (animate) {
                        card.addAction(Actions.moveTo(
                                cardPositions[i].x
                                , cardPositions[i].y
                                , 0.5f
                                , Interpolation.linear));
                    } else {
                        card.setPosition(cardPositions[i].x, cardPositions[i].y);
                    }
                }
                //report reposition complete
                if (i == cards.size - 1) {
                    card.runAfterActions(new Notifier() {
                        @Override
                        public void notifyChanged() {
                            BaseScreen.logDebug(PlayerTable.this.TAG
                                    , PlayerTable.this.getPlayerTag() + " reposition, card animation complete");
                        }
                    });
                }
            }
            // Reset so the stagger starts at zero for the next batch of new cards.
            newCardIndex = 0;
        }
        previousCardCount = cards.size;
    }

    /**
     * Spaces cards at equal steps of the card area length divided by (hand size + 1), so they sit
     * at 1/(n+1) up to n/(n+1) of the length. For example, a 460.8-wide bottom area with 3 cards
     * centres them 115.2, 230.4 and 345.6 from areaX.
     */
    Vector2[] computeCardPositions(int count) {
        float vPitch;
        float hPitch;
        float itemSpace;
        // Spacing uses cards.size rather than count, so count has to equal the hand size, as it
        // does when repositionCards calls this.
        itemSpace = getCardAreaLength() / ((float) cards.size + 1);
        hPitch = itemSpace;
        vPitch = itemSpace;
        Vector2[] cardPositions = new Vector2[count];
        for (int i = 0; i < cardPositions.length; i++) {
            Vector2 pos = new Vector2();
            if (seat == SeatPosition.BOTTOM || seat == SeatPosition.TOP) {
                pos.x = areaX + hPitch - cards.get(i).width / 2f;
                pos.y = areaY;
            } else if (seat == SeatPosition.LEFT || seat == SeatPosition.RIGHT) {
                // The right seat aligns cards to the right edge of its box and the left seat to
                // the left edge; both centre each card vertically on its step.
                if (seat == SeatPosition.RIGHT) {
                    pos.x = sideX + width - cards.get(i).width;
                } else {
                    pos.x = sideX;
                }

                pos.y = sideY + vPitch - cards.get(i).height / 2f;
            }

            cardPositions[i] = pos;
            hPitch += itemSpace;
            vPitch += itemSpace;
        }
        return cardPositions;
    }

    /**
     * Must run before showMessage, which uses the label, image, drawable and table created here.
     * The message table has touch disabled, so it does not take input from what lies beneath it.
     */
    public final void initMessageActors() {
        messageStyle = new Label.LabelStyle(gameAssets.assets.messageFont, null);
        messageLabel = new Label("", messageStyle);
        messageLabel.setWrap();
        messageLabel.setAlignment(Align.center);
        messageImage = new Image();
        messageImage.setScaling(Scaling.stretch);
        emoteDrawable = new TextureRegionDrawable();
        messageTable = new Table();
        messageTable.touchable = Touchable.disabled;
        setupMessageTable();
    }

    public void positionNameLabel() {

    }

    /**
     * Pop the message table in, hold it and pop it out again
     */
    private void animateMessageIn() {
        // onBeginMessage and applyMessageBubble run before the table animates. The table goes in over
        // 0.3 seconds, holds for 3 and goes out over 0.3. The runnable at the end clears the flag
        // that was set above.
        table.addOverlay(messageTable);
        onBeginMessage();
        applyMessageBubble();
        messageTable.setScale(0f);
        messageTable.transform = true;
        messageTable.clearActions();
        messageTable.addAction(Actions.sequence(
                Actions.scaleTo(1f, 1f, 0.3f, Interpolation.swingOut)
                , Actions.delay(3f)
                , Actions.scaleTo(0f, 0f, 0.3f, Interpolation.swingIn)
                , Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        PlayerTable.this.messageTable.transform = false;
                        PlayerTable.this.messageTable.remove();
                    }
                })
        ));
    }


    void setupMessageTable() {
        //to be overridden
    }

    void onBeginMessage() {
        //to be overridden
    }

    /**
     * Lays the hand out again for straight seats without the size check that repositionCards uses,
     * then re-applies the seat rotation.
     */
    void arrangeCards() {
        float vPitch, hPitch, itemSpace;
        float cardCountLength = 0;
        if (seat == SeatPosition.BOTTOM || seat == SeatPosition.TOP) {
            cardCountLength = areaWidth;
        } else if (seat == SeatPosition.LEFT || seat == SeatPosition.RIGHT) {
            cardCountLength = sideHeight;
        }
        itemSpace = cardCountLength / ((float) cards.size + 1);
        hPitch = itemSpace;
        vPitch = itemSpace;
        for (int i = 0; i < cards.size; i++) {
            Vector2 pos = new Vector2();
            if (seat == SeatPosition.BOTTOM || seat == SeatPosition.TOP) {
                pos.x = areaX + hPitch - cards.get(i).width / 2f;
                pos.y = areaY;
            } else if (seat == SeatPosition.LEFT || seat == SeatPosition.RIGHT) {
                pos.y = sideY + vPitch - cards.get(i).height / 2f;
                pos.x = sideX;
            }
            hPitch += itemSpace;
            vPitch += itemSpace;

            Card card = cards.get(i);
            // Calling toFront in hand order makes later cards draw over earlier ones.
            card.toFront();
            if (!card.marked) {
                card.addAction(Actions.moveTo(pos.x, pos.y, 0.5f, Interpolation.pow3));
            } else {
                // Marked cards sit 7.5% of their height higher; a 120-high card is raised by 9
                // units.
                card.addAction(Actions.moveTo(pos.x, pos.y + card.height * 0.075f, 0.5f, Interpolation.pow3));
            }
        }

        layoutCards();
    }

    public void showEliminationAnimation() {
        BaseScreen.logDebug(TAG, "showEliminationAnimation for :" + playerDetails.name);
    }

    /**
     * Get the start Position of the nominated Actor
     *
     * @param actor actor to locate
     */
    public Vector2 getStartPoint(Table actor) {
        // Returns (0, 0) for any actor in this class, as do getEndPoint and getCenterPoint.
        return Vector2.Zero;
    }

    public Vector2 getEndPoint(Table actor) {
        return Vector2.Zero;
    }

    public Vector2 getCenterPoint(Table actor) {
        return Vector2.Zero;
    }

    //player logic
    public void addCard(Card card) {
        table.addCard(card);
        cards.add(card);
        card.setOwner(this);
        card.inPile = false;
        hasNewCards = true;
    }

    /**
     * Adds each card in order, turns the hand to the seat angle and pops "+n" with the number of
     * cards; positions follow on the next act.
     */
    public final void pickCards(Array<Card> pickCards) {
        BaseScreen.logDebug(TAG, "player[" + playerDetails.name + "] picking " + pickCards);

        for (int count = 0; count < pickCards.size; count++) {
            addCard(pickCards.get(count));
        }
        layoutCards();
        showPickCountPopup(pickCards.size);
    }

    /**
     * Single-card variant with no popup. repositionCards(false) places cards at once and records
     * the new count, so the next act finds nothing left to animate.
     */
    public void pickCard(Card card) {
        addCard(card);
        layoutCards();
        repositionCards(false);
    }

    /**
     * Removes the first entry equal to card, compared with equals, and returns false when the card
     * is not in this hand.
     */
    public boolean removeCard(Card card) {
        return cards.removeValue(card, false);
    }

    public void clearSeat() {
        //override
    }

    /**
     * Starts this seat's turn; act only handles effects while active is true.
     */
    public void activate() {
        active = true;
        processedEffects.clear();
    }

    /**
     * Ends the turn: clears the new-card flag and the processed effects, and resets and forgets
     * each deferred card.
     */
    public void deactivate() {
        active = false;
        hasNewCards = false;
        processedEffects.clear();
        for (int i = 0; i < deferredCards.size; i++) {
            deferredCards.get(i).resetCard();
        }
        deferredCards.clear();
    }

    public void setKadiCalled(boolean activate) {
        //to be overridden
    }

    /**
     * Takes a copy, so later changes to the caller's list do not reach this seat. Needs
     * playerDetails set for the log line.
     */
    public final void setEffects(ArrayList<Moves.MoveType> e) {
        BaseScreen.logDebug(TAG, "[" + playerDetails.name + "]Effects set: " + e.toString());
        effects = new ArrayList<Moves.MoveType>(e);
    }

    public void setPlayerDetails(PlatformServices.PlayerDetails playerDetails) {
        this.playerDetails = playerDetails;
    }

    /**
     * Re-rotates the hand and recomputes bounds for the new seat. previousCardCount is untouched,
     * so card positions change only once the hand size next changes.
     */
    public final void setSeat(SeatPosition s) {
        this.seat = s;
        layoutCards();
        updateLayout();
    }

    public final String getPlayerTag() {
        return "[" + playerDetails.name + "]";
    }

    void onPickEffects() {
        //to be implemented
    }

    /**
     * Sums value over the hand and caches the result in totalPointCount; an empty hand gives 0.
     */
    public final int computeTotalPoints() {
        totalPointCount = 0;
        for (int i = 0; i < cards.size; i++) {
            totalPointCount += cards.get(i).value;
        }
        BaseScreen.logDebug(TAG, getPlayerTag() + " totalPointCount: " + totalPointCount);
        return totalPointCount;
    }

    void onEffects(Array<Moves.MoveType> effects) {

    }

    /**
     * Get player area length for card picking utilities
     *
     * @return player area length
     */
    float getCardAreaLength() {
        if (seat == SeatPosition.BOTTOM || seat == SeatPosition.TOP || seat == SeatPosition.BOTTOMLEFT) {
            return areaWidth;
        } else if (seat == SeatPosition.LEFT || seat == SeatPosition.RIGHT) {
            return sideHeight;
        }
        return 0;
    }

    @Override
    public String toString() {
        return "Player2{" +
                "corePlayerDetails=" + playerDetails +
                "} " + super.toString();
    }

    /**
     * Disposes each card, and the overlay if set, then nulls the collections and references that
     * act, layout and picking read, so none of those should run afterwards.
     */
    public void dispose() {
        for (int i = 0; i < cards.size; i++) {
            cards.get(i).dispose();
        }
        cards.clear();
        cards = null;
        stage = null;
        deferredCards = null;
        tempCards.clear();
        tempCards = null;
        table = null;

        if (overlay != null) {
            overlay.dispose();
        }
        overlay = null;
        effects.clear();
        effects = null;
        processedEffects.clear();
        processedEffects = null;
        pickCountLabel = null;
    }

    /**
     * Show a text message or an emote on player table.
     *
     * @param isText determines if text message or drawable
     * @param text   text or id of drawable to be displayed
     */
    public void showMessage(boolean isText, String text, ChatMessage messageType) {
        // Both paths clear and reset messageTable, fill it with one actor, pack it and call
        // prepareMessage before animateMessageIn.
        if (isText) {
            messageTable.clear();
            messageTable.reset();
            messageLabel.setText(text);
            messageTable.add(messageLabel).expandX().fillX();
            messageTable.pack();
            // Text bubbles are a fixed 150 wide and at least 40 high; a packed height of 25
            // becomes 40, while 60 stays 60.
            messageTable.setWidth(150f);
            messageTable.setHeight(Math.max(40f, messageTable.height));
            prepareMessage();

            animateMessageIn();
        } else {
            messageTable.clear();
            messageTable.reset();
            // In the emote path, text is used as a region name in the game skin.
            emoteDrawable.setRegion(table.gameSkin.getRegion(text));
            messageImage.setDrawable(emoteDrawable);
            messageTable.add(messageImage).expandX();
            messageTable.pack();
            prepareMessage();
            messageTable.validate();

            //emote specific animation
            messageImage.clearActions();
            messageImage.setOrigin(Align.center);
            messageImage.setScale(1f);
            // Pulses from 1x to 0.9x and back every 1.1 s for as long as the image shows; the next
            // emote's clearActions stops it.
            messageImage.addAction(Actions.forever(Actions.sequence(Actions.scaleTo(0.9f, 0.9f, 0.55f, Interpolation.linear), Actions.scaleTo(1f, 1f, 0.55f, Interpolation.linear))));

            animateMessageIn();
        }
    }


    public void onReset() {
        //to be overridden
    }

    void applyMessageBubble() {
        //to be overridden
    }

    public void showForfeited() {

    }

    void prepareMessage() {
        //to be overridden
    }

    /**
     * Pick four cards and hand the turn back to the table once the last card has animated in
     */
    private void pickFourCards() {
        pickCards(table.drawPile.drawCards(4));
        // Posted so the check runs on a later pass. peek takes the last card added, and the table
        // is told about the pick only once that card's actions finish.
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                PlayerTable.this.cards.peek().runAfterActions(new Notifier() {
                    @Override
                    public void notifyChanged() {
                        PlayerTable.this.table.onPlayerPicked(PlayerTable.this);
                    }
                });
            }
        });
        // Clearing effects stops act from posting another pick on the next frame.
        effects.clear();
    }

    /**
     * Counts how many cards the pending pick effects add up to.
     */
    int getPendingPickCount() {
        int pickCount = 0;

        //how many cards to pick
        if (processedEffects.contains(Moves.MoveType.PICK_2)
                || processedEffects.contains(Moves.MoveType.PICK_3)
                || processedEffects.contains(Moves.MoveType.PICK_JOKER)) {

            RuleVariation variation = table.gameRules.rules;

            for (int t = 0; t < processedEffects.size(); t++) {

                Moves.MoveType effect = processedEffects.get(t);

                if (variation.cumulativePick) {
                    if (effect.equals(Moves.MoveType.PICK_2)) {
                        pickCount += 2;

                    } else if (effect.equals(Moves.MoveType.PICK_3)) {
                        pickCount += 3;

                    } else if (effect.equals(Moves.MoveType.PICK_JOKER)) {
                        pickCount += 5;
                    }

                } else {
                    if (effect.equals(Moves.MoveType.PICK_2)) {
                        pickCount = 2;

                    } else if (effect.equals(Moves.MoveType.PICK_3)) {
                        pickCount = 3;

                    } else if (effect.equals(Moves.MoveType.PICK_JOKER)) {
                        pickCount = 5;
                    }
                }
            }
        }

        return pickCount;
    }

    /**
     * Adds up to count cards from the draw pile, hands them to listener if one is given and, when
     * advance is set, passes the turn to the next player. In the reshuffle path, the listener and
     * advance step wait for the callback.
     */
    void drawCards(final int count, final PickListener listener, final boolean advance) {
        Array<Card> pickedCards = table.drawPile.drawCards(count);

        if (pickedCards.size > 0) {

            pickCards(pickedCards);

            if (listener != null)
                listener.onPicked(pickedCards);

            if (advance) table.advanceToNextPlayer(PlayerTable.this);

        } else {
            // Nothing could be drawn, so the draw is retried once the table signals completion. If
            // it is still empty, as many cards are requested as the draw pile holds.
            table.reshuffleDiscardPile(new GameTableScreen.ReshuffleCallback() {
                @Override
                public void onComplete() {

                    Array<Card> pickedCards = table.drawPile.drawCards(count);

                    if (pickedCards.size > 0) {
                        pickCards(pickedCards);
                    } else {
                        int cardCount = table.drawPile.cards.size;
                        pickedCards = table.drawPile.drawCards(cardCount);

                        pickCards(pickedCards);
                    }

                    if (listener != null)
                        listener.onPicked(pickedCards);

                    if (advance) table.advanceToNextPlayer(PlayerTable.this);
                }
            });
        }
    }

    /**
     * Pick a single card, or wait for the deck when it has none left
     */
    private void pickOneCard() {
        Array<Card> drawn = table.drawPile.drawCards(1);
        if (drawn.size > 0) {
            pickCards(drawn);
            table.onPlayerPicked(this);
        } else {
            // With the pile empty, an observer on the draw pile calls this method again once cards
            // are available; it replaces any observer set before.
            table.drawPile.observer = new Deck.DeckObserver() {
                @Override
                public void onCardsAvailable() {
                    PlayerTable.this.pickOneCard();
                }
            };
        }
        // Effects are cleared in both branches, so act stops posting picks while the seat waits
        // for cards.
        effects.clear();
    }

    /**
     * Label drawn over a translucent background that can be highlighted
     */
    static final class HighlightLabel extends Label implements Disposable {
        private final Color highlightColor = Color.valueOf("#00AEFF88");
        private final Color defaultColor = new Color(0f, 0f, 0f, 0.65f);
        float padding = 5f;
        private Color backgroundColor = new Color(defaultColor);
        private TextureRegion background;

        HighlightLabel(CharSequence text, Label.LabelStyle style) {
            super(text, style);
            //plain white texture tinted with the background colour when drawn
            Pixmap pixmap = new Pixmap(2, 2, Pixmap.Format.RGBA8888);
            pixmap.setColor(new Color(1f, 1f, 1f, 0.65f));
            pixmap.fill();
            background = new TextureRegion(new Texture(pixmap));
            // The pixel data is uploaded into the texture, so the pixmap can be freed right away.
            pixmap.dispose();
            setColor(Color.WHITE);
        }

        @Override
        public final void draw(Batch batch, float parentAlpha) {
            // The batch colour multiplies the white texture, so the rectangle takes
            // backgroundColor. For example, the default black at 0.65 over the 0.65-alpha texture
            // gives about 0.42 final alpha.
            batch.setColor(backgroundColor);
            TextureRegion region = this.background;
            float bgX = x - padding;
            float bgY = y - padding;
            float originX = this.originX;
            float originY = this.originY;
            // The rectangle covers the preferred text size plus padding on every side: a 100x20
            // label with padding 5 gets a 110x30 box starting 5 units left of and below x and y.
            float bgWidth = getPrefWidth() + padding * 2f;
            float height = getPrefHeight();
            batch.draw(region, bgX, bgY, originX, originY, bgWidth, padding * 2f + height, scaleX, scaleY, rotation);
            // The batch colour is set back to the label's colour before the text is drawn, so the
            // background tint does not carry into it.
            batch.setColor(color);
            super.draw(batch, parentAlpha);
        }

        public final void setBackgroundColor(Color color) {
            // Copies the given colour's components into backgroundColor instead of keeping the
            // caller's object, so later changes to that object do not alter the background.
            backgroundColor.set(color);
        }

        public final void resetBackground() {
            setBackgroundColor(defaultColor);
        }

        public final void highlightBackground() {
            setBackgroundColor(highlightColor);
        }

        @Override
        public final void dispose() {
            background.texture.dispose();
        }
    }
}
