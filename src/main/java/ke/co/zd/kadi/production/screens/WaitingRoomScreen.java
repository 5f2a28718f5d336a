package ke.co.zd.kadi.production.screens;

import java.util.Locale;

import ke.co.zd.kadi.assets.GameAssets;
import ke.co.kadi.core.KadiGame;
import ke.co.zd.kadi.production.api.ApiAdapter;
import ke.co.zd.kadi.production.card.CountingLabel;
import ke.co.zd.kadi.production.card.NoticeBox;
import ke.co.zd.kadi.production.effects.LoadingPopup;
import ke.co.zd.kadi.production.listeners.PlatformServices;
import ke.co.zd.kadi.production.mainmenu.BaseScreen;
import ke.co.zd.kadi.production.model.GamestatePlayer;
import ke.co.zd.kadi.production.model.Inbox;
import ke.co.zd.kadi.production.model.LobbyGameState;
import ke.co.zd.kadi.production.model.OtherPlayerData;
import ke.co.zd.kadi.production.response.BaseResponse;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.Value;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.Align;
import okhttp3.WebSocket;
import retrofit2.Call;

/**
 * Screen shown while a lobby game waits to fill. game stays null until updateGame runs, and the
 * invite actions, createPlayerRow and showLeaveDialog all read game, so updateGame must be called
 * before any of them.
 */
public class WaitingRoomScreen extends BaseMenu {

    /**
     * Filled with Locale.US. For example, 3 players in a 6-seat game gives "Waiting for players...
     * (3/6)".
     */
    private String waitingFormat = "Waiting for players... (%d/%d)";
    private String maxPlayersFormat = "Max Players: %d";
    private String maxRoundsFormat = "Max Rounds: %d";

    private Label waitingLabel;
    private CountingLabel countdown;
    private Label maxPlayersLabel;
    private Label maxRoundsLabel;
    private Label buyInLabel;

    private LoadingPopup messageBox;

    private Table gameTable;
    private Table playersTable;
    private FriendsScreen inviteDialog;
    Dialog inviteMenu;
    private Dialog leaveMenu;
    WebSocket socket;

    private static final String TAG = "ai";

    private Skin menuSkin;
    private ScrollPane scrollPane;
    private LobbyGameState game;
    /**
     * Only the Leave action sets this to true, and test() lets the screen close only while it is
     * true. buildContent resets it, so a reopened screen asks for confirmation again.
     */
    boolean leaving = false;
    private ApiAdapter inviteService;

