/*
 * Builds and runs the in-game store menu: a scrolling row of sections, framed by a dimmed
 * background, holding a rewarded-ads panel, four gem packs and seven coin items. Gem packs and the
 * three double-coin items are bought through KadiGame.billing by sku, and their shown prices are
 * filled in when the loadStoreDetails callback in buildContent returns. The four coin packs are
 * paid from the player's krystalCount after a confirmation dialog. A click on one of those stores
 * its option in pendingOption and pendingReward, which the dialog's confirm callback then reads,
 * so that click must come before the confirm. The menu slides in from the right edge and slides
 * back out on dismiss, clearing its tables only once that animation ends.
 */
package ke.co.zd.kadi.production.screens;

import java.util.Comparator;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Colors;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.utils.BaseDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TiledDrawable;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.utils.Align;
import ke.co.kadi.core.KadiGame;
import ke.co.zd.kadi.assets.GameAssets;
import ke.co.zd.kadi.production.api2.ResponseHandlers;
import ke.co.zd.kadi.production.response.SkuDetailsResponse;
import ke.co.zd.kadi.production.card.GiftCard;
import ke.co.zd.kadi.production.card.GiftCardReward;
import ke.co.zd.kadi.production.card.NoticeBox;
import ke.co.zd.kadi.production.listeners.PlatformServices;
import ke.co.zd.kadi.production.mainmenu.BaseScreen;
import ke.co.zd.kadi.production.shop.PurchaseOption;
import ke.co.zd.kadi.production.shop.ShopItemButton;

public class ShopScreen extends BaseMenu implements Disposable {
    /**
     * Log tag passed to BaseScreen.logDebug and logError for every purchase and store-detail
     * message here.
     */
    static final String TAG = "ad";
    /**
     * A krystal item's click sets these two together and the confirm callback reads them. Both
     * dialog callbacks reset pendingOption to null, while pendingReward keeps its last value until
     * the next click.
     */
    private PurchaseOption pendingOption;
    private GiftCardReward pendingReward;
    private Skin shopSkin;
    private Table panelTable;
    private ScrollPane scrollPane;

    private Table coinsTable;
    private Table gemsTable;
    private Table headerTable;
    private Table shopTable;

    /**
     * Package-visible fields, so the loadStoreDetails callback in buildContent can replace their
     * "-" price text with the store's price.
     */
    ShopItemButton gems200Button, gems500Button, gems5000Button, gems1000Button;
    ShopItemButton doubleCoins48hButton;
    ShopItemButton doubleCoins7DaysButton;
    ShopItemButton doubleCoins14DaysButton;

    /**
     * Built once in the constructor and reused: each krystal click rewrites its message and shows
     * it again.
     */
    private Dialog confirmDialog;

    /**
     * showReward returns a Group that the caller must add to the stage itself, as both purchase
     * paths do.
     */
    private GiftRevealScreen rewardPresenter;

    /**
     * buildContent calls refresh on this panel each time the shop is shown; its table is built
     * only once, here in the constructor.
     */
    private RewardedAdsPanel adsPanel;

