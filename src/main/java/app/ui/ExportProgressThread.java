/*
 * Debug thread that steps one progress dialog through its display states on fixed pauses. A titled
 * placeholder and an extra dialog with a do-nothing listener appear first. The second dialog then
 * shows a stepped counter, a reset, an indeterminate phase and a failed state before it is closed.
 */
package app.ui;

/**
 * 调试用的进度弹窗演示线程
 */
final class ExportProgressThread extends Thread {

	ExportProgressThread(DebugToolDialog window) {
		// 没有额外状态需要初始化
	}

	/**
	 * 依次演示进度弹窗的各种状态，最后关闭弹窗
	 */
	@Override
	public final void run() {
		// 先弹一个占位窗口
		ProgressDialog blank = new ProgressDialog("---");
		blank.setVisible(true);

		// 创建第一个进度弹窗并附加空鼠标监听
		String id = ProgressDialogs.createProgressDialogAlt("无进度", false, null);
		ProgressDialogs.addCancelListenerWithTitle(id, new NullMouseListener(this), "重新获取结果");

		// 创建第二个进度弹窗
		String id2 = ProgressDialogs.createProgressDialog("正在连接服务器", false, null);

		// An interrupt only shortens the pause; the sequence carries on.
		try { sleep(500); }
		catch (InterruptedException e) { }

		// 更新标题并逐步推进进度
		ProgressDialogs.setDialogTitle(id2, "正在转码音频");
		ProgressDialogs.setProgressMaximum(id2, -1);
		// Counts 0 to 99 in steps of 3, which makes 34 updates at 250 ms apiece, about 8.5
		// seconds.
		for(int i = 0; i < 100; i += 3) {
			try { sleep(250); }
			catch (InterruptedException e) { }
			ProgressDialogs.setProgressValue(id2, i);
		}

		// 更新标题并重置进度
		ProgressDialogs.setDialogTitle(id2, "正在上传数据");
		ProgressDialogs.setProgressMaximum(id2, 0);
		ProgressDialogs.setProgressValue(id2, -1);

		try { sleep(5200); }
		catch (InterruptedException e) { }

		// 更新标题并开启无限进度
		ProgressDialogs.setDialogTitle(id2, "正在打轴");
		ProgressDialogs.setProgressMaximum(id2, 0);
		ProgressDialogs.setIndeterminate(id2, true);

		try { sleep(5000); }
		catch (InterruptedException e) { }

		// 错误状态
		ProgressDialogs.setDialogTitle(id2, "任务失败");
		ProgressDialogs.setIndeterminate(id2, false);
		ProgressDialogs.setIndeterminateOn(id2, true);
		ProgressDialogs.setProgressMaximum(id2, 1);

		try { sleep(5000); }
		catch (InterruptedException e) { }

		// 销毁进度弹窗
		ProgressDialogs.closeDialog(id2);
	}
}
