/*
 * Collects helpers that turn the block timeline into subtitle and chapter files (SRT, .exo text,
 * .xls sheet, TXT), import SRT text back as timeline blocks, convert colours between
 * java.awt.Color, hex and ASS notation, and run external tools such as ffmpeg, mpv, atrb, atss and
 * osascript. Export takes two steps that share static buffers: buildSrtText or buildExoText fills
 * srtBuffer or exoBuffer from BlockTimeline, and the matching export method then writes that
 * buffer under getExportDirectory and getExportBaseName, so the build call must come first. The
 * wave helpers append a peak block and a JSON tag block after a wav file's samples, and
 * readSubtitleTag reads that layout back. An instance holds an FFT and mel filter bin edges and
 * turns one frame of samples into cepstral coefficients.
 */
package util;

import app.subtitle.AppUtils;
import app.subtitle.OperatingSystem;
import app.subtitle.StreamPump;
import app.subtitle.StringUtils2;
import app.subtitle.ThreadNames;

import app.timecode.BlockTimeline;
import app.timecode.CaptionList;
import app.timecode.GroupStore;
import app.timecode.Timecodes;

import app.tracks.BatchShowCommand;
import app.tracks.CommandHistory;
import app.tracks.CompositeCommand;
import app.tracks.LinkCommand;

import app.log.LogBuffer;

import app.settings.DebugFlags;

import app.settings2.AppSettings;
import app.settings2.SettingsStore;

import app.ui.NoticeDialog;
import app.ui.TextFileDialog;
import app.ui.TimelineBlock;
import app.ui.TimelinePanel;

import app.animation.PendingSlideThread;

import app.ui2.MarkerLabel;

import dialogs.FFT;
import app.dsp.WindowFunction;

import lang.ButtonStrings;
import lang.MessageKeys;
import lang.Strings;

import importer.ImportSettingsDialog;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.org.apache.xerces.internal.impl.dv.util.HexBin;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.LinearGradientPaint;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageTypeSpecifier;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.metadata.IIOMetadataNode;
import javax.imageio.stream.ImageOutputStream;
import javax.swing.JOptionPane;

import jxl.Workbook;
import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

import lombok.SneakyThrows;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringUtils;
import org.daltanix.main.DaltaNix;
import org.daltanix.main.ProjectState;

/**
 * Only the cepstrum part uses instance state; every other member is static, so the static buffers
 * below are shared by all callers.
 */
public class SubtitleExporter
{
	/**
	 * Number of DCT outputs written to cepstrum by applyDct.
	 */
	private int bandCount;
	/**
	 * Number of triangular filters; binIndices holds filterCount + 2 edges, so filter i spans
	 * binIndices[i - 1] to binIndices[i + 1] with its peak at binIndices[i].
	 */
	private int filterCount;
	
	/**
	 * Lower and upper frequency of the filter bank, clamped in the constructor to at least 25 Hz
	 * and at most half the sample rate.
	 */
	private float minHz;
	private float maxHz;
	
	/**
	 * Result of the last computeCepstrum call; applyDct swaps in a fresh array each time, so an
	 * array handed out earlier is not overwritten by later calls.
	 */
	private float cepstrum[];
	/**
	 * FFT bin boundaries from computeBinIndices, filled once in the constructor.
	 */
	private int binIndices[];

	private FFT fft;
	private int fftSize;
	private float sampleRate;

	/**
	 * Uses 30 bands, 30 filters and 133.3334 to 8000 Hz; at a 16000 Hz sample rate maxHz stays
	 * 8000, at 11025 Hz it drops to 5512.5.
	 */
	public SubtitleExporter(int fftSize, float sampleRate)
	{		
		this(fftSize, sampleRate, 30, 30, 133.3334f, 8000);
	}

	/**
	 * The bin table must be built last because computeBinIndices reads fftSize, sampleRate, minHz
	 * and maxHz, all of which are set before it.
	 */
	private SubtitleExporter(int fftSize, float sampleRate, int bandCount, int filterCount, float minHz, float maxHz)
	{
 		this.fftSize = fftSize;
 		this.sampleRate = sampleRate;
		this.bandCount = 30;
		this.filterCount = 30;
		
		fft = new FFT(fftSize, new WindowFunction());
	
	    // Clamping keeps the filter range inside the spectrum the FFT can show: 10 Hz becomes 25
	    // Hz, and any maxHz above sampleRate / 2 becomes the Nyquist frequency.
	    this.minHz = Math.max(minHz, 25);
	    this.maxHz = Math.min(maxHz, sampleRate / 2);

		computeBinIndices();
	}

	/**
	 * Turns one frame into cepstral coefficients: FFT magnitudes, triangular mel filter energies,
	 * natural log floored at -50, then a DCT. The input must hold at least fftSize / 2 + 1 values,
	 * because the last filter edge is bin fftSize / 2 and the buffer is only as long as the input.
	 */
	public float[] computeCepstrum(float input[])
	{
		float buffer[] = new float[input.length];
		float main[] = buffer;
		// output is the same array as input, so the caller's array is what the FFT is given.
		float[] output = input;
		fft.transform(output);
		int i = 0;
		// Builds a mirrored magnitude buffer: for n = 8, i = 0 puts magnitude of bin 3 at slots 4
		// and 3, and i = 3 puts bin 0 at slots 7 and 0, so slot j below n / 2 holds the magnitude
		// of bin j.
		for(; i < output.length / 2; i++)
		{
			main[output.length / 2 + i] = FFT.magnitude(output, output.length / 2 - 1 - i);
			main[output.length / 2 - 1 - i] = main[output.length / 2 + i];
		}

		float timeDomain[] = buffer;
		int binIndices[] = this.binIndices;
		float output2[] = new float[filterCount + 2];
		
		//mel filter bank: triangular weights around each center bin
		
		for(i = 1; i <= filterCount; i++)
		{
			float sum1 = 0.0F;
			float sum2 = 0.0F;
			// Rising edge: bin j gets weight j - left + 1, and the sum is divided by peak - left +
			// 1 so the peak bin weighs 1; with left 4 and peak 6 the weights are 1/3, 2/3 and 1.
			float translate = ((binIndices[i] - binIndices[i - 1]) + 1);
			for(int j = binIndices[i - 1]; j <= binIndices[i]; j++)
				sum1 += timeDomain[j] * (j - binIndices[i - 1] + 1);

			sum1 /= translate;
			// Falling edge: bins after the peak get 1 - (j - peak) / scale with scale = right -
			// peak + 1; with peak 6 and right 8 the weights are 2/3 and 1/3, so the right edge bin
			// never reaches zero weight.
			float scale = ((binIndices[i + 1] - binIndices[i]) + 1);
			for(int j = binIndices[i] + 1; j <= binIndices[i + 1]; j++)
				sum2 += timeDomain[j] * (1.0F - (j - binIndices[i]) / scale);

			// Slots 0 and filterCount + 1 of output2 stay zero and are dropped by the copy below.
			output2[i] = sum1 + sum2;
		}

		// Copies the filterCount energies from slots 1..filterCount into an array of exactly
		// filterCount entries for the log and DCT steps.
		timeDomain = new float[filterCount];
		for(i = 0; i < filterCount; i++)
			timeDomain[i] = output2[i + 1];

		float logEnergies[] = null;
		output = timeDomain;
		float main2[] = output;
		logEnergies = new float[output.length];
		for(i = 0; i < main2.length; i++)
		{
			// A filter with zero energy gives Math.log(0) = -Infinity, which the floor turns into
			// -50 so the DCT sums stay finite.
			logEnergies[i] = (float)Math.log(main2[i]);
			if(logEnergies[i] < -50)
				logEnergies[i] = -50;
		}

		// applyDct stores its result in the cepstrum field, which is returned here.
		applyDct(logEnergies);
		return cepstrum;
	}

	/**
	 * Unnormalised DCT-II: coefficient k is the sum over l of x[l] * cos(pi * k / N * (l + 0.5))
	 * with N the number of log energies, so coefficient 0 is the plain sum of all log energies.
	 */
	private void applyDct(float timeDomain[])
	{
		float timeDomain2[] = null;
		// A new array each call, so accumulating with += starts from zero every time.
		timeDomain2 = new float[bandCount];
		for(int k = 0; k < timeDomain2.length; k++)
		{
			for(int l = 0; l < timeDomain.length; l++)
				timeDomain2[k] += timeDomain[l] * Math.cos((Math.PI * k / timeDomain.length) * (l + 0.5D));
		}

		cepstrum = timeDomain2;
	}

	/**
	 * Places filter edges evenly on the mel scale: the outer edges are fixed bins and the
	 * filterCount inner peaks sit at filterCount + 1 equal mel steps between minHz and maxHz,
	 * mapped back to Hz and rounded to bins.
	 */
	private void computeBinIndices()
	{
		binIndices = new int[filterCount + 2];
		// With fftSize 512, sampleRate 16000 and minHz 133.33, the first edge is round(4.27) = 4;
		// the last edge is always fftSize / 2 = 256, whatever maxHz is.
		binIndices[0] = Math.round((minHz / sampleRate) * fftSize);
		binIndices[binIndices.length - 1] = fftSize / 2;
		
		double lowerMel = hz2m(minHz);
		double upperMel = hz2m(maxHz);
		// Dividing by filterCount + 1 leaves one mel step above the last peak, so peak filterCount
		// lands at upperMel - step.
		float step = (float)((upperMel - lowerMel) / (filterCount + 1));
		for(int i = 1; i <= filterCount; i++)
		{
			double mel = lowerMel + step * i;
			// Inverse of hz2m; at low frequencies neighbouring peaks can round to the same bin,
			// which gives a filter edge only one bin wide.
			float hz = (float)(700.0D * (Math.pow(10.0D, mel / 2595D) - 1.0D));
			int bin = Math.round(hz / sampleRate * fftSize);
			binIndices[i] = bin;
		}
	}

	/**
	 * Mel value of a frequency; 700 Hz maps to 2595 * log10(2), about 781.2.
	 */
	private static float hz2m(float hz)
	{
		return 2595f * log10(1.0f + hz / 700.0f);
	}

	/**
	 * Base-10 logarithm as the ratio of natural logs, computed in double and cut to float.
	 */
	private static float log10(float x)
	{
		return (float)(Math.log(x) / Math.log(10));
	}

