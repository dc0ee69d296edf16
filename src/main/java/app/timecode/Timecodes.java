/*
 * Converts between millisecond times and text timecodes, with the layout chosen by an integer form
 * code and a frame rate. formatTime renders milliseconds in a chosen form. parseTime reads such
 * text back to milliseconds, and detectFormat picks a form code from the text's shape, so a caller
 * can run detectFormat first and pass its result to parseTime. toFrames and formatFrameRate turn
 * times into frame counts and rational-second strings. All methods are static and share no state,
 * and the rates 23.976, 29.97 and 59.94 get special scaling in several branches.
 */
package app.timecode;


import lang.MessageKeys;
import app.settings.DebugFlags;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class Timecodes
{
	/**
	 * Splits the absolute value of ms into fields with division and remainder, then formats them
	 * for the form; a negative input is remembered in sign and, in most forms, put back as a
	 * leading minus. Example with form 100: 3723004 ms gives 1 h (3723004/3600000), 2 min
	 * (123004/60000), 3 s and 4 ms, printed as 01:02:03,004. Forms not handled here, and 602 at
	 * rates other than 29.97 or 59.94, reach the final return of null.
	 */
	public static String formatTime(long ms, int form, float fps) 
	{
		int sign = 0;
		if (ms < 0L) 
		{
			sign = 1;
			ms = Math.abs(ms);
		}
		if (form == 100) 
		{
			int hours = (int)(ms / 3600000L);
			int minutes = (int)(ms % 3600000L / 60000L);
			int seconds = (int)(ms % 60000L / 1000L);
			int millisecs = (int)(ms % 1000L);
			if (sign != 0)
				return String.format("-%1$02d:%2$02d:%3$02d,%4$03d", new Object[] { Integer.valueOf(hours), Integer.valueOf(minutes), Integer.valueOf(seconds), Integer.valueOf(millisecs) });
			return String.format("%1$02d:%2$02d:%3$02d,%4$03d", new Object[] { Integer.valueOf(hours), Integer.valueOf(minutes), Integer.valueOf(seconds), Integer.valueOf(millisecs) });
		}if (form == 500) 
		{
			int hours = (int)(ms / 3600000L);
			int minutes = (int)(ms % 3600000L / 60000L);
			int seconds = (int)(ms % 60000L / 1000L);
			int millisecs = (int)(ms % 1000L);
			if (sign != 0)
				return String.format("-%1$02d:%2$02d:%3$02d.%4$03d", new Object[] { Integer.valueOf(hours), Integer.valueOf(minutes), Integer.valueOf(seconds), Integer.valueOf(millisecs) });
			return String.format("%1$02d:%2$02d:%3$02d.%4$03d", new Object[] { Integer.valueOf(hours), Integer.valueOf(minutes), Integer.valueOf(seconds), Integer.valueOf(millisecs) });
		}if (form == 200) 
		{
			int hours = (int)(ms / 3600000L);
			int minutes = (int)(ms % 3600000L / 60000L);
			int seconds = (int)(ms % 60000L / 1000L);
			int millisecs = (int)(ms % 1000L / 10L);
			if (sign != 0)
				return String.format("-%1d:%2$02d:%3$02d.%4$02d", new Object[] { Integer.valueOf(hours), Integer.valueOf(minutes), Integer.valueOf(seconds), Integer.valueOf(millisecs) });
			return String.format("%1d:%2$02d:%3$02d.%4$02d", new Object[] { Integer.valueOf(hours), Integer.valueOf(minutes), Integer.valueOf(seconds), Integer.valueOf(millisecs) });
		}if (form == 700) 
		{
			int minutes = (int)(ms % 3600000L / 60000L);
			int seconds = (int)(ms % 60000L / 1000L);
			int millisecs = (int)(ms % 1000L / 10L);
			if (sign != 0)
				return String.format("-%1$02d:%2$02d.%3$02d", new Object[] { Integer.valueOf(minutes), Integer.valueOf(seconds), Integer.valueOf(millisecs) });
			return String.format("%1$02d:%2$02d.%3$02d", new Object[] { Integer.valueOf(minutes), Integer.valueOf(seconds), Integer.valueOf(millisecs) });
		}

		if (form == 803) 
		{
			int milliseconds = (int)(ms % 1000L);
			int seconds = (int)(ms % 60000L / 1000L);
			int minutes = (int)(ms / 60000L);
			if (sign != 0)
				return String.format("-%1$02d:%2$02d.%3$03d", new Object[] { Integer.valueOf(minutes), Integer.valueOf(seconds), Integer.valueOf(milliseconds) });
			return String.format("%1$02d:%2$02d.%3$03d", new Object[] { Integer.valueOf(minutes), Integer.valueOf(seconds), Integer.valueOf(milliseconds) });
		}if (form == 802) 
		{
			// Whole seconds are unbounded here: 3723004 ms prints as 3723.004.
			int milliseconds = (int)(ms % 1000L);
			int seconds = (int)(ms / 1000L);
			if (sign != 0) 
				return String.format("-%1$02d.%2$03d", new Object[] { Integer.valueOf(seconds), Integer.valueOf(milliseconds) });
			return String.format("%1$02d.%2$03d", new Object[] { Integer.valueOf(seconds), Integer.valueOf(milliseconds) });
		}if (form == 400) 
		{
			// Minutes and seconds only; hours are discarded by the modulo.
			int minutes = (int)(ms % 3600000L / 60000L);
			int seconds = (int)(ms % 60000L / 1000L);
			if (sign != 0)
				return String.format("-%1$02d:%2$02d", new Object[] { Integer.valueOf(minutes), Integer.valueOf(seconds) });
			return String.format("%1$02d:%2$02d", new Object[] { Integer.valueOf(minutes), Integer.valueOf(seconds) });
		}if (form == 401) 
		{
			// Hours, minutes and seconds with an unpadded hour, e.g. 1:02:03; form 402 below pads
			// the hour to two digits.
			int hours = (int)(ms / 3600000L);
			int minutes = (int)(ms % 3600000L / 60000L);
			int seconds = (int)(ms % 60000L / 1000L);
			if (sign != 0)
				return String.format("-%1d:%2$02d:%3$02d", new Object[] { Integer.valueOf(hours), Integer.valueOf(minutes), Integer.valueOf(seconds) });
			return String.format("%1d:%2$02d:%3$02d", new Object[] { Integer.valueOf(hours), Integer.valueOf(minutes), Integer.valueOf(seconds) });
		}if (form == 402) 
		{
			int hours = (int)(ms / 3600000L);
			int minutes = (int)(ms % 3600000L / 60000L);
			int seconds = (int)(ms % 60000L / 1000L);
			if (sign != 0)
				return String.format("-%1$02d:%2$02d:%3$02d", new Object[] { Integer.valueOf(hours), Integer.valueOf(minutes), Integer.valueOf(seconds) });
			return String.format("%1$02d:%2$02d:%3$02d", new Object[] { Integer.valueOf(hours), Integer.valueOf(minutes), Integer.valueOf(seconds) });
		}if (form == 601) 
		{
			// The time wraps at 24 hours before conversion.
			ms %= 86400000L;
			// NTSC rates: scale the time down
			if ((Float.compare(fps, 23.976F) == 0) || 
					(Float.compare(fps, 29.97F) == 0) || 
					(Float.compare(fps, 59.94F) == 0)) {
				// For these three rates the time is scaled by 0.999001 and one frame length
				// (1000/fps ms) is added before the fields are split.
				ms = (long)(0.999001F * ms + 1000.0F / fps);
			}
			int hours = (int)(ms / 3600000L);
			int minutes = (int)(ms % 3600000L / 60000L);
			int seconds = (int)(ms % 60000L / 1000L);
			// The frame field is the fraction of the second times fps, floored: at 25 fps, 500 ms
			// gives 12.5, so 12.
			int frames = (int)Math.floor(fps * (ms % 1000L) / 1000.0F);
			if (sign != 0) {
				return String.format("-%1$02d:%2$02d:%3$02d:%4$02d", new Object[] { Integer.valueOf(hours), Integer.valueOf(minutes), Integer.valueOf(seconds), Integer.valueOf(frames) });
			}
			return String.format("%1$02d:%2$02d:%3$02d:%4$02d", new Object[] { Integer.valueOf(hours), Integer.valueOf(minutes), Integer.valueOf(seconds), Integer.valueOf(frames) });
		}if (form == 602) 
		{
			ms %= 86400000L;
			if ((Float.compare(fps, 29.97F) == 0) || 
					(Float.compare(fps, 59.94F) == 0))
			{
				// Counts elapsed minutes and tens of minutes to compute the added milliseconds,
				// using integer division by the rounded rate. Example at 29.97 fps, 600000 ms: 10
				// minutes and 1 ten, so 9*2002/30 = 600 ms is added to 0.999001*600000 (about
				// 599400.6), giving 600000 and printing 00;10;00;00.
				int total_minutes = (int)(ms / 60000L);
				int tenminutes = total_minutes / 10;
				// add two dropped frames per minute, except every tenth minute
				ms = (long)(0.999001F * ms + (total_minutes - tenminutes) * 2002 / Math.round(fps));
				int hours = (int)(ms / 3600000L);
				int minutes = (int)(ms % 3600000L / 60000L);
				int seconds = (int)(ms % 60000L / 1000L);
				int frames = (int)Math.floor(fps * (ms % 1000L) / 1000.0F);
				if (sign != 0) 
					return String.format("-%1$02d;%2$02d;%3$02d;%4$02d", new Object[] { Integer.valueOf(hours), Integer.valueOf(minutes), Integer.valueOf(seconds), Integer.valueOf(frames) });
				return String.format("%1$02d;%2$02d;%3$02d;%4$02d", new Object[] { Integer.valueOf(hours), Integer.valueOf(minutes), Integer.valueOf(seconds), Integer.valueOf(frames) });
			}
		}
		else {
			// Form 1 returns the raw millisecond count; a negative input returns only a minus
			// sign, as it does in forms 300 and 2000 below.
			if (form == 1) 
			{
				if (sign != 0)
					return "-";
				return String.valueOf(ms);
			}
			if (form == 300) 
			{
				if (fps < 0.0F) {
					if (sign != 0)
						return "-";
					return (long)(Math.floor(-ms * fps / 1000.0F) + -1.0D) + "";
				}
				if (sign != 0) {
					return "-";
				}
				// Frames are floor(ms*fps/1000): 1000 ms at 25 fps gives 25.
				return (long)Math.floor(ms * fps / 1000.0F) + "";
			}
			if (form == 2000) 
			{
				// The time is written as a rational number of seconds; by default num is 100 and
				// dem is fps*100, so 25 fps gives 100/2500.
				int num = 100;
				int dem = (int)(fps * 100.0F);
				if ((Float.compare(fps, 23.976F) == 0) || 
						(Float.compare(fps, 29.97F) == 0) || 
						(Float.compare(fps, 59.94F) == 0)) {
					// The three listed rates use 1001 over the rounded rate times 1000, e.g.
					// 1001/30000 for 29.97.
					num = 1001;
					dem = Math.round(fps) * 1000;
				}
				// A zero time returns one frame's duration, num/dem, rather than zero.
				if (ms == 0L) {
					return "" + num + "/" + dem + "s";
				}
				if (sign != 0) {
					return "-";
				}
				// Otherwise the numerator is seconds times dem, floored: 2000 ms at 25 fps gives
				// 5000/2500s.
				return (long)Math.floor(ms / 1000.0F * dem) + "/" + dem + "s";
			}
		}
		return null;
	}

	/**
	 * Builds the same num/dem fraction as form 2000 of formatTime and returns a frame count times
	 * num over dem. With start 0 and end 1000 at 25 fps, toFrames gives 25, so the result is
	 * 2500/2500s. An end of -1 uses the frames from zero to start, and start and end both zero
	 * yield a single frame's duration.
	 */
	public static String formatFrameRate(long start, long end, float fps) 
	{
		int num = 100;
		int dem = (int)(fps * 100.0F);
		if ((Float.compare(fps, 23.976F) == 0) || 
				(Float.compare(fps, 29.97F) == 0) || 
				(Float.compare(fps, 59.94F) == 0)) {
			num = 1001;
			dem = Math.round(fps) * 1000;
		}
		if ((start == 0L) && (end == 0L)) {
			return "" + num + "/" + dem + "s";
		}
		if (end == -1L) {
			return toFrames(start, 0, fps) * num + "/" + dem + "s";
		}
		return (toFrames(end, 0, fps) - toFrames(start, 0, fps)) * num + "/" + dem + "s";
	}

	/**
	 * Returns start plus floor(|ms|*fps/1000) with the sign of ms put back, so -1000 ms at 25 fps
	 * with start 0 gives -25. A negative fps is negated inside the product before flooring.
	 */
	public static long toFrames(long ms, int start, float fps) 
	{
		int sign = 0;
		if (ms < 0L) 
		{
			sign = 1;
			ms = Math.abs(ms);
		}
		if (fps < 0.0F) {
			return start + (long)Math.floor(-ms * fps / 1000.0F) * (sign != 0 ? -1 : 1);
		}
		return start + (long)Math.floor(ms * fps / 1000.0F) * (sign != 0 ? -1 : 1);
	}

	/**
	 * Right-pads a fraction string with zeros to three digits so it reads as milliseconds: "5"
	 * gives 500 and "45" gives 450; longer strings are parsed unchanged.
	 */
	private static int fractionToMillis(String frac) 
	{
		while (frac.length() < 3) 
		{
			frac = frac + "0";
		}
		return Integer.parseInt(frac);
	}

	/**
	 * Reads the text in the given form and returns milliseconds, or -1 when a
	 * NumberFormatException is caught or the form is not handled. A leading minus is stripped and
	 * put back by the branches that multiply by sign. Fixed layouts read digits at set column
	 * positions, so the text must have the shape that detectFormat checks for that form.
	 */
	public static long parseTime(String in, int form, float fps) 
	{
		long ret = -1L;
		try 
		{
			int sign = 1;
			if (in.startsWith("-")) 
			{
				sign = -1;
				in = in.substring(1);
			}
			// A zero rate becomes 30, so the frame-based forms below never divide by zero.
			if (fps == 0.0F) 
			{
				fps = 30.0F;
			}
			if ((form == 100) || (form == 500)) 
			{
				// Example: 01:02:03,004 gives 3600000 + 120000 + 3000 + 4 = 3723004.
				int hours = Integer.parseInt(in.substring(0, 2)) * 3600000;
				int minutes = Integer.parseInt(in.substring(3, 5)) * 60000;
				int secs = Integer.parseInt(in.substring(6, 8)) * 1000;
				int millisecs = Integer.parseInt(in.substring(9, 12));
				return sign * (hours + minutes + secs + millisecs);
			}if (form == 200) 
			{
				int hours = Integer.parseInt(in.substring(0, 1)) * 3600000;
				int minutes = Integer.parseInt(in.substring(2, 4)) * 60000;
				int secs = Integer.parseInt(in.substring(5, 7)) * 1000;
				int hundredsecs = Integer.parseInt(in.substring(8, 10)) * 10;
				return sign * (hours + minutes + secs + hundredsecs);
			}if (form == 700) 
			{
				int minutes = Integer.parseInt(in.substring(0, 2)) * 60000;
				int secs = Integer.parseInt(in.substring(3, 5)) * 1000;
				int hundredsecs = Integer.parseInt(in.substring(6, 8)) * 10;
				return sign * (minutes + secs + hundredsecs);
			}

			if (form == 803) 
			{
				// Field lengths are free here: minutes run up to the colon and seconds up to the
				// dot, and fractionToMillis pads the fraction.
				int minutes = Integer.parseInt(in.substring(0, in.indexOf(":"))) * 60000;
				int secs = Integer.parseInt(in.substring(in.indexOf(":") + 1, in.indexOf("."))) * 1000;
				int millisecs = fractionToMillis(in.substring(in.indexOf(".") + 1));
				return sign * (minutes + secs + millisecs);
			}if (form == 802) 
			{
				int secs = Integer.parseInt(in.substring(0, in.indexOf("."))) * 1000;
				int millisecs = fractionToMillis(in.substring(in.indexOf(".") + 1));
				return sign * (secs + millisecs);
			}if (form == 401) 
			{
				int hours = Integer.parseInt(in.substring(0, 1)) * 3600000;
				int minutes = Integer.parseInt(in.substring(2, 4)) * 60000;
				int secs = Integer.parseInt(in.substring(5, 7)) * 1000;
				return sign * (hours + minutes + secs);
			}if (form == 402) 
			{
				int hours = Integer.parseInt(in.substring(0, 2)) * 3600000;
				int minutes = Integer.parseInt(in.substring(3, 5)) * 60000;
				int secs = Integer.parseInt(in.substring(6, 8)) * 1000;
				return sign * (hours + minutes + secs);
			}if ((form == 601) || 
					(form == 602)) {
				int hours = Integer.parseInt(in.substring(0, 2)) * 3600000;
				int minutes = Integer.parseInt(in.substring(3, 5)) * 60000;
				int secs = Integer.parseInt(in.substring(6, 8)) * 1000;
				// The last field counts frames, converted at 1000/fps ms per frame: 00:00:01:15 at
				// 25 fps gives 1000 + 15*40 = 1600. Drop-frame text is read the same way as
				// non-drop text.
				int tens = (int)(Integer.parseInt(in.substring(9, 11)) * (1000.0F / fps));
				return sign * (hours + minutes + secs + tens);
			}if ((form == 400) || (form == 1001) || (form == 1002) || (form == 1003) || (form == 1004)) 
			{
				// Splits on every non-digit, so any separator works; the token count decides the
				// layout, and any other count returns -1.
				String[] toks = in.split("[^0-9]");
				switch (toks.length) 
				{
				case 2:
					return Integer.parseInt(toks[0]) * 60000 + Integer.parseInt(toks[1]) * 1000;
				case 3: 
					return Integer.parseInt(toks[0]) * 3600000 + Integer.parseInt(toks[1]) * 60000 + Integer.parseInt(toks[2]) * 1000;
				case 4: 
					// A fourth token is a fraction scaled by its length: 1, 2 or 3 digits mean
					// tenths, hundredths or milliseconds, so 1:02:03.45 gives 3723450; longer
					// fractions are ignored.
					if (toks[3].length() == 1)
						return Integer.parseInt(toks[0]) * 3600000 + Integer.parseInt(toks[1]) * 60000 + Integer.parseInt(toks[2]) * 1000 + Integer.parseInt(toks[3]) * 100;
					if (toks[3].length() == 2)
						return Integer.parseInt(toks[0]) * 3600000 + Integer.parseInt(toks[1]) * 60000 + Integer.parseInt(toks[2]) * 1000 + Integer.parseInt(toks[3]) * 10;
					if (toks[3].length() == 3)
						return Integer.parseInt(toks[0]) * 3600000 + Integer.parseInt(toks[1]) * 60000 + Integer.parseInt(toks[2]) * 1000 + Integer.parseInt(toks[3]);
					return Integer.parseInt(toks[0]) * 3600000 + Integer.parseInt(toks[1]) * 60000 + Integer.parseInt(toks[2]) * 1000;
				}
				return -1L;
			}
			if (form == 1) 
			{
				return Long.parseLong(in);
			}
			if (form == 300) 
			{
				// Form 300 text is a frame count, converted at 1000/fps ms per frame.
				return (long)(Integer.parseInt(in) * (1000.0F / fps));
			}
		}
		catch (NumberFormatException nfe) 
		{
			if (DebugFlags.isLogDetail()) 
			{
				System.out.println("decode-err:" + in);
			}
		}
		return ret;
	}

	/**
	 * Tests the text against regular expressions in a fixed order and returns the form code of the
	 * first full match, or 0 when none matches or the text is longer than 20 characters. Order
	 * matters because several patterns overlap: 12:34.56 also fits the looser p7, but the earlier
	 * p3 claims it first. A string of digits alone returns the caller's fallback tf.
	 */
	public static int detectFormat(String input, int tf) 
	{
		Pattern p1 = null;
		Pattern p2 = null;
		Pattern p3 = null;
		Pattern p4 = null;
		Pattern p5 = null;
		Pattern p6 = null;
		Pattern p7 = null;
		Pattern p8 = null;
		Pattern p9 = null;
		Pattern p10 = null;
		Pattern p11 = null;
		Pattern p12 = null;
		Pattern p13 = null;
		Pattern p14 = null;
		Pattern p15 = null;
		if (input.length() > 20) 
		{
			return 0;
		}

		p1 = Pattern.compile("\\d{2}[:]\\d{2}[:]\\d{2}[,]\\d{3}");
		Matcher m = p1.matcher(input);
		if (m.matches()) {
			if (DebugFlags.isLogDetail()) 
			{
				System.out.println(input + " is :TIMECODE_SRT");
			}
			return 100;
		}
		// Only a single-digit hour is accepted here; 01:02:03.45 falls through to the four-field
		// general pattern p14 and returns 1003.
		p2 = Pattern.compile("\\d[:]\\d{2}[:]\\d{2}[\\.]\\d{2}");
		m = p2.matcher(input);
		if (m.matches()) {
			if (DebugFlags.isLogDetail()) 
			{
				System.out.println(input + " is :TIMECODE_ASS");
			}
			return 200;
		}
		p3 = Pattern.compile("\\d{2}[:]\\d{2}[\\.]\\d{2}");
		m = p3.matcher(input);
		if (m.matches()) {
			if (DebugFlags.isLogDetail()) 
			{
				System.out.println(input + " is :TIMECODE_LRC");
			}
			return 700;
		}
		p4 = Pattern.compile("\\d{2}[:]\\d{2}[:]\\d{2}[\\.]\\d{3}");
		m = p4.matcher(input);
		if (m.matches()) {
			if (DebugFlags.isLogDetail()) 
			{
				System.out.println(input + " is :TIMECODE_WEBVTT");
			}
			return 500;
		}
		p5 = Pattern.compile("\\d{2}[:]\\d{2}[:]\\d{2}[:]\\d{2}");
		m = p5.matcher(input);
		if (m.matches()) {
			if (DebugFlags.isLogDetail()) 
			{
				System.out.println(input + " is :TIMECODE_SMPTE");
			}
			return 601;
		}
		p6 = Pattern.compile("\\d{2}[;]\\d{2}[;]\\d{2}[;]\\d{2}");
		m = p6.matcher(input);
		if (m.matches()) {
			if (DebugFlags.isLogDetail()) 
			{
				System.out.println(input + " is :TIMECODE_SMPTE Drop Frame");
			}
			return 602;
		}
		p7 = Pattern.compile("\\d+[:]\\d{1,2}[\\.]\\d{1,3}");
		m = p7.matcher(input);
		if (m.matches()) {
			if (DebugFlags.isLogDetail()) 
			{
				System.out.println(input + " is :TIMECODE_MS3");
			}
			return 803;
		}
		// Checked after p7, so only a plain number with a dot, such as 3723.004, reaches this.
		p8 = Pattern.compile("\\d+[\\.]\\d+");
		m = p8.matcher(input);
		if (m.matches()) {
			if (DebugFlags.isLogDetail()) 
			{
				System.out.println(input + " is :TIMECODE_MS2");
			}
			return 802;
		}

		// Plain digits could mean milliseconds or frames, so the caller's tf decides.
		p9 = Pattern.compile("\\d+");
		m = p9.matcher(input);
		if (m.matches()) {
			if (DebugFlags.isLogDetail()) 
			{
				System.out.println(input + " is :" + tf);
			}
			return tf;
		}

		p10 = Pattern.compile("\\d[:]\\d{2}[:]\\d{2}");
		m = p10.matcher(input);
		if (m.matches()) {
			if (DebugFlags.isLogDetail()) 
			{
				System.out.println(input + " is :TIMECODE_SECOND1 [H:MM:SS]");
			}
			return 401;
		}

		p11 = Pattern.compile("\\d{2}[:]\\d{2}[:]\\d{2}");
		m = p11.matcher(input);
		if (m.matches()) {
			if (DebugFlags.isLogDetail()) 
			{
				System.out.println(input + " is :TIMECODE_SECOND2 [HH:MM:SS]");
			}
			return 402;
		}

		// The general patterns accept a colon, semicolon, comma, apostrophe, dot or hyphen as the
		// separator.
		p12 = Pattern.compile("\\d+[:;,'\\.-]\\d+");
		m = p12.matcher(input);
		if (m.matches()) {
			if (DebugFlags.isLogDetail()) 
			{
				System.out.println(input + " is :TIMECODE_GENERAL1 [MM?SS]");
			}
			return 1001;
		}

		p13 = Pattern.compile("\\d+[:;,'\\.-]\\d+[:;,'\\.-]\\d+");
		m = p13.matcher(input);
		if (m.matches()) {
			if (DebugFlags.isLogDetail()) 
			{
				System.out.println(input + " is :TIMECODE_GENERAL2 [HH?MM?SS]");
			}
			return 1002;
		}

		// p14 and p15 differ only in a two- or three-digit last field; other lengths fall through
		// to 0.
		p14 = Pattern.compile("\\d+[:;,'\\.-]\\d+[:;,'\\.-]\\d+[:;,'\\.-]\\d{2}");
		m = p14.matcher(input);
		if (m.matches()) {
			if (DebugFlags.isLogDetail()) 
			{
				System.out.println(input + " is :TIMECODE_GENERAL3 [HH?MM?SS?mm]");
			}
			return 1003;
		}

		p15 = Pattern.compile("\\d+[:;,'\\.-]\\d+[:;,'\\.-]\\d+[:;,'\\.-]\\d{3}");
		m = p15.matcher(input);
		if (m.matches()) {
			if (DebugFlags.isLogDetail()) 
			{
				System.out.println(input + " is :TIMECODE_GENERAL4 [HH?MM?SS?mmm]");
			}
			return 1004;
		}

		if (DebugFlags.isLogDetail()) 
		{
			System.out.println(String.format(MessageKeys.UNRECOGNIZED_TIMECODE, new Object[] { input }));
		}
		return 0;
		}

	/** Frame rates */
	public final static float[] FRAME_RATES = {
		15.0f,
		23.976f,
		24.0f,
		25.0f,
		29.97f,
		30.0f,
		48.0f,
		50.0f,
		59.94f,
		60.0f,
		72.0f,
		96.0f
	};
}
