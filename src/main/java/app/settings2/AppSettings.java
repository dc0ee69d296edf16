/*
 * Holds the application's user options in one shared instance, lets UI parts watch them through
 * java.util.Observable, and writes them to a user Preferences node. Most setters change a field
 * and, only when the value differs, mark the object changed and notify observers; a few just
 * assign. save() writes each field under its own key, sets the clean-exit flag and flushes, while
 * checkSafeExit() reads that flag and clears it. Calling checkSafeExit at startup and save at
 * shutdown therefore tells whether the previous run ended through save. Static helpers also build
 * the online service address and a lasting random user-interface id.
 */
package app.settings2;

import app.log.LogBuffer;
import app.player.PlayerBackend;
import app.res.ResourceLoader;

import java.io.InputStream;
import java.util.Locale;
import java.util.Properties;
import java.util.Observable;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

import lang.ButtonStrings;

public final class AppSettings extends Observable {

	/**
	 * Created during class initialization, and its constructor fills the static preferences field,
	 * so any static method call, which first initializes the class, finds preferences already set.
	 */
	private static final AppSettings INSTANCE = new AppSettings();

	private String language = "auto";
	private boolean trackDoubleClick = true;
	private int blockLength = 2000;
	private boolean selectNewBlock = false;
	private boolean bindOnlineBreak = true;
	private boolean dragNoCross = true;
	private boolean scrollAfterDrag = false;
	private boolean blockAfterDrag = false;
	private boolean playheadToNewBlockEnd = true;
	private boolean blockColorText = false;
	private boolean previewNoTag = true;
	private boolean largeFont = false;

	private String playerType = PlayerBackend.VLC.toString();
	private boolean playheadByPlayer = false;
	private boolean playheadAutoReset = true;
	private boolean scrollRealtime = false;
	private boolean scrollAuto = true;
	private boolean spaceMerge = true;
	private boolean splitAtPlayhead = true;
	private boolean adjustWithText = true;
	private boolean simpleSplit = true;
	private boolean noSnap = false;
	private boolean fadeOff = false;
	
	private boolean autoSave = true;
	private int autoSaveInterval = 5;

	private boolean autoGain = true;
	private int waveformLevel = 1;
	private boolean oneChannel = false;
	private int windowLayout = 1;
	private boolean heavyweightMenu = true;
	private boolean nativeFileDialog = false;
	private boolean guide = true;
	private boolean overwriteVideo = true;
	
	private boolean rawXmlPath = false;

	/**
	 * Has no initializer, so the value assigned by the INSTANCE constructor is kept; an
	 * initializer here would run after INSTANCE is created and overwrite it.
	 */
	public static Preferences preferences;

	private AppSettings() {
		preferences = Preferences.userRoot().node("com/guoqiutech/daltanix/appdata");
	}

	public static AppSettings getInstance() {
		return INSTANCE;
	}

	/**
	 * Of the calls here, only flush can throw BackingStoreException, so false means the values
	 * were put but may not have reached the backing store. A null language or player type makes
	 * put throw NullPointerException, which is not caught here.
	 */
	public final boolean save() {
		try {
			preferences.put("ui.main.lan", this.language);
			preferences.putBoolean("save.autosave.enable", this.autoSave);
			preferences.putInt("save.autosave.timeint", this.autoSaveInterval);
			preferences.put("playback.player.type", this.playerType);
			preferences.putBoolean("playback.playhead.byplayer", this.playheadByPlayer);
			preferences.putBoolean("playback.playhead.autoreset", this.playheadAutoReset);
			preferences.putBoolean("playback.playhead.tonewblockend", this.playheadToNewBlockEnd);
			preferences.putBoolean("playback.block.afterdrag", this.blockAfterDrag);
			preferences.putInt("ui.block.length", this.blockLength);
			preferences.putBoolean("ui.block.selectnew", this.selectNewBlock);
			preferences.putBoolean("ui.block.text.spacemerge", this.spaceMerge);
			preferences.putBoolean("ui.block.bind.onlinebreak", this.bindOnlineBreak);
			preferences.putBoolean("ui.block.time.adjwithtext", this.adjustWithText);
			preferences.putBoolean("ui.block.time.dragnocross", this.dragNoCross);
			preferences.putBoolean("ui.block.time.splitatplayhead", this.splitAtPlayhead);
			preferences.putBoolean("ui.block.time.simplesplit", this.simpleSplit);
			preferences.putBoolean("ui.block.colortext", this.blockColorText);
			preferences.putBoolean("ui.timeline.scroll.afterdrag", this.scrollAfterDrag);
			preferences.putBoolean("ui.timeline.scroll.auto", this.scrollAuto);
			preferences.putBoolean("ui.timeline.scroll.realtime", this.scrollRealtime);
			preferences.putBoolean("ui.timeline.track.doubleclick", this.trackDoubleClick);
			preferences.putInt("ui.main.window.layout", this.windowLayout);
			preferences.putBoolean("ui.main.window.heavyweightmenu", this.heavyweightMenu);
			preferences.putBoolean("ui.main.window.previewnotag", this.previewNoTag);
			preferences.putBoolean("ui.main.window.nosnap", this.noSnap);
			preferences.putBoolean("ui.main.filedialog.native2", this.nativeFileDialog);
			preferences.putBoolean("ui.main.misc.guide", this.guide);
			preferences.putBoolean("ui.followpop.largefont", this.largeFont);
			preferences.putBoolean("media.waveform.autogain", this.autoGain);
			preferences.putInt("media.waveform.level", this.waveformLevel);
			preferences.putBoolean("media.audio.onechannel", this.oneChannel);

			preferences.putBoolean("effect.fade.off", this.fadeOff);
			preferences.putBoolean("io.video.overwrite", this.overwriteVideo);
			preferences.putBoolean("io.xml.rawpath", this.rawXmlPath);
			
			// The flag is written last, just before flushing, so it is true only when the whole
			// save got as far as flush; checkSafeExit sets it back to false at startup.
			preferences.putBoolean("client.safe.exit", true);
			preferences.flush();
		} catch (BackingStoreException e) {
			return false;
		}
		return true;
	}

