package app.ass;

import java.util.EventListener;

/**
 * ASS style change callback
 *
 */
public interface StyleListener extends EventListener {
	/**
	 * called after change of the style's property
	 */
	void onStyleChanged();
}
