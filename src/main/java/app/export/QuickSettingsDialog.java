/*
 * Builds a modal dialog with a CRF slider, a preset slider from 1 to 10 and a fixed note, whose
 * slider listeners keep the info text current. Because setVisible on a modal dialog returns only
 * after dispose, the code that shows it can then read getModeFlag (0 after Apply, 2 otherwise),
 * getCrf and getPresetName. lastCrf and lastPreset are static, so values applied in one dialog
 * become the starting values of the next one in the same JVM.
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

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.border.EmptyBorder;

import org.daltanix.main.DaltaNix;

import lang.Messages;
import app.subtitle.AppUtils;
import app.ui2.NumericSlider;

public final class QuickSettingsDialog extends JDialog {
    private final JPanel mainPanel = new JPanel();
    NumericSlider crfSlider;
    NumericSlider presetSlider;
    /**
     * Written only by QuickApplyListener, so cancelling keeps the previously applied values.
     */
    static float lastCrf = 28;
    static int lastPreset = 6;
    /**
     * Maps preset numbers 1 to 10 to a name and description pair; getPresetName returns the name,
     * and the slider info shows both.
     */
    HashMap presetMap = new HashMap(10);
    /**
     * Starts at 2; only QuickApplyListener sets it to 0, so Cancel or the window's close button
     * leaves 2.
     */
    int modeFlag =2;

    public QuickSettingsDialog() {
        // Modal, so the code that shows the dialog blocks until it is disposed and only then reads
        // the results.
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
        presetMap.put(10, new AbstractMap.SimpleEntry<>("placebo",Strings.placeboDescription));
        setIconImage(app.icons.AppIcons.icon32);
        setTitle(Strings.encoderSettingsTitle);
        setMinimumSize(new Dimension(450, 320));
        setBounds(100, 100, 500, 330);
        getContentPane().setLayout(new BorderLayout());
        mainPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
        getContentPane().add(mainPanel, BorderLayout.CENTER);
        GridBagLayout gbl_mainPanel = new GridBagLayout();
        // A single column stretches with weight 1.0, and the third row, which holds the note,
        // takes all extra height.
        gbl_mainPanel.columnWidths = new int[]{440, 0};
        gbl_mainPanel.rowHeights = new int[]{40, 40, 57, 0};
        gbl_mainPanel.columnWeights = new double[]{1.0, Double.MIN_VALUE};
        gbl_mainPanel.rowWeights = new double[]{0.0, 0.0, 1.0, Double.MIN_VALUE};
        mainPanel.setLayout(gbl_mainPanel);
        crfSlider = new NumericSlider();
        crfSlider.setMinValue(1.0f);
        crfSlider.setUpperBound(51.0f);
        crfSlider.setMaxValue(33.0f);
        crfSlider.setTitle("CRF");
        crfSlider.showInfo(true);
        crfSlider.setChangeListener(new QuickQualityListener(this));
        // Starts from the last applied CRF, which is 28 on first use.
        crfSlider.setValue(lastCrf);
        GridBagConstraints gbc_crfSlider = new GridBagConstraints();
        gbc_crfSlider.fill = GridBagConstraints.BOTH;
        gbc_crfSlider.insets = new Insets(0, 0, 5, 0);
        gbc_crfSlider.gridx = 0;
        gbc_crfSlider.gridy = 0;
        mainPanel.add(crfSlider, gbc_crfSlider);
        presetSlider = new NumericSlider();
        presetSlider.setTitle("Preset");
        presetSlider.setUpperBound(10.0f);

        presetSlider.setMinValue(1.0f);
        presetSlider.setFractional(false);
        presetSlider.showInfo(true);
        presetSlider.setChangeListener(new QuickPresetListener(this));
        // Starts from the last applied preset, which is 6 ("medium") on first use.
        presetSlider.setValue(lastPreset);

        GridBagConstraints gbc_presetSlider = new GridBagConstraints();
        gbc_presetSlider.fill = GridBagConstraints.BOTH;
        gbc_presetSlider.insets = new Insets(0, 0, 5, 0);
        gbc_presetSlider.gridx = 0;
        gbc_presetSlider.gridy = 1;
        mainPanel.add(presetSlider, gbc_presetSlider);
        JScrollPane scrollPane = new JScrollPane();
        scrollPane.setBorder(null);
        scrollPane.setPreferredSize(new Dimension(400, 100));
        JTextArea noteArea = new JTextArea();
        noteArea.setOpaque(false);
        // Disabled so the note can be read but not edited.
        noteArea.setEnabled(false);
        noteArea.setLineWrap(true);
        noteArea.setText(Strings.quickSettingsNote);

        // Caret position 1 needs note text at least one character long, or Swing throws
        // IllegalArgumentException.
        noteArea.setCaretPosition(1);
        scrollPane.setViewportView(noteArea);
        GridBagConstraints gbc_noteArea = new GridBagConstraints();
        gbc_noteArea.fill = GridBagConstraints.BOTH;
        gbc_noteArea.gridx = 0;
        gbc_noteArea.gridy = 2;
        mainPanel.add(scrollPane, gbc_noteArea);
        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
        getContentPane().add(buttonPanel, BorderLayout.SOUTH);
        JButton applyButton = new JButton(Strings.applyLabel);
        applyButton.addActionListener(new QuickApplyListener(this));
        JButton cancelButton = new JButton(ButtonStrings.cancel);
        cancelButton.addActionListener(new QuickCloseListener(this));
        // Cancel is added first, so Apply ends up at the far right of the right-aligned row.
        buttonPanel.add(cancelButton);
        buttonPanel.add(applyButton);
        AppUtils.positionRelativeTo(this, DaltaNix.mainFrame, 10);
    }

    /**
     * Reads the slider as a float, while the hint and preset code use getIntValue; after Apply
     * this equals lastCrf.
     */
    public final float getCrf() {
            return crfSlider.getValue();
    }


    /**
     * Looks up the current preset number in presetMap; the slider's range of 1 to 10 matches the
     * map's keys, so an entry is found.
     */
    public final String getPresetName() {
        return (String) ((AbstractMap.SimpleEntry)presetMap.get(presetSlider.getIntValue())).getKey();
    }
    public final int getModeFlag() {
        return modeFlag;
    }
}
