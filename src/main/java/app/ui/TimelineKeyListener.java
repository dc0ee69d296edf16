/*
 * Maps keyboard shortcuts on the timeline panel to playback, editing, selection, export and window
 * actions. keyPressed first lets TimelinePanel.processKey handle the event and stops if that
 * consumed it. Otherwise it dispatches on the key code and modifier state, then consumes the
 * event. keyReleased ends the actions that last only while a key is held: the move modes on 1, 2,
 * 5 and 6, the J and K range marks, fading on W and the Alt wheel-scroll lock. State is shared
 * with the panel by writing its fields directly and with the rest of the program through
 * singletons such as BlockTimeline, PreferenceHolder and Player.
 */
package app.ui;

import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.File;

import app.animation.BlendThread;
import app.license.FeatureGate;
import app.log.LogBuffer;
import app.playback.SeekThread;
import app.player.Player;
import app.settings.DebugFlags;
import app.settings2.SettingsStore;
import lang.ButtonStrings;
import lang.Messages;
import lang.Strings2;
import app.subtitle.AppUtils;
import app.textrender.SelectionAnimator;
import app.timecode.BlockTimeline;
import app.timecode.CaptionList;
import app.tracks.CommandHistory;
import app.tracks.TextCommand;
import app.tracks.ViewStateCommand;
import app.ui2.MarkerLabel;
import app.transcode.FfmpegExtractor;
import app.transcode.MovExporter;
import org.daltanix.main.DaltaNix;
import org.daltanix.main.MessageSink;
import org.daltanix.main.MoveMode;
import org.daltanix.main.PreferenceHolder;
import org.daltanix.main.ProjectState;
import org.daltanix.main.SaveProjectThread;
import util.SubtitleExporter;

final class TimelineKeyListener implements KeyListener {
	/**
	 * Panel whose fields (cursorX, currentTrack, markStart, modified, markerVisible, savedBounds,
	 * selectedItems) the handlers read and write directly; TimelineFocusListener resets the mark
	 * flags on the same panel.
	 */
	private TimelinePanel pane;

	TimelineKeyListener(TimelinePanel panel) {
		this.pane=panel;
	}

	@Override
	public final void keyTyped(KeyEvent arg0) {}

	@Override
	public final void keyReleased(KeyEvent evt) {
		final int keyCode;

		keyCode=evt.getKeyCode();

		// Releases end the hold-to-act shortcuts started in keyPressed; any key not listed here
		// does nothing on release.
		switch (keyCode) {
		// Releasing 1, 2, 5 or 6 returns to mode 0 with the NORMAL move mode and sends an empty
		// message, so the move mode set on press lasts only while the key is held; the four cases
		// are identical.
		case KeyEvent.VK_1: {
			PreferenceHolder.getInstance().setMode(0);
			PreferenceHolder.getInstance().setMoveMode(MoveMode.NORMAL);
			MessageSink.getInstance().send("");
			break;
		}

		case KeyEvent.VK_2: {
			PreferenceHolder.getInstance().setMode(0);
			PreferenceHolder.getInstance().setMoveMode(MoveMode.NORMAL);
			MessageSink.getInstance().send("");
			break;
		}

		case KeyEvent.VK_5: {
			PreferenceHolder.getInstance().setMode(0);
			PreferenceHolder.getInstance().setMoveMode(MoveMode.NORMAL);
			MessageSink.getInstance().send("");
			break;
		}

		case KeyEvent.VK_6: {
			PreferenceHolder.getInstance().setMode(0);
			PreferenceHolder.getInstance().setMoveMode(MoveMode.NORMAL);
			MessageSink.getInstance().send("");
			break;
		}

		// A J range is open while modified is true; release closes it by adding a block from the
		// start recorded on press, then clears markStart. Example: J pressed at 4000 ms and
		// released later gives addBlockFrom(4000).
		case KeyEvent.VK_J: {
			if (pane.modified) {
				BlockTimeline.getInstance().addBlockFrom(pane.markStart);
				pane.markStart=-1;
				pane.modified=false;
				return;
			}
			break;
		}

		// Same as J, but the K range is tracked by markerVisible instead of modified; both share
		// markStart.
		case KeyEvent.VK_K: {
			if (pane.markerVisible) {
				BlockTimeline.getInstance().addBlockFrom(pane.markStart);
				pane.markStart=-1;
				pane.markerVisible=false;
				return;
			}
			break;
		}

		// Fading in runs only while W is held: press turns it on, release turns it off.
		case KeyEvent.VK_W: {
			BlendThread.setFadingIn(false);
			break;
		}

		// Ends the Alt hold that disabled wheel scrolling on press.
		case KeyEvent.VK_ALT: {
			pane.getScrollPane().setWheelScrollingEnabled(true);
			break;
		}
		}
	}

