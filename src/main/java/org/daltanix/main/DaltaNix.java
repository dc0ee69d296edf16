package org.daltanix.main;

import app.transcode.ActiveTranscode;
import app.transcode.AlphaMovRenderer;
import app.transcode.Av1Transcoder;
import app.transcode.AudioTranscoder;
import app.transcode.DnxhdTranscoder;
import app.transcode.DnxhrTranscoder;
import app.transcode.ExtendedTranscoder;
import app.transcode.MkvMuxThread;
import app.transcode.Mp4CcMuxer;
import app.transcode.Mp4Transcoder;
import app.transcode.PlaygroundContactSheet;
import app.transcode.ProresTranscoder;
import app.transcode.TranscodeThread;
import app.transcode.X265Transcoder;

import app.ass.AssConverter;
import app.ass.AssStyleManager;
import app.timecode.BlockTimeline;
import app.timecode.CaptionList;
import app.timecode.GroupStore;
import app.timecode.importer.LrcImporter;
import app.tracks.CommandHistory;
import app.tracks.TextCommand;
import app.log.LogBuffer;
import app.export.SnapshotDialog;
import app.audio.CombinedWavWriter;
import app.audio.WaveformModel;
import app.player.Player;
import app.player.PlayerBackend;
import app.settings2.AppSettings;
import app.settings2.SettingsStore;
import app.subtitle.AppUtils;
import app.subtitle.FileDialogType;
import app.subtitle.FileDialogs;
import app.subtitle.OperatingSystem;
import app.subtitle.StringUtils2;

import app.ui.ListEditor;
import app.ui.MainFrame;
import app.ui.MainTabPanel;
import app.ui.NoticeDialog;
import app.ui.PairTextDialog;
import app.ui.ProjectHistoryDialog;
import app.ui.SearchDialog;
import app.ui.StatusPopup;
import app.ui.SubtitleExportDialog;
import app.ui.TextFileDialog;
import app.ui.ThemeColors;
import app.ui.TimelinePanel;
import app.ui.TransDialog;

import lang.ActionStrings;
import lang.ButtonStrings;
import lang.Messages;
import lang.Strings;

import util.SubtitleExporter;
import font.FontRegistry;

import com.bulenkov.darcula.DarculaLaf;
import com.google.gson.JsonObject;

import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.io.File;
import java.util.Iterator;
import java.util.UUID;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.border.LineBorder;

import org.apache.commons.io.FilenameUtils;

public class DaltaNix {

	private static DaltaNix instance = new DaltaNix();
	public static MainFrame mainFrame = null;
	private static ListEditor hiddenFrame = null;
	private static TransDialog helper = null;
	public static StatusPopup statusPanel = null;

	private DaltaNix() {
	}

	public static DaltaNix getInstance() {
		return instance;
	}

