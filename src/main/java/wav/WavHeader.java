/*
 * Mutable sample rate and data byte count read by WavHeaderEncoder; a fresh one means 16000 Hz and
 * no sample bytes.
 */
package wav;

/**
 * Fields of a 16-bit mono PCM wav header.
 */
public final class WavHeader {
	private int sampleRate = 16000;
	private long dataSize = 0;

	public final int getSampleRate() {
		return sampleRate;
	}

	public final void setSampleRate(int sampleRate) {
		this.sampleRate = sampleRate;
	}

	public final long getDataSize() {
		return dataSize;
	}

	public final void setDataSize(long dataSize) {
		this.dataSize = dataSize;
	}
}
