package dialogs;

import app.dsp.WindowFunction;

import org.jtransforms.fft.FloatFFT_1D;

/**
 * Windowed real forward FFT of a fixed size, in place (JTransforms packed layout:
 * data[2k] is the real part and data[2k + 1] the imaginary part of bin k).
 */
public final class FFT {

	private final FloatFFT_1D fft;
	private final float[] window;

	public FFT(int size, WindowFunction windowFunction) {
		fft = new FloatFFT_1D(size);
		window = windowFunction == null ? null : windowFunction.generate(size);
	}

	public void transform(float[] data) {
		if (window != null) {
			for (int i = 0; i < data.length && i < window.length; i++)
				data[i] *= window[i];
		}
		fft.realForward(data);
	}

	public static float magnitude(float[] data, int bin) {
		float re = data[2 * bin];
		float im = data[2 * bin + 1];
		return (float) Math.sqrt(re * re + im * im);
	}
}