	public static void main(String[] args) {
		System.out.println("Version = Pro 4.1");
		if (OperatingSystem.isMac()) {
			System.setProperty("apple.laf.useScreenMenuBar", "true");
			System.setProperty("com.apple.mrj.application.apple.menu.about.name", "DaltaNix Pro");
		}
		UIManager.getLookAndFeel(); // loads the Swing defaults first: DarculaLaf reads the label font from them
		try {
			UIManager.setLookAndFeel(new DarculaLaf());
		} catch (UnsupportedLookAndFeelException e) {
			System.out.println("[UI] Darcular laf not supported");
		}
		AppSettings appSettings = AppSettings.getInstance();
		String lanName = AppSettings.preferences.get("ui.main.lan", "auto");
		appSettings.setLanguage(lanName);
		appSettings.setWindowLayout(AppSettings.preferences.getInt("ui.main.window.layout",1));
		// The heavyweight popup default differs by platform: off on macOS, on elsewhere. A saved
		// preference overrides either.
		if (OperatingSystem.isMac()) {
			appSettings.setHeavyweightMenu(AppSettings.preferences.getBoolean("ui.main.window.heavyweightmenu", false));
		} else {
			appSettings.setHeavyweightMenu(AppSettings.preferences.getBoolean("ui.main.window.heavyweightmenu", true));
		}
		appSettings.setNativeFileDialog(AppSettings.preferences.getBoolean("ui.main.filedialog.native2", false));
		appSettings.setBlockLength(AppSettings.preferences.getInt("ui.block.length", 2000));
		appSettings.setSelectNewBlock(AppSettings.preferences.getBoolean("ui.block.selectnew", false));
		appSettings.setBlockColorText(AppSettings.preferences.getBoolean("ui.block.colortext", false));
		appSettings.setPreviewNoTag(AppSettings.preferences.getBoolean("ui.main.window.previewnotag", true));
		appSettings.setNoSnap(AppSettings.preferences.getBoolean("ui.main.window.nosnap", false));
		appSettings.setLargeFont(AppSettings.preferences.getBoolean("ui.followpop.largefont", false));
		appSettings.setAutoSave(AppSettings.preferences.getBoolean("save.autosave.enable", true));
		appSettings.setAutoSaveInterval(AppSettings.preferences.getInt("save.autosave.timeint",  5));
		appSettings.setPlayerType(AppSettings.preferences.get("playback.player.type", PlayerBackend.VLC.toString()));
		appSettings.setPlayheadByPlayer(AppSettings.preferences.getBoolean("playback.playhead.byplayer", false));
		appSettings.setPlayheadAutoReset(AppSettings.preferences.getBoolean("playback.playhead.autoreset", true));
		appSettings.setPlayheadToNewBlockEnd(AppSettings.preferences.getBoolean("playback.playhead.tonewblockend", true));
		appSettings.setBlockAfterDrag(AppSettings.preferences.getBoolean("playback.block.afterdrag", false));
		appSettings.setSpaceMerge(AppSettings.preferences.getBoolean("ui.block.text.spacemerge", true));
		appSettings.setBindOnlineBreak(AppSettings.preferences.getBoolean("ui.block.bind.onlinebreak", true));
		appSettings.setDragNoCross(AppSettings.preferences.getBoolean("ui.block.time.dragnocross", true));
		appSettings.setAdjustWithText(AppSettings.preferences.getBoolean("ui.block.time.adjwithtext", true));
		appSettings.setSplitAtPlayhead(AppSettings.preferences.getBoolean("ui.block.time.splitatplayhead", true));
		appSettings.setSimpleSplit(AppSettings.preferences.getBoolean("ui.block.time.simplesplit", true));
		appSettings.setScrollAfterDrag(AppSettings.preferences.getBoolean("ui.timeline.scroll.afterdrag", false));
		appSettings.setScrollAuto(AppSettings.preferences.getBoolean("ui.timeline.scroll.auto", true));
		appSettings.setScrollRealtime(AppSettings.preferences.getBoolean("ui.timeline.scroll.realtime", false));
		appSettings.setTrackDoubleClick(AppSettings.preferences.getBoolean("ui.timeline.track.doubleclick", true));
		appSettings.setAutoGain(AppSettings.preferences.getBoolean("media.waveform.autogain", true));
		appSettings.setWaveformLevel(AppSettings.preferences.getInt("media.waveform.level", 1));
		appSettings.setOneChannel(AppSettings.preferences.getBoolean("media.audio.onechannel", false));
		appSettings.setFadeOff(AppSettings.preferences.getBoolean("effect.fade.off", false));
		appSettings.setGuide(AppSettings.preferences.getBoolean("ui.main.misc.guide", true));
		// The snap and fade-off settings are pushed into their stores here. resetSession repeats
		// the fade-off step because it resets SettingsStore.
		if (appSettings.getNoSnap()) PreferenceHolder.getInstance().setSnapEnabled(false);
		if (appSettings.getFadeOff()) SettingsStore.getInstance().setVisible(false);
		appSettings.setOverwriteVideo(AppSettings.preferences.getBoolean("io.video.overwrite", true));
		appSettings.setRawXmlPath(AppSettings.preferences.getBoolean("io.xml.rawpath", false));
		GraphicsDevice localGraphicsDevice = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice();
		System.out.println("DISPLAY_MODE:          " + localGraphicsDevice.getDisplayMode());
		System.out.println("TRANSLUCENT supported: " + localGraphicsDevice.isWindowTranslucencySupported(GraphicsDevice.WindowTranslucency.TRANSLUCENT));
		System.out.println("PERPIXEL_TRANSPARENT supported: " + localGraphicsDevice.isWindowTranslucencySupported(GraphicsDevice.WindowTranslucency.PERPIXEL_TRANSPARENT));
		System.out.println("PERPIXEL_TRANSLUCENT supported: " + localGraphicsDevice.isWindowTranslucencySupported(GraphicsDevice.WindowTranslucency.PERPIXEL_TRANSLUCENT));
		// Heavyweight popups are needed when popups must draw above native components; the setting
		// is applied globally before any menu is created.
		if (AppSettings.getInstance().getHeavyweightMenu()) JPopupMenu.setDefaultLightWeightPopupEnabled(false);
		else JPopupMenu.setDefaultLightWeightPopupEnabled(true);
		UIManager.put("Label.font", FontRegistry.font14);
		UIManager.put("List.font", FontRegistry.font14);
		UIManager.put("ComboBox.font", FontRegistry.font14);
		UIManager.put("TextArea.font", FontRegistry.font14);
		UIManager.put("TextField.font", FontRegistry.font14);
		UIManager.put("Table.font", FontRegistry.font14);
		UIManager.put("TableHeader.font", FontRegistry.font14);
		UIManager.put("Button.font", FontRegistry.font14);
		UIManager.put("RadioButton.font", FontRegistry.font14);
		UIManager.put("CheckBox.font", FontRegistry.font14);
		UIManager.put("Window.background",ThemeColors.surfaceDark);
		UIManager.put("ToolTip.font", FontRegistry.font14);
		UIManager.put("ToolTip.foreground",ThemeColors.overlayWhite);
		UIManager.put("ToolTip.background",ThemeColors.surfaceDark);
		UIManager.put("ToolTip.border",BorderFactory.createLineBorder(ThemeColors.accent, 1));
		UIManager.put("PopupMenu.background",ThemeColors.panelBackground);
		UIManager.put("PopupMenu.foreground",ThemeColors.overlayWhite);
		UIManager.put("PopupMenu.selectionBackground",ThemeColors.accent);
		UIManager.put("PopupMenu.selectionForeground",ThemeColors.selectedText);
		UIManager.put("PopupMenu.border",BorderFactory.createLineBorder(ThemeColors.accent));
		UIManager.put("MenuItem.font", FontRegistry.font14);
		UIManager.put("MenuItem.background",ThemeColors.panelBackground);
		UIManager.put("MenuItem.foreground",ThemeColors.overlayWhite);
		UIManager.put("MenuItem.selectionBackground",ThemeColors.accent);
		UIManager.put("MenuItem.selectionForeground",ThemeColors.selectedText);
		UIManager.put("CheckBoxMenuItem.font", FontRegistry.font14);
		UIManager.put("CheckBoxMenuItem.background",ThemeColors.panelBackground);
		UIManager.put("CheckBoxMenuItem.foreground",ThemeColors.overlayWhite);
		UIManager.put("CheckBoxMenuItem.selectionBackground",ThemeColors.accent);
		UIManager.put("CheckBoxMenuItem.selectionForeground",ThemeColors.selectedText);
		UIManager.put("RadioButtonMenuItem.font", FontRegistry.font14);
		UIManager.put("RadioButtonMenuItem.background",ThemeColors.panelBackground);
		UIManager.put("RadioButtonMenuItem.foreground",ThemeColors.overlayWhite);
		UIManager.put("RadioButtonMenuItem.selectionBackground",ThemeColors.accent);
		UIManager.put("RadioButtonMenuItem.selectionForeground",ThemeColors.selectedText);
		UIManager.put("Menu.font", FontRegistry.font14);
		UIManager.put("Menu.background",ThemeColors.panelBackground);
		UIManager.put("Menu.foreground",ThemeColors.overlayWhite);
		UIManager.put("Menu.selectionBackground",ThemeColors.accent);
		UIManager.put("Menu.selectionForeground",ThemeColors.selectedText);
		UIManager.put("Popup.background",ThemeColors.panelBackground);
		UIManager.put("OptionPane.noButtonText",ButtonStrings.no);
		UIManager.put("OptionPane.okButtonText",ButtonStrings.ok);
		UIManager.put("OptionPane.yesButtonText",ButtonStrings.yes);
		UIManager.put("OptionPane.cancelButtonText",ButtonStrings.cancel);
		UIManager.put("TitledBorder.font",FontRegistry.font12);
		UIManager.put("TitledBorder.border", new LineBorder(ThemeColors.frostWhite30, 2,true));
		UIManager.put("TabbedPane.font",FontRegistry.font14);
		UIManager.put("Separator.foreground", ThemeColors.frostWhite10);
		UIManager.put("Separator.background", ThemeColors.clear);
		// Tooltips appear after 250 ms and stay for 20 s.
		ToolTipManager toolTipManager = ToolTipManager.sharedInstance();
		toolTipManager.setInitialDelay(250);
		toolTipManager.setDismissDelay(20000);
		// Args are handed over through a static field because the startup runnable below runs
		// later on the event thread.
		StartupThread.launchArgs = args;
		// Queued last, so every look-and-feel default and setting above is in place before any
		// window is built on the event thread.
		SwingUtilities.invokeLater(new MainRunnable());
	}

