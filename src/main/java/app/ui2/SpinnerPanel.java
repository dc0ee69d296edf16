/*
 * A meter panel that draws five Wave shapes into the buffer each frame, slightly tilted and
 * blended additively. SpinnerTickListener advances the waves and repaints on each timer tick.
 * speed is shared with that listener, which passes it to each wave's hue.
 */
package app.ui2;

import app.ui.ThemeColors;

import com.graphbuilder.curve.ShapeMultiPath;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.util.ArrayList;

import javax.swing.Timer;

public final class SpinnerPanel extends MeterPanel {
	
	Timer animTimer;
	float speed = 0.6f;	
	ArrayList bars = new ArrayList();
	
    private ShapeMultiPath pathShape = new ShapeMultiPath();

	public SpinnerPanel(int mode) {
		super();
		for (int i = 0; i < 5; i++) {
			// The five waves get first arguments 0, 72, 144, 216 and 288, and each starts on the
			// current buffer.
			Wave w = new Wave(i * 72, 0, 16);
			w.setImage(buffer);
			bars.add(w);
		}
	}
	
	@Override
	public final void start() {
		if (animTimer == null) {
			// Narrows both blurs before the timer starts; a horizontal radius of 3 also makes
			// MeterPanel use its lighter shadow colour.
			blurWide.setHRadius(3);
			blurNarrow.setRadius(1);
			// The timer repeats by default; its delay is 25 unless setDelay gave a positive value.
			animTimer = new Timer(getDelay(25), new SpinnerTickListener(this));
			animTimer.start();
		}
	}
	
	@Override
	protected final Graphics2D createGraphics() {
		Graphics2D g2d = (Graphics2D)buffer.getGraphics();
		g2d.setBackground(ThemeColors.clear);		
		g2d.clearRect(0, 0, buffer.getWidth(), buffer.getHeight());
		if (!isOpaque()) {
			g2d.setColor(ThemeColors.shadowBlack180);
			g2d.fillRect(0, 0, buffer.getWidth(), buffer.getHeight());
		}
		g2d.setComposite(addComposite);
		g2d.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_SPEED);
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);		

		// The rotation and shift are undone in reverse order below, so MeterPanel gets the
		// graphics back untransformed for its shadow bars.
		g2d.rotate(-0.1);
		g2d.translate(-25, 50);
		for (int i = 0; i < bars.size(); i++) {
			// The one reusable path is emptied before each wave's curve is appended, so the shapes
			// do not pile up.
			pathShape.setNumPoints(0);
			((Wave)bars.get(i)).getPath().getCurve(0).appendTo(pathShape);
			g2d.setColor(((Wave)bars.get(i)).getColor());
			g2d.fill(pathShape);
		}
		g2d.translate(25, -50);
		g2d.rotate(0.1);
		
		return g2d;
	}

}
