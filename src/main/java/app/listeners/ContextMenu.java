/*
 * Popup menu for the timeline: the labelled constructor builds every item, attaches one listener
 * to each and gives several items keyboard shortcuts. Each listener receives this menu as its
 * owner, but only ScrollSpeedAction keeps it, and its dialog task later uses the menu's parent as
 * the prompt's parent. The no-argument constructor adds no items, so its fields stay null.
 */
package app.listeners;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.KeyStroke;

import app.subtitle.OperatingSystem;

import lang.Messages;

public final class ContextMenu extends JPopupMenu {
	
	/**
	 * These fields are set only by the labelled constructor; the no-argument constructor leaves
	 * them all null.
	 */
	private JMenuItem refreshItem, selectAllItem, deselectItem, copyItem, pasteItem, deleteItem, cutItem, undoItem, enterItem, propertiesItem, feedbackItem;
	
	public ContextMenu() {
		super();
	}

	public ContextMenu(String label) {
		super(label);
		
		this.refreshItem = new JMenuItem(Messages.refreshLabel);
		// The F5 shortcut has no modifier, so a plain key press triggers the reload.
		this.refreshItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0));
		this.refreshItem.addActionListener(new ReloadAction(this));
		
		this.enterItem = new JMenuItem(Messages.enterLabel);
		this.enterItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0));
		// Enter creates a block through RefreshPlaybackAction.
		this.enterItem.addActionListener(new RefreshPlaybackAction(this));
				
		this.propertiesItem = new JMenuItem(Messages.propertiesLabel);	
		// The properties item opens the split dialog.
		this.propertiesItem.addActionListener(new OpenSplitDialogAction(this));
		
		this.selectAllItem = new JMenuItem(Messages.selectAllLabel);
		// On macOS select-all uses the Command (meta) modifier and elsewhere Control; the false
		// argument binds the stroke to key press, not release.
		if (OperatingSystem.isMac()) {
			this.selectAllItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_A, InputEvent.META_MASK, false));
		}else {
			this.selectAllItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_A, InputEvent.CTRL_MASK, false));
		}
		
		// The select-all item calls the panel's selectAll through TimelineClearAction.
		this.selectAllItem.addActionListener(new TimelineClearAction(this));
		
		this.deselectItem = new JMenuItem(Messages.deselectLabel);
		if (OperatingSystem.isMac()) {
			// Deselect adds Shift to the same platform modifier, so it does not clash with
			// select-all on A.
			this.deselectItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_A, InputEvent.SHIFT_MASK | InputEvent.META_MASK, false));
		}else {
			this.deselectItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_A, InputEvent.SHIFT_MASK | InputEvent.CTRL_MASK, false));
		}
		
		// This item runs ShowBadgeCountAction, which selects by current track with -1 and shows a
		// count.
		this.deselectItem.addActionListener(new ShowBadgeCountAction(this));
		
		this.copyItem = new JMenuItem(Messages.copyLabel);
		this.copyItem.addActionListener(new ApplyCountAAction(this));
		
		this.pasteItem = new JMenuItem(Messages.pasteLabel);
		this.pasteItem.addActionListener(new ApplyCountBAction(this));
		
		this.cutItem = new JMenuItem(Messages.cutLabel);
		this.cutItem.addActionListener(new ApplyCountCAction(this));
		
		this.deleteItem = new JMenuItem(Messages.deleteLabel);
		this.deleteItem.addActionListener(new ApplyCountDAction(this));
		
		this.undoItem = new JMenuItem(Messages.undoLabel);
		this.undoItem.addActionListener(new ApplyCountEAction(this));
		
		this.feedbackItem = new JMenuItem(Messages.feedbackLabel);
		this.feedbackItem.addActionListener(new ScrollSpeedAction(this));
		
		// The add order sets the on-screen order; delete is added before cut, unlike the order
		// they were built in.
		this.add(this.refreshItem);
		this.addSeparator();
		
		this.add(this.selectAllItem);
		this.add(this.deselectItem);
		this.add(this.copyItem);
		this.add(this.pasteItem);
		this.add(this.deleteItem);
		this.add(this.cutItem);
		this.add(this.undoItem);
		this.addSeparator();
		

		this.add(this.enterItem);
		this.add(this.propertiesItem);
		this.addSeparator();
		
		
		this.add(this.feedbackItem);
		
	}
	

}
