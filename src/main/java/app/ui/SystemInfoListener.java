/*
 * Gathers diagnostic text, made of the local UI id plus hardware details read through OSHI. It
 * copies the text to the clipboard, shows it in a message box and then disposes the debug dialog.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Map;
import java.util.Properties;

import javax.swing.JOptionPane;

import oshi.SystemInfo;
import oshi.hardware.ComputerSystem;
import oshi.hardware.HardwareAbstractionLayer;

import app.settings2.AppSettings;
import app.subtitle.AppUtils;

final class SystemInfoListener implements ActionListener {

	private DebugToolDialog owner;
	SystemInfoListener(DebugToolDialog owner) {	this.owner = owner;	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		
		// Each JVM system property is also written to standard error, one key=value line per
		// entry. None of it appears in the text shown.
		Properties props = System.getProperties();
		for (Map.Entry<Object, Object> entry : props.entrySet()) {
			System.err.println(entry);
		}
		
		StringBuilder sb = new StringBuilder();
		
		sb.append("Local OUID=" + AppSettings.getUiId());
		sb.append("\n-----\n");
		
		// Any exception while querying the hardware is caught and its message appended, so the
		// lines gathered so far still reach the clipboard and the message box.
		try {
			SystemInfo system = new SystemInfo();
			HardwareAbstractionLayer hardware = system.getHardware();
			ComputerSystem computer = hardware.getComputerSystem();
			sb.append("\nComputerSystem Serial: " + computer.getSerialNumber());
			sb.append("\nComputerFirmware Version: " + computer.getFirmware().getVersion());
			sb.append("\nComputer Model: " + computer.getModel());
			sb.append("\nManufacturer: " + computer.getManufacturer());
			sb.append("\nBaseboard Serial: " + computer.getBaseboard().getSerialNumber());
			sb.append("\nProcessorID: " + hardware.getProcessor().getProcessorIdentifier().getProcessorID());
			sb.append("\nProcessorModel: " + hardware.getProcessor().getProcessorIdentifier().getModel());
		} catch (Exception e2) {
			sb.append("\nError: " + e2.getMessage());				
		}
		
		// The clipboard copy contains this line too, because it is appended before copying.
		sb.append("\nCopied to clipboard.");
		
		
		AppUtils.copyToClipboard(sb.toString());
		
		JOptionPane.showMessageDialog(owner, sb.toString());	
		owner.dispose();				
	}
}
