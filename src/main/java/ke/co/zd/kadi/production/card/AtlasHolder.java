package ke.co.zd.kadi.production.card;

@Deprecated
public class AtlasHolder {
    private static final String TAG = "k";
    private static com.badlogic.gdx.graphics.g2d.c primaryAtlas, secondaryAtlas;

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
