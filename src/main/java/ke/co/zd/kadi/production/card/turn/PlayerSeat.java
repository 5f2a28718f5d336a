/*
 * Builds and animates one player's seat around the table: a highlighted name label, a 60×60
 * avatar, a waiting label, a forfeit icon, a result table and a speech bubble. All of these are
 * placed from seatNameLabel, which positionNameLabel places from the seat's own bounds. The
 * constructor builds the actors, onReset rebuilds the result table and click popup, and activate
 * and deactivate show or hide the avatar and waiting label for a turn. endRound and clearSeat take
 * them off the table, and the pool's reset runs clearSeat. The game-state player must be set
 * before onReset, and dispose nulls the actor fields, so the seat cannot be used after it.
 */
package ke.co.zd.kadi.production.card.turn;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;
import com.badlogic.gdx.utils.Align;

import ke.co.kadi.core.KadiGame;
import ke.co.zd.kadi.assets.GameAssets;
import ke.co.zd.kadi.production.card.Card;
import ke.co.zd.kadi.production.card.CountingLabel;
import ke.co.zd.kadi.production.model.GamestatePlayer;
import ke.co.zd.kadi.production.model.OtherPlayerData;
import ke.co.zd.kadi.production.listeners.PlatformServices;
import ke.co.zd.kadi.production.mainmenu.BaseScreen;
import ke.co.zd.kadi.production.mainmenu.GameTableScreen;
import ke.co.zd.kadi.production.mainmenu.MpGameScreen;

public class PlayerSeat extends PlayerTable implements Pool.Poolable {

    private static final String TAG = "d";
    /**
     * Anchor for nearly every other actor here: avatar, waiting label, bubble, result table,
     * forfeit and pulse icons are all placed from its x, y and preferred size.
     */
    protected HighlightLabel seatNameLabel;
    /**
     * Game-state record read by buildResultTable for coins and by the name click popup for win
     * statistics; it must be non-null before onReset runs.
     */
    public GamestatePlayer player;
    private Image avatar;

    private boolean active2 = false;
    private Image forfeitIcon;
    private Label waitingLabel;

    /**
     * The order below matters: seatNameLabel must exist before positionNameLabel, pickCountLabel
     * before onEffects (which writes to it), and positionNameLabel must run before the avatar and
     * waiting label are placed from seatNameLabel's values.
     */
    public PlayerSeat (SeatPosition seatPosition, Stage stage, GameTableScreen gameTable, PlatformServices.PlayerDetails playerDetails, TextureRegion avatar) {
        super(seatPosition, stage, gameTable);

        Label.LabelStyle style = new Label.LabelStyle();
        style.font = gameAssets.assets.bodyFont;
        // The name is padded with two spaces each side here, but setPlayerDetails below resets it
        // to one space each side.
        seatNameLabel = new PlayerTable.HighlightLabel("  " + playerDetails.name + "  ", style);
        seatNameLabel.debug();

        positionNameLabel();

        Label.LabelStyle pointsStyle = new Label.LabelStyle();
        pointsStyle.font = gameAssets.assets.headlineFont;
        // The points label starts at the inherited totalPointCount.
        pointsLabel = new CountingLabel("" + totalPointCount, pointsStyle);
        pointsLabel.setAlignment(Align.center);

        Label.LabelStyle labelStyle = new Label.LabelStyle();
        labelStyle.font = gameAssets.assets.scoreFont;
        // It starts out as the player's name, and setPlayerDetails writes the name into it again.
        pickCountLabel = new Label("" + playerDetails.name, labelStyle);

        // It changes the label text and calls positionNameLabel again, so the label is recentred
        // for its new preferred width.
        setPlayerDetails(playerDetails);

        this.avatar = new Image(avatar);
        // The avatar is forced to 60×60 whatever the size of the region passed in.
        this.avatar.setWidth(60);
        this.avatar.setHeight(60);
        // Centred on seatNameLabel: with x = 100, getPrefWidth() = 80 and width = 60, x = 100 + 40 - 30 = 110.
        this.avatar.setPosition(seatNameLabel.x + seatNameLabel.getPrefWidth() / 2 - this.avatar.width / 2,
                seatNameLabel.getTop());

        //forfeit action
        forfeitIcon = new Image(gameTable.gameSkin.getRegion("ic_forfeit")) {
            @Override
            public final void act(float delta) {
                super.act(delta);
                // The icon calls toFront each frame, so it stays above siblings added to the same
                // parent later.
                toFront();
            }
        };

        //waiting label
        Label.LabelStyle waitingStyle = new Label.LabelStyle();
        waitingStyle.font = gameAssets.assets.hintFont;
        waitingStyle.background = gameTable.gameSkin.getDrawable("bg_player_other");
        waitingLabel = new Label("Waiting...", waitingStyle);
        // Centred like the avatar and set 5 below seatNameLabel.y, less the label's own getPrefHeight().
        waitingLabel.setPosition(seatNameLabel.x + seatNameLabel.getPrefWidth() / 2 -
                waitingLabel.getPrefWidth() / 2, seatNameLabel.y -
                waitingLabel.getPrefHeight() - 5);

        // Runs last, once every actor field above is assigned.
        initMessageActors();
    }

