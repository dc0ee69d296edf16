package app.dsp;

/**
 * Window coefficients for the FFT of the waveform and spectrogram ("Hanning"; any other name gives a rectangular window).
 */
public final class WindowFunction {
	private String windowType = "Rectangular";

	public final void setWindowType(String type) {
		this.windowType = type;
	}

	public final float[] generate(int length) {
		float[] coeffs = new float[length];
		for (int i = 0; i < length; i++) {
			if ("Hanning".equals(windowType)) {
				coeffs[i] = (float) (0.5 - 0.5 * Math.cos(2 * Math.PI * i / (length - 1)));
			} else {
				coeffs[i] = 1f;
			}
		}
		return coeffs;
	}
}