	public final void resetSession() {
		BlockTimeline.getInstance().clearBlocks();
		BlockTimeline.getInstance().timeTotal = 90;
		BlockTimeline.getInstance().setCurrentTime(0L);
		BlockTimeline.getInstance().showAllLayers(true);
		BlockTimeline.getInstance().setMaxTracks(3);
		ProjectState.getInstance().reset();
		CaptionList.getInstance().clear();
		SettingsStore.getInstance().setRatio(4.0F);
		SettingsStore.getInstance().setRowCount(26);
		SettingsStore.getInstance().setVolumeScale(1.0F);
		SettingsStore.getInstance().setWabEnabled(false);
		SettingsStore.getInstance().setMode("C");
		SettingsStore.getInstance().setFrameLimit(120);
		// Layer visibility is set again after every reset so it keeps matching the fade-off
		// setting rather than a default.
		if (AppSettings.getInstance().getFadeOff()) SettingsStore.getInstance().setVisible(false);
		else SettingsStore.getInstance().setVisible(true);
		SettingsStore.getInstance().setReady(true);
		AssStyleManager.getInstance().reload();
		GroupStore.getInstance().reset();
		MainTabPanel.getInstance().panelHome.clear();
		MessageSink.getInstance().getListener().onReset();
		AssConverter.writeEmptyTempFile();
		// A running transcode is cancelled and cleared, so a new session never shares an export
		// with the old one.
		if (ActiveTranscode.current != null) {
			ActiveTranscode.current.cancel();
			ActiveTranscode.current = null;
		}
		WaveformModel.instance().reset();
		Player.getInstance().reset();
		TimelinePanel.getInstance().currentTrack = 1;
		TimelinePanel.getInstance().selectOnly(null);
		// Queued behind the current event, so it runs after every reset step here has finished.
		SwingUtilities.invokeLater(new LogoClickListener(this));
		// The undo history is cleared last, after all reset steps have run.
		CommandHistory.clear();
		System.out.println("[Main] inited");
	}

