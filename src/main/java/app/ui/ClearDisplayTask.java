/*
 * Resets the description panel's preview: it shows the empty preview text in FontRegistry.font18
 * and drops every collected timeline block.
 */
package app.ui;

import font.FontRegistry;
import lang.Strings2;

final class ClearDisplayTask implements Runnable {

    private DescriptionPanel owner;

    ClearDisplayTask(DescriptionPanel owner) {
        this.owner = owner;
    }

    public final void run() {
        owner.label.setText(Strings2.emptyPreviewText);
        owner.label.setFont(FontRegistry.font18);
        owner.blocks.clear();
    }
}
