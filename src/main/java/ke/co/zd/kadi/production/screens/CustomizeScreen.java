package ke.co.zd.kadi.production.screens;

import ke.co.kadi.core.KadiGame;
import ke.co.zd.kadi.assets.GameAssets;
import ke.co.zd.kadi.production.card.NoticeBox;
import ke.co.zd.kadi.production.card.ScrollList;
import ke.co.zd.kadi.production.listeners.PlatformServices.PlayerDetails;
import ke.co.zd.kadi.production.event.CallbackEvent;
import ke.co.zd.kadi.production.event.ResultEvent;
import ke.co.zd.kadi.production.event.RunnableEvent;
import ke.co.zd.kadi.production.mainmenu.BaseScreen;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pools;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.Value;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.Align;

public final class CustomizeScreen extends BaseMenu {

    public CustomizeScreen(GameAssets context, Stage stage, BaseScreen parentScreen) {
        super(context, stage, parentScreen);

        /*
        Now load the skin holding the showcase images for the customization options
         */
        showcaseSkin = context.assets.customSkin;
        // This must run before decksTab and backgroundsTab are created, because they take blackBg
        // from here. showcaseSkin must also be set first, because every buildView call looks up its
        // showcase image in it.
        loadStyles(skin);

        //  Begin layout initialization
        panelTable = new Table();
        panelTable.debug();

        tabPane = new ScrollList();
        // The indices here must follow the order of tabPane.addItem calls below: decksPane is
        // added first (0), bgPane second (1). The tab click listeners scroll to the same two
        // indices. For any other index, only the previous highlight is cleared, and activeTab
        // keeps pointing at the old tab.
        tabPane.selectionListener = new ScrollList.SelectionListener() {
            @Override
            public void onSelected(final int index) {
                if (activeTab != null) {
                    activeTab.setStyle(blackBg);
                }
                if (index == 0) {
                    activeTab = decksTab; activeTab.setStyle(orangeBg);
                } else if (index == 1) {
                    activeTab = backgroundsTab; activeTab.setStyle(orangeBg);
                }
            }
        };
        tabPane.flingTime = 0.35f;
        tabPane.setScrollingDisabled(false, true);
        deckOptions = new Array<DeckOption>();
        backgroundOptions = new Array<BackgroundOption>();

        //  Navigation through tabs is achieved through the tab labels that we place here. They act like a manual tabPane
        final Button backButton = new Button(skin.getDrawable("icon_back"), skin.getDrawable("icon_back_down"));
        backButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                KadiGame.playSound(KadiGame.SoundId.LATCH);
                onClose();
            }
        });
        // Both tabs start with blackBg. onSelected swaps in orangeBg for whichever tab is active.
        decksTab = new Label("Decks", blackBg); decksTab.setAlignment(Align.center);
        backgroundsTab = new Label("Backgrounds", blackBg); backgroundsTab.setAlignment(Align.center);

        tabsTable = new Table();
        tabsTable.row().pad(5).spaceRight(10);
        tabsTable.add(backButton).width(35).height(35);
        tabsTable.add(decksTab).width(300);
        tabsTable.add(backgroundsTab).width(300);

        decksTab.addListener(new ClickListener() {
                       @Override
                       public void clicked(InputEvent event, float x, float y) {
                           KadiGame.playSound(KadiGame.SoundId.LATCH);
                           tabPane.scrollToItem(0);
                       }
                   });

        backgroundsTab.addListener(new ClickListener() {
                             @Override
                             public void clicked(InputEvent event, float x, float y) {
                                 KadiGame.playSound(KadiGame.SoundId.LATCH);
                                 tabPane.scrollToItem(1);
                             }
                         });

        /*
        Here we construct all the decks that will appear in this screen and lay them out
         */
        final DeckOption kadiDefault = new DeckOption("Kadi Default",
                "Simple. Classic. Timeless", "default", "ke.co.zd.kadi.customize.placeholderkey", 0);
        deckOptions.add(kadiDefault);
        Table defaultDeckView = kadiDefault.buildView();

        final DeckOption kadiDark = new DeckOption("Kadi Dark",
                "Classic with a dark twist.", "dark", "ke.co.zd.kadi.customize.placeholderkey", 0);
        deckOptions.add(kadiDark);
        Table darkDeckView = kadiDark.buildView();

        final DeckOption frostyDeck = new DeckOption("[CYAN]Frosty",
                "Just chill...", "frosty", "ke.co.zd.kadi.customize.deck.frostypurchased", 750);
        deckOptions.add(frostyDeck);
        Table frostyDeckView = frostyDeck.buildView();

        final Label moreDecksLabel = new Label("[CYAN]More decks coming soon!", headingStyle);
        moreDecksLabel.setAlignment(Align.center);

        final Table decksTable = new Table();
        decksTable.debug();

        decksTable.row().pad(35f).spaceRight(15f).fill().width(250f);
        decksTable.add(defaultDeckView);
        decksTable.add(darkDeckView);
        decksTable.add(frostyDeckView);
        decksTable.pack();
        decksTable.row();
        decksTable.add(moreDecksLabel).colspan(3);

        final ScrollPane decksPane = new ScrollPane(decksTable);
        decksPane.setScrollingDisabled(true, false);
        tabPane.addItem(decksPane);

        /*
        Game backgrounds placed here
         */
        final BackgroundOption defaultBg = new BackgroundOption("default", "Kadi Default",
                "For those that the prefer the simpler things in life.",
                "ke.co.zd.kadi.customize.placeholderkey", 0);
        final Table defaultBgView = defaultBg.buildView();

        final BackgroundOption frostyBg = new BackgroundOption("frosty", "[CYAN]Frosty",
                "Careful. You'll be playing on thin ice!",
                "ke.co.zd.kadi.customize.bg.frostypurchased", 750);
        final Table frostyBgView = frostyBg.buildView();

        // This list only feeds refresh; layout order comes from the bgTable calls below.
        backgroundOptions.add(defaultBg, frostyBg);

        //  Build the table for the backgrounds tab
        final Label bgNotifier = new Label("[ORANGE]More backgrounds coming soon!", headingStyle);
        bgNotifier.setAlignment(Align.center);

        final Table bgTable = new Table();
        bgTable.debug();

        //  Defaults for the first column of the table, created if not there yet
        Cell columnDefaults;
        if (bgTable.columnDefaults.size > 0) {
            columnDefaults = bgTable.columnDefaults.get(0);
        } else {
            columnDefaults = null;
        }
        if (columnDefaults == null) {
            columnDefaults = bgTable.defaults();
            columnDefaults.uniform();
            if (bgTable.columnDefaults.size <= 0) {
                for (int i = bgTable.columnDefaults.size; i < 0; i++) {
                    bgTable.columnDefaults.add((Cell) null);
                }
                bgTable.columnDefaults.add(columnDefaults);
            } else {
                bgTable.columnDefaults.set(0, columnDefaults);
            }
        }
        // The first column gets 0.9 of the world width. For example, a value of 1280 gives 1152.
        columnDefaults.width(this.stage.viewport.worldWidth * 0.9f).pad(10f);
        bgTable.row();
        bgTable.add(defaultBgView);

        bgTable.row();
        bgTable.add(frostyBgView);

        bgTable.row().spaceTop(30f);
        bgTable.add(bgNotifier).expandX();

        final ScrollPane bgPane = new ScrollPane(bgTable);
        bgPane.setScrollingDisabled(true, false);

        tabPane.addItem(bgPane);
    }

    @Override
    public final void loadStyles(final Skin skin) {
        super.loadStyles(skin);
        // transparentBg and blackBg both start from headingStyle, and orangeBg copies blackBg.
        // Only the background drawable differs, so switching tab styles keeps the same font.
        transparentBg = new Label.LabelStyle(headingStyle);
        transparentBg.background = context.backgroundSkin.getDrawable("bg_black_transparent");
        blackBg = new Label.LabelStyle(headingStyle);
        blackBg.background = context.backgroundSkin.getDrawable("bg_black");
        orangeBg = new Label.LabelStyle(blackBg);
        orangeBg.background = context.backgroundSkin.getDrawable("bg_orange");
    }

    @Override
    public final Table buildContent() {
        super.buildContent();
        panelTable.row().pad(25f);
        panelTable.add(tabsTable).expandX();
        panelTable.row().pad(10f);
        panelTable.add(tabPane).expand().fill();

        panelTable.pack();
        panelTable.setWidth(stage.viewport.worldWidth);
        panelTable.setHeight(stage.viewport.worldHeight * 0.975f);

        tabPane.setWidth(panelTable.width);
        // Buttons are refreshed before scrolling to the decks tab, so the first visible page
        // already shows current ownership and selection.
        refresh();
        // Scrolling to index 0 fires the selection listener, which highlights the Decks tab on
        // open.
        tabPane.scrollToItem(0);
        return panelTable;
    }

    /**
     * This runs in buildContent and after every apply, so each button shows its current price,
     * Apply or Selected state.
     */
    final void refresh() {
        for (int i = 0; i < deckOptions.size; i++) {
            deckOptions.get(i).updateButton();
        }

        for (int i = 0; i < backgroundOptions.size; i++) {
            backgroundOptions.get(i).updateButton();
        }
    }

    @Override
    public final boolean dismiss() {
        // The method returns true at once. The root tables are cleared only in the callback, after
        // panelTable has finished animating out.
        animateOut(panelTable, new Runnable() {
            @Override
            public void run() {
                root.remove();
                root.clear();
                panelTable.clear();
            }
        });
        return true;
    }

    /*
    Changes the deck to the chosen one.
    The previous deck atlas is unloaded from memory, the choice is stored in the preferences
    and the atlas of the chosen deck is loaded in its place
     */
    private void applyDeck(final String deckId) {
        // The preference write sits between the two groups of manager calls, and every path here
        // is rebuilt from GameAssets.getDeckName() at the moment of the call. Any call moved
        // across the write may see a different deck name than it does now.
        final GameAssets gameAssets = context;
        gameAssets.assetManager.unload("production/packs/decks/" + GameAssets.getDeckName() + "/deck.atlas");
        if (!gameAssets.assetManager.isLoaded("production/packs/decks/" + GameAssets.getDeckName() + "/deck.atlas")) {
            Gdx.app.log(GameAssets.logTag, "Deck unloaded successfully");
        } else {
            Gdx.app.error(GameAssets.logTag, "Unable to unload deck");
        }
        KadiGame.prefs.putString("ke.co.zd.kadi.setting.chosendeck", deckId).flush();
        gameAssets.assetManager.load("production/packs/decks/" + GameAssets.getDeckName() + "/deck.atlas",
                TextureAtlas.class);
        gameAssets.assetManager.finishLoadingAsset("production/packs/decks/" + GameAssets.getDeckName() + "/deck.atlas");
        gameAssets.assets.deckAtlas = gameAssets.assetManager.get("production/packs/decks/" + GameAssets.getDeckName() + "/deck.atlas",
                TextureAtlas.class);
        System.gc();
        //  Stored so that it can be checked whether a new deck has been used after the game has been opened
        KadiGame.prefs.putBoolean("ke.co.zd.kadi.customize.deck.waschanged", true).flush();
        forwardToParent(NoticeBox.Orientation.RIGHT, stage, "Deck changed successfully!", NoticeBox.Level.SUCCESS);
        // Deck changes post CallbackEvent, background changes post RunnableEvent, and purchases
        // post ResultEvent.
        context.eventManager.dispatch(Pools.obtain(CallbackEvent.class));
        refresh();
    }

    /*
    Changes the game background the same way the deck is changed
     */
    private void applyBackground(final String key) {
        // Same ordering rule as applyDeck. Paths are rebuilt from GameAssets.getBackgroundName()
        // on each call, so the calls before the preference write and those after it may name
        // different files. Unlike applyDeck, no "waschanged" flag is stored here.
        final GameAssets gameAssets = context;
        gameAssets.assetManager.unload("production/textures/" + GameAssets.getBackgroundName() + "_bg.png");
        if (!gameAssets.assetManager.isLoaded("production/textures/" + GameAssets.getBackgroundName() + "_bg.png")) {
            Gdx.app.log(GameAssets.logTag, "Game Bg unloaded successfully");
        } else {
            Gdx.app.error(GameAssets.logTag, "Unable to unload game bg");
        }
        KadiGame.prefs.putString("ke.co.zd.kadi.setting.chosengamebg", key).flush();
        gameAssets.assetManager.load("production/textures/" + GameAssets.getBackgroundName() + "_bg.png",
                Texture.class);
        gameAssets.assetManager.finishLoadingAsset("production/textures/" + GameAssets.getBackgroundName() + "_bg.png");
        gameAssets.assets.backgroundTexture = gameAssets.assetManager.get("production/textures/" + GameAssets.getBackgroundName() + "_bg.png",
                Texture.class);
        System.gc();
        forwardToParent(NoticeBox.Orientation.RIGHT, stage, "Background changed successfully!",
                NoticeBox.Level.SUCCESS);
        context.eventManager.dispatch(Pools.obtain(RunnableEvent.class));
        refresh();
    }

    //  UI components
    Label.LabelStyle transparentBg, blackBg, orangeBg;
    Label activeTab, decksTab, backgroundsTab;
    Skin showcaseSkin;

    private Table tabsTable;
    Table panelTable;
    ScrollList tabPane;

    //  Data collections
    private Array<DeckOption> deckOptions;
    private Array<BackgroundOption> backgroundOptions;

    final class DeckOption {

        //  UI components
        private TextButton button;
        private Image coinIcon;
        private ClickListener selectListener, buyListener;

        /*
        Model inner variables
         */
        String name;
        private String description;
        String deckId;
        String purchasedKey;
        int price;

        /**
         * Constructor to create a deck model object.
         * Here, the name of the deck is provided together with its description, the id of the deck,
         * the preference key that marks it as purchased and its price in coins
         *
         * @param name string
         * @param description string
         */
        DeckOption(String name, String description, String deckId, String settingKey, int price) {
            this.name = name;
            this.description = description;
            this.deckId = deckId;
            this.purchasedKey = settingKey;
            this.price = price;

            coinIcon = new Image(skin.getRegion("kadi_coin"));
        }

        final Table buildView() {
            final Table deckView = new Table();

            Table contentTable = new Table();

            contentTable.debug().left().padTop(5);
            // deckId must match a "showcase_deck_" image in showcaseSkin and the folder name under
            // production/packs/decks. It is also compared with GameAssets.getDeckName() to mark
            // the selected deck.
            final Image deckImage = new Image(showcaseSkin.getRegion("showcase_deck_" + deckId));
            final Label nameLabel = new Label(name, bodyStyle);
            final Label descLabel = new Label(description, smallStyle);
            descLabel.setWrap();

            button = new TextButton("Apply", okButtonStyle);

            contentTable.row().pad(5f);
            contentTable.add(nameLabel).expandX();
            contentTable.row().pad(15f);
            contentTable.add(descLabel).expandX();

            deckView.row().pad(5f);
            deckView.add(deckImage).width(100f).height(100f).fill();
            deckView.add(contentTable).expand();
            deckView.row().pad(20f);
            deckView.add(button).width(Value.percentWidth(0.9f, deckView)).left().height(60f).colspan(2);
            deckView.pack();

            selectListener = new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    //  Here we change the deck from the current one to this chosen deck
                    applyDeck(deckId);
                }
            };

            buyListener = new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    Dialog.DialogBuilder dialogBox = new Dialog.DialogBuilder(outer().context,
                            outer().stage, outer().parentScreen, "Buy New Deck", false);
                    // Names can carry colour markup such as "[CYAN]Frosty", so "[WHITE]" follows
                    // the name to restore the colour for the rest of the message.
                    dialogBox.setMessage("[WHITE]Get \"" + name + "[WHITE]\" for [GOLD]" + price + " coins [WHITE]?")
                            .addConfirmButton("Buy", new Dialog.Callback() {
                                @Override
                                public void onAction() {
                                    final PlayerDetails details = KadiGame.store.getPlayerDetails();
                                    final int existingBalance = details.koinCount;
                                    // The balance must cover the full price. With 750 coins, a 750
                                    // purchase leaves 0. With 749, nothing is saved and only an
                                    // error notice is shown. The deducted balance is saved before
                                    // the ownership flag is written, and applyDeck runs last.
                                    if (existingBalance >= price) {
                                        details.koinCount = existingBalance - price;
                                        KadiGame.store.savePlayerDetails(details);
                                        KadiGame.prefs.putBoolean(purchasedKey, true).flush();
                                        // Together with the event applyDeck posts, one purchase
                                        // posts two events: ResultEvent here and CallbackEvent
                                        // from applyDeck.
                                        outer().context.eventManager.dispatch(Pools.obtain(ResultEvent.class));

                                        //  Now select this item since it has just been purchased
                                        // THis logic is shared with this class' behaviour in its selectListener
                                        applyDeck(deckId);
                                    } else {
                                        outer().forwardToParent(NoticeBox.Orientation.RIGHT, outer().stage,
                                                "You have insufficient coins for this purchase.", NoticeBox.Level.ERROR);
                                    }
                                }
                            }).addCancelButton("Cancel", null).build().showDialog();
                }
            };

            /*
            Here we give this button the listener that applies this deck.
             */
            button.addListener(selectListener);
            return deckView;
        }

        /**
         * Every time we open this menu, we need to make sure that the button of this deck shows
         * its price, or whether it is selected or not
         */
        final void updateButton() {
            // A price of 0 counts as owned without reading the preference, so the placeholder
            // setting key of free items is never read. A priced item shows as owned only once its
            // own key is true. For example, Frosty at 750 stays a buy button until
            // "ke.co.zd.kadi.customize.deck.frostypurchased" is set.
            final boolean purchased = price > 0 ? KadiGame.prefs.getBoolean(purchasedKey, false) : true;
            button.clear();
            button.setStyle(button.style);     //  Reset graphics

            if (!purchased) {
                button.label.setText(String.valueOf(price));
                button.add(coinIcon).width(35f).height(35f).spaceRight(10f);
                button.add(button.label);
                button.addListener(buyListener);
            }
            else {
                button.removeListener(buyListener);
                // Only the option whose deckId equals GameAssets.getDeckName() shows "Selected".
                // That option gets no select listener in this pass.
                if (GameAssets.getDeckName().equals(deckId)) {
                    button.label.setText("Selected");
                    button.setDisabled(true);
                } else {
                    button.label.setText("Apply");
                    button.setDisabled(false);
                    button.addListener(selectListener);
                }
                button.add(button.label).spaceRight(10f);
            }
        }

        final CustomizeScreen outer() {
            return CustomizeScreen.this;
        }
    }

    final class BackgroundOption {
        //  UI components
        private TextButton button;
        private Image coinIcon;
        private ClickListener selectListener, buyListener;

        //  Model variables
        String key;
        String title;
        private String description;
        String purchasedKey;
        int price;

        BackgroundOption(final String key, final String title, final String description, final String settingKey, final int price) {
            this.key = key;
            this.title = title;
            this.description = description;
            this.purchasedKey = settingKey;
            this.price = price;

            coinIcon = new Image(skin.getRegion("kadi_coin"));
        }

        final Table buildView() {
            //  Layout the view widgets here
            //  Populate with information from in-screen fields
            final Image preview = new Image(showcaseSkin.getRegion("showcase_bg_" + key));
            // The leading space keeps the title text off the edge of its transparent background.
            final Label titleLabel = new Label(" " + title, transparentBg);
            final Label descLabel = new Label(description, bodyStyle);
            descLabel.setWrap();

            button = new TextButton(" ", okButtonStyle);

            //  Build a table for your preview-button pair
            final Table infoTable = new Table();
            infoTable.debug();
            infoTable.row().pad(5f);
            infoTable.add(titleLabel).expandX();
            infoTable.row().pad(10f);
            infoTable.add(descLabel).expandX().padTop(10f);
            infoTable.row().pad(10f);
            infoTable.add(button).width(200f).left().height(60f).bottom().uniformY().colspan(2);

            //  Place all the components in a table with the menu background
            final Table viewTable = new Table();
            viewTable.background(skin.getDrawable("bg_menu"));
            viewTable.row().pad(5f);
            viewTable.add(preview).spaceRight(10f);
            viewTable.add(infoTable).expand();

            selectListener = new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    //  Here we change the game background from the current one to this chosen background
                    applyBackground(key);
                }
            };

            buyListener = new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    Dialog.DialogBuilder dialogBox = new Dialog.DialogBuilder(outer().context,
                            outer().stage, outer().parentScreen, "Buy New Background", false);
                    dialogBox.setMessage("[WHITE]Get \"" + title + "[WHITE]\" background for [GOLD]" + price + " coins [WHITE]?")
                            .addConfirmButton("Buy", new Dialog.Callback() {
                                @Override
                                public void onAction() {
                                    final PlayerDetails details = KadiGame.store.getPlayerDetails();
                                    final int existingBalance = details.koinCount;
                                    // Same rule as the deck purchase: the balance must be at least
                                    // the price. The coins are saved first, then the ownership
                                    // flag, then the background is applied.
                                    if (existingBalance >= price) {
                                        details.koinCount = existingBalance - price;
                                        KadiGame.store.savePlayerDetails(details);
                                        KadiGame.prefs.putBoolean(purchasedKey, true).flush();
                                        outer().context.eventManager.dispatch(Pools.obtain(ResultEvent.class));

                                        //  Now select this item since it has just been purchased
                                        //  This logic is shared with this class' behaviour in its selectListener
                                        applyBackground(key);
                                    } else {
                                        outer().forwardToParent(NoticeBox.Orientation.RIGHT, outer().stage,
                                                "You have insufficient coins for this purchase.", NoticeBox.Level.ERROR);
                                    }
                                }
                            }).addCancelButton("Cancel", null).build().showDialog();
                }
            };
            return viewTable;
        }

        /**
         * Every time we open this menu, we need to make sure that the button of this background shows
         * its price, or whether it is selected or not
         */
        final void updateButton() {
            // Same ownership rule as decks. Price 0 is always owned. Frosty needs
            // "ke.co.zd.kadi.customize.bg.frostypurchased", a key separate from the Frosty deck,
            // so the two are bought separately.
            final boolean purchased = price > 0 ? KadiGame.prefs.getBoolean(purchasedKey, false) : true;
            button.clear();
            button.setStyle(button.style);     //  Reset graphics

            if (!purchased) {
                button.label.setText(String.valueOf(price));
                button.add(coinIcon).width(35f).height(35f).spaceRight(10f);
                button.add(button.label);
                button.addListener(buyListener);
            } else {
                button.removeListener(buyListener);
                // The option whose key equals GameAssets.getBackgroundName() is marked "Selected"
                // and gets no select listener in this pass.
                if (GameAssets.getBackgroundName().equals(key)) {
                    button.label.setText("Selected");
                    button.setDisabled(true);
                } else {
                    button.label.setText("Apply");
                    button.setDisabled(false);
                    button.addListener(selectListener);
                }
                button.add(button.label).spaceRight(10f);
            }
        }

        //  Access to the outer class
        final CustomizeScreen outer() {
            return CustomizeScreen.this;
        }
    }
}
