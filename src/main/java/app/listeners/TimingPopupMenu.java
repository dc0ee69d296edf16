/*
 * Builds the right-click popup for timeline blocks and keeps its controls in step with the current
 * selection. The constructor lays out the menus and tags each radio item with a name that encodes
 * the value it stands for. It also attaches listeners, one per item or one shared per group, each
 * given this menu so package classes can reach its package-private fields. updateState() reads the
 * selected blocks from TimelinePanel, stores them in items, and sets check states, mixed-selection
 * highlights, alignment and which items are enabled. The updating flag is true only while
 * updateState() is changing those controls.
 */
package app.listeners;

import app.ui.TimelinePanel;
import app.ui.ThemeColors;
import app.ui.TimelineBlock;
import app.ui2.Alignment;
import app.ui2.AlignmentGrid;
import font.FontRegistry;
import app.license.FeatureGate;
import lang.Messages;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Iterator;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;

public final class TimingPopupMenu extends JPopupMenu {
    /**
     * Shows the selection count once updateState() runs. EnableTwoMenuListener enables it,
     * together with timingMenu, when that submenu opens.
     */
    JLabel header = new JLabel("Daltanix");
    JMenu timingMenu = new JMenu(Messages.TIMING_MENU);
    /**
     * Each of the four style check items reflects one LineInfo flag in updateState():
     * selectAllItem is bold, enableItem italic, disableItem underline and hideItem strike-out.
     */
    JCheckBoxMenuItem selectAllItem = new JCheckBoxMenuItem(Messages.SELECT_ALL);
    JCheckBoxMenuItem enableItem = new JCheckBoxMenuItem(Messages.ENABLE);
    JCheckBoxMenuItem disableItem = new JCheckBoxMenuItem(Messages.DISABLE);
    JCheckBoxMenuItem hideItem = new JCheckBoxMenuItem(Messages.HIDE);
    private JMenu colorMenu = new JMenu(Messages.COLOR_MENU);
    private JRadioButtonMenuItem redItem = new JRadioButtonMenuItem(Messages.RED);
    private JRadioButtonMenuItem orangeItem = new JRadioButtonMenuItem(Messages.ORANGE);
    private JRadioButtonMenuItem yellowItem = new JRadioButtonMenuItem(Messages.YELLOW);
    private JRadioButtonMenuItem greenItem = new JRadioButtonMenuItem(Messages.GREEN);
    private JRadioButtonMenuItem cyanItem = new JRadioButtonMenuItem(Messages.CYAN);
    private JRadioButtonMenuItem blueItem = new JRadioButtonMenuItem(Messages.BLUE);
    private JRadioButtonMenuItem magentaItem = new JRadioButtonMenuItem(Messages.MAGENTA);
    JRadioButtonMenuItem whiteItem = new JRadioButtonMenuItem(Messages.WHITE);
    /**
     * Color, line and font items each sit in a ButtonGroup, so at most one item per group is
     * selected. updateState() clears each group before choosing.
     */
    private ButtonGroup colorGroup = new ButtonGroup();
    private JMenu alignMenu = new JMenu(Messages.ALIGN_MENU);
    /**
     * Grid placed inside alignMenu. updateState() sets its Alignment from the align value the
     * selected blocks share, and clicks reach AlignMouseListener.
     */
    AlignmentGrid alignPanel = new AlignmentGrid(this);
    private JMenuItem copyItem = new JMenuItem(Messages.COPY);
    private JMenuItem pasteItem = new JMenuItem(Messages.PASTE);
    private JMenu lineMenu = new JMenu(Messages.LINE_MENU);
    private JRadioButtonMenuItem line1Item = new JRadioButtonMenuItem(Messages.LINE1);
    private JRadioButtonMenuItem line2Item = new JRadioButtonMenuItem(Messages.LINE2);
    private JRadioButtonMenuItem line3Item = new JRadioButtonMenuItem(Messages.LINE3);
    private JRadioButtonMenuItem line4Item = new JRadioButtonMenuItem(Messages.LINE4);
    private JRadioButtonMenuItem line5Item = new JRadioButtonMenuItem(Messages.LINE5);
    private JRadioButtonMenuItem line6Item = new JRadioButtonMenuItem(Messages.LINE6);
    private JRadioButtonMenuItem line7Item = new JRadioButtonMenuItem(Messages.LINE7);
    private JMenuItem deleteItem = new JMenuItem(Messages.DELETE);
    private JMenuItem insertItem = new JMenuItem(Messages.INSERT);
    private ButtonGroup lineGroup = new ButtonGroup();
    private JMenu fontMenu = new JMenu(Messages.FONT_MENU);
    private JRadioButtonMenuItem font1Item = new JRadioButtonMenuItem(Messages.FONT1);
    private JRadioButtonMenuItem font2Item = new JRadioButtonMenuItem(Messages.FONT2);
    private JRadioButtonMenuItem font3Item = new JRadioButtonMenuItem(Messages.FONT3);
    private JRadioButtonMenuItem font4Item = new JRadioButtonMenuItem(Messages.FONT4);
    private JRadioButtonMenuItem font5Item = new JRadioButtonMenuItem(Messages.FONT5);
    private ButtonGroup fontGroup = new ButtonGroup();
    private JMenuItem openItem = new JMenuItem(Messages.OPEN);
    private JMenuItem saveItem = new JMenuItem(Messages.SAVE);
    private JMenuItem exportItem = new JMenuItem(Messages.EXPORT);
    private JMenuItem clearMarksItem = new JMenuItem(Messages.CLEAR_MARKS);
    private JMenu sortMenu = new JMenu(Messages.SORT_MENU);
    private JMenuItem sortItem1 = new JMenuItem(Messages.SORT1);
    private JMenuItem sortItem2 = new JMenuItem(Messages.SORT2);
    private JMenuItem sortItem3 = new JMenuItem(Messages.SORT3);
    private JMenuItem sortItem4 = new JMenuItem(Messages.SORT4);
    private JMenuItem sortItem5 = new JMenuItem(Messages.SORT5);
    private JMenuItem mergeItem = new JMenuItem(Messages.MERGE);
    private JMenuItem splitItem = new JMenuItem(Messages.SPLIT);
    private JMenuItem toggleItem = new JMenuItem(Messages.TOGGLE);
    /**
     * Its text and name switch between a show form and a hide form in updateState(), depending on
     * whether every selected block is hidden.
     */
    JMenuItem showHideItem = new JMenuItem(Messages.SHOW_HIDE);
    private JMenuItem aboutItem = new JMenuItem(Messages.ABOUT);
    /**
     * True only from near the start to the end of updateState(). In that span, setSelected and
     * clearSelection fire the item listeners attached in the constructor.
     */
    boolean updating = false;
    /**
     * Set from the panel's selection at the start of each updateState() call.
     */
    ArrayList<TimelineBlock> items;
    public TimingPopupMenu() {
        // Handed to every listener below so each can reach this menu's package-private fields.
        TimingPopupMenu instance = this;
        header.setForeground(ThemeColors.frostWhite100);
        header.setFont(FontRegistry.font12);
        // Button names carry the value matched in updateState(): a color hex, or a value given by the name's length
        redItem.setName("FF0000");
        orangeItem.setName("FFB400");
        yellowItem.setName("FFFF00");
        greenItem.setName("00FF00");
        cyanItem.setName("00FFFF");
        blueItem.setName("0000FF");
        magentaItem.setName("FF00FF");
        whiteItem.setName("FFFFFF");
        // Line items are matched against TimelineBlock.group by name length. line3Item's "---" has
        // length 3, so a selection whose blocks all have group 3 selects line3Item.
        line1Item.setName("-");
        line2Item.setName("--");
        line3Item.setName("---");
        line4Item.setName("----");
        line5Item.setName("-----");
        line6Item.setName("------");
        line7Item.setName("-------");
        font1Item.setName("");
        // Font items are matched against LineInfo.getFade() by name length. font3Item's "ff" has
        // length 2, so a shared fade of 2 selects it.
        font2Item.setName("f");
        font3Item.setName("ff");
        font4Item.setName("fff");
        font5Item.setName("ffff");
        // The timing submenu holds the four style checks, the color and alignment submenus, and
        // copy and paste.
        timingMenu.add(selectAllItem);
        timingMenu.add(enableItem);
        timingMenu.add(disableItem);
        timingMenu.add(hideItem);
        timingMenu.addSeparator();
        timingMenu.add(colorMenu);
        timingMenu.add(alignMenu);
        timingMenu.add(copyItem);
        timingMenu.addSeparator();
        timingMenu.add(pasteItem);
        colorMenu.add(redItem);
        colorMenu.add(orangeItem);
        colorMenu.add(yellowItem);
        colorMenu.add(greenItem);
        colorMenu.add(cyanItem);
        colorMenu.add(blueItem);
        colorMenu.add(magentaItem);
        colorMenu.add(whiteItem);
        // Adding an item to its menu and to its ButtonGroup are separate steps. Without the group
        // call, several colors could be checked at once.
        colorGroup.add(redItem);
        colorGroup.add(orangeItem);
        colorGroup.add(yellowItem);
        colorGroup.add(greenItem);
        colorGroup.add(cyanItem);
        colorGroup.add(blueItem);
        colorGroup.add(magentaItem);
        colorGroup.add(whiteItem);
        alignMenu.add(alignPanel);
        fontMenu.add(font1Item);
        fontMenu.add(font2Item);
        fontMenu.add(font3Item);
        fontMenu.add(font4Item);
        fontMenu.add(font5Item);
        fontGroup.add(font1Item);
        fontGroup.add(font2Item);
        fontGroup.add(font3Item);
        fontGroup.add(font4Item);
        fontGroup.add(font5Item);
        lineMenu.add(line1Item);
        lineMenu.add(line2Item);
        lineMenu.add(line3Item);
        lineMenu.add(line4Item);
        lineMenu.add(line5Item);
        lineMenu.add(line6Item);
        lineMenu.add(line7Item);
        lineGroup.add(line1Item);
        lineGroup.add(line2Item);
        lineGroup.add(line3Item);
        lineGroup.add(line4Item);
        lineGroup.add(line5Item);
        lineGroup.add(line6Item);
        lineGroup.add(line7Item);
        sortMenu.add(sortItem1);
        sortMenu.add(sortItem2);
        sortMenu.add(sortItem3);
        sortMenu.add(sortItem4);
        sortMenu.add(sortItem5);
        // The order of these adds is the order the popup shows: header, open, line, delete, insert
        // and font, then timing, then the save, export, sort, merge/split and toggle sections.
        this.add(header);
        this.add(openItem);
        this.addSeparator();
        this.add(lineMenu);
        this.add(deleteItem);
        this.add(insertItem);
        this.add(fontMenu);
        this.addSeparator();
        this.add(timingMenu);
        this.addSeparator();
        this.add(saveItem);
        this.add(exportItem);
        this.add(clearMarksItem);
        this.addSeparator();
        this.add(sortMenu);
        this.addSeparator();
        this.add(mergeItem);
        this.add(splitItem);
        this.addSeparator();
        this.add(toggleItem);
        this.add(showHideItem);
        this.add(aboutItem);
        // Each style check gets its own listener instance, while each radio group below shares one
        // instance across all its items.
        selectAllItem.addItemListener(new BassToggleListener(instance));
        enableItem.addItemListener(new TrebleToggleListener(instance));
        disableItem.addItemListener(new UpperToggleListener(instance));
        hideItem.addItemListener(new SubToggleListener(instance));
        // One MenuColorListener serves all eight color items. When the group's selection moves, it
        // fires for both the deselected item and the newly selected one.
        MenuColorListener menuColorListener = new MenuColorListener(instance);
        redItem.addItemListener(menuColorListener);
        orangeItem.addItemListener(menuColorListener);
        yellowItem.addItemListener(menuColorListener);
        greenItem.addItemListener(menuColorListener);
        cyanItem.addItemListener(menuColorListener);
        blueItem.addItemListener(menuColorListener);
        magentaItem.addItemListener(menuColorListener);
        whiteItem.addItemListener(menuColorListener);
        // The alignment grid takes input through a mouse listener rather than an item or action
        // listener.
        alignPanel.addMouseListener(new AlignMouseListener(instance));
        copyItem.addActionListener(new OpenDialogListener(instance));
        pasteItem.addActionListener(new ClearListener(instance));
        deleteItem.addActionListener(new OpenPropertiesDialogAction(instance));
        FadeSelectionListener fadeSelectionListener = new FadeSelectionListener(instance);
        line1Item.addItemListener(fadeSelectionListener);
        line2Item.addItemListener(fadeSelectionListener);
        line3Item.addItemListener(fadeSelectionListener);
        line4Item.addItemListener(fadeSelectionListener);
        line5Item.addItemListener(fadeSelectionListener);
        line6Item.addItemListener(fadeSelectionListener);
        line7Item.addItemListener(fadeSelectionListener);
        insertItem.addActionListener(new OpenSubtitleDialogAction(instance));
        FadeEffectListener fadeEffectListener = new FadeEffectListener(instance);
        font1Item.addItemListener(fadeEffectListener);
        font2Item.addItemListener(fadeEffectListener);
        font3Item.addItemListener(fadeEffectListener);
        font4Item.addItemListener(fadeEffectListener);
        font5Item.addItemListener(fadeEffectListener);
        openItem.addActionListener(new OpenSelectionDialogAction(instance));
        saveItem.addActionListener(new OpenFirstItemAction(instance));
        exportItem.addActionListener(new StartProcessAction(instance));
        clearMarksItem.addActionListener(new ClearMarksListener(instance));
        sortItem1.addActionListener(new RescanListener(instance));
        sortItem2.addActionListener(new SplitOptionListener(instance));
        sortItem3.addActionListener(new AnalyzeListener(instance));
        sortItem4.addActionListener(new ResetListener(instance));
        sortItem5.addActionListener(new PurgeListener(instance));
        mergeItem.addActionListener(new ApplyListener(instance));
        splitItem.addActionListener(new ConfirmApplyListener(instance));
        toggleItem.addActionListener(new RemoveListener(instance));
        showHideItem.addActionListener(new HideToggleListener(instance));
        aboutItem.addActionListener(new AddUndoListener(instance));
        this.addPopupMenuListener(new MenuVisibilityListener(instance));
        // All four menu listeners act when timingMenu opens. Together they enable selectAllItem,
        // enableItem, the header and timingMenu, and on macOS hide disableItem.
        timingMenu.addMenuListener(new EnableMenuListener(instance));
        timingMenu.addMenuListener(new EnableFileMenuListener(instance));
        timingMenu.addMenuListener(new EnableTwoMenuListener(instance));
        timingMenu.addMenuListener(new HideMenuListener(instance));
    }
    /**
     * Sets every state-bearing control from the current timeline selection. Each section below
     * scans the whole selection once.
     */
    public final void updateState() {
        int sw, selected, enabled, disabled, hid;
        HashSet colorSet, fontSet, groupSet;
        ArrayList<TimelineBlock> blocks;
        TimelineBlock item;
        // items is replaced first, so the header count and every later section work on this one
        // list.
        items = TimelinePanel.getInstance().getSelectedItems();
        header.setText(String.format(Messages.SELECTED_COUNT, items.size()));
        // Set before the first setSelected call, since item listeners fire on programmatic changes
        // too.
        updating = true;
        // Tri-state pattern, repeated for the four style checks: count the blocks with the flag,
        // then leave the item unchecked on zero and checked when every block has it. A mixed count
        // gives unchecked with the charcoalLight background. Example: three blocks with one bold
        // gives 1, which is neither 0 nor 3, so selectAllItem shows unchecked and highlighted.
        selected = 0;
        blocks = items;
        for (int i = 0; i < blocks.size(); ++i) {
            item = blocks.get(i);
            if (item.getLineInfo().isBold()) {
                ++selected;
            }
        }
        // The background is reset first, so a highlight left from an earlier mixed selection does
        // not carry over.
        selectAllItem.setBackground(ThemeColors.panelBackground);
        // With an empty selection the count is 0 and this branch is taken first, so the item shows
        // unchecked rather than passing the equal-to-size test below.
        if (selected == 0) {
            selectAllItem.setSelected(false);
        } else if (selected == items.size()) {
            selectAllItem.setSelected(true);
        } else {
            selectAllItem.setSelected(false);
            selectAllItem.setBackground(ThemeColors.charcoalLight);
        }
        // Same pattern for the italic flag, shown on enableItem.
        enabled = 0;
        blocks = items;
        for (int i = 0; i < blocks.size(); ++i) {
            item = blocks.get(i);
            if (item.getLineInfo().isItalic()) {
                ++enabled;
            }
        }
        enableItem.setBackground(ThemeColors.panelBackground);
        if (enabled == 0) {
            enableItem.setSelected(false);
        } else if (enabled == items.size()) {
            enableItem.setSelected(true);
        } else {
            enableItem.setSelected(false);
            enableItem.setBackground(ThemeColors.charcoalLight);
        }
        // Same pattern for the underline flag, shown on disableItem.
        disabled = 0;
        blocks = items;
        for (int i = 0; i < blocks.size(); ++i) {
            item = blocks.get(i);
            if (item.getLineInfo().isUnderline()) {
                ++disabled;
            }
        }
        disableItem.setBackground(ThemeColors.panelBackground);
        if (disabled == 0) {
            disableItem.setSelected(false);
        } else if (disabled == items.size()) {
            disableItem.setSelected(true);
        } else {
            disableItem.setSelected(false);
            disableItem.setBackground(ThemeColors.charcoalLight);
        }
        // Same pattern for the strike-out flag, shown on hideItem.
        hid = 0;
        blocks = items;
        for (int i = 0; i < blocks.size(); ++i) {
            item = blocks.get(i);
            if (item.getLineInfo().isStrikeOut()) {
                ++hid;
            }
        }
        hideItem.setBackground(ThemeColors.panelBackground);
        if (hid == 0) {
            hideItem.setSelected(false);
        } else if (hid == items.size()) {
            hideItem.setSelected(true);
        } else {
            hideItem.setSelected(false);
            hideItem.setBackground(ThemeColors.charcoalLight);
        }
        // Distinct color strings across the selection. The set's size decides between selecting
        // one button and highlighting several.
        colorSet = new HashSet(1);
        blocks = items;
        for (int i = 0; i < blocks.size(); ++i) {
            item = blocks.get(i);
            colorSet.add(item.getLineInfo().getColor());
        }
        // Cleared first, so no earlier choice stays selected when the new color matches no button
        // name.
        colorGroup.clearSelection();
        Enumeration elementEnum = colorGroup.getElements();
        while (elementEnum.hasMoreElements()) {
            AbstractButton button = (AbstractButton)elementEnum.nextElement();
            button.setBackground(ThemeColors.panelBackground);
            // One shared color selects the button whose name equals it, and only that button. For
            // example, all blocks at "00FF00" selects greenItem. A color matching no name leaves
            // the whole group unselected.
            if (colorSet.size() == 1) {
                String str = (String)colorSet.iterator().next();
                if (str.equals(button.getName())) {
                    button.setSelected(true);
                }
                continue;
            }
            // With several colors, no button is selected and each button whose name is in the set
            // is highlighted; {"FF0000","0000FF"} highlights red and blue. An empty selection
            // gives an empty set and leaves every button plain.
            Iterator iter = colorSet.iterator();
            while (iter.hasNext()) {
                String str = (String)iter.next();
                if (str.equals(button.getName())) {
                    button.setBackground(ThemeColors.charcoalLight);
                }
            }
        }
        // sw ends as the align value common to every block, or -1 when the values differ or the
        // selection is empty. Trace [2, 2, 8]: block 0 sets sw to 2, block 1 matches and
        // continues, and block 2 differs while sw is set, so sw becomes -1 and the loop stops.
        sw = -1;
        blocks = items;
        for (int i = 0; i < blocks.size(); ++i) {
            item = blocks.get(i);
            if (item.getLineInfo().getAlign() == sw)
                continue;
            if (sw != -1) {
                sw = -1;
                break;
            }
            sw = item.getLineInfo().getAlign();
        }
        // Codes follow a numeric-keypad layout: 7-8-9 top, 4-5-6 middle, 1-2-3 bottom. -1 or any
        // other value gives Alignment.UNKNOWN.
        switch (sw) {
            case 7:
                alignPanel.setAlignment(Alignment.TL);
                break;
            case 8:
                alignPanel.setAlignment(Alignment.TM);
                break;
            case 9:
                alignPanel.setAlignment(Alignment.TR);
                break;
            case 4:
                alignPanel.setAlignment(Alignment.ML);
                break;
            case 5:
                alignPanel.setAlignment(Alignment.MM);
                break;
            case 6:
                alignPanel.setAlignment(Alignment.MR);
                break;
            case 1:
                alignPanel.setAlignment(Alignment.BL);
                break;
            case 2:
                alignPanel.setAlignment(Alignment.BM);
                break;
            case 3:
                alignPanel.setAlignment(Alignment.BR);
                break;
            default:
                alignPanel.setAlignment(Alignment.UNKNOWN);
                break;
        }
        // Same single-or-many scheme as the colors, but a fade value is compared with the length
        // of a font item's name. Example: fades {1, 3} highlight font2Item ("f") and font4Item
        // ("fff"). The (Integer) casts throw ClassCastException if getFade yields another type.
        fontSet = new HashSet(1);
        blocks = items;
        for (int i = 0; i < blocks.size(); ++i) {
            item = blocks.get(i);
            fontSet.add(item.getLineInfo().getFade());
        }
        fontGroup.clearSelection();
        Enumeration elementEnum5 = fontGroup.getElements();
        while (elementEnum5.hasMoreElements()) {
            AbstractButton button = (AbstractButton)elementEnum5.nextElement();
            button.setBackground(ThemeColors.panelBackground);
            if (fontSet.size() == 1) {
                int index = (Integer)fontSet.iterator().next();
                if (index == button.getName().length()) {
                    button.setSelected(true);
                }
                continue;
            }
            Iterator iter = fontSet.iterator();
            while (iter.hasNext()) {
                int index = (Integer)iter.next();
                if (index == button.getName().length()) {
                    button.setBackground(ThemeColors.charcoalLight);
                }
            }
        }
        // Same scheme for each block's group field, matched against the line item name lengths 1
        // to 7. All blocks in group 4 selects line4Item ("----"), while a group outside 1 to 7
        // selects nothing.
        groupSet = new HashSet(1);
        blocks = items;
        for (int i = 0; i < blocks.size(); ++i) {
            item = blocks.get(i);
            groupSet.add(item.group);
        }
        lineGroup.clearSelection();
        Enumeration elementEnum6 = lineGroup.getElements();
        while (elementEnum6.hasMoreElements()) {
            AbstractButton button = (AbstractButton)elementEnum6.nextElement();
            button.setBackground(ThemeColors.panelBackground);
            if (groupSet.size() == 1) {
                int index = (Integer)groupSet.iterator().next();
                if (index == button.getName().length()) {
                    button.setSelected(true);
                }
                continue;
            }
            Iterator iter = groupSet.iterator();
            while (iter.hasNext()) {
                int index = (Integer)iter.next();
                if (index == button.getName().length()) {
                    button.setBackground(ThemeColors.charcoalLight);
                }
            }
        }
        // mergeItem is enabled only when two or more blocks are selected.
        mergeItem.setEnabled(items.size() >= 2);
        // Stays true only if every selected block reports isHidden(). An empty selection also
        // leaves it true, giving the SHOW text and the "doshow" name.
        boolean allVisible = true;
        blocks = items;
        for (int i = 0; i < blocks.size(); ++i) {
            item = blocks.get(i);
            if (!item.isHidden()) {
                allVisible = false;
                break;
            }
        }
        if (allVisible) {
            showHideItem.setText(Messages.SHOW);
            showHideItem.setName("doshow");
        } else {
            showHideItem.setText(Messages.SHOW_HIDE);
            showHideItem.setName("dohide");
        }
        // toggleItem is enabled when any selected block has children or a parent, and the scan
        // stops at the first such block.
        boolean hasNesting = false;
        blocks = items;
        for (int i = 0; i < blocks.size(); ++i) {
            item = blocks.get(i);
            if (item.hasChildren() || item.hasParent()) {
                hasNesting = true;
                break;
            }
        }
        if (hasNesting) {
            toggleItem.setEnabled(true);
        } else {
            toggleItem.setEnabled(false);
        }
        // sortItem2 is enabled only for a selection of exactly one block.
        if (items.size() == 1) {
            sortItem2.setEnabled(true);
        } else {
            sortItem2.setEnabled(false);
        }
        // exportItem and sortItem1 each follow their own call to FeatureGate.isAvailable(false).
        exportItem.setEnabled(FeatureGate.isAvailable(false));
        sortItem1.setEnabled(FeatureGate.isAvailable(false));
        // Cleared only after every control has been set, closing the span that began before the
        // first setSelected call.
        updating = false;
    }
}