	/**
	 * Reports whether a thread whose name starts with the resolved prefix has a timestamp, after
	 * its last '@', less than 3000 ms old. Returns false when the main frame is not yet set.
	 */
	public static boolean isSttRunning()
	{
		if (DaltaNix.mainFrame == null) return false;
		
		boolean running = false;
		
		try
		{
			// If several threads match, the one visited last in the map's iteration order sets the
			// timestamp.
			long sttTimestamp = -1;
			Map map = Thread.getAllStackTraces();
			for (Iterator itera = map.keySet().iterator(); itera.hasNext();)
			{
			  Thread t = (Thread) itera.next();
			  if (t.getName().startsWith(ThreadNames.resolve("ct.stt")))
				  sttTimestamp = Long.parseLong(t.getName().substring(t.getName().lastIndexOf("@") + 1));
			}
			
			if (sttTimestamp > 0 && System.currentTimeMillis() - sttTimestamp < 3000)
				running = true;
		}
		catch (Exception x) { }
		return running;
	}
		
	/**
	 * Gives the window a fully transparent background and, except on macOS, also calls
	 * com.sun.awt.AWTUtilities.setWindowOpaque(window, false) through reflection. If that class or
	 * method is absent, the exception is dropped and only the background change stays.
	 */
	public static void makeWindowTransparent(Window window)
	{
		window.setBackground(new Color(0, 0, 0, 0));			
		if (!OperatingSystem.isMac())  
		{
			String AWTUtilities = "com.sun.awt.AWTUtilities";
			try 
			{
				Class<?> util = Class.forName(AWTUtilities); 
				Method absMethod = util.getMethod("setWindowOpaque", Window.class, boolean.class);
				// setWindowOpaque is static, so the Class object passed as the target is ignored
				// by invoke.
				absMethod.invoke(util, window, false);
			} 
			catch (Exception x) {	}
		}
	}

	// ======================================================================================
	// START: Time Functions

	public static long frameToMs(int frame)
	{
		return (long)((frame - 1) * (SettingsStore.getInstance().getLimit() / SettingsStore.getInstance().getRatio()));
	}

	/**
	 * Uses the same scale as frames without the 1 offset, so one pixel spans one frame's duration
	 * and 0 px is 0 ms.
	 */
	public static long pixelToMs(int pixels)  //a distance on the timeline, in ms
	{
		return (long)(pixels * (SettingsStore.getInstance().getLimit() / SettingsStore.getInstance().getRatio()));
	}

	public static int msToFrame(long miliSec)
	{
		// Inverse of frameToMs: 80 ms with ratio 25 and limit 1000 gives 80 * 25 / 1000 = 2, plus
		// 1 = frame 3; the cast truncates, so any time inside a frame maps to that frame.
		return (int)(miliSec * SettingsStore.getInstance().getRatio() / SettingsStore.getInstance().getLimit()) + 1;
	}

	/**
	 * Builds an ASS colour with inverted alpha and no trailing '&': Color(255, 128, 0, 255) gives
	 * "&H000080FF", because opaque alpha 255 becomes 00.
	 */
	public static String toAssColor(Color color, boolean alphaIncluded)  //"&H" AABBGGRR
	{
		int aa = color.getAlpha();
		int rr = color.getRed();
		int gg = color.getGreen();
		int bb = color.getBlue();

		return "&H" + toHexByte(255 - aa) + toHexByte(bb) + toHexByte(gg) + toHexByte(rr);
	}

	/**
	 * A 10-character string is read as &HAABBGGRR with alpha inverted back, so "&H000080FF"
	 * becomes opaque (255, 128, 0). Any other length reads three bytes from index 2, as in
	 * &HBBGGRR&. A null, too-short or non-hex string falls into the catch and yields white.
	 */
	public static Color parseAssColor(String assColor)
	{
		try
		{
			//ass color code: &HBBGGRR&, &HAABBGGRR
			if (assColor.length() == 10)
			{
				int aa = 255 - Integer.valueOf(assColor.substring(2, 4), 16);
				int bb = Integer.valueOf(assColor.substring(4, 6), 16);
				int gg = Integer.valueOf(assColor.substring(6, 8), 16);
				int rr = Integer.valueOf(assColor.substring(8, 10), 16);
				return new Color(rr, gg, bb, aa);
			}
			int bb = Integer.valueOf(assColor.substring(2, 4), 16);
			int gg = Integer.valueOf(assColor.substring(4, 6), 16);
			int rr = Integer.valueOf(assColor.substring(6, 8), 16);
			return new Color(rr, gg, bb);
		}
		catch (Exception x)
		{
			return Color.WHITE;
		}
	}

	//#RRGGBB -->  &HBBGGRR&
	public static String hexToAssColor(String hexColor, boolean alphaIncluded)
	{
		// "#FF8000" becomes "&H0080FF&"; digit case is kept as given, and any input shorter than
		// six hex digits after removing '#' returns white.
		try
		{
			hexColor = hexColor.replace("#", "");
			String rr = hexColor.substring(0, 2);
			String gg = hexColor.substring(2, 4);
			String bb = hexColor.substring(4, 6);
			return "&H" + bb + gg + rr + "&";
		}
		catch (Exception x)
		{
			return "&HFFFFFF&";
		}
	}

	//&HBBGGRR&, &HAABBGGRR -->  \\<tag>c&HBBGGRR&\\<tag>a&HAA&
	public static String buildColorTag(String tag, String color)
	{
		try
		{
			//ass color code: &HBBGGRR&, &HAABBGGRR
			if (color.length() == 10)
			{
				String aa = color.substring(2, 4);
				String bb = color.substring(4, 6);
				String gg = color.substring(6, 8);
				String rr = color.substring(8, 10);
				// In Java source "\\" is a single backslash, so each tag begins with one
				// backslash.
				String assColor = "\\" + tag + "c&H" + bb + gg + rr + "&\\" + tag + "a&H" + aa + "&";
				return assColor;
			}
			String bb = color.substring(2, 4);
			String gg = color.substring(4, 6);
			String rr = color.substring(6, 8);
			String assColor = "\\" + tag + "c&H" + bb + gg + rr + "&";
			return assColor;
		}
		catch (Exception x)
		{
			return color;
		}
	}

	/**
	 * Drops alpha: Color(255, 128, 0, 10) gives "#FF8000".
	 */
	public static String toHexColor(Color color)
	{
		int rr = color.getRed();
		int gg = color.getGreen();
		int bb = color.getBlue();
		return "#" + toHexByte(rr) + toHexByte(gg) + toHexByte(bb);
	}

	/**
	 * Clamps to 0..255 and pads to two upper-case digits: 10 gives "0A", 300 gives "FF", -5 gives
	 * "00".
	 */
	private static String toHexByte(int value)
	{
		if (value < 0)
			value = 0;
		if (value > 255)
			value = 255;
		String hexValue = Integer.toHexString(value).toUpperCase();
		if (hexValue.length() == 1)
			hexValue = "0" + hexValue;
		return hexValue;
	}

	/**
	 * Writes each channel divided by 255 with six decimals, and a literal 1 for alpha when the
	 * colour is opaque. String.format uses the default locale, so the decimal separator follows
	 * it.
	 */
	public static String toFloatColor(Color color)
	{
		int aa = color.getAlpha();

		String rgba;
		if (aa == 255)
		{
			rgba = String.format("%.6f %.6f %.6f 1", (float) color.getRed() / 255f, (float) color.getGreen() / 255f, (float) color.getBlue() / 255f);
		}
		else 
		{
			rgba = String.format("%.6f %.6f %.6f %.6f", (float) color.getRed() / 255f, (float) color.getGreen() / 255f, (float) color.getBlue() / 255f, (float) color.getAlpha() / 255f);
		}
		return rgba;
	}

	// ======================================================================================
	// START: SRT

	private static String[][] subtitleRows;
	/**
	 * Filled by buildSrtText and read by exportSrtFile and writeSrtTempFile; it is null until the
	 * first build, so those calls need a build first.
	 */
	private static StringBuilder srtBuffer;
	/**
	 * Cached after the first getSrtTempFile call, so later calls reuse the same path.
	 */
	private static File srtTempFile; 

	/**
	 * On Windows the file sits in a Temp folder at the root of the drive named by the SystemDrive
	 * variable; elsewhere AppUtils.getTempFile picks the place.
	 */
	public static File getSrtTempFile()
	{
		if (srtTempFile == null)
		{
			if (OperatingSystem.isWindows())
				srtTempFile = new File(FilenameUtils.concat(System.getenv("SystemDrive"), "Temp"), "daltanix.srt");
			else 
				srtTempFile = AppUtils.getTempFile(null, "daltanix.srt");
			System.out.println("[SRT] srt temp file path:" + srtTempFile.getAbsolutePath());
		}
		return srtTempFile;
	}
	
	public static void writeSrtTempFile()
	{
		try
		{
			// Writes srtBuffer with a UTF-8 BOM and keeps its \n line ends, unlike exportSrtFile,
			// which converts them to \r\n.
			AppUtils.writeTextFileWithBom(getSrtTempFile(), srtBuffer.toString(), "UTF-8");
			System.out.println("[SRT] write srt temp file done:" + getSrtTempFile().getAbsolutePath());
		} 
		catch (IOException x)
		{
			System.out.println("[SRT] write srt temp file fail!");
		}
	}
	
		/**
		 * Returns the written path, or null when the timeline has no blocks or writing fails.
		 * hasSubtitles checks the timeline, not srtBuffer, so buildSrtText must already have run.
		 */
		public static String exportSrtFile(String encoding, String exportName)
		{
			if (!hasSubtitles())
				return null;
			
			try
			{
				// The encoding argument is used as the file extension, as in base name + "." +
				// encoding.
				File subFile = new File(getExportDirectory(), getExportBaseName() + "." + encoding);

				// An exportName containing "BOM" writes UTF-8 with a BOM; any other value is
				// passed on as the charset name.
				if (exportName.contains("BOM"))
					AppUtils.writeTextFileWithBom(subFile, srtBuffer.toString().replace("\n", "\r\n"), "UTF-8");
				else
					AppUtils.writeTextFile(subFile, srtBuffer.toString().replace("\n", "\r\n"), exportName);

				return subFile.getAbsolutePath();
			} catch (IOException x) 
			{
				return null;
			}
		}	
	

