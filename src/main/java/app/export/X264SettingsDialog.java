/*
 * Builds a modal encoder dialog in which the CRF and ABR radio buttons share one value slider,
 * alongside a preset slider from 1 to 10, an optional preset hint and a note that follows the
 * mode. ModeToggleListener retunes the slider on each mode change, updateHint keeps its info text
 * current, and ApplyListener or CloseListener end the dialog. Static last values carry the applied
 * CRF, bitrate and preset into the next dialog. Once the blocking setVisible returns, the getters
 * give the result.
 */
package app.export;



import lang.Strings;
import lang.ButtonStrings;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.AbstractMap;
import java.util.HashMap;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.border.EmptyBorder;

import org.daltanix.main.DaltaNix;
import org.daltanix.main.ProjectState;

import lang.Messages;
import app.subtitle.AppUtils;
import app.ui.ThemeColors;
import app.ui2.NumericSlider;

public final class X264SettingsDialog extends JDialog {
    private final JPanel mainPanel = new JPanel();
    NumericSlider crfSlider;
    NumericSlider presetSlider;

    /**
     * Remembered across dialogs; ApplyListener writes only the active mode's value plus the
     * preset, so the other mode's value keeps what it had.
     */
    static float lastCrf = 24;
    static int lastBitrate = 2400;
    static int lastPreset = 6;

    HashMap presetMap = new HashMap(10);

    /**
     * Starts at 2; only ApplyListener sets it to 0, so Cancel or closing the window leaves 2.
     */
    int modeFlag = 2;

    private final ButtonGroup modeGroup = new ButtonGroup();
    /**
     * Read by the listeners to tell the mode; ABR counts as selected whenever crfRadio is not.
     */
    JRadioButton crfRadio;
    /**
     * Kept as a field because ModeToggleListener swaps its text between the CRF and ABR notes.
     */
    JTextArea noteArea;
    private JPanel hintPanel;

    public X264SettingsDialog() {
        setModal(true);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        presetMap.put(1, new AbstractMap.SimpleEntry<>("ultrafast", Strings.ultrafastDescription));
        presetMap.put(2, new AbstractMap.SimpleEntry<>("superfast", Strings.superfastDescription));
        presetMap.put(3, new AbstractMap.SimpleEntry<>("veryfast", Strings.veryfastDescription));
        presetMap.put(4, new AbstractMap.SimpleEntry<>("faster", Strings.fasterDescription));
        presetMap.put(5, new AbstractMap.SimpleEntry<>("fast", Strings.fastDescription));
        presetMap.put(6, new AbstractMap.SimpleEntry<>("medium", Strings.mediumDescription));
        presetMap.put(7, new AbstractMap.SimpleEntry<>("slow", Strings.slowDescription));
        presetMap.put(8, new AbstractMap.SimpleEntry<>("slower", Strings.slowerDescription));
        presetMap.put(9, new AbstractMap.SimpleEntry<>("veryslow", Strings.veryslowDescription));
        presetMap.put(10, new AbstractMap.SimpleEntry<>("placebo", Strings.placeboDescription));
        setIconImage(app.icons.AppIcons.icon32);
        setTitle(Strings.encoderSettingsTitle);
        setMinimumSize(new Dimension(450, 330));
        setBounds(100, 100, 578, 380);
        getContentPane().setLayout(new BorderLayout());
        mainPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
        getContentPane().add(mainPanel, BorderLayout.CENTER);
        GridBagLayout gbl_mainPanel = new GridBagLayout();
        gbl_mainPanel.columnWidths = new int[]{440, 0};
        // Five content rows hold the radios, value slider, preset slider, hint and note; only the
        // note row has weight 1.0 and takes extra height.
        gbl_mainPanel.rowHeights = new int[]{0, 40, 40, 0, 57, 0};
        gbl_mainPanel.columnWeights = new double[]{1.0, Double.MIN_VALUE};
        gbl_mainPanel.rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, 1.0, Double.MIN_VALUE};
        mainPanel.setLayout(gbl_mainPanel);
        JPanel panel = new JPanel();
        GridBagConstraints gbc_panel = new GridBagConstraints();
        gbc_panel.insets = new Insets(0, 0, 5, 0);
        gbc_panel.fill = GridBagConstraints.BOTH;
        gbc_panel.gridx = 0;
        gbc_panel.gridy = 0;
        mainPanel.add(panel, gbc_panel);

