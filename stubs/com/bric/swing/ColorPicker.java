/*
 * Stand-in for the Bric colour picker (com.bric.swing), which no package registry serves under that name.
 * Only the members that the style panels call; the dialog hands on to Swing's JColorChooser.
 */
package com.bric.swing;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JColorChooser;

public class ColorPicker {

	/**
	 * Shows a modal colour dialog starting at {@code originalColor}; returns the chosen colour, or null if cancelled.
	 * With {@code includeOpacity} the alpha of the colour can be chosen too.
	 */
	public static Color showDialog(Component owner, String title, Color originalColor, boolean includeOpacity) {
		return JColorChooser.showDialog(owner, title, originalColor, includeOpacity);
	}
}
