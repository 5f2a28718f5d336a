/*
 * Shows the lobby of a pending game session: a header with the player count and a close button, a
 * row of game settings, a scrollable list of joined players and an invite button. The constructor
 * builds the long-lived tables and the invite and leave dialogs once. buildContent reassembles
 * them each time the menu is shown, and updateGame refills them from each new LobbyGameState. game
 * is assigned only in updateGame, so it must run before an invite is sent, a player row is built
 * or the leave dialog is shown, since each of these reads it.
 */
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

public class WaitingRoomScreen extends BaseMenu {

    /**
     * Filled with the joined count and the capacity; with 3 players and playerCount 4 the header
     * reads "(3/4)".
     */
    private String waitingFormat = "Waiting for players... (%d/%d)";
    private String maxPlayersFormat = "Max Players: %d";
    private String maxRoundsFormat = "Max Rounds: %d";

    private Label waitingLabel;
    private CountingLabel countdown;
    private Label maxPlayersLabel;
    private Label maxRoundsLabel;
    private Label buyInLabel;

    private LoadingPopup loadingWidget;

    private Table roomTable;
    private Table playersTable;
    private FriendsScreen friendPicker;
    Dialog inviteMenu;
    private Dialog leaveMenu;
    /**
     * Only read and closed in this class, by the leave dialog's Leave button, which also nulls it
     * so a second Leave does not close it again.
     */
    WebSocket socket;

    private static final String TAG = "ai";

    private Skin menuSkin;
    private ScrollPane scrollPane;
    private LobbyGameState game;
    /**
     * While false, dismiss refuses to close and opens the leave dialog instead; only the Leave
     * button sets it true, and buildContent resets it to false each time the menu is rebuilt.
     */
    boolean leaving = false;
    private ApiAdapter inviteService;

