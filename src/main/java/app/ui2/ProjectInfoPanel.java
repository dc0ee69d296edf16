/*
 * Builds a fixed-size info panel on a two-row GridBagLayout. The top row holds a project caption
 * and the project name. The bottom row holds a number caption, the number and a button. The name
 * and number labels start with placeholder text.
 */
package app.ui2;

import lang.Strings2;
import app.ui.ThemeColors;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

public final class ProjectInfoPanel extends JPanel {

	private JLabel projectNameLabel;
	private JLabel numberLabel;
	
	public ProjectInfoPanel() {
		setPreferredSize(new Dimension(300,70));
		setBorder(new EmptyBorder(10, 10, 10, 10));
		setBackground(ThemeColors.frostWhite30);
		
		GridBagLayout gridBagLayout_1 = new GridBagLayout();
		// Three columns plus a trailing MIN_VALUE weight entry. Only column 1 has weight, so it
		// takes the extra width and pushes the button column to the right.
		gridBagLayout_1.columnWidths = new int[]{0, 0, 0, 0};
		gridBagLayout_1.rowHeights = new int[]{0, 0, 0};
		gridBagLayout_1.columnWeights = new double[]{0.0, 1.0, 0.0, Double.MIN_VALUE};
		// Neither row has weight, so both keep their preferred height.
		gridBagLayout_1.rowWeights = new double[]{0.0, 0.0, Double.MIN_VALUE};
		setLayout(gridBagLayout_1);

		JLabel projectNameCaption = new JLabel(Strings2.projectCaption);
		// A 20-pixel right gap separates the caption from the name.
		projectNameCaption.setBorder(new EmptyBorder(0, 0, 0, 20));
		GridBagConstraints gridBagConstraints_1 = new GridBagConstraints();
		gridBagConstraints_1.anchor = GridBagConstraints.WEST;
		gridBagConstraints_1.insets = new Insets(0, 0, 5, 5);
		gridBagConstraints_1.gridx = 0;
		gridBagConstraints_1.gridy = 0;
		add(projectNameCaption, gridBagConstraints_1);
		this.projectNameLabel = new JLabel("ProjectName");
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		// The name spans columns 1 and 2, reaching into the button column, which is empty in the
		// top row.
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.insets = new Insets(0, 0, 5, 5);
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		add(projectNameLabel, gridBagConstraints);

		JLabel numberCaption = new JLabel(Strings2.numberCaption);
		GridBagConstraints gridBagConstraints_3 = new GridBagConstraints();
		gridBagConstraints_3.anchor = GridBagConstraints.WEST;
		// The bottom row drops the 5-pixel bottom inset that the top row uses.
		gridBagConstraints_3.insets = new Insets(0, 0, 0, 5);
		gridBagConstraints_3.gridx = 0;
		gridBagConstraints_3.gridy = 1;
		add(numberCaption, gridBagConstraints_3);
		this.numberLabel = new JLabel("Number");
		GridBagConstraints gridBagConstraints_2 = new GridBagConstraints();
		gridBagConstraints_2.insets = new Insets(0, 0, 0, 5);
		gridBagConstraints_2.anchor = GridBagConstraints.WEST;
		gridBagConstraints_2.gridx = 1;
		gridBagConstraints_2.gridy = 1;
		add(numberLabel, gridBagConstraints_2);
		
		JButton button = new JButton(Strings2.projectButtonText);
		// The button takes no keyboard focus and does not paint its own background over the
		// panel's colour.
		button.setFocusable(false);
		button.setOpaque(false);
		GridBagConstraints gbc_button = new GridBagConstraints();
		// Column 2 of the bottom row, to the right of the number; with the default anchor it sits
		// centred in its cell.
		gbc_button.gridx = 2;
		gbc_button.gridy = 1;
		add(button, gbc_button);
		
	}

}
