/*
 * Looks up the graphics cards through OSHI on a separate thread, so the export dialog does not
 * wait for the hardware query. The thread writes only to that dialog's button panel. Any
 * Throwable, such as one from a null vendor string, is swallowed and leaves the panel unchanged.
 */
package app.export;

import javax.swing.JLabel;

import app.ui.ThemeColors;
import oshi.SystemInfo;
import oshi.hardware.GraphicsCard;
import oshi.hardware.HardwareAbstractionLayer;
import oshi.util.FormatUtil;

final class GpuInfoThread extends Thread {
    GpuInfoThread(ExportSettingsDialog dialog) {
        this.dialog = dialog;
    }

    private ExportSettingsDialog dialog;

    // Shows the first NVIDIA card's name and memory in the dialog's button panel.
    @Override
    public final void run() {
        SystemInfo si;
        HardwareAbstractionLayer hal;
        GraphicsCard[] gcard;
        try {
            si = new SystemInfo();
            hal = si.getHardware();
            gcard = hal.getGraphicsCards().toArray(new GraphicsCard[0]);
            for (GraphicsCard gcards : gcard) {
                // The vendor is lowercased, so NVIDIA, Nvidia and nvidia all match; the break
                // stops at the first match.
                if (gcards.getVendor().toLowerCase().contains("nvidia")) {
                    JLabel cardLabel = new JLabel(gcards.getName() + " [" + FormatUtil.formatBytes(gcards.getVRam()) + "]");
                    cardLabel.setForeground(ThemeColors.mediumGray);
                    // Index 0 puts the label in front of the panel's existing buttons, and
                    // revalidate makes the panel lay out again after the add.
                    dialog.buttonPanel.add(cardLabel, 0);
                    dialog.buttonPanel.revalidate();
                    break;

                }
            }
        } catch (Throwable ignored) {
        }
    }


}
