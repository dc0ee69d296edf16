/*
 * Holds one subtitle style's fields in the order of an ASS "Style:" line, writes them out with
 * toString and reads them back with parse or updateFromString. Every setter reports to the
 * registered StyleListener objects through notifyListeners. Most setters skip that call when the
 * value is unchanged, but the name, font name, colour, scale and spacing setters notify every
 * time. parse fills a fresh instance that has no listeners, so it fires no callbacks, while
 * updateFromString changes a live style in place and its listeners see each change.
 */
package app.ass;

import app.settings.DebugFlags;

import java.util.LinkedList;

/**
 * ASS style
 *
 */
public final class AssStyle {
	/**
	 * AssStyleManager reads this directly as s.name for lookups and duplicate-name checks.
	 */
	String name;
	String fontName;
	int fontSize;
	/**
	 * Colours stay as the raw text taken from the style line and are written back unchanged by
	 * toString; no setter checks their form.
	 */
	private String primaryColour;
	private String secondaryColour;
	String outlineColour;
	String backColour;
	private boolean bold;
	private boolean italic;
	private boolean underline;
	private boolean strikeOut;
	private float scaleX;
	private float scaleY;
	private float spacing;
	private float angle;
	private int borderStyle;//1=Outline + drop shadow, 3=Opaque box
	private float outline;
	private float shadow;
	private int alignment;
	private int marginL;
	private int marginR;
	int marginV;
	private int encoding;
	
    /**
     * alpha, opaqueBox and blur are not part of the style line: toString never writes them and
     * parse never reads them, so they keep their own values across a round trip through text.
     */
    private int alpha = 45;
    private boolean opaqueBox = false;
    //level of Gaussian blur
    private float blur = 6.0f;
	
	/** style change listeners */
	private LinkedList listeners = new LinkedList();
	
	
	
	/**
	 * default ASS style
	 * @param styleName name of the new style
	 */
	public AssStyle(String styleName)
	{
		// Fields are assigned directly rather than through the setters, so building a style
		// notifies no one.
		name = styleName;
		
		fontName = "Arial";
		fontSize = 32;
		primaryColour = "&H00FFFFFF";
		secondaryColour = "&H000000FF";
		outlineColour = "&H00000000";
		backColour = "&H00000000";
		bold = false;
		italic = false;
		underline = false;
		strikeOut = false;
		scaleX = 100;
		scaleY = 100;
		spacing = 0;
		angle = 0;
		borderStyle = 1;
		outline = 2;
		shadow = 2;
		alignment = 2;
		marginL = 10;
		marginR = 10;
		marginV = 40;
		encoding = 1;
	}

	/**
	 * get style name
	 */
	public final String getName()
	{
		return name;
	}
	
	/** 
	 * set style name
	 */
	public final void setName(String name)
	{
		this.name = name;
		notifyListeners();
	}
	
	/**
	 * get font name
	 */
	public final String getFontName()
	{
		return fontName;
	}
	
	/**
	 * Drops one leading "." and then every CR and LF, so ".Arial\r\n" becomes "Arial"; a null name
	 * throws NullPointerException from startsWith, and listeners are notified even when the name
	 * is unchanged.
	 */
	public final void setFontName(String name)
	{
		//strip a leading "." from the font name
		if (name.startsWith("."))
		{
			// For a name starting with ".", indexOf returns 0, so substring(1) removes just that
			// first dot; "..Arial" becomes ".Arial".
			int idx = name.indexOf('.');
			if (idx >= 0)
			{
				name = name.substring(idx+1);
			}
		}
		this.fontName = name.replaceAll("[\r\n]", "");
		notifyListeners();
	}
	
	public final int getFontSize()
	{
		return fontSize;
	}
	
	/**
	 * parse and updateFromString pass a rounded value here, so "32.6" in a style line becomes 33.
	 */
	public final void setFontSize(int size)
	{
		if (fontSize != size)
		{
			fontSize = size;
			notifyListeners();
		}
	}
	
	/**
	 * get in-fill color of the font
	 */
	public final String getPrimaryColour()
	{
		return primaryColour;
	}
	
