/*
 * OK action for KaraokeDialog: if a subtitle is loaded, writes its segments back as karaoke tags
 * through an undoable command, then disposes the dialog in every case.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import app.ass.AssStyleManager;
import app.tracks.CommandHistory;
import app.tracks.NameCommand;

final class ApplyCloseListener2 implements ActionListener {
	
	private KaraokeDialog owner;
	
	ApplyCloseListener2(KaraokeDialog owner) {
		this.owner = owner;
	}
	
	@Override
	public final void actionPerformed(ActionEvent arg0) {
		if (owner.subtitle != null) {
			
			StringBuilder sb = new StringBuilder();
			
			for (char i = 0; i < owner.segments.size(); i++) {
				Segment sm = owner.segments.get(i);
				
				// Lengths are in milliseconds and \kf takes centiseconds, so 1250 ms becomes
				// {\kf125}; integer division drops the remainder, so 1255 ms also gives 125.
				sb.append("{\\kf").append(sm.length / 10).append("}").append(sm.text);
				
			}
			
			NameCommand command = new NameCommand(owner.subtitle);
			owner.subtitle.setText(sb.toString());
			AssStyleManager.getInstance().findStyle(owner.subtitle.getLineInfo().getStyleName()).setBackColour("&H3F6A6A6A");
			command.refresh();
			CommandHistory.execute(command);
			
		}
		
		owner.dispose();
	}
}
