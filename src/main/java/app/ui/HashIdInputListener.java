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
		String arg = JOptionPane.showInputDialog(new StringBuilder().append("输入用于测试的HashID\n\n当前为：\n").append(ProjectState.getInstance().getSource().getHashId()).append("\n").append(ProjectState.getInstance().getSource().getSecondaryHashId()).toString());
		if (arg != null) {
			ProjectState.getInstance().getSource().setHashId(arg);
		}
	}
}
