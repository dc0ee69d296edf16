/*
 * A modal, always-on-top dialog that lets the user pick subtitle export formats and their options,
 * one bordered row per format under a header row. The check boxes, combo boxes and options are
 * package-private fields. ExportClickListener reads them when the confirm button is clicked, and
 * EnterKeyListener calls readFps on the fps field. readFps cleans the AVIUTL fps text, writes the
 * cleaned value back and returns it, or -1 when the text cannot be read as a float. Only SRT is
 * checked by default.
 */
package app.ui;


import lang.Strings2;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

import org.apache.commons.validator.GenericValidator;
import org.daltanix.main.DaltaNix;
import org.jdesktop.swingx.VerticalLayout;

import lang.ButtonStrings;
import app.icons.AppIcons;
import app.subtitle.AppUtils;
import app.timecode.FrameRateModel;
import app.ui2.ComponentFactory;
import font.FontRegistry;

public final class SubtitleExportDialog extends javax.swing.JDialog {

    /**
     * ExportClickListener parses the selected item's string form as a float.
     */
    JComboBox frameRateBox;                 // MicroDVD frame rate

    /**
     * Fields without a modifier are package-private so the listeners in this package can read the
     * user's choices directly.
     */
    JCheckBox srtCheck;
    JCheckBox microDvdCheck;
    JCheckBox encoreCheck;
    /**
     * The selected name is passed unchanged to the SRT exporter as the encoding.
     */
    JComboBox encodingBox;                  // SRT
    JCheckBox excelCheck;
    JCheckBox textCheck;
    JCheckBox webvttCheck;
    JCheckBox ttextCheck;
    JComboBox textEncodingBox;              // plain text
    JComboBox webvttEncodingBox;            // WebVTT encoding
    /**
     * ExportClickListener treats only "PAL" as true, so "NTSC" gives false.
     */
    JComboBox videoStandardBox;             // Encore, NTSC/PAL
    JCheckBox ntscCheck;
    JCheckBox spruceCheck;
    JCheckBox lrcCheck;
    JCheckBox lrcOptionCheck;
    JCheckBox keepTagsCheck;                // plain text: keep style tags
    /**
     * The raw setting is passed to the SRT text builder.
     */
    JCheckBox rawCheck;
    JCheckBox aviutlCheck;
    /**
     * Private, so other classes get its value only through readFps.
     */
    private JTextField fpsField;
    JCheckBox dropFrameCheck;
    /**
     * The item order must match the switch in ExportClickListener that maps each index to a
     * timecode mode.
     */
    JComboBox timecodeBox;
    private JPanel contentPanel;
    private JPanel headerPanel;
    
    /**
     * One border instance is shared by every format row through applyPanelStyle.
     */
    private CompoundBorder panelBorder = new CompoundBorder(new LineBorder(ThemeColors.panelBackground, 1, true),
            new EmptyBorder(5, 5, 5, 5));
    
