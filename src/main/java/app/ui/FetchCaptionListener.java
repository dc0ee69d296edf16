/*
 * Passes the caption dialog's current text area contents, unchanged, to the subtitle exporter's
 * SRT import when the import button is pressed.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import util.SubtitleExporter;

final class FetchCaptionListener implements ActionListener {
	private CaptionDialog owner;
	FetchCaptionListener(CaptionDialog owner) {	this.owner = owner;	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		SubtitleExporter.importSrtText(owner.textArea.getText());						
	}
}
