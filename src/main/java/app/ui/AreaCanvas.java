/*
 * Paints the area-selection preview: a checkerboard backdrop, the current frame snapshot scaled to
 * fit with its aspect ratio kept, a mask over the frame, a crosshair at the mouse, the selection
 * rectangle and centre lines. The mouse position (imageX, imageY) and the selection are stored in
 * video pixel coordinates by the two mouse listeners it registers. paintComponent maps them back
 * to screen space using the same fit test those listeners use.
 */
package app.ui;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.JPanel;

/**
 * 预览画面区域
 *
 */
final class AreaCanvas extends JPanel {
	
	/**
	 * Side of each checkerboard cell in screen pixels (16).
	 */
	private int gridSize = 0x10;		//画面格子大小
	/**
	 * Distance, in video pixels, that press and drag points keep from the frame edges when
	 * snapToBounds is set.
	 */
	int margin = 2;								//选区像素偏移
	int imageX;									//记录鼠标当前坐标（换算）
	int imageY;
	Point pressPoint = new Point();				//记录鼠标按下时的坐标
	Point dragPoint = new Point();				//记录要拖动到的坐标
	Rectangle selection = new Rectangle();	//选区
	boolean snapToBounds = true;				//是否被限制在界限内不能出界
	private boolean picking = false;			//是否为取色模式（造成隐藏选区）
	SubtitleAreaEditor owner;
	
	public AreaCanvas(SubtitleAreaEditor areaEditor) {
		owner = areaEditor;
		addMouseMotionListener(new AreaMouseMotionListener(this));	
		//鼠标事件监听
		addMouseListener(new AreaMouseListener(this));
	}
	
	@Override
	protected final void paintComponent(Graphics g) {
		//画笔
		g.setColor(Color.DARK_GRAY);
		//填充
		g.fillRect(0, 0, getWidth(), getHeight());
		g.setColor(ThemeColors.shadowBlack50);
		// x advances two cells at a time and odd rows shift one cell right, so the filled cells
		// alternate into a checkerboard.
		for (int y = 0; y * gridSize <= getHeight(); y++) {
			for (int x = 0; x * gridSize <= getWidth(); x += 2) {
				if (y % 2 == 0) {
					g.fillRect(x * gridSize, y * gridSize, gridSize, gridSize);
				}else {
					g.fillRect((x + 1) * gridSize, y * gridSize, gridSize, gridSize);
				}
			}
		}
		
		int left = 0;
		int top = 0;
		int scaledWidth = 0;
		int scaledHeight = 0;
		g.setColor(ThemeColors.shadowBlack50);
		// Height of the frame when scaled to the full canvas width; if that overflows, fit to
		// height instead. E.g. canvas 1200x500, video 1280x720: 675 > 500, so height 500, width
		// 888, left offset 156.
		if ((float) getWidth() / owner.videoWidth * owner.videoHeight > getHeight()) {
			//按高缩放，依高度缩放画面大小
			scaledHeight = getHeight();
			scaledWidth = (int) ((float) scaledHeight / owner.videoHeight * owner.videoWidth);
			left = (getWidth() - scaledWidth) / 2;
			//绘制缩放后的原图
			if (owner.snapshot != null) g.drawImage(owner.snapshot, left, top, scaledWidth, scaledHeight, null);
			// Returning here leaves the frame unmasked and without overlays, so the screen pixels
			// the colour picker samples are the frame's own.
			if (picking) return;	//取色时不遮盖
			//绘制遮罩
			g.fillRect(left, top, scaledWidth, scaledHeight);
		} else {
			//按宽缩放
			scaledWidth = getWidth();
			scaledHeight = (int) ((float) scaledWidth / owner.videoWidth * owner.videoHeight);
			top = (getHeight() - scaledHeight) / 2;
			//绘制缩放后的原图
			if (owner.snapshot != null) g.drawImage(owner.snapshot, left, top, scaledWidth, scaledHeight, null);
			if (picking) return;
			//绘制遮罩
			g.fillRect(left, top, scaledWidth, scaledHeight);
		}
		
		g.setColor(ThemeColors.errorRed);
		//获取鼠标位置并缩放
		int posX = 0, posY = 0;
		// Scale is fitted size over video size on both axes, and the letterbox offset is added
		// only on the padded axis.
		if ((float) getWidth() / owner.videoWidth * owner.videoHeight > getHeight()) {
			posY = (int) ((float) imageY / owner.videoHeight * getHeight());
			posX = (int) ((float) imageX / owner.videoWidth * scaledWidth) + left;
		}else {
			posX = (int) ((float) imageX / owner.videoWidth * getWidth());
			posY = (int) ((float) imageY / owner.videoHeight * scaledHeight) + top;
		}
		//绘制两条鼠标位置线
		g.fillRect(posX, 0, 1, getHeight());
		g.fillRect(0, posY, getWidth(), 1);
		
		g.setColor(ThemeColors.errorRed);
		int selX = 0, selY = 0, width, height;
		if ((float) getWidth() / owner.videoWidth * owner.videoHeight > getHeight()) {
			selY = (int) ((float) selection.y / owner.videoHeight * getHeight());
			selX = (int) ((float) selection.x / owner.videoWidth * scaledWidth) + left;
			// Width uses the height ratio here because that ratio equals the fitted scale; e.g.
			// 640 video pixels at 500/720 give 444 screen pixels.
			width = (int) ((float) selection.width / owner.videoHeight * getHeight());
			height = (int) ((float) selection.height / owner.videoHeight * getHeight());
		}else {
			selX = (int) ((float) selection.x / owner.videoWidth * getWidth());
			selY = (int) ((float) selection.y / owner.videoHeight * scaledHeight) + top;
			width = (int) ((float) selection.width / owner.videoWidth * getWidth());
			height = (int) ((float) selection.height / owner.videoWidth * getWidth());
		}
		//绘制选区
		g.fillRect(selX, selY, width, height);
		g.drawRect(selX, selY, width - 1, height - 1);
		//绘制选区刻度
		g.fillRect(selX + width / 2, selY - 3, 1, 6);
		g.fillRect(selX + width / 2, selY - 5, 1, 10);
		//绘制画面中心线
		g.setColor(ThemeColors.frostWhite50);
		g.fillRect(0, getHeight() / 2, getWidth(), 1);
		g.fillRect(getWidth() / 2, 0, 1, getHeight());
		
	}
	
	/**
	 * 清除选区
	 */
	public final void clearSelection() {
		// An all-zero rectangle is the empty state that the release listener and the reset button
		// test for.
		selection.setBounds(0, 0, 0, 0);
		repaint();
		owner.selectionLabel.setText("-");
	}
	
	/**
	 * 获取选择区rect
	 */
	public final Rectangle getSelection() {
		// Returns the live rectangle that the drag listener mutates, not a copy.
		return selection;
	}
	
	/**
	 * 取色模式
	 */
	public final void setPicking(boolean bool) {
		picking = bool;
	}
}
