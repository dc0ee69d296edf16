/*
 * Stand-in for the Bric colour picker (com.bric.swing), which no package registry serves under that name.
 * Only the members that the style panels call; the dialog hands on to Swing's JColorChooser.
 */
package com.bric.swing;

import java.awt.Color;
import java.awt.Component;

/** The same dialog under its obfuscated name. */
public class a_2 {

	public static Color a(Component owner, String title, Color originalColor, boolean includeOpacity) {
		return ColorPicker.showDialog(owner, title, originalColor, includeOpacity);
	}
}
