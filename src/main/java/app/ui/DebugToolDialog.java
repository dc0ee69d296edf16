/*
 * Builds an always-on-top, fixed-size dialog of test buttons, each wired to its own listener
 * object that is handed this dialog. The content pane uses absolute positioning, so every direct
 * child carries explicit bounds, while the two titled side panels use flow layouts that stack
 * their children by preferred size. Three widgets are held in package-visible fields, which other
 * classes in the package can read through the dialog reference passed to them; every other widget
 * is a local. Two static helpers let listeners start a new background thread bound to a given
 * dialog.
 */
package app.ui;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JSlider;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;
import javax.swing.border.TitledBorder;

import app.subtitle.AppUtils;
import org.daltanix.main.DaltaNix;

public final class DebugToolDialog extends JDialog {

	JButton addTestBlockButton;
	/**
	 * Set up below with a range of 0 to 120 (the JSlider minimum stays at its default of 0) and a
	 * starting value of 100.
	 */
	JSlider volumeSlider;
	JLabel wsidLabel;

	public DebugToolDialog() {
		// Same object as this; the named local is what every listener constructor below receives.
		final DebugToolDialog dialog = DebugToolDialog.this;

		// Registered on the content pane rather than the dialog, so clicks that land on a button
		// go to that button and never reach this listener.
		getContentPane().addMouseListener(new TripleClickResizeListener(dialog));

		this.setTitle("开发内部测试工具，普通用户请勿操作！");
		this.setResizable(false);
		this.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		this.setAlwaysOnTop(true);
		// The fixed columns below fit this width: audio panel at x 6 to 177, button columns at 189
		// to 365 and 377 to 526, data panel at 538 to 688, leaving a 6-pixel right margin matching
		// the left one.
		this.setBounds(100, 100, 694, 465);
		this.setBackground(ThemeColors.surfaceDark);
		// With no layout manager, a child added without setBounds keeps a zero size and never
		// shows, so every direct child below sets its bounds.
		this.getContentPane().setLayout(null);

		JButton karaOkButton;
		(karaOkButton = new JButton()).setText("KaraOK");
		karaOkButton.addActionListener(new OpenOptionsListener(dialog));
		karaOkButton.setBounds(377, 47, 149, 29);
		this.getContentPane().add(karaOkButton);

		JButton youtubeSubtitleButton;
		(youtubeSubtitleButton = new JButton()).setText("获取YouTube字幕");
		youtubeSubtitleButton.addActionListener(new OpenCaptionsListener(dialog));
		youtubeSubtitleButton.setBounds(189, 211, 176, 29);
		this.getContentPane().add(youtubeSubtitleButton);

		JButton assistantButton;
		(assistantButton = new JButton("80GB助手")).addActionListener(new OpenWindowAction(dialog));
		assistantButton.setBounds(377, 129, 149, 29);
		this.getContentPane().add(assistantButton);

		JButton startTestThreadButton;
		(startTestThreadButton = new JButton("启动测试线程")).addActionListener(new StartLaunchAction(dialog));
		startTestThreadButton.setBounds(189, 367, 337, 29);
		this.getContentPane().add(startTestThreadButton);

		JButton responseSpeedButton;
		(responseSpeedButton = new JButton("反应速度测试")).addActionListener(new OpenFrameAction(dialog));
		responseSpeedButton.setBounds(189, 129, 176, 29);
		this.getContentPane().add(responseSpeedButton);

		JButton newStatsButton;
		(newStatsButton = new JButton("新统计")).addActionListener(new OpenPanelAction(dialog));
		newStatsButton.setBounds(189, 47, 176, 29);
		this.getContentPane().add(newStatsButton);

		JPanel audioPanel;
		(audioPanel = new JPanel()).setBorder(new TitledBorder(null, "Audio", TitledBorder.LEADING, TitledBorder.TOP, null, null));
		// Height 431 runs from y 6 to 437, the same vertical span given to the data output panel
		// on the right.
		audioPanel.setBounds(6, 6, 171, 431);
		this.getContentPane().add(audioPanel);

		// Created before the open button but added to the panel after it; the order of add calls,
		// not of creation, decides its place in the flow.
		JButton closeAudioPreviewButton;
		(closeAudioPreviewButton = new JButton("关闭音频预览")).setPreferredSize(new Dimension(130, 29));
		closeAudioPreviewButton.addActionListener(new SetFlagOffAction(dialog));

		JButton openAudioPreviewButton;
		(openAudioPreviewButton = new JButton("开启音频预览")).setPreferredSize(new Dimension(130, 29));
		openAudioPreviewButton.addActionListener(new SetFlagOnAction(dialog));
		// Two 130-pixel children plus 5-pixel gaps would need 275 pixels in a 171-pixel panel, so
		// the flow layout puts every child on its own row, and the 1-pixel vertical gap keeps the
		// stack tight.
		audioPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 1));

		this.volumeSlider = new JSlider();
		this.volumeSlider.setMaximum(120);
		this.volumeSlider.setValue(100);
		this.volumeSlider.setPreferredSize(new Dimension(130, 30));
		this.volumeSlider.addChangeListener(new SliderChangeListener2(dialog));
		audioPanel.add(this.volumeSlider);
		audioPanel.add(openAudioPreviewButton);
		audioPanel.add(closeAudioPreviewButton);

		JButton mainAudioOggButton;
		(mainAudioOggButton = new JButton("主音频输出ogg")).setPreferredSize(new Dimension(130, 29));
		mainAudioOggButton.addActionListener(new AsrRequestListener(dialog));

		JButton audioOutputDeviceButton;
		(audioOutputDeviceButton = new JButton("音频输出设备")).addActionListener(new CancelActionListener(dialog));
		audioOutputDeviceButton.setPreferredSize(new Dimension(130, 29));
		audioPanel.add(audioOutputDeviceButton);
		audioPanel.add(mainAudioOggButton);

		JButton recordTestButton;
		(recordTestButton = new JButton("录音测试")).setPreferredSize(new Dimension(130, 29));
		recordTestButton.addActionListener(new OpenSettingsListener2(dialog));
		audioPanel.add(recordTestButton);

		JButton mergeTtsButton;
		(mergeTtsButton = new JButton("合并TTS结果")).setPreferredSize(new Dimension(130, 29));
		mergeTtsButton.addActionListener(new LaunchProcessListener(dialog));
		audioPanel.add(mergeTtsButton);

		JSeparator separator;
		(separator = new JSeparator()).setPreferredSize(new Dimension(120, 12));
		audioPanel.add(separator);

		JButton mfccButton;
		(mfccButton = new JButton("提取MFCC特征")).setToolTipText("组1标记语音，组5标记非语音");
		mfccButton.setPreferredSize(new Dimension(130, 29));
		mfccButton.addActionListener(new StartJobListener(dialog));
		audioPanel.add(mfccButton);

		JButton button;
		(button = new JButton(" 开关波纹操作 ")).addActionListener(new RippleToggleListener(dialog));
		button.setBounds(189, 170, 176, 29);
		this.getContentPane().add(button);

		// Kept in a field, unlike most buttons here, so package code holding the dialog can reach
		// it.
		this.addTestBlockButton = new JButton("添加测试块");
		this.addTestBlockButton.addActionListener(new OpenSubtitleTaskListener(dialog));
		this.addTestBlockButton.setBounds(189, 408, 337, 29);
		this.getContentPane().add(this.addTestBlockButton);

		JButton clearMpvFilterButton;
		(clearMpvFilterButton = new JButton("清除MPV滤镜")).addActionListener(new ExitPlayerListener(dialog));
		clearMpvFilterButton.setBounds(377, 170, 149, 29);
		this.getContentPane().add(clearMpvFilterButton);

		// This panel never gets setLayout, so it keeps JPanel's default FlowLayout with 5-pixel
		// gaps; its 120-pixel buttons in a 150-pixel width stack one per row.
		JPanel dataOutputPanel;
		(dataOutputPanel = new JPanel()).setBorder(new TitledBorder(null, "\u6570\u636E\u8F93\u51FA", TitledBorder.LEADING, TitledBorder.TOP, null, null));
		dataOutputPanel.setBounds(538, 6, 150, 431);
		this.getContentPane().add(dataOutputPanel);

		JButton exportSpectrumButton;
		(exportSpectrumButton = new JButton("导出频谱图")).setPreferredSize(new Dimension(120, 30));
		exportSpectrumButton.addActionListener(new SpectrogramListener(dialog));
		dataOutputPanel.add(exportSpectrumButton);

		JButton exportMovButton;
		(exportMovButton = new JButton("导出MOV")).setPreferredSize(new Dimension(120, 30));
		exportMovButton.addActionListener(new StartTaskListener(dialog));
		dataOutputPanel.add(exportMovButton);

		JButton pipeButton;
		(pipeButton = new JButton("pipe")).setPreferredSize(new Dimension(120, 30));
		pipeButton.addActionListener(new ShowPanelListener(dialog));
		dataOutputPanel.add(pipeButton);

		JButton ffmpegTestButton;
		(ffmpegTestButton = new JButton("ffmpeg测试")).setPreferredSize(new Dimension(120, 30));
		ffmpegTestButton.addActionListener(new PlaygroundFfmpegListener(dialog));
		dataOutputPanel.add(ffmpegTestButton);

		JButton videoConcatButton;
		(videoConcatButton = new JButton("视频拼接")).addActionListener(new VideoConcatListener(dialog));
		videoConcatButton.setPreferredSize(new Dimension(120, 30));
		dataOutputPanel.add(videoConcatButton);

		JButton exportAv1Button;
		(exportAv1Button = new JButton("输出AV1")).setPreferredSize(new Dimension(120, 30));
		exportAv1Button.addActionListener(new Av1EncodeListener(dialog));
		dataOutputPanel.add(exportAv1Button);

		JButton hwEncodeButton;
		(hwEncodeButton = new JButton("HW压制")).addActionListener(new HwEncodeListener(dialog));
		hwEncodeButton.setPreferredSize(new Dimension(120, 30));
		dataOutputPanel.add(hwEncodeButton);

		JButton playerSnapshotButton;
		(playerSnapshotButton = new JButton("播放器截图")).addActionListener(new SnapshotListener(dialog));
		playerSnapshotButton.setPreferredSize(new Dimension(120, 30));
		dataOutputPanel.add(playerSnapshotButton);

		JButton subtitleAnimButton;
		(subtitleAnimButton = new JButton("字幕块出现动画")).addActionListener(new BlockAnimationListener(dialog));
		subtitleAnimButton.setBounds(377, 88, 149, 29);
		this.getContentPane().add(subtitleAnimButton);

		JButton progressBarTestButton;
		(progressBarTestButton = new JButton("测试进度框")).addActionListener(new ProgressTestListener(dialog));
		progressBarTestButton.setBounds(189, 88, 176, 29);
		this.getContentPane().add(progressBarTestButton);

		JButton showTestEngineButton;
		(showTestEngineButton = new JButton("显示测试引擎")).addActionListener(new SetFlagListener(dialog));
		showTestEngineButton.setBounds(377, 211, 149, 29);
		this.getContentPane().add(showTestEngineButton);

		JButton lanCollabButton;
		(lanCollabButton = new JButton("局域网协作")).addActionListener(new LanCollabListener(dialog));
		lanCollabButton.setBounds(189, 252, 176, 29);
		this.getContentPane().add(lanCollabButton);

		JButton sysInfoButton;
		(sysInfoButton = new JButton("Get Sysinfo")).addActionListener(new SystemInfoListener(dialog));
		sysInfoButton.setBounds(377, 252, 149, 29);
		this.getContentPane().add(sysInfoButton);

		JButton importVadButton;
		(importVadButton = new JButton("导入VAD时间点")).addActionListener(new OpenSettingsListener(dialog));
		importVadButton.setBounds(189, 293, 176, 29);
		this.getContentPane().add(importVadButton);

		JButton setHashIdButton;
		(setHashIdButton = new JButton("Set HashID")).addActionListener(new HashIdInputListener(dialog));
		setHashIdButton.setBounds(377, 293, 149, 29);
		this.getContentPane().add(setHashIdButton);

		JButton setApiDmButton;
		(setApiDmButton = new JButton("set api dm")).addActionListener(new DomainInputListener(dialog));
		setApiDmButton.setBounds(6, 483, 171, 29);
		this.getContentPane().add(setApiDmButton);

		JButton ramUsageButton;
		(ramUsageButton = new JButton("ram usage")).addActionListener(new RefreshListener(dialog));
		ramUsageButton.setBounds(189, 483, 117, 29);
		this.getContentPane().add(ramUsageButton);

		// Starts with the literal text wsid; holding it in a field lets package code change the
		// label after construction.
		this.wsidLabel = new JLabel("wsid");
		this.wsidLabel.setFont(new Font("Lucida Grande", Font.PLAIN, 10));
		this.wsidLabel.setHorizontalAlignment(SwingConstants.CENTER);
		this.wsidLabel.setBounds(189, 19, 337, 16);
		this.getContentPane().add(this.wsidLabel);

		JLabel copyrightLabel;
		(copyrightLabel = new JLabel("版权及知识产权所有：示例软件工作室 000000000000000000")).setBounds(6, 524, 682, 16);
		this.getContentPane().add(copyrightLabel);

		// Added only after every child exists, so its handler runs against a fully built dialog.
		this.addWindowListener(new WindowOpenListener(dialog));
		AppUtils.positionRelativeTo(dialog, DaltaNix.mainFrame, 10);
	}

	// 供监听器调用，启动后台线程
	static void startWorkerThread(DebugToolDialog dialog) {
		new TimelineScrollThread(dialog).start();
	}

	/**
	 * Like startWorkerThread, each call builds and starts a new thread for the given dialog;
	 * nothing here stops or reuses an earlier thread, so repeated calls leave several running side
	 * by side.
	 */
	static void startTaskThread(DebugToolDialog dialog) {
		new DialogTaskThread(dialog).start();
	}
}
