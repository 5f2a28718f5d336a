/*
 * Base for card-table screens. It owns the stage with three stacked layers (cards, then back
 * overlays such as the piles, then overlays), the draw and discard piles, the turn timer and
 * shared card textures, and it does the seat arithmetic for turn order. Subclasses decide who is
 * in turn, how plays are checked and how rounds end. Setup runs in order: the constructor makes
 * the stage and layers, buildTable adds textures, piles and timer, and onCreate builds the effect
 * and message widgets that later calls reuse. Seat lookups follow clockwise and use each player's
 * seatIndex as its index in players.
 */
package ke.co.zd.kadi.production.mainmenu;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.viewport.ScalingViewport;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

import ke.co.kadi.core.KadiGame;
import ke.co.zd.kadi.production.card.Card;
import ke.co.zd.kadi.production.card.Deck;
import ke.co.zd.kadi.production.card.DiscardPile;
import ke.co.zd.kadi.production.card.EffectManager;
import ke.co.zd.kadi.production.card.GameTimer;
import ke.co.zd.kadi.production.card.turn.PlayerTable;
import ke.co.zd.kadi.production.challenges.ChallengeManager;
import ke.co.zd.kadi.production.model.PlayerPoints;
import ke.co.zd.kadi.production.effects.FrameAnimation;
import ke.co.zd.kadi.production.game.Moves;
import ke.co.zd.kadi.production.game.Play;
import ke.co.zd.kadi.production.game.RuleValidator;

public abstract class GameTableScreen extends BaseScreen {

    /**
     * Array of all players in the game
     */
    public Array<PlayerTable> players;

    /**
     * Built in buildTable; its position and size also place the turn timer.
     */
    public DiscardPile discardPile;

    public Skin gameSkin;
    /**
     * Static, so every table screen shares it; each buildTable reassigns it from context.assets.
     */
    public static FrameAnimation glowAnimation;
    public ChallengeManager challengeManager;
    /**
     * Static and null until the first buildTable reads them from deckAtlas; a later build on any
     * screen overwrites them for all screens.
     */
    public static TextureRegion cardBackTexture, acceptedGlowTexture, rejectedGlowTexture, swapGlowTexture;
    public RuleValidator gameRules;
    public boolean locked;
    /**
     * One widget shared by the bomb, jump, kickback, cancel and pulse effects; each clears its
     * actions before use, so starting one effect stops the one before.
     */
    Table actionTable;
    Image cancelIcon;
    private Table messageTable;
    /**
     * Read by advanceToNextPlayer, findPlayerAfterJump and getNextPlayer, and sent with each
     * network turn as 1 or 0.
     */
    public boolean clockwise = true;
    boolean awaitingInput = false;
    int turnCount = 0;
    /**
     * Its duration sets how long the bomb takes to turn from white to firebrick.
     */
    public GameTimer turnTimer;
    public Array<Moves.MoveType> lastMoves;
    /**
     * Field initializers run after super(...) returns, so game must already be set by BaseScreen's
     * constructor.
     */
    public BitmapFont fontLarge = context.fonts.largeFont;
    public BitmapFont fontSmall = context.fonts.smallFont;

    AssetManager eventQueue = new AssetManager();

    public Stage tableStage;

    /**
     * Layer groups: cards, back overlays and overlays
     */
    public Group cardGroup, backOverlayGroup, overlayGroup;
    private Label multiplierLabel, messageLabel;
    private Group messageBox;
    public Deck drawPile;
    public TextureAtlas deckAtlas;
    /**
     * Taken from context.assets in buildTable and drawn by draw; dispose here does not free it.
     */
    private Texture background;

    /**
     * Only the stage, the rules and the three layer groups are built here; onCreate builds the
     * action and message widgets, so no play or message method may run before onCreate.
     */
    public GameTableScreen(ScreenManager screenManager, SpriteBatch batch) {
        super(screenManager, batch, (byte) 0);

        // The stage uses a stretch viewport of the virtual size.
        tableStage = new Stage(new ScalingViewport(
                Scaling.stretch, KadiGame.virtualWidth, KadiGame.virtualHeight), this.batch);
        gameRules = new RuleValidator();

        // group for cards
        cardGroup = new Group();
        // With transform off, a group draws its children without its own scale or rotation, so
        // such settings on these groups have no visible effect.
        cardGroup.transform = false;

        // group for back overlays
        backOverlayGroup = new Group();
        backOverlayGroup.transform = false;

        // top most group contains overlays
        overlayGroup = new Group();
        overlayGroup.transform = false;

        // childrenOnly means a group never takes touch itself: only its children respond, and
        // touches on empty area reach the layers below.
        cardGroup.touchable = Touchable.childrenOnly;
        backOverlayGroup.touchable = Touchable.childrenOnly;
        overlayGroup.touchable = Touchable.childrenOnly;
    }