    public SubtitleExportDialog() {
        // init components
        setIconImage(AppIcons.icon32);
        setMinimumSize(new java.awt.Dimension(600, 580));
        setBounds(0, 0, 600, 620);
        setTitle(Strings2.exportDialogTitle);
        // Closing the window only hides the dialog, while the cancel button disposes it.
        setDefaultCloseOperation(javax.swing.WindowConstants.HIDE_ON_CLOSE);
        setBackground(ThemeColors.surfaceDark);
        setModal(true);
        setAlwaysOnTop(true);
        
        // 1. set up button panel
        JPanel buttonPanel = new JPanel();

        // 1.1 set up buttons
        FlowLayout flowLayout = (FlowLayout) buttonPanel.getLayout();
        flowLayout.setAlignment(java.awt.FlowLayout.RIGHT);
        // The glyph is drawn with the icon font set below, and its tooltip joins two lines with an
        // HTML break.
        JLabel helpIcon = new JLabel(" \uF059");
        helpIcon.setHorizontalAlignment(SwingConstants.CENTER);
        helpIcon.setFont(FontRegistry.iconFont14);      
        helpIcon.setToolTipText("<html>" + Strings2.tooltipLine1 + 
                "<br>" + Strings2.tooltipLine2 + 
                "</html>");
        buttonPanel.add(helpIcon);
        JButton cancelButton = new JButton(ButtonStrings.cancel);
        AppUtils.fitButtonWidth(cancelButton, 34, 30);
        cancelButton.setFocusable(false);
        cancelButton.addActionListener(new DisposeActionListener(this));
        buttonPanel.add(cancelButton);
        JButton confirmButton = new JButton(Strings2.confirmButton);
        AppUtils.fitButtonWidth(confirmButton, 34, 50);
        confirmButton.setFocusable(false);
        // Export is wired as a mouse listener and the button is not focusable, so only a mouse
        // click starts it.
        confirmButton.addMouseListener(new ExportClickListener(this));
        buttonPanel.add(confirmButton);

        // add button panel to the bottom of pane
        getContentPane().setLayout(new BorderLayout(0, 0));
        getContentPane().add(buttonPanel, BorderLayout.SOUTH);
        
        // 2. create options panels
        contentPanel = new JPanel(new VerticalLayout(5));
        contentPanel.setBorder(new EmptyBorder(10, 10, 10, 10)); 
        // add content panel to center of pane
        getContentPane().add(contentPanel, BorderLayout.CENTER);
        
        // 3. set up each row
        //    3.1 header
        headerPanel = new JPanel();
        contentPanel.add(headerPanel);
        headerPanel.setLayout(new BorderLayout(10, 0));

        JLabel headLeft = new JLabel(Strings2.formatLabel);
        // The 170-pixel width matches each format check box, so the description column lines up
        // with every row's options.
        headLeft.setPreferredSize(new java.awt.Dimension(170, 35));
        headLeft.setFont(FontRegistry.font18);
        headLeft.setFocusable(true);
        headerPanel.add(headLeft, BorderLayout.WEST);
        JLabel headRight = new JLabel(Strings2.descriptionLabel);
        headRight.setFont(FontRegistry.font18);
        headerPanel.add(headRight, BorderLayout.CENTER);
        //    3.2 SRT
        JPanel srtPanel = new JPanel(new BorderLayout(0, 0));
        contentPanel.add(srtPanel);

        srtCheck = ComponentFactory.createCheckBox("SRT");
        srtCheck.setPreferredSize(new java.awt.Dimension(170, 26));
        srtCheck.setSelected(true);
        srtPanel.add(srtCheck, BorderLayout.WEST);
        JPanel srtOptionsPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
        srtPanel.add(srtOptionsPanel, BorderLayout.CENTER);
        encodingBox = new JComboBox();
        encodingBox.setFocusable(false);
        encodingBox.setModel(new DefaultComboBoxModel(new String[]{"GBK", "GB18030", "BIG5", "UTF-8", "UTF-8 (BOM)", "UTF-16"}));
        // Index 4 is "UTF-8 (BOM)".
        encodingBox.setSelectedIndex(4);
        srtOptionsPanel.add(encodingBox);
        rawCheck = ComponentFactory.createCheckBox(Strings2.rawLabel);
        srtOptionsPanel.add(rawCheck);
        
        //    3.3 WebVTT
        JPanel webPanel = new JPanel();
        contentPanel.add(webPanel);
        webPanel.setLayout(new BorderLayout(0, 0));
        
        webvttCheck = ComponentFactory.createCheckBox("WebVTT");
        webvttCheck.setPreferredSize(new java.awt.Dimension(170, 26));
        webPanel.add(webvttCheck, BorderLayout.WEST);
        JPanel webvttOptionsPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
        webPanel.add(webvttOptionsPanel, BorderLayout.CENTER);
        webvttEncodingBox = new JComboBox();
        webvttOptionsPanel.add(webvttEncodingBox);
        webvttEncodingBox.setModel(new DefaultComboBoxModel(new String[]{"GBK", "GB18030", "BIG5", "UTF-8", "UTF-16"}));
        // Index 3 is "UTF-8".
        webvttEncodingBox.setSelectedIndex(3);
        webvttEncodingBox.setFocusable(false);

        //     3.4 lrc
        JPanel lrcPanel = new JPanel();
        contentPanel.add(lrcPanel);
        lrcPanel.setLayout(new BorderLayout(0, 0));
        lrcCheck = ComponentFactory.createCheckBox("LRC");
        lrcCheck.setPreferredSize(new java.awt.Dimension(170, 26));
        lrcPanel.add(lrcCheck, BorderLayout.WEST);
        JPanel lrcOptionsPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
        lrcPanel.add(lrcOptionsPanel, BorderLayout.CENTER);
        lrcOptionCheck = ComponentFactory.createCheckBox(Strings2.lrcOptionLabel);
        lrcOptionsPanel.add(lrcOptionCheck);

        //    3.5 MicroDVD
        JPanel microDvdPanel = new JPanel();
        contentPanel.add(microDvdPanel);
        microDvdPanel.setLayout(new BorderLayout(0, 0));
        microDvdCheck = ComponentFactory.createCheckBox("Micro DVD");
        microDvdCheck.setPreferredSize(new java.awt.Dimension(170, 26));
        microDvdPanel.add(microDvdCheck, BorderLayout.WEST);
        JPanel microDvdOptionsPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
        microDvdPanel.add(microDvdOptionsPanel, BorderLayout.CENTER);
        frameRateBox = new JComboBox();
        frameRateBox.setFocusable(false);
        frameRateBox.setModel(new FrameRateModel());
        frameRateBox.setSelectedIndex(3);
        microDvdOptionsPanel.add(frameRateBox);
        microDvdOptionsPanel.add(new JLabel("fps"));

        //    3.6 spruce subtitle file
        JPanel sprucePanel = new JPanel();
        contentPanel.add(sprucePanel);
        sprucePanel.setLayout(new BorderLayout(0, 0));
        spruceCheck = ComponentFactory.createCheckBox("Spruce STL");
        spruceCheck.setPreferredSize(new java.awt.Dimension(170, 26));
        sprucePanel.add(spruceCheck, BorderLayout.WEST);
        JPanel spruceOptionsPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
        sprucePanel.add(spruceOptionsPanel, BorderLayout.CENTER);
        spruceOptionsPanel.add(new JLabel(Strings2.spruceLabel));

        //    3.7 Encore
        JPanel encorePanel = new JPanel();
        contentPanel.add(encorePanel);
        encorePanel.setLayout(new BorderLayout(0, 0));
        encoreCheck = ComponentFactory.createCheckBox("Encore");
        encoreCheck.setPreferredSize(new java.awt.Dimension(170, 26));
        encorePanel.add(encoreCheck, BorderLayout.WEST);
        JPanel encoreOptionsPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
        encorePanel.add(encoreOptionsPanel, BorderLayout.CENTER);
        videoStandardBox = new JComboBox();
        videoStandardBox.setModel(new DefaultComboBoxModel(new String[]{"NTSC", "PAL"}));
        // Index 1 is "PAL".
        videoStandardBox.setSelectedIndex(1);
        videoStandardBox.setFocusable(false);
        encoreOptionsPanel.add(videoStandardBox);
        ntscCheck = ComponentFactory.createCheckBox(Strings2.ntscLabel);
        // The NTSC option starts checked.
        ntscCheck.setSelected(true);
        encoreOptionsPanel.add(ntscCheck);

        //    3.8 TTEXT 3GPP Timed Text
        JPanel timedTextPanel = new JPanel();
        contentPanel.add(timedTextPanel);
        timedTextPanel.setLayout(new BorderLayout(0, 0));
        ttextCheck = ComponentFactory.createCheckBox("TTEXT");
        ttextCheck.setPreferredSize(new java.awt.Dimension(170, 26));
        ttextCheck.setToolTipText("MPEG-4 Part 17/3GPP Timed Text");
        timedTextPanel.add(ttextCheck, BorderLayout.WEST);
        JPanel ttextOptionPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
        timedTextPanel.add(ttextOptionPanel, BorderLayout.CENTER);

        //    3.9 AVIUTL EXO
        JPanel aviutlPanel = new JPanel();
        contentPanel.add(aviutlPanel);
        aviutlPanel.setLayout(new BorderLayout(0, 0));

        aviutlCheck = ComponentFactory.createCheckBox("AVIUTL EXO");
        aviutlCheck.setPreferredSize(new java.awt.Dimension(170, 26));
        aviutlPanel.add(aviutlCheck, BorderLayout.WEST);
        JPanel aviutlOptionPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
        aviutlPanel.add(aviutlOptionPanel, BorderLayout.CENTER);
        fpsField = new JTextField();
        aviutlOptionPanel.add(fpsField);
        // The default "25" matches readFps's fallback, and pressing Enter in this field normalises
        // it through EnterKeyListener.
        fpsField.setText("25");
        fpsField.addKeyListener(new EnterKeyListener(this));
        fpsField.setColumns(5);
        aviutlOptionPanel.add(new JLabel("fps"));
        dropFrameCheck = ComponentFactory.createCheckBox(Strings2.ntscLabel);
        // The NTSC label given at creation is replaced right away by the drop-frame label.
        dropFrameCheck.setText(Strings2.dropFrameLabel);
        dropFrameCheck.setFocusable(false);
        aviutlOptionPanel.add(dropFrameCheck);

        //    3.10 Excel file
        JPanel excelPanel = new JPanel();
        excelPanel.setLayout(new BorderLayout(0, 0));
        contentPanel.add(excelPanel);
        excelCheck = ComponentFactory.createCheckBox("Excel");
        excelCheck.setPreferredSize(new java.awt.Dimension(170, 26));
        excelPanel.add(excelCheck, BorderLayout.WEST);
        JPanel excelOptionPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
        excelPanel.add(excelOptionPanel, BorderLayout.CENTER);
        excelOptionPanel.add(new JLabel(Strings2.timecodeLabel));
        timecodeBox = new JComboBox();
        timecodeBox.setFocusable(false);
        // Indexes 0 to 3 map to timecode modes 500, 601, 300 and 1 in ExportClickListener.
        timecodeBox.setModel(new DefaultComboBoxModel(new String[]{"HH:MM:SS.mmm", "HH:MM:SS:FF (SMPTE)", Strings2.timecodeFramesText, Strings2.timecodeDropFrameText}));
        excelOptionPanel.add(timecodeBox);

        //    3.11 txt file
        JPanel textPanel = new JPanel();
        textPanel.setLayout(new BorderLayout(0, 0));
        contentPanel.add(textPanel);
        textCheck = ComponentFactory.createCheckBox(Strings2.textLabel);
        textCheck.setPreferredSize(new java.awt.Dimension(170, 26));
        textPanel.add(textCheck, BorderLayout.WEST);
        JPanel textOptionPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
        textPanel.add(textOptionPanel, BorderLayout.CENTER);
        textEncodingBox = new JComboBox();
        textEncodingBox.setModel(new DefaultComboBoxModel(new String[]{"GBK", "GB18030", "BIG5", "UTF-8", "UTF-16"}));
        // Index 3 is "UTF-8".
        textEncodingBox.setSelectedIndex(3);
        textEncodingBox.setFocusable(false);
        textOptionPanel.add(textEncodingBox);
        keepTagsCheck = ComponentFactory.createCheckBox(Strings2.keepTagsLabel);
        textOptionPanel.add(keepTagsCheck);
        
        // 4. adjust panels
        applyPanelStyle(srtPanel);
        applyPanelStyle(webPanel);
        applyPanelStyle(lrcPanel);
        applyPanelStyle(microDvdPanel);
        applyPanelStyle(sprucePanel);
        applyPanelStyle(encorePanel);
        applyPanelStyle(timedTextPanel);
        applyPanelStyle(aviutlPanel);
        applyPanelStyle(excelPanel);
        applyPanelStyle(textPanel);
        
        AppUtils.positionRelativeTo(this, DaltaNix.mainFrame, 10);
    }

