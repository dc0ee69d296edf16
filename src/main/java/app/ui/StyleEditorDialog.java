package app.ui;

import java.awt.BorderLayout;

import javax.swing.JDialog;

import org.daltanix.main.DaltaNix;
import org.daltanix.main.SaveProjectThread;

import app.ass.AssStyle;
import app.icons.AppIcons;
import app.subtitle.AppUtils;
import app.tracks.CommandHistory;
import app.tracks.ProjectSnapshot;

/**
 * Edits one ASS style in a StylePanel2. The panel changes the style in place;
 * on close the change goes into the undo history and the project is saved.
 */
@SuppressWarnings("serial")
public final class StyleEditorDialog extends JDialog {

	private final ProjectSnapshot snapshot = new ProjectSnapshot();
	final StylePanel2 stylePanel = new StylePanel2();

	public StyleEditorDialog(AssStyle style) {
		setIconImage(AppIcons.icon32);
		setTitle(style.getName());
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(stylePanel, BorderLayout.CENTER);
		stylePanel.setStyle(style);
		pack();
		AppUtils.positionRelativeTo(this, DaltaNix.mainFrame, 10);
	}

	// on close the edit goes into the undo history and the project is saved
	@Override
	public void dispose() {
		if (isDisplayable()) {
			snapshot.captureState();
			CommandHistory.execute(snapshot);
			new SaveProjectThread(false, null).start();
		}
		super.dispose();
	}
}
