/*
 * A lazily started daemon thread posts a BlendStep every 18 ms while a blend is active;
 * setFadingIn picks the direction, and BlendStep updates the shared static fields on the event
 * thread.
 */
package app.animation;

import app.settings2.SettingsStore;

import javax.swing.SwingUtilities;

public final class BlendThread extends Thread {
	// 单例
	private static BlendThread instance = null;

	// 渐显程序
	static boolean fadingIn = false;

	// 规定混合值起点
	static float startValue = -1.0F;

	// 当前过程比例
	static float progress = 0.0F;

	// 构造函数：设置为守护线程
	private BlendThread() {
		super();
		this.setDaemon(true);
	}

	// 设置混入与混出模式
	public static void setFadingIn(boolean fadein) {
		if (BlendThread.instance == null) {
			BlendThread.instance = new BlendThread();
			BlendThread.instance.start();
		}
		BlendThread.fadingIn = fadein;
		
		if (fadein) {
			// Only an idle blend (start -1) captures the current ratio, so reversing a fade-out
			// midway keeps its original starting point.
			if (BlendThread.startValue == -1.0F) {
				startValue = SettingsStore.getInstance().getRatio();
			}
		} else {
			// The loop stays idle at progress 1.0, so nudging it just below 1 restarts stepping
			// for the fade-out.
			if (progress == 1.0F) {
				progress = 0.999F;
			}
		}
	}

	@Override
	public final void run() {
		// 步进器
		BlendStep stepper = new BlendStep(this);

		while (true) {
			// 混合起始点不能为-1，或者完成时不能提交动画
			if (!(BlendThread.startValue == -1.0F || BlendThread.progress == 1.0F)) {
				// 运行blend动画步进
				SwingUtilities.invokeLater(stepper);
			}
			
			try {
				sleep(18L);
			} catch (InterruptedException ignored) {
			}
		}
	}
}
