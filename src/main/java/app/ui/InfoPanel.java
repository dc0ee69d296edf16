/*
 * Builds the side panel that shows and edits the current project's details: marker times, source
 * information, filter indicators, two option toggles, a channel mode and a free-text note. The
 * constructor lays everything out on a two-column grid, with labels in column 0 and controls in
 * column 1. It also attaches the small listener classes of this package, which reach back into the
 * package-private fields. update then acts as an Observer. A SettingsStore notification syncs the
 * two toggles and the channel combo, and a ProjectState notification refreshes marker times,
 * source details, filter indicators and the note text. Most syncs compare before writing, so
 * unchanged values are left alone.
 */
package app.ui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Observable;
import java.util.Observer;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextArea;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

import app.settings2.SettingsStore;
import lang.ButtonStrings;
import lang.MessageKeys;
import lang.Strings2;
import app.ui2.HoverPanel;
import font.FontRegistry;
import org.daltanix.main.ProjectState;
import org.daltanix.views.ui.XScrollThinUI;
import org.jdesktop.swingx.JXLabel;
import org.jdesktop.swingx.JXTextArea;

/**
 * Observes SettingsStore and ProjectState but reads both through their getInstance singletons, not
 * through the observable argument.
 */
public final class InfoPanel extends JPanel implements Observer {
	/**
	 * Package-private so NoteFocusListener can recolour the scroll pane together with the note
	 * area.
	 */
	JScrollPane noteScroll;

	private JLabel titleLabel;
	private HoverPanel titleToggle;
	private JLabel rowLabel;
	private HoverPanel rowToggle;
	private JLabel noteLabel;
	private HoverPanel noteToggle;

	private JLabel resolutionLabel;

	private JLabel videoInfoLabel;
	private JCheckBox deinterlaceBox;

	private JXLabel nameLabel;

	/**
	 * Package-private toggles whose hovered state mirrors SettingsStore's isVisible and isReady
	 * flags.
	 */
	HoverPanel firstToggle;
	HoverPanel secondToggle;

	/**
	 * Read by ChannelSelectListener; its items run "A" to "D" in index order, matching that
	 * listener's switch.
	 */
	JComboBox channelCombo;
	/**
	 * Read and written by EscapeResetListener and NoteFocusListener; it holds the project title
	 * text.
	 */
	JTextArea noteArea;

	/**
	 * Marker rows in column 1, rows 0 to 3; update feeds them loop start, loop end, start time and
	 * end time in that order.
	 */
	private MarkerPanel2 pinRow;
	private MarkerPanel2 poutRow;
	private MarkerPanel2 cinRow;
	private MarkerPanel2 coutRow;

	public InfoPanel() {
		setBorder(new EmptyBorder(10, 10, 10, 10));
		setBackground(ThemeColors.panelBackground);

		GridBagLayout gridBagLayout = new GridBagLayout();
		gridBagLayout.columnWidths = new int[]{0, 0, 0};
		// Separator rows (4, 9, 12) get a fixed height
		gridBagLayout.rowHeights = new int[]{0, 0, 0, 0, 10, 0, 0, 0, 0, 10, 0, 0, 10, 0, 0, 0, 0};
		// Only column 1 has weight, so controls stretch with the panel while labels keep their
		// preferred width.
		gridBagLayout.columnWeights = new double[]{0.0, 1.0, Double.MIN_VALUE};
		// Seventeen entries, like rowHeights; only row 14, which holds the note area, gets weight
		// 1.0, so it absorbs all extra height.
		gridBagLayout.rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 1.0, 0.0, Double.MIN_VALUE};
		setLayout(gridBagLayout);

		// Column 0 labels for the four marker rows; the insets leave 5 px below and to the right
		// of each.
		JLabel pinLabel = new JLabel(Strings2.pinText);
		GridBagConstraints gbc_pinLabel = new GridBagConstraints();
		gbc_pinLabel.fill = GridBagConstraints.HORIZONTAL;
		gbc_pinLabel.insets = new Insets(0, 0, 5, 5);
		gbc_pinLabel.gridx = 0;
		gbc_pinLabel.gridy = 0;
		add(pinLabel, gbc_pinLabel);