	/**
	 * set font in-fill color
	 */
	public final void setPrimaryColour(String colour)
	{
		this.primaryColour = colour;
		notifyListeners();
	}
	
	public final void setSecondaryColour(String colour)
	{
		this.secondaryColour = colour;
		notifyListeners();
	}
	
	/**
	 * get color of the outline border of the font
	 */
	public final String getOutlineColour()
	{
		return outlineColour;
	}
	
	public final void setOutlineColour(String colour)
	{
		this.outlineColour = colour;
		notifyListeners();
	}
	
	public final String getBackColour()
	{
		return backColour;
	}
	
	public final void setBackColour(String colour)
	{
		this.backColour = colour;
		notifyListeners();
	}
	
	public final boolean isBold()
	{
		return bold;
	}
	
	/**
	 * set font bold
	 */
	public final void setBold(boolean bool)
	{
		if (bold != bool)
		{
			bold = bool;
			notifyListeners();
		}
	}
	
	public final boolean isItalic()
	{
		return italic;
	}
	
	/**
	 * set font italic
	 */
	public final void setItalic(boolean bool)
	{
		if (italic != bool)
		{
			italic = bool;
			notifyListeners();
		}
	}
	
	public final boolean isUnderline()
	{
		return underline;
	}
	
	public final void setUnderline(boolean bool)
	{
		if (underline != bool)
		{
			underline = bool;
			notifyListeners();
		}
	}
	
	public final boolean isStrikeOut()
	{
		return strikeOut;
	}
	
	public final void setStrikeOut(boolean bool)
	{
		if (strikeOut != bool)
		{
			strikeOut = bool;
			notifyListeners();
		}
	}
	
	/**
	 * get the horizontal scale, where 100 means 100%
	 */
	public final float getScaleX()
	{
		return scaleX;
	}
	
	public final void setScaleX(float scale)
	{
		this.scaleX = scale;
		notifyListeners();
	}
	
	/**
	 * get the vertical scale, where 100 means 100%
	 */
	public final float getScaleY()
	{
		return scaleY;
	}
	
	public final void setScaleY(float scale)
	{
		this.scaleY = scale;
		notifyListeners();
	}
	
	public final float getSpacing()
	{
		return spacing;
	}
	
	public final void setSpacing(float value)
	{
		this.spacing = value;
		notifyListeners();
	}
	
	/**
	 * degree of text rotating in the full angle is 360 degrees
	 */
	public final float getAngle()
	{
		return angle;
	}
	
	/**
	 * set degree of text rotating in the full angle is 360 degrees
	 */
	public final void setAngle(float value)
	{
		if (angle != value)
		{
			this.angle = value;
			notifyListeners();
		}
	}
	
	/**
	 * border style, 1 = outline, shadow is separate, 3 = font Border
	 */
	public final int getBorderStyle()
	{
		return borderStyle;
	}
	
	public final void setBorderStyle(int style)
	{
		if (borderStyle != style)
		{
			borderStyle = style;
			notifyListeners();
		}
	}
	
	/**
	 * depth of the font border
	 */
	public final float getOutline()
	{
		return outline;
	}
	
	
	/**
	 * set depth of the font border
	 */
	public final void setOutline(float outline)
	{
		if (this.outline != outline)
		{
			this.outline = outline;
			notifyListeners();
		}
	}
	
	public final float getShadow()
	{
		return shadow;
	}
	
	/**
	 * set depth of the shadow
	 */
	public final void setShadow(float shadow)
	{
		if (this.shadow != shadow)
		{
			this.shadow = shadow;
			notifyListeners();
		}
	}
	
	public final int getAlignment()
	{
		return alignment;
	}
	
	public final void setAlignment(int value)
	{
		if (this.alignment != value)
		{
			this.alignment = value;
			notifyListeners();
			
			// Logs only after the listeners have run, and only when the alignment actually
			// changed.
			if (DebugFlags.isLogDetail())
			{
				System.out.println("[ASS] ass align set to:" + value);
			}
		}
	}
	
