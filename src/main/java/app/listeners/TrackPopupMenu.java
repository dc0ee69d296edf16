/*
 * Popup menu for timeline markers with three mutually exclusive radio items for size modes and one
 * details item. show stores the invoking MarkerLabel in selectedItem, which all four listeners
 * read, and checks the radio that matches its mode: 100 copy, 500 edit, 900 move.
 */
package app.listeners;

import java.awt.Component;

import javax.swing.ButtonGroup;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;

import app.icons.AppIcons;
import app.ui2.MarkerLabel;

import lang.Strings2;

public final class TrackPopupMenu extends JPopupMenu {

	private JMenuItem detailsItem;
	private JRadioButtonMenuItem editRadio, copyRadio, moveRadio;
	
	/**
	 * Package-visible so the listeners can read it. It stays null until a MarkerLabel invokes the
	 * menu, and afterwards keeps the last such marker.
	 */
	MarkerLabel selectedItem;
	
	public TrackPopupMenu() {
		
		this.editRadio = new JRadioButtonMenuItem(Strings2.editLabel, AppIcons.markIcon);
		this.copyRadio = new JRadioButtonMenuItem(Strings2.copyLabel, AppIcons.markLeftIcon);
		this.moveRadio = new JRadioButtonMenuItem(Strings2.moveLabel, AppIcons.markRightIcon);
		
		this.detailsItem = new JMenuItem(Strings2.detailsLabel);	
		
		// The group keeps only one radio checked, so setSelected in show clears the other two.
		final ButtonGroup group = new ButtonGroup();
		group.add(this.editRadio);
		group.add(this.copyRadio);
		group.add(this.moveRadio);
		
		this.add(this.editRadio);
		this.add(this.copyRadio);
		this.add(this.moveRadio);
		this.addSeparator();
		this.add(this.detailsItem);
		
		// Edit maps to mode 500, copy to 100 and move to 900, matching the switch in show.
		this.editRadio.addActionListener(new SetModeEditAction(this));
		this.copyRadio.addActionListener(new SetModeCopyAction(this));
		this.moveRadio.addActionListener(new SetModeMoveAction(this));
				
		this.detailsItem.addActionListener(new ShowItemDetailsAction(this));
		
	}
	
	
	@Override
	public final void show(Component invoker, int x, int y) {

		// For any other invoker, selectedItem and the radio states keep their previous values.
		if(invoker instanceof MarkerLabel) {
			this.selectedItem = (MarkerLabel) invoker;
			
			switch (this.selectedItem.getSizeMode()) {
			case 100:
				this.copyRadio.setSelected(true);		
				break;
			case 500:
				this.editRadio.setSelected(true);				
				break;
			case 900:
				this.moveRadio.setSelected(true);			
				break;
			// An unknown mode leaves whichever radio was checked before.
			default:
				break;
			}
			
		}
		
		super.show(invoker, x, y);
	}
	

}
