/*
 * Lays out a dialog whose buttons each get a listener holding this dialog; the listeners start
 * worker threads that reach back through the package-private status label, canvas and image
 * fields. The centre panel repaints from the image field, so workers show results by setting it
 * and repainting.
 */
package app.transcode;

import app.subtitle.AppUtils;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.image.BufferedImage;
import java.text.DecimalFormat;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Test dialog with "input", "output", "pipe-in-out" and
 * "output-overlay" buttons, a status label and a
 * {@link CheckerboardPanel} that shows {@link #image}.
 */
public final class PipelineDialog extends JDialog {

    /* Instance field
     */
    JLabel statusLabel;
    private JButton pipeButton;
    /**
     * Shared format with at least two integer digits and up to three decimals, e.g. 5.25 prints as
     * "05.25".
     */
    static final DecimalFormat progressFormat = new DecimalFormat("00.###");
    JPanel canvas;
    /**
     * Read by CheckerboardPanel on every paint; while null the panel draws "no image" over the
     * checkerboard.
     */
    BufferedImage image;

    /* Constructor
     */
    public PipelineDialog() {
        setBounds(100, 100, 517, 341);
        JPanel buttonsPane = new JPanel();
        getContentPane().add(buttonsPane, BorderLayout.SOUTH);
        JButton inputButton = new JButton("input");
        inputButton.addActionListener(new InputActionListener(this));
        buttonsPane.add(inputButton);
        JButton outputButton = new JButton("output");
        outputButton.addActionListener(new OutputActionListener(this));
        buttonsPane.add(outputButton);
        // The pipe button is created here but added after the overlay button, so the row reads
        // input, output, output-overlay, pipe-in-out.
        pipeButton = new JButton("pipe-in-out");
        pipeButton.addActionListener(new PipeActionListener(this));
        JButton overlayOutputButton = new JButton("output-overlay");
        overlayOutputButton.addActionListener(new OverlayActionListener(this));
        buttonsPane.add(overlayOutputButton);
        buttonsPane.add(pipeButton);
        statusLabel = new JLabel("ready");
        getContentPane().add(statusLabel, BorderLayout.NORTH);
        canvas = new CheckerboardPanel(this);
        getContentPane().add(canvas, BorderLayout.CENTER);

        // Centring comes last, after the bounds are set and all components are added.
        AppUtils.centerOnScreen((Component) this);
    }
}
