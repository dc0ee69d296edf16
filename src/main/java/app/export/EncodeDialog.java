/*
 * Builds a modal Swing dialog for choosing video and audio encoding settings and a container
 * format, then turns the chosen controls into an encoder argument list that uses ffmpeg option
 * names such as -vcodec, -crf and -acodec. setupUi creates and lays out every control, and the
 * constructor calls it before positioning the dialog. The static helpers take the dialog as a
 * parameter and read or change its package-visible fields. updateRateMode toggles the CRF and
 * bitrate controls, validateResolution checks the width and height fields, and loadMediaInfo fills
 * a summary line and presets controls from the project's current source media. The public getters
 * read the final state of the controls.
 */
package app.export;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SpinnerListModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

import app.icons.AppIcons;
import app.timecode.FrameRateModel;
import app.ui2.ComponentFactory;
import lang.ButtonStrings;
import lang.Msgs;
import org.apache.commons.validator.GenericValidator;
import org.daltanix.main.DaltaNix;
import org.daltanix.main.ProjectState;
import app.media.ResolutionPresets;
import app.subtitle.AppUtils;

/**
 * Many control fields are package-private rather than private so that code in the same package,
 * such as the static helpers below that receive a dialog, can reach them.
 */
public final class EncodeDialog extends JDialog
{
   private final JPanel contentPanel = new JPanel();
   private JPanel settingsPanel;
   private JPanel audioPanel;

