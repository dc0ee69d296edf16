/*
 * Compile-time stand-in for a macOS-only API (com.apple.eawt.event.MagnificationEvent), which no registry serves for Linux.
 * Only the members that DaltaNix calls. On Linux the code never calls it: OperatingSystem.isMac() guards every use.
 */
package com.apple.eawt.event;

public class MagnificationEvent {
	private final double magnification;

	public MagnificationEvent(double magnification) {
		this.magnification = magnification;
	}

	public double getMagnification() {
		return magnification;
	}
}
