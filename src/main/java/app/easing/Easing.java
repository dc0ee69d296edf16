package app.easing;

/**
 * Easing curves for animations: map a progress from 0..1 to 0..1.
 */
public enum Easing {
	/** slow start, slow end (smoothstep) */
	DEFAULT;

	public final float apply(float t) {
		return t * t * (3.0F - 2.0F * t);
	}
}
