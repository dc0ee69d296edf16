package font;

/**
 * Which combo box of the {@link FontChooserToolBar}
 * a renderer serves.
 *
 */
public enum FontField {
  /**
   * font makes entries render in their own face. Both values make the highlighted row update the
   * toolbar's index.
   */
  font, size;
}
