/*
 * Holds the detection parameters in one eagerly created instance, shared through getInstance().
 * The dialog's listeners write to it, and each getter returns the last value set.
 */
package app.vad.ui;

/**
 * Thresholds of the voice-activity detection (times in ms).
 */
public final class VadSettings
{
	/**
	 * Created when the class loads, so getInstance() never returns null.
	 */
	private static final VadSettings instance = new VadSettings();

	/**
	 * These defaults apply until a setter runs. The setters store values as given, without range
	 * checks.
	 */
	private float threshold = 0.0001f;
	private int minSilence = 50;
	private int minLength = 200;
	private int lead = 10;
	private int hold = 10;

	public static VadSettings getInstance()
	{
		return instance;
	}

	public final float getThreshold()
	{
		return threshold;
	}

	public final void setThreshold(float threshold)
	{
		this.threshold = threshold;
	}

	public final int getMinSilence()
	{
		return minSilence;
	}

	public final void setMinSilence(int minSilence)
	{
		this.minSilence = minSilence;
	}

	public final int getMinLength()
	{
		return minLength;
	}

	public final void setMinLength(int minLength)
	{
		this.minLength = minLength;
	}

	public final int getLead()
	{
		return lead;
	}

	public final void setLead(int lead)
	{
		this.lead = lead;
	}

	public final int getHold()
	{
		return hold;
	}

	public final void setHold(int hold)
	{
		this.hold = hold;
	}
}
