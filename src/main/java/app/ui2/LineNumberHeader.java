/*
 * Paints one label per line of a JTextArea, at the y position the text area reports for each
 * line's start. Subclasses change the label text through labelFor and choose the highlighted lines
 * through isMarked. TextFollower listens to the document and the caret. Text changes revalidate,
 * because the preferred width depends on the line count; caret moves only repaint, which moves the
 * highlight.
 */
package app.ui2;

import font.FontRegistry;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;

import javax.swing.JComponent;
import javax.swing.JTextArea;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.Element;

/**
 * The row header of a scrolled text area: the number of each line, the caret's line in the line colour.
 * It follows the text and the caret.
 */
public class LineNumberHeader extends JComponent {

	protected final JTextArea textArea;
	private Color lineColor = Color.WHITE;

	public LineNumberHeader(JTextArea textArea) {
		this.textArea = textArea;
		setOpaque(true);
		setFont(FontRegistry.font12);
		TextFollower follower = new TextFollower();
		textArea.getDocument().addDocumentListener(follower);
		textArea.addCaretListener(follower);
	}

	/** The colour of the caret line's number. */
	public final void setLineColor(Color color) {
		this.lineColor = color;
		repaint();
	}

	/** The text shown beside line {@code line} (0-based) running from {@code start} to {@code end}. */
	protected String labelFor(int line, int start, int end) {
		return String.valueOf(line + 1);
	}

	/** Whether that line's label is drawn in the line colour. */
	protected boolean isMarked(int line, int start, int end, int caretLine) {
		return line == caretLine;
	}

	@Override
	public Dimension getPreferredSize() {
		FontMetrics fm = getFontMetrics(getFont());
		int lines = textArea.getLineCount();
		// The width holds at least three digits; 1000 lines need four. The 12 px is padding.
		int digits = Math.max(3, String.valueOf(lines).length());
		// Uses the text area's height, so every line's label has room.
		return new Dimension(fm.charWidth('0') * digits + 12, textArea.getPreferredSize().height);
	}

	@Override
	protected void paintComponent(Graphics g) {
		Graphics2D g2 = (Graphics2D) g;
		g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		Rectangle clip = g.getClipBounds();
		g2.setColor(getBackground());
		g2.fillRect(clip.x, clip.y, clip.width, clip.height);
		g2.setFont(getFont());
		FontMetrics fm = g2.getFontMetrics();
		Element root = textArea.getDocument().getDefaultRootElement();
		// Index of the line element that holds the caret, passed to isMarked.
		int caretLine = root.getElementIndex(textArea.getCaretPosition());
		for (int line = 0; line < root.getElementCount(); line++) {
			Element el = root.getElement(line);
			Rectangle r;
			// Pixel rectangle of the line's first character; a line whose offset cannot be located
			// is skipped.
			try {
				r = textArea.modelToView(el.getStartOffset());
			} catch (BadLocationException e) {
				continue;
			}
			// The rectangle is null while the text area has no layout yet. Lines that end above
			// the clip are skipped.
			if (r == null || r.y + r.height < clip.y) {
				continue;
			}
			// Lines go down the view in order, so once one starts below the clip, no later line
			// can show.
			if (r.y > clip.y + clip.height) {
				break;
			}
			// The end offset counts the line break, hence the minus one. For "abc\n" at offset 0
			// the end offset is 4, so end is 3 and end - start is 3.
			int end = el.getEndOffset() - 1;
			String label = labelFor(line, el.getStartOffset(), end);
			g2.setColor(isMarked(line, el.getStartOffset(), end, caretLine) ? lineColor : getForeground());
			// Centres the text vertically in the line's rectangle.
			int baseline = r.y + (r.height + fm.getAscent() - fm.getDescent()) / 2;
			// Right-aligned with a 6 px margin.
			g2.drawString(label, getWidth() - 6 - fm.stringWidth(label), baseline);
		}
	}

	private final class TextFollower implements DocumentListener, CaretListener {
		private void changed() {
			revalidate();
			repaint();
		}

		@Override
		public void insertUpdate(DocumentEvent e) {
			changed();
		}

		@Override
		public void removeUpdate(DocumentEvent e) {
			changed();
		}

		@Override
		public void changedUpdate(DocumentEvent e) {
			changed();
		}

		@Override
		public void caretUpdate(CaretEvent e) {
			repaint();
		}
	}
}