	@Override
	public final void keyPressed(KeyEvent evt) {
		final int keyCode;

		keyCode=evt.getKeyCode();

		// The panel's own key handling runs first; if it consumed the event, only a repaint
		// follows and none of the shortcuts below run.
		TimelinePanel.processKey(pane,evt);

		if (evt.isConsumed()) {
			pane.repaintPanel(false);
			return;
		}

		if (DebugFlags.isLogDetail()) System.out.println("[TimelinePane] getKeyCode()="+keyCode);

		final boolean bSHIFT=evt.isShiftDown();

		if (keyCode==KeyEvent.VK_SPACE) {
			Player.getInstance().setPlaying(!Player.getInstance().isPlaying());
		} else if (keyCode==KeyEvent.VK_ENTER) {
			// Plain Enter creates a block with -1 for its three numeric arguments, passing Shift
			// through as the last flag; Ctrl/Meta+Enter is left alone here.
			if (!evt.isControlDown() && !evt.isMetaDown())
				BlockTimeline.getInstance().createBlock(-1, -1, -1,evt.isShiftDown());
		} else if (keyCode==KeyEvent.VK_ESCAPE) {
			// Escape clears savedBounds entries 0 and 2 and markStart, then resets the marquee;
			// the modified and markerVisible flags are not touched.
			pane.savedBounds[0]=-1;
			pane.savedBounds[2]=-1;

			pane.markStart=-1;
			TimelinePanel.resetMarqueeOf(pane,true);
		} else if (keyCode==KeyEvent.VK_LEFT) {
			// While playing, or with cursorX at 1 or less, Left scrolls the view by 0.25 instead
			// of moving the cursor. Otherwise cursorX drops by 1, or 10 with Shift, and the
			// current time follows through frameToMs; e.g. cursorX 50 with Shift becomes 40 and
			// the time becomes frameToMs(40).
			if (Player.getInstance().isPlaying() || (pane.cursorX<=1)) {
				pane.scrollBy(false,true,0.25f);
			} else {
				if (bSHIFT)
					pane.cursorX-=10;
				else
					pane.cursorX-=1;
				BlockTimeline.getInstance().setCurrentTime(SubtitleExporter.frameToMs(pane.cursorX));
			}
		} else if (keyCode==KeyEvent.VK_RIGHT) {
			// Ctrl/Meta+Shift+Right selects by the current time and shows the count returned by
			// selectByTime; Ctrl/Meta+Right without Shift does nothing.
			if (evt.isControlDown() || evt.isMetaDown()) {
				if (bSHIFT) {
					final int next=pane.selectByTime(BlockTimeline.getInstance().getCurrentTime(),true);

					TimelinePanel.getInstance().repaintPanel(false);
					NoticeDialog.showCentered(String.format(Messages.selectedFromTimeFormat,next));
				}
			} else {
				// Mirrors Left, but the unshifted step is 2 rather than 1 and scrolling takes over
				// once cursorX reaches the panel width.
				if (Player.getInstance().isPlaying() || (pane.cursorX>=pane.getWidth())) {
					pane.scrollBy(true,true,0.25f);
				} else {
					if (bSHIFT)
						pane.cursorX+=10;
					else
						pane.cursorX+=2;
					BlockTimeline.getInstance().setCurrentTime(SubtitleExporter.frameToMs(pane.cursorX));
				}
			}
		} else if (keyCode==KeyEvent.VK_UP) {
			// Track numbers stay within 1 to getMaxTracks(); presses past either end are ignored.
			if (pane.currentTrack>1) {
				pane.currentTrack--;
				pane.repaintPanel(true);
			}
		} else if (keyCode==KeyEvent.VK_DOWN) {
			if (pane.currentTrack<BlockTimeline.getInstance().getMaxTracks()) {
				pane.currentTrack++;
				pane.repaintPanel(true);
			}
		} else if (keyCode==KeyEvent.VK_MINUS) {
			// Minus and Equals scroll by 0.75, three times the arrow-key scroll step.
			pane.scrollBy(false,true,0.75f);
		} else if (keyCode==KeyEvent.VK_EQUALS) { //+ or =
			pane.scrollBy(true, true,0.75f);
		} else if (keyCode==KeyEvent.VK_1) {
			// Without Ctrl/Meta, 1, 2, 5 and 6 pick a move mode and switch to mode 100, both
			// reverted in keyReleased. With Ctrl/Meta, 1 and 2 start the export and extract
			// threads, while 5 and 6 do nothing.
			if (evt.isControlDown() || evt.isMetaDown()) {
				new MovExporter().start();
			} else {
				PreferenceHolder.getInstance().setMoveMode(MoveMode.TLEFT);
				PreferenceHolder.getInstance().setMode(100);
			}
		} else if (keyCode==KeyEvent.VK_2) {
			if (evt.isControlDown() || evt.isMetaDown()) {
				new FfmpegExtractor(null).start();
			} else {
				PreferenceHolder.getInstance().setMoveMode(MoveMode.TRIGHT);
				PreferenceHolder.getInstance().setMode(100);
			}
		} else if (keyCode==KeyEvent.VK_3) {
			// Keys 3, 4 and T call seekToBlockEdge with 1, 2 and 3; Ctrl/Meta+3 starts
			// ExportProgressThread instead and Ctrl/Meta+4 does nothing.
			if (evt.isControlDown() || evt.isMetaDown()) {
				new ExportProgressThread(null).start();
			} else {
				BlockTimeline.getInstance().seekToBlockEdge(1);
			}
		} else if (keyCode==KeyEvent.VK_4) {
			if (!evt.isControlDown() && !evt.isMetaDown()) {
				BlockTimeline.getInstance().seekToBlockEdge(2);
			}
		} else if (keyCode==KeyEvent.VK_5) {
			if (!evt.isControlDown() && !evt.isMetaDown()) {
				PreferenceHolder.getInstance().setMoveMode(MoveMode.TUP);
				PreferenceHolder.getInstance().setMode(100);
			}
		} else if (keyCode==KeyEvent.VK_6) {
			if (!evt.isControlDown() && !evt.isMetaDown()) {
				PreferenceHolder.getInstance().setMoveMode(MoveMode.TDOWN);
				PreferenceHolder.getInstance().setMode(100);
			}
		} else if (keyCode==KeyEvent.VK_A) {
			// Ctrl/Meta+A chooses the selection by modifier, Shift taking priority over Alt, then
			// shows the resulting selection size.
			if (evt.isControlDown() || evt.isMetaDown()) {
				if (bSHIFT) {
					pane.selectCurrentTrack(-1);
				} else if (evt.isAltDown()) {
					pane.selectBlank();
				} else {
					pane.selectAll();
				}
				NoticeDialog.showCentered(String.format(ButtonStrings.selectionCountFormat,pane.selectedItems.size()));
				pane.repaintPanel(false);
			} else {
				// Plain A works in two steps: outside mode 0 a press only returns to mode 0, and a
				// press in mode 0 selects at the cursor.
				final int state=PreferenceHolder.getInstance().getMode();

				if (state==0) {
					pane.selectAtCursor();
					pane.repaintPanel(false);
				} else {
					PreferenceHolder.getInstance().setMode(0);
				}
			}
		} else if (keyCode==KeyEvent.VK_B) {
			// B, X, D and plain C set modes 10, 11, 2000 and 100, and plain V below sets mode 0; C
			// with Ctrl, Meta, Alt or Shift is ignored.
			PreferenceHolder.getInstance().setMode(10);
		} else if (keyCode==KeyEvent.VK_C) {
			if (!evt.isControlDown() && !evt.isMetaDown() && !evt.isAltDown() && !evt.isShiftDown()) {
				PreferenceHolder.getInstance().setMode(100);
			}
		} else if (keyCode==KeyEvent.VK_D) {
			PreferenceHolder.getInstance().setMode(2000);
		} else if (keyCode==KeyEvent.VK_E) {
			if (evt.isControlDown() || evt.isMetaDown()) {
				DaltaNix.getInstance().showStatistics();
			}
		} else if (keyCode==KeyEvent.VK_M) {
			// M, comma, semicolon and quote all toggle an entry in CaptionList at the current time
			// and differ only in the second argument passed to toggle.
			CaptionList.getInstance().toggle(BlockTimeline.getInstance().getCurrentTime(),500);
		} else if (keyCode==KeyEvent.VK_COMMA) { //,
			CaptionList.getInstance().toggle(BlockTimeline.getInstance().getCurrentTime(),100);
		} else if (keyCode==KeyEvent.VK_SEMICOLON) {
			CaptionList.getInstance().toggle(BlockTimeline.getInstance().getCurrentTime(),500);
		} else if (keyCode==KeyEvent.VK_QUOTE) {
			CaptionList.getInstance().toggle(BlockTimeline.getInstance().getCurrentTime(),900);
		} else if (keyCode==KeyEvent.VK_S) {
			// Ctrl/Meta+S saves on a background thread, Shift+S runs the menu action named "ONE",
			// and plain S flips snapping.
			if (evt.isControlDown() || evt.isMetaDown()) {
				new SaveProjectThread(true,null).start();
			} else {
				if (evt.isShiftDown()) {
					DaltaNix.getInstance().runMenuAction("ONE", true);
				} else {
					if (PreferenceHolder.getInstance().isSnapEnabled())
						PreferenceHolder.getInstance().setSnapEnabled(false);
					else
						PreferenceHolder.getInstance().setSnapEnabled(true);
				}
			}
		} else if (keyCode==KeyEvent.VK_T) {
			BlockTimeline.getInstance().seekToBlockEdge(3);
		} else if (keyCode==KeyEvent.VK_F) {
			// Plain F flips follow mode; Ctrl/Meta+F toggles maximize, the same as F3.
			if (!evt.isControlDown() && !evt.isMetaDown()) {
				PreferenceHolder.getInstance().setFollowing(!PreferenceHolder.getInstance().isFollowEnabled());
			} else {
				DaltaNix.getInstance().toggleMaximize();
			}
		} else if (keyCode==KeyEvent.VK_I) {
			if (!evt.isControlDown() && !evt.isMetaDown()) {
				if (bSHIFT) {
					final ViewStateCommand cmd=new ViewStateCommand();

					if (evt.isAltDown()) {
						ProjectState.getInstance().setLoopStart(-1);

						NoticeDialog.showCentered(Strings2.loopStartCleared);
					} else {
						ProjectState.getInstance().setLoopStart(BlockTimeline.getInstance().getCurrentTime());

						NoticeDialog.showCentered(Strings2.loopStartSet);
					}

					cmd.refresh();
					CommandHistory.execute(cmd);
					pane.getScrollPane().updateUI();
				} else {
					final ViewStateCommand cmd=new ViewStateCommand();

					if (evt.isAltDown()) {
						ProjectState.getInstance().setStartTime(-1);

						NoticeDialog.showCentered(Strings2.startTimeCleared);
					} else {
						ProjectState.getInstance().setStartTime(BlockTimeline.getInstance().getCurrentTime());

						NoticeDialog.showCentered(Strings2.startTimeSet);
					}

					cmd.refresh();
					CommandHistory.execute(cmd);
					pane.getScrollPane().updateUI();
				}
			} else {
				if (ProjectState.getInstance().getSource()==null) {
					NoticeDialog.showCentered(Messages.openMediaPrompt);

					DaltaNix.getInstance().openMediaFile(null,ProjectState.getInstance().isUntouched(false),true);
				} else {
					NoticeDialog.showCentered(Messages.replaceMediaPrompt);

					DaltaNix.getInstance().openMediaFile(null,false,true);
				}
			}
		} else if (keyCode==KeyEvent.VK_J) {
			// J and K share markStart, so pressing one while the other's range is open first
			// commits that range. A new J range then starts at the current time only if none is
			// open, so repeated presses while the key is held keep the first start.
			if (pane.markerVisible) {
				BlockTimeline.getInstance().addBlockFrom(pane.markStart);
				pane.markStart=-1;
				pane.markerVisible=false;
			}

			if (!pane.modified) {
				pane.markStart=BlockTimeline.getInstance().getCurrentTime();
				pane.modified=true;
			}
		} else if (keyCode==KeyEvent.VK_K) {
			// Mirror of J for the K range, tracked by markerVisible.
			if (pane.modified) {
				BlockTimeline.getInstance().addBlockFrom(pane.markStart);
				pane.markStart=-1;
				pane.modified=false;
			}

			if (!pane.markerVisible) {
				pane.markStart=BlockTimeline.getInstance().getCurrentTime();
				pane.markerVisible=true;
			}
		} else if (keyCode==KeyEvent.VK_N) {
			if (evt.isControlDown() || evt.isMetaDown())
				DaltaNix.getInstance().confirmSaveAndExit();
		} else if (keyCode==KeyEvent.VK_O) {
			if (!evt.isControlDown() && !evt.isMetaDown()) {
				if (bSHIFT) {
					final ViewStateCommand cmd=new ViewStateCommand();

					if (evt.isAltDown()) {
						ProjectState.getInstance().setLoopEnd(-1);

						NoticeDialog.showCentered(Strings2.loopEndCleared);
					} else {
						ProjectState.getInstance().setLoopEnd(BlockTimeline.getInstance().getCurrentTime());

						NoticeDialog.showCentered(Strings2.loopEndSet);
					}

					cmd.refresh();
					CommandHistory.execute(cmd);
					pane.getScrollPane().updateUI();
				} else {
					final ViewStateCommand cmd=new ViewStateCommand();

					if (evt.isAltDown()) {
						ProjectState.getInstance().setEndTime(-1);

						NoticeDialog.showCentered(Strings2.endTimeCleared);
					} else {
						ProjectState.getInstance().setEndTime(BlockTimeline.getInstance().getCurrentTime());

						NoticeDialog.showCentered(Strings2.endTimeSet);
					}

					cmd.refresh();
					CommandHistory.execute(cmd);
					pane.getScrollPane().updateUI();
				}
			} else {
				DaltaNix.getInstance().openProjectFile((File)null);
			}
		} else if (keyCode==KeyEvent.VK_P) {
			if (!evt.isControlDown() && !evt.isMetaDown()) {
				// P flips the SettingsStore active flag and sets the main frame state to 1 when
				// activating and 0 when deactivating, keeping the two in step.
				if (SettingsStore.getInstance().isActive()) {
					DaltaNix.mainFrame.setState(0);
					SettingsStore.getInstance().setActive(false);
				} else {
					DaltaNix.mainFrame.setState(1);
					SettingsStore.getInstance().setActive(true);
				}
			}
		} else if (keyCode==KeyEvent.VK_Q) {
			if (!evt.isControlDown() && !evt.isMetaDown()) {
				final ProjectHistoryDialog dialog=new ProjectHistoryDialog();
				dialog.setVisible(true);
			}
		} else if (keyCode==KeyEvent.VK_R) {
			if (evt.isControlDown() || evt.isMetaDown()) {
				if (bSHIFT) {
					// Ctrl/Meta+Shift+R exports the extended type only when both FeatureGate
					// checks pass; Ctrl/Meta+R exports the plain type with no check.
					if (FeatureGate.isAvailable(true) && FeatureGate.isInstalled(true)) {
						DaltaNix.exportByType("video-extend-ffmpeg");
					}
				} else {
					DaltaNix.exportByType("video-ffmpeg");
				}
			}
		} else if (keyCode==KeyEvent.VK_V) {
			if (evt.isControlDown() || evt.isMetaDown()) {
				// A 350-character single line still becomes one block at the cursor; 351
				// characters or any newline opens the split dialog instead.
				final String strClipboard=AppUtils.getClipboardText();

				// long or multi-line text goes to the split dialog instead of a single block
				if (strClipboard.contains("\n") || strClipboard.length()>350) {
					final SubtitleSplitDialog dialog=new SubtitleSplitDialog();

					dialog.setText(strClipboard);
					dialog.setVisible(true);
				} else {
					final TimelineBlock block=BlockTimeline.getInstance().createBlock(-1, -1, -1,false);
					block.setText(strClipboard);
				}
			} else {
				PreferenceHolder.getInstance().setMode(0);
			}
		} else if (keyCode==KeyEvent.VK_W) {
			BlendThread.setFadingIn(true);
		} else if (keyCode==KeyEvent.VK_X) {
			PreferenceHolder.getInstance().setMode(11);
		} else if (keyCode==KeyEvent.VK_Z) {
			if (evt.isControlDown() || evt.isMetaDown()) {
				// Ctrl/Meta+Z undoes and Ctrl/Meta+Shift+Z redoes, the same as Ctrl/Meta+Y.
				if (bSHIFT)
					CommandHistory.redo();
				else
					CommandHistory.undo();
			}
		} else if (keyCode==KeyEvent.VK_Y) {
			if (evt.isControlDown() || evt.isMetaDown()) {
				CommandHistory.redo();
			}
		} else if (keyCode==KeyEvent.VK_OPEN_BRACKET) {
			// While playing, [ seeks 2000 ms back on a SeekThread, or 5000 ms with Shift; with
			// Caps Lock on, the view also scrolls by that offset converted to frames.
			if (Player.getInstance().isPlaying()) {
				int offset=2000;

				if (bSHIFT) offset+=3000;

				new SeekThread(BlockTimeline.getInstance().getCurrentTime()-offset, 0).start();

				if (Toolkit.getDefaultToolkit().getLockingKeyState(KeyEvent.VK_CAPS_LOCK)) pane.scrollBy(false,false,SubtitleExporter.msToFrame((long)offset));
			} else {
				// When paused, Alt+[ jumps to the nearest CaptionList marker before the current
				// time and plain [ to the previous snap point, where -1 means none was found.
				if (evt.isAltDown()) {
					final MarkerLabel marker=CaptionList.getInstance().findNearest(BlockTimeline.getInstance().getCurrentTime(),-1);

					if (marker!=null) {
						pane.cursorX=SubtitleExporter.msToFrame(marker.getTime());
						BlockTimeline.getInstance().setCurrentTime(marker.getTime());

						// If the new cursor lies outside the visible range from the scroll value
						// to that value plus the viewport width, the view scrolls to put it 100 px
						// from the left edge; e.g. value 1000, width 800 and cursorX 2100 give a
						// new value of 2000.
						if (pane.cursorX<pane.getScrollPane().getHorizontalScrollBar().getValue() || pane.cursorX>pane.getScrollPane().getHorizontalScrollBar().getValue()+pane.getScrollPane().getWidth())
							pane.getScrollPane().getHorizontalScrollBar().setValue(pane.cursorX-100);
					}
				} else {
					final long lPrev=BlockTimeline.getInstance().findNearestSnap(BlockTimeline.getInstance().getCurrentTime(),-1);

					if (lPrev!=-1) {
						pane.cursorX=SubtitleExporter.msToFrame(lPrev);
						BlockTimeline.getInstance().setCurrentTime(lPrev);

						if (pane.cursorX<pane.getScrollPane().getHorizontalScrollBar().getValue() || pane.cursorX>pane.getScrollPane().getHorizontalScrollBar().getValue()+pane.getScrollPane().getWidth())
							pane.getScrollPane().getHorizontalScrollBar().setValue(pane.cursorX-100);
					}
				}
			}
		} else if (keyCode==KeyEvent.VK_CLOSE_BRACKET) {
			// ] mirrors [ forward: it seeks ahead while playing and searches with direction 1 when
			// paused.
			if (Player.getInstance().isPlaying()) {
				int offset=2000;

				if (bSHIFT) offset+=3000;

				new SeekThread(BlockTimeline.getInstance().getCurrentTime()+offset, 0).start();

				if (Toolkit.getDefaultToolkit().getLockingKeyState(KeyEvent.VK_CAPS_LOCK)) pane.scrollBy(true,false,SubtitleExporter.msToFrame((long)offset));
			} else {
				if (evt.isAltDown()) {
					final MarkerLabel marker=CaptionList.getInstance().findNearest(BlockTimeline.getInstance().getCurrentTime(),1);

					if (marker!=null) {
						pane.cursorX=SubtitleExporter.msToFrame(marker.getTime());
						BlockTimeline.getInstance().setCurrentTime(marker.getTime());

						if (pane.cursorX<pane.getScrollPane().getHorizontalScrollBar().getValue() || pane.cursorX>pane.getScrollPane().getHorizontalScrollBar().getValue()+pane.getScrollPane().getWidth())
							pane.getScrollPane().getHorizontalScrollBar().setValue(pane.cursorX-100);
					}
				} else {
					final long lNext=BlockTimeline.getInstance().findNearestSnap(BlockTimeline.getInstance().getCurrentTime(),1);

					if (lNext!=-1) {
						pane.cursorX=SubtitleExporter.msToFrame(lNext);
						BlockTimeline.getInstance().setCurrentTime(lNext);

						if (pane.cursorX<pane.getScrollPane().getHorizontalScrollBar().getValue() || pane.cursorX>pane.getScrollPane().getHorizontalScrollBar().getValue()+pane.getScrollPane().getWidth())
							pane.getScrollPane().getHorizontalScrollBar().setValue(pane.cursorX-100);
					}
				}
			}
		} else if (keyCode==KeyEvent.VK_F1) {
			// Alt+Shift+F1 opens the debug tool; F1 with any other modifiers shows statistics.
			if (evt.isAltDown() && bSHIFT) {
				final DebugToolDialog dialog=new DebugToolDialog();

				dialog.setVisible(true);
			} else {
				StatsDialog.showDialog();
			}
		} else if (keyCode==KeyEvent.VK_F2) {
			// F2 to F8 each map to a single action regardless of modifiers; F3 matches
			// Ctrl/Meta+F.
			DaltaNix.getInstance().showAbout();
		} else if (keyCode==KeyEvent.VK_F3) {
			DaltaNix.getInstance().toggleMaximize();
		} else if (keyCode==KeyEvent.VK_F4) {
			MainTabPanel.getInstance().nextTab();
		} else if (keyCode==KeyEvent.VK_F5) {
			pane.refreshLayout();
		} else if (keyCode==KeyEvent.VK_F6) {
			LogBuffer.append2("F6 pressed");
		} else if (keyCode==KeyEvent.VK_F7) {
			new SelectionAnimator().start();
		} else if (keyCode==KeyEvent.VK_F8) {
			BlockTimeline.getInstance().startTrackUpdater();
		} else if (keyCode==KeyEvent.VK_F9) {
			evt.isAltDown();
		} else if (keyCode==KeyEvent.VK_F10) {
			if (evt.isAltDown()) {
				new OperationRecordDialog().setVisible(true);
			}
		} else if (keyCode==8 || keyCode==KeyEvent.VK_DELETE) {
			if (PreferenceHolder.getInstance().getMode()==2000) {
				final String strBefore=MainTabPanel.getInstance().panelHome.getText();

				MainTabPanel.getInstance().panelHome.extractFirstLine(true);

				final String strAfter=MainTabPanel.getInstance().panelHome.getText();

				if (!strAfter.equals(strBefore)) {
					final TextCommand command=new TextCommand(strBefore,strAfter);
					CommandHistory.execute(command);
				}
			}
		} else if (keyCode==KeyEvent.VK_BACK_QUOTE) {
			DaltaNix.mainFrame.toggle();
		} else if (keyCode==KeyEvent.VK_ALT) {
			// Wheel scrolling stays off while Alt is held; keyReleased and focus loss turn it back
			// on.
			pane.getScrollPane().setWheelScrollingEnabled(false);
		}

		// Every event that reaches this point is consumed, including keys with no shortcut and
		// shortcuts whose modifier check failed.
		evt.consume();
	}
}