    @Override
    final void buildResultTable () {
        resultTable = new Table();
        resultTable.pad(10, 15, 10, 15);
        resultTable.background(table.gameSkin.getDrawable("bg_black"));

        //icon
        leagueIcon = new Image(gameAssets.getLeagueIcon(GameAssets.getCoinLevel(player.coins)));

        //name
        Label.LabelStyle nameStyle = new Label.LabelStyle();
        nameStyle.font = gameAssets.assets.labelFont;
        nameLabel = new Label(playerDetails.name, nameStyle);
        nameLabel.setAlignment(Align.left);

        resultTable.add(leagueIcon).width(50).height(50).spaceRight(20);
        resultTable.add(nameLabel).expandX();

        resultTable.pack();
    }

    @Override
    public final void updateLayout() {
        super.updateLayout();
        // The guards let this run while the fields are still null. The avatar branch still reads
        // seatNameLabel, relying on the constructor assigning seatNameLabel first.
        if (seatNameLabel != null) {
            positionNameLabel();
        }

        if (avatar != null) {
            avatar.setPosition(seatNameLabel.x + seatNameLabel.getPrefWidth() / 2 - avatar.width / 2,
                    seatNameLabel.getTop());
        }
    }

    @Override
    public final void onReset () {
        // Each reset builds a fresh resultTable, and re-adds the name label that endRound or
        // clearSeat removed. It also recentres the avatar and waiting label on it.
        buildResultTable();
        table.addOverlay(seatNameLabel);
        avatar.setPosition(seatNameLabel.x + seatNameLabel.getPrefWidth() / 2 - avatar.width / 2,
                seatNameLabel.getTop());
        waitingLabel.setPosition(seatNameLabel.x + seatNameLabel.getPrefWidth() / 2 -
                waitingLabel.getPrefWidth() / 2, seatNameLabel.y -
                waitingLabel.getPrefHeight() - 5);

        // Clearing first keeps repeated resets from stacking several click handlers on the label.
        seatNameLabel.clearListeners();
        //show the player's details popup when the name is clicked
        seatNameLabel.addListener(new ClickListener() {
            @Override
            public final void clicked(InputEvent event, float x, float y) {

                KadiGame.playSound(KadiGame.SoundId.LATCH);

                // Midpoint of seatNameLabel; the popup is later centred on this point.
                Vector2 coord = new Vector2(seatNameLabel.x + seatNameLabel.getPrefWidth() / 2f,
                        seatNameLabel.y + seatNameLabel.getPrefHeight() / 2);

                OtherPlayerData details = new OtherPlayerData();
                details.playername = playerDetails.name;
                // Statistics come from the game-state player, while the name comes from
                // playerDetails.
                details.coinsWon = player.coinsWon;
                details.roundsWon = player.roundsWon;
                details.roundsPlayed = player.roundsPlayed;

                // The click handler assumes the screen is an MpGameScreen; any other
                // GameTableScreen makes this cast throw.
                MpGameScreen screen = (MpGameScreen) table;

                BaseScreen.logDebug(screen.tag, "Viewing " +
                        "player details: " + details);
                screen.detailsPopup.inlineMode = true;
                Table popup = screen.detailsPopup.show(details);
                screen.stage.addActor(popup);
                // Centres the popup on coord: coord (150, 200) with a 200×100 popup gives (50,
                // 150).
                popup.setPosition(coord.x - popup.width / 2,
                        coord.y - popup.height / 2);
            }
        });
        nameLabel.setText(playerDetails.name);
    }