        crfRadio = new JRadioButton(Strings.crfModeLabel);
        crfRadio.setSelected(true);
        // Only crfRadio gets an item listener; choosing ABR deselects it through the group, which
        // fires the same listener.
        crfRadio.addItemListener(new ModeToggleListener(this));
        crfRadio.setFocusable(false);
        modeGroup.add(crfRadio);
        panel.add(crfRadio);

        JRadioButton abrRadio = new JRadioButton(Strings.abrModeLabel);
        abrRadio.setFocusable(false);
        modeGroup.add(abrRadio);
        panel.add(abrRadio);

        crfSlider = new NumericSlider();
        crfSlider.setMinValue(1.0f);
        crfSlider.setUpperBound(51.0f);
        crfSlider.setMaxValue(33.0f);
        crfSlider.setTitle("CRF");
        crfSlider.showInfo(true);
        crfSlider.setChangeListener(new QualityChangeListener2(this));
        // Restores the last applied CRF, 24 on first use; the dialog always opens in CRF mode, so
        // lastBitrate is loaded only when the user switches to ABR.
        crfSlider.setValue(lastCrf);
        GridBagConstraints gbc_crfSlider = new GridBagConstraints();
        gbc_crfSlider.fill = GridBagConstraints.BOTH;
        gbc_crfSlider.insets = new Insets(0, 0, 5, 0);
        gbc_crfSlider.gridx = 0;
        gbc_crfSlider.gridy = 1;
        mainPanel.add(crfSlider, gbc_crfSlider);
        presetSlider = new NumericSlider();
        presetSlider.setTitle("Preset");
        presetSlider.setUpperBound(10.0f);

        presetSlider.setMinValue(1.0f);
        presetSlider.setFractional(false);
        presetSlider.showInfo(true);
        presetSlider.setChangeListener(new PresetChangeListener(this));
        // Starts from the last applied preset, which is 6 ("medium") on first use.
        presetSlider.setValue(lastPreset);

        GridBagConstraints gbc_presetSlider = new GridBagConstraints();
        gbc_presetSlider.fill = GridBagConstraints.BOTH;
        gbc_presetSlider.insets = new Insets(0, 0, 0, 0);
        gbc_presetSlider.gridx = 0;
        gbc_presetSlider.gridy = 2;
        mainPanel.add(presetSlider, gbc_presetSlider);
        hintPanel = new JPanel();
        // The vertical gap of -4 makes the arrow overlap the label by 4 pixels, so the two read as
        // one box.
        hintPanel.setLayout(new BorderLayout(0, -4));
        GridBagConstraints gbc_hintPanel = new GridBagConstraints();
        gbc_hintPanel.insets = new Insets(0, 0, 5, 0);
        gbc_hintPanel.fill = GridBagConstraints.BOTH;
        gbc_hintPanel.gridx = 0;
        gbc_hintPanel.gridy = 3;
        mainPanel.add(hintPanel, gbc_hintPanel);
        JLabel lblPresetHint = new JLabel(Strings.presetHint);
        lblPresetHint.setBorder(new EmptyBorder(4, 7, 4, 7));
        lblPresetHint.setOpaque(true);
        lblPresetHint.setBackground(ThemeColors.panelBackground);
        lblPresetHint.setForeground(ThemeColors.mediumGray);
        hintPanel.add(lblPresetHint, BorderLayout.WEST);
        // The arrow is drawn in the label's background colour, so it forms a tab pointing up at
        // the preset slider above.
        JLabel lblUpArrow = new JLabel("\u25B2");
        lblUpArrow.setBorder(new EmptyBorder(0, 60, 0, 0));
        lblUpArrow.setForeground(ThemeColors.panelBackground);
        hintPanel.add(lblUpArrow, BorderLayout.NORTH);
        JScrollPane scrollPane = new JScrollPane();
        scrollPane.setBorder(new EmptyBorder(5, 0, 0, 0));
        scrollPane.setPreferredSize(new Dimension(400, 100));
        noteArea = new JTextArea();
        noteArea.setOpaque(false);
        noteArea.setEnabled(false);
        noteArea.setLineWrap(true);
        noteArea.setText(Strings.crfNote);

