package ke.co.zd.kadi.production.screens;

import com.badlogic.gdx.f.a.b.a_2;
import com.badlogic.gdx.f.a.b.c;
import com.badlogic.gdx.f.a.b.g;
import com.badlogic.gdx.f.a.b.j;
import com.badlogic.gdx.f.a.b.l;
import com.badlogic.gdx.f.a.b.n;
import com.badlogic.gdx.f.a.b.o;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.Timer;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import ke.co.kadi.core.KadiGame;
import ke.co.zd.kadi.assets.GameAssets;
import ke.co.zd.kadi.production.api.ApiAdapter;
import ke.co.zd.kadi.production.model.Inbox;
import ke.co.zd.kadi.production.model.LobbyGameState;
import ke.co.zd.kadi.production.model.Message;
import ke.co.zd.kadi.production.response.BaseResponse;
import ke.co.zd.kadi.production.response.DataListResponse;
import ke.co.zd.kadi.production.card.NoticeBox;
import ke.co.zd.kadi.production.effects.HeartWidget;
import ke.co.zd.kadi.production.mainmenu.BaseScreen;
import ke.co.zd.kadi.production.mainmenu.MainMenuScreen;

/**
 * Inbox menu that lists stored messages as rows, one kind of row per message type, and acts on
 * them through the API client and the main-menu navigator.
 */
public class InboxScreen extends BaseMenu {

    private static final String TAG = "u";
    Inbox inbox;
    private final float WIDTH = 180f;
    private final float HEIGHT = 50f;
    MainMenuScreen navigator;
    private ScreenCallback callback;
    private n rootTable;
    private n inboxTable;
    private j scrollPane;
    ApiAdapter apiClient;
    HeartWidget loadingOverlay;
    private g emptyLabel;
    Dialog errorDialog;

    public InboxScreen(GameAssets context, l skin, BaseScreen parent, Stage stage, MainMenuScreen navigator, ScreenCallback callback) {
        super(context, stage, parent);
        this.navigator = navigator;
        this.callback = callback;

        // Styles are loaded before anything below reads them, such as smallStyle for emptyLabel.
        loadStyles(skin);

        showMenu("Inbox", skin);

        rootTable = new n();
        rootTable.b(this.skin.c("bg_menu"));
        rootTable.E();

        inboxTable = new n();
        inboxTable.A();

        j.a_2 gameListPaneStyle = new j.a_2();
        gameListPaneStyle.f = context.headerStyle.c("bg_black_transparent");
        // the pane's widget is set in buildContent()
        scrollPane = new j(scrollPane, gameListPaneStyle);

        apiClient = new ApiAdapter();
        loadingOverlay = context.heartWidget;

        emptyLabel = new g("[WHITE]Nothing to see here...", smallStyle);
        emptyLabel.b(1);
        emptyLabel.m();

        Dialog.DialogBuilder errorDialogBuilder = new Dialog.DialogBuilder(context, stage, parent, "Unable to join", false)
                .setMessage("[WHITE]Oops! We couldn't add you to the game.\nThat Game Invite has probably [RED]expired.")
                .addNeutralButton("OK", null);
        // The dialog offset is half of stage.b.b, so a value of 800 gives 400.
        errorDialogBuilder.dialog.offsetX = stage.viewport.worldWidth * 0.5f;
        errorDialog = errorDialogBuilder.setTitle("Dialog No Session Found").build();
    }

