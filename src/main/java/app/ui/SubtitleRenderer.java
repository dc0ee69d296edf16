/*
 * Builds the preview label's HTML from all of the owner's timeline blocks. It first sorts them in
 * place with the owner's comparator, then puts the HTML text of each non-blank block in its own
 * centred element.
 */
package app.ui;

import java.util.Collections;

import app.settings2.AppSettings;
import app.subtitle.StringUtils2;
import font.FontRegistry;

final class SubtitleRenderer implements Runnable {
    private DescriptionPanel owner;
    SubtitleRenderer(DescriptionPanel owner) {
        this.owner = owner;
    }

    public final void run() {
        int size = 0;
        StringBuilder formatted = new StringBuilder("<html>");
        Collections.sort(owner.blocks, owner.comparator);
        for (int i = 0; i < owner.blocks.size(); i++) {
            String next = ((TimelineBlock) owner.blocks.get(i)).getText(true, "HTML");
            if (AppSettings.getInstance().getPreviewNoTag()) next = next.replaceAll("\\{\\\\.+?\\}", "");
            if (!StringUtils2.isBlank(next)) {
                formatted.append("<center>").append(next).append("</center>");
                size++;
            }
        } formatted.append("</html>");
        // Shrinks the font as more lines are shown at once
        if (size <= 1) {
            owner.label.setFont(FontRegistry.font18);
        } else {
            // Only non-blank blocks are counted in size. With 3 shown the font is 18/3+3 = 9
            // points, and with 2 it is 12.
            owner.label.setFont(FontRegistry.font18.deriveFont(18f/size + 3));
        }
        owner.label.setText(formatted.toString());
    }
}
