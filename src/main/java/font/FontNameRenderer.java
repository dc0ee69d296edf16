/*
 * Renders the toolbar's family and size combo entries and feeds the highlighted entry back to the
 * toolbar. Family names are drawn in their own face at the toolbar's selected size. A highlighted
 * entry goes to setFontIndex or setSizeIndex, which rebuilds the font when the index changed.
 */
package font;

import java.awt.Component;
import java.awt.Font;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JComponent;
import javax.swing.JList;

/**
 * Renders the entries of the font and size combo boxes
 * of a {@link FontChooserToolBar}.
 *
 */
public final class FontNameRenderer extends DefaultListCellRenderer {
  private final FontChooserToolBar toolBar;

  private final FontField mode;

  public FontNameRenderer(
      FontChooserToolBar jFontChooserToolBar, FontField _mode) {
    toolBar = jFontChooserToolBar;
    mode = _mode;
  }

  @Override
  public final Component getListCellRendererComponent(
      JList _list, Object value, int index, boolean isSelected,
      boolean hasFocus) {
    JComponent component =
      (JComponent) super.getListCellRendererComponent(
          _list, value, index, isSelected, hasFocus);

    if (mode.equals(FontField.font)) {
      String font = (String) value;
      Font renderFont = new Font(font, Font.PLAIN, toolBar.getSelectedSize());
      component.setFont(renderFont);
    }
    // Index -1 is the combo's closed display area, not a popup row, so it is not reported.
    if (isSelected && index != -1) {
      if (mode.equals(FontField.font)) {
        toolBar.setFontIndex(index);
      } else if (mode.equals(FontField.size)) {
        toolBar.setSizeIndex(index);
      }
    }
    return component;
  }

}
