/*
 * Modal dialog for editing the effect string of a list of timeline blocks, with three cards:
 * scroll speed and direction, a typewriter percentage, and free custom text. The constructor
 * builds the combo box and cards, wires CancelListener and ApplyListener, then calls loadEffect,
 * which parses the first non-empty effect among the items into the controls and selects the
 * matching mode. Selecting a mode fires EffectTypeListener, which shows the card; ApplyListener
 * later reads the same package-visible fields to build the new string, so loadEffect's parsing and
 * ApplyListener's formatting must stay inverse.
 */
package app.ui;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.MatteBorder;

import app.icons.AppIcons;
import lang.ButtonStrings;
import lang.Strings2;
import app.ui2.NumericSlider;
import app.subtitle.AppUtils;

public final class EffectDialog extends JDialog {

    /**
     * Raw list of the blocks being edited; loadEffect casts its elements to TimelineBlock and
     * ApplyListener passes it unchanged to BlockTimeline.
     */
    ArrayList items;
    /**
     * Index 0 is custom, 1 scroll and 2 typewriter; EffectTypeListener and ApplyListener both rely
     * on this order.
     */
    JComboBox modeBox;
    CardLayout cardLayout;
    private JPanel scrollPanel;
    private final ButtonGroup directionGroup = new ButtonGroup();
    NumericSlider speedControl;
    JRadioButton forwardButton;
    private JRadioButton backwardButton;
    private JPanel typewriterPanel;
    private JPanel customPanel;
    JTextField customText;
    JSlider typewriterSlider;
    private JLabel percentLabel;
    JPanel cards;

