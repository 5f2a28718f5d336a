package ke.co.zd.kadi.production.shop;

import ke.co.zd.kadi.assets.GameAssets;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

/**
 * A shop item: its picture as a button with its price below it. A gem icon before the price marks
 * an item paid for with gems.
 */
public final class ShopItemButton extends Table {
    private final com.badlogic.gdx.f.a.b.g priceLabel;

    public ShopItemButton(GameAssets context, com.badlogic.gdx.f.a.b.a_2 button, com.badlogic.gdx.f.a.b.g.a_2 style, String price, boolean krystal) {
        priceLabel = new com.badlogic.gdx.f.a.b.g(price, style);

        Table priceRow = new Table();
        if (krystal) {
            priceRow.add(new com.badlogic.gdx.f.a.b.f(context.headerStyle.getRegion("kadi_gem"))).width(30f).height(30f).spaceRight(5f);
        }
        priceRow.add(priceLabel);

        add(button).width(120f).height(120f);
        row();
        add(priceRow).padTop(5f);
        pack();
    }

    /** Shows the price: the store's price text, or "-" while it is not known. */
    public void a(String price) {
        priceLabel.a(price);
    }
}