    WaitingRoomScreen(GameAssets context, Skin menuSkin, Stage stage, BaseScreen parent) {
        super(context, stage, parent);
        this.menuSkin = menuSkin;
        loadStyles(menuSkin);
        // Styles are loaded first because showMenu builds the title with titleStyle.
        showMenu(waitingFormat, menuSkin);

        inviteService = new ApiAdapter();
        messageBox = context.loadingPopup;

        // gameTable, scrollPane and playersTable are created once here and refilled on every
        // buildContent call.
        gameTable = new Table();
        gameTable.background(context.backgroundSkin.getDrawable("bg_black"));

        ScrollPane.ScrollPaneStyle scrollStyle = new ScrollPane.ScrollPaneStyle();
        scrollStyle.vScrollKnob = context.backgroundSkin.getDrawable("bg_black_transparent");
        // The pane starts with no child; buildContent attaches playersTable to it.
        scrollPane = new ScrollPane(null, scrollStyle);

        playersTable = new Table();
        playersTable.debug();

        inviteDialog = new FriendsScreen(context, stage, parent, false, true);
        inviteDialog.buildMenu("Invite A Friend", skin, true);
        inviteDialog.friendSelectListener = new FriendsScreen.FriendSelectListener() {
            @Override
            public void onSelect(OtherPlayerData playerData) {
                parent.onLoad();
                String targetUsername = playerData.playername;
                forwardToParent(NoticeBox.Orientation.RIGHT, stage, "Sending invite to " + targetUsername, NoticeBox.Level.INFO);
                messageBox.show("Sending invite to " + targetUsername + "...", stage);
                ApiAdapter network = inviteService;
                // The invite carries only the game id, as a decimal string.
                String body = "" + game.gameId;
                ApiAdapter.ApiCallback<BaseResponse> callback = new ApiAdapter.ApiCallback<BaseResponse>(parent, stage) {
                    @Override
                    public void reset() {
                        super.reset();
                        messageBox.hide();
                    }

                    @Override
                    public void onSuccess(BaseResponse response) {
                        super.onSuccess(response);
                        forwardToParent(NoticeBox.Orientation.RIGHT, stage, "Invite Sent!", NoticeBox.Level.SUCCESS);
                    }
                };

                // The local player is named as the sender, whether or not they are game.host.
                PlatformServices.PlayerDetails hostData = KadiGame.store.getPlayerDetails();
                Call<BaseResponse> inviteCall = network.apiService.sendGameInvite("PRIORITY_INBOX", Inbox.MessageType.GAME_INVITE.label,
                        "[WHITE] You have a [GREEN]Game Invite!",
                        "You have a Game Invite!",
                        "[WHITE]Join [GREEN]" + hostData.name + " [WHITE] for a few rounds of Poker!",
                        "Join " + hostData.name + " for a few rounds",
                        hostData.name,
                        body,
                        targetUsername
                );
                // callName is set before the call is enqueued, so it is already present when the
                // callback runs.
                callback.callName = inviteCall.request().url().toString();
                // The request is asynchronous. The notices above appear before any response
                // arrives.
                inviteCall.enqueue(new ApiAdapter.BaseResponseCallback(network, callback));
            }
        };

        // Offers two routes: the in-app inbox through the friend picker, or sharing the game id
        // through another app.
        inviteMenu = new Dialog.DialogBuilder(context, stage, parent, "Send Game Invite", true)
                .setMessage("[WHITE]Send [GREEN]directly to Friend's inbox []or [CYAN]use other messaging service [](e.g SMS or WhatsApp)?")
                .addConfirmButton("Direct Messaging", new Dialog.Callback() {
                    @Override
                    public void onAction() {
                        parent.onLoad();
                        forwardToParent(NoticeBox.Orientation.RIGHT, stage, "Tap on a friend's name to send them an Invite", NoticeBox.Level.INFO);
                        inviteDialog.root4.clear();
                        inviteDialog.root4.row().pad(10);
                        inviteDialog.root4.add(inviteDialog.contentTable).expandX();

                        Group base = inviteDialog.build();
                        stage.addActor(base);
                        base.setPosition(0, 0);
                    }
                }).addNeutralButton("Other", new Dialog.Callback() {
            @Override
            public void onAction() {
                // Same payload as the direct invite: only the game id.
                String invite = "" + game.gameId;
                KadiGame.store.shareGameInvite(invite);
                parent.onLoad();
            }
        }).setTitle("Game Invite Dialog (Waiting for Game)")
                .build();
        // Its buttons close it themselves before they act.
        inviteMenu.returnToParent = false;

        leaveMenu = new Dialog.DialogBuilder(context, stage, parent, "Leave Game", false)
                .setMessage("Are you sure you want to leave this game session?")
                .addConfirmButton("Stay", null)
                .addCancelButton("Leave", new Dialog.Callback() {
                    @Override
                    public void onAction() {
                        // The socket is nulled after closing, so choosing Leave again does not
                        // close it twice.
                        if (socket != null) {
                            socket.close(1001, "Host Closed Socket");
                            socket = null;
                        }

                        // leaving is set before parent.onLoad() so that test() permits the close.
                        leaving = true;
                        parent.onLoad();
                    }
                }).setTitle("Leave Game Dialog (waiting for game)")
                .build();
    }

