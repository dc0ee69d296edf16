/*
 * Provides two unrelated helpers: a factory for a JavaFX panel used as a video surface, and a
 * counter of sign changes in 16-bit audio samples. createFxPanel creates the panel on the calling
 * thread, copies the player container's background to it, and queues VideoSurfaceTask to build its
 * scene later.
 */
package player.media;

import app.player.Player;

import com.sun.javafx.runtime.VersionInfo;

import java.awt.Component;

import javafx.application.Platform;
import javafx.embed.swing.JFXPanel;

public class ZeroCrossingCounter {
	
	private short[] samples;
	private double scale;
	
	/**
	 * Returns null when anything fails, including a missing JavaFX runtime, so callers must check
	 * for null. Creating the JFXPanel starts the JavaFX toolkit, which Platform.runLater needs.
	 */
	public static Component createFxPanel(){
		JFXPanel fxpanel;
		try {
			System.out.println("JavaFX=" + VersionInfo.getVersion());
			
			fxpanel = new JFXPanel();
			
			fxpanel.setBackground(Player.getInstance().getContainer().getBackground());

			// the scene is built later on the JavaFX application thread
			Platform.runLater(new VideoSurfaceTask(fxpanel));

			return fxpanel;
			
		} catch (Throwable t) {
			t.printStackTrace();
			return null;
		}

	}
	
	public ZeroCrossingCounter(short[] audioSamples) {
		setSamples(audioSamples, 1.0);
	}
	
	public void setSamples(short[] audioSamples, double scale) {
		samples = audioSamples;
		this.scale = scale;
	}

	/**
	 * Counts adjacent pairs whose signs differ, treating 0 as non-negative, and divides the count
	 * by scale. For {3, -2, 0, 5, -1}, the pairs 3/-2, -2/0 and 5/-1 count, so with scale 1.0 the
	 * result is 3.0. An array of 0 or 1 samples gives 0.
	 */
	public double zeroCrossingRate() {
		int total = samples.length;
		int count = 0;
		for (int index = 0; index < total-1; index++) {
			if (samples[index] >= 0 && samples[index+1] < 0 || samples[index] < 0 && samples[index+1] >= 0) count++;
		}
		// Because scale is a double, a scale of 0 gives Infinity, or NaN when count is also 0.
		return count/scale;
	}
	
}
