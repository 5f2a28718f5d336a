package ke.co.zd.kadi.production.screens;

import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.Timer;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.utils.Align;
import ke.co.kadi.core.KadiGame;
import ke.co.zd.kadi.assets.GameAssets;
import ke.co.zd.kadi.production.api.ApiAdapter;
import ke.co.zd.kadi.production.model.Inbox;
import ke.co.zd.kadi.production.model.LobbyGameState;
import ke.co.zd.kadi.production.model.Message;
import ke.co.zd.kadi.production.response.BaseResponse;
import ke.co.zd.kadi.production.response.DataListResponse;
import ke.co.zd.kadi.production.card.NoticeBox;
import ke.co.zd.kadi.production.effects.LoadingPopup;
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
    MainMenuScreen mainMenu;
    private ScreenCallback closedListener;
    private Table rootTable;
    private Table inboxTable;
    private ScrollPane scrollPane;
    ApiAdapter apiClient;
    LoadingPopup loadingOverlay;
    private Label emptyLabel;
    Dialog errorDialog;

    public InboxScreen(GameAssets context, Skin skin, BaseScreen parent, Stage stage, MainMenuScreen navigator, ScreenCallback callback) {
        super(context, stage, parent);
        this.mainMenu = navigator;
        this.closedListener = callback;

        // Styles are loaded before anything below reads them, such as smallStyle for emptyLabel.
        loadStyles(skin);

        showMenu("Inbox", skin);

        rootTable = new Table();
        rootTable.background(this.skin.getDrawable("bg_menu"));
        rootTable.bottom();

        inboxTable = new Table();
        inboxTable.debug();

        ScrollPane.ScrollPaneStyle scrollStyle = new ScrollPane.ScrollPaneStyle();
        scrollStyle.vScrollKnob = context.backgroundSkin.getDrawable("bg_black_transparent");
        // the pane's widget is set in buildContent()
        scrollPane = new ScrollPane(scrollPane, scrollStyle);

        apiClient = new ApiAdapter();
        loadingOverlay = context.loadingPopup;

        emptyLabel = new Label("[WHITE]Nothing to see here...", smallStyle);
        emptyLabel.setAlignment(Align.center);
        emptyLabel.setWrap();

        Dialog.DialogBuilder errorDialogBuilder = new Dialog.DialogBuilder(context, stage, parent, "Unable to join", false)
                .setMessage("[WHITE]Oops! We couldn't add you to the game.\nThat Game Invite has probably [RED]expired.")
                .addNeutralButton("OK", null);
        // The dialog offset is half of the world width, so a value of 800 gives 400.
        errorDialogBuilder.dialog.fixedWidth = stage.viewport.worldWidth * 0.5f;
        errorDialog = errorDialogBuilder.setTitle("Dialog No Session Found").build();
    }

    @Override
    public void buildMenu(String title, Skin skin, boolean showCloseButton) {
        contentTable = new Table();
        contentTable.background(context.backgroundSkin.getDrawable("bg_black"));

        Button refreshButton = new Button(
            this.skin.getDrawable("btn_refresh_up"),
            this.skin.getDrawable("btn_refresh_down")
        );
        Button closeButton = new Button(
            skin.getDrawable("btn_x_up"),
            skin.getDrawable("btn_x_down")
        );

        titleLabel = new Label(title, titleStyle);
        titleLabel.setAlignment(Align.center);

        contentTable.add(refreshButton).width(35).height(35);
        contentTable.add(titleLabel).expandX();
        // The close button is placed only in debug mode, but its listener is attached either way.
        if (showCloseButton) contentTable.add(closeButton).width(35).height(35);

        closeButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                KadiGame.playSound(KadiGame.SoundId.LATCH);
                onClose();
            }
        });

        refreshButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                KadiGame.playSound(KadiGame.SoundId.LATCH);
                refreshInbox();

            }
        });

    }

    @Override
    public Table buildContent() {
        super.buildContent();
        rootTable.clear();
        rootTable.reset();
        rootTable.row().expandX().pad(10);
        rootTable.add(contentTable).expandX();

        inboxTable.clear();
        inboxTable.reset();

        // The rows are filled before inboxTable is put into the scroll pane.
        refreshInbox();

        scrollPane.setActor(inboxTable);
        rootTable.row();
        rootTable.add(scrollPane).expand().fill();
        rootTable.pack();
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
                    inboxTable.debug();
                    for (int j = 0; j < inbox.messages.size(); j++) {
                        Message message = inbox.messages.get(j);
                        Table messageRow = createMessageRow(inbox, message);
                        inboxTable.row().expandX().pad(10);
                        inboxTable.add(messageRow).expandX();
                    }
                    inboxTable.pack();
                } else {
                    inboxTable.align = 1;

                    inboxTable.row().expandX().pad(15);
                    inboxTable.add(emptyLabel).expandX();
                    inboxTable.pack();
                }
            }
        });
    }

    @Override
    public boolean dismiss() {
        // The table teardown and callback.onClosed() run only after the exit animation ends. The
        // method always reports the back press as handled.
        animateOut(rootTable, new Runnable() {
            @Override
            public void run() {
                rootTable.clear();
                rootTable.remove();
                root.clear();
                root.remove();
                closedListener.onClosed();
            }
        });
        return true;
    }

    /**
     * Returns null for any type other than INFO, FRIEND_REQUEST or GAME_INVITE. message.type must
     * be non-null, or the equals calls throw.
     */
    private Table createMessageRow(final Inbox inbox, final Message message) {
        boolean isInfo = message.type.equals(Inbox.MessageType.INFO.label);
        if (isInfo) {
            Label messageLabel = new Label(message.body, bodyStyle);
            messageLabel.setWrap();
            messageLabel.setAlignment(Align.left);
            Button closeButton = new Button(skin.getDrawable("btn_x_up"), skin.getDrawable("btn_x_down"));
            TextButton actionButton = null;
            Table row = new Table();
            row.background(context.backgroundSkin.getDrawable("bg_dark_blue"));
            row.add(messageLabel).spaceRight(10).expandX().padTop(10).padRight(10).padLeft(10);
            Cell closeCell = row.add(closeButton).width(30).height(30);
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
                        actionButton = new TextButton("Open Store", okButtonStyle);
                        actionButton.addListener(new ClickListener() {
                            @Override
                            public void clicked(InputEvent event, float x, float y) {
                                // Opening the store does not remove the message; it stays until it
                                // is closed.
                                mainMenu.openShop();
                            }
                        });
                    } else if (message.extras.get("action").equals(Message.MessageAction.ACTION_NEW_MULTIPLAYER_GAME.toString())) {
                        actionButton = new TextButton("Go to Multiplayer", okButtonStyle);
                        actionButton.addListener(new ClickListener() {
                            @Override
                            public void clicked(InputEvent event, float x, float y) {
                                // The message is consumed before leaving, so going back to the
                                // inbox does not offer the same prompt again.
                                inbox.removeMessage(message);
                                refreshInbox();
                                parentScreen.onBackPressed();
                                mainMenu.transitionTo(MainMenuScreen.ScreenState.MP_LOCAL_MENU);
                            }
                        });
                    }
                    /* Adjust the action button placement if necessary */
                    if (actionButton != null) {
                        closeCell.fill().right();
                        row.row();
                        row.add(actionButton).width(180f).height(50).colspan(2);
                    }
                }
            }
            row.pack();
            return row;
        } else if (message.type.equals(Inbox.MessageType.FRIEND_REQUEST.label)) {
            Label messageLabel = new Label("[WHITE]You have a [GREEN]Friend Request []from [GOLD]" + message.fromWho, bodyStyle);
            messageLabel.setWrap();
            TextButton acceptButton = new TextButton("Accept", okButtonStyle);
            TextButton declineButton = new TextButton("Decline", cancelButtonStyle);

            Table row = new Table();
            row.background(context.backgroundSkin.getDrawable("bg_dark_blue"));
            row.row().colspan(2);
            row.add(messageLabel).expandX().left().pad(15).padTop(10);
            row.row();
            row.add(acceptButton).width(180f).height(50);
            row.add(declineButton).width(180f).height(50);
            row.pack();

            acceptButton.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // The overlay is hidden in onCallFinished(). The request is removed only on success, so
                    // after a failure the row stays and can be accepted again.
                    loadingOverlay.show("Adding friend...", stage);
                    apiClient.addFriend(message.fromWho, new ApiAdapter.ApiCallback<BaseResponse>(parentScreen, stage) {
                        @Override
                        public void onCallFinished() {
                            super.onCallFinished();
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
            Label messageLabel = new Label("[WHITE]You've received a [GREEN]Game Invite []from [YELLOW]" + message.fromWho, bodyStyle);
            messageLabel.setWrap();
            messageLabel.setAlignment(Align.left);

            TextButton joinButton = new TextButton("Join Game Now", okButtonStyle);
            TextButton ignoreButton = new TextButton("Ignore", cancelButtonStyle);

            Table row = new Table();
            row.background(context.backgroundSkin.getDrawable("bg_dark_blue"));
            row.row().colspan(2);
            row.add(messageLabel).expandX().left().pad(15).padTop(10);
            row.row();
            row.add(joinButton).width(180f).height(50);
            row.add(ignoreButton).width(180f).height(50);
            row.pack();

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
        // Passed null here and given stage again in onCallFinished(), so the screen's state is put back
        // whenever onCallFinished() runs.
        Gdx.input.setInputProcessor((InputProcessor) null);
        context.loadingPopup.show("Getting game details...", stage);
        apiClient.fetchLobbies(new ApiAdapter.ApiCallback<BaseResponse>(parentScreen, stage) {
            @Override
            public void onCallFinished() {
                super.onCallFinished();
                Gdx.input.setInputProcessor(stage);
                context.loadingPopup.hide();
            }

            @Override
            public void onSuccess(BaseResponse success) {
                // The cast assumes fetchLobbies delivers a DataListResponse; any other type throws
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
                        context.loadingPopup.show("Getting game details...", stage);
                        parentScreen.onBackPressed();
                        mainMenu.joinGameLobby(game);
                        Timer.schedule(new Timer.Task() {
                            @Override
                            public void run() {
                                context.loadingPopup.hide();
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
