/*
 * Builds the watermark editor: a preview panel in the centre; a right-hand column with the file
 * button, hint, position, opacity and scale sliders, info label and fit box; and cancel, reset and
 * confirm buttons below. Its package-private fields are the state shared with the listener
 * classes, which read the sliders, write offsets and sizes, and repaint the preview. Showing the
 * dialog triggers VideoShownListener, which sets the canvas size from the video and starts the
 * snapshot thread. loadImage reads the picked image and allocates a canvas-sized composite.
 */
package app.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

import net.coobird.thumbnailator.Thumbnails;

import org.daltanix.main.DaltaNix;
import org.jdesktop.swingx.JXLabel;
import org.jdesktop.swingx.VerticalLayout;

import app.icons.AppIcons;
import app.subtitle.AppUtils;
import app.ui2.ComponentFactory;
import app.ui2.HoverPanel;
import app.ui2.NumericSlider;
import javax.swing.JCheckBox;
import font.FontRegistry;
import lang.ButtonStrings;
import lang.UiStrings;

public final class WatermarkDialog extends JDialog {
	JCheckBox fitCheckBox;
	NumericSlider xSlider;
	NumericSlider ySlider;
	NumericSlider scaleSlider;
	NumericSlider opacitySlider;
	/**
	 * Watermark top-left corner in canvas pixels, computed by LayoutChangeListener.
	 */
	int offsetX = 0;
	int offsetY = 0;
	/**
	 * The canvas defaults to 1280x720 until VideoShownListener replaces it with the video size,
	 * with width and height swapped for rotations of 90, -90, 270 or -270.
	 */
	int canvasWidth = 1280;
	int canvasHeight = 720;
	/**
	 * Watermark size in canvas pixels; 200x80 is the placeholder box used when no image is loaded.
	 */
	int watermarkWidth = 200;
	int watermarkHeight = 80;
	/**
	 * sourceImage is the loaded picture, compositeImage the canvas-sized ARGB layer PreviewPanel
	 * draws it into, and snapshot the video frame shown behind it.
	 */
	BufferedImage sourceImage = null;
	BufferedImage compositeImage = null;
	BufferedImage snapshot = null;
	/**
	 * File of the last successful load; ConfirmListener stores its absolute path.
	 */
	File imageFile;
	private HoverPanel fileButton;
	private JLabel spacerLabel;
	JLabel infoLabel;
	private JPanel buttonPanel;
	JXLabel hintLabel;
	PreviewPanel preview;
	
