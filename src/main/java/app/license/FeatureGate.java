package app.license;

import app.subtitle.AppUtils;
import app.timecode.BlockTimeline;
import app.ui.NoticeDialog;
import app.ui.TimelineBlock;

import java.io.File;
import java.io.IOException;
import java.util.Collections;

import lang.Messages;
import util.SubtitleExporter;

/**
 * The product's licence check. This copy carries no licence and none is made for it: every check
 * answers "not licensed" and the licence values are those of an unlicensed copy (none).
 * The argument of the checks says whether the refusal is also shown to the user.
 * It also carries the Spruce STL subtitle export (imported as formats.FeatureGate by the subtitle export).
 */
public final class FeatureGate {

	/**
	 * Static helpers only; no instances.
	 */
	private FeatureGate() {
	}

	/** Reads the licence state at start: no licence is installed. */
	public static void init() {
		System.out.println("[License] no licence installed");
	}

	/**
	 * Always false. With notify it also logs the refusal and shows the licence notice, so a caller
	 * passing true shows the dialog on every call.
	 */
	private static boolean check(boolean notify) {
		if (notify) {
			System.out.println("[License] not licensed");
			NoticeDialog.showCentered(Messages.LICENCE_REQUIRED);
		}
		return false;
	}

	/**
	 * This and all the checks below go through check() and give the same answer.
	 */
	public static boolean isAvailable(boolean notify) {
		return check(notify);
	}

	public static boolean isActivated(boolean notify) {
		return check(notify);
	}

	public static boolean isLicensed(boolean notify) {
		return check(notify);
	}

	public static boolean isEnabled(boolean notify) {
		return check(notify);
	}

	public static boolean isInstalled(boolean notify) {
		return check(notify);
	}

	public static boolean isAllowed(boolean notify) {
		return check(notify);
	}

	public static boolean checkLicense(boolean notify) {
		return check(notify);
	}

	public static boolean verify(boolean notify) {
		return check(notify);
	}

	/** Licence key, user id, identity and serial: an unlicensed copy has none. */
	public static String getKey() {
		return null;
	}

	public static String getLicenseKey() {
		return null;
	}

	public static String getIdentity() {
		return null;
	}

	public static String getSerial() {
		return null;
	}

	public static String getUid() {
		return null;
	}

	/**
	 * Filled by prepareSpruce(). It is null until then, and exportSpruce() writes nothing.
	 */
	private static StringBuilder spruceBuffer;

	/** Builds the Spruce STL text: "hh:mm:ss:ff , hh:mm:ss:ff , line1|line2" at 25 frames a second. */
	public static void prepareSpruce() {
		spruceBuffer = new StringBuilder("$FontName = Arial\r\n$FontSize = 42\r\n\r\n");
		Collections.sort(BlockTimeline.getInstance().getBlocks());
		for (Object item : BlockTimeline.getInstance().getBlocks()) {
			TimelineBlock block = (TimelineBlock) item;
			if (block.isHidden() || !BlockTimeline.getInstance().layerVisible[block.getLayer()])
				continue;
			// \N, \n and real newlines all become '|', the line separator of this format.
			String text = block.getText(false, "").replaceAll("\\{\\\\.+?\\}", "").replaceAll("\\\\[Nn]|\n", "|").replace("\\h", " ");
			spruceBuffer.append(spruceTime(block.startTime)).append(" , ").append(spruceTime(block.endTime)).append(" , ").append(text).append("\r\n");
		}
	}

	private static String spruceTime(long ms) {
		// 3725480 ms gives "01:02:05:12": the frame is 480 * 25 / 1000 = 12, so frames run 0..24.
		// Hours are not wrapped and only widen past 99.
		return String.format("%02d:%02d:%02d:%02d", ms / 3600000, ms / 60000 % 60, ms / 1000 % 60, ms % 1000 * 25 / 1000);
	}

	/**
	 * Returns the written file's path, or null when there are no subtitles, prepareSpruce() has
	 * not run, or the write fails.
	 */
	public static String exportSpruce() {
		if (!SubtitleExporter.hasSubtitles() || spruceBuffer == null)
			return null;
		try {
			File stlFile = new File(SubtitleExporter.getExportDirectory(), SubtitleExporter.getExportBaseName() + ".stl");
			AppUtils.writeTextFile(stlFile, spruceBuffer.toString(), "UTF-8");
			return stlFile.getAbsolutePath();
		} catch (IOException x) {
			return null;
		}
	}
}
