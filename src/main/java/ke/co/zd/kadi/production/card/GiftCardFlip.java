/*
 * Runnable that flips a gift card: it toggles revealed, shows either the type's region or the
 * unknown region, clears the rotation and starts a QUINARY effect at the card's centre in stage
 * coordinates.
 */
package ke.co.zd.kadi.production.card;

import com.badlogic.gdx.math.Vector2;

public final class GiftCardFlip implements Runnable{
    final GiftCard card;

    public GiftCardFlip(GiftCard card) {
        this.card = card;
    }

    @Override
    public void run() {

        card.revealed = !card.revealed;
        card.frontImage.setRegion(card.revealed?
                card.game.giftCardSkin.getRegion(card.type.textureKey)
                :card.game.giftCardSkin.getRegion("unknown_gift_card"));
        card.setDrawable(card.frontImage);
        card.setRotation(0f);

        Vector2 pos = card.localToStageCoordinates(new Vector2(card.width/2, card.height/2));
        card.game.effectManager.startEffect(EffectManager.EffectType.QUINARY, pos, false, null);
    }
}
