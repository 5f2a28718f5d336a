package ke.co.zd.kadi.production.card;

import com.badlogic.gdx.graphics.g2d.BitmapFont;

@Deprecated
public class AtlasHolder {
    private static final String TAG = "k";
    private static BitmapFont primaryAtlas, secondaryAtlas;

    /**
     * Each field is nulled after release, so a repeated call skips both atlases.
     */
    public static void dispose () {
        if (primaryAtlas != null) primaryAtlas.dispose();
        primaryAtlas = null;
        if (secondaryAtlas != null) secondaryAtlas.dispose();
        secondaryAtlas = null;
    }

}
