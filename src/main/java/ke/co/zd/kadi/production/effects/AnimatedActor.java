/*
 * Base scene2d actor that draws one animation frame per draw call and advances its own state time
 * by the frame delta. Setting hidden skips both drawing and advancing. Setting paused keeps
 * drawing the current frame without advancing. Subclasses supply frames by overriding getKeyFrame.
 */
package ke.co.zd.kadi.production.effects;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.Gdx;

public class AnimatedActor extends Actor implements Disposable {

    /**
     * Static, so it holds the simple class name of the most recently constructed instance.
     */
    public static String className;
    public boolean initialized;
    public boolean ended;
    public boolean hidden;
    public boolean paused;
    public float stateTime;
    private Animation<TextureRegion> animation;
    private TextureAtlas atlas;
    private Color tint = new Color();

    AnimatedActor() {
        className = getClass().getSimpleName();
        stateTime = 0f;
        initialized = false;
        ended = false;
        hidden = false;
        paused = false;
        setColor(Color.WHITE);
    }

    @Override
    public final void draw(Batch batch, float parentAlpha) {
        // work on a copy so the actor's own color stays unchanged
        Color c = tint.set(color);
        c.a *= parentAlpha;// use effective alpha
        // The first draw resets stateTime, so the animation starts from time zero when it is first
        // shown.
        if (!initialized) {
            stateTime = 0f;
            initialized = true;
        }
        if (!hidden) {
            if (!paused) {
                stateTime += Gdx.graphics.getDeltaTime();
            }
            batch.setColor(c);
            // Drawn with the actor's position, origin, size, scale and rotation; the tint's alpha
            // already includes parentAlpha.
            batch.draw(getKeyFrame(stateTime), x, y, originX, originY, width, height, scaleX, scaleY, rotation);
        }
    }

    public TextureRegion getKeyFrame(float stateTime) {
        return animation.getKeyFrame(stateTime);
    }

    @Override
    public void dispose() {
        if (atlas != null) {
            atlas.dispose();
        }
        atlas = null;
    }
}