	/**
	 * Returns the flag left by the last run, which is true when the key is absent as on a first
	 * run, then stores false and flushes, so a run that ends without save() is reported as unsafe
	 * next time. Writing a test key and flushing also probes whether the store is writable, and
	 * the outcome is logged. It must run before save() in a session, because save() sets the flag
	 * back to true.
	 */
	public static boolean checkSafeExit() {
		boolean result = preferences.getBoolean("client.safe.exit", true);
		try {
			preferences.put("test.preference.access", "Pro 4.1");
			preferences.putBoolean("client.safe.exit", false);
			preferences.flush();
			LogBuffer.append2(ButtonStrings.PREFS_ACCESS_OK);
		} catch (BackingStoreException e) {
			LogBuffer.append2(ButtonStrings.PREFS_ACCESS_FAILED);
		}
		return result;
	}

	public final String getLanguage() {
		return this.language;
	}
	
	/**
	 * Maps the stored language code to a Locale and prints it with the caller tag refer. "zh"
	 * gives Locale.CHINESE, "zh_TW" and "zh_HK" become hyphenated language tags, and "en" gives
	 * Locale.ROOT. Any other value, including the default "auto", gives the JVM default locale.
	 */
	public final Locale getLocale(String refer) {
		System.out.println("[UI] Language="+this.language + " @"+refer);
		if ("zh".equals(this.language)) {
			return Locale.CHINESE;
		} else if ("zh_TW".equals(this.language)) {
			return Locale.forLanguageTag("zh-TW");
		} else if ("zh_HK".equals(this.language)) {
			return Locale.forLanguageTag("zh-HK");
		} else if ("bo".equals(this.language)) {
			return Locale.forLanguageTag("bo");
		} else if ("en".equals(this.language)) {
			return Locale.ROOT;
		} else {
			return Locale.getDefault();
		}
	}


	/**
	 * Unlike most setters this one does not notify observers; the new value is seen only where
	 * getLanguage or getLocale is read later, and it is persisted by save.
	 */
	public final void setLanguage(String language) {
		this.language = language;
		
	}

	public final boolean getAutoSave() {
		return this.autoSave;
	}

	/**
	 * Pattern for the notifying setters: setChanged must come before notifyObservers, because
	 * Observable only notifies when the changed mark is set and clears it afterwards. Skipping
	 * equal values avoids redundant notifications.
	 */
	public final void setAutoSave(boolean value) {
		if (value != this.autoSave) {
			this.autoSave = value;
			this.setChanged();
			this.notifyObservers();
		}
	}

	public final int getAutoSaveInterval() {
		return autoSaveInterval;
	}

	public final void setAutoSaveInterval(int i) {
		if (i != this.autoSaveInterval) {
			this.autoSaveInterval = i;
			this.setChanged();
			this.notifyObservers();
		}
	}

	public final boolean getTrackDoubleClick() {
		return trackDoubleClick;
	}

	public final void setTrackDoubleClick(boolean value) {
		if (this.trackDoubleClick != value) {
			this.trackDoubleClick = value;
			this.setChanged();
			this.notifyObservers();
		}
	}

	public final boolean getScrollRealtime() {
		return scrollRealtime;
	}

	public final void setScrollRealtime(boolean value) {
		if (this.scrollRealtime != value) {
			this.scrollRealtime = value;
			this.setChanged();
			this.notifyObservers();
		}
	}

