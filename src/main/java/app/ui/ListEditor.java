/*
 * Dialog that lists the visible timeline blocks in a table so their texts can be searched,
 * filtered by group, edited and find-replaced before being committed. Each setVisible call
 * rebuilds the rows from BlockTimeline and reapplies the filters; edits, including replaceInRows,
 * change only tableModel until CommitListener writes them to the blocks, while
 * ResetConfirmListener leaves without writing. The listener classes share state through
 * package-visible fields: columnVisible holds group flags edited by the popup chooser and read by
 * applyFilter, and the search widgets feed the same filter.
 */
package app.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.Collections;

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.RowFilter;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.border.MatteBorder;
import javax.swing.table.DefaultTableModel;

import org.daltanix.main.DaltaNix;
import org.jdesktop.swingx.JXTable;

import font.FontRegistry;
import app.icons.AppIcons;
import app.settings.DebugFlags;
import app.settings2.AppSettings;
import app.settings2.SettingsStore;
import lang.Strings2;
import app.timecode.BlockTimeline;
import app.timecode.Timecodes;
import app.ui2.ComponentFactory;
import app.ui2.CountField;
import app.ui2.FilterPanel;
import org.daltanix.views.ui.TextCellRenderer;
import app.subtitle.AppUtils;

public final class ListEditor extends JDialog {

    /**
     * Its view rows may be a filtered subset of tableModel, so code converts view indices with
     * convertRowIndexToModel before touching the model.
     */
    JXTable table;
    /**
     * Model column order: 0 block name used as ID, 1 group, 2 start, 3 end, 4 fade-in mark, 5
     * text; CommitListener and the filters read columns 0, 1 and 5 by these indices.
     */
    private String[] columnNames = {"ID", Strings2.groupColumn, Strings2.startColumn, Strings2.endColumn, Strings2.fadeInColumn, Strings2.textColumn};
    /**
     * Only seeds the model with its column count; setVisible clears it with setRowCount(0) before
     * filling real rows.
     */
    private Object[][] placeholderRow = {{"0", "1", "00:00:00.000", "00:00:00.000", "", "-"}};
    DefaultTableModel tableModel = new DefaultTableModel(placeholderRow, columnNames);
    JTextField findField;
    JTextField replaceField;
    JSpinner delaySpinner;
    JButton replaceButton;
    JButton replaceAllButton;
    JTextField searchField;
    private JCheckBox ignoreCaseBox;
    private JCheckBox wholeWordBox;
    JCheckBox ignoreCaseOption;
    JPopupMenu popupMenu;
    FilterPanel columnChooser;
    /**
     * One flag per group 1 to 7 by position, index i standing for group i + 1; applyFilter turns
     * the ticked ones into a character class.
     */
    boolean[] columnVisible = {true, true, true, true, true, true, true};
    /**
     * Shared by the text cell editor, the table and the delay spinner, so it serves as both key
     * and change listener.
     */
    private TextKeyListener keyListener;

