/*
 * An Image that moves itself to the end of its parent's children on every act, so it keeps drawing
 * above actors added later to the same parent; it also keeps the GameAssets it was built with.
 */
package ke.co.zd.kadi.assets;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

public final class FullScreenOverlayImage extends Image {
    final GameAssets gameAssets;

    public FullScreenOverlayImage(GameAssets gameAssets, Drawable drawable) {
        super(drawable);
        this.gameAssets = gameAssets;
    }

    /**
     * Every call runs the superclass act(delta) first and then toFront(), in that order.
     */
    @Override
    public final void act(float delta) {
        super.act(delta);
        toFront();
    }
}