    @Override
    final void applyMessageBubble () {
        // BOTTOM matches no branch, so its message table keeps whatever background it already had.
        if (seat == SeatPosition.TOPLEFT || seat == SeatPosition.TOP)
            messageTable.background(table.gameSkin.getDrawable("speech_bubble_top_left"));
        else if (seat == SeatPosition.TOPRIGHT)
            messageTable.background(table.gameSkin.getDrawable("speech_bubble_top_right"));
        else if (seat == SeatPosition.LEFT || seat == SeatPosition.BOTTOMLEFT)
            messageTable.background(table.gameSkin.getDrawable("speech_bubble_down_left"));
        else if (seat == SeatPosition.RIGHT || seat == SeatPosition.BOTTOMRIGHT)
            messageTable.background(table.gameSkin.getDrawable("speech_bubble_down_right"));
    }

    @Override
    final void onBeginMessage() {
        // The value depends on which bubble applyMessageBubble chose; BOTTOM again gets none.
        if (seat == SeatPosition.TOPLEFT || seat == SeatPosition.TOP)
            messageTable.setOrigin(Align.topLeft);
        else if (seat == SeatPosition.TOPRIGHT)
            messageTable.setOrigin(Align.topRight);
        else if (seat == SeatPosition.LEFT || seat == SeatPosition.BOTTOMLEFT)
            messageTable.setOrigin(Align.bottomLeft);
        else if (seat == SeatPosition.RIGHT || seat == SeatPosition.BOTTOMRIGHT)
            messageTable.setOrigin(Align.bottomRight);
    }

    @Override
    final void setupMessageTable() {
        //shrink the message table
        messageTable.setSize(messageTable.width * .9f,
                messageTable.height * .9f);
        super.setupMessageTable();
    }

    @Override
    final void prepareMessage() {
        // Anchors the message to the side of seatNameLabel that matches the bubble chosen in
        // applyMessageBubble.
        if (seat == SeatPosition.TOPLEFT || seat == SeatPosition.TOP)
            messageTable.setPosition(seatNameLabel.getRight(),
                    seatNameLabel.y - messageTable.height);

        else if (seat == SeatPosition.TOPRIGHT)
            messageTable.setPosition(seatNameLabel.x - messageTable.width,
                    seatNameLabel.y);

        else if (seat == SeatPosition.LEFT || seat == SeatPosition.BOTTOMLEFT)
            messageTable.setPosition(seatNameLabel.getRight(),
                    seatNameLabel.y);

        else if (seat == SeatPosition.RIGHT || seat == SeatPosition.BOTTOMRIGHT)
            messageTable.setPosition(seatNameLabel.x - messageTable.width,
                    seatNameLabel.y);
    }

    @Override
    public final void showResultTable () {
        // The label leaves the table while the result shows, but its x and y are still used below.
        // fadeOutResult puts it back.
        seatNameLabel.remove();
        // Centres resultTable on seatNameLabel's midpoint.
        resultTable.setPosition(seatNameLabel.x + seatNameLabel.getPrefWidth() / 2 -
                        resultTable.width / 2,
                seatNameLabel.y + seatNameLabel.getPrefHeight() / 2 -
                        resultTable.height / 2);
        super.showResultTable();
    }

    @Override
    final void fadeOutResult() {
        super.fadeOutResult();
        // Restores the name label that showResultTable removed.
        table.addOverlay(seatNameLabel);
    }

    @Override
    public final void positionNameLabel() {
        // TOP sits 30 above y. TOPLEFT and TOPRIGHT use the same formula, and every other seat
        // is centred vertically.
        if (seat == SeatPosition.TOP)
            seatNameLabel.setPosition(x + width / 2 - seatNameLabel.getPrefWidth() / 2,
                    y + 30);
        else if (seat == SeatPosition.TOPLEFT)
            seatNameLabel.setPosition(x + width / 2 - seatNameLabel.getPrefWidth() / 2,
                    y + height - seatNameLabel.getPrefHeight() / 2);

        else if (seat == SeatPosition.TOPRIGHT)
            seatNameLabel.setPosition(x + width / 2 - seatNameLabel.getPrefWidth() / 2,
                    y + height - seatNameLabel.getPrefHeight() / 2);

        else seatNameLabel.setPosition(x + width / 2 - seatNameLabel.getPrefWidth() / 2,
                y + height / 2 - seatNameLabel.getPrefHeight() / 2);

        // Every call re-adds the label to the overlay, including calls from updateLayout and
        // setPlayerDetails.
        table.addOverlay(seatNameLabel);
    }