    /**
     * Create the dialog.
     */
    public ListEditor() {
        setIconImage(AppIcons.icon32);
        setTitle(Strings2.listEditorTitle); setMinimumSize(new Dimension(1050, 400));
        setBounds(100, 100, 1200, 700);
        // Closing is left to EditorWindowListener, added near the end of the constructor.
        setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
        setBackground(ThemeColors.surfaceDark);

        popupMenu = new JPopupMenu(); columnChooser = new FilterPanel();
        columnChooser.addApplyListener(new RefreshListener3(this));
        popupMenu.add(columnChooser);

        {
            JScrollPane scrollPane;
            getContentPane().add(scrollPane = new JScrollPane(), BorderLayout.CENTER);
            scrollPane.setBorder(new CompoundBorder(new EmptyBorder(0, 8, 0, 8), new LineBorder(ThemeColors.panelBackground, 1, true)));
            {
                table = new EditorTable(this); table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
                table.setBorder(null); table.setRowHeight(28); table.setFont(FontRegistry.font14);
                table.setGridColor(ThemeColors.panelBackground); table.setForeground(ThemeColors.silver);
                table.setSelectionBackground(ThemeColors.panelBackground); table.setSelectionForeground(ThemeColors.pearl);
                table.setRequestFocusEnabled(false);

                table.setModel(tableModel); table.getColumn(0).setPreferredWidth(1); // ID (hidden)

                // When the language setting starts with "zh", the group column gets a narrower
                // width range; the fade-in column below does the same.
                if (AppSettings.getInstance().getLanguage().startsWith("zh")) {
                    table.getColumn(1).setPreferredWidth(35); table.getColumn(1).setMinWidth(20); table.getColumn(1).setMaxWidth(50);
                } else {
                    table.getColumn(1).setPreferredWidth(50); table.getColumn(1).setMinWidth(45); table.getColumn(1).setMaxWidth(80);
                }
                // Group, times and fade-in are read-only, leaving the text column as the one
                // edited in place.
                table.getColumnExt(1).setEditable(false);

                // Begin time
                table.getColumn(2).setPreferredWidth(100); table.getColumn(2).setMinWidth(90); table.getColumn(2).setMaxWidth(120);
                table.getColumnExt(2).setEditable(false);

                // End time
                table.getColumn(3).setPreferredWidth(100); table.getColumn(3).setMinWidth(90); table.getColumn(3).setMaxWidth(120);
                table.getColumnExt(3).setEditable(false);

                // Fade in indicator
                if (AppSettings.getInstance().getLanguage().startsWith("zh")) {
                    table.getColumn(4).setPreferredWidth(35); table.getColumn(4).setMinWidth(20); table.getColumn(4).setMaxWidth(50);
                } else {
                    table.getColumn(4).setPreferredWidth(50); table.getColumn(4).setMinWidth(45); table.getColumn(4).setMaxWidth(80);
                }
                table.getColumnExt(4).setEditable(false);

                table.getTableHeader().addMouseListener(new HeaderMouseListener(this));

                // Text
                table.getColumn(5).setPreferredWidth(660);
                keyListener = new TextKeyListener(this);
                CountField countField; countField = new CountField();
                countField.addKeyListener(keyListener);
                // Text cells are edited in a CountField, whose keys go to the shared keyListener.
                DefaultCellEditor e = new DefaultCellEditor(countField);
                table.getColumn(5).setCellEditor(e); table.getColumn(5).setCellRenderer(new TextCellRenderer(this));
                table.addKeyListener(keyListener);

                scrollPane.setViewportView(table);
            }
        }

        {
            JPanel footPanel; getContentPane().add(footPanel = new JPanel(), BorderLayout.SOUTH);
            footPanel.setLayout(new BorderLayout(0, 0));

            // Find and replace fields
            {
                JPanel findReplacePanel; footPanel.add(findReplacePanel = new JPanel(), BorderLayout.WEST);
                findReplacePanel.add(new JLabel(Strings2.findLabel));
                findReplacePanel.add(findField = new JTextField());
                findField.setPreferredSize(new Dimension(50, 28)); findField.setColumns(10);

                findReplacePanel.add(new JLabel(Strings2.replaceLabel)); findReplacePanel.add(replaceField = new JTextField());
                replaceField.setPreferredSize(new Dimension(50, 28)); replaceField.setColumns(10);

                findReplacePanel.add(replaceButton = new JButton(Strings2.replaceButtonLabel));
                replaceButton.addActionListener(new ReplaceButtonListener(this)); replaceButton.setFocusable(false);

                findReplacePanel.add(replaceAllButton = new JButton(Strings2.replaceAllButtonLabel));
                replaceAllButton.addActionListener(new ReplaceAllButtonListener(this)); replaceAllButton.setFocusable(false);

                ignoreCaseOption = ComponentFactory.createCheckBox(Strings2.ignoreCaseOptionLabel); findReplacePanel.add(ignoreCaseOption);
            }
        }

        // Top panel
        {
            JPanel topPanel;
            getContentPane().add(topPanel = new JPanel(), BorderLayout.NORTH);
            topPanel.setLayout(new BorderLayout(0, 0));

            // Search panel
            {
                JPanel searchPanel; (searchPanel = new JPanel()).setLayout(new FlowLayout(FlowLayout.RIGHT));
                topPanel.add(searchPanel, BorderLayout.EAST);

                searchPanel.add(searchField = new JTextField());
                // The search field and button each get their own SearchButtonListener; the field
                // uses it for both mouse and key events.
                searchField.addMouseListener(new SearchButtonListener(this));
                searchField.putClientProperty("JTextField.variant", "search");
                searchField.addKeyListener(new SearchButtonListener(this));
                searchField.setToolTipText(Strings2.searchTooltip);
                searchField.setPreferredSize(new Dimension(200, 32));

                JButton searchButton;
                searchPanel.add(searchButton = new JButton(Strings2.searchButtonLabel));
                searchButton.setToolTipText(Strings2.searchButtonTooltip); searchButton.setFocusable(false);
                searchButton.addActionListener(new SearchButtonListener(this));

                // Case-insensitive search is on by default; this box is separate from
                // ignoreCaseOption in the footer, which only affects replace.
                ignoreCaseBox = ComponentFactory.createCheckBox(Strings2.ignoreCaseLabel); ignoreCaseBox.setSelected(true); searchPanel.add(ignoreCaseBox);
                wholeWordBox = ComponentFactory.createCheckBox(Strings2.wholeWordLabel); wholeWordBox.setToolTipText(Strings2.wholeWordTooltip); searchPanel.add(wholeWordBox);
            }

            // Undo / Commit
            {
                JPanel headerPanel; topPanel.add(headerPanel = new JPanel(), BorderLayout.WEST);
                headerPanel.setLayout(new FlowLayout(FlowLayout.LEFT));

                JButton undoButton;
                headerPanel.add(undoButton = new JButton(Strings2.undoButtonLabel));
                // Leaves the editor without committing, after a confirmation; see
                // ResetConfirmListener.
                undoButton.setFocusable(false); undoButton.addActionListener(new ResetConfirmListener(this));

                JButton commitButton;
                headerPanel.add(commitButton = new JButton(Strings2.commitButtonLabel));
                commitButton.setFocusable(false); commitButton.addActionListener(new CommitListener(this));
            }

            {
                JPanel statusBar;
                topPanel.add(statusBar = new JPanel(), BorderLayout.SOUTH);
                statusBar.setBorder(new CompoundBorder(new MatteBorder(1, 0, 0, 0, new Color(40, 40, 40)), new EmptyBorder(5, 10, 5, 10)));

                GridBagLayout statusBarLayout;
                statusBar.setLayout(statusBarLayout = new GridBagLayout());
                statusBarLayout.columnWidths = new int[6]; statusBarLayout.rowHeights = new int[]{26, 0};
                statusBarLayout.columnWeights = new double[]{0.0d, 0.0d, 1.0d, 0.0d, 0.0d, Double.MIN_VALUE};
                statusBarLayout.rowWeights = new double[]{0d, Double.MIN_VALUE};

                JLabel lblHelp = new JLabel(Strings2.helpLabel);
                GridBagConstraints gbc = new GridBagConstraints(); gbc.insets = new Insets(0, 0, 0, 5);
                gbc.gridx = 0; gbc.gridy = 0;
                statusBar.add(lblHelp, gbc);

                JLabel lblPopup = new JLabel(Strings2.groupColumn);
                gbc = new GridBagConstraints(); gbc.insets = new Insets(0, 0, 0, 5);
                gbc.gridx = 1; gbc.gridy = 0;
                statusBar.add(lblPopup, gbc);
                lblPopup.setForeground(ThemeColors.accent);
                // The group label opens the popup chooser of group flags.
                lblPopup.addMouseListener(new PopupMouseListener(this));

                JLabel lblOffsetAll = new JLabel(Strings2.offsetAllLabel);
                gbc = new GridBagConstraints(); gbc.insets = new Insets(0, 0, 0, 5);
                gbc.gridx = 3; gbc.gridy = 0;
                statusBar.add(lblOffsetAll, gbc);
                lblOffsetAll.setHorizontalAlignment(SwingConstants.RIGHT);

                // Starts from the stored minimum size, limited to 1 to 500 in steps of 1;
                // setVisible reloads the stored value each time.
                delaySpinner = new JSpinner(new SpinnerNumberModel(SettingsStore.getInstance().getMinSize(), 1, 500, 1));
                gbc = new GridBagConstraints();
                gbc.gridx = 4; gbc.gridy = 0;
                statusBar.add(delaySpinner, gbc);
                delaySpinner.setToolTipText(Strings2.delayTooltip);
                // Relies on keyListener having been created with the table above, so the table
                // block must stay before this one.
                delaySpinner.addChangeListener(keyListener);
            }
        }

        // Action listener for Closing the Edit Win
        addWindowListener(new EditorWindowListener(this));
        // Hidden last because JXTable's getColumn and getColumnExt take view indices; hiding
        // column 0 earlier would shift every index used above by one.
        table.getColumnExt(0).setVisible(false); // hide the ID column

        AppUtils.positionRelativeTo(this, DaltaNix.mainFrame, 1);
    }