    WaitingRoomScreen(GameAssets context, Skin menuSkin, Stage stage, BaseScreen parent) {
        super(context, stage, parent);
        this.menuSkin = menuSkin;
        loadStyles(menuSkin);
        // Runs before roomTable exists and builds contentTable, the header that buildContent later
        // places in roomTable's first row.
        showMenu(waitingFormat, menuSkin);

        inviteService = new ApiAdapter();
        loadingWidget = context.loadingPopup;

        // roomTable, scrollPane and playersTable are created once here and refilled on every
        // buildContent call.
        roomTable = new Table();
        roomTable.background(context.backgroundSkin.getDrawable("bg_black"));

        ScrollPane.ScrollPaneStyle scrollStyle = new ScrollPane.ScrollPaneStyle();
        scrollStyle.vScrollKnob = context.backgroundSkin.getDrawable("bg_black_transparent");
        scrollPane = new ScrollPane(null, scrollStyle);

        playersTable = new Table();
        playersTable.debug();

        friendPicker = new FriendsScreen(context, stage, parent, false, true);
        friendPicker.buildMenu("Invite A Friend", skin, true);
        // On a pick, the picker is closed through parent.onBackPressed(), a notice and the loading
        // popup are shown, and the invite request is enqueued asynchronously. The popup is hidden
        // in onCallFinished, while the "Invite Sent!" notice appears only from onSuccess.
        friendPicker.friendSelectListener = new FriendsScreen.FriendSelectListener() {
            @Override
            public void onSelect(OtherPlayerData playerData) {
                parent.onBackPressed();
                String targetUsername = playerData.playername;
                forwardToParent(NoticeBox.Orientation.RIGHT, stage, "Sending invite to " + targetUsername, NoticeBox.Level.INFO);
                loadingWidget.show("Sending invite to " + targetUsername + "...", stage);
                ApiAdapter api = inviteService;
                // The game id as a string is the session id the invite carries; the Other button
                // shares the same value.
                String sessionId = "" + game.gameId;
                ApiAdapter.ApiCallback<BaseResponse> callback = new ApiAdapter.ApiCallback<BaseResponse>(parent, stage) {
                    @Override
                    public void onCallFinished() {
                        super.onCallFinished();
                        loadingWidget.hide();
                    }

                    @Override
                    public void onSuccess(BaseResponse response) {
                        super.onSuccess(response);
                        forwardToParent(NoticeBox.Orientation.RIGHT, stage, "Invite Sent!", NoticeBox.Level.SUCCESS);
                    }
                };

                PlatformServices.PlayerDetails sender = KadiGame.store.getPlayerDetails();
                Call<BaseResponse> inviteCall = api.playerService.sendGameInvite("PRIORITY_INBOX", Inbox.MessageType.GAME_INVITE.label,
                        "[WHITE] You have a [GREEN]Game Invite!",
                        "You have a Game Invite!",
                        "[WHITE]Join [GREEN]" + sender.name + " [WHITE] for a few rounds of Poker!",
                        "Join " + sender.name + " for a few rounds",
                        sender.name,
                        sessionId,
                        targetUsername
                );
                // The request URL is stored as the callback's callName before the call is
                // enqueued.
                callback.callName = inviteCall.request().url().toString();
                inviteCall.enqueue(new ApiAdapter.BaseResponseCallback(api, callback));
            }
        };

        // Offers two invite routes: Direct Messaging opens the friend picker, which sends through
        // the API; Other hands the game id to the platform share service.
        inviteMenu = new Dialog.DialogBuilder(context, stage, parent, "Send Game Invite", true)
                .setMessage("[WHITE]Send [GREEN]directly to Friend's inbox []or [CYAN]use other messaging service [](e.g SMS or WhatsApp)?")
                .addConfirmButton("Direct Messaging", new Dialog.Callback() {
                    @Override
                    public void onAction() {
                        parent.onBackPressed();
                        forwardToParent(NoticeBox.Orientation.RIGHT, stage, "Tap on a friend's name to send them an Invite", NoticeBox.Level.INFO);
                        // The picker panel is cleared and refilled with its contentTable before
                        // build(), so opening it again does not stack duplicate rows; the built
                        // group is then added to the stage at the origin.
                        friendPicker.panelTable.clear();
                        friendPicker.panelTable.row().pad(10);
                        friendPicker.panelTable.add(friendPicker.contentTable).expandX();

                        Group base = friendPicker.build();
                        stage.addActor(base);
                        base.setPosition(0, 0);
                    }
                }).addNeutralButton("Other", new Dialog.Callback() {
            @Override
            public void onAction() {
                String invite = "" + game.gameId;
                KadiGame.store.shareGameInvite(invite);
                parent.onBackPressed();
            }
        }).setTitle("Game Invite Dialog (Waiting for Game)")
                .build();
        // Its buttons close it themselves before they act.
        inviteMenu.returnToParent = false;

        // Stay has no callback and only closes the dialog; Leave closes the socket and lets
        // dismiss proceed.
        leaveMenu = new Dialog.DialogBuilder(context, stage, parent, "Leave Game", false)
                .setMessage("Are you sure you want to leave this game session?")
                .addConfirmButton("Stay", null)
                .addCancelButton("Leave", new Dialog.Callback() {
                    @Override
                    public void onAction() {
                        if (socket != null) {
                            // 1001 is the WebSocket close status for an endpoint going away.
                            socket.close(1001, "Host Closed Socket");
                            socket = null;
                        }

                        // leaving is set before parent.onBackPressed() so that test() permits the close.
                        leaving = true;
                        parent.onBackPressed();
                    }
                }).setTitle("Leave Game Dialog (waiting for game)")
                .build();
    }

    @Override
    public void showMenu(String title, Skin atlasSkin) {
        contentTable = new Table();
        contentTable.background(context.backgroundSkin.getDrawable("bg_black"));

        Button closeButton = new Button(skin.getDrawable("btn_x_up"), skin.getDrawable("btn_x_down"));

        // Until updateGame writes the real counts, the header shows the title filled with 2 and 6,
        // giving "(2/6)".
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
        // The name is yellow for the local player and white for others; the host check that
        // follows then turns it orange, so a local host is shown orange, not yellow.
        String nameColor = player.name.equals(KadiGame.store.getPlayerDetails().name) ? "[YELLOW]" : "[WHITE]";

        if (player.name.equals(game.host)) {
            nameColor = "[ORANGE]";
        }

        Label nameLabel = new Label(nameColor + player.name, bodyStyle);
        // The league badge is derived from coinsWon, while the coin figure beside it shows the
        // current coins balance.
        Image leagueIcon = new Image(context.getLeagueIcon(GameAssets.getCoinLevel(player.coinsWon)));
        Table coinPlate = new Table();
        Image coinIcon = new Image(menuSkin.getRegion("kadi_coin"));
        Label coinsLabel = new Label("" + player.coins, bodyStyle);
        coinPlate.add(coinIcon).width(40).height(40);
        coinPlate.add(coinsLabel).expandX();

        Table gemPlate = new Table();
        Image gemIcon = new Image(menuSkin.getRegion("kadi_gem"));
        Label gemsLabel = new Label("" + player.crystals, bodyStyle);
        // 8 = left alignment
        gemsLabel.setAlignment(Align.left);


        gemPlate.add(gemIcon).width(40).height(40);
        gemPlate.add(gemsLabel).expandX();

        Table playerRowTable = new Table();
        playerRowTable.background(context.backgroundSkin.getDrawable("bg_gray"));
        playerRowTable.left();

        playerRowTable.row().center().left();
        playerRowTable.add(leagueIcon).width(40).height(40).center().padTop(5);
        // The name, coin and gem cells take 30%, 25% and 24% of the row's own width, leaving the
        // rest for the fixed 40-pixel league icon.
        playerRowTable.add(nameLabel).width(Value.percentWidth(0.3f, playerRowTable));
        playerRowTable.add(coinPlate).width(Value.percentWidth(0.25f, playerRowTable));

        playerRowTable.add(gemPlate).width(Value.percentWidth(0.24f, playerRowTable));
        playerRowTable.pack();

        return playerRowTable;
    }

