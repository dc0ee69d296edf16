package app.timecode.importer;

import lang.Strings2;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.text.BadLocationException;

/** Shows the caret's line and character index in the source, to help fill in the character positions. */
final class SourceCaretListener implements CaretListener {

	private TimecodeImportFrame frame;

	SourceCaretListener(TimecodeImportFrame frame) {
		this.frame = frame;
	}

	@Override
	public final void caretUpdate(CaretEvent e) {
		try {
			int line = frame.sourceArea.getLineOfOffset(e.getDot());
			int column = e.getDot() - frame.sourceArea.getLineStartOffset(line);
			frame.statusLabel.setText(String.format(Strings2.caretPositionFormat, line + 1, column));
		} catch (BadLocationException x) {
			frame.statusLabel.setText(" ");
		}
	}
}
