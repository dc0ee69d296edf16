package org.daltanix.views.ui;

/** Receives a text chosen in a control, for instance the font a {@link ComboRenderer} shows as selected. */
public interface TextCallback {
	void accept(String text);
}
