/*
 * Builds an always-on-top dialog that summarizes the current timeline blocks: a header with the
 * block count and the caption-item count, and two tabs that each show a bar chart,
 * total/average/max/min labels and a list of the blocks that reach an extreme. The constructor
 * builds every component and then calls refreshData once. refreshData scans the blocks, fills the
 * labels and charts, and stores the extremes in fields. showExtremes later compares each block
 * against those stored fields, so it gives correct rows only after refreshData has run. Closing
 * the dialog disposes it and clears both lists, which unbinds every StatsRowPanel row.
 */
package app.ui;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

import app.icons.AppIcons;
import app.subtitle.AppUtils;
import app.timecode.BlockTimeline;
import app.timecode.CaptionList;
import app.timecode.Timecodes;
import font.FontRegistry;
import org.daltanix.main.ProjectState;
import org.daltanix.views.ui.XScrollThinUI;
import org.jdesktop.swingx.VerticalLayout;
import org.knowm.xchart.CategoryChart;
import org.knowm.xchart.CategoryChartBuilder;
import org.knowm.xchart.CategorySeries;
import org.knowm.xchart.XChartPanel;
import org.knowm.xchart.style.CategoryStyler;
import org.knowm.xchart.style.Styler.ToolTipType;

/**
 * Statistics dialog that displays subtitle/mark counts, character stats, and duration stats.
 * Uses XChart for main bar charts and lists for most-extreme items.
 */
public final class StatsDialog extends JDialog {
  private JLabel subtitleCountLabel;
  private JLabel markCountLabel;
  private JTabbedPane tabs;

  private JPanel charChartPanel;
  private JLabel totalCharsLabel;
  private JLabel avgCharsLabel;
  private JLabel maxCharsLabel;
  private JLabel minCharsLabel;
  /**
   * Each arrow pair marks which extreme the list beside it shows. refreshData hides both arrows,
   * and each showExtremes branch shows one arrow of its pair and hides the other.
   */
  JLabel maxCharsArrowLabel;
  JLabel minCharsArrowLabel;
  /**
   * This scroll pane wraps charListPanel and stays hidden until showExtremes fills the list.
   */
  JScrollPane charScroll;
  JPanel charListPanel;

  private JPanel durationChartPanel;
  private JLabel totalDurationLabel;
  private JLabel avgDurationLabel;
  private JLabel maxDurationLabel;
  private JLabel minDurationLabel;
  JLabel maxDurationArrowLabel;
  JLabel minDurationArrowLabel;
  JScrollPane durationScroll;
  JPanel durationListPanel;

  private JLabel wsidLabel;

  /**
   * Running extremes from refreshData. maxDuration starts at 0 and minDuration at Long.MAX_VALUE,
   * so the first block lowers the minimum. showExtremes reads both fields to decide which blocks
   * match.
   */
  long maxDuration = 0;
  long minDuration = Long.MAX_VALUE;
  private long totalDuration = 0;

  /**
   * minLength starts at 100 and falls whenever a block's text is shorter. maxLength rises from 0.
   * showExtremes matches text lengths against these two fields.
   */
  int minLength = 100;
  int maxLength = 0;
  private int totalLength = 0;

  MouseAdapter mouseHandler = new StatsMouseAdapter(this);

  Dimension labelSize = new Dimension(150, 25);
  EmptyBorder paddingBorder = new EmptyBorder(0, 100, 0, 0);

  /**
   * This flag is static, so it applies to every instance. While it is true, showDialog opens
   * nothing.
   */
  static boolean suppressed = false;