    @Override
    public void buildMenu(String title, l skin, boolean debugMode) {
        contentTable = new n();
        contentTable.b(context.headerStyle.c("bg_black"));

        a_2 refresh_button = new a_2(
            this.skin.c("btn_refresh_up"),
            this.skin.c("btn_refresh_down")
        );
        a_2 close_button = new a_2(
            skin.c("btn_x_up"),
            skin.c("btn_x_down")
        );

        titleLabel = new g(title, titleStyle);
        titleLabel.b(1);

        contentTable.e(refresh_button).a(35).b(35);
        contentTable.e(titleLabel).j();
        // The close button is placed only in debug mode, but its listener is attached either way.
        if (debugMode) contentTable.e(close_button).a(35).b(35);

        close_button.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                KadiGame.playSound(KadiGame.SoundId.LATCH);
                onClose();
            }
        });

        refresh_button.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                KadiGame.playSound(KadiGame.SoundId.LATCH);
                refreshInbox();

            }
        });

    }

    @Override
    public n buildContent() {
        super.buildContent();
        rootTable.clear();
        rootTable.y();
        rootTable.b_().j().f(10);
        rootTable.e(contentTable).j();

        inboxTable.clear();
        inboxTable.y();

        // The rows are filled before inboxTable is put into the scroll pane.
        refreshInbox();

        scrollPane.e(inboxTable);
        rootTable.b_();
        rootTable.e(scrollPane).i().e();
        rootTable.G();
        // Size factors 0.7 and 0.9 of the stage values: 1000 gives 700, and 800 gives 720.
        rootTable.setWidth(stage.viewport.worldWidth * 0.7f);
        rootTable.setHeight(stage.viewport.worldHeight * 0.9f);
        return rootTable;
    }

    /**
     * Rebuilds every row from Inbox.load() inside a Runnable, so after any removeMessage the list
     * matches the stored inbox. With no messages, only emptyLabel is shown.
     */
    final void refreshInbox() {
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                inboxTable.clear();
                inbox = Inbox.load();
                if (inbox.messages.size() > 0) {
                    inboxTable.A();
                    for (int j = 0; j < inbox.messages.size(); j++) {
                        Message message = inbox.messages.get(j);
                        n messageCell = createMessageRow(inbox, message);
                        inboxTable.b_().j().f(10);
                        inboxTable.e(messageCell).j();
                    }
                    inboxTable.G();
                } else {
                    inboxTable.M = 1;

                    inboxTable.b_().j().f(15);
                    inboxTable.e(emptyLabel).j();
                    inboxTable.G();
                }
            }
        });
    }

    @Override
    public boolean test() {
        // The table teardown and callback.onClosed() run only after the exit animation ends. The
        // method always reports the back press as handled.
        animateOut(rootTable, new Runnable() {
            @Override
            public void run() {
                rootTable.clear();
                rootTable.remove();
                root.clear();
                root.remove();
                callback.onClosed();
            }
        });
        return true;
    }

    /**
     * Returns null for any type other than INFO, FRIEND_REQUEST or GAME_INVITE. message.type must
     * be non-null, or the equals calls throw.
     */
    private n createMessageRow(final Inbox inbox, final Message message) {
        boolean is_info = message.type.equals(Inbox.MessageType.INFO.label);
        if (is_info) {
            g message_label = new g(message.body, bodyStyle);
            message_label.m();
            message_label.b(8);
            a_2 closeButton = new a_2(skin.c("btn_x_up"), skin.c("btn_x_down"));
            o actionButton = null;
            n row = new n();
            row.b(context.headerStyle.c("bg_dark_blue"));
            row.e(message_label).g(10).j().j(10).i(10).k(10);
            c close_cell = row.e(closeButton).a(30).b(30);
            closeButton.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    inbox.removeMessage(message);
                    refreshInbox();
                }
            });
            // An "action" key with a null or unknown value leaves actionButton null, so the row
            // keeps only the label and close button.
            if (message.extras.containsKey("action")) {
                if (message.extras.get("action") != null) {
                    if (message.extras.get("action").equals(Message.MessageAction.ACTION_OPEN_STORE.toString())) {
                        actionButton = new o("Open Store", okButtonStyle);
                        actionButton.addListener(new ClickListener() {
                            @Override
                            public void clicked(InputEvent event, float x, float y) {
                                // Opening the store does not remove the message; it stays until it
                                // is closed.
                                navigator.contactServer();
                            }
                        });
                    } else if (message.extras.get("action").equals(Message.MessageAction.ACTION_NEW_MULTIPLAYER_GAME.toString())) {
                        actionButton = new o("Go to Multiplayer", okButtonStyle);
                        actionButton.addListener(new ClickListener() {
                            @Override
                            public void clicked(InputEvent event, float x, float y) {
                                // The message is consumed before leaving, so going back to the
                                // inbox does not offer the same prompt again.
                                inbox.removeMessage(message);
                                refreshInbox();
                                parentScreen.onLoad();
                                navigator.transitionTo(MainMenuScreen.ScreenState.MP_LOCAL_MENU);
                            }
                        });
                    }
                    /* Adjust the action button placement if necessary */
                    if (actionButton != null) {
                        close_cell.e().h();
                        row.b_();
                        row.e(actionButton).a(180f).b(50).b(2);
                    }
                }
            }
            row.G();
            return row;
        } else if (message.type.equals(Inbox.MessageType.FRIEND_REQUEST.label)) {
            g message_label = new g("[WHITE]You have a [GREEN]Friend Request []from [GOLD]" + message.fromWho, bodyStyle);
            message_label.m();
            o acceptButton = new o("Accept", okButtonStyle);
            o declineButton = new o("Decline", cancelButtonStyle);

            n row = new n();
            row.b(context.headerStyle.c("bg_dark_blue"));
            row.b_().b(2);
            row.e(message_label).j().f().f(15).j(10);
            row.b_();
            row.e(acceptButton).a(180f).b(50);
            row.e(declineButton).a(180f).b(50);
            row.G();

            acceptButton.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // The overlay is hidden in reset(). The request is removed only on success, so
                    // after a failure the row stays and can be accepted again.
                    loadingOverlay.show("Adding friend...", stage);
                    apiClient.updatePlayer(message.fromWho, new ApiAdapter.ApiCallback<BaseResponse>(parentScreen, stage) {
                        @Override
                        public void reset() {
                            super.reset();
                            loadingOverlay.hide();
                        }

                        @Override
                        public void onSuccess(BaseResponse response) {
                            super.onSuccess(response);
                            forwardToParent(NoticeBox.Orientation.RIGHT, stage, "You and " + message.fromWho + " are now friends", NoticeBox.Level.SUCCESS);
                            inbox.removeMessage(message);
                            refreshInbox();
                        }
                    });
                }
            });
            declineButton.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // Declining only shows a notice and drops the message locally; no API call is
                    // made here.
                    forwardToParent(NoticeBox.Orientation.RIGHT, stage, "Friend Request Declined", NoticeBox.Level.INFO);
                    inbox.removeMessage(message);
                    refreshInbox();
                }
            });

            return row;
        } else if (message.type.equals(Inbox.MessageType.GAME_INVITE.label)) {
            g message_label = new g("[WHITE]You've received a [GREEN]Game Invite []from [YELLOW]" + message.fromWho, bodyStyle);
            message_label.m();
            message_label.b(8);

            o joinButton = new o("Join Game Now", okButtonStyle);
            o ignoreButton = new o("Ignore", cancelButtonStyle);

            n row = new n();
            row.b(context.headerStyle.c("bg_dark_blue"));
            row.b_().b(2);
            row.e(message_label).j().f().f(15).j(10);
            row.b_();
            row.e(joinButton).a(180f).b(50);
            row.e(ignoreButton).a(180f).b(50);
            row.G();

            joinButton.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // A missing sessionId shows an error and keeps the invite.
                    String sessionId = message.extras.get("sessionId");
                    if (sessionId != null) {
                        fetchGameDetails(message);
                    } else {
                        forwardToParent(NoticeBox.Orientation.RIGHT, stage, "Error getting game details", NoticeBox.Level.ERROR);
                    }
                }
            });
            ignoreButton.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    inbox.removeMessage(message);
                    refreshInbox();
                }
            });
            return row;
        }
        return null;
    }

    private void fetchGameDetails(final Message message) {
        // Integer.parseInt throws NumberFormatException on a non-numeric sessionId. That happens
        // before the input call and the loader, so neither is left changed.
        final int id = Integer.parseInt(message.extras.get("sessionId"));
        // Passed null here and given stage again in reset(), so the screen's state is put back
        // whenever reset() runs.
        Gdx.input.setInputProcessor((InputProcessor) null);
        context.heartWidget.show("Getting game details...", stage);
        apiClient.fetchConfig(new ApiAdapter.ApiCallback<BaseResponse>(parentScreen, stage) {
            @Override
            public void reset() {
                super.reset();
                Gdx.input.setInputProcessor(stage);
                context.heartWidget.hide();
            }

            @Override
            public void onSuccess(BaseResponse success) {
                // The cast assumes fetchConfig delivers a DataListResponse; any other type throws
                // ClassCastException.
                DataListResponse response = (DataListResponse) success;
                super.onSuccess(response);
                // Linear search by gameId; the first save that matches wins and ends the callback.
                for (int i = 0; i < response.saves.size(); i++) {
                    if (response.saves.get(i).gameId == id) {
                        final LobbyGameState game = response.saves.get(i);
                        inbox.removeMessage(message);
                        refreshInbox();
                        // The loader is shown again for the lobby join, and only the task given
                        // the 2f delay hides it.
                        context.heartWidget.show("Getting game details...", stage);
                        parentScreen.onLoad();
                        navigator.joinGameLobby(game);
                        Timer.schedule(new Timer.Task() {
                            @Override
                            public void run() {
                                context.heartWidget.hide();
                            }
                        }, 2f);
                        return;
                    }
                }
                // No matching save counts as an expired invite: the dialog is shown and the invite
                // is still removed, so it cannot be retried.
                errorDialog.showDialog();
                inbox.removeMessage(message);
                refreshInbox();
            }
        });
    }
}
