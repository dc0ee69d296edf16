/*
 * Flips the ripple preference held by PreferenceHolder, shows its new value in a centred notice,
 * and closes the debug tool dialog.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import org.daltanix.main.PreferenceHolder;

final class RippleToggleListener implements ActionListener{
    private DebugToolDialog frame;
    
    RippleToggleListener(DebugToolDialog frame) {
        this.frame = frame;
    }
    
    @Override
    public void actionPerformed(ActionEvent evt) {
        PreferenceHolder.getInstance().setRippleEnabled(!PreferenceHolder.getInstance().isRippleEnabled());
        // The notice reads the preference again after the toggle, so it shows the value now in
        // effect.
        NoticeDialog.showCentered("Allow ripple: " + PreferenceHolder.getInstance().isRippleEnabled());
        frame.dispose();
    }
}
