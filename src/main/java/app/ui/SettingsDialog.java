/*
 * Builds the modal settings dialog: a general tab on an eight-row GridBagLayout with language,
 * player and option controls, and a second tab holding the log text area. Each control gets a
 * small listener class that writes to AppSettings as soon as it changes. The constructor leaves
 * the widgets unfilled; WindowOpenedListener loads their values when the window opens and sets the
 * static lastLanguage and lastPlayer fields, which the language and player listeners compare
 * against to show warnings.
 */
package app.ui;



import lang.Strings2;
import lang.ButtonStrings;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

import app.icons.AppIcons;
import app.settings2.AppSettings;
import app.subtitle.AppUtils;
import app.ui2.ComponentFactory;
import org.daltanix.main.DaltaNix;

@SuppressWarnings("serial")
public final class SettingsDialog extends JDialog {

	/**
	 * Display names for the combo; entry i must stay paired with languageCodes[i], since listeners
	 * map the selected index straight into that array.
	 */
	private String[] languageNames = new String[] {
			Strings2.autoLanguage,
			"简体中文",
			"繁體中文（TW）",
			"繁體中文（HK）",
			"English",
			"藏语"
	};
	
	/**
	 * Codes written to AppSettings; WindowOpenedListener's loop reads indexes 0 to 5, matching the
	 * six entries here.
	 */
	public final String[] languageCodes = new String[] {
			"auto",
			"zh",
			"zh_TW",
			"zh_HK",
			"en",
			"bo"
	};
	
	/**
	 * Groups daltanixButton and otherButton, so selecting one clears the other.
	 */
	private final ButtonGroup playerGroup;
	
	/**
	 * Static, so they outlive a single dialog: set on the first open, then compared by the
	 * language and player listeners to decide the warning borders.
	 */
	static String lastLanguage, lastPlayer;
	JTextArea logArea;
	JScrollPane logScrollPane;
	JLabel warningLabel, playerWarningLabel;
	JRadioButton vlcButton, mpvButton, daltanixButton, otherButton;
	JSpinner spinner;
	JCheckBox option1Checkbox, option2Checkbox;
	JLabel countLabel;
	JTextField pathField;
	JComboBox languageCombo;
	JCheckBox option3Checkbox;
	JLabel languageLabel;
	private JLabel pathLabel;
	private SettingsPanel subtitleList;
	private JPanel playerPanel, languagePanel, pathPanel, spinnerPanel;
	private JScrollPane subtitleScrollPane;
	/**
	 * Holds vlcButton and mpvButton, making the two player backends mutually exclusive.
	 */
	private final ButtonGroup playerGroupUnused = new ButtonGroup();
	private JSeparator playerSeparator;
	
	/**
	 * Gold, rounded, 2-pixel border put on labels whose setting differs from the recorded value.
	 */
	LineBorder warningBorder = new LineBorder(ThemeColors.gold, 2, true);
	
	public SettingsDialog() {
		playerGroup = new ButtonGroup();
		setIconImage(AppIcons.icon32);
		setTitle(Strings2.settingsTitle);
		setModal(true);
		// When ButtonStrings.languageCode is "zh" the window is 750 wide, otherwise 840; both are
		// 580 tall.
		if (ButtonStrings.languageCode.equals("zh")) {
			setBounds(100, 100, 750, 580);
		} else {
			setBounds(100, 100, 860 - 20, 580);
		}
		setMinimumSize(new Dimension(500 + 50, 400));
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		setBackground(ThemeColors.panelBackground);
		getContentPane().setLayout(new BorderLayout(0, 0));
		
		JTabbedPane tabbedPane = new JTabbedPane(JTabbedPane.TOP);
		tabbedPane.setFont(font.FontRegistry.font18);
		// The Escape handler sits on the tabbed pane, so it only fires while that pane holds
		// keyboard focus.
		tabbedPane.addKeyListener(new EscapeKeyAdapter(this));
		getContentPane().add(tabbedPane);
		
		JPanel generalPanel = new JPanel();
		generalPanel.setBorder(new EmptyBorder(10, 10, 10, 10));
		tabbedPane.addTab(Strings2.generalTab, null, generalPanel, null);
		GridBagLayout gblgeneralPanel = new GridBagLayout();
		// Column 0 holds labels at a minimum of 65 pixels; column 1 holds the controls and, with
		// weight 1.0, takes all spare width.
		gblgeneralPanel.columnWidths = new int[]{65, 13, 0};
		gblgeneralPanel.rowHeights = new int[]{0, 1, 23, 0, 23, 1, 1, 1, 0};
		gblgeneralPanel.columnWeights = new double[]{0.0, 1.0, Double.MIN_VALUE};
		// Row 5 carries the only weight of 1.0, so extra height goes there; it is the lower half
		// of the subtitle scroll pane spanning rows 4 and 5, letting that list grow with the
		// window.
		gblgeneralPanel.rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.0, 1.0, 0.0, 0.0, Double.MIN_VALUE};
		generalPanel.setLayout(gblgeneralPanel);
		
