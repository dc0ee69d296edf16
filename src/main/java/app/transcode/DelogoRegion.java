/*
 * Models one numbered delogo box with show and enable flags and a rectangle, and turns it into an
 * ffmpeg delogo filter string. When the loaded source's raw width differs from its current width,
 * the horizontal values are rescaled to the raw width.
 */
package app.transcode;

import java.awt.Rectangle;

/**
 * delogo 区域框
 */
public final class DelogoRegion {

	/**
	 * 此变量用于标记delogo区域框的序号
	 */
	private int index = 1;
	/**
	 * 此变量标记delogo区域框是否显示
	 */
	private boolean visible = true;
	/**
	 * <var>active</var>的值默认为<code>false</code>
	 */
	private boolean active = false;

	/**
	 * delogo区域框的位置和大小
	 */
	private java.awt.Rectangle region = new java.awt.Rectangle(0, 0, 1, 1);

	public DelogoRegion(int id) {
		this.index = id;
	}

	/**
	 * 获取序号
	 */
	public final int getIndex() {
		return index;
	}

	/**
	 * 是否启用
	 */
	public final boolean isActive() {
		return active;
	}

	/**
	 * 设置是否启用
	 */
	public final void setActive(boolean b) {
		this.active = b;
	}

	/**
	 * 设置框的位置
	 */
	public final void setRegion(Rectangle rect) {
		// setBounds copies the values into the rectangle this object owns, so the caller's
		// Rectangle is not kept.
		this.region.setBounds(rect);
	}

	/**
	 * 设置框的位置
	 */
	public final void setRegion(int x, int y, int width, int height) {
		this.region.setBounds(x, y, width, height);
	}

	/**
	 * 获取区域
	 */
	public final Rectangle getRegion() {
		// Returns the live internal rectangle, so changes made through it alter this region
		// directly.
		return region;
	}

	/**
	 * 是否显示
	 */
	public final boolean isVisible() {
		return visible;
	}

	/**
	 * 设置是否显示
	 */
	public final void setVisible(boolean b) {
		this.visible = b;
	}

	/**
	 * 获取 ffmpeg 的 delogo=x=0:y=0:w=1:h=1 语法
	 */
	public final String toDelogoFilter() {
		// An active box narrower or shorter than 2 pixels yields "null", ffmpeg's pass-through
		// filter, instead of a delogo expression.
		if (active && (region.width < 2 || region.height < 2)) {
			return "null";
		}

		if (org.daltanix.main.ProjectState.getInstance().getSource() != null) {
			int targetPreviewWidth = org.daltanix.main.ProjectState.getInstance().getSource().getRawWidth();
			int videoCurrentWidth = org.daltanix.main.ProjectState.getInstance().getSource().getWidth();
			if (targetPreviewWidth != videoCurrentWidth) {
				// Only x and width are scaled; y and height are written unchanged. Example: raw
				// width 1920 and current width 960 turn x 100 into 200 and width 50 into 100.
				int rx = (int) ((float) region.x * targetPreviewWidth / videoCurrentWidth);
				int rw = (int) ((float) region.width * targetPreviewWidth / videoCurrentWidth);
				String fvz = String.format("delogo=x=%d:y=%d:w=%d:h=%d", rx, region.y, rw, region.height);
				return fvz;
			}
		}

		return String.format("delogo=x=%d:y=%d:w=%d:h=%d", region.x, region.y, region.width, region.height);
	}
}
