/*
 * Compile-time stand-in for a macOS-only API (com.apple.eio.FileManager), which no registry serves for Linux.
 * Only the members that DaltaNix calls. On Linux the code never calls it: OperatingSystem.isMac() guards every use.
 */
package com.apple.eio;

import java.io.File;
import java.io.FileNotFoundException;

public final class FileManager {
	private FileManager() {
	}

	/** There is no Finder here: callers treat the exception as "could not reveal". */
	public static boolean revealInFinder(File file) throws FileNotFoundException {
		throw new UnsupportedOperationException("revealInFinder is macOS only");
	}
}