	/**
	 * Shows the text dialog, reads its text after setVisible returns and hands it to
	 * importSrtText, which ignores blank text.
	 */
	public static void importSrtFile(File sourceFile)
	{
		TextFileDialog textDialog = new TextFileDialog(sourceFile, ".srt", MessageKeys.srtImportPrompt);
		textDialog.setTitle(MessageKeys.srtImportTitle);
		textDialog.setHint(MessageKeys.srtImportHint);
		textDialog.setVisible(true);
		
		importSrtText(textDialog.getText());
	}
	
		/**
		 * After the import settings dialog returns result 0, parses the text into the chosen group
		 * with its single-line and separator choices. Separator mode 0 joins lines with a space;
		 * any other mode uses DebugFlags.getMarker(). A warning lists the counts when any block
		 * had no end time or any cue had an unreadable time.
		 */
		public static void importSrtText(String srtText)
		{
			if (StringUtils.isBlank(srtText))
				return;
			
			ImportSettingsDialog importSettingdialog = new ImportSettingsDialog();
			importSettingdialog.setVisible(true);
			if (importSettingdialog.getResult() == 0)
			{
				int result[] = parseSrtSubtitles(srtText, importSettingdialog.getGroup(), importSettingdialog.isSingleLine(), importSettingdialog.getSeparatorMode() == 0 ? " " : DebugFlags.getMarker());
				if (result[1] > 0 || result[2] > 0)
				{
					JOptionPane.showMessageDialog(DaltaNix.mainFrame, String.format(MessageKeys.srtImportWarning, result[0], result[1], result[2]), ButtonStrings.warningTitle, JOptionPane.WARNING_MESSAGE);
				}
				else NoticeDialog.showCentered(String.format(MessageKeys.srtImportDone, result[0]));
			}
			
		}
		
		/**
		 * Imports without dialogs, keeping each text line as its own linked block; the id is used
		 * as the group when it is 1..7, otherwise the default group is used. The counts from
		 * parseSrtSubtitles are dropped.
		 */
		public static void importSrtWithFrameRate(String srtText, int frameRateId)
		{
			if (StringUtils.isBlank(srtText))
				return;

			if (frameRateId > 0 && frameRateId <= 7)
				;
			else frameRateId = GroupStore.getInstance().getDefaultGroup(); 
			parseSrtSubtitles(srtText, frameRateId, false, null);
		}

		/**
		 * Returns {blocks with an end time, blocks without one, cues with unreadable times}. The
		 * first text line of a cue becomes a master block on layer 0, and further lines become
		 * blocks on free layers linked to it. All of this goes into one composite command run
		 * through CommandHistory.
		 */
		private static int[] parseSrtSubtitles(String srtText, int group, boolean singleLine, String singleLineSeparator)
		{
			int[] result = new int[3];
			CompositeCommand compositeCommand = new CompositeCommand(null);
			// Sizes the batch for about one block per 42 characters plus 10: a 4200-character text
			// gives 110.
			final int initialCapacity = srtText.length() / 42 + 10;
			BatchShowCommand batchCommand = new BatchShowCommand(null, initialCapacity);
			compositeCommand.add(batchCommand);
			// Matches a start and end time with any of : ; , . as separators, two-digit hours, 1
			// to 10 spaces, tabs, '>' or '-' before the arrow and one space or tab after it. Group
			// 3 takes the following non-empty lines, so a cue ends at the first blank line. Java's
			// '.' does not match '\r', so the text must use \n line ends for any cue to match.
			String pattern = "(\\d{2}[:;,\\.]\\d{2}[:;,\\.]\\d{2}[:;,\\.]\\d{3})[ \\t>-]{1,10}-->[ \\t](\\d{2}[:;,\\.]\\d{2}[:;,\\.]\\d{2}[:;,\\.]\\d{3}).*\\n((.+\\n)+(.+)*)";
			Pattern r = Pattern.compile(pattern);
			Matcher matcher = r.matcher(srtText);
			// Latest end time seen, used later to stretch a timeline that has no media source.
			long endMilliSecsMax = 1;
			ArrayList < String > srtParts = new ArrayList < String > (2);
			while (matcher.find())
			{
				long startTime = Timecodes.parseTime(matcher.group(1), 100, 0);
				long endTime = Timecodes.parseTime(matcher.group(2), 100, 0);
				// A cue with either time unreadable is counted in result[2] and skipped entirely.
				if (startTime == -1 || endTime == -1)
				{
					result[2]++;
				}
				else
				{
					if (endTime > endMilliSecsMax)
						endMilliSecsMax = endTime;
					srtParts.clear();
					// In multi-line mode each non-empty line is its own part; the separator is
					// only read in single-line mode, so null is accepted otherwise.
					if (!singleLine)
					{
						for (String part : matcher.group(3).split("\n"))
						{
							if (!part.equals(""))
								srtParts.add(part);
						}
					}
					else
					{
						// "Hello\nWorld\n" with a space separator becomes "Hello World ", and the
						// trailing separator is cut to give "Hello World".
						String part = matcher.group(3).replace("\n", singleLineSeparator);
						if (part.endsWith(singleLineSeparator))
							srtParts.add(part.substring(0, part.length() - singleLineSeparator.length()));
						else srtParts.add(part);
					}
					TimelineBlock masterBlock = null;
					for (String part: srtParts)
					{
						if (masterBlock == null)  //first line creates the master block
						{
							masterBlock = new TimelineBlock(part);
							masterBlock.startTime = startTime;
							// A cue whose end is not after its start gets a 2000 ms block that is
							// hidden and counted in result[1]: 00:00:05,000 --> 00:00:05,000
							// becomes a hidden block from 5000 to 7000 ms.
							if (endTime <= startTime)  //no end time
							{
								masterBlock.endTime = startTime + 2000;
								masterBlock.setHidden(true);
								result[1]++;  //mark no-end time blocks
							}
							else
							{
								masterBlock.endTime = endTime;
								result[0]++;
							}

							masterBlock.group = group;
							//adding srt file information
							masterBlock.getLineInfo().setSource("SRT");
							// The block is placed on the timeline right away; the batch command
							// only records it.
							BlockTimeline.getInstance().addBlock(masterBlock, 0, false);  //plotting at layer 0
							batchCommand.addItem(masterBlock);
						}
						else  //further lines are linked to the master block
						{
							// The link command is created before the linked block exists and
							// refreshed after it is added, and each one is appended after the
							// batch command, so the composite holds the batch first and the links
							// after it.
							LinkCommand linkCommand = new LinkCommand(masterBlock);
							
							TimelineBlock linkBlock = BlockTimeline.getInstance().addBlockOnFreeLayer(masterBlock, part, true, true); 
							linkBlock.getLineInfo().setSource("SRT");
							batchCommand.addItem(linkBlock);
							linkCommand.refresh();
							compositeCommand.add(linkCommand);
						}
					}
				}
			}

				compositeCommand.setLabel(MessageKeys.srtImportCommand);
				CommandHistory.execute(compositeCommand);
				LogBuffer.append2(MessageKeys.srtImported + (result[0] + result[1]));

				boolean playheadToNewBlockEnd = AppSettings.getInstance().getPlayheadToNewBlockEnd();
				AppSettings.getInstance().setPlayheadToNewBlockEnd(false); //just blocking end time from importing srt
				if (ProjectState.getInstance().getSource() == null)
				{
					// When no media source is loaded, the timeline length in seconds grows to
					// cover the last cue plus 5 s: an end of 125400 ms gives 130. It never
					// shrinks.
					int maxSec = (int)(endMilliSecsMax / 1000) + 5;
					if (maxSec > BlockTimeline.getInstance().timeTotal)
						BlockTimeline.getInstance().timeTotal = maxSec;
				}
				AppSettings.getInstance().setPlayheadToNewBlockEnd(playheadToNewBlockEnd);  //restoring pref
				
				TimelinePanel.getInstance().refreshLayout();
			
			return result;
		}
		
	/**
	 * Cuts the timeline at its snap points and writes one SRT cue per segment that has visible
	 * text, with lines stacked by layer. A true argument uses getText(true, "SRT") as it stands;
	 * false strips {\...} override blocks and turns \N, \n and \h into spaces.
	 */
	public static void buildSrtText(boolean onlySelectedBlocks)
	{
		// Rows are indexed like the block list; a hidden block or one on a hidden layer gets a
		// null row and is skipped in every segment.
		subtitleRows = new String[BlockTimeline.getInstance().getBlocks().size()][4];
		// Snap points must be rebuilt first, because each pair of neighbouring snap points becomes
		// one candidate cue.
		BlockTimeline.getInstance().rebuildSnapPoints();
		
		srtBuffer = new StringBuilder();
		for (int j = 0; j < BlockTimeline.getInstance().getBlocks().size(); j++)  //collecting tracks data
		{
			if (!BlockTimeline.getInstance().getBlocks().get(j).isHidden() && BlockTimeline.getInstance().layerVisible[BlockTimeline.getInstance().getBlocks().get(j).getLayer()])
			{
				subtitleRows[j][0] = "" + BlockTimeline.getInstance().getBlocks().get(j).startTime;
				subtitleRows[j][1] = "" + BlockTimeline.getInstance().getBlocks().get(j).endTime;
				subtitleRows[j][2] = "" + BlockTimeline.getInstance().getBlocks().get(j).getLayer();
				if (onlySelectedBlocks)
					subtitleRows[j][3] = BlockTimeline.getInstance().getBlocks().get(j).getText(true, "SRT");
				else subtitleRows[j][3] = BlockTimeline.getInstance().getBlocks().get(j).getText(false, "").replaceAll("\\{\\\\.+?\\}", "").replaceAll("\\\\[Nnh]", " "); //markup and ass tags replaced
			}
			else
				subtitleRows[j] = null;
		}
		
		int c = 1;  //srt index number format is 1 --> n, not 0 --> (n - 1)
		for (int k = 0; k < BlockTimeline.getInstance().getSnapPoints().size() - 1; k++) 
		{
			String data[] = new String[BlockTimeline.getInstance().getMaxTracks() + 1];
			long startTime = (Long) BlockTimeline.getInstance().getSnapPoints().get(k); 
			long endTime = (Long) BlockTimeline.getInstance().getSnapPoints().get(k + 1);

			for (int i = 0; i < BlockTimeline.getInstance().getBlocks().size(); i++) 
			{
				if (subtitleRows[i] != null) 
				{
					// A block covers the segment when its start is at or before the segment start
					// and start + 1 is still before its end: a block from 1000 to 3000 covers a
					// segment starting at 1000, but not one starting at 2999.
					if (startTime + 1 > Long.parseLong(subtitleRows[i][0]) && startTime + 1 < Long.parseLong(subtitleRows[i][1])) //NOTE: start + 1
					{
						// Text is stored by layer, so when two covering blocks share a layer the
						// later one in the list wins; the layer must not exceed getMaxTracks().
						data[Integer.parseInt(subtitleRows[i][2])] = (String) subtitleRows[i][3];
					}
				}
			}

			StringBuilder message = new StringBuilder();
			// Index 0 is not read, so only layers 1 and up reach the output, in ascending layer
			// order.
			for (int i = 1; i < data.length; i++) 
			{
				if (data[i] != null) 
				{
					// An empty text becomes a line holding one space, since a truly empty line
					// would end the cue, and parseSrtSubtitles's (.+\n)+ needs at least one
					// character per line.
					if (data[i].equals(""))
						message.append(" ");
					message.append(data[i]).append("\n");
				}
			}

			// Segments with no text are skipped, and the cue counter only advances for cues that
			// are written, so numbering stays 1, 2, 3 without gaps.
			if (!message.toString().equals("")) 
			{
				srtBuffer.append("" + c + '\n');
				srtBuffer.append("" + Timecodes.formatTime(startTime, 100, 0) + " --> " + Timecodes.formatTime(endTime, 100, 0) + '\n');
				// message already ends in \n; the extra newline adds the blank line that separates
				// cues.
				srtBuffer.append("" + message.toString() + '\n');
				c++;
			}
		}
	}
	
		
	// ======================================================================================
	// START: EXO
	
