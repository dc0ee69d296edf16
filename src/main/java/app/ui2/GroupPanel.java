/*
 * One row of the group list. It holds a radio button that makes this group the default, a title, a
 * combo that chooses the group's style profile, and icon buttons to toggle visibility, select the
 * group's items and reset its track. The helper listeners each hold this panel and read its
 * package-visible fields and groupIndex. The panel observes GroupStore and keeps its widgets in
 * step through three messages: a name change, a visibility change and a default-group change.
 * groupIndex stays 1 until setGroup is called.
 */
package app.ui2;

import app.ass.AssStyleManager;
import app.timecode.GroupStore;
import app.ui.ThemeColors;
import lang.Messages;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.util.Observable;
import java.util.Observer;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.border.MatteBorder;

/**
 * Group management panel.
 */
public final class GroupPanel extends JPanel implements Observer {

	JRadioButton selectButton;
	/**
	 * The group this row stands for; every listener and every store lookup uses it.
	 */
	int groupIndex = 1;
	private JPanel iconPanel;
	JLabel titleLabel;
	JComboBox profileCombo;
	HoverPanel lockButton;

	public GroupPanel() {
		super();
		setBackground(ThemeColors.panelBackground);
		setOpaque(false);
		setPreferredSize(new Dimension(400, 52));
		setLayout(new BorderLayout(0, 0));

		selectButton = new JRadioButton(Messages.groupSelectText);
		selectButton.setToolTipText(Messages.groupSelectTooltip);
		selectButton.setFocusable(false);
		selectButton.setOpaque(false);
		selectButton.setForeground(ThemeColors.surfaceDark);
		selectButton.addItemListener(new SelectItemListener(this));
		add(selectButton, BorderLayout.WEST);

		JPanel panel = new JPanel();
		panel.setBorder(new EmptyBorder(0, 5, 2, 0));
		panel.setOpaque(false);
		panel.setBackground(ThemeColors.panelBackground);
		panel.setLayout(new BorderLayout(0, 0));
		add(panel, BorderLayout.NORTH);

		titleLabel = new JLabel("GroupX");
		panel.add(titleLabel, BorderLayout.WEST);

		JLabel lblNewLabel = new JLabel(
				"\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026"); //$NON-NLS-1$
		lblNewLabel.setForeground(ThemeColors.surfaceDark);
		lblNewLabel.setHorizontalAlignment(SwingConstants.CENTER);
		panel.add(lblNewLabel, BorderLayout.CENTER);

		profileCombo = new JComboBox();
		profileCombo.addPopupMenuListener(new ComboRefreshListener(this));
		profileCombo.setFocusable(false);
		profileCombo.setPreferredSize(new Dimension(200, 27));
		// Placeholder model, kept until setGroup or a popup reload swaps in the style manager's
		// names.
		profileCombo.setModel(new DefaultComboBoxModel(new String[] { "Default" }));
		profileCombo.addItemListener(new ProfileSelectListener(this));
		panel.add(profileCombo, BorderLayout.EAST);

		iconPanel = new JPanel();
		iconPanel.setBackground(ThemeColors.panelBackground);
		iconPanel.setBorder(null);
		iconPanel.setOpaque(false);
		iconPanel.setLayout(new GridLayout(0, 3, 5, 0));
		add(iconPanel, BorderLayout.EAST);

		// The lock button's hovered flag stands for the group being visible. It starts true here,
		// and update and LockClickListener switch it along with the icon text. The button starts
		// hidden but is still kept in step.
		lockButton = new HoverPanel("\uf06e", true); //$NON-NLS-1$
		lockButton.setOpaque(false);
		lockButton.disableHoverAnimation(false);
		lockButton.setPreferredSize(new Dimension(35, 22));
		lockButton.setToolTipText(Messages.groupButtonTooltip);
		lockButton.setHovered(true);
		lockButton.addMouseListener(new LockClickListener(this));
		iconPanel.add(lockButton);
		lockButton.setVisible(false);

		HoverPanel showCountButton = new HoverPanel("\uf247", true);
		showCountButton.setOpaque(false);
		showCountButton.disableHoverAnimation(false);
		showCountButton.setPreferredSize(new Dimension(35, 22));
		showCountButton.setToolTipText(Messages.groupButtonTooltip);
		showCountButton.addMouseListener(new ShowCountListener(this));
		iconPanel.add(showCountButton);

		HoverPanel deleteButton = new HoverPanel("\uf024", true);
		deleteButton.setOpaque(false);
		deleteButton.disableHoverAnimation(false);
		deleteButton.setPreferredSize(new Dimension(35, 22));
		deleteButton.setToolTipText(Messages.groupResetTooltip);
		deleteButton.addMouseListener(new DeleteClickListener(this));
		iconPanel.add(deleteButton);

		// Registers with the shared GroupStore; update below handles its notifications.
		GroupStore.getInstance().addObserver(this);
	}

	public final void setGroup(int g) {
		this.groupIndex = g;
		titleLabel.setForeground(ThemeColors.getAccentColor(g));
		setBorder(new MatteBorder(0, 3, 0, 0, ThemeColors.getAccentColor(g)));
		profileCombo.setForeground(ThemeColors.getAccentColor(g));
		// The reload must come first, because the new model would otherwise replace the selection.
		// Selecting the stored name fires ProfileSelectListener, which does nothing because the
		// name already matches.
		this.reloadItems();
		this.profileCombo.setSelectedItem(GroupStore.getInstance().getGroupName(this.groupIndex));
	}

	public final void setTitle(String title) {
		this.titleLabel.setText(title);
	}

	public final JRadioButton getSelectButton() {
		return this.selectButton;
	}

	final void reloadItems() {
		this.profileCombo.setModel(new DefaultComboBoxModel(AssStyleManager.getInstance().getStyleNames()));
	}

	@Override
	public final void update(Observable o, Object msg) {
		if (o instanceof GroupStore) {
			if ("GROUP-S".equals(msg)) { // group name change //$NON-NLS-1$
				// Reloads only when the combo differs from the store, which avoids rebuilding the
				// model on every notification.
				if (!GroupStore.getInstance().getGroupName(this.groupIndex).equals(this.profileCombo.getSelectedItem())) {
					this.reloadItems();
					// set to the correct selection
					this.profileCombo.setSelectedItem(GroupStore.getInstance().getGroupName(this.groupIndex));
				}
			} else if ("GROUP-V".equals(msg)) { // group visibility change //$NON-NLS-1$
				// Acts only when the store's visibility and the button's hovered flag disagree,
				// and then sets the icon and the flag to match the store.
				if (GroupStore.getInstance().isGroupVisible(this.groupIndex) != lockButton.isHovered()) {
					if (GroupStore.getInstance().isGroupVisible(this.groupIndex)) {
						lockButton.setText("\uf06e"); //$NON-NLS-1$
						lockButton.setHovered(true);
					} else {
						lockButton.setText("\uf070"); //$NON-NLS-1$
						lockButton.setHovered(false);
					}
				}
			} else if ("GROUP-D".equals(msg)) { // current group change //$NON-NLS-1$
				if (GroupStore.getInstance().getDefaultGroup() == this.groupIndex) {
					// Selecting fires SelectItemListener, which calls setDefaultGroup with the
					// same index; this branch only selects and never clears the button.
					if (!selectButton.isSelected()) {
						selectButton.setSelected(true);
					}
				}
			}
		}
	}

}
