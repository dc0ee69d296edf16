/*
 * Waits, then fades a window out while sliding it down one pixel per frame, and disposes it
 * whether or not the fade ran.
 */
package app.animation;

import com.sun.jna.platform.WindowUtils;

import java.awt.Window;

public final class FadeOutWindowThread extends Thread {
	private Window window;
	private int delay = 500;

	// 构造函数
	public FadeOutWindowThread(Window window) {
		this.window = window;
	}

	// 使用较长的等待时间
	public FadeOutWindowThread(Window window, int delay) {
		this.window = window;
		this.delay = 1000;
	}

	@Override
	public final void run() {
		try {
			sleep(this.delay);

			if (WindowUtils.isWindowAlphaSupported()) {
				float alpha = 1.0F;

				// Alpha drops 0.07 every 20 ms and the loop exits once it is below zero: 15 frames
				// from 1.0 down to about 0.02, roughly 300 ms.
				do {
					WindowUtils.setWindowAlpha(this.window, alpha);
					this.window.setLocation(this.window.getX(), this.window.getY() + 1);
					alpha = (float) (alpha - 0.07);
					sleep(20L);
				} while (!(alpha < 0.0F));
			}
		} catch (Exception e) {
			System.out.println("[UI] window disappear animation failed");
		}

		this.window.dispose();
	}
}
