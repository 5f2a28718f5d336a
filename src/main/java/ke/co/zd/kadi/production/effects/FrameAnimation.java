/*
 * Animated actor whose frames come from one of two bundled atlases chosen by the type constant,
 * GLOW or INVALID. It loads 30 numbered regions into an Animation and serves them through
 * getKeyFrame. dispose releases the atlas this class created.
 */
package ke.co.zd.kadi.production.effects;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public final class FrameAnimation extends AnimatedActor {

    public static final class AnimationKind {

        /**
         * The kinds are the consecutive ints 1, 2 and 3.
         */
        public static final int DEFAULT = 1;
        public static final int INVALID = DEFAULT + 1;
        public static final int GLOW = INVALID + 1;
        private static final int[] VALUES = {DEFAULT, INVALID, GLOW};

        protected AnimationKind() {
        }
    }
    private TextureAtlas frameAtlas;
    private TextureRegion[] frames;
    private Animation<TextureRegion> frameAnimation;
    private int type;

    public FrameAnimation(int type) {
        this.type = type;
        if (this.type == AnimationKind.GLOW) {
            frameAtlas = new TextureAtlas("production/packs/anims/glow_topcard.atlas");
        } else if (this.type == AnimationKind.INVALID) {
            frameAtlas = new TextureAtlas("production/packs/anims/card_invalid_anim.atlas");
        }
        frames = new TextureRegion[30];
        // Regions are named by number, so region "1" goes to index 0 and region "30" goes to index
        // 29.
        for (int i = 1; i <= 30; i++) {
            frames[i - 1] = new TextureRegion(frameAtlas.findRegion(String.valueOf(i)));
        }
        frameAnimation = new Animation<TextureRegion>(frames);
    }

    @Override
    public final TextureRegion getKeyFrame(float stateTime) {
        // frame of this animation at the given state time
        return frameAnimation.getKeyFrame(stateTime);
    }

    /**
     * Releases only this class's own atlas; the base class dispose and its atlas field are not
     * touched here.
     */
    @Override
    public final void dispose() {
        frameAtlas.dispose();
        frames = null;
        frameAnimation = null;
    }
}