	public final int getMarginL()
	{
		return marginL;
	}
	
	public final void setMarginL(int margin)
	{
		if (this.marginL != margin)
		{
			this.marginL = margin;
			notifyListeners();
		}
	}
	
	public final int getMarginR()
	{
		return marginR;
	}
	
	public final void setMarginR(int margin)
	{
		if (marginR != margin)
		{
			marginR = margin;
			notifyListeners();
		}
	}
	
	public final int getMarginV()
	{
		return marginV;
	}
	
	public final void setMarginV(int margin)
	{
		if (marginV != margin)
		{
			marginV = margin;
			notifyListeners();
		}
	}
	
	/**
	 * Private, so encoding changes only through parse and updateFromString; it notifies even when
	 * the value is unchanged.
	 */
	private void setEncoding(int value)
	{
		this.encoding = value;
		notifyListeners();
	}
	
	public final int getAlpha()
	{
		return alpha;
	}
	
	public final boolean isOpaqueBox()
	{
		return opaqueBox;
	}
	
	public final void setOpaqueBox(boolean bool)
	{
		if (bool != opaqueBox)
		{
			opaqueBox = bool;
			notifyListeners();
		}
	}
	
	public final float getBlur()
	{
		return blur;
	}
	
	
	/**
	 * Writes "Style: " and then the 23 fields in the order parse reads them; booleans become -1 or
	 * 0, and floats print in Java form such as 100.0, which Float.parseFloat reads back.
	 */
	@Override
	public final String toString()
	{
		StringBuilder sb = new StringBuilder();
		sb.append("Style: ");
		sb.append(name).append(",");
		sb.append(fontName).append(",");
		sb.append(fontSize).append(",");
		sb.append(primaryColour).append(",");
		sb.append(secondaryColour).append(",");
		sb.append(outlineColour).append(",");
		sb.append(backColour).append(",");
		// parse treats any value other than "0" as true, so "1" in a line also reads back as bold.
		if (bold){
			sb.append("-1,");
		}
		else{
			sb.append("0,");
		}
		if (italic){
			sb.append("-1,");
		}
		else{
			sb.append("0,");
		}
		if (underline){
			sb.append("-1,");
		}
		else{
			sb.append("0,");
		}
		if (strikeOut){
			sb.append("-1,");
		}
		else{
			sb.append("0,");
		}
		sb.append(scaleX).append(",");
		sb.append(scaleY).append(",");
		sb.append(spacing).append(",");
		sb.append(angle).append(",");
		sb.append(borderStyle).append(",");
		sb.append(outline).append(",");
		sb.append(shadow).append(",");
		sb.append(alignment).append(",");
		sb.append(marginL).append(",");
		sb.append(marginR).append(",");
		sb.append(marginV).append(",");
		sb.append(encoding);
		return sb.toString();
	}
	
	/**
	 * parse ASS style
	 * @param text whole style line
	 * @return parsed style, or null if the line is invalid
	 */
	public static AssStyle parse(String text)
	{
		// The public setters still run their change checks here, but the new style has no
		// listeners yet, so nothing is notified.
		AssStyle s = new AssStyle("");
		try
		{
			//parse
			text = text.substring(7);
			// String.split drops trailing empty fields and knows no quoting, so a comma inside the
			// name or font shifts every later field. Fewer than 23 fields throws
			// ArrayIndexOutOfBoundsException, caught below, and fields past the 23rd are ignored.
			String[] parts = text.split(",");
			
			s.setName(parts[0]);
			s.setFontName(parts[1]);
			s.setFontSize(Math.round(Float.parseFloat(parts[2])));
			s.setPrimaryColour(parts[3]);
			s.setSecondaryColour(parts[4]);
			s.setOutlineColour(parts[5]);
			s.setBackColour(parts[6]);
			
			if (parts[7].equals("0"))
			{	
				s.setBold(false);
			}
			else
			{
				s.setBold(true);
			}
			if (parts[8].equals("0"))
			{	
				s.setItalic(false);
			}
			else
			{
				s.setItalic(true);
			}
			if (parts[9].equals("0"))
			{	
				s.setUnderline(false);
			}
			else
			{
				s.setUnderline(true);
			}
			if (parts[10].equals("0"))
			{	
				s.setStrikeOut(false);
			}
			else
			{
				s.setStrikeOut(true);
			}
			s.setScaleX(Float.parseFloat(parts[11]));
			s.setScaleY(Float.parseFloat(parts[12]));
			s.setSpacing(Float.parseFloat(parts[13]));
			s.setAngle(Float.parseFloat(parts[14]));
			s.setBorderStyle(Integer.parseInt(parts[15]));
			s.setOutline(Float.parseFloat(parts[16]));
			s.setShadow(Float.parseFloat(parts[17]));
			s.setAlignment(Integer.parseInt(parts[18]));
			s.setMarginL(Integer.parseInt(parts[19]));
			s.setMarginR(Integer.parseInt(parts[20]));
			s.setMarginV(Integer.parseInt(parts[21]));
			s.setEncoding(Integer.parseInt(parts[22]));
		}
		catch (Exception e)
		{
			// Any failure, such as a bad number, a missing field or null text, discards the partly
			// filled style.
			return null;
		}
		return s;
	}
	
