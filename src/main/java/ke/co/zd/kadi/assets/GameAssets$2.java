package ke.co.zd.kadi.assets;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public final class GameAssets$2 extends Image {
    final GameAssets val$s;

    public GameAssets$2(GameAssets gameAssets, TextureRegion region) {
        super(region);
        val$s = gameAssets;
    }

    /**
     * As in GameAssets$1, the superclass act(delta) runs first and toFront() follows on every call.
     */
    @Override
    public final void act(float delta) {
        super.act(delta);
        toFront();
    }
}
