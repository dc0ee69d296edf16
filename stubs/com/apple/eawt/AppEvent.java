/*
 * Compile-time stand-in for a macOS-only API (com.apple.eawt.AppEvent), which no registry serves for Linux.
 * Only the members that DaltaNix calls. On Linux the code never calls it: OperatingSystem.isMac() guards every use.
 */
package com.apple.eawt;

import java.io.File;
import java.util.EventObject;
import java.util.List;

public abstract class AppEvent extends EventObject {
	AppEvent() {
		super(Application.getApplication());
	}

	public static class AboutEvent extends AppEvent {
	}

	public static class PreferencesEvent extends AppEvent {
	}

	public static class QuitEvent extends AppEvent {
	}

	public static class OpenFilesEvent extends AppEvent {
		private final List<File> files;

		public OpenFilesEvent(List<File> files) {
			this.files = files;
		}

		public List<File> getFiles() {
			return files;
		}
	}
}
