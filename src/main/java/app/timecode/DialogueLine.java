package app.timecode;

import java.awt.Point;

import com.google.gson.JsonObject;

import app.ui.TimelineBlock;

/**
 * The format of one timeline block's line: its ASS style (the group's, one imported and locked,
 * or one chosen for the block), bold/italic/underline/strike-out, colour, alignment, fade and effect.
 * Turns the block text into ASS, SRT or HTML text with that format, and is saved as the block's "format".
 */
public final class DialogueLine {

	private TimelineBlock owner;
	private String style = "Default";
	private boolean styleLocked = false;
	private boolean styled = false;
	private String styleName = null;
	private boolean bold, italic, underline, strikeOut;
	private boolean colorEnabled = false;
	private String color = "FFFFFF";
	/** numpad position 1-9, 0 = as the style says */
	private int align = 0;
	/** 0 = no fade, 1-4 = fade steps */
	private int fade = 0;
	private String effect = "";
	private String source = null;
	private String note = null;
	private boolean marked = false;
	private Point effectPosition = new Point(0, 0);

	public DialogueLine(TimelineBlock owner) {
		this.owner = owner;
	}

	/** The style the line is written with: the block's own one, else the imported one, else its group's. */
	public final String getStyleName() {
		if (styled && styleName != null)
			return styleName;
		if (styleLocked || owner == null)
			return style;
		return GroupStore.getInstance().getGroupName(owner.group);
	}

	public final void setStyleName(String name) {
		this.styleName = name;
	}

	public final boolean isStyled() {
		return styled;
	}

	public final void setStyled(boolean styled) {
		this.styled = styled;
	}

	public final void setStyle(String style) {
		this.style = style;
	}

	public final boolean isStyleLocked() {
		return styleLocked;
	}

	public final void setStyleLocked(boolean locked) {
		this.styleLocked = locked;
	}

	public final boolean isBold() {
		return bold;
	}

	public final void setBold(boolean b) {
		this.bold = b;
	}

	public final boolean isItalic() {
		return italic;
	}

	public final void setItalic(boolean b) {
		this.italic = b;
	}

	public final boolean isUnderline() {
		return underline;
	}

	public final void setUnderline(boolean b) {
		this.underline = b;
	}

	public final boolean isStrikeOut() {
		return strikeOut;
	}

	public final void setStrikeOut(boolean b) {
		this.strikeOut = b;
	}

	public final boolean hasColor() {
		return colorEnabled;
	}

	public final void setColorEnabled(boolean b) {
		this.colorEnabled = b;
	}

	/** Colour as RRGGBB. */
	public final String getColor() {
		return color;
	}

	public final void setColor(String rrggbb) {
		this.color = rrggbb;
	}

	public final int getAlign() {
		return align;
	}

	public final void setAlign(int align) {
		this.align = align;
	}

	public final int getFade() {
		return fade;
	}

	public final void setFade(int fade) {
		this.fade = fade;
	}

	public final String getEffect() {
		return effect;
	}

	public final void setEffect(String effect) {
		this.effect = effect == null ? "" : effect;
	}

	/** Where the characters of the "@fly" effect fly to. */
	public final Point getEffectPosition() {
		return effectPosition;
	}

	/** The format the text came from ("ASS", "SRT", "LRC"); ASS text keeps its own tags. */
	public final void setSource(String source) {
		this.source = source;
	}

	public final String getNote() {
		return note;
	}

	public final boolean isMarked() {
		return marked;
	}

	/** Drops the block's own format, back to its style's. */
	public final void reset() {
		bold = italic = underline = strikeOut = false;
		colorEnabled = false;
		color = "FFFFFF";
		align = 0;
		fade = 0;
		effect = "";
		styled = false;
		styleName = null;
	}

	/** Releases the line when its block is released. */
	public final void clear() {
		owner = null;
		note = null;
	}

	/** The text in the given format ("ASS", "SRT" or "HTML"), with this line's format applied. */
	public final String convertText(String text, String format) {
		String plain = "ASS".equals(source) ? text.replaceAll("\\{[^}]*\\}", "") : text;
		if ("ASS".equals(format)) {
			StringBuilder tags = new StringBuilder();
			if (bold) tags.append("\\b1");
			if (italic) tags.append("\\i1");
			if (underline) tags.append("\\u1");
			if (strikeOut) tags.append("\\s1");
			if (colorEnabled && color.length() == 6)
				tags.append("\\c&H").append(color, 4, 6).append(color, 2, 4).append(color, 0, 2).append("&");
			if (align > 0) tags.append("\\an").append(align);
			if (fade > 0) tags.append("\\fad(").append(fade * 100).append(",").append(fade * 100).append(")");
			if (effect.startsWith("\\")) tags.append(effect);
			String body = text.replace("\r", "").replace("\n", "\\N");
			return tags.length() == 0 ? body : "{" + tags + "}" + body;
		}
		plain = plain.replace("\\N", "\n").replace("\\n", "\n");
		boolean html = "HTML".equals(format);
		if (html)
			plain = plain.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\n", "<br>");
		if (bold) plain = "<b>" + plain + "</b>";
		if (italic) plain = "<i>" + plain + "</i>";
		if (underline) plain = "<u>" + plain + "</u>";
		if (strikeOut) plain = "<s>" + plain + "</s>";
		if (colorEnabled)
			plain = "<font color=\"#" + color + "\">" + plain + "</font>";
		return plain;
	}

	/** The format as saved in the project and kept for undo. */
	public final JsonObject toJson() {
		JsonObject o = new JsonObject();
		o.addProperty("style", style);
		o.addProperty("style_locked", styleLocked);
		o.addProperty("styled", styled);
		if (styleName != null) o.addProperty("style_name", styleName);
		o.addProperty("bold", bold);
		o.addProperty("italic", italic);
		o.addProperty("underline", underline);
		o.addProperty("strikeout", strikeOut);
		o.addProperty("color_on", colorEnabled);
		o.addProperty("color", color);
		o.addProperty("align", align);
		o.addProperty("fade", fade);
		o.addProperty("effect", effect);
		if (source != null) o.addProperty("source", source);
		if (note != null) o.addProperty("note", note);
		o.addProperty("marked", marked);
		return o;
	}

	/** Reads the format written by {@link #toJson()}; what the object lacks is set back to the default. */
	public final void fromJson(JsonObject o, String version, boolean pro) {
		style = o.has("style") ? o.get("style").getAsString() : "Default";
		styleLocked = o.has("style_locked") && o.get("style_locked").getAsBoolean();
		styled = o.has("styled") && o.get("styled").getAsBoolean();
		styleName = o.has("style_name") ? o.get("style_name").getAsString() : null;
		bold = o.has("bold") && o.get("bold").getAsBoolean();
		italic = o.has("italic") && o.get("italic").getAsBoolean();
		underline = o.has("underline") && o.get("underline").getAsBoolean();
		strikeOut = o.has("strikeout") && o.get("strikeout").getAsBoolean();
		colorEnabled = o.has("color_on") && o.get("color_on").getAsBoolean();
		color = o.has("color") ? o.get("color").getAsString() : "FFFFFF";
		align = o.has("align") ? o.get("align").getAsInt() : 0;
		fade = o.has("fade") ? o.get("fade").getAsInt() : 0;
		effect = o.has("effect") ? o.get("effect").getAsString() : "";
		source = o.has("source") ? o.get("source").getAsString() : null;
		note = o.has("note") ? o.get("note").getAsString() : null;
		marked = o.has("marked") && o.get("marked").getAsBoolean();
	}
}