        // Caret position 1 needs non-empty note text, or Swing throws IllegalArgumentException.
        noteArea.setCaretPosition(1);
        scrollPane.setViewportView(noteArea);
        GridBagConstraints gbc_noteArea = new GridBagConstraints();
        gbc_noteArea.fill = GridBagConstraints.BOTH;
        gbc_noteArea.gridx = 0;
        gbc_noteArea.gridy = 4;
        mainPanel.add(scrollPane, gbc_noteArea);
        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
        getContentPane().add(buttonPanel, BorderLayout.SOUTH);
        JButton cancelButton = new JButton(ButtonStrings.cancel);
        cancelButton.addActionListener(new CloseListener(this));
        buttonPanel.add(cancelButton);
        JButton applyButton = new JButton(Strings.applyLabel);
        applyButton.addActionListener(new ApplyListener(this));
        buttonPanel.add(applyButton);
        // The hint shows only when the guide setting is on; when hidden, its row has a minimum
        // height of 0.
        if (!app.settings2.AppSettings.getInstance().getGuide())
            hintPanel.setVisible(false);
        AppUtils.positionRelativeTo(this, DaltaNix.mainFrame, 10);
    }

    /**
     * Sets the value slider's info text for the current mode: a quality hint from the whole-number
     * CRF, or an estimated output size for ABR.
     */
    final void updateHint() {
        if (crfRadio.isSelected()) {
            // These are upper bounds checked in order, with cut-offs that differ from
            // QuickQualityListener's. 20 gives qualityHintHigh, 26 gives qualityHintLow and 30
            // gives qualityHintVeryLow, while a value above 51 changes nothing.
            if (crfSlider.getIntValue() <= 16)
                crfSlider.setInfo(Strings.qualityHintHighest);
            else if (crfSlider.getIntValue() <= 18)
                crfSlider.setInfo(Strings.qualityHintVeryHigh);
            else if (crfSlider.getIntValue() <= 22)
                crfSlider.setInfo(Strings.qualityHintHigh);
            else if (crfSlider.getIntValue() <= 25)
                crfSlider.setInfo(Strings.qualityHintMedium);
            else if (crfSlider.getIntValue() <= 28)
                crfSlider.setInfo(Strings.qualityHintLow);
            else if (crfSlider.getIntValue() <= 33)
                crfSlider.setInfo(Strings.qualityHintVeryLow);
            else if (crfSlider.getIntValue() <= 51)
                crfSlider.setInfo(Strings.qualityHintLowest);

        } else {
            // The range defaults to the whole source, from 0 to its duration, and a loop start or
            // end other than -1 narrows it.
            long start = 0L;
            long end = ProjectState.getInstance().getSource().getDuration();
            if (ProjectState.getInstance().getLoopStart() != -1)
                start = ProjectState.getInstance().getLoopStart();
            // For example, start 0, end 60000 and bitrate 2400 give 60000 * 2592 / 8000000, which
            // long division truncates from 19.44 to 19. Because the difference is a long, the
            // product is computed in long arithmetic.
            if (ProjectState.getInstance().getLoopEnd() != -1)
                end = ProjectState.getInstance().getLoopEnd();
            // rough output size from the selected range, the video bitrate and 192 kbps of audio
            crfSlider.setInfo(String.format(Strings.abrEstimateFormat, (end - start) * (crfSlider.getIntValue() + 192) / 8000000));
        }
    }

    /**
     * Returns the slider value only in CRF mode; in ABR mode it returns 56.0f rather than the
     * bitrate.
     */
    public final float getCrf() {
        if (crfRadio.isSelected())
            return crfSlider.getValue();
        else
            return 56.0f;
    }

    /**
     * Reads the slider as a whole number in either mode and raises anything below 56 to 56, so 40
     * gives 56 and 2400 stays 2400. In CRF mode this makes every value up to 51 return 56.
     */
    public final int getBitrate() {
        if (crfSlider.getIntValue() < 56) return 56;
        return crfSlider.getIntValue();
    }

    /**
     * Looks up the current preset number in presetMap; the slider's range of 1 to 10 matches the
     * map's keys.
     */
    public final String getPresetName() {
        return (String) ((AbstractMap.SimpleEntry) presetMap.get(presetSlider.getIntValue())).getKey();
    }

    public final int getModeFlag() {
        return modeFlag;
    }
}