	/**
	 * Only the first dropped file is used; any others are ignored. Extension checks are
	 * case-insensitive here, unlike the project loaders.
	 */
	public final void dropFiles(Iterator fileListIterator) {
		if (!fileListIterator.hasNext()) return;
		File file = (File) fileListIterator.next();
		System.out.println("[Main] drop file: " + file);
		if (!file.exists()) {
			System.out.println("[Main] dropped filename strange");
			return;
		} else  {
			try {
				// canRead may throw instead of returning false; both cases show the same notice.
				if (!file.canRead()) {
					NoticeDialog.showCentered(ButtonStrings.fileNotReadable);
					return;
				}
			} catch (Exception e) {
				NoticeDialog.showCentered(ButtonStrings.fileNotReadable);
				return;
			}
		}
		if (file.getName().toLowerCase().endsWith(".atpj")) {
			openProjectFile(file);
		} else if (file.getName().toLowerCase().endsWith(".srt")) {
			SubtitleExporter.importSrtFile(file);
		} else if (file.getName().toLowerCase().endsWith(".lrc")) {
			LrcImporter.importFile(file);
		} else if (file.getName().toLowerCase().endsWith(".ass")) {
			AssConverter.decodeAssFile(file);
		} else if (file.getName().toLowerCase().endsWith(".rtf") || file.getName().toLowerCase().endsWith(".rtfd")) {
			NoticeDialog.showCentered(ButtonStrings.rtfNotSupported);
		} else if (file.getName().toLowerCase().endsWith(".txt")) {
			String[] options = {ButtonStrings.cancel,ButtonStrings.importAsText,ButtonStrings.importAsPairText};
			// Option indexes are 0 Cancel, 1 plain text, 2 pair text. Closing the dialog returns
			// -1 and does nothing.
			int choice = JOptionPane.showOptionDialog(mainFrame, ButtonStrings.txtImportQuestion, ButtonStrings.txtImportTitle, JOptionPane.DEFAULT_OPTION, JOptionPane.INFORMATION_MESSAGE, null, options, options[1]);
			if (choice == 1) {
				importSubtitleText(file);
				return;
			} else if (choice == 2) {
				PairTextDialog dialog = new PairTextDialog(file);
				dialog.setVisible(true);
			}
		} else if (StringUtils2.isNotDocumentFile(file.getName())) {
			if (ProjectState.getInstance().getSource() != null) {
				// Dropping the loaded media itself, or its ".amux.mkv" companion (for "/v/a.mp4",
				// "/v/a.mp4.amux.mkv"), is ignored rather than reloaded over the current session.
				File audioFile = new File(ProjectState.getInstance().getSource().getPath() + ".amux.mkv");
				if (ProjectState.getInstance().getSource().getFile().equals(file) || audioFile.equals(file)) {
					System.out.println("[Main] file equals to main media, abort");
					return;
				}
			}
			// An untouched project is reset silently. Otherwise option 1 keeps the project and
			// loads only the new media, option 2 resets first, and Cancel or closing the dialog
			// aborts the drop.
			if (ProjectState.getInstance().isUntouched(false)) {
				resetSession();
			} else {
				String[] options = {ButtonStrings.cancel,ButtonStrings.keepProject,ButtonStrings.newProject};
				int choice = JOptionPane.showOptionDialog(mainFrame, ButtonStrings.mediaReplaceQuestion, Messages.mediaReplaceTitle, JOptionPane.DEFAULT_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, options[1]);
				if (choice == 2) resetSession();
				else if (choice == 0 || choice == JOptionPane.CLOSED_OPTION) return;
			}
			// Dropped media checks for a companion project and resets the player; media opened
			// from a project file does neither.
			DaltaNix.openMediaFile(file, true, true);
		} else {
			NoticeDialog.showCentered(ButtonStrings.unsupportedFile);
		}
	}

	/**
	 * A null file opens a chooser. Only names ending exactly in ".atpj" (case-sensitive) are
	 * loaded; any other file is silently ignored.
	 */
	public final void openProjectFile(File file) {
		if (file == null) {
			String[] extensions = {"atpjx","atpj"};
			String dir = null;
			if (ProjectState.getInstance().getSource() != null) dir = ProjectState.getInstance().getSource().getFile().getAbsolutePath();
			FileDialogs.setParentWindow(DaltaNix.mainFrame);
			File file2 = FileDialogs.showOpenDialog((AppSettings.getInstance().getNativeFileDialog() ? FileDialogType.LWJGL_TFD : FileDialogType.JFD),
					ButtonStrings.openProjectTitle, dir, extensions, ButtonStrings.projectFileType);
			FileDialogs.setParentWindow(null);
			if (file2 != null) file = new File(file2.getAbsolutePath());
		}
		if (file != null && file.exists() && file.getName().endsWith(".atpj")) {
			// The session is reset before loading, so a failed load leaves an empty session, not
			// the previous one. The history entry is added either way.
			resetSession();
			LogBuffer.append2(ButtonStrings.openingProject+file.getAbsolutePath());
			JsonObject jo = BlockTimeline.getInstance().loadProject(file);
			if (jo.get("success").getAsBoolean()) {
				ProjectState.getInstance().setProjectFile(file);
				// A missing or blank "videofile" entry leaves the project without media.
				if ((jo.has("videofile")) && (!jo.get("videofile").getAsString().trim().equals(""))) {
					DaltaNix.openMediaFile(new File(jo.get("videofile").getAsString()), false, false);
				}
			} else {
				JOptionPane.showMessageDialog(mainFrame, ButtonStrings.projectLoadFailed);
			}
			ProjectHistoryDialog.addEntry(file);
		}
	}

