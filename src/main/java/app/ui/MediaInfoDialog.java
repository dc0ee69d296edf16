/*
 * Builds its panels from the probe JSON of ProjectState's source. The first panel holds the
 * primitive fields of the "format" object. Each element of "streams" gets its own panel, titled
 * "#index type codec". fill runs in the constructor and again on every setAdvanced call.
 * setBatchMode only switches modality and does not rebuild the panels. Without a source or a
 * probe, the dialog shows a single label.
 */
package app.ui;

import lang.Strings2;
import java.awt.BorderLayout;
import java.util.Map;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.EmptyBorder;

import org.daltanix.main.DaltaNix;
import org.daltanix.main.MediaFile;
import org.daltanix.main.ProjectState;
import org.jdesktop.swingx.VerticalLayout;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import app.icons.AppIcons;
import app.subtitle.AppUtils;

/**
 * Media information of the project's source: one panel for the file and one for each stream, from its probe.
 * In advanced mode each stream panel offers to extract that stream; in batch mode the dialog stays open beside the work.
 */
public final class MediaInfoDialog extends JDialog {

	private JPanel listPanel = new JPanel(new VerticalLayout(8));
	private boolean batchMode = false;
	private boolean advanced = false;

	public MediaInfoDialog() {
		setIconImage(AppIcons.icon32);
		setTitle(Strings2.mediaInfoTitle);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		setModal(true);
		setBounds(100, 100, 520, 560);
		listPanel.setBorder(new EmptyBorder(10, 10, 10, 10));
		getContentPane().add(new JScrollPane(listPanel), BorderLayout.CENTER);
		fill();
		AppUtils.positionRelativeTo(this, DaltaNix.mainFrame, 1);
	}

	public final void setBatchMode(boolean batchMode) {
		this.batchMode = batchMode;
		// Switching modality on a visible dialog may only take effect after it is hidden and shown
		// again, so this belongs before setVisible.
		setModal(!batchMode);
	}

	public final void setAdvanced(boolean advanced) {
		this.advanced = advanced;
		fill();
	}

	private void fill() {
		// Removes the previous panels, so a second fill replaces the content instead of adding to
		// it.
		listPanel.removeAll();
		MediaFile source = ProjectState.getInstance().getSource();
		if (source == null || source.getProbe() == null) {
			listPanel.add(new JLabel(Strings2.noMediaOpenText));
			// The early return skips revalidate, and the panel then holds only this label.
			return;
		}
		JsonObject probe = source.getProbe();
		InfoPanel2 filePanel = new InfoPanel2();
		filePanel.setFile(source.getFile());
		filePanel.setInfoText(source.getDisplayName());
		filePanel.clearRows();
		if (probe.has("format")) putAll(filePanel, probe.getAsJsonObject("format"));
		listPanel.add(filePanel);
		if (probe.has("streams")) {
			for (JsonElement element : probe.getAsJsonArray("streams")) {
				JsonObject stream = element.getAsJsonObject();
				// A stream without "index" is shown as "0". A stream without codec fields gets
				// empty strings, so its title reads "#0" followed by blanks.
				String index = stream.has("index") ? stream.get("index").getAsString() : "0";
				String codec = stream.has("codec_name") ? stream.get("codec_name").getAsString() : "";
				InfoPanel2 streamPanel = new InfoPanel2();
				streamPanel.setFile(source.getFile());
				streamPanel.setInfoText("#" + index + " " + (stream.has("codec_type") ? stream.get("codec_type").getAsString() : "") + " " + codec);
				streamPanel.clearRows();
				putAll(streamPanel, stream);
				// Only in advanced mode does a stream panel get the action, which receives the
				// same index and codec strings shown in the title.
				if (advanced) {
					streamPanel.showAction(index, codec);
				}
				listPanel.add(streamPanel);
			}
		}
		// Needed when fill runs again after the dialog was laid out, as it does through
		// setAdvanced, so the new panels are sized and drawn.
		listPanel.revalidate();
	}

	private static void putAll(InfoPanel2 panel, JsonObject object) {
		for (Map.Entry<String, JsonElement> entry : object.entrySet()) {
			// Nested objects, arrays and JSON nulls are not primitives, so they are skipped; only
			// plain values become rows.
			if (entry.getValue().isJsonPrimitive()) {
				panel.putRow(entry.getKey(), entry.getValue().getAsString());
			}
		}
	}
}