    void updateGame(LobbyGameState updatedGame) {
        this.game = updatedGame;
        waitingLabel.setText(String.format(Locale.US, waitingFormat, updatedGame.players.size(), updatedGame.playerCount));

        // Rows are rebuilt from scratch on every update: the table is emptied, then one row per
        // player is added in list order.
        playersTable.clear();
        System.gc();
        for (int index = 0; index < updatedGame.players.size(); index++) {
            playersTable.row().pad(5);
            playersTable.add(createPlayerRow(updatedGame.players.get(index))).expandX();
        }

        // While seats remain, an inline waiting row follows the players; it appears for 3 players
        // out of 4 but not for 4 out of 4.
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
        // Re-arms the leave guard each time the menu is built, so an earlier Leave does not let a
        // later dismiss pass without asking.
        leaving = false;
        Table infoTable = new Table();

        countdown = new CountingLabel("", headingStyle);
        countdown.format = "Starting game in %d";

        // Placeholder values (6 players, 5 rounds, buy-in 100) shown until updateGame overwrites
        // them.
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

        // clear() drops the previous rows and reset() also restores the default cell settings, so
        // each build starts from an empty table.
        playersTable.clear();
        playersTable.reset();

        playersTable.debug();

        scrollPane.setActor(playersTable);
        TextButton inviteButton = new TextButton("Invite a Friend", okButtonStyle);

        // The room is laid out in four rows: header, settings, the scrollable players list, then
        // the invite button.
        roomTable.reset();
        roomTable.clear();
        roomTable.row().pad(10);
        roomTable.add(contentTable).expandX();
        roomTable.row().pad(15f);
        roomTable.add(infoTable).expandX().padTop(10).padBottom(10);
        roomTable.row().pad(10);
        roomTable.add(scrollPane).expand();
        roomTable.row().pad(10);
        roomTable.add(inviteButton).width(250f).height(60f);

        inviteButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                KadiGame.playSound(KadiGame.SoundId.LATCH);
                // The dialog's parentScreen is copied at click time, so it follows whatever
                // parentScreen holds when the button is pressed.
                inviteMenu.parentScreen = parentScreen;
                inviteMenu.showDialog();
            }
        });

        // The room takes 95% of the viewport's world size; a 1280x720 world gives 1216x684.
        roomTable.setWidth(stage.viewport.worldWidth * 0.95f);
        roomTable.setHeight(stage.viewport.worldHeight * 0.95f);
        return roomTable;
    }


    /**
     * leaveMenu is shared, so its message is chosen again on every opening; the host check reads
     * game.host and therefore needs updateGame to have run.
     */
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
        // The header's close button routes here, so it never closes the screen directly and only
        // opens the leave dialog.
        KadiGame.playSound(KadiGame.SoundId.LATCH);
        showLeaveDialog();

    }

    @Override
    public boolean dismiss() {
        // Returning false keeps the screen open and asks for confirmation instead. Only once Leave
        // has set leaving does dismiss detach and clear roomTable and root and report success.
        if (!leaving) {
            showLeaveDialog();
            return false;
        } else {
            roomTable.remove();
            roomTable.clear();
            root.remove();
            root.clear();
            return true;
        }
    }
}
