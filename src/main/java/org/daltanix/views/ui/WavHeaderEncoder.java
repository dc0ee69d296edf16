/*
 * Builds the 44-byte little-endian header of an uncompressed 16-bit mono PCM WAV from a WavHeader.
 */
package org.daltanix.views.ui;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import wav.WavHeader;

/**
 * Writes the 44-byte RIFF header of a 16-bit mono PCM wav.
 */
public final class WavHeaderEncoder {

	private WavHeaderEncoder() {
	}

	public static byte[] encode(WavHeader header) {
		ByteBuffer b = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
		b.put(new byte[] { 'R', 'I', 'F', 'F' });
		// 36 header bytes follow this field besides the data, so 32000 data bytes give 32036.
		b.putInt((int) (36 + header.getDataSize()));
		b.put(new byte[] { 'W', 'A', 'V', 'E', 'f', 'm', 't', ' ' });
		b.putInt(16);
		b.putShort((short) 1);
		b.putShort((short) 1);
		b.putInt(header.getSampleRate());
		// Two bytes per sample for one 16-bit channel: 16000 Hz gives 32000 bytes a second.
		b.putInt(header.getSampleRate() * 2);
		b.putShort((short) 2);
		b.putShort((short) 16);
		b.put(new byte[] { 'd', 'a', 't', 'a' });
		b.putInt((int) header.getDataSize());
		return b.array();
	}
}
