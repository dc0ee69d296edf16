/*
 * Compile-time stand-in for a macOS-only API (com.apple.eawt.event.MagnificationListener), which no registry serves for Linux.
 * Only the members that DaltaNix calls. On Linux the code never calls it: OperatingSystem.isMac() guards every use.
 */
package com.apple.eawt.event;

import java.util.EventListener;

public interface MagnificationListener extends EventListener {
	void magnify(MagnificationEvent event);
}
