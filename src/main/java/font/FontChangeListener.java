package font;

import java.awt.Font;

/**
 * Classes that also need to react to changes
 * in the {@link FontChooserToolBar} need to
 * register a listener for it, which will then
 * be notified when the state of the toolbar changes.
 *
 */
public interface FontChangeListener {

  /**
   * Called by the tool bar with the font that has been selected.
   */
  void applyFont(Font font);
}
