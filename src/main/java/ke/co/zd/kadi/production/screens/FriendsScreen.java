/*
 * Builds a panel that lists the player's friends as rows of name, coins won, rounds won and rounds
 * played, sorted by those stats. The list is read from a local JSON cache file when that file
 * exists and may be used; otherwise a server request fetches it, writes it back to the cache and
 * renders it. The canLoad and friendList fields decide whether the cache is read, and requestSent
 * stops a second fetch from starting while one is running. buildContent lays out the panel and
 * starts the first refresh, and the refresh button clears the cache state before refreshing again.
 * Rows report a tapped friend through an optional select listener.
 */
package ke.co.zd.kadi.production.screens;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Locale;
import ke.co.kadi.core.KadiGame;
import ke.co.zd.kadi.assets.GameAssets;
import ke.co.zd.kadi.production.api.ApiAdapter;
import ke.co.zd.kadi.production.model.OtherPlayerData;
import ke.co.zd.kadi.production.response.BaseResponse;
import ke.co.zd.kadi.production.response.ItemListResponse;
import ke.co.zd.kadi.production.listeners.NetworkCallbacks;
import ke.co.zd.kadi.production.mainmenu.BaseScreen;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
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
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.utils.Align;

public class FriendsScreen extends BaseMenu {

    private final static String TAG = "i";
    private ScrollPane.ScrollPaneStyle scrollPaneStyle;
    private TextField.TextFieldStyle textFieldStyle;
    /**
     * When false, buildContent leaves the add-friend button out of the layout.
     */
    private boolean showAddButton;
    /**
     * Only addToParentStack reads this; buildMenu uses its own parameter instead.
     */
    private boolean showBase;
    /**
     * Read while rows are built, so a listener set after populateFriendList has run leaves the
     * rows already shown without click handlers.
     */
    FriendSelectListener friendSelectListener;
    /**
     * Lets refresh read the cache file; clearCache sets it to false and only rendering a non-empty
     * list sets it back to true.
     */
    private boolean canLoad = true;
    /**
     * Parsed copy of the cache file, so repeated refreshes skip the file read; null forces the
     * file to be parsed again.
     */
    private ItemListResponse friendList;
    private ApiAdapter api;

    /**
     * True from the start of a fetch until its onCallFinished runs, so refresh never starts
     * overlapping fetches.
     */
    boolean requestSent = false;
    private boolean loaded = false;
    Table panelTable;
    private Table listPanel;
    Table listTable;
    private Button refreshButton;
    private TextButton addFriendButton;
    Label errorLabel;
    private Label emptyLabel;
    private TextField searchField;
    private TextButton searchButton;
    private Dialog addFriendDialog;
    private ScrollPane scrollPane;