    /**
     * Lays out the whole panel once. The header, gem section and coin section all go into one row
     * of panelTable inside scrollPane, separated by gray images, and every button gets its click
     * listener here. Store-sold items keep showing "-" until buildContent loads their prices.
     */
    public ShopScreen(GameAssets gameAssets, Stage stage, BaseScreen parent) {
        super(gameAssets, stage, parent);

        shopSkin = gameAssets.shopSkin;
        rewardPresenter = new GiftRevealScreen(gameAssets, stage, parent, false);

        loadStyles(skin);

        showMenu("Store", skin);

        shopTable = new Table();
        Skin headerSkin = gameAssets.backgroundSkin;
        // Skin.optional returns null rather than throwing when no TiledDrawable is registered
        // under that name, and that null is what the branch below tests.
        BaseDrawable dimDrawable = headerSkin.optional("bg_screen_dim", TiledDrawable.class);
        // Create and register the dim drawable on first use
        if (dimDrawable == null) {
            dimDrawable = new TiledDrawable(headerSkin.getRegion("bg_screen_dim"));
            dimDrawable.name = "bg_screen_dim";
            headerSkin.add("bg_screen_dim", dimDrawable, TiledDrawable.class);
        }
        shopTable.background(dimDrawable);

        panelTable = new Table();
        panelTable.pad(10,35,10,35);
        scrollPane = new ScrollPane(panelTable);
        // These row defaults apply to every cell added afterwards. All sections sit in this single
        // row, spaced 55 apart and aligned to the top, so they line up side by side.
        panelTable.row().spaceRight(55).top();

        headerTable = new Table();
        Label heading = new Label("[GOLD]FREE STUFF!!", titleStyle);
        adsPanel = new RewardedAdsPanel(context, this.stage, parentScreen, false, false, 2);
        Table adsTable = adsPanel.buildContent();
        adsTable.debug();

        headerTable.row().pad(25);
        headerTable.add(heading).expandX().padTop(5).colspan(3);
        headerTable.row();
        headerTable.add(adsTable);

        panelTable.add(headerTable);
        // Gray image used as a divider between the header and the gem section; another one follows
        // the gem section.
        panelTable.add(new Image(gameAssets.backgroundSkin.getDrawable("bg_gray"))).padRight(15).padLeft(15).align(5);

        gemsTable = new Table();
        Label gemPacksHeading = new Label("Gem Packs", titleStyle);

        gems200Button = new ShopItemButton(context, new Button(shopSkin.getDrawable("gems_200"), shopSkin.getDrawable("gems_200")), bodyStyle, "-",false);
        gems500Button = new ShopItemButton(context, new Button(shopSkin.getDrawable("gems_500"), shopSkin.getDrawable("gems_500")), bodyStyle, "-", false);
        gems1000Button = new ShopItemButton(context, new Button(shopSkin.getDrawable("gems_1000"), shopSkin.getDrawable("gems_1000")), bodyStyle, "-", false);
        gems5000Button = new ShopItemButton(context, new Button(shopSkin.getDrawable("gems_5000"), shopSkin.getDrawable("gems_5000")), bodyStyle, "-", false);

        // Store-sold packs carry price -1 and a real sku. Their buttons show "-" until
        // loadStoreDetails supplies a price for that sku.
        PurchaseOption gems200PurchaseOption = new PurchaseOption("ke.co.zd.kadi.iap.gems.200", new GiftCardReward(GiftCard.GiftCardType.GemAmount, 200), -1,false);
        PurchaseOption gems500PurchaseOption = new PurchaseOption("ke.co.zd.kadi.iap.gems.500", new GiftCardReward(GiftCard.GiftCardType.GemAmount, 500), -1,false);
        PurchaseOption gems1000PurchaseOption = new PurchaseOption("ke.co.zd.kadi.iap.gems.1000", new GiftCardReward(GiftCard.GiftCardType.GemAmount, 1000), -1,false);
        PurchaseOption gems5000PurchaseOption = new PurchaseOption("ke.co.zd.kadi.iap.gems.5000", new GiftCardReward(GiftCard.GiftCardType.GemAmount, 5000), -1,false);

        gemsTable.row().pad(25);
        // The heading spans 4 columns, so it sits over the four gem buttons in the next row.
        gemsTable.add(gemPacksHeading).expandX().padTop(10).colspan(4);

        gemsTable.row().pad(5).spaceRight(20);
        gemsTable.add(gems200Button);
        gemsTable.add(gems500Button);
        gemsTable.add(gems1000Button);
        gemsTable.add(gems5000Button);

        bindPurchase(gems200Button, gems200PurchaseOption);
        bindPurchase(gems500Button, gems500PurchaseOption);
        bindPurchase(gems1000Button, gems1000PurchaseOption);
        bindPurchase(gems5000Button, gems5000PurchaseOption);
        panelTable.add(gemsTable);
        panelTable.add(new Image(gameAssets.backgroundSkin.getDrawable("bg_gray"))).padRight(15).padLeft(15).align(5);

        coinsTable = new Table();
        Label coinsHeading = new Label("Coin Packs", titleStyle);

        doubleCoins48hButton = new ShopItemButton(context, new Button(shopSkin.getDrawable("double_coins_48hrs"), shopSkin.getDrawable("double_coins_48hrs")), bodyStyle, "-", false);
        doubleCoins7DaysButton = new ShopItemButton(context, new Button(shopSkin.getDrawable("double_coins_7days"), shopSkin.getDrawable("double_coins_7days")), bodyStyle, "-", false);
        doubleCoins14DaysButton = new ShopItemButton(context, new Button(shopSkin.getDrawable("double_coins_14days"), shopSkin.getDrawable("double_coins_14days")), bodyStyle, "-", false);

        PurchaseOption doubleCoins48hPurchaseOption = new PurchaseOption("ke.co.zd.kadi.iap.doublecoins.48hrs", new GiftCardReward(GiftCard.GiftCardType.DoubleCoins48hours, 48), -1, false);

        PurchaseOption doubleCoins7DaysPurchaseOption = new PurchaseOption("ke.co.zd.kadi.iap.doublecoins.7days", new GiftCardReward(GiftCard.GiftCardType.DoubleCoins7Days,7), -1, false);

        PurchaseOption doubleCoins14DaysPurchaseOption = new PurchaseOption("ke.co.zd.kadi.iap.doublecoins.14days", new GiftCardReward(GiftCard.GiftCardType.DoubleCoins14Days,14), -1, false);

        // The label text is typed by hand and matches the price of the option built below, e.g.
        // "250" for 500 coins, so the two must be changed together.
        ShopItemButton coins500Button = new ShopItemButton(context, new Button(shopSkin.getDrawable("coins_500"), shopSkin.getDrawable("coins_500")), bodyStyle, "250", true);
        ShopItemButton coins2000Button = new ShopItemButton(context, new Button(shopSkin.getDrawable("coins_2000"), shopSkin.getDrawable("coins_2000")), bodyStyle, "600", true);
        ShopItemButton coins5000Button = new ShopItemButton(context, new Button(shopSkin.getDrawable("coins_5000"), shopSkin.getDrawable("coins_5000")), bodyStyle, "1500", true);
        ShopItemButton coins10000Button = new ShopItemButton(context, new Button(shopSkin.getDrawable("coins_10000"), shopSkin.getDrawable("coins_10000")), bodyStyle, "5000", true);

        // For these options only reward and price are read, by the krystal branch of bindPurchase
        // and by the confirm callback; their sku is never used.
        PurchaseOption coins500PurchaseOption = new PurchaseOption("", new GiftCardReward(GiftCard.GiftCardType.CoinAmount, 500), 250, true);
        PurchaseOption coins2000PurchaseOption = new PurchaseOption("", new GiftCardReward(GiftCard.GiftCardType.CoinAmount, 2000), 600, true);
        PurchaseOption coins5000PurchaseOption = new PurchaseOption("", new GiftCardReward(GiftCard.GiftCardType.CoinAmount, 5000), 1500, true);
        PurchaseOption coins10000PurchaseOption = new PurchaseOption("", new GiftCardReward(GiftCard.GiftCardType.CoinAmount, 10000), 5000, true);

        coinsTable.row().pad(25);
        coinsTable.add(coinsHeading).expandX().padTop(10).colspan(4);

        coinsTable.row().pad(5).spaceRight(20);
        // Seven cells in one row: the double-coin items first, then the coin packs. Only the first
        // three of them receive store prices.
        coinsTable.add(doubleCoins48hButton);
        coinsTable.add(doubleCoins7DaysButton);
        coinsTable.add(doubleCoins14DaysButton);
        coinsTable.add(coins500Button);
        coinsTable.add(coins2000Button);
        coinsTable.add(coins5000Button);
        coinsTable.add(coins10000Button);

        bindPurchase(doubleCoins48hButton, doubleCoins48hPurchaseOption);
        bindPurchase(doubleCoins7DaysButton, doubleCoins7DaysPurchaseOption);
        bindPurchase(doubleCoins14DaysButton, doubleCoins14DaysPurchaseOption);

        bindPurchase(coins500Button, coins500PurchaseOption);
        bindPurchase(coins2000Button, coins2000PurchaseOption);
        bindPurchase(coins5000Button, coins5000PurchaseOption);
        bindPurchase(coins10000Button, coins10000PurchaseOption);

        panelTable.add(coinsTable);

        confirmDialog = new Dialog.DialogBuilder(gameAssets, stage, parent, "Confirm Purchase", true)
                .setMessage("Purchase ")
                .addConfirmButton("Purchase", new Dialog.Callback() {
                    @Override
                    public void onAction() {
                        // Every option bound to this dialog is a coin pack, so this test holds for
                        // each of them. Any other type would skip straight to clearing
                        // pendingOption.
                        if(pendingReward.type == GiftCard.GiftCardType.CoinAmount) {
                            PlatformServices.PlayerDetails playerDetails = KadiGame.store.getPlayerDetails();
                            // Example: with 300 krystals, buying 500 coins at 250 passes and saves
                            // 50. With 200 it fails and the notice appears with nothing changed.
                            // An exactly equal balance passes, since the test is >=.
                            if(playerDetails.krystalCount >= pendingOption.price) {
                                playerDetails.krystalCount -= pendingOption.price;
                                KadiGame.store.savePlayerDetails(playerDetails);
                                // The dialog leaves the menu stack before the reveal joins it.
                                parentScreen.onBackPressed();
                                Group reward = rewardPresenter.showReward(pendingReward, 0);
                                ShopScreen.this.stage.addActor(reward);
                            } else {
                                forwardToParent(NoticeBox.Orientation.RIGHT, stage, "[WHITE]You have insufficient [CYAN]Gems []for this purchase.", NoticeBox.Level.ERROR);
                            }
                        }
                        // Runs after both branches, so a failed purchase also needs a fresh click
                        // before the dialog can act again.
                        pendingOption = null;
                    }
                })
                .addCancelButton("Cancel", new Dialog.Callback() {
                    @Override
                    public void onAction() {
                        pendingOption = null;
                    }
                })
                .setTitle("Purchase Confirmation Dialog")
                .build();
        // The message label is centered, wrapped and given headingStyle, so the longer "Purchase
        // ..." texts set per click fit inside the dialog.
        confirmDialog.messageLabel.setAlignment(Align.center);
        confirmDialog.messageLabel.setWrap();
        confirmDialog.messageLabel.setStyle(headingStyle);
    }

