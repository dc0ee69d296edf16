/*
 * Popup listener for TimingPopupMenu. It turns off the player output's always-on-top setting while
 * the menu is shown, so the menu can appear above it, and turns it back on when the menu closes.
 * Before the menu shows, it has the owner refresh its item state.
 */
package app.listeners;

import app.player.Player;

import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

final class MenuVisibilityListener implements PopupMenuListener{

	private TimingPopupMenu owner;
	
	MenuVisibilityListener(TimingPopupMenu owner) {
		this.owner = owner;
	}
	
	@Override
	public final void popupMenuWillBecomeVisible(PopupMenuEvent e) {
		// The output is changed only once the player reports ready.
		if(Player.getInstance().isReady()) {
			Player.getInstance().getOutput().setOnTop(false);
		}
		// updateState runs after the on-top change, every time the menu is about to show.
		owner.updateState();
	}

	@Override
	public final void popupMenuWillBecomeInvisible(PopupMenuEvent e){
		if(Player.getInstance().isReady()) {
			Player.getInstance().getOutput().setOnTop(true);
		}		
	}

	/**
	 * Nothing is needed here; the invisible callback already restores the on-top state.
	 */
	@Override
	public final void popupMenuCanceled(PopupMenuEvent e){	
		
	}

}