    @Override
    public final void setVisible(boolean aFlag) {
        // Rebuilds the rows on every call, whether showing or hiding, so the table starts from the
        // current blocks and uncommitted edits are dropped.
        table.clearSelection(); tableModel.setRowCount(0);
        // Sorts the list returned by getBlocks() before the rows are added, so rows follow that
        // list's natural order.
        Collections.sort(BlockTimeline.getInstance().getBlocks());
        for (int i = 0; i < BlockTimeline.getInstance().getBlocks().size(); i++) {
            // The block name goes in hidden column 0, which CommitListener uses to find the block
            // again; the fade-in column shows a check mark when getFadeIn() is positive.
            TimelineBlock b = BlockTimeline.getInstance().getBlocks().get(i);
            // Do NOT show selected lines
            if (!b.isHidden()) tableModel.addRow(new String[]{
                    b.getName(), Integer.toString(b.group),
                    Timecodes.formatTime(b.startTime, 500, 0f),
                    Timecodes.formatTime(b.endTime, 500, 0f),
                    b.getFadeIn() > 0 ? " \u2713" : "",
                    b.getText(false, null)
            });
        }
        // Reapplies the current search and group filters to the fresh rows.
        this.applyFilter();

        delaySpinner.setValue(SettingsStore.getInstance().getMinSize());
        super.setVisible(aFlag);
    }