	private static StringBuilder exoBuffer;
			
	/**
	 * Writes exoBuffer as UTF-8 with \r\n line ends to base name + ".exo"; buildExoText must have
	 * run, because hasSubtitles only checks the timeline.
	 */
	public static String exportExoFile()
	{
		if (!hasSubtitles())
			return null;
		
		try
		{
			File exoFile = new File(getExportDirectory(), getExportBaseName() + ".exo");
			AppUtils.writeTextFile(exoFile, exoBuffer.toString().replace("\n", "\r\n"), "UTF-8");
			return exoFile.getAbsolutePath();
		} catch (IOException x) 
		{
			return null;
		}
	}	
		
		/**
		 * Writes a fixed 1280x720 project header with the given rate, then one object per visible
		 * block, numbered from 0 with no gaps. Sorting reorders the live timeline block list, and
		 * the length comes from the end of the last block after sorting, so an empty list makes
		 * lastElement throw.
		 */
		public static void buildExoText(float fps, boolean firstItem)
		{
			Collections.sort(BlockTimeline.getInstance().getBlocks());
			exoBuffer = new StringBuilder("[exedit]\nwidth=1280\nheight=720\nrate=");
			exoBuffer.append(fps).append("\nscale=1\nlength=");
			exoBuffer.append(Timecodes.toFrames(BlockTimeline.getInstance().getBlocks().lastElement().endTime, 1, fps));
			exoBuffer.append("\naudio_rate=44100\naudio_ch=2\n");
			
			int s = 0;
			// With firstItem set, a single-space filler object on layer 1 fills the gap before the
			// first sorted block, even when that block is hidden. A start past 1000 ms gets a
			// 0..1000 filler; a start past one frame (1000 / fps ms) gets a filler up to that
			// start. At 25 fps a start of 500 gives 0..500, and a start of 30 gives none.
			if (firstItem)
			{
				TimelineBlock firstBlock = (TimelineBlock)BlockTimeline.getInstance().getBlocks().firstElement();
				if (firstBlock.startTime > 1000) 
				{
					TimelineBlock dummyBlock = new TimelineBlock(" ");
					dummyBlock.setLayer(1);
					dummyBlock.startTime = 0;
					dummyBlock.endTime = 1000;
					writeExoObject(0, dummyBlock, fps);
					// The filler takes index 0, so block objects start at 1.
					s = 1;
				}
				else
					if (firstBlock.startTime > 1000 / fps)
					{
						TimelineBlock dummyBlock = new TimelineBlock(" ");
						dummyBlock.setLayer(1);
						dummyBlock.startTime = 0;
						dummyBlock.endTime = firstBlock.startTime;
						writeExoObject(0, dummyBlock, fps);
						s = 1;
					}
			}

			for (int i = 0; i < BlockTimeline.getInstance().getBlocks().size(); i++)
			{
				TimelineBlock timelineBlock = BlockTimeline.getInstance().getBlocks().get(i);
				if (!timelineBlock.isHidden() && BlockTimeline.getInstance().layerVisible[timelineBlock.getLayer()])
				{
					writeExoObject(s, timelineBlock, fps);
					s++;
				}
			}
		}

		/**
		 * Emits three sections per object: [n] with frame range and layer (written as layer + 1),
		 * [n.0] with the text settings, and [n.1] with the drawing position. The text is stored as
		 * UTF-16LE hex followed by "0000", padded with the template's tail so the field keeps the
		 * template's length.
		 */
		private static void writeExoObject(int objectIndex, TimelineBlock timelineBlock, float fps)
		{
			//hex text field template; the encoded text replaces its start
			String textTemplate = "f48b1f7784760cff5f4eb88b0967004e2959604f1a4fd153b0730cff410072006300740069006d006500575b555e6f8ff64e1f772f662a597d592875864e01ff"
				+ "00000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000"
				+ "00000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000"
				+ "00000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000"
				+ "00000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000"
				+ "00000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000"
				+ "00000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000"
				+ "00000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000"
				+ "00000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000"
				+ "00000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000"
				+ "00000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000"
				+ "00000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000"
				+ "00000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000"
				+ "00000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000"
				+ "00000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000"
				+ "00000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000"
				+ "00000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000"
				+ "00000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000"
				+ "00000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000"
				+ "00000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000"
				+ "00000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000"
				+ "00000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000"
				+ "00000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000"
				+ "00000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000"
				+ "00000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000"
				+ "00000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000"
				+ "00000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000"
				+ "00000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000"
				+ "00000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000"
				+ "00000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000"
				+ "00000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000"
				+ "00000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000";

			exoBuffer.append("[").append(objectIndex).append("]\n");
			exoBuffer.append("start=").append(Timecodes.toFrames(timelineBlock.startTime, 1, fps)).append("\n");
			// Start and end pass different second arguments to Timecodes.toFrames; keep them as
			// they are when changing the frame maths.
			exoBuffer.append("end=").append(Timecodes.toFrames(timelineBlock.endTime, 0, fps)).append("\n");
			exoBuffer.append("layer=").append(timelineBlock.getLayer() + 1).append("\n");
			exoBuffer.append("overlay=1\ncamera=0\n");
			try
			{
				exoBuffer.append("[").append(objectIndex).append(".0]\n");
				exoBuffer.append("_name=Text");
				exoBuffer.append("\nSize=32");
				exoBuffer.append("\nvDisplay=0.0\n1char1obj=0\nShow on motion coordinate=0\nAutomatic scrolling=0\nB=0\nI=0\ntype=0\nautoadjust=0\nsoft=1\nmonospace=0\nalign=4\nspacing_x=0\nspacing_y=0\nprecision=1\ncolor=ffffff\ncolor2=ffffff\nfont=Arial\n");
				// UTF-16LE is a charset every Java platform must support, so the
				// UnsupportedEncodingException catch below does not run in practice.
				String encodedText = HexBin.encode(timelineBlock.getText(false, "").getBytes("UTF-16LE"));
				// For "Hi" the hex is 8 characters, "0000" follows, and the template is resumed at
				// offset 12. The hex plus 4 must not exceed the template length, or substring
				// throws an exception that is not caught here.
				exoBuffer.append("text=").append(encodedText).append("0000").append(textTemplate.substring(encodedText.length() + 4)).append("\n");
				exoBuffer.append("#").append(timelineBlock.getText(false, "")).append("\n");
				exoBuffer.append("[").append(objectIndex).append(".1]\n");
				exoBuffer.append("_name=Standard drawing").append("\n");
				exoBuffer.append("X=0.0\n");
				// Group 1 is drawn at Y=275; every other group is drawn at Y=312.
				if (timelineBlock.group == 1 )
				{
					exoBuffer.append("Y=275.0\nZ=0.0\nZoom%=100.00\nClearness=0.0\nRotation=0.00\nblend=0\n");
				}
				else
				{
					exoBuffer.append("Y=312.0\nZ=0.0\nZoom%=100.00\nClearness=0.0\nRotation=0.00\nblend=0\n");
				}
			}
			catch (UnsupportedEncodingException x) 
			{
				x.printStackTrace();
			}
		}

	
	// ======================================================================================
	// START: EXCEL
	
		public static String exportExcelFile(int timeFormat, float frameRate, String columnTitle)
		{
			if (!hasSubtitles())
				return null;
			
			try 
			{
				File outFile = new File(getExportDirectory(), getExportBaseName() + ".xls");
				WritableWorkbook workBookTem = Workbook.createWorkbook(outFile);
				WritableSheet sheet = workBookTem.createSheet(MessageKeys.sheetName, 0);
				sheet.addCell(new Label(0, 0, MessageKeys.columnId));  //id
				sheet.setColumnView(0, 5);
				sheet.addCell(new Label(1, 0, MessageKeys.columnStart));  //start
				sheet.setColumnView(1, 15);
				sheet.addCell(new Label(2, 0, MessageKeys.columnEnd));  //end
				sheet.setColumnView(2, 15);
				sheet.addCell(new Label(3, 0, MessageKeys.columnText));  //text
				sheet.setColumnView(3, 50);
				sheet.addCell(new Label(4, 0, columnTitle));
				sheet.setColumnView(4, 50);
	
				// Sorting reorders the live timeline block list, not a copy.
				Collections.sort(BlockTimeline.getInstance().getBlocks());
				int k = 1;
				for (int i = 0; i < BlockTimeline.getInstance().getBlocks().size(); i++) 
				{
					TimelineBlock timelineBlock = BlockTimeline.getInstance().getBlocks().get(i);
					if (!timelineBlock.isHidden() && BlockTimeline.getInstance().layerVisible[timelineBlock.getLayer()]) 
					{
						sheet.addCell(new jxl.write.Number(0, k, k));
						sheet.addCell(new Label(1, k, Timecodes.formatTime(timelineBlock.startTime, timeFormat, frameRate)));
						sheet.addCell(new Label(2, k, Timecodes.formatTime(timelineBlock.endTime, timeFormat, frameRate)));
						sheet.addCell(new Label(3, k, BlockTimeline.getInstance().getBlocks().get(i).getText(false, "")));
						k++;
					}
				}
				workBookTem.write();
				workBookTem.close();
				return outFile.getAbsolutePath();
			} 
			catch (Exception x) 
			{
				LogBuffer.append2(MessageKeys.excelExportFailed);
				x.printStackTrace();
				return null;
			}
		}


