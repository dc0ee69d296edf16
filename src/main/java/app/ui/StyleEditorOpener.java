/*
 * Run later by openEditor, it looks up the style named by selectedStyle at run time and opens a
 * StyleEditorDialog for it.
 */
package app.ui;

import app.ass.AssStyleManager;

final class StyleEditorOpener implements Runnable {
	private StylePanel stylePanel;

	StyleEditorOpener(StylePanel stylePanel) {
		this.stylePanel = stylePanel;
	}

	@Override
	public final void run() {
		StyleEditorDialog editor;
		(editor = new StyleEditorDialog(
				AssStyleManager.getInstance().findStyle(this.stylePanel.selectedStyle)))
						.setVisible(true);
	}
}