    @Override
    public final void setKadiCalled (boolean isActive) {
        if (isActive) {

            // The name flashes green then white, 0.3 s each, a 0.6 s cycle, until
            // setKadiCalled(false) clears it.
            seatNameLabel.addAction(Actions.forever
                    (Actions.sequence
                            (Actions.color(Color.GREEN, .3f),
                                    Actions.color(Color.WHITE, .3f))));
            Image pulsebg = ((MpGameScreen) table).pulseIcon;
            // The flash has already started when this returns, so a missing pulse icon only skips
            // the burst animation.
            if (pulsebg == null) return;

            // Clearing, unscaling and unrotating first restarts the burst from scratch if it is
            // still running from an earlier call.
            pulsebg.clearActions();
            table.addOverlay(pulsebg);
            pulsebg.setSize(130, 78);
            pulsebg.setOrigin(Align.center);
            pulsebg.setScale(0);
            pulsebg.setColor(Color.WHITE);
            pulsebg.setPosition(seatNameLabel.x + seatNameLabel.getPrefWidth() / 2 -
                            pulsebg.width / 2,
                    seatNameLabel.getTop() - 10);
            pulsebg.setRotation(0);
            // A 1080° turn, three full spins, over 0.15 s while it scales from 0 to 1.
            pulsebg.addAction(Actions.rotateTo(1080, .15f, Interpolation.swingOut));
            // Full life: 0.15 s grow, 1.5 s hold, 0.4 s fade, then removal, about 2.05 s in all.
            pulsebg.addAction
                    (Actions.sequence
                            (Actions.scaleTo(1f, 1f, .15f, Interpolation.swingOut),
                                    Actions.delay(1.5f),
                                    Actions.alpha(0, .4f),
                                    Actions.removeActor()));
            KadiGame.playSound(KadiGame.SoundId.WHOOSH);

        } else {
            // clearActions drops the endless flash. The colour is then forced to white because the
            // flash can stop at green.
            seatNameLabel.clearActions();
            seatNameLabel.setColor(Color.WHITE);
        }
    }

    @Override
    public final void onPickEffects() {
        // Picking a card drops every pending effect for this seat.
        clearEffects();
    }

    @Override
    public final void endRound() {
        super.endRound();

        seatNameLabel.remove();
        waitingLabel.remove();
        avatar.remove();

        // Turns every still face-down card face up, so the whole hand is shown at round end.
        // pickCard marks picked cards face down.
        for (int i = 0; i < cards.size; i++)
            if (!cards.get(i).faceUp)
                cards.get(i).showFace();

    }

    @Override
    public final void showCrown () {
        super.showCrown();
    }

    @Override
    public final void showPileTotal() {
        super.showPileTotal();
    }

    @Override
    public final void showEliminationAnimation() {
        super.showEliminationAnimation();
        // The hand's points pulse until the eliminated icon comes in over the end game table.
        RepeatAction pulse = Actions.forever(Actions.sequence(Actions.alpha(0.4f, 0.5f), Actions.alpha(1f, 0.5f)));
        pointsLabel.addAction(pulse);
        // After a 2.5 s delay on the end game table, EliminationAnimation runs and is given the
        // pulse action.
        endGameTable.addAction(Actions.sequence(Actions.delay(2.5f), Actions.run(new EliminationAnimation(this, pulse))));
    }

    @Override
    public final void hideEndGameTable(boolean isWinner) {
        super.hideEndGameTable(isWinner);
        if (overlay != null) {
            // The overlay fades over 0.5 s and removes itself. The field is nulled at once, so a
            // second call will not start another fade and dispose will not touch it.
            overlay.addAction(Actions.sequence(Actions.alpha(0f, .5f), Actions.removeActor()));
            overlay = null;
        }
    }

    @Override
    public final void clearSeat() {
        seatNameLabel.setColor(Color.WHITE);
        seatNameLabel.remove();
        avatar.remove();
        forfeitIcon.remove();
        waitingLabel.remove();
        cards.clear();
        // Runs after the actors are removed, and deactivate's own removals tolerate that.
        deactivate();
        // kadiCalled is cleared before setKadiCalled(false) resets the name colour.
        kadiCalled = false;
        setKadiCalled(false);
    }

    @Override
    public final void showForfeited () {
        super.showForfeited();

        seatNameLabel.setColor(Color.FIREBRICK);

        //forfeit
        stage.addActor(forfeitIcon);
        table.addBackOverlay(forfeitIcon);
        // Centred on seatNameLabel, 20 higher.
        forfeitIcon.setPosition(seatNameLabel.x + seatNameLabel.getPrefWidth() / 2 - forfeitIcon.getPrefWidth() / 2,
                seatNameLabel.y + seatNameLabel.getPrefHeight() / 2 - forfeitIcon.getPrefHeight() / 2 + 20);
        forfeitIcon.clearActions();
        // Starts invisible at 1.75× and shrinks about its centre to 1× over 1 s with a bounce,
        // while fading in over 0.35 s.
        forfeitIcon.setAlpha(0);
        forfeitIcon.setScale(1.75f);
        forfeitIcon.setOrigin(Align.center);
        forfeitIcon.addAction(Actions.alpha(1.0f, .35f));
        forfeitIcon.addAction(Actions.scaleTo(1f, 1f, 1f, Interpolation.bounceOut));
    }

