/*
 * Compile-time stand-in for a macOS-only API (com.apple.eawt.QuitHandler), which no registry serves for Linux.
 * Only the members that DaltaNix calls. On Linux the code never calls it: OperatingSystem.isMac() guards every use.
 */
package com.apple.eawt;

public interface QuitHandler {
	void handleQuitRequestWith(AppEvent.QuitEvent event, QuitResponse response);
}
