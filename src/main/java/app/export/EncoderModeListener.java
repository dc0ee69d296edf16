/*
 * Attached only to the CRF radio, which shares a button group with the ABR radio. Picking either
 * radio therefore fires this listener through the CRF button's select or deselect event. It then
 * reconfigures the one shared slider and refreshes its hint.
 */
package app.export;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Switches the quality slider between CRF and ABR mode.
 */
final class EncoderModeListener implements ItemListener {

   private ExportSettingsDialog owner;

   EncoderModeListener(final ExportSettingsDialog dialog) {
      owner = dialog;
   }


   @Override
   public final void itemStateChanged(final ItemEvent event) {
      System.out.println("h264-mode-changed");

      if (owner.crfRadio.isSelected()) {
    	  owner.crfSlider.setTitle("CRF");
    	  owner.crfSlider.setFractional(true);
    	  owner.crfSlider.setMinValue(1);
          owner.crfSlider.setUpperBound(51);
          owner.crfSlider.setMaxValue(33);
          // Restores the last CRF value confirmed with OK, a float because this mode is
          // fractional.
          owner.crfSlider.setValue(ExportSettingsDialog.crfValue);
      } else {
    	  owner.crfSlider.setTitle("ABR");
    	  owner.crfSlider.setFractional(false);
    	  owner.crfSlider.setMinValue(56);
          owner.crfSlider.setUpperBound(1000000);
          owner.crfSlider.setMaxValue(20000);
          // Restores the last ABR value confirmed with OK, a whole number because this mode is not
          // fractional.
          owner.crfSlider.setValue(ExportSettingsDialog.abrValue);
      }

      owner.updateLabel();
   }

}
