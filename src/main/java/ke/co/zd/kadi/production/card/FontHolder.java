/*
 * Keeps two shared BitmapFonts in static fields, marked deprecated; dispose frees whichever are
 * set and then forgets both.
 */
package ke.co.zd.kadi.production.card;

import com.badlogic.gdx.graphics.g2d.BitmapFont;

@Deprecated
public class FontHolder {
    private static final String TAG = "k";
    private static BitmapFont primaryFont, secondaryFont;

    /**
     * Each field is nulled after release, so a repeated call skips both atlases.
     */
    public static void dispose () {
        if (primaryFont != null) primaryFont.dispose();
        primaryFont = null;
        if (secondaryFont != null) secondaryFont.dispose();
        secondaryFont = null;
    }

}
