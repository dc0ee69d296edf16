/*
 * On a triple click, resizes the debug tool dialog to 694 by 590 pixels; single and double clicks
 * do nothing.
 */
package app.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class TripleClickResizeListener extends MouseAdapter{
    private DebugToolDialog frame;
    
    TripleClickResizeListener(DebugToolDialog frame) {
        this.frame = frame;
    }
    
    @Override 
    public final void mouseClicked(MouseEvent evt) {
        if(evt.getClickCount()==3) {
             frame.setSize(694, 590);
        }
    }
}
