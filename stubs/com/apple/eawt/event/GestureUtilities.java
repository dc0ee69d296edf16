/*
 * Compile-time stand-in for a macOS-only API (com.apple.eawt.event.GestureUtilities), which no registry serves for Linux.
 * Only the members that DaltaNix calls. On Linux the code never calls it: OperatingSystem.isMac() guards every use.
 */
package com.apple.eawt.event;

import java.util.EventListener;
import javax.swing.JComponent;

public final class GestureUtilities {
	private GestureUtilities() {
	}

	/** No trackpad gestures outside macOS: the listener is never called. */
	public static void addGestureListenerTo(JComponent component, EventListener listener) {
	}
}
