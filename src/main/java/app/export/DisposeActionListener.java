/*
 * Disposes the owning encode settings dialog when its action fires, with no other side effect.
 */
package app.export;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class DisposeActionListener implements ActionListener {

   private EncodeSettingsDialog owner;

   DisposeActionListener(final EncodeSettingsDialog dialog) {
      owner = dialog;
   }


   @Override
   public final void actionPerformed(final ActionEvent event) {
      owner.dispose();
   }

}