  public StatsDialog() {
    this.setIconImage(AppIcons.icon32);
    this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    // The window opens at 800x515 and can't be resized below 590x480, which keeps the chart row
    // and the list column readable.
    this.setMinimumSize(new Dimension(590, 480));
    this.setBounds(100, 100, 800, 515);
    this.setAlwaysOnTop(true);
    this.setTitle("$统计数据");
    JPanel contentPanel = new JPanel();
    contentPanel.setLayout(new BorderLayout(10, 10));
    contentPanel.setBorder(new EmptyBorder(10, 10, 10, 10));
    this.setContentPane(contentPanel);
    JPanel headerPanel = new JPanel();
    // The cast works because a new JPanel uses FlowLayout by default; left alignment keeps the
    // counts packed at the start of the header.
    FlowLayout flowLayout = (FlowLayout) headerPanel.getLayout();
    flowLayout.setAlignment(FlowLayout.LEFT);
    this.getContentPane().add(headerPanel, BorderLayout.NORTH);
    headerPanel.add(new JLabel("字幕块数量"));
    subtitleCountLabel = new JLabel("0");
    subtitleCountLabel.setFont(FontRegistry.font18);
    subtitleCountLabel.setForeground(ThemeColors.accent);
    headerPanel.add(subtitleCountLabel);
    JSeparator separator = new JSeparator();
    separator.setOrientation(SwingConstants.VERTICAL);
    separator.setPreferredSize(new Dimension(15, 10));
    headerPanel.add(separator);
    headerPanel.add(new JLabel("标记数量"));
    markCountLabel = new JLabel("0");
    markCountLabel.setFont(FontRegistry.font18);
    markCountLabel.setForeground(ThemeColors.accent);
    headerPanel.add(markCountLabel);
    tabs = new JTabbedPane(SwingConstants.TOP);
    tabs.setFont(FontRegistry.font18);
    tabs.addKeyListener(new TabKeyListener(this));
    contentPanel.add(tabs, BorderLayout.CENTER);
    JPanel textStatsPanel = new JPanel();
    textStatsPanel.setBorder(new EmptyBorder(10, 10, 10, 10));
    tabs.addTab("文字统计", null, textStatsPanel, null);
    // The arrays hold five real columns and seven rows, plus a trailing Double.MIN_VALUE entry.
    // Column 4 (weight 1.0) takes all extra width and row 5 takes all extra height, so the list in
    // column 4 grows with the window while the label columns keep their natural size.
    GridBagLayout gridBagLayout = new GridBagLayout();
    gridBagLayout.columnWidths = new int[]{0, 60, 0, 0, 0, 0};
    gridBagLayout.rowHeights = new int[]{0, 0, 0, 0, 0, 0, 0};
    gridBagLayout.columnWeights = new double[]{0.0, 0.0, 0.0, 0.0, 1.0, Double.MIN_VALUE};
    gridBagLayout.rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.0, 1.0, Double.MIN_VALUE};
    textStatsPanel.setLayout(gridBagLayout);
    charChartPanel = new JPanel(new BorderLayout());
    // The chart holder has no content until refreshData adds an XChartPanel. The 200-pixel minimum
    // height stops GridBagLayout from collapsing it when space is tight.
    charChartPanel.setPreferredSize(new Dimension(100, 200));
    charChartPanel.setMinimumSize(new Dimension(100, 200));
    GridBagConstraints gbc = new GridBagConstraints();
    // In row 0 the chart spans all five columns. Every label row below it starts at row 1.
    gbc.gridwidth = 5;
    gbc.insets = new Insets(0, 0, 10, 0);
    gbc.fill = GridBagConstraints.BOTH;
    gbc.gridx = 0;
    gbc.gridy = 0;
    textStatsPanel.add(charChartPanel, gbc);
    JLabel totalLabel = new JLabel("总计");
    GridBagConstraints gbc1 = new GridBagConstraints();
    gbc1.anchor = GridBagConstraints.EAST;
    gbc1.insets = new Insets(0, 0, 5, 5);
    gbc1.gridx = 0;
    gbc1.gridy = 1;
    textStatsPanel.add(totalLabel, gbc1);
    // "1" is a placeholder. refreshData overwrites it only when blocks exist, and otherwise the
    // whole tab pane is hidden.
    totalCharsLabel = new JLabel("1");
    GridBagConstraints gbc2 = new GridBagConstraints();
    gbc2.anchor = GridBagConstraints.WEST;
    gbc2.insets = new Insets(0, 0, 5, 5);
    gbc2.gridx = 1;
    gbc2.gridy = 1;
    textStatsPanel.add(totalCharsLabel, gbc2);
    charScroll = new JScrollPane();
    charScroll.setBorder(new CompoundBorder(
        new LineBorder(ThemeColors.accent, 2, true),
        new EmptyBorder(10, 10, 10, 5)));
    // Each wheel or arrow step scrolls the list by 5 pixels.
    charScroll.getVerticalScrollBar().setUnitIncrement(5);
    charScroll.getVerticalScrollBar().setUI(new XScrollThinUI());
    charScroll.getVerticalScrollBar().setPreferredSize(new Dimension(10, 100));
    GridBagConstraints gbc3 = new GridBagConstraints();
    // The list occupies column 4 and spans rows 1 to 5, so its height covers all four stat rows
    // plus the stretch row.
    gbc3.gridheight = 5;
    gbc3.fill = GridBagConstraints.BOTH;
    gbc3.gridx = 4;
    gbc3.gridy = 1;
    textStatsPanel.add(charScroll, gbc3);
    // VerticalLayout stacks the StatsRowPanel rows with a 5-pixel gap. The scroll pane's viewport
    // shows this panel.
    charListPanel = new JPanel(new VerticalLayout(5));
    charScroll.setViewportView(charListPanel);
    JLabel avgLabel = new JLabel("平均");
    GridBagConstraints gbc4 = new GridBagConstraints();
    gbc4.anchor = GridBagConstraints.EAST;
    gbc4.insets = new Insets(0, 0, 5, 5);
    gbc4.gridx = 0;
    gbc4.gridy = 2;
    textStatsPanel.add(avgLabel, gbc4);
    avgCharsLabel = new JLabel("1");
    GridBagConstraints gbc5 = new GridBagConstraints();
    gbc5.anchor = GridBagConstraints.WEST;
    gbc5.insets = new Insets(0, 0, 5, 5);
    gbc5.gridx = 1;
    gbc5.gridy = 2;
    textStatsPanel.add(avgCharsLabel, gbc5);
    JLabel maxLabel = new JLabel("最大");
    GridBagConstraints gbc6 = new GridBagConstraints();
    gbc6.anchor = GridBagConstraints.EAST;
    gbc6.insets = new Insets(0, 0, 5, 5);
    gbc6.gridx = 0;
    gbc6.gridy = 3;
    textStatsPanel.add(maxLabel, gbc6);
    maxCharsLabel = new JLabel("1");
    GridBagConstraints gbc7 = new GridBagConstraints();
    gbc7.anchor = GridBagConstraints.WEST;
    gbc7.insets = new Insets(0, 0, 5, 5);
    gbc7.gridx = 1;
    gbc7.gridy = 3;
    textStatsPanel.add(maxCharsLabel, gbc7);
    // This clickable label is the trigger for the maximum list. Its listener is built with this
    // dialog so it can reach the dialog's fields.
    JLabel maxCheckLabel = new JLabel("查看");
    maxCheckLabel.setForeground(ThemeColors.lightGray);
    maxCheckLabel.addMouseListener(new CharMaxClickListener(this));
    maxCheckLabel.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
    GridBagConstraints gbc8 = new GridBagConstraints();
    gbc8.anchor = GridBagConstraints.EAST;
    gbc8.insets = new Insets(0, 0, 5, 5);
    gbc8.gridx = 2;
    gbc8.gridy = 3;
    textStatsPanel.add(maxCheckLabel, gbc8);
    // The arrow sits in column 3, between the clickable label and the list in column 4. It stays
    // hidden until its extreme is listed.
    maxCharsArrowLabel = new JLabel("◀━━");
    maxCharsArrowLabel.setForeground(ThemeColors.accent);
    GridBagConstraints gbc9 = new GridBagConstraints();
    gbc9.insets = new Insets(0, 0, 5, 0);
    gbc9.gridx = 3;
    gbc9.gridy = 3;
    textStatsPanel.add(maxCharsArrowLabel, gbc9);
    JLabel minLabel = new JLabel("最小");
    GridBagConstraints gbc10 = new GridBagConstraints();
    gbc10.anchor = GridBagConstraints.EAST;
    gbc10.insets = new Insets(0, 0, 5, 5);
    gbc10.gridx = 0;
    gbc10.gridy = 4;
    textStatsPanel.add(minLabel, gbc10);
    minCharsLabel = new JLabel("1");
    GridBagConstraints gbc11 = new GridBagConstraints();
    gbc11.anchor = GridBagConstraints.WEST;
    gbc11.insets = new Insets(0, 0, 5, 5);
    gbc11.gridx = 1;
    gbc11.gridy = 4;
    textStatsPanel.add(minCharsLabel, gbc11);
    JLabel minCheckLabel = new JLabel("查看");
    minCheckLabel.setForeground(ThemeColors.lightGray);
    minCheckLabel.addMouseListener(new CharMinClickListener(this));
    minCheckLabel.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
    GridBagConstraints gbc12 = new GridBagConstraints();
    gbc12.anchor = GridBagConstraints.EAST;
    gbc12.insets = new Insets(0, 0, 5, 5);
    gbc12.gridx = 2;
    gbc12.gridy = 4;
    textStatsPanel.add(minCheckLabel, gbc12);
    minCharsArrowLabel = new JLabel("◀━━");
    minCharsArrowLabel.setForeground(ThemeColors.accent);
    GridBagConstraints gbc13 = new GridBagConstraints();
    gbc13.insets = new Insets(0, 0, 5, 0);
    gbc13.gridx = 3;
    gbc13.gridy = 4;
    textStatsPanel.add(minCharsArrowLabel, gbc13);
    // The duration tab copies the text tab's grid, cell for cell, with duration fields and
    // listeners in place of the character ones.
    JPanel durationStatsPanel = new JPanel();
    durationStatsPanel.setBorder(new EmptyBorder(10, 10, 10, 10));
    tabs.addTab("时间统计", null, durationStatsPanel, null);
    GridBagLayout gridBagLayout2 = new GridBagLayout();
    gridBagLayout2.columnWidths = new int[]{0, 60, 0, 0, 0, 0};
    gridBagLayout2.rowHeights = new int[]{0, 0, 0, 0, 0, 0, 0};
    gridBagLayout2.columnWeights = new double[]{0.0, 0.0, 0.0, 0.0, 1.0, Double.MIN_VALUE};
    gridBagLayout2.rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.0, 1.0, Double.MIN_VALUE};
    durationStatsPanel.setLayout(gridBagLayout2);
    durationChartPanel = new JPanel(new BorderLayout());
    durationChartPanel.setPreferredSize(new Dimension(100, 200));
    durationChartPanel.setMinimumSize(new Dimension(100, 200));
    GridBagConstraints gbc14 = new GridBagConstraints();
    gbc14.gridwidth = 5;
    gbc14.insets = new Insets(0, 0, 10, 0);
    gbc14.fill = GridBagConstraints.BOTH;
    gbc14.gridx = 0;
    gbc14.gridy = 0;
    durationStatsPanel.add(durationChartPanel, gbc14);
    JLabel totalDurationLabelText = new JLabel("总计");
    GridBagConstraints gbc15 = new GridBagConstraints();
    gbc15.anchor = GridBagConstraints.EAST;
    gbc15.insets = new Insets(0, 0, 5, 5);
    gbc15.gridx = 0;
    gbc15.gridy = 1;
    durationStatsPanel.add(totalDurationLabelText, gbc15);
    totalDurationLabel = new JLabel("1");
    GridBagConstraints gbc16 = new GridBagConstraints();
    gbc16.anchor = GridBagConstraints.WEST;
    gbc16.insets = new Insets(0, 0, 5, 5);
    gbc16.gridx = 1;
    gbc16.gridy = 1;
    durationStatsPanel.add(totalDurationLabel, gbc16);
    durationScroll = new JScrollPane();
    durationScroll.setBorder(new CompoundBorder(
        new LineBorder(ThemeColors.accent, 2, true),
        new EmptyBorder(10, 10, 10, 5)));
    durationScroll.getVerticalScrollBar().setUnitIncrement(5);
    durationScroll.getVerticalScrollBar().setUI(new XScrollThinUI());
    durationScroll.getVerticalScrollBar().setPreferredSize(new Dimension(10, 100));
    GridBagConstraints gbc17 = new GridBagConstraints();
    gbc17.gridheight = 5;
    gbc17.fill = GridBagConstraints.BOTH;
    gbc17.gridx = 4;
    gbc17.gridy = 1;
    durationStatsPanel.add(durationScroll, gbc17);
    durationListPanel = new JPanel(new VerticalLayout(5));
    durationScroll.setViewportView(durationListPanel);
    JLabel avgDurationLabelText = new JLabel("平均");
    GridBagConstraints gbc18 = new GridBagConstraints();
    gbc18.anchor = GridBagConstraints.EAST;
    gbc18.insets = new Insets(0, 0, 5, 5);
    gbc18.gridx = 0;
    gbc18.gridy = 2;
    durationStatsPanel.add(avgDurationLabelText, gbc18);
    avgDurationLabel = new JLabel("1");
    GridBagConstraints gbc19 = new GridBagConstraints();
    gbc19.anchor = GridBagConstraints.WEST;
    gbc19.insets = new Insets(0, 0, 5, 5);
    gbc19.gridx = 1;
    gbc19.gridy = 2;
    durationStatsPanel.add(avgDurationLabel, gbc19);
    JLabel maxDurationLabelText = new JLabel("最大");
    GridBagConstraints gbc20 = new GridBagConstraints();
    gbc20.anchor = GridBagConstraints.EAST;
    gbc20.insets = new Insets(0, 0, 5, 5);
    gbc20.gridx = 0;
    gbc20.gridy = 3;
    durationStatsPanel.add(maxDurationLabelText, gbc20);
    maxDurationLabel = new JLabel("1");
    GridBagConstraints gbc21 = new GridBagConstraints();
    gbc21.anchor = GridBagConstraints.WEST;
    gbc21.insets = new Insets(0, 0, 5, 5);
    gbc21.gridx = 1;
    gbc21.gridy = 3;
    durationStatsPanel.add(maxDurationLabel, gbc21);
    JLabel maxDurationCheckLabel = new JLabel("查看");
    maxDurationCheckLabel.setForeground(ThemeColors.lightGray);
    maxDurationCheckLabel.addMouseListener(new DurationMaxClickListener(this));
    maxDurationCheckLabel.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
    GridBagConstraints gbc22 = new GridBagConstraints();
    gbc22.anchor = GridBagConstraints.EAST;
    gbc22.insets = new Insets(0, 0, 5, 5);
    gbc22.gridx = 2;
    gbc22.gridy = 3;
    durationStatsPanel.add(maxDurationCheckLabel, gbc22);
    maxDurationArrowLabel = new JLabel("◀━━");
    maxDurationArrowLabel.setForeground(ThemeColors.accent);
    GridBagConstraints gbc23 = new GridBagConstraints();
    gbc23.insets = new Insets(0, 0, 5, 0);
    gbc23.gridx = 3;
    gbc23.gridy = 3;
    durationStatsPanel.add(maxDurationArrowLabel, gbc23);
    JLabel minDurationLabelText = new JLabel("最小");
    GridBagConstraints gbc24 = new GridBagConstraints();
    gbc24.anchor = GridBagConstraints.EAST;
    gbc24.insets = new Insets(0, 0, 5, 5);
    gbc24.gridx = 0;
    gbc24.gridy = 4;
    durationStatsPanel.add(minDurationLabelText, gbc24);
    minDurationLabel = new JLabel("1");
    GridBagConstraints gbc25 = new GridBagConstraints();
    gbc25.anchor = GridBagConstraints.WEST;
    gbc25.insets = new Insets(0, 0, 5, 5);
    gbc25.gridx = 1;
    gbc25.gridy = 4;
    durationStatsPanel.add(minDurationLabel, gbc25);
    JLabel minDurationCheckLabel = new JLabel("查看");
    minDurationCheckLabel.setForeground(ThemeColors.lightGray);
    minDurationCheckLabel.addMouseListener(new DurationMinClickListener(this));
    minDurationCheckLabel.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
    GridBagConstraints gbc26 = new GridBagConstraints();
    gbc26.anchor = GridBagConstraints.EAST;
    gbc26.insets = new Insets(0, 0, 5, 5);
    gbc26.gridx = 2;
    gbc26.gridy = 4;
    durationStatsPanel.add(minDurationCheckLabel, gbc26);
    minDurationArrowLabel = new JLabel("◀━━");
    minDurationArrowLabel.setForeground(ThemeColors.accent);
    GridBagConstraints gbc27 = new GridBagConstraints();
    gbc27.insets = new Insets(0, 0, 5, 0);
    gbc27.gridx = 3;
    gbc27.gridy = 4;
    durationStatsPanel.add(minDurationArrowLabel, gbc27);
    // The text "wsid" is replaced by the project id in refreshData.
    wsidLabel = new JLabel("wsid");
    wsidLabel.setForeground(ThemeColors.lightGray);
    this.getContentPane().add(wsidLabel, BorderLayout.SOUTH);
    // refreshData reads and changes most of the components built above, so it must run after all
    // of them exist.
    refreshData();
    // With DISPOSE_ON_CLOSE, windowClosed fires after dispose. Clearing both lists at that point
    // unbinds each row built by showExtremes.
    this.addWindowListener(new java.awt.event.WindowAdapter() {
      @Override
      public void windowClosed(java.awt.event.WindowEvent e) {
        clearCharList();
        clearDurationList();
      }
    });
    // The dialog is centred last, once its bounds are set.
    AppUtils.centerOnScreen((Component) this);
  }

  /**
   * Fills every label and chart from a single pass over the blocks. It adds into the running
   * totals and the extreme fields without resetting them first, so it relies on being called once
   * per dialog instance, as the constructor does.
   */
  private void refreshData() {
    // The arrows and lists start hidden; showExtremes reveals them on demand.
    maxCharsArrowLabel.setVisible(false);
    minCharsArrowLabel.setVisible(false);
    charScroll.setVisible(false);
    maxDurationArrowLabel.setVisible(false);
    minDurationArrowLabel.setVisible(false);
    durationScroll.setVisible(false);

    wsidLabel.setText(ProjectState.getInstance().getProjectId());
    Vector<TimelineBlock> blocks = BlockTimeline.getInstance().getBlocks();
    subtitleCountLabel.setText(Integer.toString(blocks.size()));
    markCountLabel.setText(Integer.toString(CaptionList.getInstance().getItems().size()));
    // With no blocks, the whole tab pane is hidden and only the header counts (both 0) and the
    // project id remain.
    if (blocks.size() > 0) {
      // There are eleven half-open ranges [lower, upper) in the milliseconds that the labels
      // state. For example, 1000 ms passes 1000 >= 1000 and 1000 < 1500, so it counts in bucket 3
      // ("1~1.5s"). 20000 ms and above land in the last bucket.
      long[] lowerBounds = {0, 250, 500, 1000, 1500, 2000, 2500, 5000, 10000, 15000, 20000};
      long[] upperBounds = {250, 500, 1000, 1500, 2000, 2500, 5000, 10000, 15000, 20000, Long.MAX_VALUE};
      String[] bucketLabels = {"<250ms", "250~500ms", "500ms~1s", "1~1.5s", "1.50~2s", "2~2.5s", "2.5~5s", "5~10s", "10~15s", "15~20s", "≥20s"};
      Integer[] bucketCounts = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
      HashMap<Integer, Integer> lengthFreq = new HashMap<>();
      for (TimelineBlock block : blocks) {
        long duration = block.getDuration();
        if (duration < minDuration) minDuration = duration;
        if (duration > maxDuration) maxDuration = duration;
        // The ranges don't overlap, so each duration from 0 upward increments exactly one bucket.
        // A negative duration matches none.
        for (int i = 0; i < 11; i++) {
          if (duration >= lowerBounds[i] && duration < upperBounds[i]) {
            bucketCounts[i] += 1;
          }
        }
        totalDuration += duration;
        // This uses the same getText arguments as showExtremes, so the lengths stored here and the
        // lengths compared there agree.
        int len = block.getText(false, null).length();
        if (len < minLength) minLength = len;
        if (len > maxLength) maxLength = len;
        totalLength += len;
        // lengthFreq maps each distinct text length to the number of blocks with that length. It
        // is the data for the character chart.
        if (lengthFreq.containsKey(len)) lengthFreq.put(len, lengthFreq.get(len) + 1);
        else lengthFreq.put(len, 1);
      }
      totalCharsLabel.setText(Integer.toString(totalLength));
      // Float division keeps the fraction. For example, 10 characters over 3 blocks gives 3.333,
      // which shows as "3.3".
      float avgLength = totalLength / (float) blocks.size();
      avgCharsLabel.setText(String.format("%.1f", avgLength));
      maxCharsLabel.setText(Integer.toString(maxLength));
      minCharsLabel.setText(Integer.toString(minLength));
      totalDurationLabel.setText(Timecodes.formatTime(totalDuration, 500, 0.0f));
      // The average is truncated to whole milliseconds before formatting. For example, 5000 ms
      // over 3 blocks gives 1666.67, which becomes 1666.
      avgDurationLabel.setText(Timecodes.formatTime((long) (totalDuration / (float) blocks.size()), 500, 0.0f));
      maxDurationLabel.setText(Timecodes.formatTime(maxDuration, 500, 0.0f));
      minDurationLabel.setText(Timecodes.formatTime(minDuration, 500, 0.0f));
      // The keys are sorted ascending so the bars read left to right by length. freqList is filled
      // in the same order, so index i of both lists describes one bar. For example, lengths {3, 5,
      // 3} give keys [3, 5] and counts [2, 1].
      ArrayList<Integer> sortedLengths = new ArrayList<>(lengthFreq.keySet());
      Collections.sort(sortedLengths);
      ArrayList<Integer> freqList = new ArrayList<>(sortedLengths.size());
      for (Integer key : sortedLengths) {
        freqList.add(lengthFreq.get(key));
      }
      CategoryChartBuilder charBuilder = new CategoryChartBuilder();
      // The x-axis title includes the number of distinct lengths, which is also the number of
      // bars.
      CategoryChart charChart = charBuilder.xAxisTitle("字符长度 - " + String.format("共%d种", sortedLengths.size()))
          .yAxisTitle("数量").build();
      // styleChart receives the bar count so it can drop the x ticks once there are 40 or more
      // bars.
      styleChart(charChart, sortedLengths.size());
      CategorySeries charSeries = charChart.addSeries("-", sortedLengths, freqList);
      charSeries.setFillColor(ThemeColors.accent);
      XChartPanel charPanel = new XChartPanel(charChart);
      charChartPanel.add(charPanel, BorderLayout.CENTER);
      CategoryChartBuilder durBuilder = new CategoryChartBuilder();
      CategoryChart durChart = durBuilder.xAxisTitle("时间长度").yAxisTitle("数量").build();
      // There are always 11 bucket categories, so this chart keeps its x labels. The 20-degree
      // rotation keeps the longer range labels from overlapping.
      styleChart(durChart, 11);
      durChart.getStyler().setXAxisLabelRotation(20);
      // The series name "-" never appears, because styleChart turns off the legend.
      CategorySeries durSeries = durChart.addSeries("-", Arrays.asList(bucketLabels), Arrays.asList(bucketCounts));
      durSeries.setFillColor(ThemeColors.accent);
      XChartPanel durPanel = new XChartPanel(durChart);
      durationChartPanel.add(durPanel, BorderLayout.CENTER);
    } else {
      tabs.setVisible(false);
    }
  }

  /**
   * Applies the shared look to both charts: transparent backgrounds, horizontal grid lines only,
   * theme colours and fonts. Tooltips depend on the category count.
   */
  private static void styleChart(CategoryChart chart, int dataSize) {
    chart.getStyler().setLegendVisible(false);
    // Each bar fills 70% of its category's width, which leaves gaps between bars.
    chart.getStyler().setAvailableSpaceFill(0.7);
    chart.getStyler().setChartBackgroundColor(ThemeColors.clear);
    chart.getStyler().setPlotBackgroundColor(ThemeColors.clear);
    chart.getStyler().setPlotGridVerticalLinesVisible(false);
    chart.getStyler().setPlotGridLinesColor(ThemeColors.frostWhite30);
    chart.getStyler().setPlotGridLinesStroke(new BasicStroke(0.5f));
    chart.getStyler().setPlotBorderVisible(false);
    chart.getStyler().setChartFontColor(ThemeColors.lightGray);
    chart.getStyler().setAxisTickLabelsColor(ThemeColors.selectedText);
    chart.getStyler().setAxisTickLabelsFont(FontRegistry.robotoFont12);
    // With 40 or more categories the x tick labels would crowd together, so they are hidden and
    // the tooltip shows both the x and y labels instead. Below 40, the ticks stay and the tooltip
    // shows only y.
    if (dataSize >= 40) {
      chart.getStyler().setXAxisTicksVisible(false);
      chart.getStyler().setToolTipType(ToolTipType.xAndYLabels);
    } else {
      chart.getStyler().setToolTipType(ToolTipType.yLabels);
    }
    chart.getStyler().setToolTipsEnabled(true);
  }

  /**
   * Unbinds each StatsRowPanel row before removing it. Components that are not StatsRowPanel are
   * removed without unbinding. showExtremes calls this before refilling the list, and the close
   * listener calls it too.
   */
  final void clearCharList() {
    for (Component comp : charListPanel.getComponents()) {
      if (comp instanceof StatsRowPanel) {
        ((StatsRowPanel) comp).unbind();
      }
    }
    charListPanel.removeAll();
    // repaint clears the removed rows from the screen; removeAll alone does not redraw the panel.
    charListPanel.repaint();
  }

  final void clearDurationList() {
    for (Component comp : durationListPanel.getComponents()) {
      if (comp instanceof StatsRowPanel) {
        ((StatsRowPanel) comp).unbind();
      }
    }
    durationListPanel.removeAll();
    durationListPanel.repaint();
  }

  /**
   * Each call builds a new dialog, whose constructor runs refreshData, so the figures reflect the
   * timeline as it is when the dialog opens.
   */
  public static void showDialog() {
    if (!suppressed) {
      new StatsDialog().setVisible(true);
    }
  }

  /**
   * Lists the blocks that hold the extreme value named by the key
   * ("timemax", "timemin", "chmax" or "chmin") and points the arrow at its row.
   */
  static void showExtremes(StatsDialog dialog, String key) {
    // Each branch clears its list first, so repeated clicks replace the rows rather than adding
    // more. It then scans the live block list and adds one row per block equal to the extreme
    // stored by refreshData, so blocks that tie on that value all appear. An unknown key falls to
    // default and changes nothing.
    switch (key) {
      case "timemax":
        dialog.clearDurationList();
        // Blocks are read again from BlockTimeline, not from a stored copy, so only blocks that
        // still match the stored value are listed.
        for (TimelineBlock block : (Vector<TimelineBlock>) BlockTimeline.getInstance().getBlocks()) {
          if (block.getDuration() == dialog.maxDuration) {
            dialog.durationListPanel.add(new StatsRowPanel(dialog, block));
          }
        }
        // Rows are added to a panel that is already shown, so revalidate is needed before the new
        // rows are laid out.
        dialog.durationListPanel.revalidate();
        dialog.maxDurationArrowLabel.setVisible(true);
        dialog.minDurationArrowLabel.setVisible(false);
        dialog.durationScroll.setVisible(true);
        // The scroll pane was invisible, so its parent tab panel must lay out again to give it
        // space in column 4.
        dialog.durationScroll.getParent().revalidate();
        return;
      case "timemin":
        dialog.clearDurationList();
        for (TimelineBlock block : (Vector<TimelineBlock>) BlockTimeline.getInstance().getBlocks()) {
          if (block.getDuration() == dialog.minDuration) {
            dialog.durationListPanel.add(new StatsRowPanel(dialog, block));
          }
        }
        dialog.durationListPanel.revalidate();
        dialog.minDurationArrowLabel.setVisible(true);
        dialog.maxDurationArrowLabel.setVisible(false);
        dialog.durationScroll.setVisible(true);
        dialog.durationScroll.getParent().revalidate();
        break;
      case "chmax":
        dialog.clearCharList();
        for (TimelineBlock block : (Vector<TimelineBlock>) BlockTimeline.getInstance().getBlocks()) {
          // Text length is recomputed with the same getText call that refreshData used, so
          // equality with maxLength picks out exactly the longest texts.
          if (block.getText(false, null).length() == dialog.maxLength) {
            dialog.charListPanel.add(new StatsRowPanel(dialog, block));
          }
        }
        dialog.charListPanel.revalidate();
        dialog.maxCharsArrowLabel.setVisible(true);
        dialog.minCharsArrowLabel.setVisible(false);
        dialog.charScroll.setVisible(true);
        dialog.charScroll.getParent().revalidate();
        return;
      case "chmin":
        dialog.clearCharList();
        for (TimelineBlock block : (Vector<TimelineBlock>) BlockTimeline.getInstance().getBlocks()) {
          if (block.getText(false, null).length() == dialog.minLength) {
            dialog.charListPanel.add(new StatsRowPanel(dialog, block));
          }
        }
        dialog.charListPanel.revalidate();
        dialog.minCharsArrowLabel.setVisible(true);
        dialog.maxCharsArrowLabel.setVisible(false);
        dialog.charScroll.setVisible(true);
        dialog.charScroll.getParent().revalidate();
        return;
      default:
        break;
    }
  }
}
