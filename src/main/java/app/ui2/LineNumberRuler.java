package app.ui2;

import app.settings2.SettingsStore;

import java.awt.Color;

import javax.swing.JTextArea;

/**
 * A line number header that can show, instead of the numbers, the length of each line;
 * then the lines longer than the line length limit (SettingsStore min size) stand out in the accent colour.
 */
public final class LineNumberRuler extends LineNumberHeader {

	private RulerMode mode = RulerMode.LINE_NUM;

	public LineNumberRuler(JTextArea textArea) {
		super(textArea);
	}

	/** Same as {@link #setLineColor(Color)}. */
	public final void setAccentColor(Color color) {
		setLineColor(color);
	}

	public final void setMode(RulerMode mode) {
		this.mode = mode;
		revalidate();
		repaint();
	}

	@Override
	protected final String labelFor(int line, int start, int end) {
		return mode == RulerMode.LINE_LENGTH ? String.valueOf(end - start) : super.labelFor(line, start, end);
	}

	@Override
	protected final boolean isMarked(int line, int start, int end, int caretLine) {
		if (mode == RulerMode.LINE_LENGTH) {
			return end - start > SettingsStore.getInstance().getMinSize();
		}
		return super.isMarked(line, start, end, caretLine);
	}
}
