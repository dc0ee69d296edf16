/*
 * Builds an undecorated, always-on-top popup for editing a timeline block's text, with a text
 * field, confirm and cancel controls and two rows of clickable superscript and subscript
 * characters. setTarget loads a block's text and places the popup at the block; the listener
 * classes read the package-visible target, inputField and undoManager fields to commit, cancel or
 * hide. Each listener that hides it first clears the field, discards the undo history and sets
 * target to null. The window starts 42 px high, showing only the text row, and PopupKeyListener
 * grows it to 136 px while Alt is held to reveal the character rows.
 */
package app.ui;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.MouseAdapter;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.undo.UndoManager;

import font.FontRegistry;
import app.icons.AppIcons;
import lang.ButtonStrings;
import lang.Strings2;
import app.settings2.SettingsStore;
import app.subtitle.TextUndoHelper;
import app.ui2.CountField;
import app.ui2.HoverPanel;

public final class CharPalettePopup extends JDialog {

    /**
     * Block being edited; set to null by each listener that hides the popup, so the confirm and
     * Enter paths need setTarget to have been called first.
     */
    TimelineBlock                target;

    /**
     * Undo history of inputField, assigned in populateCharacters; it is cleared on every load and
     * close so undo cannot step back into an earlier block's text.
     */
    UndoManager undoManager;
    
    /**
     * The edit field; package-visible so the listeners can read, clear and insert into it.
     */
    CountField                   inputField;
    private HoverPanel           confirmButton, cancelButton;
    private JLabel               superHint;
    private JPanel               superscriptPanel;
    private JLabel               subHint;
    private JPanel               subscriptPanel;
    private MouseAdapter         charListener;
    private static final EmptyBorder labelBorder = new EmptyBorder(3, 6, 3, 6);
    
    public CharPalettePopup() {
        setUndecorated(true);
        setResizable(false);
        setAlwaysOnTop(true);
        setIconImage(AppIcons.icon32);
        // 42 px high shows only the text row; the 200 px tall contentPanel is clipped until the
        // window is enlarged.
        setBounds(100, 100, 470, 42);
        setTitle(Strings2.editTextTitle);
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);

        setBackground(ThemeColors.surfaceDark);
        // Null layout, so contentPanel is placed only by its explicit bounds.
        getContentPane().setLayout(null);

        // container
        JPanel contentPanel = new JPanel();
        contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
        contentPanel.setBounds(0, 0, 470, 200);
        getContentPane().add(contentPanel);
        