    /**
     * Lays the table out for the subclass's onCreate: the popups, the game pack, the three layer
     * groups, the pack's textures, the discard and draw piles and the turn timer.
     */
    final void buildTable() {
        createPopups();
        gameSkin = new Skin();
        gameSkin.addRegions(this.context.assets.gameAtlas);

        // Stage.clear takes the three groups off the stage but not their children, so cards
        // already in a group come back when it is re-added below.
        tableStage.clear();
        // The three groups each fill the whole stage and are added main first, overlay last.
        cardGroup.setBounds(0.0F, 0.0F, tableStage.viewport.worldWidth, tableStage.viewport.worldHeight);
        // Adding order is drawing order, so back overlays such as the piles draw above cards, and
        // overlays draw above both.
        tableStage.addActor(cardGroup);

        backOverlayGroup.setBounds(0.0F, 0.0F, tableStage.viewport.worldWidth, tableStage.viewport.worldHeight);
        tableStage.addActor(backOverlayGroup);

        overlayGroup.setBounds(0.0F, 0.0F, tableStage.viewport.worldWidth, tableStage.viewport.worldHeight);
        tableStage.addActor(overlayGroup);

        background = this.context.assets.backgroundTexture;

        deckAtlas = this.context.assets.deckAtlas;
        cardBackTexture = deckAtlas.findRegion("card_back");
        glowAnimation = this.context.assets.glowAnimation;

        acceptedGlowTexture = deckAtlas.findRegion("cardglow_accepted");
        rejectedGlowTexture = deckAtlas.findRegion("cardglow_rejected");
        swapGlowTexture = deckAtlas.findRegion("cardglow_swap");

        //the discard pile
        discardPile = new DiscardPile(tableStage, this);
        addBackOverlay(discardPile);

        //the deck
        drawPile = new Deck(tableStage, gameSkin, deckAtlas, this);
        addBackOverlay(drawPile);

        // Runs only after both piles exist. The timer placement below reads the discard pile's
        // position, so it must follow this call.
        this.drawPile.positionCards();

        //counts down the player's turn
        turnTimer = new GameTimer(gameSkin, this);
        // One and a half pile widths left of the discard pile and 30 below its vertical middle: a
        // pile at 600, 300 sized 100 by 140 puts the timer at 450, 340.
        turnTimer.setPosition(discardPile.x - (discardPile.width * 1.5f), discardPile.y + (discardPile.height / 2.0f) - 30.0f);
    }

    /**
     * Does nothing here; only a subclass that overrides it gives it an effect.
     */
    public void setInputEnabled(boolean enable) {
    }

    public final void addCard(Card card) {
        // Re-adding moves the card to the end of cardGroup's children, so it draws above every
        // card added before it; addOverlay and addBackOverlay do the same within their layers.
        card.remove();
        cardGroup.addActor(card);
    }

    public final void addOverlay(Actor overlay) {
        overlay.remove();
        overlayGroup.addActor(overlay);
    }

    public final void addBackOverlay(Actor overlay) {
        overlay.remove();
        backOverlayGroup.addActor(overlay);
    }

    /**
     * gameSkin and tableStage are read here, so both must be assigned before onCreate runs.
     */
    @Override
    public void onCreate() {

        // multiplier label
        Label.LabelStyle labelStyle = new Label.LabelStyle();
        labelStyle.font = this.fontSmall;
        // x0 is only the initial text; every bomb, jump or kickback sets it again.
        multiplierLabel = new Label("x0", labelStyle);
        multiplierLabel.setAlignment(Align.center);

        actionTable = new Table();
        actionTable.transform = true;
        // top returns the table itself, so this turns its touch off and the effect widget never
        // blocks taps on cards beneath.
        actionTable.top().touchable = Touchable.disabled;
        actionTable.add(multiplierLabel).expandX();

        cancelIcon = new Image(gameSkin.getDrawable("ic_bomb_cancel"));

        messageBox = new Group();
        messageBox.transform = false;
        // The box fills the stage and gives the width and height the message table is sized and
        // centred against.
        messageBox.setBounds(0.0F, 0.0F, this.tableStage.viewport.worldWidth, this.tableStage.viewport.worldHeight);

        messageLabel = new Label("",
                new Label.LabelStyle(context.fonts.messageFont, null));
        messageLabel.setAlignment(Align.center);

        messageTable = new Table();
        messageTable.transform = true;
        messageTable.setBackground(gameSkin.getDrawable("bg_table_msg"));
        messageTable.add(messageLabel).center();
    }