		/**
		 * True when the timeline has any block, hidden ones included.
		 */
		public static boolean hasSubtitles()
		{
			if (BlockTimeline.getInstance().getBlocks().isEmpty())
			{
				return false;
			}
			return true;
		}
	 
		
		/**
		 * Prefers the media source's folder, then the project file's folder, then the documents
		 * folder: a source of /videos/talk.mp4 gives /videos/talk_Subtitle_Export. The directory
		 * is only named here, not created.
		 */
		public static File getExportDirectory()
		{
			if (ProjectState.getInstance().getSource() != null)
			{
				String sourceBaseName = FilenameUtils.getBaseName(ProjectState.getInstance().getSource().getPath());
				return new File(ProjectState.getInstance().getSource().getFile().getParent(), sourceBaseName + "_Subtitle_Export");
			}
			else if (ProjectState.getInstance().getProjectFile() != null)
			{
				String projectBaseFileName = FilenameUtils.getBaseName(ProjectState.getInstance().getProjectFile().getAbsolutePath());
				return new File(ProjectState.getInstance().getProjectFile().getParent(), projectBaseFileName + "_Subtitle_Export");
			}
			else return new File(AppUtils.getDocumentsDirectory(), "Subtitle Export");
		}

		/**
		 * Uses the same priority as getExportDirectory; without a source or project the name gets
		 * AppUtils.getTimestamp() appended.
		 */
		public static String getExportBaseName()
		{
			if (ProjectState.getInstance().getSource() != null)
				return  FilenameUtils.getBaseName(ProjectState.getInstance().getSource().getPath());	
			else if (ProjectState.getInstance().getProjectFile() != null)
				return FilenameUtils.getBaseName(ProjectState.getInstance().getProjectFile().getAbsolutePath());
			else 
				return "Untitled-subtitle-" + AppUtils.getTimestamp();
		}
		
		
	// ======================================================================================
	// START: TXT

	public static StringBuilder txtBuffer;
	
	/**
	 * Writes txtBuffer with a BOM in the given encoding to base name + "[TXT].txt"; txtBuffer must
	 * be set before this call.
	 */
	public static String exportTxtFile(String encoding)
	{
		if (!hasSubtitles())
			return null;

		try
		{
			File subFile = new File(getExportDirectory(), getExportBaseName() + "[TXT].txt");
			AppUtils.writeTextFileWithBom(subFile, txtBuffer.toString().replace("\n", "\r\n"), encoding);
			return subFile.getAbsolutePath();
		} catch (IOException x) 
		{
			return null;
		}
	}	

	// END: TXT
	// ================================================================================
	
	
	// START: METADATA

	public static boolean writeChapters(File targetFile)
	{
		int max = 0;
		StringBuilder buffer = new StringBuilder();
		Vector < MarkerLabel > chaptersClone = CaptionList.getInstance().getSortedItems();
		for (MarkerLabel item: chaptersClone)
		{
			if (!StringUtils2.isBlank(item.getName()))
			{
				if (item.getTime() >= 3600000)
					buffer.append(Timecodes.formatTime(item.getTime(), 401, 0));
				else buffer.append(Timecodes.formatTime(item.getTime(), 400, 0));
					// Despite its indentation, this runs after either branch of the if above, for
					// every named chapter.
					buffer.append(" ").append(item.getName()).append("\r\n");
				max++;
			}
		}
		if (max > 0)
		{
			try
			{
				AppUtils.writeTextFileWithBom(targetFile, buffer.toString(), "UTF-8");
				return true;
			}
			catch (IOException e)
			{
				e.printStackTrace();
				return false;
			}
		}
		return false;
	}
	
	/**
	 * Builds the same lines as writeChapters with \n line ends and returns "" when no chapter has
	 * a name.
	 */
	public static String buildChaptersText()
	{
		int max = 0;
		StringBuilder buffer = new StringBuilder();
		Vector < MarkerLabel > chaptersClone = CaptionList.getInstance().getSortedItems();
		for (MarkerLabel item: chaptersClone)
		{
			if (!StringUtils2.isBlank(item.getName()))
			{
				if (item.getTime() >= 3600000)
					buffer.append(Timecodes.formatTime(item.getTime(), 401, 0));
				else buffer.append(Timecodes.formatTime(item.getTime(), 400, 0));
				buffer.append(" ").append(item.getName()).append("\n");
				max++;
			}
		}
		if (max > 0)
		{
			return buffer.toString();
		}
		return "";
	}
	
	
	//writes the image as PNG with an "Daltanix" tEXt entry plus one entry per item of data.array

	@SneakyThrows
	public static boolean writePngWithMetadata(BufferedImage image, File outputFile, JsonObject data)
	{  //data: {array: [{key, value}, ...]}
		final String metadataFormat = "javax_imageio_png_1.0";
		ImageWriter writer = (ImageWriter) ImageIO.getImageWritersByFormatName("png").next();
		ImageWriteParam writeParam = writer.getDefaultWriteParam();
		// createFromBufferedImageType rejects TYPE_CUSTOM, so the image needs a predefined
		// BufferedImage type.
		ImageTypeSpecifier typeSpecifier = javax.imageio.ImageTypeSpecifier.createFromBufferedImageType(image.getType());
		IIOMetadata metadata = writer.getDefaultImageMetadata(typeSpecifier, writeParam);

		IIOMetadataNode textEntries = new IIOMetadataNode("tEXt");
		{
			IIOMetadataNode textEntry = new IIOMetadataNode("tEXtEntry");
			textEntry.setAttribute("keyword", "Daltanix");
			textEntry.setAttribute("value", "Pro 4.1");
			textEntries.appendChild(textEntry);
		}

		// A missing "array", key or value makes gson throw, and the throw leaves this method
		// before any file is opened.
		JsonArray translationItems = data.get("array").getAsJsonArray();
		for (int t = 0; t < translationItems.size(); t++)
		{
			JsonObject translationItem = translationItems.get(t).getAsJsonObject();
			IIOMetadataNode textEntry = new IIOMetadataNode("tEXtEntry");
			textEntry.setAttribute("keyword", translationItem.get("key").getAsString());
			textEntry.setAttribute("value", translationItem.get("value").getAsString());
			textEntries.appendChild(textEntry);
		}

		IIOMetadataNode root = new IIOMetadataNode(metadataFormat);
		root.appendChild(textEntries);
		// mergeTree adds the tEXt node to the writer's default tree instead of replacing it.
		metadata.mergeTree(metadataFormat, root);

		FileOutputStream outstream = new FileOutputStream(outputFile);
		ImageOutputStream outputstream = ImageIO.createImageOutputStream(outstream);
		writer.setOutput(outputstream);
		IIOImage iiimage = new IIOImage(image, null, metadata);
		writer.write(metadata, iiimage, writeParam);
		outputstream.close();
		outstream.close();
		return true;
	}

	/**
	 * Not an XML parser: finds the first text "name=" anywhere in the file and returns the rest of
	 * that line, so "width=1280\n" gives "1280". A longer key such as "xwidth=" also matches, and
	 * with \r\n line ends the value keeps its trailing '\r'. Returns null when the file or key is
	 * absent or reading fails.
	 */
	public static String readSettingValue(File settingXmlFile, String settingName)
	{
		if (!settingXmlFile.exists())
			return null;
		try
		{
			String xml = FileUtils.readFileToString(settingXmlFile, "UTF-8");
			if (!xml.contains(settingName + "="))
				return null;
			String xxx = xml.substring(xml.indexOf(settingName + "=") + settingName.length() + 1);
			int lineEnd = xxx.indexOf("\n");
			String value = lineEnd >= 0 ? xxx.substring(0, lineEnd) : xxx;
			return value;
		} 
		catch (Exception x) 
		{
			x.printStackTrace();
			return null;
		}
	}
	

	// START: MKV
	
