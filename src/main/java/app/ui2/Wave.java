/*
 * One animated wave outline for the background, made of sixteen control points joined by a natural
 * cubic spline. The first half of the points traces the upper edge and the second half, in
 * reverse, a lower edge beneath it. Each update advances the phase and recomputes every point from
 * the current image size, and setHue colours the wave. setImage must be called before update,
 * which reads the image dimensions.
 */
package app.ui2;

import com.graphbuilder.curve.ControlPath;
import com.graphbuilder.curve.GroupIterator;
import com.graphbuilder.curve.NaturalCubicSpline;
import com.graphbuilder.curve.Point;

import java.awt.Color;
import java.awt.image.BufferedImage;

public final class Wave 
{
	private float phase=0.0f,speed=5f,frequency=1f,amplitude=1.4f,jitter=0.0f;
	private Color color=Color.BLACK;
	private ControlPath path = new ControlPath();
	private NaturalCubicSpline spline;
	private BufferedImage image = null;
	/**
	 * With an odd count, update would never move the middle point, since both loops run
	 * numPoints/2 times.
	 */
	private static final int NUM_ANCHORS = 16;
	
	public Wave(float startphase, int s, int h )
    {
		phase = startphase;
		
		GroupIterator gi= new GroupIterator("0:n-1", NUM_ANCHORS);

		spline = new NaturalCubicSpline(path,gi);
		path.addCurve(spline);

		for(int i=0; i< NUM_ANCHORS; i++){
			
			Point p =new ArrayPoint(this, new double[] { 0d, 0d });
			path.addPoint(p);
		}
		// Speed is random in [5.3, 5.8) when s is 0 and in [s, s+0.5) otherwise; frequency lands
		// in [0.7, 1.0) and jitter in [-0.1, 0.1).
		if(s==0)
			speed = (float)(Math.random()*0.5) + 5.3f;
		else
			speed = (float)(Math.random()*0.5) + s;
		frequency = (float)(Math.random()*0.3) + 0.7f;
		jitter = (float)(Math.random()*0.2)-0.1f;
    }
	 	
	 public final void setHue(float newhue)
	 {
		 color = new Color(Color.HSBtoRGB(newhue+jitter,0.75f,0.70f));
	 }
	 
	 public final void setAmplitude(float newamplitude)
	 {
		 amplitude = newamplitude;
	 }
		 
	 public final Color getColor() 
	 {
		 return color;
	 }
		
	 public final ControlPath getPath() 
	 {
		 return path;
	 }
	 
	 public final void setImage(BufferedImage mask)
	 {
		 image = mask;
	 }
	 
	 public final void update()
	 {
		 // The phase step wobbles with amplitude: at phase 0, speed 5.3 and amplitude 1.4,
		 // sin(-160°) is about -0.34, so the phase drops by about 4.82.
		 if (amplitude==0) phase-=speed;
		 else phase-=speed+amplitude*Math.sin((phase-160)/180*Math.PI);
		 if (phase<=-360) phase%=360;
		 // For example, an 800-wide image with 16 points gives a width of 58, so the upper points
		 // sit at x 0, 116, up to 812.
		 int width = image.getWidth()/path.numPoints()+8;
		 float freq = frequency;
		 float amp = 0.01f;
		 // ArrayPoint copies the coordinates on setLocation, so one loc array can be reused for
		 // every point.
		 double[] loc = new double[] { 1, 1 }; 
		 for(int i=0; i<path.numPoints()/2; i++){
			 loc[0] = (((width*i)<<1));
			 loc[1] = Math.sin(i*freq+(phase/180)*Math.PI)
					 	*(45+150*jitter)*amp+50*jitter+(image.getHeight()-80);
			 path.getPoint(i).setLocation(loc);//location of the curve point (X-coordinate in pixels of width, Y-coordinate in pixels of height)
			 // amp is assigned after it is used, so point 0 swings by only 0.01 and each later
			 // point i by ln(2+i).
			 amp = (float)Math.log(3+i);
			 freq -= 0.008f;
		 }
		 
		 // mirrored points on the lower edge of the wave
		 for(int i=0; i<path.numPoints()/2; i++)
		 {
			 Point pmirror=path.getPoint(path.numPoints()-1-i);
			 loc[0] = (((width*i)<<1));
			 // The lower point sits 60 - 30·ln(1+i) below the upper one, but at least 5 below: i 0
			 // gives 60, i 5 about 6.25, and from i 6 on the floor of 5 applies.
			 double d = path.getPoint(i).getLocation()[1]+60-((float)Math.log(1+i)*30);
			 if(d< path.getPoint(i).getLocation()[1]+5) loc[1] = path.getPoint(i).getLocation()[1]+5;
			 else loc[1] = d;
			 pmirror.setLocation(loc);//location of the curve point (X-coordinate in pixels of width, Y-coordinate in pixels of height)
		 }
	 }
	 
}
