/*
 * Orders timeline blocks by layer ascending, then by end time ascending within a layer; blocks
 * equal in both compare as 0.
 */
package app.ui;

import java.util.Comparator;

final class EntryRankComparator implements Comparator{

	EntryRankComparator(TimeAxisDialog outer) {
	}

	@Override
	public final int compare(Object a, Object b) {
		// Raw Comparator, so non-block elements fail here with ClassCastException.
		TimelineBlock firstBlock = (TimelineBlock) a;
		TimelineBlock secondBlock = (TimelineBlock) b;
		
		if(firstBlock.layer > secondBlock.layer) {
            return 1;
        } else if (firstBlock.layer < secondBlock.layer) {
            return -1;
        }
		
		// Always true when reached, as differing layers returned above; e.g. two layer-2 blocks
		// ending at 500 and 300 compare as 1.
		if(firstBlock.layer == secondBlock.layer) {
			if(firstBlock.endTime > secondBlock.endTime) {
				return 1;
			} else if (firstBlock.endTime < secondBlock.endTime) {
				return -1;
			}
		}
		
		return 0;
	}

}