	public final boolean getScrollAuto() {
		return scrollAuto;
	}

	public final void setScrollAuto(boolean scrollAuto) {
		if (this.scrollAuto != scrollAuto) {
			this.scrollAuto = scrollAuto;
			this.setChanged();
			this.notifyObservers();
		}
	}
	
	

	public final int getBlockLength() {
		return blockLength;
	}

	/**
	 * Notifies observers on every call, even when the value is unchanged.
	 */
	public final void setBlockLength(int value) {
		this.blockLength = value;
		this.setChanged();
		this.notifyObservers();
	}

	public final boolean getBindOnlineBreak() {
		return bindOnlineBreak;
	}

	public final void setBindOnlineBreak(boolean enabled) {
		if (enabled != this.bindOnlineBreak) {
			this.bindOnlineBreak = enabled;
			this.setChanged();
			this.notifyObservers();
		}
	}

	public final boolean getPlayheadToNewBlockEnd() {
		return playheadToNewBlockEnd;
	}

	public final void setPlayheadToNewBlockEnd(boolean value) {
		if (value != playheadToNewBlockEnd) {
			this.playheadToNewBlockEnd = value;
			this.setChanged();
			this.notifyObservers();
		}
	}

	public final boolean getScrollAfterDrag() {
		return scrollAfterDrag;
	}

	public final void setScrollAfterDrag(boolean value) {
		if (value != scrollAfterDrag) {
			this.scrollAfterDrag = value;
			this.setChanged();
			this.notifyObservers();
		}
	}

	public final boolean getBlockAfterDrag() {
		return blockAfterDrag;
	}

	public final void setBlockAfterDrag(boolean value) {
		if (value != blockAfterDrag) {
			this.blockAfterDrag = value;
			this.setChanged();
			this.notifyObservers();
		}
	}

	public final boolean getSplitAtPlayhead() {
		return this.splitAtPlayhead;
	}

	public final void setSplitAtPlayhead(boolean value) {
		if (value != this.splitAtPlayhead) {
			this.splitAtPlayhead = value;
			this.setChanged();
			this.notifyObservers();
		}
	}

	public final boolean getSelectNewBlock() {
		return this.selectNewBlock;
	}

	public final void setSelectNewBlock(boolean value) {
		if (value != this.selectNewBlock) {
			this.selectNewBlock = value;
			this.setChanged();
			this.notifyObservers();
		}
	}

	public final boolean getDragNoCross() {
		return this.dragNoCross;
	}

	/**
	 * Assigns without notifying observers; setPlayerType, setWaveformLevel, setWindowLayout and
	 * setNativeFileDialog behave the same way, so observers see these changes only when they read
	 * the getters again.
	 */
	public final void setDragNoCross(boolean value) {
		this.dragNoCross = value;
	}

	public final boolean getBlockColorText() {
		return this.blockColorText;
	}

	public final void setBlockColorText(boolean value) {
		if (value != this.blockColorText) {
			this.blockColorText = value;
			this.setChanged();
			this.notifyObservers();
		}
	}

	public final boolean getPreviewNoTag() {
		return this.previewNoTag;
	}

	public final void setPreviewNoTag(boolean value) {
		if (value != this.previewNoTag) {
			this.previewNoTag = value;
			this.setChanged();
			this.notifyObservers();
		}
	}

	public final boolean getLargeFont() {
		return this.largeFont;
	}

	public final void setLargeFont(boolean value) {
		if (value != this.largeFont) {
			this.largeFont = value;
			this.setChanged();
			this.notifyObservers();
		}
	}

	public final String getPlayerType() {
		return this.playerType;
	}

	public final void setPlayerType(String s) {
		this.playerType = s;
	}

	public final boolean getPlayheadByPlayer() {
		return this.playheadByPlayer;
	}

	/**
	 * Also prints the new value to standard output before notifying.
	 */
	public final void setPlayheadByPlayer(boolean flag) {
		if(flag != this.playheadByPlayer){
			this.playheadByPlayer = flag;
			System.out.println(ButtonStrings.PLAYHEAD_BY_PLAYER_CHANGED + flag);
			this.setChanged();
			this.notifyObservers();
		}
	}

	public final boolean getPlayheadAutoReset() {
		return this.playheadAutoReset;
	}

	public final void setPlayheadAutoReset(boolean value) {
		if (value != this.playheadAutoReset) {
			this.playheadAutoReset = value;
			this.setChanged();
			this.notifyObservers();
		}
	}

	public final boolean getSpaceMerge() {
		return this.spaceMerge;
	}

	public final void setSpaceMerge(boolean value) {
		if (value != this.spaceMerge) {
			this.spaceMerge = value;
			this.setChanged();
			this.notifyObservers();
		}
	}

	public final boolean getAdjustWithText() {
		return this.adjustWithText;
	}