    /**
     * Only the panel's direct children are recoloured, the check box and its options panel, not
     * the controls inside the options panel.
     */
    private void applyPanelStyle(JPanel panel) {
        // set up check box panel
        panel.setBorder(panelBorder);
        panel.setBackground(ThemeColors.surfaceDark);
        for (Component c : panel.getComponents()) {
            c.setBackground(ThemeColors.surfaceDark);
        }
    }

    /**
     * Cleans the fps text step by step. It drops every character but digits and dots, collapses
     * runs of dots into one, falls back to "25" when no digit is left, drops a trailing dot and
     * adds a leading zero. For example, "29..97 fps" becomes "29.97".
     */
    final float readFps() {
        // get text
        String text = fpsField.getText();
        // keep only digits and dots
        text = text.replaceAll("[^\\.0-9]", "");
        // merge dots
        text = text.replaceAll("\\.{2,}", ".");
        // fall back to the default if no digit is left
        if (text.replace(".", "").trim().equals("")) {
            // For example, "abc" or "." leaves no digit, so the text becomes "25".
            text = "25";        // default value
        }
        // remove last dot
        if (text.endsWith(".")) {
            // For example, "25." becomes "25".
            text = text.substring(0, text.length() - 1);
        }
        // add zero at begin
        if (text.startsWith(".")) {
            // For example, ".5" becomes "0.5".
            text = "0" + text;
        }
        // Text the validator still rejects takes the -1 path.
        if (GenericValidator.isFloat(text)) {
            // The field is rewritten from the parsed float, so "25" is shown as "25.0".
            fpsField.setText(String.valueOf(Float.parseFloat(text)));
            return Float.parseFloat(text);
        } else {
            fpsField.setText(text);
            // The rejected text stays in the field, and -1 tells callers such as the AVIUTL export
            // to warn instead of exporting.
            return -1;
       }
    }

}