	/**
	 * parse whole style line, and refresh properties only
	 * @param text whole style line
	 * @return true if the line was parsed
	 */
	public final boolean updateFromString(String text, boolean notify)
	{
		// Keeps the current name, since parts[0] is never read, and overwrites every other field.
		// Listeners hear each change as its setter runs and once more at the end. On failure,
		// fields set before the bad one keep their new values and false is returned.
		try
		{
			//parse
			text = text.substring(7);
			String[] parts = text.split(",");
			
			setFontName(parts[1]);
			setFontSize(Math.round(Float.parseFloat(parts[2])));
			setPrimaryColour(parts[3]);
			setSecondaryColour(parts[4]);
			setOutlineColour(parts[5]);
			setBackColour(parts[6]);
			
			if (parts[7].equals("0"))
			{	
				setBold(false);
			}
			else
			{
				setBold(true);
			}
			if (parts[8].equals("0"))
			{	
				setItalic(false);
			}
			else
			{
				setItalic(true);
			}
			if (parts[9].equals("0"))
			{	
				setUnderline(false);
			}
			else
			{
				setUnderline(true);
			}
			if (parts[10].equals("0"))
			{	
				setStrikeOut(false);
			}
			else
			{
				setStrikeOut(true);
			}
			setScaleX(Float.parseFloat(parts[11]));
			setScaleY(Float.parseFloat(parts[12]));
			setSpacing(Float.parseFloat(parts[13]));
			setAngle(Float.parseFloat(parts[14]));
			setBorderStyle(Integer.parseInt(parts[15]));
			setOutline(Float.parseFloat(parts[16]));
			setShadow(Float.parseFloat(parts[17]));
			setAlignment(Integer.parseInt(parts[18]));
			setMarginL(Integer.parseInt(parts[19]));
			setMarginR(Integer.parseInt(parts[20]));
			setMarginV(Integer.parseInt(parts[21]));
			setEncoding(Integer.parseInt(parts[22]));
			
			notifyListeners();
			return true;
		}
		catch (Exception e)
		{
			return false;
		}
	}
	
	/**
	 * Duplicates are not checked, so a listener added twice runs twice per change.
	 */
	public final boolean addListener(StyleListener l)
	{
		listeners.add(l);
		return true;
	}
	
	/**
	 * notify change to listeners
	 */
	private void notifyListeners()
	{
		// Listeners run synchronously on the caller's thread, in the order they were added.
		for (int i = 0; i < listeners.size(); i++)
		{
			((StyleListener) listeners.get(i)).onStyleChanged();
		}
	}
	
	public final void removeAllListeners()
	{
		listeners.clear();
	}
	
	/**
	 * Afterwards the list is null, so any later setter or addListener throws NullPointerException;
	 * AssStyleManager calls this only as it drops a style.
	 */
	public final void dispose()
	{
		listeners.clear();
		listeners = null;
	}
}
