package app.transcode;

import wav.AudioSamples;

/**
 * Holds the decoded audio of the current source media (null until it is decoded).
 */
public final class AudioHolder {
	public static volatile AudioSamples instance = null;

	private AudioHolder() {
	}
}