    /**
     * Create the dialog.
     */
    public EffectDialog(ArrayList items) {
        this.items = items;

        setIconImage(AppIcons.icon32);
        setAlwaysOnTop(true);
        setBounds(100, 100, 450, 232);
        setModal(true);
        setTitle(Strings2.effectDialogTitle);
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

        // Main panels
        JPanel northPanel = new JPanel(new BorderLayout());
        northPanel.setBorder(new CompoundBorder(new MatteBorder(0, 0, 1, 0, ThemeColors.frostWhite10), new EmptyBorder(10, 10, 15, 10)));
        getContentPane().add(northPanel, BorderLayout.NORTH);

        modeBox = new JComboBox();
        modeBox.setFocusable(false);
        modeBox.setModel(new DefaultComboBoxModel(new String[]{Strings2.customEffectOption, Strings2.scrollEffectOption, Strings2.typewriterEffectOption}));
        // Clearing the selection makes loadEffect's later choice, even index 0, a real change, so
        // the item listener fires and shows the right card; the model would otherwise start on
        // index 0 and CardLayout would keep showing the first card added, scroll.
        modeBox.setSelectedIndex(-1);
        modeBox.addItemListener(new EffectTypeListener(this));

        northPanel.add(modeBox, BorderLayout.NORTH);

        cards = new JPanel();
        getContentPane().add(cards, BorderLayout.CENTER);
        cardLayout = new CardLayout(); cards.setLayout(cardLayout);

        // Smart Scrolling
        {
            scrollPanel = new JPanel(); cards.add(scrollPanel, "scroll");
            scrollPanel.setBorder(new EmptyBorder(10, 10, 10, 10));
            GridBagLayout layout; scrollPanel.setLayout(layout = new GridBagLayout());
            layout.columnWidths = new int[3]; layout.rowHeights = new int[3];
            layout.columnWeights = new double[]{0d, 1.0d, Double.MIN_VALUE};
            layout.rowWeights = new double [] {0d, 0d, Double.MIN_VALUE};

            speedControl = new NumericSlider();
            speedControl.setTitle(Strings2.scrollSpeedTitle);
            // ApplyListener and loadEffect also map speeds above 100, onto delays below 20.
            speedControl.setUpperBound(200); speedControl.setMaxValue(100); speedControl.setMinValue(1);
            speedControl.setFractional(false);
            // 95 becomes a stored delay of 44 in ApplyListener.
            speedControl.setValue(95);

            GridBagConstraints gbc; (gbc = new GridBagConstraints()).fill = GridBagConstraints.HORIZONTAL;
            gbc.insets = new Insets(0, 0, 5, 0); gbc.gridwidth = 2; gbc.gridx = 0; gbc.gridy = 0;
            scrollPanel.add(speedControl, gbc);

            forwardButton = new JRadioButton("\u2192" + Strings2.forwardLabel); forwardButton.setFocusable(false); forwardButton.setSelected(true);
            directionGroup.add(forwardButton);

            GridBagConstraints gbc_rdbtnRealTime; (gbc_rdbtnRealTime = new GridBagConstraints()).anchor = GridBagConstraints.WEST;
            gbc_rdbtnRealTime.insets = new Insets(0, 0, 0, 5); gbc_rdbtnRealTime.gridx = 0; gbc_rdbtnRealTime.gridy = 1;
            scrollPanel.add(forwardButton, gbc_rdbtnRealTime);

            backwardButton = new JRadioButton("\u2190" + Strings2.backwardLabel); backwardButton.setFocusable(false);
            directionGroup.add(backwardButton);

            GridBagConstraints gbc_btnNewButton; (gbc_btnNewButton = new GridBagConstraints()).anchor = GridBagConstraints.WEST;
            gbc_btnNewButton.gridx = 1; gbc_btnNewButton.gridy = 1;
            scrollPanel.add(backwardButton, gbc_btnNewButton);
        }

        // Typewriter Effect
        {
            typewriterPanel = new JPanel(); cards.add(typewriterPanel, "typewriter");
            typewriterPanel.setBorder(new EmptyBorder(10, 10, 10, 10));
            typewriterPanel.setLayout(new BorderLayout(0, 0));

            // 25 is the default that ApplyListener leaves out of the stored string.
            typewriterSlider = new JSlider(); typewriterSlider.setValue(25); typewriterSlider.setFocusable(false);
            typewriterSlider.setMajorTickSpacing(10); typewriterSlider.setPaintTicks(true);
            typewriterSlider.setMinimum(1); typewriterSlider.setMaximum(99);
            typewriterPanel.add(typewriterSlider, BorderLayout.CENTER);

            percentLabel = new JLabel("%"); typewriterPanel.add(percentLabel, BorderLayout.EAST);
        }

        // Custom formatted effect
        {
            customPanel = new JPanel(); customPanel.setLayout(new BorderLayout(0, 0));
            customPanel.setBorder(new EmptyBorder(10, 10, 10, 10));
            customText = new JTextField(); customText.setColumns(10); customPanel.add(customText, BorderLayout.NORTH);
            cards.add(customPanel, "custom");
        }

        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 5, 0));
        getContentPane().add(buttonPanel, BorderLayout.SOUTH);

        JButton cancelButton; buttonPanel.add(cancelButton = new JButton(ButtonStrings.cancel));
        cancelButton.setActionCommand("Cancel"); cancelButton.setFocusable(false);
        AppUtils.setButtonMinWidth(cancelButton, 35, 80, 30); cancelButton.addActionListener(new CancelListener(this));

        JButton okButton; buttonPanel.add(okButton = new JButton(ButtonStrings.ok)); okButton.setActionCommand("OK");
        okButton.setFocusable(false); AppUtils.setButtonMinWidth(okButton, 35, 100, 60);
        okButton.addActionListener(new ApplyListener(this));
        // Enter triggers OK, which applies the effect.
        getRootPane().setDefaultButton(okButton);

        // Runs after all controls exist, since it writes to them and selects the mode.
        loadEffect();

        AppUtils.positionRelativeTo(this, TimelinePanel.getInstance().getScrollPane(), -40);
    }

    private void loadEffect() {

        String s = "";
        // Only the first item with a non-empty effect decides what the dialog shows.
        for (TimelineBlock b : (ArrayList<TimelineBlock>) items) {
            if (!"".equals(b.getLineInfo().getEffect())) {
                s = b.getLineInfo().getEffect();
                break;
            }
        }

        // With no effect set, the custom card opens empty and ready for typing.
        if (s.equals("")) {
            modeBox.setSelectedIndex(0);
            customText.requestFocusInWindow();
        } else if (s.startsWith("@")) {
            if (s.startsWith("@typewriter")) {
                // Only "@typewriter@" followed by digits sets the slider; bare "@typewriter" keeps
                // the default 25, matching how ApplyListener writes it.
                if (s.matches("@typewriter@\\d+")) {
                    int i = Integer.parseInt(s.substring(s.lastIndexOf("@") + 1));
                    if (i > 100) i = 100;
                    typewriterSlider.setValue(i);
                }
                modeBox.setSelectedIndex(2);
            } else {
                // Other "@" forms are shown as they are in the custom field.
                modeBox.setSelectedIndex(0);
                customText.setText(s);
                customText.requestFocusInWindow();
            }
        } else if (s.startsWith("\\")) {
            modeBox.setSelectedIndex(0);
            customText.setText(s);
            customText.requestFocusInWindow();
        } else if (s.startsWith("Banner;")) {
            String[] sa = s.split(";");
            // Banner values need exactly four fields, as ApplyListener writes them; otherwise the
            // scroll card opens with its defaults.
            if (sa.length == 4) {
                // Field 2 is the direction flag, "1" for forward.
                if (sa[2].equals("1")) {
                    forwardButton.setSelected(true);
                } else {
                    backwardButton.setSelected(true);
                }

                float f = Float.parseFloat(sa[1]);
                float x;
                // Inverts ApplyListener's mapping: delay 44 gives (500 - 44) / 4.8 = 95, and delay
                // 1 gives 100 + 19 / 0.19 = 200.
                if (f >= 20) {
                    x = (500 - f) / 4.8f;
                } else {
                    x = 100 + (20 - f) / 0.19f;
                }

                speedControl.setValue(x);
            }
            modeBox.setSelectedIndex(1);
        } else {
            // Any other text is treated as custom and kept for editing.
            modeBox.setSelectedIndex(0);
            customText.setText(s);
            customText.requestFocusInWindow();
        }
    }
}
