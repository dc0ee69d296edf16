/*
 * Background startup sequence run on launch: writes a version marker and an empty subtitle temp
 * file, starts font preparation and platform font scanning, registers the Bouncy Castle provider
 * and initialises feature gating. It then blocks until the player is ready and hooks the viewport
 * observer. Next it opens the first existing .atpj project named in launchArgs and installs the
 * settings-saving shutdown hook. Finally it offers to clear backups after an unsafe exit and
 * starts autosave and the time model.
 */
package org.daltanix.main;

import app.ass.AssConverter;
import app.log.LogBuffer;
import app.player.Player;
import app.settings2.AppSettings;
import app.subtitle.AppUtils;
import app.subtitle.OperatingSystem;
import app.timecode.BlockTimeline;
import app.transcode.FontPreparer;
import app.model.TimeModel;
import font.SystemFontLoader;
import font.WindowsFontScanner;
import app.license.FeatureGate;
import lang.ButtonStrings;

import java.io.File;
import java.io.IOException;
import java.security.Security;

import javax.swing.JOptionPane;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

public final class StartupThread extends Thread {
	/**
	 * Set from outside before the thread starts; null or empty means no project is opened.
	 */
	public static String[] launchArgs;

	public StartupThread() {

	}

	public final void run() {
		setName("prepare-thread");
		try {
			AppUtils.writeTextFile(AppUtils.getTempFile(null, "version"), "Pro 4.1", "UTF-8");
			System.out.println(ButtonStrings.versionCheckOk);
		} catch (IOException e) {
			System.err.println(ButtonStrings.versionCheckFailed);
		}

		AssConverter.writeEmptyTempFile();

		new FontPreparer().start();
		
		if (OperatingSystem.isMac()) {
			new SystemFontLoader().start();
		} else if (OperatingSystem.isWindows()) {
			new WindowsFontScanner().start();
		}

		Security.addProvider(new BouncyCastleProvider());
		FeatureGate.init();

		// Polls every 100 ms and swallows interrupts, so every later step waits on a ready player.
		while (!Player.getInstance().isReady()) {
			try {
				Thread.sleep(100L);
			} catch (InterruptedException e) {
			}
		}

		// 监听时间轴视口变化
		BlockTimeline.getInstance().getViewport().addObserver(new ProgressObserver(this));

		if (launchArgs != null && launchArgs.length > 0) {
			String argsText = "";
			for (int i = 0; i < launchArgs.length; i++) {
				argsText += (launchArgs[i] + " ");
			}
			LogBuffer.append2(ButtonStrings.startArgsLabel + argsText);
			String[] args = launchArgs;
			int argCount = launchArgs.length;

			// Only the first argument that ends in .atpj and exists is opened; non-existing paths
			// are skipped, and the loop breaks after a successful open.
			for (int index = 0; index < argCount; ++index) {
				String arcPath = args[index];
				if (arcPath.endsWith(".atpj")) {
					File arcFile = new File(arcPath);
					if (arcFile.exists()) {
						// 打开工程文件
						LogBuffer.append2(ButtonStrings.openProjectLabel + arcPath);
						DaltaNix.getInstance().openProjectFile(arcFile);
						break;
					}
				}
			}
		}

		Runtime.getRuntime().addShutdownHook(new ShutdownThread(this));

		AppSettings.getInstance();
		boolean isSafeExit = AppSettings.checkSafeExit();
		if (!isSafeExit) {
			System.out.println("[CORE] Last exit is unsafe");
			int result = JOptionPane.showConfirmDialog(DaltaNix.mainFrame,
					ButtonStrings.unsafeExitMessage, ButtonStrings.unsafeExitTitle,
					JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);

			// Answering yes discards autosave backups; any other choice keeps them.
			if (result == JOptionPane.YES_OPTION) {
				AutoSaveThread.clearBackups();
			}

		}

		// 自动保存当前工程
		new AutoSaveThread().start();

		// 输出系统信息
		AppUtils.printSystemInfo();

		new TimeModel(15000).start();
	}

}