		JLabel poutLabel = new JLabel(Strings2.poutText);
		GridBagConstraints gbc_poutLabel = new GridBagConstraints();
		gbc_poutLabel.fill = GridBagConstraints.HORIZONTAL;
		gbc_poutLabel.insets = new Insets(0, 0, 5, 5);
		gbc_poutLabel.gridx = 0;
		gbc_poutLabel.gridy = 1;
		add(poutLabel, gbc_poutLabel);

		JLabel cinLabel = new JLabel(Strings2.cinText);
		GridBagConstraints gbc_cinLabel = new GridBagConstraints();
		gbc_cinLabel.fill = GridBagConstraints.HORIZONTAL;
		gbc_cinLabel.insets = new Insets(0, 0, 5, 5);
		gbc_cinLabel.gridx = 0;
		gbc_cinLabel.gridy = 2;
		add(cinLabel, gbc_cinLabel);

		JLabel coutLabel = new JLabel(Strings2.coutText);
		GridBagConstraints gbc_coutLabel = new GridBagConstraints();
		gbc_coutLabel.fill = GridBagConstraints.HORIZONTAL;
		gbc_coutLabel.insets = new Insets(0, 0, 5, 5);
		gbc_coutLabel.gridx = 0;
		gbc_coutLabel.gridy = 3;
		add(coutLabel, gbc_coutLabel);

		JSeparator separator_0 = new JSeparator();
		GridBagConstraints gbc_separator_0 = new GridBagConstraints();
		// Separators span both columns.
		gbc_separator_0.gridwidth = 2;
		gbc_separator_0.fill = GridBagConstraints.BOTH;
		gbc_separator_0.insets = new Insets(0, 0, 5, 0);
		gbc_separator_0.gridx = 0;
		gbc_separator_0.gridy = 4;
		add(separator_0, gbc_separator_0);

		// Each MarkerPanel2 gets this panel and a key matching its label: pin, pout, cin, cout.
		pinRow = new MarkerPanel2(this, "pin");
		GridBagConstraints gbc_pinRow = new GridBagConstraints();
		gbc_pinRow.insets = new Insets(0, 0, 5, 0);
		gbc_pinRow.fill = GridBagConstraints.BOTH;
		gbc_pinRow.gridx = 1;
		gbc_pinRow.gridy = 0;
		add(pinRow, gbc_pinRow);

		poutRow = new MarkerPanel2(this, "pout");
		GridBagConstraints gbc_poutRow = new GridBagConstraints();
		gbc_poutRow.insets = new Insets(0, 0, 5, 0);
		gbc_poutRow.fill = GridBagConstraints.BOTH;
		gbc_poutRow.gridx = 1;
		gbc_poutRow.gridy = 1;
		add(poutRow, gbc_poutRow);

		cinRow = new MarkerPanel2(this, "cin");
		GridBagConstraints gbc_cinRow = new GridBagConstraints();
		gbc_cinRow.insets = new Insets(0, 0, 5, 0);
		gbc_cinRow.fill = GridBagConstraints.BOTH;
		gbc_cinRow.gridx = 1;
		gbc_cinRow.gridy = 2;
		add(cinRow, gbc_cinRow);

		coutRow = new MarkerPanel2(this, "cout");
		GridBagConstraints gbc_coutRow = new GridBagConstraints();
		gbc_coutRow.insets = new Insets(0, 0, 5, 0);
		gbc_coutRow.fill = GridBagConstraints.BOTH;
		gbc_coutRow.gridx = 1;
		gbc_coutRow.gridy = 3;
		add(coutRow, gbc_coutRow);

		// Item order fixes the mapping used here, in update and in ChannelSelectListener: index 0
		// is "A" through index 3 is "D".
		String[] options = new String[]{"A", "B", "C", "D"};
		channelCombo = new JComboBox();
		channelCombo.setToolTipText(MessageKeys.channelTooltip);
		channelCombo.setPreferredSize(new Dimension(60, 26));
		// Not focusable, so picking a channel never takes keyboard focus.
		channelCombo.setFocusable(false);
		// DefaultComboBoxModel selects its first item, "A", when built from a non-empty array.
		channelCombo.setModel(new DefaultComboBoxModel(options));
		// The listener is attached before the initial selection below, so a stored mode of B, C or
		// D fires it once and writes the same mode back to SettingsStore.
		channelCombo.addItemListener(new ChannelSelectListener(this));