    @Override
    public final Vector2 getStartPoint (Table container) {
        // x = avatar.x - container.width, so the container's width ends where the avatar's x
        // begins.
        return new Vector2(avatar.x - container.width,
                avatar.y + avatar.height / 2 - container.height / 2);
    }

    @Override
    public final Vector2 getCenterPoint (Table container) {
        // Same formula as getEndPoint; both centre on seatNameLabel.
        return new Vector2(seatNameLabel.x + seatNameLabel.width / 2 - container.width / 2,
                seatNameLabel.y + seatNameLabel.height / 2 - container.height / 2);
    }

    @Override
    public final Vector2 getEndPoint (Table container) {
        return new Vector2(seatNameLabel.x + seatNameLabel.width / 2 - container.width / 2,
                seatNameLabel.y + seatNameLabel.height / 2 - container.height / 2);
    }

    @Override
    public final void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        // While active, the avatar and waiting label are raised after each draw, so they keep
        // above their siblings on the next frame.
        if (active) {
            avatar.toFront();
            waitingLabel.toFront();
        }
    }

    final void clearEffects() {
        effects.clear();
    }

    @Override
    public final void addCard(Card card) {
        super.addCard(card);
        if (seat != SeatPosition.BOTTOM) //cards of the other seats are shown smaller
            card.addAction(Actions.scaleTo(.8f, .8f, .35f, null));

        // Drops every listener on the card, including any added during super.addCard.
        card.clearListeners();
    }

    @Override
    public final void pickCard (Card card) {
        super.pickCard(card);
        // Marks the card face down after the superclass handles it; endRound turns such cards face
        // up again.
        card.faceUp = false;
    }

    @Override
    public final void activate() {
        super.activate();

        // seatNameLabel is guarded but avatar and waitingLabel are not, so this needs a fully
        // constructed seat.
        if (seatNameLabel != null)
            seatNameLabel.highlightBackground();

        table.addBackOverlay(avatar);
        table.addBackOverlay(waitingLabel);

        // Clearing and zeroing the rotation first keeps repeated activation from stacking spin
        // loops. Centring the origin makes the avatar spin in place.
        avatar.clearActions();
        avatar.setRotation(0);
        avatar.setOrigin(Align.center);
        // Each cycle waits 0.5 s, then spins one full turn anticlockwise in 0.65 s, 1.15 s per
        // turn, until deactivate removes the avatar.
        avatar.addAction(Actions.forever(Actions.delay(.5f,
                Actions.rotateBy(-360, .65f, Interpolation.pow2))));
    }

    @Override
    public final void deactivate() {
        super.deactivate();

        // The guards let this run when the fields are null, for instance after dispose.
        if (seatNameLabel != null)
            seatNameLabel.resetBackground();

        if (avatar != null)
            avatar.remove();

        if (waitingLabel != null)
            waitingLabel.remove();
    }

    public final void setColor(Color color) {
        // Applies the colour to seatNameLabel only.
        seatNameLabel.setColor(color);
    }

    @Override
    public final void setPlayerDetails(PlatformServices.PlayerDetails detail) {
        super.setPlayerDetails(detail);
        // A char plus a String is string concatenation, so the name gets one space on each side.
        seatNameLabel.setText(' ' + detail.name + ' ');
        seatNameLabel.debug();
        // The origin is centred on the label as sized by the text just set.
        seatNameLabel.setOrigin(Align.center);
        positionNameLabel();

        pickCountLabel.setText(detail.name);
    }

    /** The player's turn from the server: these cards go from the hand onto the discard pile. */
    public final void playCards(Array<Card> played) {
        // Everything is delegated to placeCenterPile.
        placeCenterPile(played);
    }

    @Override
    public final void reset() {
        // The Poolable reset clears the seat exactly as clearSeat does.
        clearSeat();
    }

    @Override
    public final void dispose() {
        super.dispose();

        seatNameLabel.dispose();
        // After this, most methods here would dereference null, so the seat must not be reused or
        // returned to its pool.
        seatNameLabel = null;
        avatar = null;
        waitingLabel = null;
        forfeitIcon = null;
        if (overlay != null) overlay.dispose();
    }

}