	public static void openMediaFile(File file, boolean checkCompanionProject, boolean resetPlayer) {
		// A null or missing file falls back to a chooser; cancelling it ends the call.
		if (file == null || !file.exists()) {
			String dir = null;
			if (ProjectState.getInstance().getSource() != null) dir = ProjectState.getInstance().getSource().getFile().getParent();
			FileDialogs.setParentWindow(DaltaNix.mainFrame);
			File file2 = FileDialogs.showOpenDialog((AppSettings.getInstance().getNativeFileDialog() ? FileDialogType.LWJGL_TFD : FileDialogType.JFD),
					ButtonStrings.openMediaTitle, dir, null, ButtonStrings.mediaFileType);
			FileDialogs.setParentWindow(null);
			if (file2 != null) file = new File(file2.getAbsolutePath());
			else return;
		}
		try {
			if (!file.canRead()) {
				NoticeDialog.showCentered(ButtonStrings.mediaLoadFailed+": "+ButtonStrings.fileNotReadable);
				return;
			}
		} catch (Exception e) {
			NoticeDialog.showCentered(ButtonStrings.mediaLoadFailed+": "+ButtonStrings.fileNotReadable);
			return;
		}
		// Document types such as subtitle or text files are rejected here, because they are
		// handled by the importers.
		if (!StringUtils2.isNotDocumentFile(file.getName())) {
			NoticeDialog.showCentered(ButtonStrings.unsupportedFile);
			return;
		}
		// Waits for the player to become ready, checking 31 times (hcount 0 to 30) with 100 ms
		// sleeps, so about 3.1 seconds at most. If the player never becomes ready, the method
		// returns without loading anything or showing a notice.
		int hcount = 0;
		do {
			if (Player.getInstance().isReady()) {
				if (resetPlayer) Player.getInstance().reset();
				boolean result = Player.getInstance().getOutput().load(file.getAbsolutePath());
				LogBuffer.append2(ButtonStrings.loadingMedia+file);
				if (result) {
					BlockTimeline.getInstance().setCurrentTime(0L);
					ProjectState.getInstance().setSource(new MediaFile(file));
					WaveformModel.instance().reset();
					NoticeDialog.showCentered(ButtonStrings.mediaLoaded);
					// The companion project is the media path with its extension replaced by
					// ".atpj". It is skipped when it is already the open project file. Once
					// loaded, the method returns early, and the file is added to history even if
					// the load failed.
					if (checkCompanionProject) {
						String anotherProjectPath = AppUtils.replaceExtension(ProjectState.getInstance().getSource().getPath(), ".atpj");
						File anotherFile = new File(anotherProjectPath);
						if (anotherFile.exists() && !anotherFile.equals(ProjectState.getInstance().getProjectFile())) {
							JsonObject jo = BlockTimeline.getInstance().loadProject(anotherFile);
							if (jo.get("success").getAsBoolean()) ProjectState.getInstance().setProjectFile(anotherFile);
							ProjectHistoryDialog.addEntry(anotherFile);
							return;
						}
					}
				} else {
					NoticeDialog.showCentered(ButtonStrings.mediaLoadFailed);
				}
				return;
			}
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {

			}
			hcount++;
		} while (hcount <= 30);
	}

	/**
	 * Merges blocks from the chosen ".atpj" into the current timeline without resetting the
	 * session.
	 */
	public static void backupProject(File file) {
		if (file == null) {
			String[] extensions = {"atpjx","atpj"};
			String dir = null;
			if (ProjectState.getInstance().getSource() != null) dir = ProjectState.getInstance().getSource().getFile().getAbsolutePath();
			FileDialogs.setParentWindow(DaltaNix.mainFrame);
			file = FileDialogs.showOpenDialog((AppSettings.getInstance().getNativeFileDialog() ? FileDialogType.LWJGL_TFD : FileDialogType.JFD),
					ButtonStrings.openProjectTitle, dir, extensions, ButtonStrings.projectFileType);  
			FileDialogs.setParentWindow(null);
		}
		if (file != null && file.getName().endsWith(".atpj")) {
			LogBuffer.append2(ButtonStrings.mergingProject+file.getName());
			BlockTimeline.getInstance().mergeBlocksFromFile(file);
		}
	}