		// A stored mode matching none of A to D leaves the combo on "A" without changing the
		// store.
		if (SettingsStore.getInstance().getMode().equals("A")) {
			channelCombo.setSelectedIndex(0);
		} else if (SettingsStore.getInstance().getMode().equals("B")) {
			channelCombo.setSelectedIndex(1);
		} else if (SettingsStore.getInstance().getMode().equals("C")) {
			channelCombo.setSelectedIndex(2);
		} else if (SettingsStore.getInstance().getMode().equals("D")) {
			channelCombo.setSelectedIndex(3);
		}
		deinterlaceBox = new JCheckBox(Strings2.deinterlaceText);
		deinterlaceBox.setToolTipText(Strings2.deinterlaceTooltip);
		deinterlaceBox.setFocusable(false);
		deinterlaceBox.setOpaque(false);
		// Hidden until update finds an interlaced source or an enabled vf flag.
		deinterlaceBox.setVisible(false);
		deinterlaceBox.addItemListener(new DeinterlaceListener(this));
		GridBagConstraints gbc_deinterlaceBox = new GridBagConstraints();
		gbc_deinterlaceBox.anchor = GridBagConstraints.WEST;
		gbc_deinterlaceBox.insets = new Insets(0, 0, 5, 0);
		gbc_deinterlaceBox.gridx = 1;
		// Components are added out of row order; only gridx and gridy decide placement, here row 7
		// of column 1.
		gbc_deinterlaceBox.gridy = 7;
		add(deinterlaceBox, gbc_deinterlaceBox);

		JLabel noteHeaderLabel = new JLabel(Strings2.noteHeaderText);
		GridBagConstraints gbc_noteHeaderLabel = new GridBagConstraints();
		gbc_noteHeaderLabel.fill = GridBagConstraints.HORIZONTAL;
		gbc_noteHeaderLabel.insets = new Insets(0, 0, 5, 5);
		gbc_noteHeaderLabel.gridx = 0;
		gbc_noteHeaderLabel.gridy = 8;
		add(noteHeaderLabel, gbc_noteHeaderLabel);

		JPanel notePanel = new JPanel(new BorderLayout(0, 0));
		notePanel.setBackground(ThemeColors.panelBackground);
		GridBagConstraints gbc_notePanel = new GridBagConstraints();
		gbc_notePanel.insets = new Insets(0, 0, 5, 0);
		gbc_notePanel.fill = GridBagConstraints.BOTH;
		gbc_notePanel.gridx = 1;
		gbc_notePanel.gridy = 8;
		add(notePanel, gbc_notePanel);

		noteLabel = new JLabel(Strings2.noteLabelText);
		noteLabel.setForeground(ThemeColors.frostWhite100);
		notePanel.add(noteLabel, BorderLayout.WEST);

		noteToggle = new HoverPanel("\uf0fe", true);
		noteToggle.setPreferredSize(new Dimension(22, 22));
		noteToggle.disableHoverAnimation(false);
		noteToggle.setOpaque(false);
		// update ties this toggle and noteLabel to whether getAudioFilters is empty.
		noteToggle.addMouseListener(new OpenDialogListener(this));
		notePanel.add(noteToggle, BorderLayout.EAST);

		GridBagConstraints gbc_channelCombo = new GridBagConstraints();
		gbc_channelCombo.anchor = GridBagConstraints.WEST;
		gbc_channelCombo.insets = new Insets(0, 0, 5, 0);
		// Fills vertically only and anchors west, so the combo keeps its 60 px preferred width
		// instead of stretching across column 1.
		gbc_channelCombo.fill = GridBagConstraints.VERTICAL;
		gbc_channelCombo.gridx = 1;
		gbc_channelCombo.gridy = 11;
		add(channelCombo, gbc_channelCombo);

		resolutionLabel = new JLabel(Strings2.resolutionText);
		GridBagConstraints gbc_resolutionLabel = new GridBagConstraints();
		gbc_resolutionLabel.fill = GridBagConstraints.HORIZONTAL;
		gbc_resolutionLabel.insets = new Insets(0, 0, 5, 5);
		gbc_resolutionLabel.gridx = 0;
		gbc_resolutionLabel.gridy = 5;
		add(resolutionLabel, gbc_resolutionLabel);