		languageLabel = new JLabel(Strings2.languageLabel);
		GridBagConstraints gbcLanguageLabel = new GridBagConstraints();
		gbcLanguageLabel.fill = GridBagConstraints.HORIZONTAL;
		gbcLanguageLabel.insets = new Insets(0, 0, 5, 5);
		gbcLanguageLabel.gridx = 0;
		gbcLanguageLabel.gridy = 0;
		generalPanel.add(languageLabel, gbcLanguageLabel);
		
		languagePanel = new JPanel(new BorderLayout(0, 0));
		GridBagConstraints gbc_languagePanel = new GridBagConstraints();
		gbc_languagePanel.insets = new Insets(0, 0, 5, 0);
		gbc_languagePanel.fill = GridBagConstraints.BOTH;
		gbc_languagePanel.gridx = 1;
		gbc_languagePanel.gridy = 0;
		generalPanel.add(languagePanel, gbc_languagePanel);
		
		// Plain JComboBox over the names array; the listener reads its selected index, not its
		// item.
		languageCombo = new JComboBox();
		languageCombo.setFocusable(false);
		languageCombo.setModel(new DefaultComboBoxModel(languageNames));
		languageCombo.addItemListener(new LanguageItemListener(this));
		languagePanel.add(languageCombo, BorderLayout.WEST);
		
		// Padded with two spaces on each side and placed right of the combo; WindowOpenedListener
		// hides it on open and the listeners show it when any setting differs.
		warningLabel = new JLabel("  " + Strings2.warningText + "  "); //$NON-NLS-1$ //$NON-NLS-2$
		warningLabel.setForeground(ThemeColors.gold);
		languagePanel.add(warningLabel, BorderLayout.EAST);
		
		// This label, not languageLabel, gets the border when the player choice differs from
		// lastPlayer.
		playerWarningLabel = new JLabel(ButtonStrings.playerLabel);
		GridBagConstraints gbc_playerWarningLabel = new GridBagConstraints();
		gbc_playerWarningLabel.fill = GridBagConstraints.HORIZONTAL;
		gbc_playerWarningLabel.insets = new Insets(0, 0, 5, 5);
		gbc_playerWarningLabel.gridx = 0;
		gbc_playerWarningLabel.gridy = 1;
		generalPanel.add(playerWarningLabel, gbc_playerWarningLabel);
		
		playerPanel = new JPanel();
		// The panel's default FlowLayout is reused with zero gaps and left alignment, so the radio
		// buttons sit flush from the left edge.
		FlowLayout flowLayout = (FlowLayout) playerPanel.getLayout();
		flowLayout.setVgap(0);
		flowLayout.setHgap(0);
		flowLayout.setAlignment(FlowLayout.LEFT);
		GridBagConstraints gbc_playerPanel = new GridBagConstraints();
		gbc_playerPanel.insets = new Insets(0, 0, 5, 0);
		gbc_playerPanel.fill = GridBagConstraints.BOTH;
		gbc_playerPanel.gridx = 1;
		gbc_playerPanel.gridy = 1;
		generalPanel.add(playerPanel, gbc_playerPanel);
		
