/*
 * Key handler for KaraokeDialog: Enter writes the segments back as karaoke tags and closes the
 * dialog, repeating the OK button's steps, and F5 plays the subtitle.
 */
package app.ui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import app.ass.AssStyleManager;
import app.tracks.CommandHistory;
import app.tracks.NameCommand;

final class KeyShortcutListener extends KeyAdapter {
	
	private KaraokeDialog owner;
	
	KeyShortcutListener(KaraokeDialog owner) {
		this.owner = owner;
	}
	
	public final void keyPressed(KeyEvent e) {
		
		int key = e.getKeyCode();
		
		// 10 is KeyEvent.VK_ENTER and 116 below is KeyEvent.VK_F5.
		if (key == 10) {
			// apply and quit
			
			
			if (owner.subtitle != null) {
				
				StringBuilder sb = new StringBuilder();
				
				for (char i = 0; i < owner.segments.size(); i++) {
					Segment sm = owner.segments.get(i);
					
					// Converts milliseconds to centiseconds for \kf, so 1250 ms is written as
					// {\kf125}.
					sb.append("{\\kf").append(sm.length / 10).append("}").append(sm.text);
					
				}
				
				// The command is created before the text is replaced, refreshed after it, then run
				// through CommandHistory.
				NameCommand command = new NameCommand(owner.subtitle);
				owner.subtitle.setText(sb.toString());
				AssStyleManager.getInstance().findStyle(owner.subtitle.getLineInfo().getStyleName()).setBackColour("&H3F6A6A6A");
				command.refresh();
				CommandHistory.execute(command);
				
			}
			
			owner.dispose();
		}
		else if(key == 116){
			// play
			if (owner.subtitle != null) {
				owner.subtitle.jumpToBlock();
			}
		}
		
	}
	
}