	public static boolean muxAudioToMkv(File mkvFile)
	{
		boolean success = false;
		long startTime = System.currentTimeMillis();
		mkvFile.getParentFile().mkdirs();
		LogBuffer.append2(Strings.audioMuxStart);
		
		String source = ProjectState.getInstance().getSource().getPath();
		// Paths longer than 250 characters on Windows get the \\?\ prefix so they are passed
		// beyond the usual path length limit.
		if (source.length() > 250 && OperatingSystem.isWindows())
			source = "\\\\?\\" + source;
		
		List < String > cmd = new ArrayList < String > ();
		cmd.add(getFfmpegPath());
		cmd.add("-hide_banner"); 
		cmd.add("-f"); cmd.add("lavfi");
		cmd.add("-r"); cmd.add("24");
		// The black input lasts the source duration divided by 1000 plus 5: a duration of 90000
		// gives 95.
		cmd.add("-i"); cmd.add("color=color=0x000000:size=32x18:rate=24:duration=" + (ProjectState.getInstance().getSource().getDuration() / 1000 + 5) + ",format=yuv420p"); cmd.add("-i");
		cmd.add(source);
		cmd.add("-dn"); cmd.add("-sn");
		cmd.add("-map_metadata"); cmd.add("-1");
		cmd.add("-vcodec"); cmd.add("libx264");
		cmd.add("-preset"); cmd.add("1");
		cmd.add("-x264opts"); cmd.add("keyint=24:crf=51");
		cmd.add("-pix_fmt"); cmd.add("yuv420p");
		cmd.add("-acodec"); cmd.add("copy");
		cmd.add("-movflags");  cmd.add("+faststart");

		if (mkvFile.getAbsolutePath().length() > 250 && OperatingSystem.isWindows())
		{
			cmd.add("-y");
			cmd.add("\\\\?\\" + mkvFile.getAbsolutePath());
		}
		else
		{
			cmd.add("-y");
			cmd.add(mkvFile.getAbsolutePath());
		}
		try 
		{
			ProcessBuilder ffmpegProcessBuilder = new ProcessBuilder(cmd);
			// Merging stderr into stdout lets one reader see ffmpeg's progress and summary lines
			// and keeps either pipe from filling up.
			ffmpegProcessBuilder.redirectErrorStream(true);
			Process ffmpegProcess = ffmpegProcessBuilder.start();
			InputStreamReader isreader = new InputStreamReader(ffmpegProcess.getInputStream(), "UTF-8");
			BufferedReader ffmpegReader = new BufferedReader(isreader);
			String ffmpegLine = null;
			while ((ffmpegLine = ffmpegReader.readLine()) != null)
			{
				System.out.println("[AudioMux] " + ffmpegLine);
				if (ffmpegLine.contains("global headers") && ffmpegLine.contains("muxing overhead"))
				{
					LogBuffer.append2(Strings.audioMuxDone);
					success = true;
				}
			}
			ffmpegProcess.waitFor();
		} 
		catch (Exception x)
		{
		}
		long stopTime = System.currentTimeMillis();
		System.out.println(String.format("[FFMPEG] process time=%ds", (stopTime - startTime) / 1000));
		if (success)
		{
			System.out.println("[FFMPEG] audio mux to mkv terminated");
			return true;
		}
		return false;
	}
	
	// END: MKV
	//==================================================
	//WAVE

	//decodes the audio to 8-bit mono samples, keeps one peak value per 300 samples and appends the peaks and a JSON tag to the file
	public static byte[] extractWaveform(File audioFile, String tag)
	{
		// Asks ffmpeg for raw signed 8-bit mono samples at 6000 Hz on stdout after loudness
		// normalisation and a noise gate, so each 300-sample window spans 50 ms.
		ProcessBuilder processBuilder = new ProcessBuilder(getFfmpegPath(), "-i", audioFile.getAbsolutePath(), "-vn", "-sn", "-dn", "-map_metadata", "-1", "-acodec", "pcm_s8", "-af", "dynaudnorm=f=70:g=5:p=0.96,agate=threshold=0.1:release=0.05", "-ac", "1", "-ar", Integer.toString(6000), "-flags", "+bitexact", "-f", "s8", "-");
		processBuilder.redirectErrorStream(false);
		try
		{
			Process process = processBuilder.start();
			// stderr is drained on its own thread while stdout is read here, so neither pipe fills
			// and stalls ffmpeg.
			new StreamPump(process.getErrorStream()).start();
			byte[] samples = IOUtils.toByteArray(process.getInputStream());
			if (process.waitFor() == 0)
			{
				// 60000 samples give 203 slots: slot 0 holds 20, windows fill slots 1..200, slot
				// 201 takes the last partial window (zero here), and slot 202 stays zero.
				byte[] peaks = new byte[samples.length / 300 + 3];
				peaks[0] = 20;
				int index = 1;
				int count = 0;
				byte min = 0;
				byte max = 0;
				for (byte sample : samples)
				{
					// Tracks the largest positive and the most negative sample; (max - min) / 2 is
					// half the span, so max 100 and min -60 give 80, and the widest span, 127 and
					// -128, gives 127, which still fits a byte.
					if (sample > 0)
						max = sample > max ? sample : max;
					else
						min = sample < min ? sample : min;
					if (++count >= 300)
					{
						peaks[index] = (byte)((max - min) / 2);
						index++;
						min = 0;
						max = 0;
						count = 0;
					}
				}
				peaks[index] = (byte)((max - min) / 2);
				int length = peaks.length;
				// Cuts the tail after the last non-zero peak, keeping one more slot: in 203 slots
				// with the last non-zero at 150, length becomes 152. When every slot after 0 is
				// zero, the loop never breaks and the full length is kept.
				if (length > 5)
				{
					//trim trailing silence, keeping one extra value
					for (int i = length - 1; i > 0; i--)
					{
						if (peaks[i] > 0)
						{
							length = i + 2;
							if (length > peaks.length)
								length = peaks.length;
							break;
						}
					}
				}
				if (DebugFlags.isLogDetail())
				{
					System.out.println("Real-aps-length=" + length);
					System.out.println("Audio aps count=" + peaks.length);
				}
				// Appends to the input file itself: a marker int and length, the peaks, then a
				// second marker int and length with the UTF-8 JSON tag {"v":1,"t":tag}. writeInt
				// is big-endian, which is how readSubtitleTag decodes it. Each call appends again.
				RandomAccessFile raf = new RandomAccessFile(audioFile, "rw");
				raf.seek(raf.length());
				raf.writeInt(1666666661);
				raf.writeInt(length);
				raf.write(peaks, 0, length);
				JsonObject tagObject = new JsonObject();
				tagObject.addProperty("v", 1);
				if (tag != null)
					tagObject.addProperty("t", tag);
				byte[] tagBytes = org.apache.commons.codec.binary.StringUtils.getBytesUtf8(tagObject.toString());
				raf.writeInt(1666886661);
				raf.writeInt(tagBytes.length);
				raf.write(tagBytes);
				raf.close();
				// Returns only the kept peaks, the same bytes written to the file.
				return Arrays.copyOf(peaks, length);
			}
			return null;
		}
		catch (Exception x)
		{
			x.printStackTrace();
			return null;
		}
	}
	
	/**
	 * Stretches a block's wav to a new tempo, re-extracts its peaks and updates the block;
	 * getFadeIn is the current tempo and getFadeOut is compared too. It refuses a null block, a
	 * tempo under 10, a current tempo of 0 or a tempo equal to either value. Once the stretch
	 * succeeds, true is returned even if the new peaks could not be read.
	 */
	public static boolean adjustClipTempo(TimelineBlock block, int newTempo)
	{
		if (block == null || newTempo < 10)
			return false;
		if (block.getFadeIn() == 0)
			return false;
		if (block.getFadeIn() == newTempo || block.getFadeOut() == newTempo)
			return false;
		File srcWav = block.getWavFile(block.getLeftHandle());
		
		if (!srcWav.exists())
			return false;
		try
		{
			//mode: 3=rb|2=atrb|1=atss
			int adjustModeByRatio = 1;
			// Going from 2000 to 2400 is +20%, which picks mode 1; 3000 is +50%, which picks mode
			// 3; 2009 is +0.45% and is skipped. Any slowdown stays in mode 1, and on Unix mode 3
			// is always used.
			float tempoChangePercent = (newTempo - block.getFadeIn()) * 100f / block.getFadeIn();
			System.out.println("per=" + tempoChangePercent);
			if (Math.abs(tempoChangePercent) < 0.5f)
			{
				System.out.println(block.getText(false, "") + " skipped");
				return false;
			}
			if (tempoChangePercent > 30f)
				adjustModeByRatio = 3;
			
			File outputWavFile = block.getWavFileBy(true);
			boolean adjusted = false;
			adjusted = adjustSpeed(srcWav.getAbsolutePath(), outputWavFile.getAbsolutePath(), block.getFadeIn(), newTempo, OperatingSystem.isUnix() ? 3 : adjustModeByRatio);
			if (!adjusted)
				return false;

			block.setRightHandle(true);
			// The tag is read from the source wav and passed on so the new file carries the same
			// tag.
			byte[] newAps = extractWaveform(outputWavFile, readSubtitleTag(new RandomAccessFile(srcWav, "r"), true));  //keep the tag
			if (newAps != null)
			{
				block.setWaveform(newAps);
				block.closeAudio();
				// The new frame count comes from the output file's header via getWavFrameCount.
				block.setFadeOut(getWavFrameCount(outputWavFile));
			}
			return true;
		}
		catch (Exception x)
		{
			x.printStackTrace();
		}
		return false;
	}

	/**
	 * Dispatches by mode: 1 uses atss, 2 uses atrb, and 3 or any other value uses the ffmpeg
	 * rubberband filter. adjustClipTempo only ever passes 1 or 3.
	 */
	private static boolean adjustSpeed(String srcWav, String tgtWav, float origTempo, float tgtTempo, int mode)
	{
		boolean success = false;
		switch (mode)
		{
			case 1:
				success = adjustSpeedBySs(srcWav, tgtWav, origTempo, tgtTempo);
				break;
			case 2:
				success = adjustSpeedByAtrb(srcWav, tgtWav, tgtTempo);
				break;
			case 3:
				success = adjustSpeedByRb(srcWav, tgtWav, origTempo, tgtTempo);
				break;
			default:
				success = adjustSpeedByRb(srcWav, tgtWav, origTempo, tgtTempo);
				break;
		}
		return success;
	}

	//ffmpeg rubberband filter with a small volume gain
	private static boolean adjustSpeedByRb(String srcWav, String tgtWav, float origTempo, float tgtTempo)
	{
		String[] cmds = new String[11];
		cmds[0] = getFfmpegPath();
		cmds[1] = "-i";
		cmds[2] = srcWav;
		cmds[3] = "-vn";
		cmds[4] = "-dn";
		cmds[5] = "-af";
		// The tempo factor is original / target: 2000 to 2500 gives 0.800, which slows the audio
		// so it lasts longer; the volume filter raises the level by 10%.
		cmds[6] = "rubberband=tempo=" + String.format("%.3f", origTempo / (float)tgtTempo) + ":transients=crisp:window=short:phase=independent:smoothing=off,volume=1.1";
		cmds[7] = "-fflags"; cmds[8] = "+bitexact";
		cmds[9] = "-y"; cmds[10] = tgtWav;
		
		ProcessBuilder processBuilder = new ProcessBuilder(cmds);
		System.out.println(processBuilder.command());
		processBuilder.redirectErrorStream(true);
		try 
		{
			Process process = processBuilder.start();
			// Output is merged and drained so the process cannot stall on a full pipe; only the
			// exit code decides success.
			new StreamPump(process.getInputStream()).start();
			if (process.waitFor() != 0)
				return false;
			System.out.println("伸缩完成FFRB=" + tgtTempo);
			return true;
		} 
		catch (Exception x)
		{
			x.printStackTrace();
		}
		return false;
	}

