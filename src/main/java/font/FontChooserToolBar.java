/*
 * Lets the user pick a font family, size and bold/italic style, and passes each resulting Font to
 * the registered FontChangeListener. Item changes on the combos or check boxes lead to
 * applySelection. So do the combo renderers, which report the highlighted popup entry through
 * setFontIndex and setSizeIndex. applySelection builds the Font from the stored indices and the
 * check box states. setCurrentFont loads an existing font into the controls with the updating flag
 * raised, so loading notifies nobody.
 */
package font;

import lang.Messages;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToolBar;

public final class FontChooserToolBar extends JToolBar implements ItemListener {
  private final JComboBox fontCombo;

  private final JComboBox sizeCombo;

  private final JCheckBox boldCheck;

  private final JCheckBox italicCheck;

  private final List listeners = new ArrayList();

  /**
   * Index 5 holds 12, the size selected at start, which matches sizeIndex.
   */
  private final Integer[] sizes = {7, 8, 9, 10, 11, 12, 14, 18, 20, 22, 24, 36};

  /**
   * Stays -1 until a family is selected or reported by the renderer.
   */
  private int fontIndex = -1;

  private int sizeIndex = 5;

  /**
   * Raised by setCurrentFont so the item events fired by its own selection calls do not rebuild
   * and broadcast a font.
   */
  private boolean updating = false;

  public FontChooserToolBar() {

    GraphicsEnvironment env = GraphicsEnvironment.getLocalGraphicsEnvironment();
    String[] fonts = env.getAvailableFontFamilyNames();

    JPanel panel = new JPanel();

    fontCombo = new JComboBox(fonts);
    // In family mode the renderer draws each name in its own face.
    fontCombo.setRenderer(new FontNameRenderer(this, FontField.font));
    fontCombo.addItemListener(this);
    panel.add(new JLabel(Messages.fontLabel + ": "));
    panel.add(fontCombo);

    sizeCombo = new JComboBox(sizes);
    sizeCombo.setRenderer(new FontNameRenderer(this, FontField.size));
    // Selected before the listener is attached, so the initial selection sends no notification.
    sizeCombo.setSelectedIndex(5);
    sizeCombo.addItemListener(this);
    panel.add(new JLabel(Messages.sizeLabel + ": "));
    panel.add(sizeCombo);

    boldCheck = new JCheckBox(Messages.boldLabel);
    boldCheck.addItemListener(this);
    panel.add(boldCheck);

    italicCheck = new JCheckBox(Messages.italicLabel);
    italicCheck.addItemListener(this);
    panel.add(italicCheck);

    add(panel, BorderLayout.CENTER);

    setVisible(true);

  }

  public final void setFontIndex(int _index) {
    // Only a changed index triggers a rebuild, so repeated renderer calls for the same highlighted
    // entry do not notify again.
    if (fontIndex != _index) {
      fontIndex = _index;
      applySelection();
    }
  }

  public final void setSizeIndex(int _index) {
    if (sizeIndex != _index) {
      sizeIndex = _index;
      applySelection();
    }
  }

  public final void setCurrentFont(Font font) {
    updating = true;
    fontCombo.setSelectedItem(font.getName());
    fontCombo.setFont(font);
    System.out.println("JFontChooserToolBar.setCurrentSelectedFont()");
    // The indices are read back from the combos, so they reflect whatever the combos actually
    // selected.
    fontIndex = fontCombo.getSelectedIndex();
    sizeCombo.setSelectedItem(font.getSize());
    sizeIndex = sizeCombo.getSelectedIndex();
    boldCheck.setSelected(font.isBold());
    italicCheck.setSelected(font.isItalic());
    updating = false;
  }

  public final int getSelectedSize() {
    // Relies on the size combo holding the Integer items from sizes.
    return ((Integer) sizeCombo.getSelectedItem()).intValue();
  }

  /**
   * Replaces rather than adds: only the most recently given listener is notified.
   */
  public final void addFontListener(FontChangeListener _listener) {
    listeners.clear();
    listeners.add(_listener);
  }

  private void notifyListeners(Font newFont) {
    Iterator it = listeners.iterator();
    while (it.hasNext()) {
      FontChangeListener listener = (FontChangeListener) it.next();
      listener.applyFont(newFont);
    }
  }

  private void applySelection() {
    if (updating) {
      return;
    }
    // Reads items by the stored indices, not the current selection, so a highlighted popup entry
    // reported by the renderer can be previewed before it is chosen.
    String fontName = (String) fontCombo.getItemAt(fontIndex);
    int fontSize = ((Integer) sizeCombo.getItemAt(sizeIndex)).intValue();
    // When both boxes are ticked, the style is Font.BOLD | Font.ITALIC, that is 1 | 2 = 3.
    int style = Font.PLAIN;
    if (boldCheck.isSelected() && italicCheck.isSelected()) {
      style = Font.BOLD|Font.ITALIC;
    } else if (boldCheck.isSelected()) {
      style = Font.BOLD;
    } else if (italicCheck.isSelected()) {
      style = Font.ITALIC;
    }
    Font newFont = new Font(fontName, style, fontSize);
    notifyListeners(newFont);
  }

  @Override
  public final void itemStateChanged(ItemEvent event) {
    // Refreshes both indices from the real selections and discards any highlight the renderer
    // reported. A combo selection change delivers both a deselect and a select event, so this can
    // run twice for one change.
    fontIndex = fontCombo.getSelectedIndex();
    sizeIndex = sizeCombo.getSelectedIndex();
    applySelection();
    fontCombo.revalidate();
    sizeCombo.revalidate();
  }
}
