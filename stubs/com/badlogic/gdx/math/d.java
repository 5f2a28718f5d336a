// Stand-in for libGDX's Interpolation (obfuscated name math.d), written for this project's callers.
package com.badlogic.gdx.math;

/**
 * Easing curves: {@link #a(float)} maps progress 0..1 to an eased 0..1 (some overshoot). The
 * constants carry the letters of the 1.9.8 field order; only the ones used are here.
 */
public abstract class d {
    /** apply */
    public abstract float a(float t);

    /** linear */
    public static final d a = new d() {
        @Override
        public float a(float t) {
            return t;
        }
    };

    /** pow2 */
    public static final d f = pow(2);
    /** pow2In */
    public static final d g = powIn(2);
    /** pow3 */
    public static final d k = pow(3);
    /** pow3In */
    public static final d l = powIn(3);
    /** pow3Out */
    public static final d m = powOut(3);

    /** elasticOut: overshoots and settles in seven half-waves, decaying as 2^(-10t). */
    public static final d J = new d() {
        @Override
        public float a(float t) {
            if (t == 0) return 0;
            return (float) (1 + Math.pow(2, -10 * t) * Math.sin((1 - t) * 7 * Math.PI));
        }
    };

    /** swing (scale 1.5) */
    public static final d K = new d() {
        @Override
        public float a(float t) {
            float s = 1.5f * 2;
            if (t <= 0.5f) {
                t *= 2;
                return t * t * ((s + 1) * t - s) / 2;
            }
            t = (t - 1) * 2;
            return t * t * ((s + 1) * t + s) / 2 + 1;
        }
    };

    /** swingIn (scale 2): pulls back first */
    public static final d L = new d() {
        @Override
        public float a(float t) {
            return t * t * (3 * t - 2);
        }
    };

    /** swingOut (scale 2): overshoots, then settles */
    public static final d M = new d() {
        @Override
        public float a(float t) {
            t -= 1;
            return t * t * (3 * t + 2) + 1;
        }
    };

    /** bounceOut: falls to 1 and bounces three times, each lower. */
    public static final d P = new d() {
        @Override
        public float a(float t) {
            if (t < 1 / 2.75f) return 7.5625f * t * t;
            if (t < 2 / 2.75f) return 7.5625f * (t -= 1.5f / 2.75f) * t + 0.75f;
            if (t < 2.5f / 2.75f) return 7.5625f * (t -= 2.25f / 2.75f) * t + 0.9375f;
            return 7.5625f * (t -= 2.625f / 2.75f) * t + 0.984375f;
        }
    };

    private static d pow(final int power) {
        return new d() {
            @Override
            public float a(float t) {
                if (t <= 0.5f) return (float) Math.pow(t * 2, power) / 2;
                return (float) (Math.pow((t - 1) * 2, power) / (power % 2 == 0 ? -2 : 2) + 1);
            }
        };
    }

    private static d powIn(final int power) {
        return new d() {
            @Override
            public float a(float t) {
                return (float) Math.pow(t, power);
            }
        };
    }

    private static d powOut(final int power) {
        return new d() {
            @Override
            public float a(float t) {
                return (float) (Math.pow(t - 1, power) * (power % 2 == 0 ? -1 : 1) + 1);
            }
        };
    }
}