		vlcButton = new JRadioButton("VLC");
		vlcButton.setFocusable(false);
		vlcButton.addItemListener(new VlcItemListener(this));
		playerGroupUnused.add(vlcButton);
		playerPanel.add(vlcButton);
		
		mpvButton = new JRadioButton("MPV");
		mpvButton.setFocusable(false);
		mpvButton.addItemListener(new MpvItemListener(this));
		playerGroupUnused.add(mpvButton);
		playerPanel.add(mpvButton);
		
		playerSeparator = new JSeparator();
		playerSeparator.setPreferredSize(new Dimension(30, 18));
		playerSeparator.setOrientation(SwingConstants.VERTICAL);
		playerPanel.add(playerSeparator);
		
		JLabel playerGroupCaption = new JLabel(Strings2.playerGroupCaption);
		playerPanel.add(playerGroupCaption);
		
		// daltanixButton and otherButton form a second choice, separate from the player backend;
		// their listeners store false and true for playheadByPlayer.
		daltanixButton = new JRadioButton("Daltanix");
		daltanixButton.setFocusable(false);
		playerPanel.add(daltanixButton);
		daltanixButton.addItemListener(new DisableOptionListener(this));
		playerGroup.add(daltanixButton);
		
		otherButton = new JRadioButton(Strings2.otherPlayerText);
		otherButton.setFocusable(false);
		playerPanel.add(otherButton);
		otherButton.addItemListener(new EnableOptionListener(this));
		playerGroup.add(otherButton);
		
		JLabel option2Label = new JLabel(Strings2.option2Label);
		GridBagConstraints gbc_option2Label = new GridBagConstraints();
		gbc_option2Label.fill = GridBagConstraints.HORIZONTAL;
		gbc_option2Label.insets = new Insets(0, 0, 5, 5);
		gbc_option2Label.gridx = 0;
		gbc_option2Label.gridy = 2;
		generalPanel.add(option2Label, gbc_option2Label);
		
		
		option2Checkbox = new JCheckBox(Strings2.option2Text);
		option2Checkbox.setToolTipText(Strings2.option2Tooltip);
		option2Checkbox.setFocusable(false);
		// Item listeners fire on both check and uncheck, and also when WindowOpenedListener
		// changes the box's state.
		option2Checkbox.addItemListener(new ToggleCheckboxListener(this));
		GridBagConstraints gbc_option2Checkbox = new GridBagConstraints();
		gbc_option2Checkbox.fill = GridBagConstraints.HORIZONTAL;
		gbc_option2Checkbox.anchor = GridBagConstraints.NORTH;
		gbc_option2Checkbox.insets = new Insets(0, 0, 5, 0);
		gbc_option2Checkbox.gridx = 1;
		gbc_option2Checkbox.gridy = 2;
		generalPanel.add(option2Checkbox, gbc_option2Checkbox);
		
		pathLabel = new JLabel(Strings2.pathLabel);
		GridBagConstraints gbc_pathLabel = new GridBagConstraints();
		gbc_pathLabel.fill = GridBagConstraints.HORIZONTAL;
		gbc_pathLabel.insets = new Insets(0, 0, 5, 5);
		gbc_pathLabel.gridx = 0;
		gbc_pathLabel.gridy = 3;
		generalPanel.add(pathLabel, gbc_pathLabel);
		
		
		option3Checkbox = new JCheckBox(Strings2.option3Text);
		option3Checkbox.setToolTipText(Strings2.option3Tooltip);
		option3Checkbox.setFocusable(false);
		option3Checkbox.addItemListener(new ToggleSecondCheckboxListener(this));
		GridBagConstraints gbc_option3Checkbox = new GridBagConstraints();
		gbc_option3Checkbox.fill = GridBagConstraints.HORIZONTAL;
		gbc_option3Checkbox.insets = new Insets(0, 0, 5, 0);
		gbc_option3Checkbox.gridx = 1;
		gbc_option3Checkbox.gridy = 3;
		generalPanel.add(option3Checkbox, gbc_option3Checkbox);
		
