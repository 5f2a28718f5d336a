/*
 * Builds an Image from a TextureRegion that lifts itself above its siblings once per frame, so
 * later additions to the same parent never cover it; the GameAssets passed in is kept in a field.
 */
package ke.co.zd.kadi.assets;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public final class SuitSpinnerImage extends Image {
    final GameAssets gameAssets;

    public SuitSpinnerImage(GameAssets gameAssets, TextureRegion region) {
        super(region);
        this.gameAssets = gameAssets;
    }

    /**
     * As in FullScreenOverlayImage, the superclass act(delta) runs first and toFront() follows on every call.
     */
    @Override
    public final void act(float delta) {
        super.act(delta);
        toFront();
    }
}
