/*
 * Orders timeline blocks by layer ascending and breaks ties by end time ascending. For example, a
 * layer 0 block ending at 5 sorts before a layer 0 block ending at 9, and both sort before any
 * layer 1 block.
 */
package app.ui;

import java.util.Comparator;

final class EntryOrderComparator implements Comparator {

    EntryOrderComparator(DescriptionPanel owner) {
    }

    public final int compare(Object object1, Object object2) {
        TimelineBlock block1 = (TimelineBlock) object1;
        TimelineBlock block2 = (TimelineBlock) object2;
        if (block1.layer > block2.layer) {
            return 1;
        }
        if (block1.layer < block2.layer) {
            return -1;
        }
        if (block1.layer == block2.layer) {
            return block1.endTime > block2.endTime ? 1 : (block1.endTime < block2.endTime ? -1 : 0);
        }
        return 0;
    }
}
