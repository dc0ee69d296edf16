/*
 * A curve Point that uses the given array itself as its location; setLocation copies the two
 * coordinates into that array.
 */
package app.ui2;

import com.graphbuilder.curve.Point;

final class ArrayPoint implements Point {

	ArrayPoint(Wave p, double[] ds) {
		location = ds;
	}

	private final double[] location;

	public final double[] getLocation() {
		return location;
	}

	public final void setLocation(double[] loc) {
		location[0] = loc[0];
		location[1] = loc[1];
	}
}