	private static boolean adjustSpeedByAtrb(String srcWav, String tgtWav, float newTempo)
	{
		String[] cmds;
		cmds = new String[7];
		cmds[0] = FilenameUtils.concat(AppUtils.getToolsDirectory(true), OperatingSystem.isWindows() ? "atrb.exe" : "atrb");
		cmds[1] = "-D";
		// The tempo is passed divided by 1000 with three decimals: 2500 becomes "2.500".
		cmds[2] = String.format("%.3f", newTempo / 1000f);
		cmds[3] = srcWav;
		cmds[4] = tgtWav;
		cmds[5] = "-c"; cmds[6] = "6";
		ProcessBuilder p = new ProcessBuilder(cmds);
		System.out.println(p.command());
		p.redirectErrorStream(true);
		try
		{
			Process process = p.start();
			if (process.waitFor() != 0)
				return false;
			System.out.println("伸缩完成RB=" + newTempo);
			return true;
		} 
		catch (Exception x)
		{
			x.printStackTrace();
		}
		return false;
	}

	private static boolean adjustSpeedBySs(String srcWav, String tgtWav, float origTempo, float newTempo)
	{
		// atss takes a percentage change: 2000 to 2500 gives -20, and 2000 to 1000 gives 100;
		// values are clamped to -95..5000.
		float atssTempo = (origTempo - newTempo) / (float) newTempo * 100;
		if (atssTempo > 5000f)
			atssTempo = 5000f;
		if (atssTempo < -95f)
			atssTempo = -95f;
		ProcessBuilder processBuilder = new ProcessBuilder(FilenameUtils.concat(AppUtils.getToolsDirectory(true), OperatingSystem.isWindows() ? "atss.exe" : "atss"), srcWav, tgtWav, String.format("-tempo=%.3f", atssTempo));
		System.out.println(processBuilder.command());
		processBuilder.redirectErrorStream(true);
		try 
		{
			Process process = processBuilder.start();
			if (process.waitFor() != 0)
				return false;
			
			//drop the 12 bytes at offset 36 when they start with "fa"
			RandomAccessFile raf = new RandomAccessFile(new File(tgtWav), "rw");
			// readWavDataSize expects the data chunk size at offset 40, so an extra 12-byte chunk
			// at offset 36 whose id starts with "fa" is cut out by moving everything after offset
			// 48 up by 12 bytes.
			raf.seek(36);
			if (raf.readByte() == 'f' && raf.readByte() == 'a')
			{
				raf.seek(48);
				// The whole remainder of the file is read into memory for this move.
				byte[] junk = new byte[(int)(raf.length() - 48)];
				raf.read(junk);
				raf.seek(36);
				raf.write(junk);
				raf.setLength(36 + junk.length);
			}
			raf.close();
			
			System.out.println("伸缩完成SS=" + newTempo);
			return true;
		} 
		catch (Exception x)
		{
			x.printStackTrace();
		}
		return false;
	}

	/**
	 * Stretches each block to its length on the timeline (end - start, in ms) and queues each
	 * changed block on PendingSlideThread; returns how many changed.
	 */
	public static int stretchAll(ArrayList < TimelineBlock > blocks, boolean addWaveform)
	{
		int count = 0;
		for (TimelineBlock block: blocks)
		{
			int newTempo = (int)(block.endTime - block.startTime);
			if (adjustClipTempo(block, newTempo))
			{
				count++;
				PendingSlideThread.enqueue(block);
			}
		}
		return count;
	}

	//reads the little-endian 32-bit value at offset 40 (data chunk size of a plain wav header)
	public static int readWavDataSize(RandomAccessFile raf)
	{
		try
		{
			raf.seek(40);
			// Bytes 00 10 00 00 at offset 40 give 4096. The pointer is left at 44, and any read
			// failure returns -1.
			int value = (int)(raf.readByte() & 0xFF) | (int)(raf.readByte() & 0xFF) << 8 | (int)(raf.readByte() & 0xFF) << 16 | (int)(raf.readByte() & 0xFF) << 24;
			return value;
		} catch (Exception x) 
		{
			return -1;
		}
	}

	/**
	 * Divides the data size by 32 and truncates: 64000 bytes give 2000, and a failed read (-1)
	 * gives 0.
	 */
	public static int getWavFrameCount(File wavFile)
	{
		int frames = 0;
		try
		{
			RandomAccessFile raf = new RandomAccessFile(wavFile, "r");
			int datasize = readWavDataSize(raf);
			frames = (int)(datasize / 32f);
			raf.close();
		} catch (Exception x) 
		{
			frames = 0;
		}
		return frames;
	}

	/**
	 * Searches the first 128 bytes for "OpusHead" and returns the little-endian int 12 bytes after
	 * its start. ISO-8859-1 maps each byte to one char, so the string index equals the byte
	 * offset. A match at offset 0 counts as none, and a match too close to byte 128 overruns the
	 * array, which is caught and returns 0.
	 */
	public static int readOpusHeadField(File wavFile)
	{
		int value = 0;
		try
		{
			RandomAccessFile raf = new RandomAccessFile(wavFile, "r");
			byte[] head = {
				'O', 'p', 'u', 's', 'H', 'e', 'a', 'd'
			};
			byte[] samples = new byte[128];
			raf.read(samples);
			raf.close();
			int i = org.apache.commons.codec.binary.StringUtils.newStringIso8859_1(samples).indexOf(org.apache.commons.codec.binary.StringUtils.newStringIso8859_1(head));
			if (i <= 0)
				return 0;
			
			int x = i + 12;  //little-endian 32-bit field 12 bytes after the "OpusHead" magic
			value = (int)(samples[x++] & 0xFF) | (int)(samples[x++] & 0xFF) << 8 | (int)(samples[x++] & 0xFF) << 16 | (int)(samples[x] & 0xFF) << 24;
		} 
		catch (Exception x)
		{
			value = 0;
		}
		return value;
	}

	/**
	 * Follows the layout from extractWaveform: 44 header bytes and datasize sample bytes, then the
	 * peaks block, then the tag block, and returns the tag's "t" value or null. With a datasize of
	 * 4096 the appended data starts at 4140, and more than 8 bytes must follow the samples.
	 */
	public static String readSubtitleTag(RandomAccessFile raf, boolean fullTag)
	{
		int datasize = readWavDataSize(raf);
		if (datasize <= 0)
			return null;

		try
		{
			if (raf.length() - (datasize + 44) > 8)  //data appended after the wav samples
			{
				raf.seek(datasize + 44);
				byte[] list = new byte[(int)(raf.length() - datasize - 44)];
				raf.read(list);
				// Marker and length ints are read big-endian, matching RandomAccessFile.writeInt
				// in extractWaveform.
				int listIdentifier = (((int)(list[0] & 0xFF) << 24) + (((int)(list[1] & 0xFF) << 16) + (int)((list[2] & 0xFF) << 8) + (int)(list[3] & 0xFF)));  //waveform peaks block
				if (listIdentifier == 1666666661)
				{
					int payloadSize = ((int)(list[4] & 0xFF) << 24) + (((int)(list[5] & 0xFF) << 16) + (int)((list[6] & 0xFF) << 8) + (int)(list[7] & 0xFF));
					if (list.length - (payloadSize + 8) > 8)
					{
						int tttIdentifier = ((int)(list[payloadSize + 8] & 0xFF) << 24) + (((int)(list[payloadSize + 9] & 0xFF) << 16) + (int)((list[payloadSize + 10] & 0xFF) << 8) + (int)(list[payloadSize + 11] & 0xFF));  //JSON tag block
						if (tttIdentifier == 1666886661)
						{
							// The tag JSON starts after both 8-byte block headers and the payload:
							// payloadSize + 16 bytes into the appended data.
							int q = payloadSize + 16;
							int tagSize = ((int)(list[payloadSize + 12] & 0xFF) << 24) + (((int)(list[payloadSize + 13] & 0xFF) << 16) + (int)((list[payloadSize + 14] & 0xFF) << 8) + (int)(list[payloadSize + 15] & 0xFF));
							String subtitleTagRealString = org.apache.commons.codec.binary.StringUtils.newStringUtf8(Arrays.copyOfRange(list, q, q + tagSize));
							JsonObject subtitleTag = JsonParser.parseString(subtitleTagRealString).getAsJsonObject();
							if (subtitleTag.has("t"))
								return subtitleTag.get("t").getAsString();
						}
					}
				}
			}
			raf.close();
		} 
		catch (Exception x)
		{
			x.printStackTrace();
		}
		return null;
	}

	// END: WAVE

	private static BufferedImage fadeImage;
	private static BufferedImage lineImage;
	private static BufferedImage glowImage;

	/**
	 * Built once and shared: a 1x80 vertical gradient of grey from transparent at the top, through
	 * alpha 100 at 20%, to alpha 240 at the bottom. Drawing on the returned image changes it for
	 * every caller.
	 */
	public static BufferedImage getFadeImage()
	{
		if (fadeImage == null)
		{
			int h = 80;
			fadeImage = new BufferedImage(1, h, BufferedImage.TYPE_INT_ARGB);
			Graphics2D g2 = fadeImage.createGraphics();
			float[] dist = {
				0.0f,
				0.2f,
				1.0f
			};
			Color[] colors = {
				new Color(115, 120, 125, 0),
				new Color(115, 120, 125, 100),
				new Color(115, 120, 125, 240)
			};
			LinearGradientPaint p = new LinearGradientPaint(0, 0, 0, fadeImage.getHeight(), dist, colors);
			g2.setPaint(p);
			g2.drawLine(0, 0, 0, fadeImage.getHeight());
			g2.dispose();
		}
		return fadeImage;
	}

