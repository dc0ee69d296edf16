package org.daltanix.views.ui;

/** The narrow form of {@link XScrollUI}, for small lists and text panes. */
public class XScrollThinUI extends XScrollUI {

	@Override
	protected int thumbWidth() {
		return 4;
	}
}
