/*
 * Builds a modal export dialog where the user picks a DNxHD video preset, an audio format and an
 * AAC bitrate. The dialog then exposes these choices as encoder parameter strings, parsed from the
 * text of the selected preset. The package-private fields resolutionCombo, warningLabel,
 * bitrateSpinner and kbpsLabel are shared with the sibling listener classes, which toggle the
 * mismatch warning and the bitrate controls. The caller shows the dialog, which blocks until OK,
 * Cancel or the close button disposes it, then reads getDialogResult and the getters. OK stores 0;
 * otherwise the result stays 2.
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

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.SpinnerListModel;
import javax.swing.SwingConstants;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

import app.icons.AppIcons;
import app.subtitle.AppUtils;
import app.ui.ThemeColors;
import org.daltanix.main.DaltaNix;

public final class ExportDialog extends JDialog
{
    private final JPanel mainPanel;
    private JPanel settingsPanel;
    private JComboBox codecCombo;
    /**
     * Package-private so ResolutionListener and WindowOpenListener2 can read it. Its selected item
     * text is the only source for the pixel format, bitrate, size and frame rate returned below.
     */
    JComboBox   resolutionCombo;
    private JPanel audioPanel;
    /**
     * Package-private so the audio listeners can enable it for AAC and disable it for WAV.
     */
    JSpinner bitrateSpinner;
    private JRadioButton aacButton;
    private JRadioButton wavButton;
    JLabel kbpsLabel;
    private JLabel audioLabel;
    private JLabel bitrateLabel;
    private JLabel codecLabel;
    private JLabel resolutionLabel;
    /**
     * Makes the WAV and AAC radio buttons mutually exclusive, so selecting one deselects the
     * other.
     */
    private final ButtonGroup audioFormatGroup = new ButtonGroup();
    /**
     * Starts at 2 and becomes 0 only through setResult, which OkListener calls; Cancel and the
     * window close button leave it at 2.
     */
    private int dialogResult = 2;
    /**
     * Package-private. The resolution listeners show it when the project source size differs from
     * the selected preset.
     */
    JLabel warningLabel;

    public ExportDialog()
    {
        setIconImage(AppIcons.icon32);
        setTitle(Strings.exportTitle);
        setResizable(false);
        // With the default application modality, making the dialog visible blocks the caller until
        // the dialog is disposed, so the getters are read after the user has decided.
        setModalityType(DEFAULT_MODALITY_TYPE);
        // Closing through the title bar disposes the dialog without touching dialogResult, so it
        // ends like Cancel with 2.
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        setBounds(100, 100, 520, 320);
        getContentPane().setLayout(new BorderLayout());

        mainPanel = new JPanel(new BorderLayout());
        mainPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
        getContentPane().add(mainPanel, BorderLayout.CENTER);
        
        settingsPanel = new JPanel();
        settingsPanel.setBorder(new CompoundBorder(new TitledBorder(null, Strings.videoSettings, TitledBorder.LEADING, TitledBorder.TOP, null, null), new EmptyBorder(5, 5, 5, 5)));
        mainPanel.add(settingsPanel, BorderLayout.CENTER);

        GridBagLayout gblSettingsPanel = new GridBagLayout();
        // The trailing 0 and Double.MIN_VALUE entries pad an extra column and row. The weight 1.0
        // on column 0 gives any surplus width to the label column, while the combo column keeps
        // its 210 pixels.
        gblSettingsPanel.columnWidths = new int[]{91, 210, 0};
        gblSettingsPanel.rowHeights = new int[]{27, 27, 0, 0};
        gblSettingsPanel.columnWeights = new double[]{1.0, 0.0, Double.MIN_VALUE};
        gblSettingsPanel.rowWeights = new double[]{0.0, 0.0, 0.0, Double.MIN_VALUE};
        settingsPanel.setLayout(gblSettingsPanel);

        codecLabel = new JLabel(Strings.format);
        GridBagConstraints gbcLabelCodec = new GridBagConstraints();
        gbcLabelCodec.anchor = GridBagConstraints.WEST;
        gbcLabelCodec.insets = new Insets(0, 0, 5, 5);
        gbcLabelCodec.gridx = 0;
        gbcLabelCodec.gridy = 0;
        settingsPanel.add(codecLabel, gbcLabelCodec);

        codecCombo = new JComboBox();
        // A single fixed entry, disabled so the codec is shown but cannot be changed; getCodec
        // returns the matching name without reading this combo.
        codecCombo.setModel(new DefaultComboBoxModel(new String[] { "DNxHD" }));
        codecCombo.setEnabled(false);
        GridBagConstraints gbcComboBoxCodec = new GridBagConstraints();
        gbcComboBoxCodec.fill = GridBagConstraints.HORIZONTAL;
        gbcComboBoxCodec.anchor = GridBagConstraints.NORTH;
        gbcComboBoxCodec.insets = new Insets(0, 0, 5, 0);
        gbcComboBoxCodec.gridx = 1;
        gbcComboBoxCodec.gridy = 0;
        settingsPanel.add(codecCombo, gbcComboBoxCodec);

        resolutionLabel = new JLabel(Strings.resolution);
        GridBagConstraints gbcLabelResolution = new GridBagConstraints();
        gbcLabelResolution.anchor = GridBagConstraints.WEST;
        gbcLabelResolution.insets = new Insets(0, 0, 5, 5);
        gbcLabelResolution.gridx = 0;
        gbcLabelResolution.gridy = 1;
        settingsPanel.add(resolutionLabel, gbcLabelResolution);

        resolutionCombo = new JComboBox();
        // Every entry must keep the pattern "size, @rate Mbps, depth Bit, (rate fps)".
        // getPixelFormat, getBitrate, getResolution, getFrameRate and both resolution listeners
        // find their values by substring search in the selected text, so renaming an entry changes
        // or breaks the exported settings.
        resolutionCombo.setModel(new DefaultComboBoxModel(new String[]{"1280x720p @60Mbps 8Bit (23.976fps)",
                                                                       "1280x720p @90Mbps 8Bit (23.976fps)", "1280x720p @60Mbps 8Bit (25fps)",
                                                                       "1280x720p @90Mbps 8Bit (25fps)", "1280x720p @75Mbps 8Bit (29.97fps)",
                                                                       "1280x720p @110Mbps 8Bit (29.97fps)", "1280x720p @120Mbps 8Bit (50fps)",
                                                                       "1280x720p @180Mbps 8Bit (50fps)", "1280x720p @145Mbps 8Bit (59.94fps)",
                                                                       "1280x720p @220Mbps 8Bit (59.94fps)", "1280x720p @90Mbps 10Bit (23.976fps)",
                                                                       "1280x720p @90Mbps 10Bit (25fps)", "1280x720p @110Mbps 10Bit (29.97fps)",
                                                                       "1280x720p @180Mbps 10Bit (50fps)", "1280x720p @220Mbps 10Bit (59.94fps)",
                                                                       "1920x1080p @36Mbps 8Bit (23.976fps)", "1920x1080p @115Mbps 8Bit (23.976fps)",
                                                                       "1920x1080p @175Mbps 8Bit (23.976fps)", "1920x1080p @36Mbps 8Bit (25fps)",
                                                                       "1920x1080p @120Mbps 8Bit (25fps)", "1920x1080p @185Mbps 8Bit (25fps)",
                                                                       "1920x1080p @45Mbps 8Bit (29.97fps)", "1920x1080p @145Mbps 8Bit (29.97fps)",
                                                                       "1920x1080p @220Mbps 8Bit (29.97fps)", "1920x1080p @75Mbps 8Bit (50fps)",
                                                                       "1920x1080p @240Mbps 8Bit (50fps)", "1920x1080p @365Mbps 8Bit (50fps)",
                                                                       "1920x1080p @90Mbps 8Bit (59.94fps)", "1920x1080p @290Mbps 8Bit (59.94fps)",
                                                                       "1920x1080p @440Mbps 8Bit (59.94fps)", "1920x1080p @175Mbps 10Bit (23.976fps)",
                                                                       "1920x1080p @350Mbps 10Bit (23.976fps)", "1920x1080p @185Mbps 10Bit (25fps)",
                                                                       "1920x1080p @390Mbps 10Bit (25fps)", "1920x1080p @220Mbps 10Bit (29.97fps)",
                                                                       "1920x1080p @440Mbps 10Bit (29.97fps)", "1920x1080p @365Mbps 10Bit (50fps)",
                                                                       "1920x1080p @730Mbps 10Bit (50fps)", "1920x1080p @440Mbps 10Bit (59.94fps)",
                                                                       "1920x1080p @880Mbps 10Bit (59.94fps)"}));
        // Index 0 is selected before the listener is attached, so no item event fires during
        // construction; WindowOpenListener2 does the first mismatch check when the window opens.
        resolutionCombo.setSelectedIndex(0);
        resolutionCombo.addItemListener(new ResolutionListener(this));
        GridBagConstraints gbcComboBoxResolution = new GridBagConstraints();
        gbcComboBoxResolution.insets = new Insets(0, 0, 5, 0);
        gbcComboBoxResolution.fill = GridBagConstraints.HORIZONTAL;
        gbcComboBoxResolution.anchor = GridBagConstraints.NORTH;
        gbcComboBoxResolution.gridx = 1;
        gbcComboBoxResolution.gridy = 1;
        settingsPanel.add(resolutionCombo, gbcComboBoxResolution);

        warningLabel = new JLabel(Strings.resolutionMismatch);
        warningLabel.setOpaque(true);
        warningLabel.setBackground(ThemeColors.crimsonGlass);
        warningLabel.setPreferredSize(new Dimension(100, 25));
        warningLabel.setHorizontalAlignment(SwingConstants.CENTER);
        // Hidden until a resolution listener finds that the project source size differs from the
        // chosen preset; it spans both columns of row 2.
        warningLabel.setVisible(false);
        GridBagConstraints gbcWarningLabel = new GridBagConstraints();
        gbcWarningLabel.fill = GridBagConstraints.HORIZONTAL;
        gbcWarningLabel.gridwidth = 2;
        gbcWarningLabel.insets = new Insets(0, 0, 0, 5);
        gbcWarningLabel.gridx = 0;
        gbcWarningLabel.gridy = 2;
        settingsPanel.add(warningLabel, gbcWarningLabel);


        audioPanel = new JPanel();
        audioPanel.setBorder(new CompoundBorder(new TitledBorder(null, Strings.audioSettings, TitledBorder.LEADING, TitledBorder.TOP, null, null), new EmptyBorder(5, 5, 5, 5)));
        // The audio panel sits in SOUTH, so any extra height goes to the video settings panel in
        // CENTER.
        mainPanel.add(audioPanel, BorderLayout.SOUTH);

        GridBagLayout gblAudioPanel = new GridBagLayout();
        // Columns 1 and 2, at 105 pixels each, hold the two radio buttons in row 0 and the spinner
        // and kbps label in row 1.
        gblAudioPanel.columnWidths = new int[]{91, 105, 105, 0};
        gblAudioPanel.rowHeights = new int[]{23, 0, 0};
        gblAudioPanel.columnWeights = new double[]{1.0, 0.0, 0.0, Double.MIN_VALUE};
        gblAudioPanel.rowWeights = new double[]{0.0, 0.0, Double.MIN_VALUE};
        audioPanel.setLayout(gblAudioPanel);

        // AAC bitrates in kbps. The SpinnerListModel allows only these values and steps through
        // them in this order, e.g. up from 256 goes to 320.
        Integer[] bitrateList = {8, 16, 18, 20, 24, 32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320};

        audioLabel = new JLabel(Strings.format);
        GridBagConstraints gbcLabelAudio = new GridBagConstraints();
        gbcLabelAudio.anchor = GridBagConstraints.WEST;
        gbcLabelAudio.insets = new Insets(0, 0, 5, 5);
        gbcLabelAudio.gridx = 0;
        gbcLabelAudio.gridy = 0;
        audioPanel.add(audioLabel, gbcLabelAudio);

        wavButton = new JRadioButton("WAV");
        // WAV is selected before its listener is attached, so no event fires here. The spinner and
        // kbps label are therefore disabled directly below to match this starting state.
        wavButton.setSelected(true);
        wavButton.addItemListener(new WavSelectListener(this));
        audioFormatGroup.add(wavButton);
        GridBagConstraints gbcRadioButtonWAV = new GridBagConstraints();
        gbcRadioButtonWAV.anchor = GridBagConstraints.NORTHWEST;
        gbcRadioButtonWAV.insets = new Insets(0, 0, 5, 5);
        gbcRadioButtonWAV.gridx = 1;
        gbcRadioButtonWAV.gridy = 0;
        audioPanel.add(wavButton, gbcRadioButtonWAV);

        aacButton = new JRadioButton("AAC");
        aacButton.addItemListener(new AacSelectListener(this));
        audioFormatGroup.add(aacButton);
        GridBagConstraints gbcRadioButtonAAC = new GridBagConstraints();
        gbcRadioButtonAAC.insets = new Insets(0, 0, 5, 0);
        gbcRadioButtonAAC.anchor = GridBagConstraints.NORTHWEST;
        gbcRadioButtonAAC.gridx = 2;
        gbcRadioButtonAAC.gridy = 0;
        audioPanel.add(aacButton, gbcRadioButtonAAC);

        bitrateLabel = new JLabel(Strings.bitrate);
        GridBagConstraints gbcLabelBitrate = new GridBagConstraints();
        gbcLabelBitrate.fill = GridBagConstraints.HORIZONTAL;
        gbcLabelBitrate.insets = new Insets(0, 0, 0, 5);
        gbcLabelBitrate.gridx = 0;
        gbcLabelBitrate.gridy = 1;
        audioPanel.add(bitrateLabel, gbcLabelBitrate);

        bitrateSpinner = new JSpinner();
        bitrateSpinner.setEnabled(false);
        bitrateSpinner.setModel(new SpinnerListModel(bitrateList));
        // 256 must be one of the bitrateList values, because SpinnerListModel rejects a value
        // outside its list with IllegalArgumentException. Autoboxing makes 256 an Integer equal to
        // that list entry.
        bitrateSpinner.setValue(256);
        GridBagConstraints gbcSpinnerBitrate = new GridBagConstraints();
        gbcSpinnerBitrate.anchor = GridBagConstraints.NORTH;
        gbcSpinnerBitrate.fill = GridBagConstraints.HORIZONTAL;
        gbcSpinnerBitrate.insets = new Insets(0, 0, 0, 5);
        gbcSpinnerBitrate.gridx = 1;
        gbcSpinnerBitrate.gridy = 1;
        audioPanel.add(bitrateSpinner, gbcSpinnerBitrate);

        kbpsLabel = new JLabel("kbps");
        kbpsLabel.setEnabled(false);
        GridBagConstraints gbcLabelkbps = new GridBagConstraints();
        gbcLabelkbps.anchor = GridBagConstraints.WEST;
        gbcLabelkbps.gridx = 2;
        gbcLabelkbps.gridy = 1;
        audioPanel.add(kbpsLabel, gbcLabelkbps);

        JPanel buttonPane = new JPanel();
        buttonPane.setBorder(null);
        buttonPane.setLayout(new FlowLayout(FlowLayout.RIGHT));
        getContentPane().add(buttonPane, BorderLayout.SOUTH);

        JButton cancelButton = new JButton(ButtonStrings.cancel);
        // Cancel only disposes the dialog, leaving dialogResult at 2.
        cancelButton.addActionListener(new CancelListener2(this));
        cancelButton.setActionCommand("Cancel");
        buttonPane.add(cancelButton);

        // The spaces widen the OK button's label text.
        JButton okButton = new JButton("   " + Strings.ok + "   ");
        okButton.addActionListener(new OkListener(this));
        okButton.setActionCommand("OK");
        buttonPane.add(okButton);
        // Pressing Enter in the dialog triggers OK, which stores result 0.
        getRootPane().setDefaultButton(okButton);

        // Runs the first mismatch check once the dialog is shown, since construction fires no
        // resolution event.
        addWindowListener(new WindowOpenListener2(this));
        
        AppUtils.positionRelativeTo(this, DaltaNix.mainFrame, 10);
    }
    
    /**
     * Returns a fixed name matching the codec combo's only entry; being static, it needs no dialog
     * instance.
     */
    public static String getCodec()
    {
        return "dnxhd";
    }
    
    public final String getPixelFormat()
    {  
            String itemString = (String)resolutionCombo.getSelectedItem();
            // Any entry containing "10Bit" maps to 10-bit 4:2:2 planar little-endian and all
            // others to 8-bit 4:2:2 planar. For example, "1920x1080p @175Mbps 10Bit (23.976fps)"
            // gives yuv422p10le.
            if(itemString.contains("10Bit"))
            {
                return "yuv422p10le";
            }

            else
            {
                return "yuv422p";
            } 
    }
    
    public final String getBitrate()
    {  
            // Keeps the leading "M" of "Mbps", e.g. "60M"
            String itemString = (String) resolutionCombo.getSelectedItem();
            // Both markers must be present. For "@880Mbps" the substring runs from just after "@"
            // through the "M", giving "880M". If "Mbps" were absent, the end index would be 0 and
            // substring would throw StringIndexOutOfBoundsException.
            return itemString.substring(itemString.indexOf("@") + 1, itemString.indexOf("Mbps") + 1);       
    }
    
    public final Dimension getResolution()
    { 
            String itemString = (String) resolutionCombo.getSelectedItem();
            
            // Only two sizes exist, so any entry without "1280x720" is treated as 1920x1080.
            if(itemString.contains("1280x720"))
            {
                return new Dimension(1280, 720);
            }
            
            else
            {
                return new Dimension(1920, 1080);
            }       
    }
    
    public final String getFrameRate()
    {
        String itemString = (String) resolutionCombo.getSelectedItem();
        // Takes the text between "(" and "fps". For "(29.97fps)" that is "29.97", which the next
        // branches turn into the exact rational 30000/1001.
        String frame = itemString.substring(itemString.indexOf("(") + 1, itemString.indexOf("fps")); 
        
        if(frame.equals("23.976"))
        {
            return "24000/1001";
        }
        
        else if(frame.equals("29.97"))
        {
            return "30000/1001";
        }
        
        else if(frame.equals("59.94"))
        {
            return "60000/1001";
        }
        
        else
        {
            // Integer rates such as "25" or "50" are returned as plain text.
            return frame;
        }
    }
    
    public final String getAudioCodec()
    {
        // WAV is the only other choice in the button group, so its branch returns 16-bit
        // little-endian PCM.
        if(aacButton.isSelected())
        {
            return "aac";
        }

        else
        {
            return "pcm_s16le";
        }
    }

    public final String getAudioBitrate()
    {
        // Always returns the spinner value, even when WAV is selected and the spinner is disabled;
        // for example, 256 gives "256k".
        return bitrateSpinner.getValue() + "k";
    }
    
    public final int getDialogResult()
    {
        // Returns 0 after OK and 2 after Cancel or closing.
        return dialogResult;
    }
    
    public final void setResult(int result)
    {
        // The argument is ignored; the result is always set to 0
        this.dialogResult = 0;
    }
}