    /**
     * Show an overlay message
     *
     * @param text message content
     */
    public final void showMessage(String text) {

        animateMessage(text);
    }

    /**
     * Every call works on the same messageBox, messageTable and messageLabel instances; no new
     * widgets are made.
     */
    public final void animateMessage(String text) {

        messageLabel.setText(text);

        messageBox.addActor(messageTable);
        // Twice the preferred height leaves a band around the text, and the table spans the full
        // box width.
        messageTable.setHeight(messageTable.getPrefHeight() * 2.0F);
        messageTable.setWidth(messageBox.width);
        messageTable.invalidate();
        // Laying out now makes the height final before it is used for centring: a box 720 high and
        // a table 100 high give y 310.
        messageTable.validate();
        messageTable.setPosition(0.0F, messageBox.height / 2.0F - messageTable.height / 2.0F);
        addOverlay(messageBox);
        messageTable.clearActions();
        messageTable.setOrigin(Align.center);
        messageTable.setScale(1.0F, 0.0F);
        // From a vertical scale of zero the band opens about its centre in 0.2 seconds; clearing
        // first restarts this when a message is already showing.
        messageTable.addAction(Actions.scaleTo(1.0F, 1.0F, 0.2F, null));
    }

    final void hideMessage() {
        // Only the box is removed; its widgets stay for the next message.
        messageBox.remove();
    }

    /**
     * Passes null players and multiplier 0, so use it only with codes 4 and 5; codes 1, 2 and 3
     * read from, and code 1 also reads to.
     */
    public final void playAction(int effectCode) {
        playActionBetween(effectCode, null, null, 0);
    }

    /**
     * Code 1 is a bomb sent from one player to another, 2 a kickback, 3 a jump, 4 a bomb cancel
     * and 5 a pulse.
     */
    public final void playActionBetween(int effectCode, PlayerTable from, PlayerTable to, int multiplier) {

        // Codes other than 1 to 5 do nothing.
        if (effectCode == 1) {
            // set background and continue with rest of configuration
            actionTable.align = 1;
            actionTable.background(gameSkin.getDrawable("bomb"));
            // The bomb has a fixed 50 by 50 size, whereas jump and kickback pack the table to
            // their drawable.
            actionTable.setSize(50.0F, 50.0F);
            showBomb(from, to, multiplier);
        } else if (effectCode == 3) {
            actionTable.top();
            actionTable.background(gameSkin.getDrawable("ic_player_jumped"));
            actionTable.pack();
            showJump(from, multiplier);
        } else if (effectCode == 2) {
            actionTable.top();
            actionTable.background(gameSkin.getDrawable("ic_kickback_double"));
            actionTable.pack();
            showKickback(from, multiplier);
        } else if (effectCode == 4) {
            showBombCancel();
        } else if (effectCode == 5) {
            showPulse();
        }
    }

    /**
     * Display a background bomb animation
     *
     * @param from         player launching the effect
     * @param to           player affected by the effect
     * @param multiplicity effect multiplier
     */
    private void showBomb(PlayerTable from, PlayerTable to, int multiplicity) {

        // player final position
        Vector2 fromPos = from.getStartPoint(actionTable);
        Vector2 toPos = to.getStartPoint(actionTable);
        logDebug(tag, "[showBomb] player from="
                + from.getClass().getSimpleName()
                + ", player to="
                + to.getClass().getSimpleName());
        logDebug(tag, "[showBomb] fromPos=" + fromPos + ", toPos=" + toPos);

        // The bomb shows the bare multiplier, such as "3", whereas jump and kickback prefix it
        // with "x".
        multiplierLabel.setText(String.valueOf(multiplicity));
        // Placed on the overlay layer, so the bomb draws above cards and piles.
        addOverlay(actionTable);
        actionTable.clearActions();
        actionTable.setPosition(fromPos.x, fromPos.y);
        actionTable.setOrigin(Align.center);
        // It starts at 0.8, grows to 1 during the half-second move, then swells to 1.05 and back
        // once a second until another effect clears its actions.
        actionTable.setScale(0.8F);
        actionTable.setColor(Color.WHITE);

        // move to the target while scaling back, then pulsate
        actionTable.addAction(Actions.sequence(
                Actions.parallel(
                        Actions.moveTo(toPos.x, toPos.y, 0.5F, Interpolation.pow3),
                        Actions.scaleTo(1.0F, 1.0F, 0.5F, Interpolation.swingIn)),
                Actions.forever(Actions.sequence(
                        Actions.scaleTo(1.05F, 1.05F, 0.5F, Interpolation.linear),
                        Actions.scaleTo(1.0F, 1.0F, 0.5F, Interpolation.linear)))));
        // turnTimer must be set, as its duration is read here.
        actionTable.addAction(Actions.color(Color.FIREBRICK, turnTimer.duration));
    }

