/*
 * Decodes the wav bytes as signed 16-bit samples while tracking the largest magnitude, then scales
 * each sample down to a signed byte and stores the result with the file's sample rate in
 * AudioHolder.instance. Any exception is printed and gives false, and the holder keeps its old
 * value because it is assigned only after every step has succeeded.
 */
package app.audio;

import app.settings2.AppSettings;
import app.transcode.AudioHolder;
import wav.AudioSamples;

import java.io.File;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

/**
 * Reads a 16-bit mono PCM wav (as written by ffmpeg) into {@link AudioHolder#instance} as 8-bit samples.
 * With auto gain on, the loudest sample is raised to full scale.
 */
public final class AudioLoader {

	private AudioLoader() {
	}

	public static boolean loadAudio(File wavFile) {
		try (AudioInputStream in = AudioSystem.getAudioInputStream(wavFile)) {
			AudioFormat format = in.getFormat();
			byte[] pcm = in.readAllBytes();
			boolean bigEndian = format.isBigEndian();
			// Two bytes per sample; an odd trailing byte is dropped.
			int count = pcm.length / 2;
			short[] values = new short[count];
			// Starting at 1 keeps the gain division from dividing by zero on silent or empty
			// audio.
			int peak = 1;
			for (int i = 0; i < count; i++) {
				// Only the low byte is masked to 0..255; the high byte stays signed so the sign
				// carries into the result, e.g. little-endian 0x00,0x80 gives -32768.
				int lo = pcm[2 * i + (bigEndian ? 1 : 0)] & 0xff;
				int hi = pcm[2 * i + (bigEndian ? 0 : 1)];
				values[i] = (short) ((hi << 8) | lo);
				peak = Math.max(peak, Math.abs(values[i]));
			}
			// Example: a peak of 8192 gives a gain of about 4.0, raising that sample to 32767.
			float gain = AppSettings.getInstance().getAutoGain() ? 32767f / peak : 1f;
			byte[] samples = new byte[count];
			for (int i = 0; i < count; i++) {
				// Dividing by 256 keeps the top 8 bits: 32767 gives 127.99, which rounds to 128
				// and is clamped to 127.
				samples[i] = (byte) Math.max(-128, Math.min(127, Math.round(values[i] * gain / 256f)));
			}
			AudioHolder.instance = new AudioSamples(samples, (int) format.getSampleRate());
			System.out.println("[Audio] loaded " + count + " samples @" + (int) format.getSampleRate() + "Hz");
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
}
