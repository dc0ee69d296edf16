/*
 * Passes each font name received through the callback straight into the current style's font name.
 */
package app.ui;

import org.daltanix.views.ui.TextCallback;

final class TextCallbackForwarder implements TextCallback {
    private StylePanel2 owner;
    TextCallbackForwarder(StylePanel2 owner) {
        this.owner = owner;
    }
    @Override
    public final void accept(String text) {
        owner.getStyle().setFontName(text);
    }
}