	/**
	 * Imports only the text from the chosen ".atpj" into the current timeline.
	 */
	public static void restoreProject(File file) {
		if (file == null) {
			String[] extensions = {"atpjx","atpj"};
			String dir = null;
			if (ProjectState.getInstance().getSource() != null) dir = ProjectState.getInstance().getSource().getFile().getAbsolutePath();
			FileDialogs.setParentWindow(DaltaNix.mainFrame);
			file = FileDialogs.showOpenDialog((AppSettings.getInstance().getNativeFileDialog() ? FileDialogType.LWJGL_TFD : FileDialogType.JFD),
					ButtonStrings.openProjectTitle, dir, extensions, ButtonStrings.projectFileType);
			FileDialogs.setParentWindow(null);
		}
		if (file != null && file.getName().endsWith(".atpj")) {
			LogBuffer.append2(ButtonStrings.importingText+file.getName());
			BlockTimeline.getInstance().importTextFromFile(file);
		}
	}

	/**
	 * Imports only the ASS styles from the chosen ".atpj".
	 */
	public static void archiveProject(File file) {
		if (file == null) {
			String[] extensions = {"atpjx","atpj"};
			String dir = null;
			if (ProjectState.getInstance().getSource() != null) dir = ProjectState.getInstance().getSource().getFile().getAbsolutePath();
			FileDialogs.setParentWindow(DaltaNix.mainFrame);
			file = FileDialogs.showOpenDialog((AppSettings.getInstance().getNativeFileDialog() ? FileDialogType.LWJGL_TFD : FileDialogType.JFD),
					ButtonStrings.openProjectTitle, dir, extensions, ButtonStrings.projectFileType);
			FileDialogs.setParentWindow(null);
		}
		if (file != null && file.getName().endsWith(".atpj")) {
			LogBuffer.append2(ButtonStrings.importingStyles+file.getName());
			BlockTimeline.getInstance().importAssStyles(file);
		}
	}

	public static void importSubtitleText(File file) {
		TextFileDialog txtDialog = new TextFileDialog(file, ".txt", ButtonStrings.textFileType);
		txtDialog.setTitle(ButtonStrings.textImportTitle);
		txtDialog.setHint(ButtonStrings.textImportHint);
		txtDialog.setVisible(true);
		// The text is read as soon as setVisible returns. Blank or whitespace-only text leaves the
		// panel and history unchanged.
		String text = txtDialog.getText();
		if (!text.trim().equals("")) {
			String oldText = MainTabPanel.getInstance().panelHome.getText();
			MainTabPanel.getInstance().panelHome.setText(text, true);
			// The panel is updated first; the command then records the old and new text in
			// CommandHistory.
			TextCommand command = new TextCommand(oldText, text);
			CommandHistory.execute(command);
		}
	}

	/**
	 * The save runs on its own thread, with the CreditsThread passed as its follow-up. Choosing No
	 * discards changes and resets at once.
	 */
	public final void confirmSaveAndExit() {
		if (ProjectState.getInstance().isUntouched(false)) {
			resetSession();
			return;
		}
		int choice = JOptionPane.showConfirmDialog(mainFrame, ButtonStrings.saveBeforeNewQuestion, ButtonStrings.saveBeforeNewTitle, JOptionPane.YES_NO_CANCEL_OPTION);
		// -1 is JOptionPane.CLOSED_OPTION, so closing the dialog counts as Cancel.
		if (choice == JOptionPane.CANCEL_OPTION || choice == -1) return;
		if (choice == JOptionPane.NO_OPTION) resetSession();
		else if (choice == JOptionPane.YES_OPTION) {
			CreditsThread thread = new CreditsThread(this);
			new SaveProjectThread(true, thread).start();
		}
	}

	public static void saveProjectAs() {
		String[] extensions = {"atpj"};
		File file = null;
		// Suggested save name: next to the current project with a timestamp prefix (for
		// "talk.atpj", "<timestamp>-talk.atpj"). Without a project it is the media path with an
		// ".atpj" extension. Without media it is the default name in the documents directory.
		if (ProjectState.getInstance().getProjectFile() != null) {
			file = new File(ProjectState.getInstance().getProjectFile().getParent(),
					AppUtils.getTimestamp()+"-"+ProjectState.getInstance().getProjectFile().getName());
		} else if (ProjectState.getInstance().getSource() != null) {
			file = new File(AppUtils.replaceExtension(ProjectState.getInstance().getSource().getFile().getAbsolutePath(),".atpj"));
		} else {
			file = new File(AppUtils.getDocumentsDirectory(),ButtonStrings.defaultProjectFileName);
		}
		FileDialogs.setParentWindow(DaltaNix.mainFrame);
		File file2 = FileDialogs.showSaveDialog((AppSettings.getInstance().getNativeFileDialog() ? FileDialogType.LWJGL_TFD : FileDialogType.JFD),
				ButtonStrings.saveProjectTitle, file, extensions, ButtonStrings.projectFileType);
		FileDialogs.setParentWindow(null);
		if (file2 != null) {
			// Any name the user picks is forced to end in ".atpj", because project loading accepts
			// only that suffix.
			if (!file2.getName().endsWith(".atpj")) file2 = new File(AppUtils.replaceExtension(file2.getAbsolutePath(),".atpj"));
			// A new project id is set before saving so the copy does not share its id with the old
			// file. On failure the old id is restored; on success the old id's directory is copied
			// for the new id.
			String oldId = ProjectState.getInstance().getProjectId();
			ProjectState.getInstance().setProjectId(UUID.randomUUID().toString());
			if (BlockTimeline.getInstance().saveProject(file2)) {
				System.out.println("[Main] SaveProjectAs: "+file2.getAbsolutePath());
				ProjectState.getInstance().setProjectFile(file2);
				ProjectHistoryDialog.addEntry(file2);
				SaveProjectThread.copyProjectDirectory(oldId);
				NoticeDialog.showCentered(ButtonStrings.projectSaved);
			} else {
				ProjectState.getInstance().setProjectId(oldId);
				String errorReason = ActionStrings.unknownError;
				// Reports a permission error only when the target or its folder is not writable;
				// any other failure is reported as unknown.
				if (!file2.canWrite() || !file2.getParentFile().canWrite()) {
					errorReason = ButtonStrings.noWritePermission;
				}
				NoticeDialog.showCentered(ButtonStrings.saveFailed+errorReason);
				LogBuffer.append2(ButtonStrings.saveFailed+file2.getAbsolutePath());
			}
		}
	}

