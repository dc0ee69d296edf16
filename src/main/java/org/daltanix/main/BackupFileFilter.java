package org.daltanix.main;

import java.io.File;
import java.io.FileFilter;

/**
 * Accepts the project backups that AutoSaveThread writes (".atpj" files).
 */
final class BackupFileFilter implements FileFilter {

	@Override
	public final boolean accept(File file) {
		return file.isFile() && file.getName().toLowerCase().endsWith(".atpj");
	}

}