		JPanel titlePanel = new JPanel();
		titlePanel.setBackground(ThemeColors.panelBackground);
		GridBagConstraints gbc_titlePanel = new GridBagConstraints();
		gbc_titlePanel.insets = new Insets(0, 0, 5, 0);
		gbc_titlePanel.fill = GridBagConstraints.HORIZONTAL;
		gbc_titlePanel.gridx = 1;
		gbc_titlePanel.gridy = 5;
		add(titlePanel, gbc_titlePanel);
		titlePanel.setLayout(new BorderLayout(0, 0));

		titleLabel = new JLabel(Strings2.titleText);
		titleLabel.setForeground(ThemeColors.frostWhite100);
		titlePanel.add(titleLabel, BorderLayout.WEST);

		titleToggle = new HoverPanel("\uf0fe", true);
		titleToggle.setPreferredSize(new Dimension(22, 22));
		titleToggle.disableHoverAnimation(false);
		titleToggle.setOpaque(false);
		// update ties this toggle and titleLabel to whether getVideoFilters is empty.
		titleToggle.addMouseListener(new OpenSubscriberDialogListener(this));
		titlePanel.add(titleToggle, BorderLayout.EAST);

		JPanel rowPanel = new JPanel(new BorderLayout(0, 0));
		rowPanel.setBackground(ThemeColors.panelBackground);
		GridBagConstraints gbc_rowPanel = new GridBagConstraints();
		gbc_rowPanel.insets = new Insets(0, 0, 5, 0);
		gbc_rowPanel.fill = GridBagConstraints.HORIZONTAL;
		gbc_rowPanel.gridx = 1;
		gbc_rowPanel.gridy = 6;
		add(rowPanel, gbc_rowPanel);

		rowLabel = new JLabel(Strings2.rowText);
		rowLabel.setForeground(ThemeColors.frostWhite100);
		rowPanel.add(rowLabel, BorderLayout.WEST);

		rowToggle = new HoverPanel("\uf0fe", true);
		rowToggle.setPreferredSize(new Dimension(22, 22));
		rowToggle.disableHoverAnimation(false);
		rowToggle.setOpaque(false);
		// update ties this toggle and rowLabel to whether getAudioFilter is null.
		rowToggle.addMouseListener(new OpenPremiumDialogListener(this));
		rowPanel.add(rowToggle, BorderLayout.EAST);

		JSeparator separator_1 = new JSeparator();
		GridBagConstraints gbc_separator_1 = new GridBagConstraints();
		gbc_separator_1.fill = GridBagConstraints.BOTH;
		gbc_separator_1.gridwidth = 2;
		gbc_separator_1.insets = new Insets(0, 0, 5, 0);
		gbc_separator_1.gridx = 0;
		gbc_separator_1.gridy = 9;
		add(separator_1, gbc_separator_1);

		JLabel toggleRowLabel = new JLabel(Strings2.toggleRowText);
		GridBagConstraints gbc_toggleRowLabel = new GridBagConstraints();
		gbc_toggleRowLabel.fill = GridBagConstraints.HORIZONTAL;
		gbc_toggleRowLabel.insets = new Insets(0, 0, 5, 5);
		gbc_toggleRowLabel.gridx = 0;
		gbc_toggleRowLabel.gridy = 10;
		add(toggleRowLabel, gbc_toggleRowLabel);

		// FlowLayout with zero gaps packs both toggles and their icons to the left; the icons'
		// empty borders supply the spacing.
		JPanel togglePanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		togglePanel.setOpaque(false);
		GridBagConstraints gbc_togglePanel = new GridBagConstraints();
		gbc_togglePanel.insets = new Insets(0, 0, 5, 0);
		gbc_togglePanel.fill = GridBagConstraints.BOTH;
		gbc_togglePanel.gridx = 1;
		gbc_togglePanel.gridy = 10;
		add(togglePanel, gbc_togglePanel);