    /**
     * Display a pulse animation
     */
    private void showPulse() {
        // Code 5 plays the explosion sound and starts the secondary effect.
        playExplosion(
                actionTable.x + actionTable.width / 2.0F
                , actionTable.y + actionTable.height / 2.0F
        );
        // Clearing stops the bomb's endless pulse and colour fade before the shrink. The explosion
        // starts at the table's centre without its scale, so x 100 and width 50 give 125.
        actionTable.clearActions();
        actionTable.setOrigin(Align.center);
        actionTable.addAction(Actions.sequence(
                Actions.scaleTo(0.0F, 0.0F, 0.2F, Interpolation.swingOut)
                , Actions.removeActor()
        ));
    }

    /**
     * Display a background animation for bomb cancellation
     */
    private void showBombCancel() {
        // The icon is reset on every call, so a cancel while one is still showing starts over.
        cancelIcon.clearActions();
        cancelIcon.setOrigin(Align.center);
        cancelIcon.setScale(1.3F);
        cancelIcon.setAlpha(0.0F);

        // The bomb's pulse and colour fade stop and its scale returns to 1; the icon later removes
        // itself and the table after 0.75 seconds, when its slower scale ends, though its fade
        // ends at 0.3.
        actionTable.clearActions();
        actionTable.setScale(1.0F);
        // Centred on the table: a table at x 100 that is 50 wide with an icon 40 wide gives x 105.
        cancelIcon.setPosition(actionTable.x + actionTable.width / 2.0F - cancelIcon.width / 2.0F,
                actionTable.y + actionTable.height / 2.0F - cancelIcon.height / 2.0F);

        // fade in and scale together, then remove the icon and the action table
        cancelIcon.addAction(Actions.sequence(
                Actions.parallel(
                        Actions.alpha(1.0F, 0.3F),
                        Actions.scaleTo(1.0F, 1.0F, 0.75F, Interpolation.bounceOut)),
                Actions.run(new Runnable() {

                    @Override
                    public final void run() {
                        cancelIcon.remove();
                        actionTable.remove();
                    }
                })));
        // The Runnable reads cancelIcon and actionTable when it runs, so it acts on whatever they
        // hold at that time.
        addOverlay(cancelIcon);
    }

    /**
     * player must be non-null; its end point places the icon, whereas kickback uses the centre
     * point.
     */
    private void showJump(PlayerTable player, int multiplier) {
        Vector2 position = player.getEndPoint(actionTable);

        logDebug(tag, "[showJump] pos=" + position);
        // A count below 2, including 0 or a negative number, leaves the label blank; 3 shows "x3".
        if (multiplier >= 2) {
            multiplierLabel.setText("x" + multiplier);
        } else {
            multiplierLabel.setText("");
        }
        addOverlay(actionTable);

        actionTable.setPosition(position.x, position.y);
        actionTable.setOrigin(Align.center);
        actionTable.setScale(1.0F);
        // White resets alpha to 1, so the fade always starts opaque even if an earlier effect left
        // the table faded.
        actionTable.setColor(Color.WHITE);
        // The table then fades out over 2.4 seconds while growing to 2.1 times over 2.5 seconds,
        // and removes itself once both are done.
        actionTable.clearActions();

        // fade in and scale up together, then finish
        actionTable.addAction(
                Actions.sequence(
                        Actions.parallel(
                                Actions.fadeOut(2.4F, Interpolation.pow2In),
                                Actions.scaleTo(2.1F, 2.1F, 2.5F, Interpolation.linear)),
                        Actions.removeActor()
                ));
    }