	public final void setAdjustWithText(boolean value) {
		if (value != this.adjustWithText) {
			this.adjustWithText = value;
			this.setChanged();
			this.notifyObservers();
		}
	}

	public final boolean getSimpleSplit() {
		return this.simpleSplit;
	}

	public final void setSimpleSplit(boolean value) {
		if (value != this.simpleSplit) {
			this.simpleSplit = value;
			this.setChanged();
			this.notifyObservers();
		}
	}

	public final boolean getNoSnap() {
		return this.noSnap;
	}

	public final void setNoSnap(boolean value) {
		if (value != this.noSnap) {
			this.noSnap = value;
			this.setChanged();
			this.notifyObservers();
		}
	}

	public final boolean getFadeOff() {
		return fadeOff;
	}

	public final void setFadeOff(boolean value) {
		if (value != this.fadeOff) {
			this.fadeOff = value;
			this.setChanged();
			this.notifyObservers();
		}
	}

	public final boolean getAutoGain() {
		return autoGain;
	}

	public final void setAutoGain(boolean value) {
		if (value != this.autoGain) {
			this.autoGain = value;
			this.setChanged();
			this.notifyObservers();
		}
	}

	public final int getWaveformLevel() {
		return waveformLevel;
	}

	public final void setWaveformLevel(int i) {
		waveformLevel = i;
	}

	public final boolean getOneChannel() {
		return oneChannel;
	}

	public final void setOneChannel(boolean flag) {
		if (flag != oneChannel) {
			oneChannel = flag;
			this.setChanged();
			this.notifyObservers();
		}
	}

	public final int getWindowLayout() {
		return windowLayout;
	}

	public final void setWindowLayout(int i) {
		windowLayout = i;
	}

	public final boolean getHeavyweightMenu() {
		return heavyweightMenu;
	}

	public final void setHeavyweightMenu(boolean value) {
		if (value != this.heavyweightMenu) {
			this.heavyweightMenu = value;
			this.setChanged();
			this.notifyObservers();
		}
	}

	public final boolean getNativeFileDialog() {
		return nativeFileDialog;
	}

	public final void setNativeFileDialog(boolean value) {
		this.nativeFileDialog = value;
	}

	public final boolean getGuide() {
		return guide;
	}

	public final void setGuide(boolean value) {
		if (value != this.guide) {
			this.guide = value;
			this.setChanged();
			this.notifyObservers();
		}
	}

	public final boolean getOverwriteVideo() {
		return overwriteVideo;
	}

	public final void setOverwriteVideo(boolean value) {
		if (value != this.overwriteVideo) {
			this.overwriteVideo = value;
			this.setChanged();
			this.notifyObservers();
		}
	}

	public final boolean getRawXmlPath() {
		return rawXmlPath;
	}

	public final void setRawXmlPath(boolean value) {
		if (value != this.rawXmlPath) {
			this.rawXmlPath = value;
			this.setChanged();
			this.notifyObservers();
		}
	}
	
	/**
	 * Base address of the online services (captions, translation, contacts, announcements): the
	 * preference "service.url", else "service.url" of service.properties (the stand-in server of
	 * stubs/ on this machine); the debug tool's "na.dm" overrides it for the running session.
	 */
	public static String getServiceUrl() {
		// Lookup order is the debug tool's "na.dm" path, then the stored preference, then the
		// bundled properties file, and the first non-null value wins.
		String url = ResourceLoader.getPath("na.dm");
		if (url == null) {
			url = preferences.get("service.url", null);
		}
		if (url == null) {
			Properties p = new Properties();
			// A missing resource makes getResourceAsStream return null and load throw. That lands
			// in the catch and leaves p empty, so url becomes "" below.
			try (InputStream in = AppSettings.class.getResourceAsStream("service.properties")) {
				p.load(in);
			} catch (Exception e) {
				System.err.println("[Settings] service.properties missing");
			}
			url = p.getProperty("service.url", "");
		}
		if (!url.isEmpty() && !url.contains("://")) {
			url = "http://" + url; // a bare domain, as the debug tool takes it
		}
		return url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
	}

	/**
	 * Returns a lasting id stored under lt.info.ui. A stored 0 means no id exists yet, so a new
	 * one is drawn and saved.
	 */
	public static int getUiId(){
		int id = preferences.getInt("lt.info.ui", 0);
		if(id == 0){
			try {
				// Math.random() times 10000000 truncates to 0..9999999, so ids range from 685931
				// to 10685930 and are never 0, which keeps 0 free as the unset mark.
				id = (int) (Math.random() * 10000000) + 685931;
				preferences.putInt("lt.info.ui", id);
				preferences.flush();
			} catch (BackingStoreException e) {
				// A failed flush makes this call return 0.
				id = 0;
			}
		}
		return id;
	}
	
}
