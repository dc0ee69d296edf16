package org.daltanix.main;

import java.io.File;
import java.io.FileFilter;

/**
 * Accepts files whose names have three dash-separated parts and end in "wav".
 */
final class WavFileFilter implements FileFilter {

	WavFileFilter(ProjectCopyThread projectCopyThread) {
	}
	
	@Override
	public final boolean accept(File file) {
		// matches() must cover the whole file name, not just part of it.
		if (file.getName().matches(".+?-.+?-.+\\wav")) {
			return true;
		}
		return false;
	}
	
}
