/*
 * Maps inputs in [0, 1] onto a curve given by evenly spaced samples, clamping outside inputs to
 * the ends; needs at least two values.
 */
package app.animation;

import android.view.animation.Interpolator;

import math.MathHelper;

public abstract class FloatArrayInterpolator implements Interpolator {

	public final float[] values;
	public final float step;

	public FloatArrayInterpolator(float[] values) {
		this.values = values;
		step = 1.0f / (values.length - 1);
	}

	@Override
	public float getInterpolation(float input) {
		if (input >= 1.0f) {
			return 1.0f;
		}
		else if (input <= 0.0f) {
			return 0.0f;
		}

		int position = Math.min((int) (input * (values.length - 1)), values.length - 2);
		float quantized = position * step;
		// Segment index and fraction: with five values (step 0.25) and input 0.6, position is 2,
		// quantized 0.5 and w 0.4; the cap at length minus 2 keeps position + 1 in range.
		float w = (input - quantized) / step;

		return MathHelper.interpolate(values[position + 1], values[position], w, values[position]);
	}
}
