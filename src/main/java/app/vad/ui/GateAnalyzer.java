/*
 * Finds voiced stretches in AudioHolder's samples and turns them into timeline marks. analyze
 * splits the samples into frames of about one millisecond and flags the frames whose mean
 * autocorrelation exceeds the VadSettings threshold. It then fills silent gaps shorter than the
 * minimum silence and drops active runs shorter than the minimum length. The remaining runs become
 * millisecond Segments widened by lead and hold, and addMark puts their marks into CaptionList.
 * The button stays disabled and relabelled until analyze returns.
 */
package app.vad.ui;

import app.timecode.CaptionList;
import app.transcode.AudioHolder;
import app.ui2.HoverPanel;
import app.ui2.MarkerLabel;
import java.util.ArrayList;
import java.util.Arrays;
import lang.VadStrings;

public final class GateAnalyzer
{
	private HoverPanel button;
	
	public GateAnalyzer(HoverPanel button)
	{
		this.button = button;
	}
	
	public final void analyze()
	{
		boolean[] targets;  
		button.setEnabled(false);
		button.setText(VadStrings.analyzing);  

		// ratio converts milliseconds to sample indices and back; at 48000 Hz it is 48 samples per
		// millisecond.
		float ratio = AudioHolder.instance.getSampleRate() / 1000;
		int length = AudioHolder.instance.getSamples().length;
		int minSilenceLength = (int) (VadSettings.getInstance().getMinSilence() * ratio);
		// Both minimums are turned from milliseconds into sample counts; for example, 200 ms at
		// 48000 Hz is 9600 samples.
		int minActivityLength = (int) (VadSettings.getInstance().getMinLength() * AudioHolder.instance.getSampleRate()) / 1000;
		targets = new boolean[length]; // All initial values are false

		// Audio shorter than the minimum activity cannot hold an accepted run, so the button is
		// restored and no marks are added.
		if (length < minActivityLength)
		{
			System.out.println("length < minActivityLength");
			button.setText(VadStrings.detect);
			button.setEnabled(true);
			return;
		}
		
		int frameLen = (int) (ratio * 1);  // 1ms per frame
		double[] frame = new double[frameLen];
		double[] r = new double[frameLen];  

		// Stopping at idx + frameLen < length leaves the final partial frame unscanned, so its
		// flags stay false.
		for (int idx = 0; idx + frameLen < length; idx += frameLen)
		{
			for (int i = 0; i < frameLen; i++)
			{
				// Byte samples are scaled by 1/128 into roughly the range -1 to 1.
				frame[i] = AudioHolder.instance.getSamples()[idx + i] / 128d;
			}

			Arrays.fill(r, 0);  // Reset

			// Perform auto-correlation on the data frame
			for (int i = 0, max = frame.length; i < max; i++)
			{
				for (int j = 0; j < max; j++)
				{
					// The index wraps with a modulo, so this is a circular autocorrelation: r[0]
					// is the frame's energy, and r[i] compares the frame with itself shifted by i.
					r[i] += frame[j] * frame[(max + j - i) % max];
				}
			}
		
			double sum = 0;

			for (int i = 0; i < frame.length; i++)
			{
				sum += r[i];
			}
			
			// Smaller values => less noise removal => more likely to retain voice
			Arrays.fill(targets, idx, idx + frameLen, sum / r.length > VadSettings.getInstance().getThreshold());
		}

		// Find stand-alone 'silent' frames and restore their values
		for (int idx = 0; idx < targets.length;)
		{
			// This is a run-length scan: each pass measures the run of equal flags starting at
			// idx, then jumps past it.
			boolean isActivityBlock = targets[idx]; // Activity or silence
			int lengthCount = 1;

			while (idx + lengthCount < targets.length && targets[idx + lengthCount] == isActivityBlock)
			{
				lengthCount++;
			}

			// Short silent runs become active and join the speech around them; with a 9600-sample
			// minimum, a 4800-sample pause is filled.
			if (!isActivityBlock && lengthCount < minSilenceLength)
			{
				Arrays.fill(targets, idx, idx + lengthCount, !isActivityBlock); // Restore
			}

			idx += lengthCount;
		}

		int removed = 0;

		// Find (short) activity blocks and remove them
		for (int idx = 0; idx < targets.length;)
		{
			boolean isActivityBlock = targets[idx]; // Activity or silence
			int lengthCount = 1;

			while (idx + lengthCount < targets.length && targets[idx + lengthCount] == isActivityBlock)
			{
				lengthCount++;
			}

			if (isActivityBlock && lengthCount < minActivityLength)
			{
				Arrays.fill(targets, idx, idx + lengthCount, !isActivityBlock); // Remove
				// removed counts every sample left silent. Marks are built only when it is above
				// zero, so audio that is active from start to end yields none.
				removed += lengthCount;
			}
			
			if (!isActivityBlock)
			{
				removed += lengthCount;
			}
			
			idx += lengthCount;
		}

		int duration = removed;
	
		if (duration > 0)
		{  
			boolean isActivityBlock = false;
			ArrayList<Segment> list = new ArrayList<Segment>();
			Segment s = null;
			
			for (int idx = 0; idx < length; idx++)
			{
				if (targets[idx])
				{
					isActivityBlock = true;	
					s = new Segment();
					s.start = (long) (idx / ratio) - VadSettings.getInstance().getLead();
							
					while (idx < length && targets[idx++]);		
				}
				else if (isActivityBlock)
				{
					isActivityBlock = false;				
					
					if (s != null)
					{
						s.end = (long) (idx / ratio) + VadSettings.getInstance().getHold();
						list.add(s);
					}
				}
			}
			
			// A run that reaches the last sample has no silent sample after it, so its end is
			// taken from length here.
			if (isActivityBlock && s != null)
			{
				s.end = (long) (length / ratio) + VadSettings.getInstance().getHold();
				list.add(s);
			}
			
			// Overlapping neighbours share one mark placed halfway between them
			boolean mergedBack = false;
			
			// Example: segments 100–500 and 450–900 give a start mark at 100 (mode 100). Because
			// 450 ≤ 500, one mark goes at 475 (mode 500), and mergedBack then skips the second
			// segment's start mark.
			outerloop:
			for (int x = 0; x < list.size() - 1; x++)
			{
				if (list.get(x).start == -1 || list.get(x).end == -1) continue;
				
				if (!mergedBack)
				{
					addMark(list.get(x).start, 100);
				}

				if (list.get(x + 1).start <= list.get(x).end)
				{
					mergedBack = true;
					addMark((list.get(x + 1).start + list.get(x).end) / 2, 500);
					continue outerloop;
				}

				addMark(list.get(x).end, 900);
				mergedBack = false;
			}
			
			// The last segment is handled after the loop because the loop needs a following entry
			// at x + 1.
			if (!list.isEmpty())
			{
				if (!mergedBack)
				{
					addMark(list.get(list.size() - 1).start, 100);
				}

				addMark(list.get(list.size() - 1).end, 900);
			}
		}
		
		button.setText(VadStrings.detect);
		button.setEnabled(true);		
	}
	
	/**
	 * Builds a MarkerLabel at the given millisecond time with the given size mode and appends it
	 * through CaptionList.add2.
	 */
	private static void addMark(long time, int sizeMode)
	{
		MarkerLabel marker = new MarkerLabel();
		marker.setTime(time);
		marker.setSizeMode(sizeMode);
		CaptionList.getInstance().add2(marker);
	}
}