    /**
     * Chooses a listener by payWithKrystals: store-sold options start a billing purchase on the
     * click itself, while krystal-priced options go through confirmDialog. Each call adds one more
     * listener, so binding the same button twice would run both.
     */
    private void bindPurchase(ShopItemButton button, final PurchaseOption option) {
        if(!option.payWithKrystals) {
            button.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    KadiGame.playSound(KadiGame.SoundId.LATCH);
                    // The billing callback reports either onPayload on success or onCode with a
                    // numeric error. Only onPayload shows the reward reveal; onCode just logs and
                    // shows an error notice.
                    KadiGame.billing.purchaseItem(option.sku, new ResponseHandlers.BillingCallback() {
                        @Override
                        public void onPayload(Object payload) {
                            BaseScreen.logDebug(TAG, "Purchase successful");
                            Group reward = rewardPresenter.showReward(option.reward, 0);
                            stage.addActor(reward);
                        }
                        @Override
                        public void onCode(int code) {
                            BaseScreen.logError(TAG, "Purchase failed (Error code " + code + ")");
                            forwardToParent(NoticeBox.Orientation.RIGHT, stage, "Purchase failed (Error code " + code + ")", NoticeBox.Level.ERROR);
                        }
                    });
                }
            });
        } else {
            button.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    KadiGame.playSound(KadiGame.SoundId.LATCH);
                    pendingReward = option.reward;
                    pendingOption = option;
                    // Example: the 2000-coin option gives "Purchase [GOLD]2000 " followed by the
                    // type's label and "?". [GOLD] is colour markup for the label text.
                    confirmDialog.setMessage("Purchase [GOLD]" + pendingReward.amount + " " + pendingReward.type.label + "?");
                    confirmDialog.showDialog();
                }
            });
        }
    }

    @Override
    public Table buildContent() {
        super.buildContent();

        adsPanel.refresh();

        shopTable.clear();
        shopTable.add(scrollPane).expand();
        // pack lays the table out at its preferred size first; the explicit width and height set
        // next then override it.
        shopTable.pack();
        shopTable.setWidth(stage.viewport.worldWidth);
        // The height is 0.65 of the world height; with 720 that gives 468.
        shopTable.setHeight(stage.viewport.worldHeight * 0.65f);

        // Request product details
        KadiGame.billing.loadStoreDetails(new ResponseHandlers.BillingCallback() {
            @Override
            public void onPayload(Object payload) {
                // This is an unchecked cast, so the payload must be an Array of
                // SkuDetailsResponse.
                Array<SkuDetailsResponse> details = (Array<SkuDetailsResponse>) payload;
                BaseScreen.logDebug(TAG, "shop details received: " + details);

                // Sort them by price
                details.sort(new Comparator<SkuDetailsResponse>() {
                    @Override
                    public int compare(SkuDetailsResponse o1, SkuDetailsResponse o2) {
                        return o1.price.compareTo(o2.price);
                    }
                });

                // Each of the seven loops looks for one sku and sets its button. A sku missing
                // from the response leaves that button showing its earlier text.
                for (int i = 0; i < details.size; i++) {
                    SkuDetailsResponse detailsResponse = details.get(i);
                    if (detailsResponse.sku.equals("ke.co.zd.kadi.iap.gems.200")) {
                        gems200Button.setPrice(details.get(i).price);
                        break;
                    }
                }

                for (int i = 0; i < details.size; i++) {
                    SkuDetailsResponse detailsResponse = details.get(i);
                    if (detailsResponse.sku.equals("ke.co.zd.kadi.iap.gems.500")) {
                        gems500Button.setPrice(details.get(i).price);
                        break;
                    }
                }

                for (int i = 0; i < details.size; i++) {
                    SkuDetailsResponse detailsResponse = details.get(i);
                    if (detailsResponse.sku.equals("ke.co.zd.kadi.iap.gems.1000")) {
                        gems1000Button.setPrice(details.get(i).price);
                        break;
                    }
                }

                for (int i = 0; i < details.size; i++) {
                    SkuDetailsResponse detailsResponse = details.get(i);
                    if (detailsResponse.sku.equals("ke.co.zd.kadi.iap.gems.5000")) {
                        gems5000Button.setPrice(details.get(i).price);
                        break;
                    }
                }

                for (int i = 0; i < details.size; i++) {
                    SkuDetailsResponse detailsResponse = details.get(i);
                    if (detailsResponse.sku.equals("ke.co.zd.kadi.iap.doublecoins.48hrs")) {
                        doubleCoins48hButton.setPrice(details.get(i).price);
                        break;
                    }
                }

                for (int i = 0; i < details.size; i++) {
                    SkuDetailsResponse detailsResponse = details.get(i);
                    if (detailsResponse.sku.equals("ke.co.zd.kadi.iap.doublecoins.7days")) {
                        doubleCoins7DaysButton.setPrice(details.get(i).price);
                        break;
                    }
                }

                for (int i = 0; i < details.size; i++) {
                    SkuDetailsResponse detailsResponse = details.get(i);
                    if (detailsResponse.sku.equals("ke.co.zd.kadi.iap.doublecoins.14days")) {
                        doubleCoins14DaysButton.setPrice(details.get(i).price);
                        break;
                    }
                }
            }

            @Override
            public void onCode(int code) {
                // Only the four gem buttons are reset to "-" here; the double-coin buttons keep
                // whatever text they had.
                BaseScreen.logError(TAG, "unable to get shop details, code=" + code);
                forwardToParent(NoticeBox.Orientation.RIGHT, stage, "Unable to get product details", NoticeBox.Level.ERROR);
                gems200Button.setPrice("-");
                gems500Button.setPrice("-");
                gems1000Button.setPrice("-");
                gems5000Button.setPrice("-");
            }
        });
        return shopTable;
    }

    @Override
    public Group build() {
        Group actor = super.build();

        actor.addActor(contentTable);
        // pack gives the table its preferred height; only the width is overridden afterwards.
        contentTable.pack();
        contentTable.setWidth(stage.viewport.worldWidth * 0.75f);
        // With a world width of 1280 and contentTable.width = 960, x = 640 - 480 = 160. With a world
        // height of 720 and shopTable.height = 468, y = 360 + 257.4 = 617.4. shopTable.height is read at
        // this moment, so its value then sets the offset.
        contentTable.setPosition(stage.viewport.worldWidth / 2.0f - contentTable.width / 2.0f, stage.viewport.worldHeight / 2.0f + shopTable.height * 0.55f);

        return actor;
    }

    @Override
    void animateIn(com.badlogic.gdx.scenes.scene2d.ui.Table contentTable) {
        // Captured before the table is moved off screen, so the slide ends where build placed it.
        Vector2 initialPos = new Vector2(contentTable.x, contentTable.y);

        // Dropping pending actions first stops a fade still running from animateOut from
        // overriding this one. Starting from CLEAR, which has zero alpha, makes the alpha action
        // fade from 0 to 1 over 0.4 s.
        dimBackground.clearActions();
        dimBackground.setColor(Colors.get("CLEAR"));
        dimBackground.addAction(Actions.alpha(1f, 0.4f));

        // The start is 10 beyond the world width, and y is kept, so only x changes during the slide.
        contentTable.setPosition(stage.viewport.worldWidth + 10, initialPos.y);
        contentTable.setColor(Colors.get("CLEAR"));
        // The fade lasts 0.4 s and the slide 0.75 s, so the table is fully opaque well before it
        // stops moving.
        contentTable.addAction(Actions.parallel(
                Actions.alpha(1f, 0.4f),
                Actions.moveTo(initialPos.x, initialPos.y, 0.75f, Interpolation.pow2)));
    }

    @Override
    void animateOut(com.badlogic.gdx.scenes.scene2d.ui.Table contentTable, Runnable completion) {

        // Mirrors animateIn: the background starts fully opaque WHITE and fades to alpha 0 over
        // 0.4 s.
        dimBackground.clearActions();
        dimBackground.setColor(Color.WHITE);
        dimBackground.addAction(Actions.alpha(0f, 0.4f));

        contentTable.setColor(Color.WHITE);
        SequenceAction sequence = Actions.sequence();
        // Fade and slide both last 0.4 s. The target x is 10 past the world width, the same point
        // animateIn starts from, and y is kept.
        sequence.addAction(Actions.parallel(
                Actions.alpha(0f, 0.4f),
                Actions.moveTo(stage.viewport.worldWidth + 10, contentTable.y, 0.4f, Interpolation.pow2)));
        // The completion is appended after the parallel step, so it runs only once the table is
        // off screen and transparent; a null completion just ends the sequence there.
        if(completion != null) {
            sequence.addAction(Actions.run(completion));
        }
        // Clearing first stops an unfinished animateIn slide from fighting the exit move.
        contentTable.clearActions();
        contentTable.addAction(sequence);
    }

    @Override
    public boolean dismiss() {
        // contentTable leaves at once with no animation; only shopTable plays the exit animation
        // below.
        contentTable.remove();

        // The root and shopTable are cleared only in the completion, after the exit animation
        // has run, so they stay on screen while it plays.
        animateOut(shopTable, new Runnable() {
            @Override
            public void run() {
                root.clear();
                root.remove();

                shopTable.clear();
                shopTable.remove();
            }
        });
        return true;
    }

    /**
     * Releases nothing itself. Every drawable here comes from skins read from gameAssets, and the
     * one drawable created is registered in backgroundSkin.
     */
    @Override
    public void dispose() {

    }
}
