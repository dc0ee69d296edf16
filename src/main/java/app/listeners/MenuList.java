/*
 * Builds the main window's menu bar as a list of JMenus. menu() creates each menu and appends it
 * to this list, so the order of the calls sets the order in the bar. item() adds a labelled entry
 * with one listener. Most entries get an action object built with the frame, and the rest are
 * lambdas that call static or singleton methods. The whole list is filled in the constructor.
 */
package app.listeners;

import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

import app.player.Player;
import app.timecode.importer.LrcImporter;
import app.ui.MainFrame;
import lang.ButtonStrings;
import lang.CommandStrings;
import lang.MenuStrings;
import lang.Messages;
import lang.Strings2;
import org.daltanix.main.DaltaNix;
import org.daltanix.main.ProjectState;
import org.daltanix.main.SaveProjectThread;
import util.SubtitleExporter;

/**
 * The menus of the main window, in the order they stand in the menu bar. Their items are
 * the actions of this package; a few items call DaltaNix directly.
 */
public final class MenuList extends ArrayList<JMenu> {

	public MenuList(MainFrame frame) {
		JMenu file = menu(MenuStrings.file);
		item(file, ButtonStrings.newProject, e -> DaltaNix.getInstance().confirmSaveAndExit());
		item(file, ButtonStrings.openProjectTitle, new ClearFileAction(frame));
		// The untouched flag is read from ProjectState when the item is clicked, not when the menu
		// is built.
		item(file, ButtonStrings.openMediaTitle, e -> DaltaNix.openMediaFile(null, ProjectState.getInstance().isUntouched(false), true));
		item(file, ButtonStrings.historyTitle, new ShowPanelAction(frame));
		file.addSeparator();
		// Each click starts a fresh save thread, so saving runs off the event dispatch thread.
		item(file, ButtonStrings.saveProjectTitle, e -> new SaveProjectThread(true, null).start());
		item(file, MenuStrings.saveProjectAs, e -> DaltaNix.saveProjectAs());
		file.addSeparator();
		item(file, Strings2.importTextTooltip, new DaltaNixResetAction(frame));
		item(file, MenuStrings.importAss, new ClearRecentFilesAction(frame));
		item(file, MenuStrings.importSrt, e -> SubtitleExporter.importSrtFile(null));
		item(file, MenuStrings.importLrc, e -> LrcImporter.importFile(null));
		file.addSeparator();
		item(file, Strings2.firstTooltip, e -> DaltaNix.getInstance().confirmQuit());

		JMenu edit = menu(MenuStrings.edit);
		item(edit, CommandStrings.listEditLabel, new ShowListAction(frame));
		item(edit, MenuStrings.markRtl, new ExportAction(frame));
		item(edit, MenuStrings.specialCharacters, new OpenSpecialCharacterDialogAction(frame));
		item(edit, MenuStrings.translationHelper, new ShowWindowAction(frame));

		JMenu timeline = menu(MenuStrings.timeline);
		item(timeline, Messages.refreshLabel, new RefreshAction(frame));
		item(timeline, MenuStrings.splitByMarkers, new ClearCountAction(frame));
		item(timeline, MenuStrings.detectSpeech, new OpenSettingsAction(frame));

		JMenu media = menu(MenuStrings.media);
		item(media, MenuStrings.mediaInfo, new OpenFfmpegDialogAction(frame));
		item(media, MenuStrings.timecodeImport, new OpenHelpDialogAction(frame));
		// The speed submenu is added to Media directly rather than through menu(), so it does not
		// become a top-level menu in the bar.
		JMenu speed = new JMenu(MenuStrings.playbackSpeed);
		media.add(speed);
		// Each lambda captures its own per-iteration rate, so every item sets its own speed. The
		// labels are the floats' string forms, e.g. "0.5x", "1.0x" and "2.0x".
		for (float rate : new float[] {0.5f, 0.75f, 1.0f, 1.25f, 1.5f, 2.0f})
			item(speed, rate + "x", e -> Player.getInstance().setPlayRate(rate));

		JMenu export = menu(MenuStrings.export);
		item(export, Strings2.exportDialogTitle, new ResetAction(frame));
		export.addSeparator();
		item(export, MenuStrings.videoH264, new ConfigureFfmpegAction(frame));
		item(export, MenuStrings.videoH264Hw, new VideoFfmpegHwAction(frame));
		item(export, MenuStrings.videoX265, new VideoX265Action(frame));
		item(export, MenuStrings.videoProres, new VideoProresFfmpegAction(frame));
		item(export, MenuStrings.videoDnxhd, new VideoDnxhdAction(frame));
		item(export, MenuStrings.videoDnxhr, new VideoDnxhrAction(frame));
		item(export, MenuStrings.videoExtended, new VideoExtendFfmpegAction(frame));
		item(export, MenuStrings.movExport, new StartRenderAction(frame));
		// These three items choose their export by a type string passed to exportByType instead of
		// having an action class of their own.
		item(export, MenuStrings.videoAv1, e -> DaltaNix.exportByType("video-av1-ffmpeg"));
		item(export, MenuStrings.videoMkvMux, e -> DaltaNix.exportByType("video-mux-ffmpeg"));
		item(export, MenuStrings.audioExport, e -> DaltaNix.exportByType("audio"));
		export.addSeparator();
		// The two snapshot items differ only in the "ONE" or "ALL" argument passed to
		// runMenuAction.
		item(export, MenuStrings.snapshot, e -> DaltaNix.getInstance().runMenuAction("ONE", true));
		item(export, MenuStrings.batchSnapshots, e -> DaltaNix.getInstance().runMenuAction("ALL", true));

		JMenu tools = menu(MenuStrings.tools);
		item(tools, Strings2.fontPickerTitle, new OpenDnxDialogAction(frame));
		item(tools, MenuStrings.runTask, new RunTaskAction(frame));
		item(tools, MenuStrings.startWorker, new StartThreadAction(frame));
		item(tools, MenuStrings.startProcess, new StartWorkerAction(frame));
		tools.addSeparator();
		item(tools, MenuStrings.openTempFolder, new OpenTempFolderAction(frame));
		item(tools, MenuStrings.clearCache, new ResetCacheAction(frame));
		item(tools, MenuStrings.freeMemory, new StartDelayedTaskAction(frame));

		JMenu settings = menu(MenuStrings.settings);
		item(settings, MenuStrings.preferences, new OpenSettingsDialogAction(frame));

		JMenu help = menu(MenuStrings.help);
		item(help, MenuStrings.guide, new OpenGuideAction(frame));
		item(help, MenuStrings.homepage, new OpenHomepageAction(frame));
		item(help, MenuStrings.optimize, new OpenOptimizeAction(frame));
		item(help, MenuStrings.feedback, new OpenFeedbackAction(frame));
		item(help, MenuStrings.announcements, new StartWorkerAction2(frame));
		help.addSeparator();
		item(help, Messages.aboutTitle, new OpenAboutDialogAction(frame));
	}

	/**
	 * Appending here is what puts the menu in the bar, so a menu built with new JMenu instead
	 * stays out of it.
	 */
	private JMenu menu(String title) {
		JMenu menu = new JMenu(title);
		add(menu);
		return menu;
	}

	/**
	 * Static because it touches only the menu it is given, which lets the speed submenu be filled
	 * the same way.
	 */
	private static void item(JMenu menu, String label, ActionListener action) {
		JMenuItem item = new JMenuItem(label);
		item.addActionListener(action);
		menu.add(item);
	}
}