    private void showKickback(PlayerTable player, int multiplier) {
        // Same animation as showJump, but placed at the player's centre point; player must be
        // non-null.
        Vector2 position = player.getCenterPoint(actionTable);
        logDebug(tag, "[showKickback] pos=" + position);
        // Same rule as showJump: only 2 or more shows, for example "x2".
        if (multiplier >= 2) {
            multiplierLabel.setText("x" + multiplier);
        } else {
            multiplierLabel.setText("");
        }
        addOverlay(actionTable);

        actionTable.setPosition(position.x, position.y);
        actionTable.setOrigin(Align.center);
        actionTable.setScale(1.0F);
        actionTable.setColor(Color.WHITE);
        actionTable.clearActions();

        // fade in and scale up together, then finish
        actionTable.addAction(
                Actions.sequence(
                        Actions.parallel(
                                Actions.fadeOut(2.4F, Interpolation.pow2In),
                                Actions.scaleTo(2.1F, 2.1F, 2.5F, Interpolation.linear)),
                        Actions.removeActor()
                ));
    }

    /**
     * Remove the action table
     */
    final void clearActions() {
        // Only detaches the table; its actions are kept until the next effect clears them.
        actionTable.remove();
    }

    /**
     * Play the success sound and start the primary effect at the given point
     */
    public final void playSparks(float x, float y) {
        // Public entry for the primary effect; the secondary effect is started only through
        // showPulse.
        KadiGame.playSound(KadiGame.SoundId.SUCCESS);
        context.effectManager.startEffect(EffectManager.EffectType.PRIMARY,
                new Vector2(x, y), false, null);
    }

    private void playExplosion(float startX, float startY) {
        KadiGame.playSound(KadiGame.SoundId.EXPLOSION);

        context.effectManager.startEffect(EffectManager.EffectType.SECONDARY,
                new Vector2(startX, startY), false, null);
    }

    /**
     * Advance the game to the next player in turn.
     *
     * @param currentPlayer reference to current active player
     * @see PlayerTable
     */
    public final void advanceToNextPlayer(PlayerTable currentPlayer) {

        // rank is used as the index into players, so it must match the player's position there.
        currentPlayer.deactivate();

        // seatIndex is used directly as an index into players, so each player's seatIndex has to
        // equal its position there.
        int currentPlayerPosition = currentPlayer.seatIndex;
        int nextPosition;

        // Clockwise wraps from the last index to 0, and anticlockwise wraps from 0 to players.b -
        // 1. With players.b of 4, rank 3 goes to 0 clockwise and rank 0 goes to 3 anticlockwise.
        if (clockwise) {
            // Testing with >= rather than == also sends an index past the end to seat 0.
            if (currentPlayerPosition >= (this.players.size - 1)) {
                nextPosition = 0;
            } else {
                nextPosition = currentPlayerPosition + 1;
            }

        } else {
            // Likewise <= sends a negative index to the last seat.
            if (currentPlayerPosition <= 0) {
                nextPosition = this.players.size - 1;
            } else {
                nextPosition = currentPlayerPosition - 1;
            }
        }

        // The current player is deactivated through both the passed reference and its slot in
        // players, then the next slot is activated.
        players.get(currentPlayerPosition).deactivate();
        // A NetworkLocalPlayerTable send posted during the deactivate above relies on this
        // activation to find the new player in turn.
        players.get(nextPosition).activate();

        // logging for player statuses
        String debugStatus = this.players.get(currentPlayerPosition).playerDetails.name + "{" + currentPlayerPosition + "}=>" + this.players
                .get(nextPosition).playerDetails.name + "{" + nextPosition + "}";

        logDebug(tag, (clockwise ? "[nextPlayerTurn] nextTurnClockwise, " : "[nextPlayerTurn] nextTurnAntiClockwise, ") + debugStatus);
    }

    /**
     * Returns the player toJump + 1 places from trigger in the current direction. With players.b
     * of 4, clockwise trigger 2 and toJump 1 give 4, which wraps to 0; anticlockwise trigger 0 and
     * toJump 1 give -2, which wraps to 2.
     */
    public final PlayerTable findPlayerAfterJump(int trigger, int toJump) {
        int jumpedPos;
        logDebug(tag, "[nextPlayerTurnJump]currentTurn: " + trigger);
        if (clockwise) {
            // toJump 0 gives the plain next seat, the same as getNextPlayer, and each jumped
            // player adds one seat.
            jumpedPos = trigger + toJump + 1;
            // This is a loop rather than a single subtraction, so a toJump of players.b or more
            // still lands in range: with players.b of 4, 1 + 5 + 1 = 7 wraps to 3.
            while (jumpedPos > this.players.size - 1) {
                jumpedPos -= this.players.size;
            }

        } else {
            jumpedPos = trigger - toJump - 1;
            // With 3 players, trigger 1 and toJump 2 give -2, which becomes 1: the turn comes back
            // to the trigger.
            while (jumpedPos < 0) {
                jumpedPos += this.players.size;
            }
        }

        return this.players.get(jumpedPos);
    }

