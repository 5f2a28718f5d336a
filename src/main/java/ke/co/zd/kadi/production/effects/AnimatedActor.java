package ke.co.zd.kadi.production.effects;

import com.badlogic.gdx.f.a.b_2;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.Gdx;

public class AnimatedActor extends b_2 implements Disposable {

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
        // Static, so it holds the simple name of the last actor constructed.
        className = getClass().getSimpleName();
        stateTime = 0f;
        initialized = false;
        ended = false;
        hidden = false;
        paused = false;
        a(Color.WHITE);
    }

    @Override
    public final void a(Batch batch, float parentAlpha) {
        // work on a copy so the actor's own color stays unchanged
        Color c = tint.set(r_2);
        c.a *= parentAlpha;// use effective alpha
        // The clock starts at the first draw, not at construction, so the first frame isn't
        // skipped.
        if (!initialized) {
            stateTime = 0f;
            initialized = true;
        }
        if (!hidden) {
            // Paused keeps the current frame on screen. Hidden skips drawing and also stops the
            // clock.
            if (!paused) {
                stateTime += Gdx.graphics.getDeltaTime();
            }
            batch.setColor(c);
            batch.draw(getKeyFrame(stateTime), i_3, j_3, m_2, n_2, k_2, l_2, o, p_2, q_2);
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
        // Cleared, so a second call skips releasing the atlas.
        atlas = null;
    }
}
