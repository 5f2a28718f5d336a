package ke.co.zd.kadi.production.shop;

import ke.co.zd.kadi.assets.GameAssets;

/**
 * A shop item: its picture as a button with its price below it. A gem icon before the price marks
 * an item paid for with gems.
 */
public final class ShopItemButton extends com.badlogic.gdx.f.a.b.n {
    private final com.badlogic.gdx.f.a.b.g priceLabel;

    public ShopItemButton(GameAssets context, com.badlogic.gdx.f.a.b.a_2 button, com.badlogic.gdx.f.a.b.g.a_2 style, String price, boolean krystal) {
        priceLabel = new com.badlogic.gdx.f.a.b.g(price, style);

        com.badlogic.gdx.f.a.b.n priceRow = new com.badlogic.gdx.f.a.b.n();
        if (krystal) {
            priceRow.e(new com.badlogic.gdx.f.a.b.f(context.headerStyle.b("kadi_gem"))).a(30f).b(30f).g(5f);
        }
        priceRow.e(priceLabel);

        e(button).a(120f).b(120f);
        b_();
        e(priceRow).j(5f);
        G();
    }

    /** Shows the price: the store's price text, or "-" while it is not known. */
    public void a(String price) {
        priceLabel.a(price);
    }
}