		JLabel option1Label = new JLabel(Strings2.option1Label);
		GridBagConstraints gbc_option1Label = new GridBagConstraints();
		gbc_option1Label.fill = GridBagConstraints.HORIZONTAL;
		gbc_option1Label.insets = new Insets(0, 0, 5, 5);
		gbc_option1Label.gridx = 0;
		gbc_option1Label.gridy = 4;
		generalPanel.add(option1Label, gbc_option1Label);
		
		
		// Created here but placed later, in column 0 of row 7 beside the spinner panel, after the
		// subtitle list and path rows.
		option1Checkbox = ComponentFactory.createCheckBox(Strings2.option1Text);
		option1Checkbox.setToolTipText(Strings2.option1Tooltip);
		option1Checkbox.addItemListener(new ToggleThirdCheckboxListener(this));
		
		subtitleScrollPane = new JScrollPane();
		subtitleScrollPane.setBorder(new LineBorder(ThemeColors.editorBackground));
		// A unit increment of 25 makes arrow clicks and mouse-wheel steps move further than the
		// default of 1 pixel.
		subtitleScrollPane.getVerticalScrollBar().setUnitIncrement(25);
		GridBagConstraints gbc_pane_1 = new GridBagConstraints();
		gbc_pane_1.gridheight = 2;
		gbc_pane_1.insets = new Insets(0, 0, 5, 0);
		gbc_pane_1.fill = GridBagConstraints.BOTH;
		gbc_pane_1.gridx = 1;
		gbc_pane_1.gridy = 4;
		generalPanel.add(subtitleScrollPane, gbc_pane_1);
		
		subtitleList = new SettingsPanel();
		subtitleScrollPane.setViewportView(subtitleList);
		
		JLabel subtitleLabel = new JLabel(Strings2.subtitleLabel);
		GridBagConstraints gbc_subtitleLabel = new GridBagConstraints();
		gbc_subtitleLabel.fill = GridBagConstraints.HORIZONTAL;
		gbc_subtitleLabel.insets = new Insets(0, 0, 5, 5);
		gbc_subtitleLabel.gridx = 0;
		gbc_subtitleLabel.gridy = 6;
		generalPanel.add(subtitleLabel, gbc_subtitleLabel);
		
		pathPanel = new JPanel();
		GridBagConstraints gbc_pathPanel = new GridBagConstraints();
		gbc_pathPanel.insets = new Insets(0, 0, 5, 0);
		gbc_pathPanel.fill = GridBagConstraints.BOTH;
		gbc_pathPanel.gridx = 1;
		gbc_pathPanel.gridy = 6;
		generalPanel.add(pathPanel, gbc_pathPanel);
		pathPanel.setLayout(new BorderLayout(0, 0));
		
		// Disabled, so it only displays the documents directory path that WindowOpenedListener
		// writes into it.
		pathField = new JTextField();
		pathField.setEnabled(false);
		pathPanel.add(pathField, BorderLayout.CENTER);
		
		JButton browseButton = new JButton(Strings2.browseText);
		pathPanel.add(browseButton, BorderLayout.EAST);
		// The button opens the documents directory in the file manager through
		// ReloadActionListener; it does not let the user pick a new path.
		browseButton.addActionListener(new ReloadActionListener(this));
		
		
		
		GridBagConstraints gbc_option1Checkbox = new GridBagConstraints();
		gbc_option1Checkbox.fill = GridBagConstraints.HORIZONTAL;
		gbc_option1Checkbox.insets = new Insets(0, 0, 0, 5);
		gbc_option1Checkbox.gridx = 0;
		gbc_option1Checkbox.gridy = 7;
		generalPanel.add(option1Checkbox, gbc_option1Checkbox);
		