	public static void showStatistics() {
		// With no blocks there is nothing to report, so the dialog is not opened.
		if (BlockTimeline.getInstance().getBlocks().size() == 0) {
			NoticeDialog.showCentered(ButtonStrings.noBlocks);
		} else {
			SubtitleExportDialog dialog = new SubtitleExportDialog();
			dialog.setVisible(true);
		}
	}

	public static void exportByType(String type) {
		if (type.contains("video")) {
			boolean needVideo = true;
			if (type.equals("video-assmov-ffmpeg")) {
				needVideo = false;
			}
			if (needVideo && ProjectState.getInstance().getSource() == null) {
				NoticeDialog.showCentered(Strings.noMediaLoaded);
				return;
			} else if (needVideo && !ProjectState.getInstance().getSource().hasVideo()) {
				NoticeDialog.showCentered(Strings.videoExportUnavailable+Strings.noVideoTrack);
				return;
			}
			String outDir = null;
			// Only the alpha MOV export may run without loaded media. Its output then goes to the
			// documents directory under the project id instead of beside the source.
			if (!needVideo && ProjectState.getInstance().getSource() == null) {
				String docDir = AppUtils.getDocumentsDirectory().getAbsolutePath();
				if (AppSettings.getInstance().getOverwriteVideo()) {
					outDir = FilenameUtils.concat(docDir, ProjectState.getInstance().getProjectId());
				} else {
					outDir = FilenameUtils.concat(docDir, ProjectState.getInstance().getProjectId()+"-"+AppUtils.getTimestamp());
				}
			} else {
				String outPath = AppUtils.replaceExtension(ProjectState.getInstance().getSource().getPath(), "_Video_Export");
				// With overwrite on, each export reuses the same folder, named by
				// FilenameUtils.getBaseName ("/m/clip.mp4" gives "clip"). With it off, a timestamp
				// suffix gives each export its own folder.
				if (AppSettings.getInstance().getOverwriteVideo()) {
					outDir = FilenameUtils.concat(outPath, FilenameUtils.getBaseName(ProjectState.getInstance().getSource().getPath()));
				} else {
					outDir = FilenameUtils.concat(outPath, FilenameUtils.getBaseName(ProjectState.getInstance().getSource().getPath())+"-"+AppUtils.getTimestamp());
				}
			}
			Thread thread = null;
			if (type.equals("video-ffmpeg")) {
				thread = new TranscodeThread(ProjectState.getInstance().getSource().getFile(), outDir);
			} else if (type.equals("video-ffmpeg-hw")) {
				thread = new Mp4Transcoder(ProjectState.getInstance().getSource().getFile(), outDir);
			} else if (type.equals("video-extend-ffmpeg")) {
				thread = new ExtendedTranscoder(ProjectState.getInstance().getSource().getFile(), outDir);
			} else if (type.equals("video-mux-ffmpeg")) {
				thread = new MkvMuxThread(ProjectState.getInstance().getSource().getFile(), outDir);
			} else if (type.equals("video-x265-ffmpeg")) {
				thread = new X265Transcoder(ProjectState.getInstance().getSource().getFile(), outDir);
			} else if (type.equals("video-av1-ffmpeg")) {
				thread = new Av1Transcoder(ProjectState.getInstance().getSource().getFile(), outDir);
			} else if (type.equals("video-prores-ffmpeg")) {
				thread = new ProresTranscoder(ProjectState.getInstance().getSource().getFile(), outDir);
			} else if (type.equals("video-dnxhd-ffmpeg")) {
				thread = new DnxhdTranscoder(ProjectState.getInstance().getSource().getFile(), outDir);
			} else if (type.equals("video-dnxhr-ffmpeg")) {
				thread = new DnxhrTranscoder(ProjectState.getInstance().getSource().getFile(), outDir);
			} else if (type.equals("video-mp4cc-ffmpeg")) {
				thread = new Mp4CcMuxer(ProjectState.getInstance().getSource().getFile(), outDir);
			} else if (type.equals("video-assmov-ffmpeg")) {
				thread = new AlphaMovRenderer(outDir);
			} else if (type.equals("video-playground-ffmpeg")) {
				thread = new PlaygroundContactSheet(outDir);
			}
			thread.start();
		} else if (type.equals("audio")) {
			boolean needVideo = true;
			// Blocks with TTS audio allow an audio export with no media loaded. Folder placement
			// follows the same overwrite setting used for video.
			if (CombinedWavWriter.hasTtsBlocks()) {
				needVideo = false;
			}
			if (needVideo && ProjectState.getInstance().getSource() == null) {
				NoticeDialog.showCentered(Strings.noMediaLoaded);
				return;
			}
			String outDir = null;
			if (!needVideo && ProjectState.getInstance().getSource() == null) {
				String docDir = AppUtils.getDocumentsDirectory().getAbsolutePath();
				if (AppSettings.getInstance().getOverwriteVideo()) {
					outDir = FilenameUtils.concat(docDir, ProjectState.getInstance().getProjectId());
				} else {
					outDir = FilenameUtils.concat(docDir, ProjectState.getInstance().getProjectId()+"-"+AppUtils.getTimestamp());
				}
			} else {
				String outPath = AppUtils.replaceExtension(ProjectState.getInstance().getSource().getPath(), "_Audio_Export");
				if (AppSettings.getInstance().getOverwriteVideo()) {
					outDir = FilenameUtils.concat(outPath, FilenameUtils.getBaseName(ProjectState.getInstance().getSource().getPath()));
				} else {
					outDir = FilenameUtils.concat(outPath, FilenameUtils.getBaseName(ProjectState.getInstance().getSource().getPath())+"-"+AppUtils.getTimestamp());
				}
			}
			AudioTranscoder thread = new AudioTranscoder(outDir);
			thread.start();
		}
	}

