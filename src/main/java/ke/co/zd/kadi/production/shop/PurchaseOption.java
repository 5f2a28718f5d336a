/*
 * Immutable value for one shop entry: the constructor sets its four public final fields once,
 * callers read them directly, and nothing checks the sku, reward or price.
 */
package ke.co.zd.kadi.production.shop;

import ke.co.zd.kadi.production.card.GiftCardReward;

/**
 * One thing the shop sells: bought from the store by its sku, or paid for with price gems when
 * payWithKrystals is set; reward is what the gift reveal hands over.
 */
public final class PurchaseOption {
    public final String sku;
    public final GiftCardReward reward;
    public final int price;
    public final boolean payWithKrystals;

    public PurchaseOption(String sku, GiftCardReward reward, int price, boolean payWithKrystals) {
        this.sku = sku;
        this.reward = reward;
        this.price = price;
        this.payWithKrystals = payWithKrystals;
    }
}
