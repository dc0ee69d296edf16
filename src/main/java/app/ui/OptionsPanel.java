/*
 * Builds a vertical list of seven GroupPanel sections, numbered 1 to 7 in order, with titles from
 * Messages. The sections are spaced 15 pixels apart inside a 10-pixel margin. Every section's
 * select button joins one ButtonGroup, so at most one is selected at a time, and the first section
 * starts selected. The last two sections keep their select buttons hidden.
 */
package app.ui;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

import org.jdesktop.swingx.VerticalLayout;

import lang.Messages;
import app.ui2.GroupPanel;

public final class OptionsPanel extends JPanel {
	/**
	 * Holds every section's select button, so that selecting one deselects the others.
	 */
	private final ButtonGroup buttonGroup = new ButtonGroup();

	/**
	 * 设置窗口
	 */
	public OptionsPanel() {
		setBorder(new EmptyBorder(10, 10, 10, 10));
		setBackground(ThemeColors.panelBackground);
		setLayout(new VerticalLayout(15));
		GroupPanel generalGroup = new GroupPanel();
		generalGroup.setGroup(1);
		generalGroup.setTitle(Messages.generalTitle);
		buttonGroup.add(generalGroup.getSelectButton());
		add(generalGroup);
		GroupPanel appearanceGroup = new GroupPanel();
		appearanceGroup.setGroup(2);
		appearanceGroup.setTitle(Messages.appearanceTitle);
		buttonGroup.add(appearanceGroup.getSelectButton());
		add(appearanceGroup);
		GroupPanel editGroup = new GroupPanel();
		editGroup.setGroup(3);
		editGroup.setTitle(Messages.editTitle);
		buttonGroup.add(editGroup.getSelectButton());
		add(editGroup);
		GroupPanel playerGroup = new GroupPanel();
		playerGroup.setGroup(4);
		playerGroup.setTitle(Messages.playerTitle);
		buttonGroup.add(playerGroup.getSelectButton());
		add(playerGroup);
		GroupPanel fileGroup = new GroupPanel();
		fileGroup.setGroup(5);
		fileGroup.setTitle(Messages.fileTitle);
		buttonGroup.add(fileGroup.getSelectButton());
		add(fileGroup);
		GroupPanel updateGroup = new GroupPanel();
		updateGroup.setGroup(6);
		updateGroup.setTitle(Messages.updateTitle);
		// A hidden button still belongs to the group. It cannot be clicked, yet selecting it from
		// code would still deselect the visible choice.
		updateGroup.getSelectButton().setVisible(false);
		buttonGroup.add(updateGroup.getSelectButton());
		add(updateGroup);
		GroupPanel aboutGroup = new GroupPanel();
		aboutGroup.setGroup(7);
		aboutGroup.setTitle(Messages.aboutTitle);
		aboutGroup.getSelectButton().setVisible(false);
		buttonGroup.add(aboutGroup.getSelectButton());
		add(aboutGroup);
		// This is done after all buttons have joined the group, so the group keeps it as the only
		// selection.
		generalGroup.getSelectButton().setSelected(true);
	}
}
