/*
 * A File whose list text is its bare name, indented by two spaces.
 */
package app.ui;

import java.io.File;

final class HistoryFile extends File {
	public HistoryFile(String pathname) {
		super(pathname);
	}

	@Override
	public final String toString() {
		return "  " + this.getName();
	}
}