    @Override
    public void showMenu(String title, Skin atlasSkin) {
        contentTable = new Table();
        contentTable.background(context.backgroundSkin.getDrawable("bg_black"));

        Button closeButton = new Button(skin.getDrawable("btn_x_up"), skin.getDrawable("btn_x_down"));

        waitingLabel = new Label(String.format(Locale.US, title, 2, 6), titleStyle);
        // 8 = left alignment
        waitingLabel.setAlignment(Align.left);

        contentTable.add(waitingLabel).expandX();
        contentTable.add(closeButton).width(40).height(40);

        closeButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                onClose();
            }
        });
    }

    private Table createPlayerRow(GamestatePlayer player) {
        // The local player is yellow and other players are white. The host check below overrides
        // both, so a local host shows orange. player.name must be non-null.
        String subColor = player.name.equals(KadiGame.store.getPlayerDetails().name) ? "[YELLOW]" : "[WHITE]";

        if (player.name.equals(game.host)) {
            subColor = "[ORANGE]";
        }

        Label nameLabel = new Label(subColor + player.name, bodyStyle);
        Image level = new Image(context.getLeagueIcon(GameAssets.getCoinLevel(player.coinsWon)));
        Table coinPlate = new Table();
        Image bg = new Image(menuSkin.getRegion("kadi_coin"));
        Label cashValue = new Label("" + player.coins, bodyStyle);
        coinPlate.add(bg).width(40).height(40);
        coinPlate.add(cashValue).expandX();

        Table crystals = new Table();
        Image bg2 = new Image(menuSkin.getRegion("kadi_gem"));
        Label gemsLabel = new Label("" + player.crystals, bodyStyle);
        // 8 = left alignment
        gemsLabel.setAlignment(Align.left);


        crystals.add(bg2).width(40).height(40);
        crystals.add(gemsLabel).expandX();

        Table playerRowTable = new Table();
        playerRowTable.background(context.backgroundSkin.getDrawable("bg_gray"));
        playerRowTable.left();

        playerRowTable.row().center().left();
        playerRowTable.add(level).width(40).height(40).center().padTop(5);
        // The name, coin and crystal cells take 0.3, 0.25 and 0.24 of the row table.
        playerRowTable.add(nameLabel).width(Value.percentWidth(0.3f, playerRowTable));
        playerRowTable.add(coinPlate).width(Value.percentWidth(0.25f, playerRowTable));

        playerRowTable.add(crystals).width(Value.percentWidth(0.24f, playerRowTable));
        playerRowTable.pack();

        return playerRowTable;
    }

    /**
     * Rebuilds the player list from scratch on every update. maxPlayersLabel, maxRoundsLabel and
     * buyInLabel are created in buildContent, so that must have run first.
     */
    void updateGame(LobbyGameState updatedGame) {
        this.game = updatedGame;
        waitingLabel.setText(String.format(Locale.US, waitingFormat, updatedGame.players.size(), updatedGame.playerCount));

        playersTable.clear();
        System.gc();
        for (int index = 0; index < updatedGame.players.size(); index++) {
            playersTable.row().pad(5);
            playersTable.add(createPlayerRow(updatedGame.players.get(index))).expandX();
        }

        // The waiting row appears only while seats are free. At 4 of 6 players it is shown; at 6
        // of 6 it is not.
        if (updatedGame.players.size() < updatedGame.playerCount) {
            playersTable.row().pad(5f);
            playersTable.add(context.loadingPopup.createInlineTable("Waiting for players to join..."));
        }

        maxPlayersLabel.setText(String.format(Locale.US, maxPlayersFormat, updatedGame.playerCount));
        maxRoundsLabel.setText(String.format(Locale.US, maxRoundsFormat, updatedGame.rounds));
        buyInLabel.setText("" + updatedGame.buyIn);
    }

    @Override
    public Table buildContent() {
        super.buildContent();
        leaving = false;
        Table infoTable = new Table();

        countdown = new CountingLabel("", headingStyle);
        countdown.format = "Starting game in %d";

        maxPlayersLabel = new Label(String.format(Locale.US, maxPlayersFormat, 6), bodyStyle);
        maxRoundsLabel = new Label(String.format(Locale.US, maxRoundsFormat, 5), bodyStyle);
        Label buyInPrefix = new Label("Buy-in:", bodyStyle);
        Image bg = new Image(menuSkin.getRegion("kadi_coin"));

        buyInLabel = new Label("100", bodyStyle);
        Table buyInSection = new Table();
        buyInSection.add(buyInPrefix).spaceRight(10);
        buyInSection.add(bg).width(35).height(35).spaceRight(5);
        buyInSection.add(buyInLabel);

        TextButton infoButton = new TextButton("More", neutralButtonStyle);


        infoTable.add(maxPlayersLabel).expandX();
        infoTable.add(maxRoundsLabel).expandX();

        infoTable.add(buyInPrefix).spaceRight(10);
        infoTable.add(bg).width(35).height(35).spaceRight(5);
        infoTable.add(buyInLabel).expandX();

        playersTable.clear();
        playersTable.reset();

        playersTable.debug();

        scrollPane.setActor(playersTable);
        TextButton boardButton = new TextButton("Invite a Friend", okButtonStyle);

        gameTable.reset();
        gameTable.clear();
        gameTable.row().pad(10);
        gameTable.add(contentTable).expandX();
        gameTable.row().pad(15f);
        gameTable.add(infoTable).expandX().padTop(10).padBottom(10);
        gameTable.row().pad(10);
        gameTable.add(scrollPane).expand();
        gameTable.row().pad(10);
        gameTable.add(boardButton).width(250f).height(60f);

        boardButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                KadiGame.playSound(KadiGame.SoundId.LATCH);
                // The dialog takes the current parentScreen each time it is opened.
                inviteMenu.parentScreen = parentScreen;
                inviteMenu.showDialog();
            }
        });

        // 95% of the screen in each direction. For example, 1280x720 gives 1216x684.
        gameTable.setWidth(stage.viewport.worldWidth * 0.95f);
        gameTable.setHeight(stage.viewport.worldHeight * 0.95f);
        return gameTable;
    }


    private void showLeaveDialog() {
        // The warning text is set only when the local player is the host; anyone else gets the
        // plain question back.
        if (game.host.equals(KadiGame.store.getPlayerDetails().name))
            leaveMenu.setMessage("[FIREBRICK]Warning: [WHITE]You are this game's [ORANGE]host. []Exiting the game now will end the game for all other players." +
                    "\n\nAre you sure you want to leave the games?");
        else
            leaveMenu.setMessage("Are you sure you want to leave this game session?");
        leaveMenu.showDialog();
    }

    @Override
    public void onClose() {
        KadiGame.playSound(KadiGame.SoundId.LATCH);
        showLeaveDialog();

    }

    @Override
    public boolean dismiss() {
        if (!leaving) {
            showLeaveDialog();
            return false;
        } else {
            gameTable.remove();
            gameTable.clear();
            root.remove();
            root.clear();
            return true;
        }
    }
}
