/*
 * Pairs a gift-card type with an amount. Four shared presets give 50 coins, one gem, one free game
 * and one double-coins reward. The fields are public and not final, so changing a preset changes
 * it for every holder.
 */
package ke.co.zd.kadi.production.card;

public final class GiftCardReward {

    /**
     * Predefined reward values
     * */
    public static final GiftCardReward COIN_REWARD = new GiftCardReward(GiftCard.GiftCardType.CoinAmount, 50);
    public static final GiftCardReward GEM_REWARD = new GiftCardReward(GiftCard.GiftCardType.GemAmount, 1);
    public static final GiftCardReward FREE_GAME_REWARD = new GiftCardReward(GiftCard.GiftCardType.FreeGame, 1);
    public static final GiftCardReward DOUBLE_COINS_REWARD = new GiftCardReward(GiftCard.GiftCardType.DoubleCoins, 1);

    public GiftCard.GiftCardType type;
    public int amount;

    public GiftCardReward(GiftCard.GiftCardType type, int amount){
        this.type = type;
        this.amount = amount;
    }
    @Override
    public String toString(){
        return "GiftCardReward{" +
                "type=" + type +
                ", amount=" + amount +
                '}';
    }
}
