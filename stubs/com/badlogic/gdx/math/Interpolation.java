// Stand-in for libGDX's Interpolation, written for this project's callers.
package com.badlogic.gdx.math;

/**
 * Easing curves: {@link #apply(float)} maps progress 0..1 to an eased 0..1 (some overshoot). The
 * game uses only these curves.
 */
public abstract class Interpolation {
    public abstract float apply(float t);

    public static final Interpolation linear = new Interpolation() {
        @Override
        public float apply(float t) {
            return t;
        }
    };

    public static final Interpolation pow2 = pow(2);
    public static final Interpolation pow2In = powIn(2);
    public static final Interpolation pow3 = pow(3);
    public static final Interpolation pow3In = powIn(3);
    public static final Interpolation pow3Out = powOut(3);

    /** Overshoots and settles in seven half-waves, decaying as 2^(-10t). */
    public static final Interpolation elasticOut = new Interpolation() {
        @Override
        public float apply(float t) {
            if (t == 0) return 0;
            return (float) (1 + Math.pow(2, -10 * t) * Math.sin((1 - t) * 7 * Math.PI));
        }
    };

    /** swing (scale 1.5) */
    public static final Interpolation swing = new Interpolation() {
        @Override
        public float apply(float t) {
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
    public static final Interpolation swingIn = new Interpolation() {
        @Override
        public float apply(float t) {
            return t * t * (3 * t - 2);
        }
    };

    /** swingOut (scale 2): overshoots, then settles */
    public static final Interpolation swingOut = new Interpolation() {
        @Override
        public float apply(float t) {
            t -= 1;
            return t * t * (3 * t + 2) + 1;
        }
    };

    /** Falls to 1 and bounces three times, each lower. */
    public static final Interpolation bounceOut = new Interpolation() {
        @Override
        public float apply(float t) {
            // This is the common four-piece bounce polynomial, not libGDX's BounceOut(4) built
            // from width and height tables, so values between the landings differ.
            if (t < 1 / 2.75f) return 7.5625f * t * t;
            if (t < 2 / 2.75f) return 7.5625f * (t -= 1.5f / 2.75f) * t + 0.75f;
            if (t < 2.5f / 2.75f) return 7.5625f * (t -= 2.25f / 2.75f) * t + 0.9375f;
            return 7.5625f * (t -= 2.625f / 2.75f) * t + 0.984375f;
        }
    };

    private static Interpolation pow(final int power) {
        return new Interpolation() {
            @Override
            public float apply(float t) {
                if (t <= 0.5f) return (float) Math.pow(t * 2, power) / 2;
                return (float) (Math.pow((t - 1) * 2, power) / (power % 2 == 0 ? -2 : 2) + 1);
            }
        };
    }

    private static Interpolation powIn(final int power) {
        return new Interpolation() {
            @Override
            public float apply(float t) {
                return (float) Math.pow(t, power);
            }
        };
    }

    private static Interpolation powOut(final int power) {
        return new Interpolation() {
            @Override
            public float apply(float t) {
                return (float) (Math.pow(t - 1, power) * (power % 2 == 0 ? -1 : 1) + 1);
            }
        };
    }
}