	public WatermarkDialog() {
		setIconImage(AppIcons.icon32);
		getContentPane().setBackground(ThemeColors.surfaceDark);
		setTitle(UiStrings.watermarkTitle);
		setMinimumSize(new Dimension(640, 520));
		setBounds(100, 100, 1220, 740);
		setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
		setBackground(ThemeColors.surfaceDark);
			
		JPanel contentPanel = new JPanel();
		contentPanel.setLayout(new BorderLayout(0, 0));
		contentPanel.setBorder(new LineBorder(Color.RED));
		contentPanel.setBackground(ThemeColors.panelBackground);
			
		this.getContentPane().add(contentPanel, BorderLayout.CENTER);
			
		this.preview = new PreviewPanel(this);
		// Focusable so the Escape key listener can receive key events; the sliders and buttons are
		// made non-focusable.
		this.preview.setFocusable(true);
		this.preview.addKeyListener(new EscapeKeyListener4(this));
		contentPanel.add(this.preview, BorderLayout.CENTER);
			
		JPanel propPanel = new JPanel(new VerticalLayout(7));
		propPanel.setBorder(new EmptyBorder(7, 7, 7, 7));
		propPanel.setBackground(ThemeColors.panelBackground);
			
		this.getContentPane().add(propPanel, BorderLayout.EAST);
		this.fileButton = new HoverPanel(UiStrings.watermarkSelectFile);
		this.fileButton.setPreferredSize(new Dimension(100, 32));
		propPanel.add(this.fileButton);
			
		this.hintLabel = new JXLabel(UiStrings.watermarkDragAndDrop);
		this.hintLabel.setLineWrap(true);
		this.hintLabel.setForeground(ThemeColors.accent);
		propPanel.add(this.hintLabel);
			
		this.xSlider = new NumericSlider();
		this.xSlider.setTitle(UiStrings.watermarkX);
		this.xSlider.setFocusable(false);
		// The x and y sliders top out at 100 and act as a percent of the free space; the default 5
		// puts the watermark 5% in.
		this.xSlider.setMaxValue(100.0F);
		this.xSlider.setUpperBound(100.0F);
		this.xSlider.setValue(5.0F);
		this.xSlider.setOpaque(false);
		this.xSlider.setBackground(ThemeColors.panelBackground);
		propPanel.add(this.xSlider);
			
		this.ySlider = new NumericSlider();
		this.ySlider.setTitle(UiStrings.watermarkY);
		this.ySlider.setFocusable(false);
		this.ySlider.setMaxValue(100.0F);
		this.ySlider.setUpperBound(100.0F);
		this.ySlider.setValue(5.0F);
		this.ySlider.setOpaque(false);
		this.ySlider.setBackground(ThemeColors.panelBackground);
		propPanel.add(this.ySlider);
			
		this.opacitySlider = new NumericSlider();
		this.opacitySlider.setTitle(UiStrings.watermarkOpacity);
		this.opacitySlider.setFractional(false);
		// Opacity is a whole number up to 255, which matches ConfirmListener's int cast and the
		// preview's value-over-max alpha.
		this.opacitySlider.setMaxValue(255.0F);
		this.opacitySlider.setUpperBound(255.0F);
		this.opacitySlider.setValue(255.0F);
		this.opacitySlider.setOpaque(false);
		this.opacitySlider.setFocusable(false);
		this.opacitySlider.setBackground(ThemeColors.panelBackground);
		propPanel.add(this.opacitySlider);
			
		this.scaleSlider = new NumericSlider();
		this.scaleSlider.setFractional(false);
		this.scaleSlider.setTitle(UiStrings.watermarkScale);
		// Scale is a whole-number percent starting at 1; 100 is the image's own size.
		this.scaleSlider.setMinValue(1.0F);
		this.scaleSlider.setValue(100.0F);
		this.scaleSlider.setMaxValue(500.0F);
		this.scaleSlider.setUpperBound(1000.0F);
		this.scaleSlider.setOpaque(false);
		this.scaleSlider.setFocusable(false);
		this.scaleSlider.setBackground(ThemeColors.panelBackground);
		propPanel.add(this.scaleSlider);
			
		this.spacerLabel = new JLabel("");
		propPanel.add(this.spacerLabel);
			
		this.infoLabel = ComponentFactory.createLabel();
		this.infoLabel.setPreferredSize(new Dimension(100, 62));
		this.infoLabel.setText("-");
		propPanel.add(this.infoLabel);
			
		this.fitCheckBox = ComponentFactory.createCheckBox(ButtonStrings.fillScreen);
		this.fitCheckBox.setPreferredSize(new Dimension(100, 30));
		propPanel.add(this.fitCheckBox);
			
		this.buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
			
		JLabel qmarkLabel = new JLabel(" \uF059");
		qmarkLabel.setHorizontalAlignment(JLabel.CENTER);
		qmarkLabel.setFont(FontRegistry.iconFont14);
		qmarkLabel.setToolTipText(UiStrings.watermarkHelp);
		this.buttonPanel.add(qmarkLabel);
			
		JButton cancelButton = new JButton(ButtonStrings.cancel);
		cancelButton.setFocusable(false);
		AppUtils.fitButtonWidth(cancelButton, 35, 20);
		cancelButton.addActionListener(new CancelListener3(this));
		this.buttonPanel.add(cancelButton);
			
		JButton resetButton = new JButton(ButtonStrings.reset);
		resetButton.setFocusable(false);
		AppUtils.fitButtonWidth(resetButton, 35, 30);
		resetButton.addActionListener(new ResetListener2(this));
		this.buttonPanel.add(resetButton);
			
		JButton confirmButton = new JButton(ButtonStrings.confirm);
		confirmButton.setFocusable(false);
		AppUtils.setButtonMinWidth(confirmButton, 35, 160, 60);
		confirmButton.addActionListener(new ConfirmListener(this));
		this.buttonPanel.add(confirmButton);
			
		this.getContentPane().add(this.buttonPanel, BorderLayout.SOUTH);
			
		// Hook up listeners
		final WatermarkDialog window = this;
		addWindowListener(new WindowDeactivateListener2(window));
		// The shown listener fills in the canvas size and snapshot each time the dialog becomes
		// visible.
		window.addComponentListener(new VideoShownListener(window));
		// A single LayoutChangeListener serves x, y and scale, while opacity only needs a repaint
		// because its value is read during painting.
		this.opacitySlider.setChangeListener(new RepaintChangeListener(window));
		LayoutChangeListener paramChangeListener = new LayoutChangeListener(window);
		window.xSlider.setChangeListener(paramChangeListener);
		window.ySlider.setChangeListener(paramChangeListener);
		window.scaleSlider.setChangeListener(paramChangeListener);
		window.fileButton.addMouseListener(new ImageChooseListener(window));
		AppUtils.positionRelativeTo(this, DaltaNix.mainFrame, 5);
	}
	
	// Load input image from file
	final boolean loadImage(File imageFile) {
		// Returns false and shows a hint when the file is missing or cannot be read; on success it
		// replaces sourceImage, allocates a fresh composite, records the file, resets scale to 100
		// and hides the hint.
		if (!imageFile.exists()) {
			this.hintLabel.setText(UiStrings.watermarkNoFile);
            this.hintLabel.setVisible(true);
            return false;
		} else {
            try {
            	// Thumbnailator at scale 1.0 decodes the image at its original size. The composite
            	// is sized from the canvas at this moment, and SnapshotThread3 reloads the image
            	// after VideoShownListener sets the canvas size, giving a composite of the video's
            	// size.
            	this.sourceImage = Thumbnails.of(imageFile).scale(1.0).asBufferedImage();
            	// the output image
                this.compositeImage = new BufferedImage(this.canvasWidth, this.canvasHeight, BufferedImage.TYPE_INT_ARGB);
                this.imageFile = imageFile;
                // Resetting scale to 100 shows a newly loaded image at its own size.
                this.scaleSlider.setValue(100.0F);
                this.hintLabel.setVisible(false);
                return true;
            } catch (IOException ex) {
                this.hintLabel.setText(UiStrings.watermarkLoadError);
                this.hintLabel.setVisible(true);
                return false;
            }
		}
	}
}