    /**
     * Read by getNextPlayer and by NetworkLocalPlayerTable when it names the next player.
     */
    public abstract PlayerTable getPlayerInTurn();

    public abstract PlayerTable jumpToPlayer(int current, int pos);

    public abstract void showRoundOver(PlayerPoints data);

    public abstract void validatePlay(Play play, boolean ne);

    public abstract void reshuffleDiscardPile(ReshuffleCallback callback);

	/**
	 * Only looks up the next seat; unlike advanceToNextPlayer it changes no player's state.
	 */
	public final PlayerTable getNextPlayer() {
	    // This is the seat of whichever player is in turn, not necessarily the bottom seat.
	    int currentTurn = getPlayerInTurn().seatIndex;
	    int target;
	    
	    // Wraps at both ends. Example with two players: seat 1 clockwise gives seat 0, and seat 0
	    // anticlockwise gives seat 1.
	    if (clockwise) {
	        // The start value is the wrap-around seat, replaced unless the current seat is at that
	        // end: with 3 players, seat 1 gives 2 clockwise and 0 anticlockwise.
	        target = 0;
	        if (currentTurn < (players.size - 1)) {
	            target = currentTurn + 1;
	        }
	    } else {
	    	target = players.size - 1;
	        if (currentTurn > 0) {
	        	target = currentTurn - 1;
	        }
	    }
	    
	    return players.get(target);
	}

    public abstract void endGameReset();

    public abstract void requestReshuffle(boolean softShuffle);

    @Override
    public final void draw() {
        // The background is stretched over the whole virtual stage through the batch before the
        // stage call that follows.
        batch.begin();
        // White is set so that a tint left on the shared batch does not tint the background.
        batch.setColor(Color.WHITE);
        batch.draw(background, 0.0F, 0.0F, tableStage.viewport.worldWidth, tableStage.viewport.worldHeight);
        // The stage draws with this same batch and begins it itself, and begin on a SpriteBatch
        // already begun throws, so the batch is ended first.
        batch.end();
        tableStage.draw();
    }

    public void onResume2() {}

    /**
     * A player has taken the cards of a pick effect; no table acts on it.
     */
    public void onPlayerPicked(PlayerTable player) {}

    public void leaveGame() {}

    @Override
    public void dispose() {
        super.dispose();

        // Players are destroyed before the list is cleared. A screen, pooled or not, is
        // not reused after dispose. A player still in turn is taken out of it first, so that a move
        // it has scheduled finds it inactive.
        for (int i = 0; i < players.size; i++) {
            players.get(i).deactivate();
            players.get(i).dispose();
        }

        players.clear();

        drawPile.release();
        discardPile.dispose();

        // Skin.dispose frees only its Disposable resources; regions added from gameAtlas are not
        // among them, so the atlas in context.assets stays usable.
        gameSkin.dispose();
        eventQueue.dispose();
        // The stage was built with an outside batch, so disposing it leaves this.batch alive.
        tableStage.dispose();
    }

    public interface ReshuffleCallback {
        void onComplete();
    }

    /**
     * Actor drawing the table background
     */
    public static final class TableGroup extends Actor implements Disposable {

        /**
         * Table background
         */
        private TextureRegion background;

        @Override
        public final void draw(Batch batch, float parentAlpha) {
            super.draw(batch, parentAlpha);
            Color previousColor = batch.getColor();
            batch.setColor(color);
            // Drawn with the actor's own position, origin, size, scale and rotation, tinted by its
            // colour.
            batch.draw(this.background, x, y, originX, originY, width, height, scaleX, scaleY, rotation);
            batch.setColor(previousColor);

            // Moving to the end of the parent's children every frame keeps this actor drawing
            // above its siblings from the next frame on.
            toFront();
        }

	    @Override
	    public final void dispose() {
		    // Disposes the whole texture behind the region, so any other region on that texture
		    // stops drawing too.
		    background.texture.dispose();
	    }
    }
}
