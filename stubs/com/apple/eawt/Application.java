/*
 * Compile-time stand-in for a macOS-only API (com.apple.eawt.Application), which no registry serves for Linux.
 * Only the members that DaltaNix calls. On Linux the code never calls it: OperatingSystem.isMac() guards every use.
 */
package com.apple.eawt;

public class Application {
	private static final Application application = new Application();

	public static Application getApplication() {
		return application;
	}

	/* Outside macOS there is no application menu or dock, so no handler is ever called. */
	public void setAboutHandler(AboutHandler handler) {
	}

	public void setPreferencesHandler(PreferencesHandler handler) {
	}

	public void setOpenFileHandler(OpenFilesHandler handler) {
	}

	public void setQuitHandler(QuitHandler handler) {
	}
}
