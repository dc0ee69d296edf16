/*
 * Writes the alignment chosen in the owner's grid into the current style when the grid is clicked.
 * Like the other style listeners here, it writes nothing while the owner's updating flag is set or
 * no style is loaded.
 */
package app.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class AlignmentClickListener extends MouseAdapter {

    private StylePanel2 owner;

    AlignmentClickListener(StylePanel2 owner) {
        this.owner = owner;
    }

    public final void mouseClicked(MouseEvent e) {
        if (!owner.updating && owner.getStyle() != null) {
            // Maps the grid position to the numpad-style ASS alignment value
            switch (owner.alignmentGrid.getSelectedAlignment()) {
                // Rows map to digit ranges, left to right: the top row gives 7 to 9, the middle
                // row 4 to 6 and the bottom row 1 to 3, so BM sets 2. Any selection outside these
                // nine cases leaves the alignment as it was.
                case TL:
                    owner.getStyle().setAlignment(7);
                    break;
                case TM:
                    owner.getStyle().setAlignment(8);
                    break;
                case TR:
                    owner.getStyle().setAlignment(9);
                    break;
                case ML:
                    owner.getStyle().setAlignment(4);
                    break;
                case MM:
                    owner.getStyle().setAlignment(5);
                    break;
                case MR:
                    owner.getStyle().setAlignment(6);
                    break;
                case BL:
                    owner.getStyle().setAlignment(1);
                    break;
                case BM:
                    owner.getStyle().setAlignment(2);
                    break;
                case BR:
                    owner.getStyle().setAlignment(3);
                    break;
            }
        }
    }
}