		spinnerPanel = new JPanel();
		FlowLayout flow_1 = (FlowLayout) spinnerPanel.getLayout();
		flow_1.setHgap(0);
		flow_1.setVgap(0);
		flow_1.setAlignment(FlowLayout.LEFT);
		GridBagConstraints gbc_spinnerPanel = new GridBagConstraints();
		gbc_spinnerPanel.fill = GridBagConstraints.BOTH;
		gbc_spinnerPanel.gridx = 1;
		gbc_spinnerPanel.gridy = 7;
		generalPanel.add(spinnerPanel, gbc_spinnerPanel);
		
		spinner = ComponentFactory.createSpinner();
		// Starts at the stored auto-save interval and accepts 1 to 30 in steps of 1;
		// SpinnerNumberModel's constructor throws IllegalArgumentException if the stored value is
		// outside that range.
		spinner.setModel(new SpinnerNumberModel(AppSettings.getInstance().getAutoSaveInterval(), 1, 30, 1));
		spinner.addChangeListener(new SpinnerChangeListener(this));
		// "@@@" in the localized text marks where the spinner goes
		if (Strings2.spinnerText.contains("@@@")) {
			// Marker at the start: spinner first, then the text after the marker's 3 characters.
			if (Strings2.spinnerText.startsWith("@@@")) {
				spinnerPanel.add(spinner);
				spinnerPanel.add(Box.createHorizontalStrut(5));
				spinnerPanel.add(new JLabel(Strings2.spinnerText.substring(3)));
			} else if (Strings2.spinnerText.endsWith("@@@")) {
				spinnerPanel.add(new JLabel(Strings2.spinnerText.substring(0, Strings2.spinnerText.length() - 3)));
				spinnerPanel.add(Box.createHorizontalStrut(5));
				spinnerPanel.add(spinner);
			} else {
				// Marker in the middle: "A@@@B" splits into "A" and "B" around the spinner; only
				// the first two pieces are used.
				String[] labelTexts = Strings2.spinnerText.split("@@@");
				spinnerPanel.add(new JLabel(labelTexts[0]));
				spinnerPanel.add(Box.createHorizontalStrut(5));
				spinnerPanel.add(spinner);
				spinnerPanel.add(Box.createHorizontalStrut(5));
				spinnerPanel.add(new JLabel(labelTexts[1]));
			}
		} else {
			// With no marker the spinner leads and the whole text follows it.
			spinnerPanel.add(spinner);
			spinnerPanel.add(Box.createHorizontalStrut(5));
			spinnerPanel.add(new JLabel(Strings2.spinnerText));
		}
		
		JButton runButton = new JButton(Strings2.runText);
		runButton.setFocusable(false);
		runButton.addActionListener(new RunActionListener(this));
		spinnerPanel.add(Box.createHorizontalStrut(10));
		spinnerPanel.add(runButton);
		
		// Shows 0 until WindowOpenedListener writes the formatted backup count on open.
		countLabel = new JLabel("0");
		spinnerPanel.add(Box.createHorizontalStrut(5));
		spinnerPanel.add(countLabel);
		
		
		
		// Second tab: the log text area, filled from LogBuffer when the window opens.
		logScrollPane = ComponentFactory.createScrollPane();
		logScrollPane.setBackground(ThemeColors.panelBackground);
		tabbedPane.addTab(Strings2.subtitlesTab, null, logScrollPane, null);
		
		logArea = new JTextArea();
		logArea.setBorder(new EmptyBorder(5, 5, 5, 5));
		logArea.setBackground(ThemeColors.panelBackground);
		logScrollPane.setViewportView(logArea);
		
		// Must be registered before the window first becomes visible, since windowOpened is
		// delivered on the first showing.
		addWindowListener(new WindowOpenedListener(this));
		// Positions the dialog relative to the main frame, passing 10; this replaces the 100,100
		// origin from setBounds.
		AppUtils.positionRelativeTo(this, DaltaNix.mainFrame, 10);
	}

}
