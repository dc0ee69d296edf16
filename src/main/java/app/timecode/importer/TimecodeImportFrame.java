/*
 * Builds a fixed-size Swing window that turns pasted text into numbered subtitle blocks, each
 * written as a number line, a "start --> end" line, a text line and a blank line. convert() reads
 * the options of whichever tab is selected. The first tab cuts timecodes and dialogue out of each
 * line at fixed character positions. The second reads them from a JSON array of objects under
 * user-chosen key names. Controls are shared through fields, and the listener classes receive the
 * frame itself. The constructor must create every field before setExampleData(1) writes into them.
 */
package app.timecode.importer;

import lang.Strings2;

import app.subtitle.AppUtils;

import app.timecode.Timecodes;

import app.ui.ThemeColors;

import app.ui2.HoverPanel;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Iterator;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.validator.GenericValidator;

/**
 * 通用导入工具
 */
public final class TimecodeImportFrame extends JFrame {

  /**
   * Character indices for String.substring that pick the start timecode out of each line, begin
   * inclusive and end exclusive, counted from the line start. The defaults 0 and 11 take the first
   * 11 characters.
   */
  private JTextField startFrameField;
  private JTextField endFrameField;
  /**
   * Package-private, like sourceArea, statusLabel, previewButton and fpsField, so classes in this
   * package that are handed this frame can reach these controls directly. Within this class,
   * convert() reads sourceArea and fpsField and writes statusLabel.
   */
  JTextArea resultArea;

  JTextArea sourceArea;
  /**
   * Inclusive index of the first dialogue character in a line.
   */
  private JTextField bodyStartField;
  /**
   * Character range of the end timecode. It is counted from the line start, or from the line end
   * when countdownCheckBox is selected (see convert()).
   */
  private JTextField countdownStartField;
  private JTextField countdownEndField;
  /**
   * Number of characters dropped from the end of each line after the dialogue. 0 keeps the text up
   * to the line end.
   */
  private JTextField endCharOffsetField;
  private JCheckBox countdownCheckBox;
  /**
   * When selected, each line carries its own end timecode. When clear, each cue ends where the
   * next non-blank line starts.
   */
  private JCheckBox endTimecodeCheckBox;

  JLabel statusLabel;
  JButton previewButton;
  JTextField fpsField;
  /**
   * Tab 0 is the per-line parser and tab 1 the JSON parser. convert() branches on the selected
   * index.
   */
  private JTabbedPane modeTabs;
  /**
   * Key names looked up in each JSON object for the start value, end value and text.
   */
  private JTextField jsonStartKeyField;
  private JTextField jsonEndKeyField;
  private JTextField jsonTextKeyField;

  /**
   * Keeps the frame and millisecond radios mutually exclusive. convert() tests only
   * frameUnitRadio, so not-selected means milliseconds.
   */
  private final ButtonGroup unitGroup = new ButtonGroup();
  private JRadioButton frameUnitRadio;
  private JCheckBox jsonEndCheckBox;
  /**
   * convert() reads this JSON checkbox. When it is clear, every cue gets a single space as text
   * and jsonTextKeyField is not used.
   */
  private JCheckBox jsonTextCheckBox;

