/*
 * Builds a modal dialog for choosing favourite fonts, with every available family on the left, the
 * current favourites on the right, add and remove buttons between them, a pair of mode radio
 * buttons on top and an OK button at the bottom. The favourites model, both lists and the
 * favourites radio button are package-visible, so the listener classes can read and change them
 * with the dialog passed as their owner. The favourites list starts with the stored favourite
 * fonts and the radio button starts with the stored mode. The OK listener validates, saves and
 * closes the dialog.
 */
package app.ui;



import lang.Strings2;
import lang.ButtonStrings;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

import org.daltanix.main.DaltaNix;
import org.daltanix.views.ui.ComboRenderer;

import app.icons.AppIcons;
import app.subtitle.AppUtils;
import font.FontRegistry;

public final class FontPickerDialog extends JDialog {
	/**
	 * Backs the favourites list; entries are added and removed here by the listeners, and the OK
	 * listener writes them out in list order.
	 */
	DefaultListModel chosenModel = new DefaultListModel();
	JList availableList;
	JList chosenList;
	private final ButtonGroup buttonGroup = new ButtonGroup();
	JRadioButton useFavRadio;
	private JRadioButton useAllRadio;

	/**
	 * Create the dialog.
	 */
	public FontPickerDialog() {
		setIconImage(AppIcons.icon32);

		setTitle(Strings2.fontPickerTitle);
		setResizable(false);
		setAlwaysOnTop(true);
		// Because the dialog is modal, showing it blocks the caller until the dialog is disposed.
		setModal(true);
		setBounds(100, 100, 635, 466);
		setBackground(ThemeColors.surfaceDark);
		
		JPanel contentPanel = new JPanel(new BorderLayout());
		contentPanel.setBorder(new EmptyBorder(10, 10, 10, 10));
		setContentPane(contentPanel);

		JScrollPane availablePane = new JScrollPane();
		availablePane.setBorder(new TitledBorder(null, Strings2.availableFontsTitle, TitledBorder.LEADING, TitledBorder.TOP, null, null));
		// Both side panes ask for 280 pixels of width; the border layout gives whatever width is
		// left to the centre panel holding the buttons.
		availablePane.setPreferredSize(new Dimension(280, 100));
		contentPanel.add(availablePane, BorderLayout.WEST);
		
		
		availableList = new JList(FontRegistry.availableFamilies);
		availableList.setFocusable(false);
		availableList.setCellRenderer(new ComboRenderer());
		availablePane.setViewportView(availableList);
		
		JScrollPane favFontPane = new JScrollPane();
		favFontPane.setBorder(new TitledBorder(null, Strings2.favoriteFontsTitle, TitledBorder.LEADING, TitledBorder.TOP, null, null));
		favFontPane.setPreferredSize(new Dimension(280, 100));
		contentPanel.add(favFontPane, BorderLayout.EAST);
		
		/*
		 * Load fav fonts from user preferences
		 */
		String[] faveFonts;
		// With no stored favourites (null or an empty array), the model stays empty and the
		// favourites list opens blank.
		if ((faveFonts = FontRegistry.loadFavoriteFonts())!=null && faveFonts.length!=0){
			chosenModel.clear();
			for (String s :FontRegistry.loadFavoriteFonts()) {
				chosenModel.addElement(s);
			}
		}	
		
		chosenList = new JList();
		chosenList.setFocusable(false);
		chosenList.setModel(chosenModel);
		chosenList.setCellRenderer(new ComboRenderer());
		
		favFontPane.setViewportView(chosenList);
		
		
		JPanel centralPanel = new JPanel();
		centralPanel.setPreferredSize(new Dimension(50, 200));
		contentPanel.add(centralPanel, BorderLayout.CENTER);
		
		// The add and remove buttons get this dialog as their owner, so they act on its lists and
		// model.
		JButton btnAdd = new JButton(">");
		btnAdd.setToolTipText(Strings2.addFontTooltip);
		btnAdd.addActionListener(new AddFontListener(this));
		centralPanel.add(btnAdd);
		
		JButton btnRemove = new JButton("-");
		btnRemove.setToolTipText(Strings2.removeFontTooltip);
		btnRemove.addActionListener(new RemoveFontListener(this));
		centralPanel.add(btnRemove);
		
		JPanel topPanel = new JPanel();
		topPanel.setBorder(new TitledBorder(null, Strings2.fontModeTitle, TitledBorder.LEADING, TitledBorder.TOP, null, null));
		contentPanel.add(topPanel, BorderLayout.NORTH);
		
		useFavRadio = new JRadioButton(Strings2.useFavOption);
		useFavRadio.setFocusable(false);
		topPanel.add(useFavRadio);
		
		useAllRadio = new JRadioButton(Strings2.useAllOption);
		useAllRadio.setFocusable(false);
		topPanel.add(useAllRadio);
		
		// Grouping the two radio buttons lets only one of them be selected at a time.
		buttonGroup.add(useFavRadio);
		buttonGroup.add(useAllRadio);
		
		JPanel bottomPanel = new JPanel();
		FlowLayout fl_bottomPanel = (FlowLayout) bottomPanel.getLayout();
		fl_bottomPanel.setAlignment(FlowLayout.RIGHT);
		contentPanel.add(bottomPanel, BorderLayout.SOUTH);
		
		JButton okButton = new JButton(ButtonStrings.ok);
		// OK is the path in this code that stores the favourites and the mode and then disposes
		// the dialog.
		okButton.addActionListener(new SaveFavFontsListener(this));
		
		bottomPanel.add(okButton);
		
		
		
		/*
		 * Initial setup
		 */
		if (FontRegistry.shouldUseAllFonts()) {
			useAllRadio.setSelected(true);
		} else {
			useFavRadio.setSelected(true);
		}

		addWindowListener(new WindowDeactivatedListener(this));
		AppUtils.positionRelativeTo(this, DaltaNix.mainFrame, 10);
	}
}