		firstToggle = new HoverPanel("\uf074", true);
		firstToggle.setToolTipText(Strings2.autoFadeTooltip);
		firstToggle.setPreferredSize(new Dimension(26, 23));
		firstToggle.markPressed(true);
		firstToggle.disableHoverAnimation(false);
		firstToggle.setOpaque(false);
		// The initial hovered state comes from SettingsStore.isVisible, and update keeps it in
		// step afterwards.
		firstToggle.setHovered(SettingsStore.getInstance().isVisible());
		firstToggle.addMouseListener(new TogglePrimaryOptionListener(this));
		togglePanel.add(firstToggle);

		JLabel firstIcon = new JLabel("\uf040");
		firstIcon.setForeground(ThemeColors.frostWhite50);
		firstIcon.setFont(FontRegistry.iconFont14);
		firstIcon.setBorder(new EmptyBorder(0, 5, 0, 15));
		// The icon label beside each toggle has its own listener, separate from the toggle's.
		firstIcon.addMouseListener(new OpenSettingsDialogListener(this));
		togglePanel.add(firstIcon);

		secondToggle = new HoverPanel("\uf252", true);
		secondToggle.setToolTipText(Strings2.progressBarTooltip);
		secondToggle.setPreferredSize(new Dimension(26, 23));
		secondToggle.markPressed(true);
		secondToggle.disableHoverAnimation(false);
		secondToggle.setOpaque(false);
		// Mirrors SettingsStore.isReady, the way firstToggle mirrors isVisible.
		secondToggle.setHovered(SettingsStore.getInstance().isReady());
		secondToggle.addMouseListener(new ToggleSecondaryOptionListener(this));
		togglePanel.add(secondToggle);

		JLabel secondIcon = new JLabel("\uf040");
		secondIcon.setForeground(ThemeColors.frostWhite50);
		secondIcon.setFont(FontRegistry.iconFont14);
		secondIcon.setBorder(new EmptyBorder(0, 5, 0, 15));
		secondIcon.addMouseListener(new OpenEditDialogListener2(this));
		togglePanel.add(secondIcon);

		JLabel channelLabel = new JLabel(Strings2.channelText);
		GridBagConstraints gbc_channelLabel = new GridBagConstraints();
		gbc_channelLabel.fill = GridBagConstraints.HORIZONTAL;
		gbc_channelLabel.insets = new Insets(0, 0, 5, 5);
		gbc_channelLabel.gridx = 0;
		gbc_channelLabel.gridy = 11;
		add(channelLabel, gbc_channelLabel);

		JSeparator separator_2 = new JSeparator();
		GridBagConstraints gbc_separator_2 = new GridBagConstraints();
		gbc_separator_2.fill = GridBagConstraints.BOTH;
		gbc_separator_2.gridwidth = 2;
		gbc_separator_2.insets = new Insets(0, 0, 5, 0);
		gbc_separator_2.gridx = 0;
		gbc_separator_2.gridy = 12;
		add(separator_2, gbc_separator_2);

		videoInfoLabel = new JLabel(Strings2.videoInfoText);
		GridBagConstraints gbc_videoInfoLabel = new GridBagConstraints();
		gbc_videoInfoLabel.fill = GridBagConstraints.HORIZONTAL;
		gbc_videoInfoLabel.anchor = GridBagConstraints.NORTH;
		gbc_videoInfoLabel.insets = new Insets(0, 0, 5, 5);
		gbc_videoInfoLabel.gridx = 0;
		gbc_videoInfoLabel.gridy = 13;
		add(videoInfoLabel, gbc_videoInfoLabel);

		// Shows "-" until a source is loaded; line wrap lets a long name take several lines in
		// column 1.
		nameLabel = new JXLabel("-");
		nameLabel.setToolTipText(Strings2.nameTooltip);
		nameLabel.setLineWrap(true);
		nameLabel.setFont(FontRegistry.font12);
		nameLabel.setForeground(ThemeColors.mediumGray);
		// SourceClickListener opens the source file on click and ignores clicks when no source is
		// loaded.
		nameLabel.addMouseListener(new SourceClickListener(this));

