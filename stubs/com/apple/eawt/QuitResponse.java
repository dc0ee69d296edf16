/*
 * Compile-time stand-in for a macOS-only API (com.apple.eawt.QuitResponse), which no registry serves for Linux.
 * Only the members that DaltaNix calls. On Linux the code never calls it: OperatingSystem.isMac() guards every use.
 */
package com.apple.eawt;

public class QuitResponse {
	public void cancelQuit() {
	}
}
