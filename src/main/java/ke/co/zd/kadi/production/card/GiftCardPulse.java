/*
 * Runnable that starts the card's endless pulse.
 */
package ke.co.zd.kadi.production.card;

public final class GiftCardPulse implements Runnable {
    final GiftCard card;

    public GiftCardPulse(GiftCard card) {
        this.card = card;
    }

    @Override
    public void run() {
        card.pulse();
    }
}
