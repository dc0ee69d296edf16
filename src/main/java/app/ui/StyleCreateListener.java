/*
 * Prompts for a new style name and adds an AssStyle under it unless that name already exists,
 * recording the change in CommandHistory as a ProjectSnapshot.
 */
package app.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JOptionPane;

import app.ass.AssStyle;
import app.ass.AssStyleManager;
import app.tracks.CommandHistory;
import app.tracks.ProjectSnapshot;
import lang.Strings2;

final class StyleCreateListener extends MouseAdapter {
	private StylePanel stylePanel;

	StyleCreateListener(StylePanel stylePanel) {
		this.stylePanel = stylePanel;
	}

	@Override
	public final void mouseClicked(MouseEvent event) {
		StylePanel panel = this.stylePanel;
		String name;
		// Cancel returns null, and a name that is blank once commas are removed is ignored;
		// otherwise commas are stripped and spaces trimmed, so " My,Title " becomes "MyTitle".
		if ((name = JOptionPane.showInputDialog(panel, Strings2.styleNamePrompt, "StyleName")) != null
				&& !name.replace(",", "").trim().equals("")) {
			name = name.replace(",", "").trim();
			if (AssStyleManager.getInstance().findStyle(name) != null) {
				// Message type -1 is JOptionPane.PLAIN_MESSAGE.
				JOptionPane.showMessageDialog(panel, Strings2.styleNameTaken, Strings2.newStyleTitle, -1);
			} else {
				// The snapshot is made before addStyle and captures state after it, then goes to
				// CommandHistory.
				ProjectSnapshot snapshot = new ProjectSnapshot();
				AssStyleManager.getInstance().addStyle(new AssStyle(name));
				snapshot.captureState();
				CommandHistory.execute(snapshot);
			}
		}

	}
}
