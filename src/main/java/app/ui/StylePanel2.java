/*
 * Builds a Swing editor for one AssStyle and keeps it in two-way sync with that style. The
 * constructor lays out font, shadow, glow, position, offset and button sections and attaches
 * listeners that keep a reference to this panel and read its package-private fields. setStyle
 * pushes the style's fields into the controls with updating raised, so the slider listeners skip
 * writing; afterwards each user edit is written by a listener straight into the object getStyle
 * returns. Several controls map to fields unlike their titles, e.g. the blur slider holds MarginV
 * and the shadow colour holds OutlineColour.
 */
package app.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.LayoutStyle;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

import app.ass.AssStyle;
import app.ui2.Alignment;
import app.ui2.AlignmentGrid;
import app.ui2.NumericSlider;
import com.bric.swing.ColorSwatch;
import font.FontRegistry;
import lang.Messages;
import lang.Strings2;
import org.daltanix.views.ui.ComboRenderer;
import util.SubtitleExporter;

@SuppressWarnings("serial")
public final class StylePanel2 extends JPanel {
	/**
	 * Either every available font family or only the favourites, chosen once at construction;
	 * setStyle appends any style font it lacks.
	 */
	private DefaultComboBoxModel fontModel;
	/**
	 * The style being edited; package-private so the listeners can reach it, and while it is null
	 * the slider listeners return without writing.
	 */
	AssStyle style;

	/**
	 * Raised only for the duration of setStyle so the listeners skip writing back values that came
	 * from the style itself.
	 */
	boolean updating = false;

	/**
	 * The wide size is used by the offset-grid sliders and the info label, the narrow one by the
	 * shadow and glow sliders.
	 */
	private Dimension wideSize = new Dimension(299, 35);
	private Dimension narrowSize = new Dimension(270, 35);

	/**
	 * Swatch whose drag has already started a colour sampler; PickerMouseListener sets it on the
	 * first drag and clears it on release.
	 */
	ColorSwatch draggingPicker = null;
	/**
	 * Each slider mirrors one style field in setStyle: blur MarginV, distance MarginL, width
	 * ScaleX, height ScaleY, scale Spacing, rotation Angle, shadowSize Outline, opacity MarginR,
	 * glowSize Shadow.
	 */
	NumericSlider blurSlider;
	NumericSlider distanceSlider;
	AlignmentGrid alignmentGrid;
	NumericSlider widthSlider;
	NumericSlider heightSlider;
	NumericSlider scaleSlider;
	NumericSlider rotationSlider;
	NumericSlider shadowSize;
	NumericSlider opacitySlider;
	NumericSlider glowSize;
	JSpinner sizeSpinner;
	JComboBox fontCombo;
	JCheckBox boldCheck;
	JCheckBox italicCheck;
	JCheckBox underlineCheck;
	JCheckBox strikeCheck;
	/**
	 * The three swatches show PrimaryColour, OutlineColour and BackColour, in that order.
	 */
	ColorSwatch textColorPicker;
	ColorSwatch shadowColorPicker;
	ColorSwatch glowColorPicker;
	/**
	 * shadowCheck is ticked exactly when BorderStyle is 3; glowCheck mirrors isOpaqueBox and
	 * starts hidden.
	 */
	JCheckBox shadowCheck;
	JCheckBox glowCheck;