   /**
    * Holds the entries of ResolutionPresets.resolutions; loadMediaInfo selects the entry whose
    * text equals the source size written as "WIDTHxHEIGHT".
    */
   JComboBox resolutionCombo;
   JTextField widthField;
   JTextField heightField;
   private JComboBox presetCombo;
   private JPanel containerPanel;
   private JPanel commonPanel;
   private JLabel codecLabel;
   private JComboBox codecCombo;
   /**
    * Starts with placeholder text and is disabled; loadMediaInfo overwrites it with a one-line
    * summary of the source, or with noMediaText.
    */
   JLabel mediaInfoLabel;
   /**
    * Creates and wires all controls in one pass, so order matters where later steps use earlier
    * objects: commonPanel must exist before controls are added to it, and keepResolutionCheck
    * joins commonPanel only after the audio section is built. It also uses containerGroup,
    * audioCodecGroup, audioBitrates and sampleRates, which are field initializers and so are
    * already set when the constructor calls this method.
    */
   private void setupUi()
   {
      setIconImage(AppIcons.icon32);
      setTitle(Msgs.encodeDialogTitle);
      setResizable(false);
      // DEFAULT_MODALITY_TYPE makes the dialog application-modal, so while it is showing, other
      // windows of the application take no input.
      setModalityType(JDialog.DEFAULT_MODALITY_TYPE);
      // Closing from the title bar disposes the dialog rather than only hiding it.
      setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
      // Sets the starting size to 650x680; the constructor then calls AppUtils.positionRelativeTo
      // after setupUi returns.
      setBounds(100, 100, 650, 680);
      setMinimumSize(new Dimension(560, 510));
      getContentPane().setLayout(new BorderLayout());
      contentPanel.setBorder(null);
      getContentPane().add(contentPanel, BorderLayout.CENTER);
      {
         settingsPanel = new JPanel();
         settingsPanel.setMinimumSize(new Dimension(10, 100));
         settingsPanel.setBorder(new CompoundBorder(new TitledBorder(null, Msgs.videoSectionTitle, TitledBorder.LEADING, TitledBorder.TOP, null, null), new EmptyBorder(5, 5, 5, 5)));
      }
      videoPanel = new JPanel();
      videoPanel.setPreferredSize(new Dimension(100, 150));

      videoPanel.setBorder(new CompoundBorder(new TitledBorder(null, Msgs.videoEncoderTitle, TitledBorder.LEADING, TitledBorder.TOP, null, null), new EmptyBorder(5, 5, 5, 5)));
      {
         // Grid of label, control and option columns over three rows. The weight 1.0 on column 3
         // gives all spare width to that column, which is where keepResolutionCheck is placed on
         // row 2.
         commonPanel = new JPanel();
         GridBagLayout gbl_commonPanel = new GridBagLayout();
         gbl_commonPanel.columnWidths = new int[] { 200, 140, 0, 0, 0 };
         gbl_commonPanel.rowHeights = new int[] { 0, 0, 0, 0 };
         gbl_commonPanel.columnWeights = new double[] { 0.0, 0.0, 0.0, 1.0, Double.MIN_VALUE };
         gbl_commonPanel.rowWeights = new double[] { 0.0, 0.0, 0.0, Double.MIN_VALUE };
         commonPanel.setLayout(gbl_commonPanel);
      }
      codecLabel = new JLabel(Msgs.codecLabel);
      GridBagConstraints gbc_lblNewLabel_2 = new GridBagConstraints();
      gbc_lblNewLabel_2.fill = GridBagConstraints.HORIZONTAL;
      gbc_lblNewLabel_2.insets = new Insets(0, 0, 5, 5);
      gbc_lblNewLabel_2.gridx = 0;
      gbc_lblNewLabel_2.gridy = 0;
      commonPanel.add(codecLabel, gbc_lblNewLabel_2);
      // Holds only "H.264" and is disabled; getEncoderArgs never reads it and writes libx264
      // whenever the video is re-encoded.
      codecCombo = new JComboBox();
      codecCombo.setEnabled(false);
      codecCombo.setModel(new DefaultComboBoxModel(new String[] { "H.264" }));
      GridBagConstraints gbc_comboBox_3 = new GridBagConstraints();
      gbc_comboBox_3.insets = new Insets(0, 0, 5, 5);
      gbc_comboBox_3.fill = GridBagConstraints.HORIZONTAL;
      gbc_comboBox_3.gridx = 1;
      gbc_comboBox_3.gridy = 0;
      commonPanel.add(codecCombo, gbc_comboBox_3);
      {
         // When selected, getEncoderArgs writes "-vcodec copy" and skips every other video option.
         copyVideoCheck = new JCheckBox(Msgs.copyStreamText);
         copyVideoCheck.setFocusable(false);
         copyVideoCheck.addItemListener(new ChannelLinkListener(this));
      }
      GridBagConstraints gbc_copyVideoCheck = new GridBagConstraints();
      gbc_copyVideoCheck.fill = GridBagConstraints.HORIZONTAL;
      gbc_copyVideoCheck.insets = new Insets(0, 0, 5, 5);
      gbc_copyVideoCheck.gridx = 2;
      gbc_copyVideoCheck.gridy = 0;
      commonPanel.add(copyVideoCheck, gbc_copyVideoCheck);
      {
         JLabel lblNewLabel = new JLabel(Msgs.frameRateLabel);
         GridBagConstraints gbc_lblNewLabel_1_1 = new GridBagConstraints();
         gbc_lblNewLabel_1_1.fill = GridBagConstraints.BOTH;
         gbc_lblNewLabel_1_1.insets = new Insets(0, 0, 5, 5);
         gbc_lblNewLabel_1_1.gridx = 0;
         gbc_lblNewLabel_1_1.gridy = 1;
         commonPanel.add(lblNewLabel, gbc_lblNewLabel_1_1);
      }
      {
         frameRateCombo = new JComboBox();
         frameRateCombo.setFocusable(false);
         frameRateCombo.setModel(new FrameRateModel());
         // Starts at entry 3 of FrameRateModel. loadMediaInfo later tries to select the source's
         // rate, and getEncoderArgs passes the selected item's text with -r.
         frameRateCombo.setSelectedIndex(3);
      }
      GridBagConstraints gbc_frameRateCombo = new GridBagConstraints();
      gbc_frameRateCombo.fill = GridBagConstraints.BOTH;
      gbc_frameRateCombo.insets = new Insets(0, 0, 5, 5);
      gbc_frameRateCombo.gridx = 1;
      gbc_frameRateCombo.gridy = 1;
      commonPanel.add(frameRateCombo, gbc_frameRateCombo);
      {
         keepFrameRateCheck = ComponentFactory.createCheckBox(Msgs.keepOriginalText);
         keepFrameRateCheck.addItemListener(new LabelToggleListener(this));
      }
      GridBagConstraints gbc_keepResolutionCheck_1 = new GridBagConstraints();
      gbc_keepResolutionCheck_1.fill = GridBagConstraints.BOTH;
      gbc_keepResolutionCheck_1.insets = new Insets(0, 0, 5, 5);
      gbc_keepResolutionCheck_1.gridx = 2;
      gbc_keepResolutionCheck_1.gridy = 1;
      commonPanel.add(keepFrameRateCheck, gbc_keepResolutionCheck_1);
      {
         JLabel lblNewLabel_1 = new JLabel(Msgs.resolutionLabel);
         GridBagConstraints gbc_lblNewLabel_1_1_1 = new GridBagConstraints();
         gbc_lblNewLabel_1_1_1.fill = GridBagConstraints.BOTH;
         gbc_lblNewLabel_1_1_1.insets = new Insets(0, 0, 0, 5);
         gbc_lblNewLabel_1_1_1.gridx = 0;
         gbc_lblNewLabel_1_1_1.gridy = 2;
         commonPanel.add(lblNewLabel_1, gbc_lblNewLabel_1_1_1);
      }
      {
         resolutionCombo = new JComboBox();
         resolutionCombo.setFocusable(false);
         resolutionCombo.setModel(new DefaultComboBoxModel(ResolutionPresets.resolutions));
         // The default index is set before the item listener is attached, so the listener does not
         // fire for this initial selection.
         resolutionCombo.setSelectedIndex(7);
         resolutionCombo.addItemListener(new ResolutionSelectListener(this));
      }
      GridBagConstraints gbc_comboBox_1 = new GridBagConstraints();
      gbc_comboBox_1.insets = new Insets(0, 0, 0, 5);
      gbc_comboBox_1.fill = GridBagConstraints.HORIZONTAL;
      gbc_comboBox_1.gridx = 1;
      gbc_comboBox_1.gridy = 2;
      commonPanel.add(resolutionCombo, gbc_comboBox_1);
      {
         JPanel customRes = new JPanel();
         GridBagConstraints gbc_customRes = new GridBagConstraints();
         gbc_customRes.insets = new Insets(0, 0, 0, 5);
         gbc_customRes.fill = GridBagConstraints.BOTH;
         gbc_customRes.gridx = 2;
         gbc_customRes.gridy = 2;
         commonPanel.add(customRes, gbc_customRes);
         customRes.setLayout(new BorderLayout(3, 0));
         {
            // The width and height fields take free text, defaulting to 1920 and 1080.
            // validateResolution and getResolution parse them, and loadMediaInfo overwrites them
            // when the source size matches no preset.
            widthField = new JTextField();
            widthField.setColumns(3);
            customRes.add(widthField, BorderLayout.WEST);
            widthField.setText("1920");
         }
         {
            timesLabel = new JLabel("x");
            timesLabel.setHorizontalAlignment(SwingConstants.CENTER);
            customRes.add(timesLabel, BorderLayout.CENTER);
         }
         {
            heightField = new JTextField();
            heightField.setColumns(3);
            customRes.add(heightField, BorderLayout.EAST);
            heightField.setText("1080");
         }
      }
      // Two label and control pairs per row, with rate mode, CRF and bitrate on the left and
      // preset, profile and level on the right. A separator in column 2 spans all three rows, and
      // column 1 takes the spare width.
      GridBagLayout gbl_videoPanel = new GridBagLayout();
      gbl_videoPanel.columnWidths = new int[] { 0, 0, 15, 0, 135, 0 };
      gbl_videoPanel.rowHeights = new int[] { 0, 0, 0, 0 };
      gbl_videoPanel.columnWeights = new double[] { 0.0, 1.0, 0.0, 0.0, 0.0, Double.MIN_VALUE };
      gbl_videoPanel.rowWeights = new double[] { 0.0, 0.0, 0.0, Double.MIN_VALUE };
      videoPanel.setLayout(gbl_videoPanel);
      {
         JLabel lblNewLabel_3 = new JLabel(Msgs.rateModeLabel);
         GridBagConstraints gbc_lblNewLabel_3 = new GridBagConstraints();
         gbc_lblNewLabel_3.fill = GridBagConstraints.BOTH;
         gbc_lblNewLabel_3.insets = new Insets(0, 0, 5, 5);
         gbc_lblNewLabel_3.gridx = 0;
         gbc_lblNewLabel_3.gridy = 0;
         videoPanel.add(lblNewLabel_3, gbc_lblNewLabel_3);
      }
      {
         // Index 0 is CRF and index 1 is bitrate. getEncoderArgs tests for index 0, and
         // updateRateMode enables the matching controls.
         rateModeCombo = new JComboBox();
         rateModeCombo.addItemListener(new ResetOnSelectListener(this));
         rateModeCombo.setFocusable(false);
         rateModeCombo.setModel(new DefaultComboBoxModel(new String[] { Msgs.crfModeOption, Msgs.bitrateModeOption }));
      }
      GridBagConstraints gbc_rateModeCombo = new GridBagConstraints();
      gbc_rateModeCombo.insets = new Insets(0, 0, 5, 5);
      gbc_rateModeCombo.fill = GridBagConstraints.BOTH;
      gbc_rateModeCombo.gridx = 1;
      gbc_rateModeCombo.gridy = 0;
      videoPanel.add(rateModeCombo, gbc_rateModeCombo);
      {
         JSeparator separator = new JSeparator();
         separator.setOrientation(SwingConstants.VERTICAL);
         GridBagConstraints gbc_separator = new GridBagConstraints();
         gbc_separator.fill = GridBagConstraints.BOTH;
         gbc_separator.gridheight = 3;
         gbc_separator.insets = new Insets(0, 0, 5, 5);
         gbc_separator.gridx = 2;
         gbc_separator.gridy = 0;
         videoPanel.add(separator, gbc_separator);
      }
      {
         JLabel lblNewLabel_5 = new JLabel(Msgs.presetLabel);
         GridBagConstraints gbc_lblNewLabel_3_1 = new GridBagConstraints();
         gbc_lblNewLabel_3_1.fill = GridBagConstraints.BOTH;
         gbc_lblNewLabel_3_1.insets = new Insets(0, 0, 5, 5);
         gbc_lblNewLabel_3_1.gridx = 3;
         gbc_lblNewLabel_3_1.gridy = 0;
         videoPanel.add(lblNewLabel_5, gbc_lblNewLabel_3_1);
      }
      {
         presetCombo = new JComboBox();
         presetCombo.setFocusable(false);
         // The item text is passed verbatim after -preset; index 5 selects "medium".
         presetCombo.setModel(new DefaultComboBoxModel(new String[] { "ultrafast", "superfast", "veryfast", "faster", "fast", "medium", "slow", "slower", "veryslow", "placebo" }));
         presetCombo.setSelectedIndex(5);
      }
      GridBagConstraints gbc_presetCombo = new GridBagConstraints();
      gbc_presetCombo.fill = GridBagConstraints.BOTH;
      gbc_presetCombo.insets = new Insets(0, 0, 5, 0);
      gbc_presetCombo.gridx = 4;
      gbc_presetCombo.gridy = 0;
      videoPanel.add(presetCombo, gbc_presetCombo);
      {
         crfLabel = new JLabel(Msgs.crfLabel);
         GridBagConstraints gbc_lblNewLabel_4 = new GridBagConstraints();
         gbc_lblNewLabel_4.fill = GridBagConstraints.BOTH;
         gbc_lblNewLabel_4.insets = new Insets(0, 0, 5, 5);
         gbc_lblNewLabel_4.gridx = 0;
         gbc_lblNewLabel_4.gridy = 1;
         videoPanel.add(crfLabel, gbc_lblNewLabel_4);
      }
      {
         crfSpinner = new JSpinner();
         // Ranges from 0 to 51 in steps of 0.1 and starts at 24.0. The value is a Double, so
         // getEncoderArgs writes it as text such as "24.0" after -crf.
         crfSpinner.setModel(new SpinnerNumberModel(24.0, 0.0, 51.0, 0.1f));
      }
      GridBagConstraints gbc_spinner_1 = new GridBagConstraints();
      gbc_spinner_1.fill = GridBagConstraints.BOTH;
      gbc_spinner_1.insets = new Insets(0, 0, 5, 5);
      gbc_spinner_1.gridx = 1;
      gbc_spinner_1.gridy = 1;
      videoPanel.add(crfSpinner, gbc_spinner_1);
      {
         JLabel lblNewLabel_7 = new JLabel(Msgs.profileLabel);
         GridBagConstraints gbc_lblNewLabel_3_2 = new GridBagConstraints();
         gbc_lblNewLabel_3_2.fill = GridBagConstraints.BOTH;
         gbc_lblNewLabel_3_2.insets = new Insets(0, 0, 5, 5);
         gbc_lblNewLabel_3_2.gridx = 3;
         gbc_lblNewLabel_3_2.gridy = 1;
         videoPanel.add(lblNewLabel_7, gbc_lblNewLabel_3_2);
      }
      {
         profileCombo = new JComboBox();
         profileCombo.setFocusable(false);
         // Index 0 "Auto" leaves out -profile:v entirely; any other entry is passed as its text.
         profileCombo.setModel(new DefaultComboBoxModel(new String[] { "Auto", "Baseline", "Main", "High" }));
         profileCombo.setSelectedIndex(0);
      }
      GridBagConstraints gbc_profileCombo = new GridBagConstraints();
      gbc_profileCombo.fill = GridBagConstraints.BOTH;
      gbc_profileCombo.insets = new Insets(0, 0, 5, 0);
      gbc_profileCombo.gridx = 4;
      gbc_profileCombo.gridy = 1;
      videoPanel.add(profileCombo, gbc_profileCombo);
      {
         bitrateLabel = new JLabel(Msgs.bitrateLabel);
         // The bitrate label, spinner and unit start disabled because CRF at index 0 is the
         // initial rate mode; updateRateMode flips them when the mode changes.
         bitrateLabel.setEnabled(false);
         GridBagConstraints gbc_lblNewLabel_5 = new GridBagConstraints();
         gbc_lblNewLabel_5.fill = GridBagConstraints.BOTH;
         gbc_lblNewLabel_5.insets = new Insets(0, 0, 0, 5);
         gbc_lblNewLabel_5.gridx = 0;
         gbc_lblNewLabel_5.gridy = 2;
         videoPanel.add(bitrateLabel, gbc_lblNewLabel_5);
      }
      {
         JPanel videoRateModePanel = new JPanel();
         GridBagConstraints gbc_videoRateModePanel = new GridBagConstraints();
         gbc_videoRateModePanel.insets = new Insets(0, 0, 0, 5);
         gbc_videoRateModePanel.fill = GridBagConstraints.BOTH;
         gbc_videoRateModePanel.gridx = 1;
         gbc_videoRateModePanel.gridy = 2;
         videoPanel.add(videoRateModePanel, gbc_videoRateModePanel);
         videoRateModePanel.setLayout(new BorderLayout(5, 0));
         {
            bitrateSpinner = new JSpinner();
            bitrateSpinner.setEnabled(false);
            // Range 100 to 64000 in steps of 100, starting at 2400. getEncoderArgs appends "k", so
            // 2400 is written as "2400k".
            bitrateSpinner.setModel(new SpinnerNumberModel(2400, 100, 64000, 100));
            videoRateModePanel.add(bitrateSpinner, BorderLayout.CENTER);
         }
         {
            bitrateUnitLabel = new JLabel("kbps");
            bitrateUnitLabel.setEnabled(false);
            videoRateModePanel.add(bitrateUnitLabel, BorderLayout.EAST);
         }
      }
      {
         JLabel lblNewLabel_6 = new JLabel(Msgs.levelLabel);
         GridBagConstraints gbc_lblNewLabel_3_1_1 = new GridBagConstraints();
         gbc_lblNewLabel_3_1_1.fill = GridBagConstraints.BOTH;
         gbc_lblNewLabel_3_1_1.insets = new Insets(0, 0, 0, 5);
         gbc_lblNewLabel_3_1_1.gridx = 3;
         gbc_lblNewLabel_3_1_1.gridy = 2;
         videoPanel.add(lblNewLabel_6, gbc_lblNewLabel_3_1_1);
      }
      {
         levelCombo = new JComboBox();
         levelCombo.setFocusable(false);
         // Index 0 "Auto" leaves out -level; any other entry, such as "4.1", is passed as its
         // text.
         levelCombo.setModel(new DefaultComboBoxModel(new String[] { "Auto", "1.0", "1.1", "1.2", "1.3", "2.0", "2.1", "2.2", "3.0", "3.1", "3.2", "4.0", "4.1", "4.2", "5.0", "5.1" }));
         levelCombo.setSelectedIndex(0);
      }
      GridBagConstraints gbc_profileCombo_1 = new GridBagConstraints();
      gbc_profileCombo_1.fill = GridBagConstraints.BOTH;
      gbc_profileCombo_1.gridx = 4;
      gbc_profileCombo_1.gridy = 2;
      videoPanel.add(levelCombo, gbc_profileCombo_1);
      {
         audioPanel = new JPanel();
         audioPanel.setMaximumSize(new Dimension(32767, 100));
         audioPanel.setBorder(new CompoundBorder(new TitledBorder(null, Msgs.audioSectionTitle, TitledBorder.LEADING, TitledBorder.TOP, null, null), new EmptyBorder(5, 5, 5, 5)));
      }
      // A local group that only monoRadio and stereoRadio join; getEncoderArgs reads the radios
      // themselves, not the group.
      final ButtonGroup channelGroup = new ButtonGroup();
      {
         containerPanel = new JPanel();
         containerPanel.setMaximumSize(new Dimension(32767, 80));
         containerPanel.setBorder(new CompoundBorder(new TitledBorder(null, Msgs.containerTitle, TitledBorder.LEADING, TitledBorder.TOP, null, null), new EmptyBorder(5, 5, 5, 5)));
      }
      {
         mediaInfoLabel = new JLabel("media-info");
         mediaInfoLabel.setEnabled(false);
      }
      // Stacks mediaInfoLabel, settingsPanel, audioPanel and containerPanel top to bottom at full
      // width. Only settingsPanel can grow vertically; audioPanel and containerPanel stay at 164
      // and 70. The layout is built here but installed on contentPanel only near the end of
      // setupUi.
      GroupLayout gl_contentPanel = new GroupLayout(contentPanel);
      gl_contentPanel.setHorizontalGroup(gl_contentPanel.createParallelGroup(Alignment.TRAILING).addGroup(gl_contentPanel.createSequentialGroup().addContainerGap().addGroup(gl_contentPanel.createParallelGroup(Alignment.TRAILING).addComponent(settingsPanel, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 618, Short.MAX_VALUE).addComponent(audioPanel, Alignment.LEADING, GroupLayout.PREFERRED_SIZE, 618, Short.MAX_VALUE).addComponent(containerPanel, GroupLayout.DEFAULT_SIZE, 618, Short.MAX_VALUE).addComponent(mediaInfoLabel, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 618, Short.MAX_VALUE)).addContainerGap()));
      gl_contentPanel.setVerticalGroup(gl_contentPanel.createParallelGroup(Alignment.TRAILING).addGroup(gl_contentPanel.createSequentialGroup().addContainerGap().addComponent(mediaInfoLabel).addPreferredGap(ComponentPlacement.RELATED).addComponent(settingsPanel, GroupLayout.DEFAULT_SIZE, 294, Short.MAX_VALUE).addPreferredGap(ComponentPlacement.RELATED).addComponent(audioPanel, GroupLayout.PREFERRED_SIZE, 164, GroupLayout.PREFERRED_SIZE).addPreferredGap(ComponentPlacement.RELATED).addComponent(containerPanel, GroupLayout.PREFERRED_SIZE, 70, GroupLayout.PREFERRED_SIZE)));
      GridBagLayout gbl_audioPanel = new GridBagLayout();
      gbl_audioPanel.columnWidths = new int[] { 200, 0, 0, 0, 0, 0, 0 };
      gbl_audioPanel.rowHeights = new int[] { 0, 0, 0, 0, 0 };
      gbl_audioPanel.columnWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 0.0, 1.0, Double.MIN_VALUE };
      gbl_audioPanel.rowWeights = new double[] { 0.0, 0.0, 0.0, 0.0, Double.MIN_VALUE };
      audioPanel.setLayout(gbl_audioPanel);
      {
         JLabel lblNewLabel_9 = new JLabel(Msgs.codecLabel);
         GridBagConstraints gbc_lblNewLabel_9 = new GridBagConstraints();
         gbc_lblNewLabel_9.fill = GridBagConstraints.BOTH;
         gbc_lblNewLabel_9.insets = new Insets(0, 0, 5, 5);
         gbc_lblNewLabel_9.gridx = 0;
         gbc_lblNewLabel_9.gridy = 0;
         audioPanel.add(lblNewLabel_9, gbc_lblNewLabel_9);
      }
      {
         // AAC starts selected, and it shares audioCodecGroup with MP3, so one codec is selected
         // at a time. getEncoderArgs maps AAC to "aac" and anything else to "libmp3lame".
         aacRadio = new JRadioButton("AAC");
         aacRadio.setFocusable(false);
         audioCodecGroup.add(aacRadio);
         aacRadio.setSelected(true);
      }
      GridBagConstraints gbc_aacRadio = new GridBagConstraints();
      gbc_aacRadio.fill = GridBagConstraints.BOTH;
      gbc_aacRadio.insets = new Insets(0, 0, 5, 5);
      gbc_aacRadio.gridx = 1;
      gbc_aacRadio.gridy = 0;
      audioPanel.add(aacRadio, gbc_aacRadio);
      {
         mp3Radio = new JRadioButton("MP3");
         mp3Radio.setFocusable(false);
         audioCodecGroup.add(mp3Radio);
      }
      GridBagConstraints gbc_mp3Radio = new GridBagConstraints();
      gbc_mp3Radio.fill = GridBagConstraints.BOTH;
      gbc_mp3Radio.insets = new Insets(0, 0, 5, 5);
      gbc_mp3Radio.gridx = 2;
      gbc_mp3Radio.gridy = 0;
      audioPanel.add(mp3Radio, gbc_mp3Radio);
      {
         // When selected, getEncoderArgs writes "-acodec copy" and no channel, sample-rate or
         // bitrate options.
         copyAudioCheck = new JCheckBox(Msgs.copyStreamText);
         copyAudioCheck.addItemListener(new PresetLockListener(this));
         copyAudioCheck.setFocusable(false);
      }
      GridBagConstraints gbc_copyAudioCheck = new GridBagConstraints();
      gbc_copyAudioCheck.anchor = GridBagConstraints.WEST;
      gbc_copyAudioCheck.insets = new Insets(0, 0, 5, 5);
      gbc_copyAudioCheck.gridx = 4;
      gbc_copyAudioCheck.gridy = 0;
      audioPanel.add(copyAudioCheck, gbc_copyAudioCheck);
      {
         JLabel lblNewLabel_2 = new JLabel(Msgs.bitrateLabel);
         GridBagConstraints gbc_lblNewLabel_2_1 = new GridBagConstraints();
         gbc_lblNewLabel_2_1.fill = GridBagConstraints.BOTH;
         gbc_lblNewLabel_2_1.insets = new Insets(0, 0, 5, 5);
         gbc_lblNewLabel_2_1.gridx = 0;
         gbc_lblNewLabel_2_1.gridy = 1;
         audioPanel.add(lblNewLabel_2, gbc_lblNewLabel_2_1);
      }
      audioBitrateSpinner = new JSpinner();
      // A SpinnerListModel accepts only values in its list, and setValue throws
      // IllegalArgumentException otherwise. The default 192 must therefore be one of
      // audioBitrates, and getEncoderArgs writes it as "192k".
      audioBitrateSpinner.setModel(new SpinnerListModel(audioBitrates));
      audioBitrateSpinner.setValue(192);
      GridBagConstraints gbc_audiBitrateCombo = new GridBagConstraints();
      gbc_audiBitrateCombo.gridwidth = 2;
      gbc_audiBitrateCombo.fill = GridBagConstraints.BOTH;
      gbc_audiBitrateCombo.insets = new Insets(0, 0, 5, 5);
      gbc_audiBitrateCombo.gridx = 1;
      gbc_audiBitrateCombo.gridy = 1;
      audioPanel.add(audioBitrateSpinner, gbc_audiBitrateCombo);
      {
         audioBitrateLabel = new JLabel("kbps");
         GridBagConstraints gbc_lblNewLabel_8 = new GridBagConstraints();
         gbc_lblNewLabel_8.anchor = GridBagConstraints.WEST;
         gbc_lblNewLabel_8.fill = GridBagConstraints.VERTICAL;
         gbc_lblNewLabel_8.insets = new Insets(0, 0, 5, 5);
         gbc_lblNewLabel_8.gridx = 3;
         gbc_lblNewLabel_8.gridy = 1;
         audioPanel.add(audioBitrateLabel, gbc_lblNewLabel_8);
      }
      {
         JLabel lblNewLabel_21 = new JLabel(Msgs.sampleRateLabel);
         GridBagConstraints gbc_lblNewLabel_21 = new GridBagConstraints();
         gbc_lblNewLabel_21.fill = GridBagConstraints.BOTH;
         gbc_lblNewLabel_21.insets = new Insets(0, 0, 5, 5);
         gbc_lblNewLabel_21.gridx = 0;
         gbc_lblNewLabel_21.gridy = 2;
         audioPanel.add(lblNewLabel_21, gbc_lblNewLabel_21);
      }
      sampleRateSpinner = new JSpinner();
      // 44100 must also appear in sampleRates for the same reason; the value is passed unchanged
      // after -ar.
      sampleRateSpinner.setModel(new SpinnerListModel(sampleRates));
      sampleRateSpinner.setValue(44100);
      GridBagConstraints gbc_samplrRateCombo = new GridBagConstraints();
      gbc_samplrRateCombo.gridwidth = 2;
      gbc_samplrRateCombo.fill = GridBagConstraints.BOTH;
      gbc_samplrRateCombo.insets = new Insets(0, 0, 5, 5);
      gbc_samplrRateCombo.gridx = 1;
      gbc_samplrRateCombo.gridy = 2;
      audioPanel.add(sampleRateSpinner, gbc_samplrRateCombo);
      {
         sampleRateLabel = new JLabel("Hz");
         GridBagConstraints gbc_lblNewLabel_9_1 = new GridBagConstraints();
         gbc_lblNewLabel_9_1.anchor = GridBagConstraints.WEST;
         gbc_lblNewLabel_9_1.fill = GridBagConstraints.VERTICAL;
         gbc_lblNewLabel_9_1.insets = new Insets(0, 0, 5, 5);
         gbc_lblNewLabel_9_1.gridx = 3;
         gbc_lblNewLabel_9_1.gridy = 2;
         audioPanel.add(sampleRateLabel, gbc_lblNewLabel_9_1);
      }
      {
         // While this box is selected, getEncoderArgs leaves out -ar.
         keepSampleRateCheck = ComponentFactory.createCheckBox(Msgs.keepOriginalText);
         keepSampleRateCheck.addItemListener(new SpinnerToggleListener(this));
      }
      GridBagConstraints gbc_keepSamplrRateCheck = new GridBagConstraints();
      gbc_keepSamplrRateCheck.anchor = GridBagConstraints.WEST;
      gbc_keepSamplrRateCheck.fill = GridBagConstraints.VERTICAL;
      gbc_keepSamplrRateCheck.insets = new Insets(0, 0, 5, 5);
      gbc_keepSamplrRateCheck.gridx = 4;
      gbc_keepSamplrRateCheck.gridy = 2;
      audioPanel.add(keepSampleRateCheck, gbc_keepSamplrRateCheck);
      {
         rateControlLabel = new JLabel(Msgs.channelsLabel);
         GridBagConstraints gbc_lblNewLabel_10 = new GridBagConstraints();
         gbc_lblNewLabel_10.fill = GridBagConstraints.BOTH;
         gbc_lblNewLabel_10.insets = new Insets(0, 0, 0, 5);
         gbc_lblNewLabel_10.gridx = 0;
         gbc_lblNewLabel_10.gridy = 3;
         audioPanel.add(rateControlLabel, gbc_lblNewLabel_10);
      }
      {
         // Mono and stereo start disabled with stereo chosen, while keepChannelsCheck starts
         // selected. -ac 1 or -ac 2 is written only once that box is cleared.
         monoRadio = new JRadioButton(Msgs.monoText);
         monoRadio.setEnabled(false);
         monoRadio.setFocusable(false);
         channelGroup.add(monoRadio);
      }
      GridBagConstraints gbc_monoRadio = new GridBagConstraints();
      gbc_monoRadio.fill = GridBagConstraints.BOTH;
      gbc_monoRadio.insets = new Insets(0, 0, 0, 5);
      gbc_monoRadio.gridx = 1;
      gbc_monoRadio.gridy = 3;
      audioPanel.add(monoRadio, gbc_monoRadio);
      {
         stereoRadio = new JRadioButton(Msgs.stereoText);
         stereoRadio.setEnabled(false);
         stereoRadio.setSelected(true);
         stereoRadio.setFocusable(false);
         channelGroup.add(stereoRadio);
      }
      GridBagConstraints gbc_stereoRadio = new GridBagConstraints();
      gbc_stereoRadio.fill = GridBagConstraints.BOTH;
      gbc_stereoRadio.insets = new Insets(0, 0, 0, 5);
      gbc_stereoRadio.gridx = 2;
      gbc_stereoRadio.gridy = 3;
      audioPanel.add(stereoRadio, gbc_stereoRadio);
      {
         keepChannelsCheck = new JCheckBox(Msgs.keepOriginalText);
         keepChannelsCheck.setSelected(true);
         keepChannelsCheck.setFocusable(false);
         keepChannelsCheck.addItemListener(new FieldToggleListener(this));
      }
      GridBagConstraints gbc_keepChannelCheck = new GridBagConstraints();
      gbc_keepChannelCheck.anchor = GridBagConstraints.WEST;
      gbc_keepChannelCheck.insets = new Insets(0, 0, 0, 5);
      gbc_keepChannelCheck.gridx = 4;
      gbc_keepChannelCheck.gridy = 3;
      audioPanel.add(keepChannelsCheck, gbc_keepChannelCheck);
      {
         // Places commonPanel above videoPanel with a 5-pixel vertical gap.
         settingsPanel.setLayout(new BorderLayout(0, 5));
         settingsPanel.add(commonPanel, BorderLayout.NORTH);
         {
            // Sits in column 3 of the resolution row; while it is selected, getResolution returns
            // null.
            keepResolutionCheck = ComponentFactory.createCheckBox(Msgs.keepOriginalText);
            keepResolutionCheck.addItemListener(new ResolutionLockListener(this));
         }
         GridBagConstraints gbc_keepResolutionCheck = new GridBagConstraints();
         gbc_keepResolutionCheck.fill = GridBagConstraints.BOTH;
         gbc_keepResolutionCheck.gridx = 3;
         gbc_keepResolutionCheck.gridy = 2;
         commonPanel.add(keepResolutionCheck, gbc_keepResolutionCheck);

         settingsPanel.add(videoPanel, BorderLayout.SOUTH);
      }
      {
         // The container radios flow left to right with no gaps, and mp4 starts selected.
         containerPanel.setLayout(new FlowLayout(FlowLayout.LEADING, 0, 0));
         {
            mp4Radio = new JRadioButton(Msgs.mp4Text);
            mp4Radio.setSelected(true);
            containerPanel.add(mp4Radio);
         }
         {
            movRadio = new JRadioButton(Msgs.movText);
            containerPanel.add(movRadio);
         }
         {
            tsRadio = new JRadioButton(Msgs.tsText);
            containerPanel.add(tsRadio);
         }
         {
            flvRadio = new JRadioButton(Msgs.flvText);
            containerPanel.add(flvRadio);
         }
         {
            mkvRadio = new JRadioButton(Msgs.mkvText);
            containerPanel.add(mkvRadio);
         }
         // Joining containerGroup keeps a single format selected. getContainerFormat and
         // appendContainerExtension test the radios in the same order.
         containerGroup.add(mp4Radio);
         containerGroup.add(movRadio);
         containerGroup.add(tsRadio);
         containerGroup.add(flvRadio);
         containerGroup.add(mkvRadio);
      }
      contentPanel.setLayout(gl_contentPanel);
      {
         JPanel buttonPane = new JPanel();
         buttonPane.setBorder(null);
         buttonPane.setLayout(new FlowLayout(FlowLayout.RIGHT));
         getContentPane().add(buttonPane, BorderLayout.SOUTH);
         {
            JButton cancelButton = new JButton(ButtonStrings.cancel);
            cancelButton.addActionListener(new DisposeActionListener2(this));
            cancelButton.setActionCommand("Cancel");
            buttonPane.add(cancelButton);
         }
         {
            // The added spaces pad the label and make the button wider.
            JButton okButton = new JButton("   " + Msgs.okButtonText + "   ");
            okButton.addActionListener(new OkActionListener(this));
            okButton.setActionCommand("OK");
            buttonPane.add(okButton);
            // As the root pane's default button, OK is triggered by Enter from anywhere in the
            // dialog.
            getRootPane().setDefaultButton(okButton);
         }
      }
      {
         addWindowListener(new WindowOpenListener(this));
      }
   }

   /**
    * Instance field initializers run before the constructor body, so both groups and the two
    * arrays below already exist when setupUi adds to them.
    */
   private final ButtonGroup containerGroup = new ButtonGroup();
   private final ButtonGroup audioCodecGroup = new ButtonGroup();

   
   /**
    * Audio bitrates in kbps offered by audioBitrateSpinner; its list model accepts only these
    * values.
    */
   private final Integer[] audioBitrates = { 8, 16, 18, 20, 24, 32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320 };
   /**
    * Sample rates in Hz offered by sampleRateSpinner. loadMediaInfo searches this array before
    * setting the spinner, because an unlisted rate would be rejected.
    */
   private final Integer[] sampleRates = { 2000, 4000, 6000, 8000, 11025, 16000, 22050, 32000, 44100, 48000, 64000, 88200, 96000, 176400, 192000 };
   private JComboBox levelCombo;
   JLabel crfLabel;
   private JLabel rateControlLabel;

   JRadioButton mp3Radio;
   JCheckBox copyVideoCheck;
   JCheckBox keepFrameRateCheck;
   JComboBox frameRateCombo;
   JLabel timesLabel;
   private JRadioButton movRadio;
   private JRadioButton flvRadio;
   private JRadioButton tsRadio;
   private JRadioButton mkvRadio;
   JSpinner audioBitrateSpinner;
   JSpinner sampleRateSpinner;
   JRadioButton stereoRadio;
   JRadioButton monoRadio;
   JLabel bitrateUnitLabel;
   JLabel audioBitrateLabel;
   JLabel sampleRateLabel;
   JCheckBox keepResolutionCheck;
   JCheckBox keepSampleRateCheck;
   JCheckBox keepChannelsCheck;
   JRadioButton aacRadio;
   JCheckBox copyAudioCheck;
   JComboBox rateModeCombo;
   JSpinner crfSpinner;
   JRadioButton mp4Radio;
   JLabel bitrateLabel;
   JSpinner bitrateSpinner;
   private JPanel videoPanel;
   private JComboBox profileCombo;

   /**
    * Builds the whole UI first, so every control exists, then positions the dialog relative to
    * DaltaNix.mainFrame.
    */
   public EncodeDialog()
   {
      setupUi();
      AppUtils.positionRelativeTo(this, DaltaNix.mainFrame, 10);
   }

   /**
    * Builds the list in a fixed order, with the video options first and then the audio options.
    * With the default video controls (medium preset, Auto profile and level, CRF 24.0) and no
    * copy, the video part begins -vcodec libx264 -preset medium -crf 24.0 -x264opts
    * cabac=1:interlaced=0 -pix_fmt yuv420p. Every element added is a String.
    */
   public final ArrayList getEncoderArgs()
   {
      ArrayList args = new ArrayList<>();
      args.add("-vcodec");
      // Copying the stream excludes all of the following video options, because they only apply
      // when re-encoding.
      if (copyVideoCheck.isSelected())
            args.add("copy");
      else {
         args.add("libx264");
         args.add("-preset");
         args.add(presetCombo.getSelectedItem().toString());
         // Index 0 is "Auto" for both profile and level, and in that case the option is omitted.
         if (profileCombo.getSelectedIndex() != 0) {
            args.add("-profile:v");
            args.add(profileCombo.getSelectedItem().toString());
         }
         if (levelCombo.getSelectedIndex() != 0) {
            args.add("-level");
            args.add(levelCombo.getSelectedItem().toString());
         }
         // Only one of -crf and -vb is written, chosen by the rateModeCombo index.
         if (rateModeCombo.getSelectedIndex() == 0) {
            args.add("-crf");
            args.add(crfSpinner.getValue() + "");
         } else {
            args.add("-vb");
            args.add(bitrateSpinner.getValue() + "k");
         }
         args.add("-x264opts");
         args.add("cabac=1:interlaced=0");
         args.add("-pix_fmt");
         args.add("yuv420p");
         // -r is written only when keepFrameRateCheck is cleared. Three rates are turned into
         // exact fractions: "29.97" becomes "30000/1001", "23.976" becomes "24000/1001" and
         // "59.94" becomes "60000/1001". Any other item text, such as "25", is passed unchanged.
         if (!keepFrameRateCheck.isSelected()) {
            args.add("-r");
            String fps = frameRateCombo.getSelectedItem().toString();
            if (fps.equals("23.976"))
               args.add("24000/1001");
            else if (fps.equals("29.97"))
               args.add("30000/1001");
            else if (fps.equals("59.94"))
               args.add("60000/1001");
            else
               args.add(fps);
         }
      }
      args.add("-acodec");
      // As with video, copying audio skips the codec name, channels, sample rate and bitrate.
      if (copyAudioCheck.isSelected())
         args.add("copy");
      else {
         if (aacRadio.isSelected())
            args.add("aac");
         else
            args.add("libmp3lame");
         // Mono gives "1"; any other state, including stereo, gives "2".
         if (!keepChannelsCheck.isSelected()) {
            args.add("-ac");
            if (monoRadio.isSelected())
               args.add("1");
            else
               args.add("2");
         }
         if (!keepSampleRateCheck.isSelected()) {
            args.add("-ar");
            args.add(sampleRateSpinner.getValue() + "");
         }
         // -ab is always written when audio is re-encoded, e.g. the default 192 gives "192k".
         args.add("-ab");
         args.add(audioBitrateSpinner.getValue() + "k");
      }
      return args;
   }

   /**
    * Returns null while keepResolutionCheck is selected. Otherwise it parses both fields, and
    * Integer.parseInt throws NumberFormatException on text that is not an integer.
    * validateResolution checks these same fields and shows an error instead of throwing.
    */
   public final Dimension getResolution()
   {
      return keepResolutionCheck.isSelected() ? null : new Dimension(Integer.parseInt(widthField.getText()), Integer.parseInt(heightField.getText()));
   }

   public final boolean isCopyVideo()
   {
      return copyVideoCheck.isSelected();
   }

   public final boolean isCopyAudio()
   {
      return copyAudioCheck.isSelected();
   }

   /**
    * Maps the selected radio to a format name and falls back to "mp4" when none of the others is
    * selected. The ts and mkv radios map to "mpegts" and "matroska", while
    * appendContainerExtension uses ".ts" and ".mkv", so the two methods must be changed together.
    */
   public final String getContainerFormat()
   {
      if (movRadio.isSelected())
         return "mov";
      if (flvRadio.isSelected())
         return "flv";
      if (tsRadio.isSelected())
         return "mpegts";
      if (mkvRadio.isSelected())
         return "matroska";
      return "mp4";
   }

   /**
    * Appends the extension for the selected container without inspecting the base name. For
    * example, "clip" with tsRadio gives "clip.ts", and "clip.mp4" with mkvRadio gives
    * "clip.mp4.mkv".
    */
   public final String appendContainerExtension(String base)
   {
      if (movRadio.isSelected())
         return base + ".mov";
      if (flvRadio.isSelected())
         return base + ".flv";
      if (tsRadio.isSelected())
         return base + ".ts";
      if (mkvRadio.isSelected())
         return base + ".mkv";
      return base + ".mp4";
   }

   /**
    * Starts at 2. getMode returns it and resetMode sets it to 0; nothing else in this class writes
    * it.
    */
   int mode = 2;

   public final int getMode()
   {
      return mode;
   }

   // switches between CRF and bitrate controls
   static void updateRateMode(EncodeDialog dialog)
   {
      // Index 0 (CRF) enables the CRF label and spinner and disables the bitrate label, spinner
      // and unit; any other index does the reverse. Focus then moves to the spinner that was just
      // enabled, and the early return keeps the two branches apart.
      if (dialog.rateModeCombo.getSelectedIndex() == 0) {
         dialog.crfSpinner.setEnabled(true);
         dialog.crfLabel.setEnabled(true);
         dialog.bitrateSpinner.setEnabled(false);
         dialog.bitrateLabel.setEnabled(false);
         dialog.bitrateUnitLabel.setEnabled(false);
         dialog.crfSpinner.requestFocusInWindow();
         return;
      }
      dialog.crfSpinner.setEnabled(false);
      dialog.crfLabel.setEnabled(false);
      dialog.bitrateSpinner.setEnabled(true);
      dialog.bitrateLabel.setEnabled(true);
      dialog.bitrateUnitLabel.setEnabled(true);
      dialog.bitrateSpinner.requestFocusInWindow();
   }

   // width and height must be even integers above 16 with an aspect ratio within 1:20
   static boolean validateResolution(EncodeDialog dialog)
   {
      // Starts as valid, and any failed check sets invalid. GenericValidator.isInt guards both
      // parseInt calls, so non-numeric text leads to the error message rather than an exception.
      boolean invalid = false;
      if (GenericValidator.isInt(dialog.widthField.getText()) && GenericValidator.isInt(dialog.heightField.getText())) {
         int width = Integer.parseInt(dialog.widthField.getText());
         int height = Integer.parseInt(dialog.heightField.getText());
         if (width > 16 && height > 16) {
            // Integer division sets the ratio limit. For 1920x1080, 1920/20 is 96 and 1080/20 is
            // 54, so both sides pass. For 1920x90, 90 is below 96, so it fails.
            if (width < height / 20 || height < width / 20)
               invalid = true;
         } else
            invalid = true;
         // This runs after the size checks and can fail on its own, e.g. 1921x1080 fails only
         // because 1921 is odd.
         if (width % 2 != 0 || height % 2 != 0)
            invalid = true;
      } else
         invalid = true;
      // On failure the user sees an error dialog and false is returned. True means both fields
      // hold integers that pass every check.
      if (invalid) {
         JOptionPane.showMessageDialog(dialog, Msgs.invalidResolutionMessage, ButtonStrings.errorTitle, JOptionPane.ERROR_MESSAGE);
         return false;
      }
      return true;
   }

   // the given value is ignored, the mode is always reset to 0
   static void resetMode(EncodeDialog dialog, int value)
   {
      dialog.mode = 0;
   }

   /**
    * Reads the current source from the ProjectState singleton. With no source it shows noMediaText
    * and leaves every other control unchanged. Otherwise it builds a summary of the form prefix,
    * codec, suffix, "WIDTHxHEIGHT @", rate "fps ", bitrate "kbps", then " | " and the audio part,
    * and presets controls from the source.
    */
   static void loadMediaInfo(EncodeDialog dialog)
   {
      if (ProjectState.getInstance().getSource() == null) {
         dialog.mediaInfoLabel.setText(Msgs.noMediaText);
         return;
      }
      StringBuilder info = new StringBuilder(Msgs.mediaInfoPrefix);
      if (ProjectState.getInstance().getSource().hasVideo()) {
         info.append(ProjectState.getInstance().getSource().getVideoCodec()).append(Msgs.videoCodecSuffix);
         int width = ProjectState.getInstance().getSource().getWidth();
         int height = ProjectState.getInstance().getSource().getHeight();
         int rotation = ProjectState.getInstance().getSource().getRotation();
         // rotated video: swap width and height
         if (rotation == 90 || rotation == -90 || rotation == 270 || rotation == -270) {
            // A rotation of plus or minus 90 or 270 degrees swaps width and height. For example, a
            // stored 1920x1080 with rotation 90 is shown and matched against presets as 1080x1920.
            height = ProjectState.getInstance().getSource().getWidth();
            width = ProjectState.getInstance().getSource().getHeight();
         }
         info.append(width).append("x").append(height).append(" @");
         info.append(ProjectState.getInstance().getSource().getFrameRate()).append("fps ");
         // The bitrate is divided by 1000 to match the kbps suffix; the audio bitrate below is
         // treated the same way.
         info.append(ProjectState.getInstance().getSource().getVideoBitRate() / 1000).append("kbps");
         dialog.frameRateCombo.setSelectedItem(ProjectState.getInstance().getSource().getFrameRate());
         boolean found = false;
         // Compares only the first 15 preset entries with the "WIDTHxHEIGHT" text and selects the
         // first match.
         for (int i = 0; i < 15; i++) {
            if (ResolutionPresets.resolutions[i].equals(width + "x" + height)) {
               dialog.resolutionCombo.setSelectedIndex(i);
               found = true;
               break;
            }
         }
         // With no matching preset, index 0 is selected and the exact source size is written into
         // the width and height fields.
         if (!found) {
            dialog.resolutionCombo.setSelectedIndex(0);
            dialog.widthField.setText(Integer.toString(width));
            dialog.heightField.setText(Integer.toString(height));
         }
      } else {
         // A source without video forces video copy and disables the box, so getEncoderArgs writes
         // "-vcodec copy".
         info.append(Msgs.noVideoText);
         dialog.copyVideoCheck.setSelected(true);
         dialog.copyVideoCheck.setEnabled(false);
      }
      if (ProjectState.getInstance().getSource().hasAudio()) {
         info.append(" | ");
         info.append(ProjectState.getInstance().getSource().getAudioCodec()).append(Msgs.audioCodecSuffix);
         info.append(ProjectState.getInstance().getSource().getSampleRate()).append("Hz ");
         info.append(ProjectState.getInstance().getSource().getAudioBitRate() / 1000).append("kbps");
         // Sets the spinner only when the source rate is in sampleRates, because the spinner's
         // list model rejects any other value and the default stays otherwise.
         if (Arrays.asList(dialog.sampleRates).contains(ProjectState.getInstance().getSource().getSampleRate()))
            dialog.sampleRateSpinner.setValue(ProjectState.getInstance().getSource().getSampleRate());
      } else {
         // A source without audio forces audio copy and locks it, so getEncoderArgs writes
         // "-acodec copy".
         info.append(" | ").append(Msgs.noAudioText);
         dialog.copyAudioCheck.setSelected(true);
         dialog.copyAudioCheck.setEnabled(false);
      }
      dialog.mediaInfoLabel.setText(info.toString());
      // Once a source is loaded, frame rate, resolution and sample rate all start as "keep
      // original". getEncoderArgs then omits -r and -ar, and getResolution returns null. Selecting
      // these boxes also fires their item listeners.
      dialog.keepFrameRateCheck.setSelected(true);
      dialog.keepResolutionCheck.setSelected(true);
      dialog.keepSampleRateCheck.setSelected(true);
      dialog.mp4Radio.requestFocusInWindow();
   }
}