	public final void runMenuAction(String action, boolean keepCoordinate) {
		// Requires loaded media with a video track; otherwise every action is ignored. Unknown
		// action strings are ignored too.
		if (ProjectState.getInstance().getSource() == null || !ProjectState.getInstance().getSource().hasVideo()) return;
		if (action.equals("ONE")) {
			SingleExportThread thread = new SingleExportThread(this, keepCoordinate);
			thread.start();
		} else if (action.equals("ALL")) {
			// Playback is stopped before the snapshot dialog opens.
			Player.getInstance().setPlaying(false);
			SnapshotDialog dialog = new SnapshotDialog();
			dialog.setVisible(true);
		} 
	}

	public static void toggleMaximize() {
		MainFrame frame = DaltaNix.mainFrame;
		int state = frame.getExtendedState();
		if (state == JFrame.MAXIMIZED_BOTH) {
			frame.setExtendedState(JFrame.NORMAL);
		} else {
			frame.setExtendedState(JFrame.MAXIMIZED_BOTH);
		}
	}

	public static void toggleTrayVisibility() {
		if (mainFrame.isVisible()) {
			mainFrame.setVisible(false);
			// The ListEditor is created once, on first hide, and reused after that.
			if (hiddenFrame == null) {
				hiddenFrame = new ListEditor();
			}
			hiddenFrame.setVisible(true);
			// Hiding the main window also sets mode 0 in PreferenceHolder.
			PreferenceHolder.getInstance().setMode(0);
		} else {
			mainFrame.setVisible(true);
			if (hiddenFrame != null) hiddenFrame.setVisible(false);
		}
	}

	public static void showAbout() {
		SearchDialog dialog = new SearchDialog(mainFrame);
		dialog.setVisible(true);
	}

	/**
	 * Created on first call and reused afterwards.
	 */
	public static TransDialog getHelper() {
		if (helper == null) helper = new TransDialog();
		return helper;
	}

	public final void confirmQuit() {
		boolean validQuit = true;
		if (!ProjectState.getInstance().isUntouched(false)) {
			String warningStr;
			int ans = JOptionPane.NO_OPTION;
			if (ProjectState.getInstance().getProjectFile() != null) {
				warningStr = ButtonStrings.saveBeforeQuitQuestion+
						StringUtils2.wrapEveryFiftyChars(ProjectState.getInstance().getProjectFile().getAbsolutePath(),50,true);
				ans = JOptionPane.showConfirmDialog(mainFrame, warningStr, ButtonStrings.quitTitle, JOptionPane.YES_NO_CANCEL_OPTION);
			} else {
				warningStr = ButtonStrings.saveUntitledBeforeQuitQuestion;
				ans = JOptionPane.showConfirmDialog(mainFrame, warningStr, ButtonStrings.quitTitle, JOptionPane.YES_NO_CANCEL_OPTION);
			}
			// Closing the dialog (-1) cancels the quit, just as Cancel does.
			if (ans == JOptionPane.CANCEL_OPTION || ans == -1) return;
			// After Yes, exit is left to the save thread's follow-up. No exits without saving.
			if (ans == JOptionPane.YES_OPTION) {
				validQuit = false;
				TextFilter thread = new TextFilter(this);
				new SaveProjectThread(true, thread).start();
			}
		}
		if (validQuit) DaltaNix.exitApplication();
	}

	static void exitApplication() {
		// Playback is paused before System.exit ends the JVM.
		Player.getInstance().pause();
		System.exit(0);
	}
}
