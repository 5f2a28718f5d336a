/*
 * Builds the between-rounds results screen of a multiplayer card game. The left panel holds the
 * score list, the reward labels and a footer chosen by outcome, and the right column holds a chat
 * log plus emote and quick-message pickers. buildContent resets the per-showing flags and then
 * calls layoutButtons, which reads outcome, so outcome must be set before the screen is built.
 * Chat lines, emotes, rematch requests and the done signal are each sent as a Turn carrying a flag
 * and the local player's name, serialized with the game screen's gson and sent over its socket.
 * Leave and Exit hand control to the game screen's leaveGame instead.
 */
package ke.co.zd.kadi.production.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Value;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.utils.Align;
import ke.co.kadi.core.KadiGame;
import ke.co.zd.kadi.assets.GameAssets;
import ke.co.zd.kadi.production.card.CountingLabel;
import ke.co.zd.kadi.production.card.turn.PlayerTable.ChatMessage;
import ke.co.zd.kadi.production.game.RuleVariation;
import ke.co.zd.kadi.production.mainmenu.MpGameScreen;
import ke.co.zd.kadi.production.mainmenu.MpGameScreen.GameFlag;
import ke.co.zd.kadi.production.model.LobbyGameState;
import ke.co.zd.kadi.production.model.Turn;

public final class RoundResultsScreen extends BaseMenu {

    /**
     * Optional hook read by canLeave. Returning false makes onLeave stop after disabling both
     * buttons, so no done message is sent and the buttons stay disabled until layoutButtons runs
     * again.
     */
    public interface RoundCloseCheck {
        boolean check(RoundResultsScreen menu);
    }

    /**
     * Picks the footer that layoutButtons builds. Only SurvivedRound starts the countdown and
     * shows Start Next Round, and only ExitRoundsFinished shows Rematch.
     */
    public enum RoundOutcome {
        SurvivedRound,
        ExitEliminated,
        ExitTooFewPlayers,
        ExitRoundsFinished;
    }

    /**
     * Holds the same object passed to the parent constructor as game; it supplies the socket,
     * gson, atlas, leaveGame and the shared rematch flag.
     */
    public MpGameScreen gameScreen;

    /**
     * Must be assigned before buildContent. A value matching no branch in layoutButtons leaves the
     * footer with no label or button.
     */
    public RoundOutcome outcome;

    public String eliminatedPlayerName;

    public RoundCloseCheck leaveCheck;
    private final Vector2 tmpVector = new Vector2();
    /**
     * Read only by updateRematchButton (buyIn, playerCount, rules); it is not set anywhere in this
     * class.
     */
    LobbyGameState lobby;
    /**
     * Tells toggleChatInput whether the next toggle opens or closes. onDismiss also clears it, so
     * after the keyboard closes itself the next tap opens it again.
     */
    boolean chatOpen = false;
    public int coinReward = 0;
    public int playerCount = 0;
    /**
     * Set by the first successful onLeave so that later taps or the countdown finishing send no
     * second done message; buildContent clears it for the next showing.
     */
    public boolean leaving = false;
    boolean gameOver = false;
    /**
     * Local guard for one rematch request per showing; buildContent resets it, but not the copy
     * stored on gameScreen.
     */
    boolean rematchRequested = false;
    private Table resultsTable;
    /**
     * Created once and moved into footerTable only when the round was survived; its format holds a
     * single %d for the remaining count.
     */
    private final CountingLabel countdownLabel;
    private Label eliminatedLabel, cannotContinueLabel, lastRoundLabel;
    private final ClickListener exitListener;
    private Table topPanel;
    public Table scorePanel;
    private ScrollPane scoreScroll;

    private Table footerTable;
    public Label scoreCoinLabel, scoreTokenLabel, scoreXpLabel;
    private TextButton startNextButton;
    private TextButton leaveButton;
    TextButton rematchButton;
    Label rematchCostLabel;
    private Table chatRoot;
    private Table chatPanel;
    Table chatLog;
    ScrollPane chatScrollPane;

    private Button emoteButton;
    private Table emotePanel;
    private MessageKeyboard chatInput;