    // Filters
    final void applyFilter() {
        // All filters are combined with andFilter; an empty list lets every row through.
        ArrayList<RowFilter<Object, Object>> filters = new ArrayList<RowFilter<Object, Object>>();
        if (searchField.getText().length() != 0) {
            // The search text is used as a regular expression, not literal text, and regexFilter
            // matches it anywhere in column 5; "(?i)" makes it case-insensitive.
            String s = (ignoreCaseBox.isSelected() ? "(?i)" : "") + searchField.getText();
            if (wholeWordBox.isSelected()) {
                // Whole word wraps the text in \b anchors, e.g. "cat" with ignore case becomes
                // "(?i)\bcat\b".
                s = (ignoreCaseBox.isSelected() ? "(?i)\\b" : "\\b") + searchField.getText() + "\\b";
            }
            if (DebugFlags.isLogDetail()) System.out.println("[ListEditor] Search regex is: " + s);

            filters.add(RowFilter.regexFilter(s, 5 /*Text*/));
        }

        StringBuilder regexStringB = new StringBuilder("[");
        // Builds a character class of the ticked group numbers: flags for groups 1 and 3 give
        // "[13]".
        for (int i = 0; i < columnVisible.length; i++) if (columnVisible[i]) regexStringB.append(i+1);
        regexStringB.append("]");
        // No group filter is added when nothing or all seven groups are ticked, so both cases show
        // every group.
        if (!regexStringB.toString().equals("[]") && !regexStringB.toString().equals("[1234567]")) {
            filters.add(RowFilter.regexFilter(regexStringB.toString(), 1));
        }

        table.setRowFilter(RowFilter.andFilter(filters));
    }

    // Replaces the find text in the text column of every visible row
    final void replaceInRows(boolean useRegex) {
        // An empty find text does nothing.
        if (!findField.getText().equals("")) {
            try {
                // The count is taken from the view, and each view row is converted to its model
                // row before column 5 is read and written.
                int rowCount = table.getRowCount();
                for (int i = 0; i < rowCount; i++) {
                    int modelRow = table.convertRowIndexToModel(i);
                    // Regex mode uses replaceAll with the footer's ignore-case option; the replace
                    // text is a regex replacement, so "$" and "\" are special in it.
                    if (useRegex) {
                        tableModel.setValueAt(((String) tableModel.getValueAt(modelRow, 5))
                                .replaceAll((ignoreCaseOption.isSelected() ? "(?i)" : "") + findField.getText(),
                                        replaceField.getText()), modelRow, 5);
                    } else {
                        // Literal mode replaces every occurrence and is always case-sensitive,
                        // since ignoreCaseOption is only read in regex mode.
                        tableModel.setValueAt(((String) tableModel.getValueAt(modelRow, 5))
                                .replace(findField.getText(), replaceField.getText()), modelRow, 5);
                    }
                }
            } catch (Exception e) {
                // An invalid pattern or replacement throws inside the loop and is reported with an
                // error notice instead of propagating.
                NoticeDialog.showCentered(Strings2.replaceErrorMessage);
            }
        }
    }
}
