/*
 * Runs one blend frame on the event thread: moves BlendThread's shared progress and writes an
 * eased ratio between startValue and 32 to the settings store.
 */
package app.animation;

import app.easing.Easing;
import app.settings2.SettingsStore;

final class BlendStep implements Runnable {
	BlendStep(BlendThread blendThread) {
		
	}

	/**
	 * 渐变步进处理
	 */
	@Override
	public final void run() {
		// 淡入比例扩大、淡出比例缩小
		if (BlendThread.fadingIn) {
			BlendThread.progress += 0.112F;

			if (BlendThread.progress >= 1.0F) {
				BlendThread.progress = 1.0F;
			}
		} else {
			BlendThread.progress = BlendThread.progress - 0.08F;

			if (BlendThread.progress <= 0.0F) {
				BlendThread.progress = 0.0F;
			}
		}

		SettingsStore.getInstance().setRatio(BlendThread.startValue + (32.0F - BlendThread.startValue)
				* Easing.DEFAULT.apply(BlendThread.progress));

		// Setting startValue back to -1 tells BlendThread to stop posting steps once a fade-out
		// has fully finished.
		if (BlendThread.progress == 0.0F) {
			BlendThread.startValue = -1.0F;
		}
	}
}
