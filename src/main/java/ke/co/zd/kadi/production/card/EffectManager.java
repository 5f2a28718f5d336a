package ke.co.zd.kadi.production.card;

import com.badlogic.gdx.graphics.g2d.CpuSpriteBatch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;

/** Manages lifecycle of game effects: effects can be started and stopped. */
public final class EffectManager implements Disposable {
    /**
     * startEffect calls the matching slot without a null check, so every slot that is started must
     * be assigned first.
     */
    public Effect sparksEffect, explosionEffect, winConfettiEffect, newLevelConfettiEffect, giftCardRevealEffect, fireworksEffect;
    public CpuSpriteBatch batch;
    /**
     * Until this is true, stopEffect and stopAll do nothing; startEffect does not check it.
     */
    public boolean enabled = false;

    public EffectManager(CpuSpriteBatch spriteBatch) {
        batch = spriteBatch;
    }

    /** Starts and optionally loops an effect at the specified position.
     * @param effectType the effect to start
     * @param position the position at which to draw the effect
     * @param loop true to loop the effect, false otherwise */
    public final void startEffect(final int effectType, final Vector2 position, final boolean loop, EffectCallback callback) {
        // An unknown type starts nothing.
        if (effectType == EffectType.PRIMARY) sparksEffect.start(loop, position, callback);
        else if (effectType == EffectType.SECONDARY) explosionEffect.start(loop, position, callback);
        else if (effectType == EffectType.TERTIARY) winConfettiEffect.start(loop, position, callback);
        else if (effectType == EffectType.QUATERNARY) newLevelConfettiEffect.start(loop, position, callback);
        else if (effectType == EffectType.QUINARY) giftCardRevealEffect.start(loop, position, callback);
        else if (effectType == EffectType.SENARY) fireworksEffect.start(loop, position, callback);
    }

    /** Stops a currently running effect.
     * @param effectType the effect to stop */
    private void stopEffect(int effectType) {
        if (!enabled) return;

        // Stopping only clears active. The callback is not run and the sprite is left as it is.
        if (effectType == EffectType.PRIMARY) sparksEffect.active = false;
        else if (effectType == EffectType.SECONDARY) explosionEffect.active = false;
        else if (effectType == EffectType.TERTIARY) winConfettiEffect.active = false;
        else if (effectType == EffectType.QUATERNARY) newLevelConfettiEffect.active = false;
        else if (effectType == EffectType.QUINARY) giftCardRevealEffect.active = false;
        else if (effectType == EffectType.SENARY) fireworksEffect.active = false;
    }

    /** Stops all effects. */
    public final void stopAll() {
        if (!enabled) return;

        stopEffect(EffectType.PRIMARY);
        stopEffect(EffectType.SECONDARY);
        stopEffect(EffectType.TERTIARY);
        stopEffect(EffectType.QUATERNARY);
        stopEffect(EffectType.QUINARY);
        stopEffect(EffectType.SENARY);
    }

    @Override
    public final void dispose() {
        // Only drops the reference. The effects and the batch itself are not touched.
        batch = null;
    }

    /** Interface called when an effect finishes.
     *
     * @see #startEffect(int, Vector2, boolean, EffectCallback) */
    public interface EffectCallback {
        /** Called when the effect reaches its end.
         *
         * @param effect the effect that was being played and has finished; <em>never null</em> */
        void onFinished(final Effect effect);
    }

    public static final class Effect {
        /**
         * Package-private so EffectManager can clear it directly.
         */
        boolean active = false;
        private boolean looping = false;
        private Vector2 position = new Vector2(0, 0);
        private ParticleEffect particleEffect;
        private EffectCallback callback;

        public Effect (final ParticleEffect sprite) {
            this.particleEffect = sprite;
        }

        public final void update(float delta) {
            if(active) {
                particleEffect.update(delta);
                if(particleEffect.isComplete()) {
                    // A looping effect stays active. sprite.start() runs before the callback, and the
                    // callback fires on every pass, not just the last.
                    active = looping;
                    particleEffect.start();
                    if(callback != null) callback.onFinished(this);
                }
            }
        }

        public final void draw(final SpriteBatch batch) {
            if(active) particleEffect.draw(batch);
        }

        final void start(final boolean looping, final Vector2 position, final EffectCallback callback) {
            this.active = true;
            this.looping = looping;
            this.callback = callback;
            particleEffect.start();
            setPosition(position);
        }

        public final void setPosition(final Vector2 vector2) {
            // Keeps the caller's vector itself. Later changes to it reach the sprite only when
            // setPosition is called again.
            position = vector2;
            particleEffect.setPosition(position.x, position.y);
        }
    }

    public static final class EffectType {
        public static final int PRIMARY = 1, SECONDARY = 2, TERTIARY = 3, QUATERNARY = 4,
            QUINARY = 5, SENARY = 6;
        private static final int[] VALUES = {PRIMARY, SECONDARY, TERTIARY, QUATERNARY,
            QUINARY, SENARY};
    }
}