        GridBagLayout gridBagLayout = new GridBagLayout();
        // Column 0 takes all extra width (weight 1.0), so the field stretches while the two
        // buttons keep their small widths.
        gridBagLayout.columnWidths = new int[] { 0, 30, 26, 0 };
        gridBagLayout.rowHeights = new int[] { 32, 0, 0, 0, 0, 0 };
        gridBagLayout.columnWeights = new double[] { 1.0, 0.0, 0.0, Double.MIN_VALUE };
        gridBagLayout.rowWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 0.0, Double.MIN_VALUE };
        contentPanel.setLayout(gridBagLayout);
        
        inputField = new CountField();
        GridBagConstraints gbc_inputField = new GridBagConstraints();
        gbc_inputField.fill = GridBagConstraints.BOTH;
        gbc_inputField.insets = new Insets(0, 0, 5, 5);
        gbc_inputField.gridx = 0;
        gbc_inputField.gridy = 0;
        contentPanel.add(inputField, gbc_inputField);
        // The 38 px empty right inset sits inside the 2 px line border and narrows the text area
        // on the right.
        CompoundBorder border = new CompoundBorder(BorderFactory.createLineBorder(ThemeColors.panelBackground, 2), new EmptyBorder(0, 0, 0, 38));
        inputField.setDragEnabled(false);
        inputField.setOpaque(false);
        inputField.setBorder(border);
        inputField.setBackground(ThemeColors.dimGray);
        inputField.setFont(FontRegistry.font14);
        inputField.setDisabledTextColor(ThemeColors.overlayWhite);
        inputField.setForeground(ThemeColors.white);
        inputField.setSelectionColor(ThemeColors.slateBlue);
        inputField.setSelectedTextColor(ThemeColors.iceBlue);
        inputField.setCaretColor(ThemeColors.white);
        inputField.setMargin(4);

        confirmButton = new HoverPanel("\uf058", true);
        confirmButton.setToolTipText(Strings2.confirmTooltip);
        confirmButton.setPreferredSize(new Dimension(34, 32));
        GridBagConstraints gbc_confirmButton = new GridBagConstraints();
        gbc_confirmButton.fill = GridBagConstraints.BOTH;
        gbc_confirmButton.insets = new Insets(0, 0, 5, 5);
        gbc_confirmButton.gridx = 1;
        gbc_confirmButton.gridy = 0;
        contentPanel.add(confirmButton, gbc_confirmButton);
        confirmButton.addMouseListener(new ConfirmMouseListener(this));
        
        cancelButton = new HoverPanel("\uf057", true);
        cancelButton.setToolTipText(Strings2.cancelTooltip);
        cancelButton.setPreferredSize(new Dimension(26, 32));
        
        GridBagConstraints gbc_cancelButton = new GridBagConstraints();
        gbc_cancelButton.insets = new Insets(0, 0, 5, 0);
        gbc_cancelButton.fill = GridBagConstraints.BOTH;
        gbc_cancelButton.gridx = 2;
        gbc_cancelButton.gridy = 0;
        contentPanel.add(cancelButton, gbc_cancelButton);
        
        superHint = new JLabel(ButtonStrings.superscriptHint);
        superHint.setFont(FontRegistry.font12);
        superHint.setForeground(ThemeColors.frostWhite100);
        GridBagConstraints gbc_superHint = new GridBagConstraints();
        gbc_superHint.anchor = GridBagConstraints.WEST;
        gbc_superHint.insets = new Insets(0, 0, 2, 5);
        gbc_superHint.gridx = 0;
        gbc_superHint.gridy = 1;
        contentPanel.add(superHint, gbc_superHint);
        
        superscriptPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 1, 0));

        GridBagConstraints gbc_superscriptPanel = new GridBagConstraints();
        gbc_superscriptPanel.insets = new Insets(0, 0, 5, 0);
        gbc_superscriptPanel.fill = GridBagConstraints.BOTH;
        gbc_superscriptPanel.gridx = 0;
        gbc_superscriptPanel.gridy = 2;
        contentPanel.add(superscriptPanel, gbc_superscriptPanel);
        
        subHint = new JLabel(ButtonStrings.subscriptHint);
        subHint.setFont(FontRegistry.font12);
        subHint.setForeground(ThemeColors.frostWhite100);
        GridBagConstraints gbc_subHint = new GridBagConstraints();
        gbc_subHint.anchor = GridBagConstraints.WEST;
        gbc_subHint.insets = new Insets(0, 0, 2, 5);
        gbc_subHint.gridx = 0;
        gbc_subHint.gridy = 3;
        contentPanel.add(subHint, gbc_subHint);
        
        subscriptPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 1, 0));
        GridBagConstraints gbc_subscriptPanel = new GridBagConstraints();
        gbc_subscriptPanel.insets = new Insets(0, 0, 0, 5);
        gbc_subscriptPanel.fill = GridBagConstraints.BOTH;
        gbc_subscriptPanel.gridx = 0;
        gbc_subscriptPanel.gridy = 4;
        contentPanel.add(subscriptPanel, gbc_subscriptPanel);
        cancelButton.addMouseListener(new CancelMouseListener(this));
        
        // Must run after inputField and both character panels exist, since it installs listeners
        // on the field and fills the panels.
        populateCharacters();
    }

	/**
	 * Each label is a RoundedLabel; all share one CharInsertListener, created on the first call
	 * and reused for every later label.
	 */
	private JLabel createCharLabel(String s) {
        JLabel characterLabel = null;
        
        characterLabel = new RoundedLabel(this, s);
        
        characterLabel.setOpaque(false);
        characterLabel.setFont(FontRegistry.font14);
        characterLabel.setVerticalAlignment(SwingConstants.CENTER);
        characterLabel.setForeground(ThemeColors.frostWhite200);
        characterLabel.setBorder(labelBorder);

        if (charListener == null) {
            charListener = new CharInsertListener(this);
        }
        characterLabel.addMouseListener(charListener);
        
        return characterLabel;
    }
    
    private void populateCharacters() {
    	
    	addWindowListener(new CloseOnDeactivateListener(this));
    	
        // Assigns the undoManager that setTarget and all closing listeners call discardAllEdits
        // on; the field stays null until this runs.
        undoManager = TextUndoHelper.installUndoRedo(inputField);
        inputField.addKeyListener(new PopupKeyListener(this));
        
        // Each character here is a single UTF-16 unit, so substring(i, i + 1) yields whole
        // characters; each row gets 18 labels.
        String superscriptCharacters = "⁰¹²³⁴⁵⁶⁷⁸⁹⁺⁻⁼⁽⁾ⁱᵐⁿ";
        for (int i = 0; i < superscriptCharacters.length(); i++) {
            superscriptPanel.add(createCharLabel(superscriptCharacters.substring(i, i + 1)));
        }
        
        String subscriptCharacters = "₀₁₂₃₄₅₆₇₈₉₊₋₌₍₎ᵢₘₙ";
        for (int i = 0; i < subscriptCharacters.length(); i++) {
            subscriptPanel.add(createCharLabel(subscriptCharacters.substring(i, i + 1)));
        }
    }

	public final TimelineBlock getTarget() {
		return target;
	}

	/**
	 * Precondition: target is non-null, since its text is read at once. Old undo edits are dropped
	 * so undo cannot restore text of a previously edited block.
	 */
	public final void setTarget(TimelineBlock target) {
		this.target = target;
		inputField.setText(target.getText(false, ""));
		undoManager.discardAllEdits();
		
		// A block holding only the placeholder ↪, as PopupKeyListener creates, gets its text
		// selected so the first keystroke replaces it.
		if(inputField.getText().equals("↪")) {
        	inputField.selectAll();
        }
		
		// Places the popup at the block's screen position, moved down by SettingsStore's row count
		// in pixels.
		Point location = target.getLocationOnScreen();
		location.translate(0, SettingsStore.getInstance().getRowCount());
		setLocation(location);		
	}

}
