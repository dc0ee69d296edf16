/*
 * Clicking the help label opens an online documentation page, passing the client's language as a
 * query parameter.
 */
package app.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import lang.ButtonStrings;
import app.subtitle.AppUtils;

final class HelpLinkListener extends MouseAdapter {
   HelpLinkListener(FindReplaceDialog dialog) {}

   public final void mouseClicked(MouseEvent e) {
      AppUtils.openUrl("http://docs.example/zh/content-panel-and-text-processing.html?client-lang=" + ButtonStrings.clientLanguage);
   }
}