	/**
	 * Built once and shared: a 600x1 horizontal gradient of dark grey, opaque at the left, alpha
	 * 240 at 25% and transparent at the right.
	 */
	public static BufferedImage getLineImage()
	{
		if (lineImage == null)
		{
			int w = 600;
			lineImage = new BufferedImage(w, 1, BufferedImage.TYPE_INT_ARGB);
			Graphics2D g2 = lineImage.createGraphics();
			float[] dist = {
				0.0f,
				0.25f,
				1.0f
			};

			Color[] colors = {
				new Color(40, 40, 40),
				new Color(40, 40, 40, 240),
				new Color(40, 40, 40, 0)
			};
			LinearGradientPaint p = new LinearGradientPaint(0, 0, lineImage.getWidth(), 0, dist, colors);
			g2.setPaint(p);
			g2.drawLine(0, 0, lineImage.getWidth(), 0);
			g2.dispose();
		}
		return lineImage;
	}

	/**
	 * Built once and shared: a 1x256 gradient that stays transparent down to about row 176
	 * (0.686), reaches near-opaque cyan by about row 222 (0.867) and ends white.
	 */
	public static BufferedImage getGlowImage()
	{
		if (glowImage == null)
		{
			int h = 256;
			glowImage = new BufferedImage(1, h, BufferedImage.TYPE_INT_ARGB);
			Graphics2D g2 = glowImage.createGraphics();

			float[] dist = {
				0.0f,
				0.686f,
				0.867f,
				1.0f
			};
			Color[] colors = {
				new Color(0, 0, 0, 0),
				new Color(0, 40, 240, 0),
				new Color(0, 228, 255, 240),
				new Color(255, 255, 255)
			};

			LinearGradientPaint p = new LinearGradientPaint(0, 0, 0, glowImage.getHeight(), dist, colors);
			g2.setPaint(p);
			g2.drawLine(0, 0, 0, glowImage.getHeight());
			g2.dispose();
		}
		return glowImage;
	}

	/**
	 * Asks System Events through osascript whether the process with this unix id is frontmost; any
	 * output line containing "true" counts. Errors give false.
	 */
	public static boolean isProcessFrontmost(long id)
	{
		boolean b = false;
		String script = "tell application \"System Events\"\n"
			+ "\tfrontmost of first application process whose unix id is " + id + "\n"
			+ "end";
		try
		{
			ProcessBuilder p = new ProcessBuilder("osascript", "-e", script);
			p.redirectErrorStream(true);
			Process pr = p.start();
			List < String > lines = IOUtils.readLines(pr.getInputStream());
			pr.waitFor();
			for (String line: lines)
			{
				if (line.contains("true"))
				{
					b = true;
					break;
				}
			}
		} 
		catch (Exception x)
		{
			x.printStackTrace();
		}
		return b;
	}

	/**
	 * Returns true once osascript exits, whatever its exit status; ids of 0 or below are refused.
	 */
	public static boolean bringProcessToFront(long id)
	{
		if (id <= 0)
		{
			return false;
		}
		String script = "tell application \"System Events\"\n"
			+ "\tset frontmost of first application process whose unix id is " + id + " to true\n"
			+ "end";
		try
		{
			ProcessBuilder p = new ProcessBuilder("osascript", "-e", script);
			p.redirectErrorStream(true);
			Process pr = p.start();
			pr.waitFor();
			return true;
		} 
		catch (Exception x)
		{
			x.printStackTrace();
			return false;
		}
	}

	/**
	 * Shows or hides the process with this unix id via System Events; as with bringProcessToFront,
	 * true only means osascript ran to completion.
	 */
	public static boolean setProcessVisible(long id, boolean b)
	{
		if (id <= 0)
		{
			return false;
		}
		String script = "tell application \"System Events\"\n"
			+ "\tset visible of first application process whose unix id is " + id + (b ? " to true" : " to false") + "\n"
			+ "end";
		try
		{
			ProcessBuilder p = new ProcessBuilder("osascript", "-e", script);
			p.redirectErrorStream(true);
			Process pr = p.start();
			pr.waitFor();
			return true;
		} 
		catch (Exception x)
		{
			x.printStackTrace();
			return false;
		}
	}

	//maps family name to displayed name, read from Font Book via AppleScript
	public static HashMap loadFontInfo()
	{
		try
		{
			ProcessBuilder p = new ProcessBuilder("osascript", "-s", "s", "-e", "tell application \"Font Book\" to {name, family name, displayed name, style name, font type} of typefaces");
			p.redirectErrorStream(true);
			Process pr = p.start();
			List < String > lines = IOUtils.readLines(pr.getInputStream());
			pr.waitFor();
			System.out.println("applescript-font-info-line=" + lines.size());

			StringBuilder json = new StringBuilder();
			for (String line: lines)
			{
				json.append(line);
			}
			String result = json.toString();
			if (result.startsWith("{") && result.endsWith("}") && result.contains("Regular") && result.contains("Arial"))
			{
				JsonArray array = JsonParser.parseString(result.replace("{", "[").replace("}", "]")).getAsJsonArray();
				JsonArray familyNames = array.get(1).getAsJsonArray();
				JsonArray displayNames = array.get(2).getAsJsonArray();

				HashMap map = new HashMap < String, String > ();
				for (int i = 0; i < familyNames.size(); i++)
				{
					map.put(familyNames.get(i).getAsString(), displayNames.get(i).getAsString());
				}
				System.out.println("applescript-font-info=" + map.size());
				return map;
			}
			else
			{
				System.out.println(json);
				System.out.println("applescript-font-no-info");
			}
		} 
		catch (Exception x)
		{
			x.printStackTrace();
		}
		return null;
	}

	/**
	 * Reads the private pid field of the JDK process classes by reflection; any other class, or a
	 * JDK that refuses setAccessible, gives -1.
	 */
	public static synchronized long getProcessId(Process p)
	{
		long pid = -1;
		try
		{
			if (p.getClass().getName().equals("java.lang.UNIXProcess"))
			{
				Field f = p.getClass().getDeclaredField("pid");
				f.setAccessible(true);
				pid = f.getLong(p);
				f.setAccessible(false);
			}
			else if (p.getClass().getName().equals("java.lang.ProcessImpl"))
			{
				Field f = p.getClass().getDeclaredField("pid");
				f.setAccessible(true);
				pid = f.getLong(p);
				f.setAccessible(false);
			}
		} catch (Exception e)
		{
			pid = -1;
		}
		return pid;
	}

	/**
	 * On macOS looks for mpv inside the .app bundle found in java.home, then in MPV/mpv under the
	 * working directory, then at the standard Applications path. Windows uses tools/MPV/mpv.com
	 * under the working directory, Unix relies on "mpv" on the PATH, and other systems get null.
	 */
	public static String getMpvPath()
	{
		if (OperatingSystem.isMac())
		{
			String java = System.getProperty("java.home");
			if (java.contains(".app"))
			{
				String apppkg = java.substring(0, java.lastIndexOf(".app") + 4);
				File pkgWithMPV = new File(apppkg, "Contents/MacOS/MPV/mpv");
				if (pkgWithMPV.exists())  //MARK: OSX packaging
					return pkgWithMPV.getAbsolutePath();
			}
			File devWithMPV = new File("MPV/mpv");
			if (devWithMPV.exists())
				return devWithMPV.getAbsolutePath();
			else
				return "/Applications/mpv.app/Contents/MacOS/mpv";
		}
		else if (OperatingSystem.isWindows())
		{
			File f = new File("tools/MPV");
			return FilenameUtils.concat(f.getAbsolutePath(), "mpv.com");
		}
		else if (OperatingSystem.isUnix())
		{
			return "mpv";
		}
		return null;
	}

	public static boolean isMpvAvailable()
	{
		String mpvPath = getMpvPath();
		boolean result = false;
		ProcessBuilder appProcessBuilder = new ProcessBuilder(mpvPath, "--version");
		int c = 0;
		try
		{
			Process appProcess = appProcessBuilder.start();
			InputStreamReader isreader = new InputStreamReader(appProcess.getInputStream(), "UTF-8");
			BufferedReader J2PassReader = new BufferedReader(isreader);
			String J2PassLine = null;
			while ((J2PassLine = J2PassReader.readLine()) != null)
			{
				if (J2PassLine.toLowerCase().contains("mpv"))
				{
					c++;
					if (J2PassLine.toLowerCase().contains("copyright") && J2PassLine.contains(".")) 
					{  
						LogBuffer.append2(ButtonStrings.mpvVersionPrefix + J2PassLine);
					}
				}
				if (J2PassLine.toLowerCase().contains("built on"))
				{
					c++;
				}
				if (J2PassLine.toLowerCase().contains("ffmpeg"))
				{
					c++;
				}
			}
			J2PassReader.close();
			isreader.close();
			appProcess.destroy();
			if (c >= 3)
			{
				result = true;
			}
		} 
		catch (IOException e)
		{
			e.printStackTrace();
		}
		return result;
	}

	private static String getFfmpegName()
	{
		int bit = 32;
		// Any os.arch containing "64", such as amd64 or aarch64, selects the 64-bit binary names.
		if (System.getProperty("os.arch").toLowerCase().contains("64"))
			bit = 64;
		if (OperatingSystem.isWindows())
		{
			return "ffmpeg-win" + bit + ".exe";
		}
		else if (OperatingSystem.isMac())
		{
			return "ffmpeg-mac";
		}
		else if (OperatingSystem.isUnix())
		{
			return "ffmpeg-linux" + bit;
		}
		return "ffmpeg-noarc";
	}

	public static String getFfmpegPath()
	{
		return AppUtils.getToolsDirectory(true) + File.separator + getFfmpegName();
	}

	/**
	 * Uses the same naming as getFfmpegName for ffprobe in the same tools directory.
	 */
	public static String getFfprobePath()
	{
		int bit = 32;
		if (System.getProperty("os.arch").toLowerCase().contains("64"))
			bit = 64;
		return AppUtils.getToolsDirectory(true) + File.separator + (OperatingSystem.isWindows() ? "ffprobe-win" + bit + ".exe" : (OperatingSystem.isMac() ? "ffprobe-mac" : (OperatingSystem.isUnix() ? "ffprobe-linux" + bit : "ffprobe-noarc")));
	}
	
	//escapes a Windows path for use inside an ffmpeg filter argument
	public static String escapeFilterPath(String path)
	{
		if (OperatingSystem.isWindows())
		{
			return path.replace("\\", "/").replace(":", "\\:");
		}
		return path;
	}
}
