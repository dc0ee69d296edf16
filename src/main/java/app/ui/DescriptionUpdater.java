/*
 * Shows the owner's single text in the preview label, centred inside HTML, or empties the label
 * when the text is blank. A blank text leaves the label's font unchanged.
 */
package app.ui;

import app.settings2.AppSettings;
import app.subtitle.StringUtils2;
import font.FontRegistry;

final class DescriptionUpdater implements Runnable {

    private DescriptionPanel owner;

    DescriptionUpdater(DescriptionPanel owner) {
        this.owner = owner;
    }

    public final void run() {
        if (StringUtils2.isBlank(owner.text)) {
            owner.label.setText("");
        } else {
            // Strips ASS override tags such as {\b1} when tags are hidden in the preview
            if (AppSettings.getInstance().getPreviewNoTag()) {
                // The lazy .+? stops at the first closing brace, so "{\b1}Hi{\b0}" becomes Hi and
                // the text between tags is kept.
                owner.label.setText("<html><center>" + owner.text.replaceAll("\\{\\\\.+?\\}", "") + "</center></html>");
            } else {
                owner.label.setText("<html><center>" + owner.text + "</center></html>");
            }
            owner.label.setFont(FontRegistry.font18);
        }
    }
}
