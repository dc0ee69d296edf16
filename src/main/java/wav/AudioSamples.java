package wav;

/**
 * Decoded mono audio of the source media: signed 8-bit samples and their sample rate,
 * used by the waveform, the spectrogram and the voice-activity detection.
 */
public final class AudioSamples {
	private final byte[] samples;
	private final int sampleRate;

	public AudioSamples(byte[] samples, int sampleRate) {
		this.samples = samples;
		this.sampleRate = sampleRate;
	}

	public final byte[] getSamples() {
		return samples;
	}

	public final int getSampleRate() {
		return sampleRate;
	}
}