		GridBagConstraints gbc_nameLabel = new GridBagConstraints();
		gbc_nameLabel.anchor = GridBagConstraints.NORTH;
		gbc_nameLabel.fill = GridBagConstraints.HORIZONTAL;
		gbc_nameLabel.insets = new Insets(0, 0, 5, 0);
		gbc_nameLabel.gridx = 1;
		gbc_nameLabel.gridy = 13;
		add(nameLabel, gbc_nameLabel);

		JLabel noteAreaLabel = new JLabel(Strings2.noteAreaText);
		GridBagConstraints gbc_noteAreaLabel = new GridBagConstraints();
		gbc_noteAreaLabel.anchor = GridBagConstraints.NORTH;
		gbc_noteAreaLabel.fill = GridBagConstraints.HORIZONTAL;
		gbc_noteAreaLabel.insets = new Insets(0, 0, 5, 5);
		gbc_noteAreaLabel.gridx = 0;
		gbc_noteAreaLabel.gridy = 14;
		add(noteAreaLabel, gbc_noteAreaLabel);

		noteScroll = new JScrollPane();
		noteScroll.setBackground(ThemeColors.panelBackground);
		noteScroll.setBorder(new LineBorder(ThemeColors.editorBackground, 1));
		// Narrows the vertical scrollbar to 10 px wide, and XScrollThinUI draws it.
		noteScroll.getVerticalScrollBar().setPreferredSize(new Dimension(10, 100));
		noteScroll.getVerticalScrollBar().setOpaque(false);
		noteScroll.getVerticalScrollBar().setUI(new XScrollThinUI());

		GridBagConstraints gbc_noteArea = new GridBagConstraints();
		gbc_noteArea.insets = new Insets(0, 0, 5, 0);
		gbc_noteArea.fill = GridBagConstraints.BOTH;
		gbc_noteArea.gridx = 1;
		gbc_noteArea.gridy = 14;
		add(noteScroll, gbc_noteArea);

		// For "bo" the hint goes into the tooltip instead of the prompt text
		if (ButtonStrings.localeCode.equals("bo")) {
			noteArea = new JXTextArea();
			// Wrapping the hint in html and turning newlines into <br> lets a multi-line hint show
			// on several tooltip lines.
			noteArea.setToolTipText("<html>" + ButtonStrings.noteHint.replace("\n", "<br>") + "</html>");
		} else {
			// JXTextArea draws this string as prompt text while the area is empty.
			noteArea = new JXTextArea(ButtonStrings.noteHint);
			noteArea.setToolTipText(null);
		}

		noteArea.setLineWrap(true);
		noteArea.setBorder(new EmptyBorder(5, 5, 5, 5));
		noteArea.setTabSize(4);
		noteArea.setSelectedTextColor(ThemeColors.selectedText);
		noteArea.setSelectionColor(ThemeColors.accent);
		noteArea.setCaretColor(ThemeColors.accent);
		noteArea.setBackground(ThemeColors.panelBackground);
		// Together these listeners commit edits to the project title when focus is lost and
		// discard them on Escape.
		noteArea.addKeyListener(new EscapeResetListener(this));
		noteArea.addFocusListener(new NoteFocusListener(this));