    public RoundResultsScreen(
            final GameAssets ctx,
            final Stage stage,
            final MpGameScreen game) {
        super(ctx, stage, game);

        this.gameScreen = game;
        this.affectedByBackPress = false;

        loadStyles(skin);
        buildMenu("Round Rankings", skin, false);


        // Root of the content returned by buildContent; it is rebuilt on each call, with topPanel
        // and chatRoot side by side.
        resultsTable = new Table();

        countdownLabel = new CountingLabel("60", smallStyle);
        (countdownLabel).format = "[WHITE]The [GREEN]next round [WHITE]will start automatically in [GREEN]%d [WHITE]seconds";
        countdownLabel.setWrap();
        (countdownLabel).setAlignment(Align.center);

        // The three outcome labels are built once and reused; layoutButtons adds at most one of
        // them to the footer.
        eliminatedLabel = new Label("[WHITE]You've been [RED]eliminated! []Better luck next time...", smallStyle);
        eliminatedLabel.setWrap();
        (eliminatedLabel).setAlignment(Align.center);


        cannotContinueLabel = new Label(
                "[WHITE]The game cannot continue.\nAll other players have been either [RED]disconnected []or [RED]eliminated.", smallStyle);
        cannotContinueLabel.setWrap();
        (cannotContinueLabel).setAlignment(Align.center);


        lastRoundLabel = new Label("[WHITE]That was the last round! Good Game!!\n[CYAN]Tip: Use the multiplayer menu to host a new game.", smallStyle);
        lastRoundLabel.setWrap();
        (lastRoundLabel).setAlignment(Align.center);


        // gameOver is set before leaveGame so that a countdown finishing later, or a tap on Start
        // Next Round, hits the guard in onLeave and sends no done message.
        exitListener = new ClickListener() {
            @Override
            public void clicked(InputEvent f, float x, float y) {
                // Dropping the input processor ends all touch handling on the stage, so no second
                // tap reaches any button while the game screen leaves.
                Gdx.input.setInputProcessor((InputProcessor) null);
                gameOver = true;
                RoundResultsScreen.this.gameScreen.leaveGame();
            }
        };


        // Panel to show the list of players in the game.
        final ScrollPane.ScrollPaneStyle scoreScrollStyle = new ScrollPane.ScrollPaneStyle();
        scoreScrollStyle.vScrollKnob = context.backgroundSkin.getDrawable("bg_black_transparent");
        scoreScrollStyle.background = context.backgroundSkin.getDrawable("bg_black_transparent");

        topPanel = new Table();
        topPanel.background(skin.getDrawable("bg_menu"));


        // Filled with player rows from outside through this public field; the bottom padding keeps
        // the last row clear of the panel edge.
        scorePanel = new Table().padBottom(15f);

        scoreScroll = new ScrollPane(scorePanel, scoreScrollStyle);

        // Emptied and refilled by every layoutButtons call, so anything added here in the
        // constructor is temporary.
        footerTable = new Table();
        footerTable.background(context.backgroundSkin.getDrawable("bg_black_transparent"));
        final Image coinImage = new Image(skin.getRegion("kadi_coin"));
        scoreCoinLabel = new Label("+20", bodyStyle);
        final Image challengeImage = new Image(skin.getRegion("challenge_token"));
        scoreTokenLabel = new Label("+6", bodyStyle);
        final Image xpImage = new Image(skin.getRegion("image_xp"));
        scoreXpLabel = new Label("+35", bodyStyle);
        Table coinTable = new Table();
        Table challengeTable = new Table();
        Table xpTable = new Table();

        coinTable.add(coinImage).width(30f).height(30f).spaceRight(10f);
        coinTable.add(scoreCoinLabel);
        challengeTable.add(challengeImage).width(30f).height(30f).spaceRight(10f);
        challengeTable.add(scoreTokenLabel);
        xpTable.add(xpImage).width(30f).height(30f).spaceRight(10f);
        xpTable.add(scoreXpLabel);

        startNextButton = new TextButton("Start Next Round", okButtonStyle);
        (startNextButton.label).setWrap();

        leaveButton = new TextButton("Leave Game", cancelButtonStyle);

        rematchButton = new TextButton("Rematch", okButtonStyle);
        final Image coin = new Image(skin.getRegion("kadi_coin"));
        // Shares the button label's style so the cost text matches the word Rematch.
        rematchCostLabel = new Label("150", rematchButton.label.style);
        // The row reads label, coin, cost: the label cell's right spacing separates the text from
        // the 20x20 coin.
        rematchButton.getLabelCell().spaceRight(5f);
        rematchButton.add(coin).width(20f).height(20f);
        rematchButton.add(rematchCostLabel).expand();


        footerTable.row();
        footerTable.add(coinTable);
        footerTable.add(challengeTable);
        footerTable.add(xpTable);

        topPanel.row();
        // contentTable comes from buildMenu with the title and spans all three reward columns.
        topPanel.add(contentTable).expandX().colspan(3);
        topPanel.row().pad(5f);
        topPanel.add(scoreScroll).expand().colspan(3);
        topPanel.row().pad(5f);
        // Each reward table takes one of the three columns under the score list.
        topPanel.add(coinTable).expandX();
        topPanel.add(challengeTable).expandX();
        topPanel.add(xpTable).expandX();

        topPanel.row();
        // The outcome footer spans the full width below the rewards.
        topPanel.add(footerTable).expandX().colspan(3);

        startNextButton.addListener(new ClickListener() {
            @Override
            public void clicked(final InputEvent event, final float x, final float y) {
                // Start Next Round takes the same path as the countdown finishing, so the leaving
                // guard stops a second done message.
                onLeave();
            }
        });

        leaveButton.addListener(exitListener);


        final ScrollPane.ScrollPaneStyle chatScrollStyle = new ScrollPane.ScrollPaneStyle();
        chatScrollStyle.vScrollKnob = context.backgroundSkin.getDrawable("bg_black_transparent");

        chatRoot = new Table().debug();
        chatPanel = new Table();


        chatPanel.background(skin.getDrawable("bg_menu"));
        final Table titleTable = new Table();
        titleTable.background(context.backgroundSkin.getDrawable("bg_black"));
        final Label titleLabel = new Label("Chat", headingStyle);
        titleLabel.setAlignment(Align.center);
        titleTable.add(titleLabel).expandX();

        chatLog = new Table().top().left();
        chatScrollPane = new ScrollPane(chatLog, chatScrollStyle);

        // the emote button
        emoteButton = new Button(
                game.atlas.getDrawable("btn_emote_menu_up"),
                game.atlas.getDrawable("btn_emote_menu_down"));

        chatPanel.row().pad(5f);
        chatPanel.add(titleTable).expandX();
        chatPanel.row();

        chatPanel.add(chatScrollPane).expand();

        chatRoot.row();
        // The chat panel takes 85% of the world height, which leaves room under it for the 65x65
        // emote button.
        chatRoot.add(chatPanel).expandX().height(stage.viewport.worldHeight * 0.85f);
        chatRoot.row();
        chatRoot.add(emoteButton).width(65f).height(65f).center();


        // set up the emotes:
        final Skin atlas = game.atlas;

        emotePanel = new Table();
        // Touchable enabled lets taps reach the emote images and message labels inside the panel.
        emotePanel.touchable = Touchable.enabled;
        emotePanel.background(atlas.getDrawable("bg_emote_menu"));
        // Transform must be on for the setScale and scaleTo in toggleChatInput to affect drawing,
        // since a Table without transform ignores its scale.
        emotePanel.transform = true;


        final Image emHappyImage = new Image(atlas.getRegion("em_happy"));
        final Container<Image> emHappy = new Container<Image>(emHappyImage).background(context.backgroundSkin.getDrawable("bg_black_transparent"));
        final Image emWorriedImage = new Image(atlas.getRegion("em_worried"));
        final Container<Image> emWorried = new Container<Image>(emWorriedImage).background(context.backgroundSkin.getDrawable("bg_black_transparent"));
        final Image emTongueOutImage = new Image(atlas.getRegion("em_tongue_out"));
        final Container<Image> emTongueOut = new Container<Image>(emTongueOutImage).background(context.backgroundSkin.getDrawable("bg_black_transparent"));
        final Image emCryingImage = new Image(atlas.getRegion("em_crying"));
        final Container<Image> emCrying = new Container<Image>(emCryingImage).background(context.backgroundSkin.getDrawable("bg_black_transparent"));

        final Image emAngryImage = new Image(atlas.getRegion("em_angry"));
        final Container<Image> emAngry = new Container<Image>(emAngryImage).background(context.backgroundSkin.getDrawable("bg_black_transparent"));

        final Image emLaughTearsImage = new Image(atlas.getRegion("em_laugh_tears"));
        final Container<Image> emLaughTears = new Container<Image>(emLaughTearsImage).background(context.backgroundSkin.getDrawable("bg_black_transparent"));

        // Listeners go on the images, not the containers, so only a tap on the picture itself
        // sends the emote.
        bindChatMessage(emHappyImage, ChatMessage.EMOTE_HAPPY);
        bindChatMessage(emWorriedImage, ChatMessage.EMOTE_WORRIED);
        bindChatMessage(emTongueOutImage, ChatMessage.EMOTE_TONGUE_OUT);
        bindChatMessage(emCryingImage, ChatMessage.EMOTE_CRYING);
        bindChatMessage(emAngryImage, ChatMessage.EMOTE_ANGRY);
        bindChatMessage(emLaughTearsImage, ChatMessage.EMOTE_LAUGH_TEARS);

        // Copying smallStyle lets the black text on a white background apply to the quick-message
        // labels without altering the shared smallStyle.
        final Label.LabelStyle msgStyle = new Label.LabelStyle(smallStyle);
        msgStyle.fontColor = Color.BLACK;
        msgStyle.background = context.backgroundSkin.getDrawable("bg_white");

        final Label txtGoodGame = new Label(ChatMessage.MSG_GOOD_GAME.text, msgStyle);
        txtGoodGame.setAlignment(Align.center);

        final Label txtSorry = new Label(ChatMessage.MSG_SORRY.text, msgStyle);
        txtSorry.setAlignment(Align.center);

        final Label txtBetterLuck = new Label(ChatMessage.MSG_BETTER_LUCK.text, msgStyle);
        txtBetterLuck.setAlignment(Align.center);

        final Label txtWellPlayed = new Label(ChatMessage.MSG_WELL_PLAYED.text, msgStyle);
        txtWellPlayed.setAlignment(Align.center);

        final Label txtNotGoingWell = new Label(ChatMessage.MSG_NOT_GOING_WELL.text, msgStyle);
        txtNotGoingWell.setAlignment(Align.center);

        final Label txtGoodbye = new Label(ChatMessage.MSG_GOODBYE.text, msgStyle);
        txtGoodbye.setAlignment(Align.center);


        final Label txtSoClose = new Label(ChatMessage.MSG_SO_CLOSE.text, msgStyle);
        txtSoClose.setAlignment(Align.center);

        final Label txtHahaha = new Label(ChatMessage.MSG_HAHAHA.text, msgStyle);
        txtHahaha.setAlignment(Align.center);

        // Each label shows and sends the same ChatMessage text, so what the user taps is exactly
        // what is logged and sent.
        bindChatMessage(txtGoodGame, ChatMessage.MSG_GOOD_GAME);
        bindChatMessage(txtSorry, ChatMessage.MSG_SORRY);
        bindChatMessage(txtSoClose, ChatMessage.MSG_SO_CLOSE);
        bindChatMessage(txtWellPlayed, ChatMessage.MSG_WELL_PLAYED);
        bindChatMessage(txtNotGoingWell, ChatMessage.MSG_NOT_GOING_WELL);
        bindChatMessage(txtGoodbye, ChatMessage.MSG_GOODBYE);
        bindChatMessage(txtBetterLuck, ChatMessage.MSG_BETTER_LUCK);
        bindChatMessage(txtHahaha, ChatMessage.MSG_HAHAHA);

        // Eight quick messages laid out as two rows of four that grow to fill the width.
        final Table txtTable = new Table();
        txtTable.row().expandX().growX();

        txtTable.add(txtGoodGame);
        txtTable.add(txtSorry);
        txtTable.add(txtSoClose);
        txtTable.add(txtWellPlayed);
        txtTable.row().expandX().growX();
        txtTable.add(txtNotGoingWell);
        txtTable.add(txtBetterLuck);
        txtTable.add(txtHahaha);
        txtTable.add(txtGoodbye);

        emotePanel.row().pad(7f).spaceRight(10f);
        // The message table spans the six emote columns below it; that row's defaults size each
        // emote cell at 70x70.
        emotePanel.add(txtTable).colspan(6).expandX();
        emotePanel.row().width(70f).height(70f);
        emotePanel.add(emAngry);
        emotePanel.add(emTongueOut);
        emotePanel.add(emHappy);
        emotePanel.add(emLaughTears);
        emotePanel.add(emWorried);
        emotePanel.add(emCrying);
        // Packing sets the panel to its preferred size, so the bottom-right origin used by the
        // shrink animation sits at the real corner.
        emotePanel.pack();


        chatInput = new MessageKeyboard(context, stage, game, game.atlas);
        chatInput.listener = new MessageKeyboard.DismissListener() {
            @Override
            public void onDismiss(MessageKeyboard keyboard) {
                // Cleared before the checks, so even an empty or rejected message leaves the
                // toggle ready to open again.
                chatOpen = false;

                final String msg = keyboard.message;

                if (msg.length() <= 0) {
                    return;
                }

                // In emote mode the text must be a known ChatMessage or fromText gives null and
                // nothing is sent; free text always maps to CUSTOM_MSG. m is used only for this
                // check, and the raw msg is what is shown and sent.
                final ChatMessage m = keyboard.emoteMode ? ChatMessage.fromText(msg) : ChatMessage.CUSTOM_MSG;

                if (m == null) {
                    return;
                }

                // The line is echoed locally first, since only the send below reaches the other
                // players.
                addChatLine("[ORANGE]You[WHITE]", keyboard.emoteMode, msg);
                sendChatMessage(msg, keyboard.emoteMode);
            }
        };

        emoteButton.addListener(new ClickListener() {
            @Override
            public void clicked(final InputEvent event, final float x, final float y) {
                toggleChatInput();
            }
        });

        rematchButton.addListener(new ClickListener() {
            @Override
            public void clicked(final InputEvent event, final float x, final float y) {
                // The latch sound plays on every tap, even after the request was already made.
                KadiGame.playSound(KadiGame.SoundId.LATCH);
                if (!rematchRequested) {
                    addChatLine("[ORANGE]You[WHITE]", false, "[GREEN]Let's play again! (Rematch)");
                    rematchButton.setDisabled(true);
                    rematchButton.touchable = Touchable.disabled;
                    // The game screen gets the flag too, so it outlives the reset that
                    // buildContent applies to the local copy.
                    RoundResultsScreen.this.gameScreen.rematchRequested = true;

                    final Turn turn = new Turn();
                    // Unlike chat, the rematch flag carries no payload after it.
                    turn.flag = GameFlag.FLAG_REQUEST_REMATCH.getText();
                    turn.playerName = KadiGame.store.getPlayerDetails().name;
                    RoundResultsScreen.this.gameScreen.sendSocketMessage(RoundResultsScreen.this.gameScreen.gson.toJson(turn));
                    rematchRequested = true;

                }
            }
        });
    }

