/*
 * Holds the shared preset size list and one eagerly created instance holding the XML export
 * settings, which are read and written through plain getters and setters with no checks. The
 * defaults are 1920x1080 at 25 fps, an empty preview text, output path and sequence name, and a
 * style named "Default".
 */
package app.media;

import app.ass.AssStyle;

/**
 * The frame sizes the encode dialogs offer (index 0: custom size), and the project's
 * XML export settings (preview text, render style, output path, sequence name, frame rate, size).
 */
public final class ResolutionPresets {

	/**
	 * Every entry after index 0 has the form WIDTHxHEIGHT, which ResolutionSelectListener2 splits
	 * at "x". Index 0 holds no "x", so picking it leaves the size fields alone.
	 */
	public static final String[] resolutions = { "Custom", "426x240", "640x360", "640x480", "854x480", "1024x576",
			"1280x720", "1920x1080", "2048x1080", "2560x1440", "3840x2160", "4096x2160", "720x480", "720x576", "1080x1920" };

	/**
	 * Created when the class loads, so getInstance needs no lazy creation and never returns null.
	 */
	private static final ResolutionPresets instance = new ResolutionPresets();

	private String previewText = "";
	private AssStyle renderStyle = new AssStyle("Default");
	private String outputPath = "";
	private String seqName = "";
	private float framerate = 25.0F;
	private int width = 1920;
	private int height = 1080;

	public static ResolutionPresets getInstance() {
		return instance;
	}

	public String getPreviewText() {
		return previewText;
	}

	public void setPreviewText(String previewText) {
		this.previewText = previewText;
	}

	public AssStyle getRenderStyle() {
		return renderStyle;
	}

	public void setRenderStyle(AssStyle renderStyle) {
		this.renderStyle = renderStyle;
	}

	public String getOutputPath() {
		return outputPath;
	}

	public void setOutputPath(String outputPath) {
		this.outputPath = outputPath;
	}

	public String getSeqName() {
		return seqName;
	}

	public void setSeqName(String seqName) {
		this.seqName = seqName;
	}

	public float getFramerate() {
		return framerate;
	}

	public void setFramerate(float framerate) {
		this.framerate = framerate;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}
}