    /**
     * Every widget is created once here; buildContent only arranges them, so rebuilding the panel
     * reuses the same labels, buttons, dialog and scroll pane.
     */
    public FriendsScreen(final GameAssets assets, final Stage stage, BaseScreen parentScreen, boolean showAddButton, boolean showBase) {
        super(assets, stage, parentScreen);
        this.showAddButton = showAddButton;
        this.showBase = showBase;
        api = new ApiAdapter();

        // Must run before the widgets below, because searchField and scrollPane take the styles
        // that loadStyles creates.
        loadStyles(skin);
        panelTable = new Table();
        panelTable.background(skin.getDrawable("bg_menu"));
        listPanel = new Table();
        listTable = new Table();
        refreshButton = new Button(skin.getDrawable("btn_refresh_up"), skin.getDrawable("btn_refresh_down"));
        addFriendButton = new TextButton("Add New Friend", okButtonStyle);
        errorLabel = new Label("Error", bodyStyle);
        errorLabel.setWrap();
        errorLabel.setAlignment(Align.center);
        // The bracketed words are colour markup tags; this label is made clickable below and opens
        // the add-friend dialog.
        emptyLabel = new Label("[WHITE]You haven't added any Friends yet :(\n\n[CYAN]How do I add friends?", smallStyle);
        emptyLabel.setWrap();
        emptyLabel.setAlignment(Align.center);
        searchField = new TextField("", textFieldStyle);
        searchField.messageText = "Search...";
        searchField.textHAlign = 8;
        searchButton = new TextButton("Search", neutralButtonStyle);
        scrollPane = new ScrollPane(listTable, scrollPaneStyle);
        addFriendDialog = new Dialog.DialogBuilder(context, this.stage,
                this.parentScreen,
                "Adding Friends", false)
                .setMessage("[WHITE]Add a new friend(s) by [CYAN]sending them a Friend Request link.")
                .addNeutralButton("Send Friend Request Link", new Dialog.Callback() {
                    @Override
                    public void onAction() {
                        KadiGame.store.sendFriendRequestLink();
                    }
                }).addCancelButton("Cancel", null)
                .setTitle("Add Friend Dialog").build();

        emptyLabel.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent actor, float x, float y) {
                addFriendDialog.showDialog();
            }
        });
        // Clearing the cache first makes canLoad false, so refresh skips the file and goes
        // straight to a server fetch.
        refreshButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent actor, float x, float y) {
                KadiGame.playSound(KadiGame.SoundId.LATCH);
                clearCache();
                refresh();
            }
        });

        addFriendButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent actor, float x, float y) {
                KadiGame.store.sendFriendRequestLink();
            }
        });
    }

    /**
     * When showBase is false, the screen is not pushed onto the parent's stack.
     */
    @Override
    protected void addToParentStack() {
        if (showBase) {
            super.addToParentStack();
        }
    }

    @Override
    public void loadStyles(Skin skin) {
        super.loadStyles(skin);
        this.scrollPaneStyle = new ScrollPane.ScrollPaneStyle();
        this.scrollPaneStyle.background = context.backgroundSkin.getDrawable("bg_black_transparent");
        this.scrollPaneStyle.vScrollKnob = context.backgroundSkin.getDrawable("bg_black");
        this.textFieldStyle = new TextField.TextFieldStyle();
        this.textFieldStyle.background = skin.getDrawable("textfield_bg");
        this.textFieldStyle.font = context.assets.regular;
        this.textFieldStyle.fontColor = Color.BLACK;
        this.textFieldStyle.cursor = skin.getDrawable("textfield_cursor");
        this.textFieldStyle.messageFont = context.assets.regular;
        this.textFieldStyle.messageFontColor = Color.GRAY;
    }

    @Override
    public void buildMenu(String title, Skin style, boolean showbase) {
        // The base menu is built only when the caller passes true, and it is then always built
        // with true.
        if (showbase) {
            super.buildMenu(title, style, true);
        }
    }

    @Override
    public Table buildContent() {
        super.buildContent();

        // Cleared first so that repeated calls do not append duplicate rows; each widget goes on
        // its own row.
        listPanel.clear();
        if (showAddButton) {
            listPanel.row();
            listPanel.add(addFriendButton).width(230.0F).height(50.0F);
        }
        listPanel.row();
        listPanel.add(scrollPane).expand();
        listPanel.row();
        listPanel.add(refreshButton).width(40.0F).height(40.0F).colspan(2);
        listPanel.pack();
        // Refresh first puts the "Refreshing" placeholder in the list, and cached or fetched data
        // replaces it later.
        FriendsScreen.this.refresh();

        panelTable.row().pad(10.0F);
        panelTable.add(listPanel).expand();
        panelTable.pack();

        // Sized from the viewport's world size: for an 800 by 480 world the panel is 600 by 360.
        panelTable.setWidth(stage.viewport.worldWidth * 0.75f);
        panelTable.setHeight(stage.viewport.worldHeight * 0.75f);
        return panelTable;
    }


    /**
     * Shows the cached friend list if it can be read, otherwise requests it from the server.
     */
    public void refresh() {
        // The loop runs at most twice. If reading, parsing or rendering the cache throws,
        // clearCache sets canLoad to false, so the second pass breaks out to the network fetch.
        while (true) {
            System.gc();
            listTable.clear();
            listTable.align = 1;
            listTable.add(context.loadingPopup.createInlineTable("Refreshing"));
            if (canLoad && getFriendStore().exists()) {
                try {
                    // The file is parsed only when there is no copy in memory.
                    if (friendList == null) {
                        String data = getFriendStore().readString();
                        friendList = context.gson.fromJson(data, ItemListResponse.class);
                    }
                    populateFriendList(friendList);
                    return;
                } catch (Exception ex) {
                    clearCache();
                }
            } else {
                break;
            }
        }

        // Skipped while a fetch is already running; the placeholder stays until that fetch ends.
        if (!requestSent) {
            // Drops the parsed copy so that, once the fetched list is rendered and canLoad is true
            // again, the next refresh parses the file this fetch writes.
            clearCache();
            requestSent = true;
            api.fetchFriends(new ApiAdapter.ApiCallback(null, stage) {
                @Override
                public void onSuccess(BaseResponse response) {
                    final ItemListResponse items = (ItemListResponse) response;
                    super.onSuccess(items);
                    // postRunnable runs the file write and the table rebuild on the render thread,
                    // where libGDX actors are changed.
                    Gdx.app.postRunnable(new Runnable() {
                        @Override
                        public void run() {
                            getFriendStore().writeString(context.gson.toJson(items));
                            populateFriendList(items);
                        }
                    });
                }

                @Override
                public void onCallFinished() {
                    // Allows fetching again and removes the placeholder from the list.
                    requestSent = false;
                    listTable.clear();
                }

                @Override
                public void onErrorCode(NetworkCallbacks.ResponseStatus status) {
                    super.onErrorCode(status);
                    listTable.clear();
                    // The inherited errorMessage format gets the status code; Locale.US keeps the
                    // number's format the same whatever the device locale.
                    errorLabel.setText(String.format(Locale.US, errorMessage, status.code));
                    listTable.add(errorLabel).expandX();
                }

                @Override
                public void logFailure() {
                    super.logFailure();
                }
            });
        }
    }

    /**
     * Turns off cache reads and drops the parsed copy; canLoad becomes true again only when
     * populateFriendList renders a non-empty list.
     */
    private void clearCache() {
        canLoad = false;
        friendList = null;
    }


    private void populateFriendList(ItemListResponse list) {
        listTable.clear();
        // A null list or an empty one shows the clickable empty label instead of rows.
        if (list == null || list.items.size() <= 0) {
            listTable.add(emptyLabel).expandX();
            listTable.pack();
        } else {
            Array<OtherPlayerData> items
                    = toSortedArray(list.items);
            listTable.debug();
            for (int i = 0; i < items.size; i++) {
                final OtherPlayerData friend = items.get(i);
                String name = friend.playername;

                Table row = new Table();
                row.padTop(7.0F).padBottom(7.0F).left();
                row.background(context.backgroundSkin.getDrawable("bg_black_transparent"));
                Label nameLabel = new Label(name, bodyStyle);
                nameLabel.setWrap();
                nameLabel.setAlignment(Align.left);
                Image coinImage = new Image(skin.getRegion("kadi_coin"));
                // Stats are turned into label text by string concatenation, for example 120 gives
                // "120".
                Label coinsLabel = new Label(friend.coinsWon + "", bodyStyle);
                Image roundsWonIcon = new Image(skin.getRegion("icon_rwon"));
                Label roundsWonLabel = new Label(friend.roundsWon + "", bodyStyle);

                Image roundsPlayedIcon = new Image(skin.getRegion("icon_rplayed"));
                Label roundsPlayedLabel = new Label(friend.roundsPlayed + "", bodyStyle);
                // Text columns take fractions of the row width (35%, 17.5%, 14%, 13.5%), and icons
                // are fixed at 30 by 30.
                row.add(nameLabel).width(Value.percentWidth(0.35F, row));
                row.add(coinImage).width(30f).height(30f);
                row.add(coinsLabel).width(Value.percentWidth(0.175F, row));
                row.add(roundsWonIcon).width(30f).height(30f);
                row.add(roundsWonLabel).width(Value.percentWidth(0.14F, row));
                row.add(roundsPlayedIcon).width(30f).height(30f);
                row.add(roundsPlayedLabel).width(Value.percentWidth(0.135F, row));

                listTable.row().pad(5f);
                listTable.add(row).expandX().padTop(5f).padBottom(5f);
                if (friendSelectListener != null) {
                    row.addListener(new ClickListener() {
                        @Override
                        public void clicked(InputEvent actor, float x, float y) {
                            friendSelectListener.onSelect(friend);
                        }
                    });
                }
            }
            // Only a rendered non-empty list marks the cache as usable again; an empty list leaves
            // canLoad as it was.
            canLoad = true;
        }
    }

    /**
     * Cache file in the app's local storage; because it is static, every instance uses the same
     * file.
     */
    static FileHandle getFriendStore() {
        return Gdx.files.local("friendlist.json");
    }


    /**
     * Copies the response's items into a libGDX Array so they are sorted there, leaving the order
     * of the response's own list unchanged.
     */
    private Array<OtherPlayerData> toSortedArray(ArrayList<OtherPlayerData> friends) {
        Array<OtherPlayerData> models = new Array<OtherPlayerData>();
        for (int i = 0; i < friends.size(); i++) {
            OtherPlayerData player = friends.get(i);
            models.add(player);
        }
        return sortFriends(models);
    }

    /**
     * Sorts in place in descending order by coinsWon, then roundsWon, then roundsPlayed. Each step
     * returns second minus first, so coins of 50 against 30 give 30 - 50 = -20 and the 50-coin
     * friend comes first.
     */
    private Array<OtherPlayerData> sortFriends(Array<OtherPlayerData> models) {
        models.sort(new Comparator<OtherPlayerData>() {
            @Override
            public int compare(OtherPlayerData firstFriend, OtherPlayerData secondFriend) {
                if (firstFriend.coinsWon != secondFriend.coinsWon) {
                    return secondFriend.coinsWon - firstFriend.coinsWon;
                }

                if (firstFriend.roundsWon != secondFriend.roundsWon) {
                    return secondFriend.roundsWon - firstFriend.roundsWon;
                }

                if (firstFriend.roundsPlayed != secondFriend.roundsPlayed) {
                    return secondFriend.roundsPlayed - firstFriend.roundsPlayed;
                }
                // When all stats tie, swapping the arguments puts names in reverse lexicographic
                // order.
                return secondFriend.playername.compareTo(firstFriend.playername);
            }
        });
        return models;
    }

    @Override
    public boolean dismiss() {
        // The panel and root are cleared and detached only after the exit animation ends; the
        // method returns true at once.
        animateOut(panelTable, new Runnable() {
            @Override
            public void run() {
                panelTable.clear();
                panelTable.remove();
                root.clear();
                root.remove();
            }
        });
        return true;
    }

    /**
     * Receives the data of a tapped friend row.
     */
    public interface FriendSelectListener {
        void onSelect(OtherPlayerData friend);
    }
}
