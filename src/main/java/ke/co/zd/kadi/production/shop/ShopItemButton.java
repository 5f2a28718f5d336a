/*
 * Builds one shop tile as a two-row table: the given button at a fixed 120 by 120 on top, and
 * below it a price row that starts with a gem icon when payWithKrystals is true. Only the price
 * label is kept, so setPrice can change the text later without rebuilding the layout.
 */
package ke.co.zd.kadi.production.shop;

import ke.co.zd.kadi.assets.GameAssets;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Button;

/**
 * A shop item: its picture as a button with its price below it. A gem icon before the price marks
 * an item paid for with gems.
 */
public final class ShopItemButton extends Table {
    private final Label priceLabel;

    public ShopItemButton(GameAssets context, Button button, Label.LabelStyle style, String price, boolean payWithKrystals) {
        priceLabel = new Label(price, style);

        Table priceRow = new Table();
        if (payWithKrystals) {
            // The gem comes from the background skin's region, is drawn 30 by 30, and sits 5 units
            // left of the price text.
            priceRow.add(new Image(context.backgroundSkin.getRegion("kadi_gem"))).width(30f).height(30f).spaceRight(5f);
        }
        priceRow.add(priceLabel);

        add(button).width(120f).height(120f);
        row();
        add(priceRow).padTop(5f);
        // pack sizes the table to the preferred sizes of its two rows, so a caller can place it at
        // once.
        pack();
    }

    /** Shows the price: the store's price text, or "-" while it is not known. */
    public void setPrice(String price) {
        priceLabel.setText(price);
    }
}
