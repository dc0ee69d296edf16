/*
 * Handles mouse input on the playback status label. A press sets the label's live and frozen flags
 * from the player's state. A click then either rewinds to the start, shows a timecode dialog or
 * copies the label text.
 */
package app.ui2;

import lang.Messages;
import app.player.Player;
import app.subtitle.AppUtils;
import app.timecode.BlockTimeline;
import app.timecode.Timecodes;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

final class LabelMouseListener extends MouseAdapter {
	
	private PlaybackStatusLabel label;
	
	LabelMouseListener(PlaybackStatusLabel _label) {
		this.label = _label;
	}
	
	@Override
	public final void mousePressed(MouseEvent e) {
		// Press events arrive before click events. So while playing, a right-click finds live
		// already cleared and skips the rewind branch. When stopped, a press makes the label live,
		// which also lets SeekDragListener seek on drag.
		if (Player.getInstance().isPlaying()) {
			label.setLive(false);
			label.setFrozen(false);
		} else {
			label.setLive(true);
			label.setFrozen(true);
		}
	}
	
	@Override
	public final void mouseClicked(MouseEvent e) {
		if (e.getButton() == MouseEvent.BUTTON3 && label.isLive()) {
			// The time is reset at once, but the scroll to the start is queued to run later on the
			// event thread.
			BlockTimeline.getInstance().setCurrentTime(0);
			SwingUtilities.invokeLater(new ScrollToStartTask(this));
		} else if (e.isAltDown()) {
			// An Alt-click shows the label's time formatted for nine frame rates in a single
			// message dialog, one rate per line.
			JOptionPane.showMessageDialog(null, Messages.timecodeDialogTitle
					+ "\n[" + Timecodes.formatTime(label.getTime(), 601, 23.976f) + "]  (23.976fps)"
					+ "\n[" + Timecodes.formatTime(label.getTime(), 601, 24) + "]  (24fps)"
					+ "\n[" + Timecodes.formatTime(label.getTime(), 601, 25) + "]  (25fps)"					
					+ "\n[" + Timecodes.formatTime(label.getTime(), 601, 29.97f) + "]  (29.97fps)"
					+ "\n[" + Timecodes.formatTime(label.getTime(), 602, 29.97f) + "]  (29.97fps DF)"
					+ "\n[" + Timecodes.formatTime(label.getTime(), 601, 30) + "]  (30fps)"
					+ "\n[" + Timecodes.formatTime(label.getTime(), 601, 59.94f) + "]  (59.94fps)"
					+ "\n[" + Timecodes.formatTime(label.getTime(), 602, 59.94f) + "]  (59.94fps DF)"
					+ "\n[" + Timecodes.formatTime(label.getTime(), 601, 60) + "]  (60fps)\n");
		} else {
			AppUtils.copyToClipboard(label.getText());
		}
	}
}