		noteScroll.setViewportView(noteArea);
		// Clicks on the panel itself move focus to the timeline, which ends note editing through
		// focusLost.
		addMouseListener(new FocusRequestListener(this));
	}

	@Override
	public final void update(Observable observable, Object arg) {
		// setHovered is called only when the toggle's state differs from the store's flag.
		if (observable instanceof SettingsStore) {
			if (SettingsStore.getInstance().isVisible() != firstToggle.isHovered()) {
				firstToggle.setHovered(SettingsStore.getInstance().isVisible());
			}

			if (SettingsStore.getInstance().isReady() != secondToggle.isHovered()) {
				secondToggle.setHovered(SettingsStore.getInstance().isReady());
			}

			// The combo is touched only when the stored mode differs from the selected item, which
			// avoids firing ChannelSelectListener and its setMode call for an unchanged value.
			if (!SettingsStore.getInstance().getMode().equals(channelCombo.getSelectedItem())) {
				// A mode outside A to D leaves the combo as it is.
				if (SettingsStore.getInstance().getMode().equals("A")) {
					channelCombo.setSelectedIndex(0);
				} else if (SettingsStore.getInstance().getMode().equals("B")) {
					channelCombo.setSelectedIndex(1);
				} else if (SettingsStore.getInstance().getMode().equals("C")) {
					channelCombo.setSelectedIndex(2);
				} else if (SettingsStore.getInstance().getMode().equals("D")) {
					channelCombo.setSelectedIndex(3);
				}
			}
		}

		if (observable instanceof ProjectState) {
			// pin shows the loop start, pout the loop end, cin the start time and cout the end
			// time.
			pinRow.showTime(ProjectState.getInstance().getLoopStart());
			poutRow.showTime(ProjectState.getInstance().getLoopEnd());
			cinRow.showTime(ProjectState.getInstance().getStartTime());
			coutRow.showTime(ProjectState.getInstance().getEndTime());

			// With no source, the name resets to "-", the deinterlace box hides and both tooltips
			// clear.
			if (ProjectState.getInstance().getSource() == null) {
				nameLabel.setText("-");
				deinterlaceBox.setVisible(false);
				resolutionLabel.setToolTipText(null);
				videoInfoLabel.setToolTipText(null);
			} else {
				nameLabel.setText(ProjectState.getInstance().getSource().getDisplayName());

				// The box is only ever shown here; it is hidden again only in the no-source branch
				// above.
				if (ProjectState.getInstance().getSource().isInterlaced()) {
					deinterlaceBox.setVisible(true);
				}

				if (ProjectState.getInstance().getSource().hasVideo()) {
					StringBuilder sb = new StringBuilder();
					sb.append("<html>");
					// For example, width 1920, height 1080, frame rate 30 and rotation 90 give
					// "<html>1920 x 1080 @30fps ∠90°</html>".
					sb.append(ProjectState.getInstance().getSource().getWidth()).append(" x ").append(ProjectState.getInstance().getSource().getHeight());
					sb.append(" @").append(ProjectState.getInstance().getSource().getFrameRate()).append("fps");
					sb.append(" ∠").append(ProjectState.getInstance().getSource().getRotation()).append("°");
					sb.append("</html>");
					resolutionLabel.setToolTipText(sb.toString());
				} else {
					resolutionLabel.setToolTipText("No video");
				}

					// Built for every loaded source, with or without video: "A=" and the audio
					// info, a line break, then "V=" and the video info.
					StringBuilder toBg = new StringBuilder();
					toBg.append("<html>");
					toBg.append("A=").append(ProjectState.getInstance().getSource().getAudioInfo()).append("<br>");
					toBg.append("V=").append(ProjectState.getInstance().getSource().getVideoInfo());
					toBg.append("</html>");
					videoInfoLabel.setToolTipText(toBg.toString());
			}

			// Runs after the source checks, so an enabled vf flag shows and ticks the box even
			// with no source. setSelected fires DeinterlaceListener only if the box was unticked,
			// and that listener sets the flag to true again. The box is never unticked here.
			if (ProjectState.getInstance().isVfEnabled()) {
				deinterlaceBox.setVisible(true);
				deinterlaceBox.setSelected(true);
			}

			// The note is replaced only when it differs from the project title, so a title that
			// focusLost just saved from this same text causes no setText.
			if (!noteArea.getText().equals(ProjectState.getInstance().getTitle())) {
				noteArea.setText(ProjectState.getInstance().getTitle());
			}

			if (ProjectState.getInstance().getVideoFilters().isEmpty()) {
				titleToggle.setText("\uf0fe");
				titleLabel.setForeground(ThemeColors.frostWhite100);
			} else {
				titleToggle.setText("\uf040");
				titleLabel.setForeground(ThemeColors.accent);
			}

			if (ProjectState.getInstance().getAudioFilter() == null) {
				rowToggle.setText("\uf0fe");
				rowLabel.setForeground(ThemeColors.frostWhite100);
			} else {
				rowToggle.setText("\uf040");
				rowLabel.setForeground(ThemeColors.accent);
			}

			if (ProjectState.getInstance().getAudioFilters().isEmpty()) {
				noteToggle.setText("\uf0fe");
				noteLabel.setForeground(ThemeColors.frostWhite100);
			} else {
				noteToggle.setText("\uf040");
				noteLabel.setForeground(ThemeColors.accent);
			}
		}
	}
}