    /**
     * Tapping echoes the message, sends it and then calls toggleChatInput, which closes the chat
     * when chatOpen is true but opens the keyboard when it is false.
     */
    private void bindChatMessage(final Actor target, final ChatMessage chatMessage) {
        target.addListener(new ClickListener() {
            @Override
            public void clicked(final InputEvent event, final float x, final float y) {
                addChatLine("[ORANGE]You[WHITE]", chatMessage.isEmote, chatMessage.text);
                sendChatMessage(chatMessage.text, chatMessage.isEmote);
                toggleChatInput();
            }
        });
    }

    /**
     * For an emote, txt is used as a region name in the game atlas, so it must name a region that
     * exists or Skin.getRegion throws; any other txt is shown as wrapped text under the name.
     */
    public final void addChatLine(final String name, final boolean isEmote, final String txt) {
        final Table lineTable = new Table();
        lineTable.background(context.backgroundSkin.getDrawable("bg_black_transparent")).pad(7f).left();

        final Label nameLabel = new Label(name + ":", smallStyle);

        lineTable.row();
        lineTable.add(nameLabel).expandX().spaceRight(5f).pad(5f);

        if (isEmote) {
            final Image emImage = new Image(gameScreen.atlas.getRegion(txt));

            lineTable.row();
            lineTable.add(emImage).width(40f).height(40f).center().left();

        } else {
            final Label msgLabel = new Label(txt, smallStyle);
            msgLabel.setWrap();

            lineTable.row();
            lineTable.add(msgLabel).expandX();
        }

        lineTable.pack();
        chatLog.row();
        chatLog.add(lineTable).expandX();
        // Invalidating the log makes the next layout include the new row before the scroll
        // position is set.
        chatLog.invalidate();

        // The scroll runs on the next frame, after layout has given the log its new height. The
        // 1.2 factor overshoots, and setScrollY clamps to the maximum, so the view ends at the
        // newest line: a 500-high log asks for 600 and lands on maxY.
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                chatScrollPane.setScrollY(chatLog.getPrefHeight() * 1.2f);
            }
        });

    }

    /**
     * Rematch is offered only if it has not been requested yet, the user's coins cover the buy-in
     * (equal is enough: 150 coins for a 150 buy-in), every seat is still active (3 active at a
     * 4-player table disables it) and the rules are not elimination. lobby must be set before
     * this runs unless a rematch was already requested.
     */
    public final void updateRematchButton(final int activePlayerCount) {
        if (rematchRequested) {
            rematchButton.touchable = Touchable.disabled;
            rematchButton.setDisabled(true);

        } else {
            // Equal counts as affordable because the test is >=.
            final boolean canAfford = KadiGame.store.getPlayerDetails().koinCount >= lobby.buyIn;
            final boolean fullTable = (activePlayerCount == lobby.playerCount);
            final RuleVariation rules = RuleVariation.parse(lobby.rules);

            if (!canAfford || !fullTable || rules.isElimination) {
                rematchButton.touchable = Touchable.disabled;
                rematchButton.setDisabled(true);

            } else {
                rematchButton.touchable = Touchable.enabled;
                rematchButton.setDisabled(false);
            }
        }
    }

    @Override
    public final Table buildContent() {
        // The parent's content is built first, then this screen's state is reset, so a reused
        // instance starts each showing with no leave, game-over or rematch flags and an empty chat
        // log.
        super.buildContent();

        leaving = false;
        gameOver = false;
        rematchRequested = false;
        chatLog.clear();
        resultsTable.clear();
        // The split is 60% for scores and 40% for chat, taken from resultsTable, whose width is
        // 95% of the world width.
        resultsTable.add(topPanel).width(Value.percentWidth(0.6f, resultsTable)).top();
        resultsTable.add(chatRoot).width(Value.percentWidth(0.4f, resultsTable)).top().fill();
        resultsTable.setWidth(stage.viewport.worldWidth * 0.95f);
        resultsTable.setHeight(stage.viewport.worldHeight * 0.985f);
        // Runs last because it reads outcome and fills footerTable, which is inside topPanel.
        layoutButtons();
        return resultsTable;
    }

    public final void layoutButtons() {
        // Refresh and reset states/texts of each button
        footerTable.clear();
        // Re-enables both buttons, since onLeave disables them and nothing else turns them back
        // on.
        startNextButton.setDisabled(false);
        leaveButton.setDisabled(false);
        startNextButton.touchable = Touchable.enabled;
        leaveButton.touchable = Touchable.enabled;

        if (outcome == RoundOutcome.SurvivedRound) {
            (countdownLabel).animateCountdown(CountingLabel.CountStep.ONE);
            (countdownLabel).onComplete = new Runnable() {
                @Override
                public void run() {
                    onLeave();
                }
            };

            leaveButton.setText("Leave Game");

            footerTable.row().pad(10f);
            // Colspan 2 centres the countdown text over the two buttons in the row below.
            footerTable.add(countdownLabel).padTop(10f).padBottom(10f).expandX().colspan(2);
            footerTable.row().pad(10f);
            footerTable.add(startNextButton).width(150f).height(65f);
            footerTable.add(leaveButton).width(150f).height(65f);


        } else if (outcome == RoundOutcome.ExitEliminated) {
            leaveButton.setText("Exit Game");

            footerTable.row().pad(10f);
            // Eliminated and too-few-players layouts have a single column: the label above one
            // Exit button.
            footerTable.add(eliminatedLabel).padTop(10f).padBottom(10f).expandX();
            footerTable.row().pad(10f);
            footerTable.add(leaveButton).width(150f).height(65f);

        } else if (outcome == RoundOutcome.ExitTooFewPlayers) {
            leaveButton.setText("Exit Game");

            footerTable.row().pad(10f);
            footerTable.add(cannotContinueLabel).padTop(10f).padBottom(10f).expandX();
            footerTable.row().pad(10f);
            footerTable.add(leaveButton).width(150f).height(65f);

        } else if (outcome == RoundOutcome.ExitRoundsFinished) {
            leaveButton.setText("Exit Game");


            footerTable.row().pad(10f);
            // The last-round text spans both columns over Rematch and Exit.
            footerTable.add(lastRoundLabel).padTop(10f).padBottom(10f).expandX().colspan(2);
            footerTable.row().pad(10f);
            footerTable.add(rematchButton).width(160f).height(65f);
            footerTable.add(leaveButton).width(150f).height(65f);
        }

        footerTable.pack();
    }

    /**
     * Leaving is allowed when no leaveCheck is set; otherwise the hook decides.
     */
    public final boolean canLeave() {
        if (leaveCheck != null) {
            return leaveCheck.check(this);
        }
        return true;
    }

    public final void onLeave() {
        // The buttons are disabled before the checks, so a refused or repeated call still leaves
        // them untouchable until layoutButtons re-enables them.
        startNextButton.setDisabled(true);
        leaveButton.setDisabled(true);
        startNextButton.touchable = Touchable.disabled;
        leaveButton.touchable = Touchable.disabled;

        if (!canLeave()) {
            return;
        }

        // gameOver comes from the exit listener and leaving from an earlier call; either one means
        // the done message was sent already or must not be sent.
        if (leaving || gameOver) {
            return;
        }

        leaving = true;
        sendElimDone();
    }

    /**
     * Has no guard of its own, so only calls through onLeave are limited to one per showing.
     */
    public final void sendElimDone() {
        final Turn turn = new Turn();
        turn.flag = GameFlag.FLAG_DONE_ELIM_SINGLE.getText();
        turn.playerName = KadiGame.store.getPlayerDetails().name;
        gameScreen.sendSocketMessage(gameScreen.gson.toJson(turn));
    }

    @Override
    public final boolean dismiss() {
        // Clears root's children and detaches it from the stage; returning true reports the
        // dismissal as handled.
        root.clear();
        root.remove();
        return true;
    }

    // Opens the chat keyboard, or closes it and shrinks the emote panel away.
    private void toggleChatInput() {
        if (!chatOpen) {
            chatOpen = true;
            chatInput.show(true);
        } else {
            chatOpen = false;
            // Stopping any running animation and resetting the scale to 1 makes each close start
            // from full size. The bottom-right origin makes the panel collapse toward that corner
            // over 0.15 s before removeActor detaches it.
            emotePanel.clearActions();
            emotePanel.setScale(1f, 1f);
            emotePanel.setOrigin(Align.bottomRight);
            emotePanel.addAction(Actions.sequence(Actions.scaleTo(0f, 0f, 0.15f, Interpolation.swingIn), Actions.removeActor()));
            chatInput.show(false);
        }
    }

    private void sendChatMessage(final String text, final boolean isEmote) {
        final Turn turn = new Turn();
        turn.playerName = KadiGame.store.getPlayerDetails().name;
        // The payload is the chat or emote flag text, a pipe and the message, so Hi becomes the
        // FLAG_CHAT_MSG text followed by |Hi.
        turn.flag = (isEmote ? GameFlag.FLAG_CHAT_EMOTE : GameFlag.FLAG_CHAT_MSG).getText() + "|" + text;
        gameScreen.sendSocketMessage(gameScreen.gson.toJson(turn, Turn.class));
    }
}
