/*
 * Debug action that closes its dialog, then prompts for a test hash while showing the source's
 * current hash and its computeLegacyHash result, and sets the entered value on the source.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

import org.daltanix.main.ProjectState;

final class HashIdInputListener implements ActionListener {
	private DebugToolDialog frame;

	HashIdInputListener(DebugToolDialog frame) {
		this.frame = frame;
	}

	@Override
	public final void actionPerformed(ActionEvent event) {
		this.frame.dispose();
		String arg = JOptionPane.showInputDialog(new StringBuilder().append("输入用于测试的HashID\n\n当前为：\n").append(ProjectState.getInstance().getSource().getHash()).append("\n").append(ProjectState.getInstance().getSource().computeLegacyHash()).toString());
		// Cancel gives null and leaves the hash unchanged.
		if (arg != null) {
			ProjectState.getInstance().getSource().setHash(arg);
		}
	}
}
