/*
 * Turns a drag on an AngleDial into a change of angle. dragDelta is the rightward plus upward
 * movement since the press, scaled by the modifier keys. It is then clamped so that angle plus
 * delta stays between minAngle and maxAngle.
 */
package app.ui2;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

final class TimelineDragListener extends MouseMotionAdapter {

	private AngleDial timeline;
	
	TimelineDragListener(AngleDial _timeline) {
		this.timeline = _timeline;
	}

	@Override
	public final void mouseDragged(MouseEvent me) {
        timeline.dragX = me.getX();
		timeline.dragY = me.getY();    
        // Meta or Control scales the delta by 0.2 and Shift by 10. For example, moving 20 right
        // and 5 up gives 25: that is 5 with Control and 250 with Shift.
        if (me.isMetaDown() || me.isControlDown()) {            
            timeline.dragDelta = (int) (0.2*(float)(timeline.dragX + timeline.pressY - timeline.pressX- timeline.dragY));
        } else {
        	if(me.isShiftDown()) {
        		timeline.dragDelta = 10 * (timeline.dragX + timeline.pressY - timeline.pressX- timeline.dragY);
        	} else {
                timeline.dragDelta = timeline.dragX + timeline.pressY - timeline.pressX- timeline.dragY;	
        	}
        }
        
        // Clamping comes after scaling, so with angle 350 and maxAngle 360 any larger delta
        // becomes 10.
        if (timeline.angle + timeline.dragDelta > timeline.maxAngle) {
        	timeline.dragDelta = timeline.maxAngle - timeline.angle;
        }
        if (timeline.angle + timeline.dragDelta < timeline.minAngle) {
        	timeline.dragDelta = timeline.minAngle - timeline.angle;
        }                
        timeline.repaint();
    }
}