  /**
   * Fills a BorderLayout content pane in three regions: option tabs above the result preview in
   * the centre, status text and the import button in the south, and the source editor with its
   * helper buttons in the west. It then loads sample 1 and centres the window.
   */
  public TimecodeImportFrame() {
    setResizable(false);
    setTitle("通用导入工具");
    this.setBounds(100, 100, 950, 670);
    // DISPOSE_ON_CLOSE releases only this window; it does not end the JVM.
    setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
    JPanel contentPanel;
    setContentPane(contentPanel = new JPanel(new BorderLayout(5, 5)));
    contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
    {
      JPanel panel;
      getContentPane().add(panel = new JPanel(), BorderLayout.CENTER);
      panel.setLayout(new BorderLayout(5, 5));
      {
        JScrollPane scrollPane;
        panel.add(scrollPane = new JScrollPane(), BorderLayout.CENTER);
        scrollPane.setBorder(new TitledBorder(null, "结果预览", TitledBorder.LEADING, TitledBorder.TOP, null, null));
        scrollPane.setPreferredSize(new Dimension(100, 400));
        {
          resultArea = new JTextArea();
          scrollPane.setViewportView(resultArea);
        }
        previewButton = new JButton("预览转换");
        // Placing the button in the scroll pane's column header keeps it visible above the preview
        // while the text scrolls.
        scrollPane.setColumnHeaderView(previewButton);
        previewButton.setFocusable(false);
        // The listener gets the whole frame, not just the button, so it can reach the
        // package-private controls.
        previewButton.addActionListener(new PreviewActionListener(this));
      }
      {
        modeTabs = new JTabbedPane(JTabbedPane.TOP);
        modeTabs.setFocusable(false);
        modeTabs.setBorder(new TitledBorder(null, "时间码解析选项", TitledBorder.LEADING, TitledBorder.TOP, null, null));
        panel.add(modeTabs, BorderLayout.NORTH);
        {
          JPanel linePanel;
          (linePanel = new JPanel()).setBorder(new EmptyBorder(10, 10, 0, 0));
          modeTabs.addTab("逐行", null, linePanel, null);
          linePanel.setPreferredSize(new Dimension(100, 220));
          GridBagLayout gbl_linePanel;
          (gbl_linePanel = new GridBagLayout()).columnWidths = new int[]{0, 0, 0, 34, 50, 10, 50, 0, 0};
          gbl_linePanel.rowHeights = new int[]{0, 16, 0, 0, 0, 0, 0, 0};
          gbl_linePanel.columnWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, Double.MIN_VALUE};
          gbl_linePanel.rowWeights = new double[]{0.0, 0.0, 0.0, 1.0, 0.0, 0.0, 0.0, Double.MIN_VALUE};
          linePanel.setLayout(gbl_linePanel);
          {
            JLabel label;
            (label = new JLabel("适用于每行一句，且时间码长度固定的数据")).setForeground(ThemeColors.amber);
            GridBagConstraints gbc_label;
            (gbc_label = new GridBagConstraints()).fill = GridBagConstraints.HORIZONTAL;
            gbc_label.gridwidth = 8;
            gbc_label.insets = new Insets(0, 0, 5, 0);
            gbc_label.gridx = 0;
            gbc_label.gridy = 0;
            linePanel.add(label, gbc_label);
          }
          {
            JCheckBox checkBox;
            (checkBox = new JCheckBox("每行包含开始时间码")).setEnabled(false);
            checkBox.setSelected(true);

            GridBagConstraints gbc_checkBox;
            (gbc_checkBox = new GridBagConstraints()).anchor = GridBagConstraints.EAST;
            gbc_checkBox.insets = new Insets(0, 0, 5, 5);
            gbc_checkBox.gridx = 0;
            gbc_checkBox.gridy = 1;
            linePanel.add(checkBox, gbc_checkBox);
          }

          {
            JLabel label = new JLabel("第");
            GridBagConstraints gbc_label;
            (gbc_label = new GridBagConstraints()).anchor = GridBagConstraints.EAST;
            gbc_label.insets = new Insets(0, 0, 5, 5);
            gbc_label.gridx = 3;
            gbc_label.gridy = 1;
            linePanel.add(label, gbc_label);
          }
          {
            startFrameField = new JTextField();
            startFrameField.setText("0");
            GridBagConstraints gbc_textField;
            (gbc_textField = new GridBagConstraints()).insets = new Insets(0, 0, 5, 5);
            gbc_textField.fill = GridBagConstraints.HORIZONTAL;
            gbc_textField.gridx = 4;
            gbc_textField.gridy = 1;
            linePanel.add(startFrameField, gbc_textField);
            startFrameField.setColumns(3);
          }
          {
            JLabel label = new JLabel("到");
            GridBagConstraints gbc_label;
            (gbc_label = new GridBagConstraints()).fill = GridBagConstraints.HORIZONTAL;
            gbc_label.insets = new Insets(0, 0, 5, 5);
            gbc_label.gridx = 5;
            gbc_label.gridy = 1;
            linePanel.add(label, gbc_label);
          }
          {
            endFrameField = new JTextField();
            endFrameField.setText("11");
            GridBagConstraints gbc_textField;
            (gbc_textField = new GridBagConstraints()).insets = new Insets(0, 0, 5, 5);
            gbc_textField.fill = GridBagConstraints.HORIZONTAL;
            gbc_textField.gridx = 6;
            gbc_textField.gridy = 1;
            linePanel.add(endFrameField, gbc_textField);
            endFrameField.setColumns(3);
          }
          {
            JLabel label = new JLabel("个字符为时间码");
            GridBagConstraints gbc_label;
            (gbc_label = new GridBagConstraints()).fill = GridBagConstraints.HORIZONTAL;
            gbc_label.insets = new Insets(0, 0, 5, 0);
            gbc_label.gridx = 7;
            gbc_label.gridy = 1;
            linePanel.add(label, gbc_label);
          }
          {
            endTimecodeCheckBox = new JCheckBox("每行包含结束时间码");
            GridBagConstraints gbc_checkBox;
            (gbc_checkBox = new GridBagConstraints()).anchor = GridBagConstraints.EAST;
            gbc_checkBox.insets = new Insets(0, 0, 5, 5);
            gbc_checkBox.gridx = 0;
            gbc_checkBox.gridy = 2;
            linePanel.add(endTimecodeCheckBox, gbc_checkBox);
          }
          {
            // When ticked, convert() counts the end-timecode range back from the end of the line
            // instead of from its start.
            countdownCheckBox = new JCheckBox("倒数");
            GridBagConstraints gbc_checkBox;
            (gbc_checkBox = new GridBagConstraints()).insets = new Insets(0, 0, 5, 5);
            gbc_checkBox.gridx = 2;
            gbc_checkBox.gridy = 2;
            linePanel.add(countdownCheckBox, gbc_checkBox);
          }
          {
            JLabel label = new JLabel("第");
            GridBagConstraints gbc_label;
            (gbc_label = new GridBagConstraints()).anchor = GridBagConstraints.EAST;
            gbc_label.insets = new Insets(0, 0, 5, 5);
            gbc_label.gridx = 3;
            gbc_label.gridy = 2;
            linePanel.add(label, gbc_label);
          }
          {
            countdownStartField = new JTextField();
            countdownStartField.setText("0");
            GridBagConstraints gbc_textField;
            (gbc_textField = new GridBagConstraints()).insets = new Insets(0, 0, 5, 5);
            gbc_textField.fill = GridBagConstraints.HORIZONTAL;
            gbc_textField.gridx = 4;
            gbc_textField.gridy = 2;
            linePanel.add(countdownStartField, gbc_textField);
            countdownStartField.setColumns(10);
          }
          {
            JLabel label = new JLabel("到");
            GridBagConstraints gbc_label;
            (gbc_label = new GridBagConstraints()).anchor = GridBagConstraints.EAST;
            gbc_label.insets = new Insets(0, 0, 5, 5);
            gbc_label.gridx = 5;
            gbc_label.gridy = 2;
            linePanel.add(label, gbc_label);
          }
          {
            countdownEndField = new JTextField();
            countdownEndField.setText("8");
            GridBagConstraints gbc_textField;
            (gbc_textField = new GridBagConstraints()).insets = new Insets(0, 0, 5, 5);
            gbc_textField.fill = GridBagConstraints.HORIZONTAL;
            gbc_textField.gridx = 6;
            gbc_textField.gridy = 2;
            linePanel.add(countdownEndField, gbc_textField);
            countdownEndField.setColumns(10);
          }
          {
            JLabel label = new JLabel("个字符为时间码");
            GridBagConstraints gbc_label;
            (gbc_label = new GridBagConstraints()).fill = GridBagConstraints.HORIZONTAL;
            gbc_label.insets = new Insets(0, 0, 5, 0);
            gbc_label.gridx = 7;
            gbc_label.gridy = 2;
            linePanel.add(label, gbc_label);
          }
          {
            // The choice in this row decides the factor convert() passes to
            // Timecodes.detectFormat: 300 for frames, 1 for milliseconds.
            JLabel label = new JLabel("纯数字时间码为");
            GridBagConstraints gbc_label;
            (gbc_label = new GridBagConstraints()).anchor = GridBagConstraints.EAST;
            gbc_label.insets = new Insets(0, 0, 5, 5);
            gbc_label.gridx = 0;
            gbc_label.gridy = 3;
            linePanel.add(label, gbc_label);
          }
          {
            JPanel frameUnitPanel;
            (frameUnitPanel = new JPanel()).setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
            GridBagConstraints gbc_unitPanel;
            (gbc_unitPanel = new GridBagConstraints()).gridwidth = 4;
            gbc_unitPanel.insets = new Insets(0, 0, 5, 0);
            gbc_unitPanel.fill = GridBagConstraints.BOTH;
            gbc_unitPanel.gridx = 4;
            gbc_unitPanel.gridy = 3;
            linePanel.add(frameUnitPanel, gbc_unitPanel);
            {
              frameUnitRadio = new JRadioButton("帧");
              // Frames are the default unit. setSelected runs before the item listener is attached
              // below, so it fires no event to that listener.
              frameUnitRadio.setSelected(true);
              unitGroup.add(frameUnitRadio);
              frameUnitRadio.setFocusable(false);
              frameUnitPanel.add(frameUnitRadio);
            }
            {
              JRadioButton millisecondsRadio = new JRadioButton("毫秒");
              unitGroup.add(millisecondsRadio);
              millisecondsRadio.setFocusable(false);
              frameUnitPanel.add(millisecondsRadio);
            }
          }
          {
            JLabel label = new JLabel("时间码帧速率 ");
            GridBagConstraints gbc_label;
            (gbc_label = new GridBagConstraints()).anchor = GridBagConstraints.EAST;
            gbc_label.insets = new Insets(0, 0, 5, 5);
            gbc_label.gridx = 0;
            gbc_label.gridy = 4;
            linePanel.add(label, gbc_label);
          }

          {
            fpsField = new JTextField();
            // Default shown is 25. If the text does not parse as a float, convert() uses 30
            // instead.
            fpsField.setText("25");
            GridBagConstraints gbc_fpsField;
            (gbc_fpsField = new GridBagConstraints()).insets = new Insets(0, 0, 5, 5);
            gbc_fpsField.fill = GridBagConstraints.HORIZONTAL;
            gbc_fpsField.gridx = 4;
            gbc_fpsField.gridy = 4;
            linePanel.add(fpsField, gbc_fpsField);
            fpsField.setColumns(10);
          }
          {
            JLabel fpsLabel;
            (fpsLabel = new JLabel("fps")).setHorizontalAlignment(SwingConstants.LEFT);
            GridBagConstraints gbc_fpsLabel;
            (gbc_fpsLabel = new GridBagConstraints()).anchor = GridBagConstraints.WEST;
            gbc_fpsLabel.gridwidth = 2;
            gbc_fpsLabel.insets = new Insets(0, 0, 5, 5);
            gbc_fpsLabel.gridx = 5;
            gbc_fpsLabel.gridy = 4;
            linePanel.add(fpsLabel, gbc_fpsLabel);
          }
          {
            JLabel label = new JLabel("对白内容 ");
            GridBagConstraints gbc_label;
            (gbc_label = new GridBagConstraints()).anchor = GridBagConstraints.EAST;
            gbc_label.insets = new Insets(0, 0, 5, 5);
            gbc_label.gridx = 0;
            gbc_label.gridy = 5;
            linePanel.add(label, gbc_label);
          }
          {
            JLabel label = new JLabel("从第");
            GridBagConstraints gbc_label;
            (gbc_label = new GridBagConstraints()).gridwidth = 2;
            gbc_label.anchor = GridBagConstraints.EAST;
            gbc_label.insets = new Insets(0, 0, 5, 5);
            gbc_label.gridx = 2;
            gbc_label.gridy = 5;
            linePanel.add(label, gbc_label);
          }
          {
            bodyStartField = new JTextField();
            // Default 12 skips the 11-character timecode at positions 0 to 10 plus one separator.
            // In "00:00:01:28 aa", position 11 is the space and the dialogue starts at 12.
            bodyStartField.setText("12");
            GridBagConstraints gbc_textField;
            (gbc_textField = new GridBagConstraints()).insets = new Insets(0, 0, 5, 5);
            gbc_textField.fill = GridBagConstraints.HORIZONTAL;
            gbc_textField.gridx = 4;
            gbc_textField.gridy = 5;
            linePanel.add(bodyStartField, gbc_textField);
            bodyStartField.setColumns(3);
          }
          {
            JLabel label = new JLabel("个字符开始为正文");
            GridBagConstraints gbc_label;
            (gbc_label = new GridBagConstraints()).insets = new Insets(0, 0, 5, 0);
            gbc_label.fill = GridBagConstraints.HORIZONTAL;
            gbc_label.gridwidth = 3;
            gbc_label.gridx = 5;
            gbc_label.gridy = 5;
            linePanel.add(label, gbc_label);
          }
          {
            JLabel label = new JLabel("至倒数第");
            GridBagConstraints gbc_label;
            (gbc_label = new GridBagConstraints()).anchor = GridBagConstraints.EAST;
            gbc_label.gridwidth = 2;
            gbc_label.insets = new Insets(0, 0, 0, 5);
            gbc_label.gridx = 2;
            gbc_label.gridy = 6;
            linePanel.add(label, gbc_label);
          }
          {
            endCharOffsetField = new JTextField();
            // 0 means the dialogue runs to the end of the line.
            endCharOffsetField.setText("0");
            GridBagConstraints gbc_textField;
            (gbc_textField = new GridBagConstraints()).insets = new Insets(0, 0, 0, 5);
            gbc_textField.fill = GridBagConstraints.HORIZONTAL;
            gbc_textField.gridx = 4;
            gbc_textField.gridy = 6;
            linePanel.add(endCharOffsetField, gbc_textField);
            endCharOffsetField.setColumns(10);
          }
          {
            JLabel label = new JLabel("个字符");
            GridBagConstraints gbc_label;
            (gbc_label = new GridBagConstraints()).fill = GridBagConstraints.HORIZONTAL;
            gbc_label.gridwidth = 2;
            gbc_label.insets = new Insets(0, 0, 0, 5);
            gbc_label.gridx = 5;
            gbc_label.gridy = 6;
            linePanel.add(label, gbc_label);
          }
          // Attached last, once every control of the line tab exists, so the earlier
          // setSelected(true) on this radio did not reach it.
          frameUnitRadio.addItemListener(new FrameUnitListener(this));
        }
        {
          JPanel jsonPanel;
          (jsonPanel = new JPanel()).setBorder(new EmptyBorder(10, 10, 0, 0));
          modeTabs.addTab("JSON", null, jsonPanel, null);
          {
            GridBagLayout gbl_jsonPanel;
            (gbl_jsonPanel = new GridBagLayout()).columnWidths = new int[5];
            gbl_jsonPanel.rowHeights = new int[5];
            gbl_jsonPanel.columnWeights = new double[]{0.0, 0.0, 0.0, 0.0, Double.MIN_VALUE};
            gbl_jsonPanel.rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, Double.MIN_VALUE};
            jsonPanel.setLayout(gbl_jsonPanel);
          }

          {
            JLabel label;
            (label = new JLabel("适用于解析Json数组，每个数据元素包含一句字幕")).setForeground(ThemeColors.amber);
            GridBagConstraints gbc_label;
            (gbc_label = new GridBagConstraints()).anchor = GridBagConstraints.WEST;
            gbc_label.gridwidth = 4;
            gbc_label.insets = new Insets(0, 0, 5, 0);
            gbc_label.gridx = 0;
            gbc_label.gridy = 0;
            jsonPanel.add(label, gbc_label);
          }
          {
            JCheckBox jsonStartCheckBox;
            (jsonStartCheckBox = new JCheckBox("包含开始时间码")).setEnabled(false);
            jsonStartCheckBox.setSelected(true);
            GridBagConstraints gbc_checkBox;
            (gbc_checkBox = new GridBagConstraints()).anchor = GridBagConstraints.WEST;
            gbc_checkBox.insets = new Insets(0, 0, 5, 5);
            gbc_checkBox.gridx = 0;
            gbc_checkBox.gridy = 1;
            jsonPanel.add(jsonStartCheckBox, gbc_checkBox);
          }
          {
            JLabel label = new JLabel("字段名");
            GridBagConstraints gbc_label;
            (gbc_label = new GridBagConstraints()).insets = new Insets(0, 0, 5, 5);
            gbc_label.anchor = GridBagConstraints.WEST;
            gbc_label.gridx = 2;
            gbc_label.gridy = 1;
            jsonPanel.add(label, gbc_label);
          }
          {
            jsonStartKeyField = new JTextField();
            jsonStartKeyField.setText("start");
            GridBagConstraints gbc_jsonStartKeyField;
            (gbc_jsonStartKeyField = new GridBagConstraints()).insets = new Insets(0, 0, 5, 0);
            gbc_jsonStartKeyField.fill = GridBagConstraints.HORIZONTAL;
            gbc_jsonStartKeyField.gridx = 3;
            gbc_jsonStartKeyField.gridy = 1;
            jsonPanel.add(jsonStartKeyField, gbc_jsonStartKeyField);
            jsonStartKeyField.setColumns(5);
          }
          {
            jsonEndCheckBox = new JCheckBox("包含结束时间码");
            // The end key is required as well: convert() returns an empty string when either the
            // start or end key field is blank. This box is therefore fixed on and is not read.
            jsonEndCheckBox.setEnabled(false);
            jsonEndCheckBox.setSelected(true);
            GridBagConstraints gbc_jsonEndCheckBox;
            (gbc_jsonEndCheckBox = new GridBagConstraints()).anchor = GridBagConstraints.WEST;
            gbc_jsonEndCheckBox.insets = new Insets(0, 0, 5, 5);
            gbc_jsonEndCheckBox.gridx = 0;
            gbc_jsonEndCheckBox.gridy = 2;
            jsonPanel.add(jsonEndCheckBox, gbc_jsonEndCheckBox);
          }
          {
            JLabel label = new JLabel("字段名");
            GridBagConstraints gbc_label;
            (gbc_label = new GridBagConstraints()).anchor = GridBagConstraints.WEST;
            gbc_label.insets = new Insets(0, 0, 5, 5);
            gbc_label.gridx = 2;
            gbc_label.gridy = 2;
            jsonPanel.add(label, gbc_label);
          }
          {
            jsonEndKeyField = new JTextField();
            jsonEndKeyField.setText("end");
            GridBagConstraints gbc_jsonEndKeyField;
            (gbc_jsonEndKeyField = new GridBagConstraints()).insets = new Insets(0, 0, 5, 0);
            gbc_jsonEndKeyField.fill = GridBagConstraints.HORIZONTAL;
            gbc_jsonEndKeyField.gridx = 3;
            gbc_jsonEndKeyField.gridy = 2;
            jsonPanel.add(jsonEndKeyField, gbc_jsonEndKeyField);
            jsonEndKeyField.setColumns(5);
          }
          {
            jsonTextCheckBox = new JCheckBox("包含文本");
            GridBagConstraints gbc_jsonTextCheckBox;
            (gbc_jsonTextCheckBox = new GridBagConstraints()).anchor = GridBagConstraints.WEST;
            gbc_jsonTextCheckBox.insets = new Insets(0, 0, 0, 5);
            gbc_jsonTextCheckBox.gridx = 0;
            gbc_jsonTextCheckBox.gridy = 3;
            jsonPanel.add(jsonTextCheckBox, gbc_jsonTextCheckBox);
          }
          {
            JLabel label = new JLabel("字段名");
            GridBagConstraints gbc_label;
            (gbc_label = new GridBagConstraints()).anchor = GridBagConstraints.WEST;
            gbc_label.insets = new Insets(0, 0, 0, 5);
            gbc_label.gridx = 2;
            gbc_label.gridy = 3;
            jsonPanel.add(label, gbc_label);
          }
          {
            jsonTextKeyField = new JTextField();
            jsonTextKeyField.setText("text");
            GridBagConstraints gbc_jsonTextKeyField;
            (gbc_jsonTextKeyField = new GridBagConstraints()).fill = GridBagConstraints.HORIZONTAL;
            gbc_jsonTextKeyField.gridx = 3;
            gbc_jsonTextKeyField.gridy = 3;
            jsonPanel.add(jsonTextKeyField, gbc_jsonTextKeyField);
            jsonTextKeyField.setColumns(5);
          }
        }
      }
    }
    {
      {
        JPanel panel;
        getContentPane().add(panel = new JPanel(), BorderLayout.SOUTH);
        panel.setLayout(new BorderLayout(0, 0));

        statusLabel = new JLabel("准备就绪");
        panel.add(statusLabel, BorderLayout.CENTER);

        JButton buttonPane;
        (buttonPane = new JButton("导入到时间轴")).addActionListener(new ExportActionListener(this));
        panel.add(buttonPane, BorderLayout.EAST);
      }
    }
    {
      JPanel sourcePanel;
      contentPanel.add(sourcePanel = new JPanel(), BorderLayout.WEST);
      sourcePanel.setLayout(new BorderLayout(0, 0));

      JScrollPane sourceScrollPane;
      sourcePanel.add(sourceScrollPane = new JScrollPane());
      sourceScrollPane.setBorder(new TitledBorder(null, "源数据粘贴", TitledBorder.LEADING, TitledBorder.TOP, null, null));
      // The west region takes this preferred width of 350, and the centre gets the rest of the
      // 950-pixel-wide window.
      sourceScrollPane.setPreferredSize(new Dimension(350, 500));
      {
        sourceArea = new JTextArea();
        sourceArea.setDragEnabled(false);
        // The caret listener receives the frame, so it can update other controls, such as
        // statusLabel, as the caret moves.
        sourceArea.addCaretListener(new SourceCaretListener(this));
        sourceScrollPane.setViewportView(sourceArea);
      }

      JPanel sourceButtonPanel;
      sourcePanel.add(sourceButtonPanel = new JPanel(), BorderLayout.SOUTH);
      {
        HoverPanel pasteButton;
        (pasteButton = new HoverPanel("\uf0ea", true)).setToolTipText(Strings2.pasteTooltip);
        pasteButton.setPreferredSize(new Dimension(35, 24));
        pasteButton.disableHoverAnimation(false);
        pasteButton.setOpaque(false);
        pasteButton.addMouseListener(new IconMouseListener(this));
        sourceButtonPanel.add(pasteButton);
      }
      {
        HoverPanel editButton;
        (editButton = new HoverPanel("\uf040", true)).setToolTipText(Strings2.editTooltip);
        editButton.setPreferredSize(new Dimension(35, 24));
        editButton.disableHoverAnimation(false);
        editButton.setOpaque(false);
        editButton.addMouseListener(new IconHoverListener(this));
        sourceButtonPanel.add(editButton);
      }
      {
        // A fixed 20-pixel gap separates the icon buttons from the two sample links.
        sourceButtonPanel.add(Box.createHorizontalStrut(20));
      }
      {
        JLabel label;
        (label = new JLabel("样例1")).addMouseListener(new ExampleOneMouseListener(this));
        sourceButtonPanel.add(label);
      }
      {
        JLabel label;
        (label = new JLabel("样例2")).addMouseListener(new ExampleTwoMouseListener(this));
        sourceButtonPanel.add(label);
      }
    }
    // Must stay after all the building code above. setExampleData writes to modeTabs, sourceArea
    // and the line-tab fields, which are null until they are created.
    this.setExampleData(1);
    // Runs after setBounds has fixed the 950 by 670 size.
    AppUtils.centerOnScreen((Component) this);
  }

  /**
   * Loads one of two sample inputs into the line tab and sets matching character positions. Any n
   * other than 1 or 2 changes nothing. fps, the unit radios and the JSON fields are left untouched
   * in every case.
   */
  public final void setExampleData(final int n) {
    switch (n) {
      case 1: {
        modeTabs.setSelectedIndex(0);
        // Each line is "00:00:01:28 aa", 14 characters long. Start range 0 to 11 gives
        // "00:00:01:28". Body start 12 with offset 0 gives substring(12, 14) = "aa". With no end
        // timecode, each cue ends at the next line's start.
        sourceArea.setText("00:00:01:28 aa\n00:00:02:15 bb\n00:00:03:16 cc\n00:00:04:08 dd\n00:00:05:01 ee");
        startFrameField.setText("0");
        endFrameField.setText("11");
        endTimecodeCheckBox.setSelected(false);
        countdownCheckBox.setSelected(false);
        countdownStartField.setText("0");
        countdownEndField.setText("8");
        bodyStartField.setText("12");
        endCharOffsetField.setText("0");
        return;
      }
      case 2: {
        modeTabs.setSelectedIndex(0);
        // Each line is "[00:00:01.01]aaa[00:00:02.24]", 29 characters long. Position 0 is '[', 1
        // to 11 hold the start time, 12 is ']', 13 to 15 hold "aaa", 16 is '[', 17 to 27 hold the
        // end time and 28 is ']'.
        sourceArea.setText("[00:00:01.01]aaa[00:00:02.24]\n[00:00:02.24]bbb[00:00:03.20]\n[00:00:03.20]ccc[00:00:04.23]\n[00:00:04.23]ddd[00:00:05.24]\n[00:00:05.24]eee[00:00:06.18]");
        startFrameField.setText("1");
        endFrameField.setText("12");
        endTimecodeCheckBox.setSelected(true);
        countdownCheckBox.setSelected(true);
        // Counted from the end of the 29-character line: substring(29 - 12, 29 - 1) =
        // substring(17, 28) = "00:00:02.24".
        countdownStartField.setText("1");
        countdownEndField.setText("12");
        bodyStartField.setText("13");
        // Body start 13 plus offset 13 is 26, which is less than 29, so the body is substring(13,
        // 29 - 13) = substring(13, 16) = "aaa".
        endCharOffsetField.setText("13");
        break;
      }
      default:
        break;
    }
  }

  /**
   * Returns the converted text, or an empty string when the inputs are rejected. Line mode never
   * writes statusLabel. JSON mode writes it only when the input is not an array or an exception is
   * caught.
   */
  public final String convert() {
    //逐行解析
    if (modeTabs.getSelectedIndex() == 0) {
      String[] lines;

      // All six index fields must be digit-only. Commons-lang3 isNumeric rejects empty text, so a
      // cleared field makes line mode return "". A digit string larger than Integer.MAX_VALUE
      // passes this check, but parseInt below then throws NumberFormatException, which is not
      // caught here.
      if (!(StringUtils.isBlank(sourceArea.getText())) &&
          !(!StringUtils.isNumeric(startFrameField.getText())) &&
          !(!StringUtils.isNumeric(endFrameField.getText())) &&
          !(!StringUtils.isNumeric(countdownStartField.getText())) &&
          !(!StringUtils.isNumeric(countdownEndField.getText())) &&
          !(!StringUtils.isNumeric(bodyStartField.getText())) &&
          !(!StringUtils.isNumeric(endCharOffsetField.getText()))) {
        final int startIndex = Integer.parseInt(startFrameField.getText());
        final int endIndex = Integer.parseInt(endFrameField.getText());
        final int countdownStart = Integer.parseInt(countdownStartField.getText());
        final int countdownEnd = Integer.parseInt(countdownEndField.getText());
        final int bodyStart = Integer.parseInt(bodyStartField.getText());
        int offsetFromEnd = Integer.parseInt(endCharOffsetField.getText());

        if (offsetFromEnd < 0) {
          offsetFromEnd = 0;
        }

        // Falls back to 30 when fpsField is not a float, for example when it is empty.
        float fps = 30.0f;
        if (GenericValidator.isFloat(fpsField.getText())) {
          fps = Float.parseFloat(fpsField.getText());
        }

        final boolean includeEnd = endTimecodeCheckBox.isSelected();
        final boolean countdown = countdownCheckBox.isSelected();
        // The same factor goes to every detectFormat call in both line branches.
        final int factor = frameUnitRadio.isSelected() ? 300 : 1;
        // index numbers the cues. last0 set to -1 means no earlier line has been read yet.
        // tempLastTextLine holds the previous line's text until its end time is known.
        int index = 0;
        long current0;
        long last0 = -1L;
        String tempLastTextLine = "";
        final StringBuilder stringBuilder = new StringBuilder();

        //带结束时间码
        if (includeEnd) {
          // Carriage returns are removed before splitting, so CRLF text yields the same lines as
          // LF text. Blank or whitespace-only lines are skipped and use no cue number.
          for (String line : lines = sourceArea.getText().replace("\r", "").split("\n")) {
            if (!StringUtils.isBlank(line)) {
              //截取开头时间
              String substring;
              // The same fixed range is cut from every non-blank line. A line shorter than
              // endIndex makes substring throw StringIndexOutOfBoundsException, and nothing in
              // convert() catches it.
              current0 = Timecodes.parseTime(substring = line.substring(startIndex, endIndex),
                  Timecodes.detectFormat(substring, factor), fps);

              final long current;
              // Countdown mode measures from the line end: countdownEnd is how far back the range
              // begins and countdownStart how far back it stops. This lets end timecodes be found
              // after text of varying length.
              if (countdown) {
                //倒数尾部截取
                current = Timecodes.parseTime(line.substring(line.length() - countdownEnd, line.length() - countdownStart),
                    Timecodes.detectFormat(line.substring(line.length() - countdownEnd, line.length() -
                        countdownStart), factor), fps);
              } else {
                //正数截取
                current = Timecodes.parseTime(line.substring(countdownStart, countdownEnd),
                    Timecodes.detectFormat(line.substring(countdownStart, countdownEnd), factor), fps);
              }

              // The counter advances before output, so numbering starts at 1. A line whose end
              // value is -1 still uses up a number.
              ++index;
              // When the end value is -1, the number and time lines are left out, but the text
              // below is still appended.
              if (current != -1L) {
                stringBuilder.append(index).append("\n");
                stringBuilder.append(Timecodes.formatTime(current0, 100, 0.0f)).append(" --> ");
                stringBuilder.append(Timecodes.formatTime(current, 100, 0.0f)).append("\n");
              }

              // The body needs room for both cuts. Otherwise the cue gets a single space as text.
              // Example: length 14, bodyStart 12 and offset 0 give 12 < 14, so the body is
              // substring(12, 14).
              if (bodyStart + offsetFromEnd < line.length()) {
                stringBuilder.append(line.substring(bodyStart, line.length() - offsetFromEnd)).append("\n\n");
              } else {
                stringBuilder.append(" ").append("\n\n");
              }
            }
          }
          //不带结束时间码
        } else {

          for (String line : lines = sourceArea.getText().replace("\r", "").split("\n")) {

            if (!StringUtils.isBlank(line)) {
              String substring;
              current0 = Timecodes.parseTime(substring = line.substring(startIndex, endIndex),
                  Timecodes.detectFormat(substring, factor), fps);
              // Each cue is written one line late, because its end time is the current line's
              // start. The first non-blank line therefore only primes last0 and tempLastTextLine.
              if (last0 != -1L) {
                stringBuilder.append(index).append("\n");
                stringBuilder.append(Timecodes.formatTime(last0, 100, 0.0f)).append(" --> ");
                stringBuilder.append(Timecodes.formatTime(current0, 100, 0.0f)).append("\n");
                stringBuilder.append(tempLastTextLine).append("\n\n");
              }
              // Same body rule as the branch above. The text is held back until the next line
              // supplies the end time.
              if (bodyStart + offsetFromEnd < line.length()) {
                tempLastTextLine = line.substring(bodyStart, line.length() - offsetFromEnd);
              } else {
                tempLastTextLine = " ";
              }

              // index is incremented after the write, so the cue for line k carries number k. Five
              // lines produce cues 1 to 4 inside the loop.
              last0 = current0;
              ++index;
            }
          }

          // 最后一句没有下一句的开始时间，默认持续 5 秒
          if (last0 != -1L) {
            // Writes the held line as the last cue; with sample 1 this is cue 5. Its end is last0
            // plus 5000. The block is skipped when no non-blank line was read, so blank input
            // gives "".
            stringBuilder.append(index).append("\n");
            stringBuilder.append(Timecodes.formatTime(last0, 100, 0.0f)).append(" --> ");
            stringBuilder.append(Timecodes.formatTime(last0 + 5000L, 100, 0.0f)).append("\n");
            stringBuilder.append(tempLastTextLine).append("\n\n");
          }
        }

        return stringBuilder.toString();
      }
      // Returned when the source is blank or any index field fails the digit check.
      return "";
    }
    //json规则
    if (!(StringUtils.isBlank(jsonStartKeyField.getText())) &&
        !(StringUtils.isBlank(jsonEndKeyField.getText()))) {

      try{
        final JsonElement jsonElement;
        //把源文本解析为JSON数组
        if ((jsonElement = JsonParser.parseString(sourceArea.getText())).isJsonArray()) {
          final JsonArray jsonArray = jsonElement.getAsJsonArray();

          // JSON cues are numbered from 1, one per array element, with no skipping.
          int index = 1;
          final StringBuilder stringBuilder = new StringBuilder();
          final Iterator<JsonElement> iterator = jsonArray.iterator();

          JsonObject asJsonObject;
          while (iterator.hasNext()) {
            // An element that is not an object makes getAsJsonObject throw IllegalStateException.
            // Any output built so far is then discarded by the catch.
            asJsonObject = iterator.next().getAsJsonObject();

            stringBuilder.append(index).append("\n");
            // The start and end values are read as long and integer-divided by 16 before
            // formatting, so 1600 becomes 100 and 1615 also becomes 100. A missing key makes get
            // return null, and the following call throws into the catch.
            stringBuilder.append(Timecodes.formatTime(asJsonObject.get(jsonStartKeyField.getText())
                .getAsLong() / 16L, 100, 0.0f)).append(" --> ");
            stringBuilder.append(Timecodes.formatTime(asJsonObject.get(jsonEndKeyField.getText())
                .getAsLong() / 16L, 100, 0.0f)).append("\n");

            // When ticked, the text key's value is read as a string. Otherwise a single space
            // stands as the text, as in line mode.
            if (jsonTextCheckBox.isSelected()) {
              stringBuilder.append(asJsonObject.get(jsonTextKeyField.getText()).getAsString()).append("\n\n");
            } else {
              stringBuilder.append(" ").append("\n\n");
            }

            ++index;
          }

          return stringBuilder.toString();
        }
        // Valid JSON that is not an array, such as a single object, ends here with an empty
        // result.
        statusLabel.setText("不是JSON数组");
        return "";
      }catch (Exception e){
        statusLabel.setText("JSON解析错误");
        e.printStackTrace();
      }

    }
    // Also reached when the start or end key field is blank, without any status message.
    return "";
  }
}
