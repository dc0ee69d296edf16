/*
 * Percent-encodes a string for use as a media location, always in UTF-8. Letters, digits, "-",
 * "_", ".", "*" and "/" pass through, and a space becomes "%20" rather than "+". Each run of other
 * characters is converted to UTF-8 bytes and written as upper-case %XX pairs, while keeping
 * slashes preserves a path's structure.
 */
package player.media;

import java.io.CharArrayWriter;
import java.nio.charset.Charset;
import java.security.AccessController;
import java.util.BitSet;

import sun.security.action.GetPropertyAction;

public final class UrlEncoder {

	/**
	 * Indexes 97-122, 65-90 and 48-57 are the ASCII lower-case letters, upper-case letters and
	 * digits. Chars above 255 are never set, so they are always encoded.
	 */
	private static BitSet safeChars = new BitSet(256);
	static {
		for (int i = 97; i <= 122; i++) {
			safeChars.set(i);
		}
		for (int i = 65; i <= 90; i++) {
			safeChars.set(i);
		}
		for (int i = 48; i <= 57; i++) {
			safeChars.set(i);
		}
		safeChars.set(" ".charAt(0));
		safeChars.set("-".charAt(0));
		safeChars.set("_".charAt(0));
		safeChars.set(".".charAt(0));
		safeChars.set("*".charAt(0));
		safeChars.set("/".charAt(0));

		AccessController.doPrivileged(new GetPropertyAction("file.encoding"));
	}

	/**
	 * Returns the input object itself when nothing needed encoding; a null input throws
	 * NullPointerException.
	 */
	public static String encode(String encode) {
		boolean needToChange = false;
		StringBuffer out = new StringBuffer(encode.length());
		Charset charset = null;
		charset = Charset.forName("UTF-8");

		CharArrayWriter charArrayWriter = new CharArrayWriter();

		for (int i = 0; i < encode.length();) {
			int c = (int) encode.charAt(i);
			if (safeChars.get(c)) {
				// Space is in the set only so that it ends an unsafe run; it is written as "%20",
				// e.g. "a b/c" gives "a%20b/c".
				if (c == ' ') {
					out.append("%20");
					i++;
					needToChange = true;
					continue;
				}
				out.append((char) c);
				i++;
			} else {
				// convert to external encoding before hex conversion
				do {
					// Consecutive unsafe chars are gathered and converted to bytes together.
					charArrayWriter.write(c);
					// a high surrogate followed by a low surrogate is written as one pair
					if (c >= 0xD800 && c <= 0xDBFF && (i + 1) < encode.length()) {
						int d = (int) encode.charAt(i + 1);
						if (d >= 0xDC00 && d <= 0xDFFF) {
							charArrayWriter.write(d);
							i++;
						}
					}
					i++;
				} while (i < encode.length() && !safeChars.get((c = (int) encode.charAt(i))));

				charArrayWriter.flush();
				String str = new String(charArrayWriter.toCharArray());
				// e.g. "é" gives the bytes C3 A9 and so "%C3%A9".
				byte[] ba = str.getBytes(charset);
				for (int j = 0; j < ba.length; j++) {
					out.append('%');
					char ch = Character.forDigit((ba[j] >> 4) & 0xF, 16);
					// hex letters are written in upper case
					if (Character.isLetter(ch)) {
						// forDigit returns 'a' to 'f', and 32 is the ASCII gap from those to 'A'
						// to 'F'.
						ch -= 32;
					}
					out.append(ch);
					ch = Character.forDigit(ba[j] & 0xF, 16);
					if (Character.isLetter(ch)) {
						ch -= 32;
					}
					out.append(ch);
				}
				// The writer is reused for the next run, so it is cleared here.
				charArrayWriter.reset();
				needToChange = true;
			}
		}

		return (needToChange ? out.toString() : encode);
	}

}