	public StylePanel2() {
		setMinimumSize(new Dimension(720, 450));
		JPanel fontAppearance = new JPanel();
		fontAppearance.setBorder(new TitledBorder(null, Strings2.fontPanelTitle, TitledBorder.LEADING, TitledBorder.TOP, null, null));
		FlowLayout fontAppearanceLayout = (FlowLayout) fontAppearance.getLayout();
		fontAppearanceLayout.setAlignment(FlowLayout.LEFT);

		// One PickerMouseListener takes both clicks and motion events, since its drag handler
		// needs the motion ones.
		textColorPicker = new ColorSwatch(24);
		PickerMouseListener pickerMouseListener = new PickerMouseListener(this);
		textColorPicker.addMouseListener(pickerMouseListener);
		textColorPicker.addMouseMotionListener(pickerMouseListener);
		// White until setStyle loads the style's PrimaryColour.
		textColorPicker.setForeground(Color.WHITE);
		fontAppearance.add(textColorPicker);

		fontCombo = new JComboBox();
		// The font list source is picked only here; the model is not rebuilt afterwards.
		if (FontRegistry.shouldUseAllFonts())
			fontModel = new DefaultComboBoxModel(FontRegistry.availableFamilies);
		else
			fontModel = new DefaultComboBoxModel(FontRegistry.loadFavoriteFonts());

		fontCombo.setModel(fontModel);
		fontCombo.addPopupMenuListener(new PopupCancelListener(this));
		fontCombo.setOpaque(false);
		fontCombo.setFocusable(false);
		fontCombo.setPreferredSize(new Dimension(270, 27));
		ComboRenderer renderer = new ComboRenderer();
		renderer.setTextCallback(new TextCallbackForwarder(this));
		fontCombo.setRenderer(renderer);
		// Fills the tooltip template with four theme colours as hex strings in this fixed order,
		// so the template's placeholders must follow it.
		fontCombo.setToolTipText(String.format(Strings2.fontComboTooltip, 
				SubtitleExporter.toHexColor(ThemeColors.aqua), 
				SubtitleExporter.toHexColor(ThemeColors.neonGreen), 
				SubtitleExporter.toHexColor(ThemeColors.yellow), 
				SubtitleExporter.toHexColor(ThemeColors.pink)));
		// Preselects Arial before any style is loaded; selectFont also syncs the renderer's index.
		selectFont("Arial");
		fontAppearance.add(fontCombo);

		fontLabel = new JLabel(Messages.fontSizeLabel);
		fontAppearance.add(fontLabel);

		// Starts at 32, allowed from 8 to 540, step 1.
		sizeSpinner = new JSpinner(new SpinnerNumberModel(32, 8, 540, 1));
		sizeSpinner.setOpaque(false);
		sizeSpinner.setPreferredSize(new Dimension(60, 28));
		sizeSpinner.setFocusable(false);
		// Set before the listener is added, so this value triggers no style write.
		sizeSpinner.setValue(32);
		sizeSpinner.addChangeListener(new IntegerSpinnerListener(this));

		fontAppearance.add(sizeSpinner);

		// The four style checkboxes use icon-font glyphs as labels, so their tooltips carry the
		// words; each gets its own item listener.
		boldCheck = new JCheckBox("\uF032");
		boldCheck.setFont(FontRegistry.iconFont14);
		boldCheck.setToolTipText(Messages.boldTooltip);
		boldCheck.setFocusable(false);
		boldCheck.addItemListener(new ItemFlagListener(this));
		fontAppearance.add(boldCheck);

		italicCheck = new JCheckBox("\uF033");
		italicCheck.setFont(FontRegistry.iconFont14);
		italicCheck.setToolTipText(Messages.italicTooltip);
		italicCheck.setFocusable(false);
		italicCheck.addItemListener(new ItemOptionListener(this));
		fontAppearance.add(italicCheck);

		underlineCheck = new JCheckBox("\uF0CD");
		underlineCheck.setFont(FontRegistry.iconFont14);
		underlineCheck.setToolTipText(Messages.underlineTooltip);
		underlineCheck.setFocusable(false);
		underlineCheck.addItemListener(new ItemStateListener(this));
		fontAppearance.add(underlineCheck);

		strikeCheck = new JCheckBox("\uF0CC");
		strikeCheck.setFont(FontRegistry.iconFont14);
		strikeCheck.setToolTipText(Messages.strikeTooltip);
		strikeCheck.setFocusable(false);
		strikeCheck.addItemListener(new ItemSwitchListener(this));
		fontAppearance.add(strikeCheck);

		offsetPanel = new JPanel();
		// Titled border with 5 pixels of left padding inside it.
		CompoundBorder compoundBorder_4 = new CompoundBorder(new TitledBorder(null, Strings2.offsetPanelTitle, TitledBorder.LEADING, TitledBorder.TOP, null, null), new EmptyBorder(0, 5, 0, 0));
		offsetPanel.setBorder(compoundBorder_4);
		GridBagLayout gbl_offsetPanel = new GridBagLayout();
		// Columns 0 and 2 hold 260-wide cells with a 55-pixel gap column between, over four
		// 35-high rows; the extra zero-size column and row carry the only nonzero weight,
		// Double.MIN_VALUE, so they absorb spare space and the real cells keep their sizes.
		gbl_offsetPanel.columnWidths = new int[] { 260, 55, 260, 0 };
		gbl_offsetPanel.rowHeights = new int[] { 35, 35, 35, 35, 0 };
		gbl_offsetPanel.columnWeights = new double[] { 0.0, 0.0, 0.0, Double.MIN_VALUE };
		gbl_offsetPanel.rowWeights = new double[] { 0.0, 0.0, 0.0, 0.0, Double.MIN_VALUE };
		offsetPanel.setLayout(gbl_offsetPanel);

		// Created here but placed in the grid later, at column 0, row 3.
		scaleSlider = new NumericSlider();
		scaleSlider.setTitle(Strings2.scaleSliderTitle);
		scaleSlider.setPreferredSize(wideSize);
		scaleSlider.setMaxValue(64);
		scaleSlider.setUpperBound(64);
		scaleSlider.setFocusable(false);
		scaleSlider.setValue(0);
		scaleSlider.setChangeListener(new ScaleChangeListener(this));

		blurSlider = new NumericSlider();
		blurSlider.setTitle(Strings2.blurSliderTitle);
		blurSlider.setPreferredSize(wideSize);
		blurSlider.setMaxValue(250);
		blurSlider.setUpperBound(2000);
		blurSlider.setFocusable(false);
		blurSlider.setValue(0);
		blurSlider.setChangeListener(new BlurChangeListener(this));
		// Left-column cells keep a 5-pixel right inset beside the gap column, and rows 0 to 2 keep
		// 5 pixels below.
		GridBagConstraints gbc_blurSlider = new GridBagConstraints();
		gbc_blurSlider.fill = GridBagConstraints.HORIZONTAL;
		gbc_blurSlider.insets = new Insets(0, 0, 5, 5);
		gbc_blurSlider.gridx = 0;
		gbc_blurSlider.gridy = 0;
		offsetPanel.add(blurSlider, gbc_blurSlider);

		infoLabel = new JLabel(Strings2.infoLabelText);
		infoLabel.setToolTipText(Strings2.infoLabelTooltip);
		infoLabel.setPreferredSize(wideSize);
		GridBagConstraints gbc_infoLabel = new GridBagConstraints();
		gbc_infoLabel.anchor = GridBagConstraints.WEST;
		gbc_infoLabel.insets = new Insets(0, 0, 5, 0);
		// The info label sits opposite the blur slider, column 2 row 0, anchored to the left edge.
		gbc_infoLabel.gridx = 2;
		gbc_infoLabel.gridy = 0;
		offsetPanel.add(infoLabel, gbc_infoLabel);

		distanceSlider = new NumericSlider();
		distanceSlider.setTitle(Strings2.distanceSliderTitle);
		distanceSlider.setValue(0);
		distanceSlider.setPreferredSize(wideSize);
		distanceSlider.setMaxValue(500);
		distanceSlider.setUpperBound(2000);
		distanceSlider.setFocusable(false);
		distanceSlider.setChangeListener(new DistanceChangeListener(this));
		GridBagConstraints gbc_distanceSlider = new GridBagConstraints();
		gbc_distanceSlider.fill = GridBagConstraints.HORIZONTAL;
		gbc_distanceSlider.insets = new Insets(0, 0, 5, 5);
		gbc_distanceSlider.gridx = 0;
		gbc_distanceSlider.gridy = 1;
		offsetPanel.add(distanceSlider, gbc_distanceSlider);

		opacitySlider = new NumericSlider();
		opacitySlider.setValue(0);
		opacitySlider.setTitle(Strings2.opacitySliderTitle);
		opacitySlider.setPreferredSize(wideSize);
		opacitySlider.setMaxValue(500);
		opacitySlider.setUpperBound(2000);
		opacitySlider.setFocusable(false);
		opacitySlider.setChangeListener(new OpacityChangeListener(this));
		GridBagConstraints gbc_opacitySlider = new GridBagConstraints();
		gbc_opacitySlider.fill = GridBagConstraints.HORIZONTAL;
		gbc_opacitySlider.insets = new Insets(0, 0, 5, 0);
		gbc_opacitySlider.gridx = 2;
		gbc_opacitySlider.gridy = 1;
		offsetPanel.add(opacitySlider, gbc_opacitySlider);

		widthSlider = new NumericSlider();
		widthSlider.setTitle(Strings2.widthSliderTitle);
		widthSlider.setToolTipText(Strings2.sizeSliderTooltip);
		widthSlider.setPreferredSize(wideSize);
		// Width and height start at 100, the same value their double-click reset restores.
		widthSlider.setValue(100);
		widthSlider.setMaxValue(500);
		widthSlider.setUpperBound(500);
		widthSlider.setFocusable(false);
		// The mouse listener handles the double-click reset; the change listener writes ScaleX.
		widthSlider.addMouseListener(new WidthResetListener(this));
		widthSlider.setChangeListener(new WidthChangeListener(this));
		GridBagConstraints gbc_widthSlider = new GridBagConstraints();
		gbc_widthSlider.fill = GridBagConstraints.HORIZONTAL;
		gbc_widthSlider.insets = new Insets(0, 0, 5, 5);
		gbc_widthSlider.gridx = 0;
		gbc_widthSlider.gridy = 2;
		offsetPanel.add(widthSlider, gbc_widthSlider);

		heightSlider = new NumericSlider();
		heightSlider.setTitle(Strings2.heightSliderTitle);
		heightSlider.setToolTipText(Strings2.sizeSliderTooltip);
		heightSlider.setPreferredSize(wideSize);
		heightSlider.setValue(100);
		heightSlider.setMaxValue(500);
		heightSlider.setUpperBound(500);
		heightSlider.setFocusable(false);
		heightSlider.addMouseListener(new HeightResetListener(this));
		heightSlider.setChangeListener(new HeightChangeListener(this));
		GridBagConstraints gbc_heightSlider = new GridBagConstraints();
		gbc_heightSlider.fill = GridBagConstraints.HORIZONTAL;
		gbc_heightSlider.insets = new Insets(0, 0, 5, 0);
		gbc_heightSlider.gridx = 2;
		gbc_heightSlider.gridy = 2;
		offsetPanel.add(heightSlider, gbc_heightSlider);

		// Scale slider's deferred placement in the last row, so it has no bottom inset.
		GridBagConstraints gbc_scaleSlider = new GridBagConstraints();
		gbc_scaleSlider.fill = GridBagConstraints.HORIZONTAL;
		gbc_scaleSlider.insets = new Insets(0, 0, 0, 5);
		gbc_scaleSlider.gridx = 0;
		gbc_scaleSlider.gridy = 3;
		offsetPanel.add(scaleSlider, gbc_scaleSlider);

		rotationSlider = new NumericSlider();
		rotationSlider.setTitle(Strings2.rotationSliderTitle);
		rotationSlider.setPreferredSize(wideSize);
		rotationSlider.setFocusable(false);
		rotationSlider.setValue(0);
		rotationSlider.setMaxValue(360);
		rotationSlider.setUpperBound(360);
		rotationSlider.setChangeListener(new RotationChangeListener(this));
		GridBagConstraints gbc_rotationSlider = new GridBagConstraints();
		gbc_rotationSlider.fill = GridBagConstraints.HORIZONTAL;
		// Rotation fills the last cell, column 2 row 3, with no insets.
		gbc_rotationSlider.gridx = 2;
		gbc_rotationSlider.gridy = 3;
		offsetPanel.add(rotationSlider, gbc_rotationSlider);

		shadowPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		shadowPanel.setBorder(new TitledBorder(null, Strings2.shadowPanelTitle, TitledBorder.LEADING, TitledBorder.TOP, null, null));

		glowPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		glowPanel.setBorder(new TitledBorder(null, Strings2.glowPanelTitle, TitledBorder.LEADING, TitledBorder.TOP, null, null));
		// Five clicks on this panel reveal glowCheck.
		glowPanel.addMouseListener(new RevealGlowListener(this));
		
		positionPanel = new JPanel(new BorderLayout());
		TitledBorder alignmentTitle = new TitledBorder(null, Strings2.positionPanelTitle, TitledBorder.LEADING, TitledBorder.TOP, null, null);
		// Inner padding of 10 top and bottom and 18 left and right around the grid.
		CompoundBorder alignmentBorder = new CompoundBorder(alignmentTitle, new EmptyBorder(10, 18, 10, 18));
		positionPanel.setBorder(alignmentBorder);
		alignmentGrid = new AlignmentGrid(null);
		alignmentGrid.setEditable(true);

		alignmentGrid.addMouseListener(new AlignmentClickListener(this));
		positionPanel.add(alignmentGrid, BorderLayout.CENTER);

		JPanel buttonPanel = new JPanel();
		buttonPanel.setBorder(new TitledBorder(null, Strings2.buttonPanelTitle, TitledBorder.LEADING, TitledBorder.TOP, null, null));
		// Horizontally, the button, offset and font sections span the full width, default 708 and
		// free to grow, while shadow and glow share a column beside a fixed 210-wide position
		// section.
		GroupLayout groupLayout = new GroupLayout(this);
		groupLayout.setHorizontalGroup(groupLayout
				.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(
						GroupLayout.Alignment.TRAILING,
						groupLayout
								.createSequentialGroup()
								.addContainerGap()
								.addGroup(
										groupLayout
												.createParallelGroup(GroupLayout.Alignment.TRAILING)
												.addComponent(buttonPanel, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 708, Short.MAX_VALUE)
												.addComponent(offsetPanel, GroupLayout.DEFAULT_SIZE, 708, Short.MAX_VALUE)
												.addComponent(fontAppearance, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 708, Short.MAX_VALUE)
												.addGroup(
														GroupLayout.Alignment.LEADING,
														groupLayout.createSequentialGroup()
																.addGroup(
																		groupLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
																				.addComponent(glowPanel, GroupLayout.DEFAULT_SIZE, 492, Short.MAX_VALUE)
																				.addComponent(shadowPanel, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 492, Short.MAX_VALUE))
																.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
																.addComponent(positionPanel, GroupLayout.PREFERRED_SIZE, 210, GroupLayout.PREFERRED_SIZE)))
								.addContainerGap()));
		// Vertically: font section, then the shadow-glow stack beside the position section, then a
		// fixed 200-high offset section and the button section taking what is left; the inner
		// parallel group is non-resizable, so the position section is sized to the group's height,
		// which is at least the stack's.
		groupLayout.setVerticalGroup(groupLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(
				groupLayout
						.createSequentialGroup()
						.addContainerGap()
						.addComponent(fontAppearance, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addGroup(
								groupLayout
										.createParallelGroup(GroupLayout.Alignment.LEADING, false)
										.addGroup(
												groupLayout.createSequentialGroup()
														.addComponent(shadowPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
														.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
														.addComponent(glowPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
										.addComponent(positionPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(offsetPanel, GroupLayout.PREFERRED_SIZE, 200, GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(buttonPanel, GroupLayout.DEFAULT_SIZE, 58, Short.MAX_VALUE).addContainerGap()));

		copyButton = new JButton(Strings2.copyButtonText);
		copyButton.addMouseListener(new CopyDetailsListener(this));
		copyButton.setFocusable(false);
		buttonPanel.add(copyButton);

		pasteButton = new JButton(Strings2.pasteButtonText);
		pasteButton.addMouseListener(new InputDialogListener(this));
		pasteButton.setFocusable(false);
		buttonPanel.add(pasteButton);

		// Glow swatch shows BackColour and starts near-black at alpha 180; like the text swatch,
		// one listener takes both clicks and motion.
		glowColorPicker = new ColorSwatch(24);
		ForegroundColorListener colorPickerMouseListener = new ForegroundColorListener(this);
		glowColorPicker.addMouseListener(colorPickerMouseListener);
		glowColorPicker.addMouseMotionListener(colorPickerMouseListener);
		glowColorPicker.setForeground(new Color(10, 10, 10, 180));
		glowPanel.add(glowColorPicker);

		glowSize = new NumericSlider();
		glowSize.setTitle(Strings2.glowSizeTitle);
		glowSize.setPreferredSize(narrowSize);
		// Starts at 10 and mirrors the style's Shadow once a style loads.
		glowSize.setValue(10);
		glowSize.setMaxValue(50);
		glowSize.setUpperBound(400);
		glowSize.setFocusable(false);
		glowSize.setChangeListener(new SliderValueListener(this));
		glowPanel.add(glowSize);

		glowCheck = new JCheckBox(Strings2.glowCheckText);
		glowCheck.setFocusable(false);
		glowCheck.addItemListener(new CheckboxToggleListener(this));
		// Hidden at start; revealGlowCheck is what shows it.
		glowCheck.setVisible(false);
		glowPanel.add(glowCheck);

		shadowColorPicker = new ColorSwatch(24);
		BackgroundColorListener backgroundColorListener = new BackgroundColorListener(this);
		shadowColorPicker.addMouseListener(backgroundColorListener);
		shadowColorPicker.addMouseMotionListener(backgroundColorListener);
		// Shadow swatch shows OutlineColour and starts dark at alpha 240.
		shadowColorPicker.setForeground(new Color(20, 20, 20, 240));
		shadowPanel.add(shadowColorPicker);

		// Unlike the other sliders, this one stays focusable.
		shadowSize = new NumericSlider();
		shadowSize.setTitle(Strings2.shadowSizeTitle);
		shadowSize.setMaxValue(10);
		shadowSize.setUpperBound(50);
		shadowSize.setPreferredSize(narrowSize);
		// Starts at 8 and mirrors Outline once a style loads.
		shadowSize.setValue(8);
		shadowSize.setChangeListener(new BackgroundSliderListener(this));
		shadowPanel.add(shadowSize);

		shadowCheck = new JCheckBox(Strings2.shadowCheckText);
		shadowCheck.setFocusable(false);
		shadowCheck.addItemListener(new ModeToggleListener(this));
		shadowPanel.add(shadowCheck);
		// The group layout built above becomes this panel's manager only after every section is
		// filled.
		setLayout(groupLayout);
	}

	/**
	 * Held as fields though only the constructor uses them.
	 */
	private JLabel fontLabel;
	private JButton copyButton;
	private JButton pasteButton;
	private JLabel infoLabel;
	private JPanel offsetPanel;
	private JPanel positionPanel;
	private JPanel glowPanel;
	private JPanel shadowPanel;

	/**
	 * Returns the live style, not a copy, which the listeners edit in place; null before setStyle
	 * or after setStyle(null).
	 */
	public final AssStyle getStyle() {
		return style;
	}

	/**
	 * Stores the style before the null check, so setStyle(null) stops editing while the controls
	 * keep showing the old values.
	 */
	public final void setStyle(final AssStyle style) {
		this.style = style;
		if (style == null)
			return;

		updating = true;

		// Linear search for the font name; a name missing from the list, such as a font outside
		// the favourites, is appended so it can be selected. getFontName must not return null,
		// since equals is called on it.
		boolean found = false;
		for (int i = 0; i < fontModel.getSize(); i++) {
			if (this.style.getFontName().equals(fontModel.getElementAt(i))) {
				found = true;
				break;
			}
		}
		if (!found)
			fontModel.addElement(this.style.getFontName());
		selectFont(this.style.getFontName());

		sizeSpinner.setValue(this.style.getFontSize());

		// ASS colour strings are parsed into Colors for the three swatches.
		textColorPicker.setForeground(SubtitleExporter.parseAssColor(this.style.getPrimaryColour()));
		shadowColorPicker.setForeground(SubtitleExporter.parseAssColor(this.style.getOutlineColour()));
		glowColorPicker.setForeground(SubtitleExporter.parseAssColor(this.style.getBackColour()));

		boldCheck.setSelected(this.style.isBold());
		italicCheck.setSelected(this.style.isItalic());
		underlineCheck.setSelected(this.style.isUnderline());
		strikeCheck.setSelected(this.style.isStrikeOut());
		// The casts truncate toward zero, e.g. a ScaleX of 99.7 shows as 99.
		widthSlider.setValue((int) this.style.getScaleX());
		heightSlider.setValue((int) this.style.getScaleY());
		scaleSlider.setValue((int) this.style.getSpacing());
		rotationSlider.setValue((int) this.style.getAngle());

		// Only BorderStyle 3 ticks shadowCheck; 1 or any other value clears it.
		if (this.style.getBorderStyle() == 3)
			shadowCheck.setSelected(true);
		else
			shadowCheck.setSelected(false);

		// Outline feeds the shadow slider and Shadow feeds the glow slider.
		shadowSize.setValue(this.style.getOutline());
		glowSize.setValue(this.style.getShadow());

		glowCheck.setSelected(this.style.isOpaqueBox());

		// MarginL, MarginV and MarginR feed the distance, blur and opacity sliders.
		distanceSlider.setValue(this.style.getMarginL());
		blurSlider.setValue(this.style.getMarginV());
		opacitySlider.setValue(this.style.getMarginR());

		// Numbers 1 to 9 map in threes: 1 to 3 give BL, BM, BR, 4 to 6 give ML, MM, MR, 7 to 9
		// give TL, TM, TR; anything else, such as 0 or 10, gives UNKNOWN.
		switch (this.style.getAlignment()) {
		case 1:
			alignmentGrid.setAlignment(Alignment.BL);
			break;
		case 2:
			alignmentGrid.setAlignment(Alignment.BM);
			break;
		case 3:
			alignmentGrid.setAlignment(Alignment.BR);
			break;
		case 4:
			alignmentGrid.setAlignment(Alignment.ML);
			break;
		case 5:
			alignmentGrid.setAlignment(Alignment.MM);
			break;
		case 6:
			alignmentGrid.setAlignment(Alignment.MR);
			break;
		case 7:
			alignmentGrid.setAlignment(Alignment.TL);
			break;
		case 8:
			alignmentGrid.setAlignment(Alignment.TM);
			break;
		case 9:
			alignmentGrid.setAlignment(Alignment.TR);
			break;
		default:
			alignmentGrid.setAlignment(Alignment.UNKNOWN);
		}
		// Lowered only after every control is filled, so edits from here on reach the style.
		updating = false;
	}

	/**
	 * Selects the font in the combo and copies the resulting index to the ComboRenderer, which
	 * tracks it separately; the cast assumes the renderer set in the constructor is still
	 * installed.
	 */
	private void selectFont(String aFont) {
		fontCombo.setSelectedItem(aFont);
		ComboRenderer renderer = (ComboRenderer) fontCombo.getRenderer();
		renderer.setSelectedIndex(fontCombo.getSelectedIndex());
	}

	/**
	 * Shows glowCheck, which is hidden at construction.
	 */
	public final void revealGlowCheck(boolean visible)
	{
		glowCheck.setVisible(true);
	}

	// Starts a color sampler thread named after the dragged picker.
	static void startColorSampler(StylePanel2 panel, String name) {
		String threadName = name;
		Thread colorSamplerThread = new ColorSamplerThread(panel, threadName);
		colorSamplerThread.setName(threadName);
		// The sampler runs on its own thread, off the event thread; PickerMouseListener's
		// draggingPicker check keeps one drag from starting a second.
		colorSamplerThread.start();
	}
}
