/*
 * Modal dialog for tuning voice detection. The centre shows a WaveformPanel starting at the
 * timeline's playhead. The east column holds the level, sensitivity, minimum silence, minimum
 * length, lead and hold sliders plus a detect button, and the bottom row holds a volume slider, OK
 * and Cancel. The changed flag and the marks snapshot link detection to the two exits: cancel
 * undoes the snapshot, and submit captures it into CommandHistory.
 */
package app.vad.ui;

import app.icons.AppIcons;
import app.subtitle.AppUtils;
import app.timecode.BlockTimeline;
import app.tracks.CommandHistory;
import app.tracks.TrackListSnapshot;
import app.ui2.ComponentFactory;
import app.ui.TimelinePanel;
import app.ui2.HoverPanel;
import app.ui2.NumericSlider;
import app.settings.DebugFlags;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.border.EmptyBorder;
import lang.ButtonStrings;
import lang.VadStrings;

public final class VadDialog extends JDialog
{
	/**
	 * Starts null. cancel reverts only when it is set, while submit uses it whenever changed is
	 * true.
	 */
	TrackListSnapshot marks = null;
	
	/**
	 * Set through markChanged; it decides whether cancel reverts and whether submit records
	 * anything.
	 */
	boolean changed = false;
	
	WaveformPanel waveform;
	
	/**
	 * Static, so a new dialog starts its level slider at the value the previous dialog left.
	 */
	static float threshold = 0.0001f;
	/**
	 * Added to threshold before it is stored; for example, a level of 0.01 with an offset of 0.2
	 * stores 0.21.
	 */
	static float offset = 0;
	
	private JPanel controls;
	NumericSlider holdSlider;
	NumericSlider leadSlider;
	NumericSlider minLengthSlider;
	NumericSlider thresholdSlider;
	NumericSlider sensitivitySlider;
	NumericSlider levelSlider;
	HoverPanel detectButton;
	JSlider volumeSlider;
	
	public VadDialog()
	{
		setIconImage(AppIcons.icon32);
		setTitle(VadStrings.title);
		setAlwaysOnTop(true);
		// Modal, so input to the other windows is blocked until this dialog closes.
		setModal(true);
		setMinimumSize(new Dimension(640, 400));
		setMaximumSize(new Dimension(2400, 800));
		setBounds(100, 100, 1000, 400);
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		
		this.waveform = new WaveformPanel();
		this.waveform.setPreferredSize(new Dimension(400, 200));
		// The waveform draws from the timeline's current time onward, not from the start of the
		// audio.
		this.waveform.setPlayhead(BlockTimeline.getInstance().getCurrentTime());
		getContentPane().add(this.waveform, BorderLayout.CENTER);
		
		controls = new JPanel();
		controls.setBorder(new EmptyBorder(5, 5, 5, 5));
		getContentPane().add(controls, BorderLayout.EAST);
		controls.setOpaque(false);
		
		GridBagLayout gridBagLayout = new GridBagLayout();
		// One 250-pixel column; the trailing Double.MIN_VALUE weights take the spare space so the
		// controls stay packed together.
		gridBagLayout.columnWidths = new int[] { 250, 0 };
		gridBagLayout.rowHeights = new int[] { 24, 24, 0, 0, 0, 0, 0, 0, 0 };
		gridBagLayout.columnWeights = new double[] { 0.0, Double.MIN_VALUE };
		gridBagLayout.rowWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, Double.MIN_VALUE };
		controls.setLayout(gridBagLayout);
		
		levelSlider = new NumericSlider();
		levelSlider.setMinimum(0.0001f);
		levelSlider.setMaximum(0.1f);
		levelSlider.setSliderMaximum(0.1f);
		levelSlider.setLabel(VadStrings.levelLabel);
		levelSlider.setValue(threshold);
		// The listener is attached after setValue, so loading the stored value does not fire it.
		levelSlider.addChangeListener(new ThresholdChangeListener(this));

		GridBagConstraints gbc = new GridBagConstraints();
		gbc.insets = new Insets(0, 0, 5, 0);
		gbc.fill = GridBagConstraints.BOTH;
		gbc.gridx = 0;
		gbc.gridy = 0;
		controls.add(levelSlider, gbc);
		
		sensitivitySlider = new NumericSlider();
		sensitivitySlider.setMaximum(0.9f);
		sensitivitySlider.setSliderMaximum(0.9f);
		sensitivitySlider.setLabel(VadStrings.sensitivityLabel);
		sensitivitySlider.setValue(offset);
		sensitivitySlider.addChangeListener(new SensitivityChangeListener(this));

		gbc = new GridBagConstraints();
		gbc.insets = new Insets(0, 0, 5, 0);
		gbc.fill = GridBagConstraints.BOTH;
		gbc.gridx = 0;
		gbc.gridy = 1;
		controls.add(sensitivitySlider, gbc);
		
		// Despite its name, this slider edits the minimum silence that GateAnalyzer uses to fill
		// short pauses.
		thresholdSlider = new NumericSlider();
		thresholdSlider.setMinimum(10f);
		thresholdSlider.setMaximum(500f);
		thresholdSlider.setSliderMaximum(500f);
		thresholdSlider.setValue(50f);
		thresholdSlider.setLabel(VadStrings.thresholdLabel);
		thresholdSlider.setUnitVisible(true);
		thresholdSlider.setUnit(VadStrings.sliderInfo);
		thresholdSlider.setFractional(false);
		// This second setValue replaces the 50 above with the stored minimum silence.
		thresholdSlider.setValue(VadSettings.getInstance().getMinSilence());
		thresholdSlider.addChangeListener(new MinSilenceChangeListener(this));
		
		gbc = new GridBagConstraints();
		gbc.insets = new Insets(0, 0, 5, 0);
		gbc.fill = GridBagConstraints.BOTH;
		gbc.gridx = 0;
		gbc.gridy = 2;
		controls.add(thresholdSlider, gbc);
		
		minLengthSlider = new NumericSlider();
		minLengthSlider.setMinimum(10f);
		minLengthSlider.setMaximum(1000f);
		minLengthSlider.setSliderMaximum(1000f);
		minLengthSlider.setValue(200f);
		minLengthSlider.setLabel(VadStrings.minLengthLabel);
		minLengthSlider.setUnitVisible(true);
		minLengthSlider.setUnit(VadStrings.sliderInfo);
		minLengthSlider.setFractional(false);
		// The stored minimum length replaces the 200 above. Detected active runs shorter than it
		// are dropped.
		minLengthSlider.setValue(VadSettings.getInstance().getMinLength());
		minLengthSlider.addChangeListener(new MinLengthChangeListener(this));
		
		gbc = new GridBagConstraints();
		gbc.insets = new Insets(0, 0, 5, 0);
		gbc.fill = GridBagConstraints.BOTH;
		gbc.gridx = 0;
		gbc.gridy = 3;
		controls.add(minLengthSlider, gbc);
		
		leadSlider = new NumericSlider();
		leadSlider.setMinimum(-200f);
		leadSlider.setMaximum(500f);
		leadSlider.setSliderMaximum(200f);
		leadSlider.setValue(10f);
		leadSlider.setLabel(VadStrings.leadLabel);
		leadSlider.setUnitVisible(true);
		leadSlider.setUnit(VadStrings.sliderInfo);
		leadSlider.setFractional(false);
		// Lead is subtracted from each detected start, so a negative value moves starts later; the
		// stored value replaces the 10 above.
		leadSlider.setValue(VadSettings.getInstance().getLead());
		leadSlider.addChangeListener(new LeadChangeListener(this));
		
		gbc = new GridBagConstraints();
		gbc.insets = new Insets(0, 0, 5, 0);
		gbc.fill = GridBagConstraints.BOTH;
		gbc.gridx = 0;
		gbc.gridy = 4;
		controls.add(leadSlider, gbc);
		
		holdSlider = new NumericSlider();
		holdSlider.setMaximum(500f);
		holdSlider.setSliderMaximum(200f);
		holdSlider.setMinimum(-200f);
		holdSlider.setValue(10f);
		holdSlider.setUnit(VadStrings.sliderInfo);
		holdSlider.setFractional(false);
		holdSlider.setUnitVisible(true);
		holdSlider.setLabel(VadStrings.holdLabel);
		// Hold is added to each detected end, so a negative value moves ends earlier; the stored
		// value replaces the 10 above.
		holdSlider.setValue(VadSettings.getInstance().getHold());
		holdSlider.addChangeListener(new HoldChangeListener(this));
		
		gbc = new GridBagConstraints();
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets(0, 0, 5, 0);
		gbc.gridx = 0;
		gbc.gridy = 5;
		controls.add(holdSlider, gbc);
		
		detectButton = new HoverPanel(VadStrings.detect);
		detectButton.setPreferredSize(new Dimension(120, 40));
		detectButton.setToolTipText(VadStrings.detectTooltip);
		detectButton.addMouseListener(new DetectMouseListener(this));
		
		gbc = new GridBagConstraints();
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.gridx = 0;
		// Placed in row 7, leaving row 6 empty above it.
		gbc.gridy = 7;
		controls.add(detectButton, gbc);
		
		JPanel panel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		getContentPane().add(panel, BorderLayout.SOUTH);
		
		volumeSlider = ComponentFactory.createSlider();
		volumeSlider.setPreferredSize(new Dimension(335, 35));
		panel.add(volumeSlider);
		
		JButton btnOK = new JButton(ButtonStrings.ok);
		AppUtils.setButtonMinWidth(btnOK, 35, 80, 30);
		btnOK.addActionListener(new ConfirmListener(this));
		panel.add(btnOK);
		
		JButton btnCancel = new JButton(ButtonStrings.cancel);
		AppUtils.setButtonMinWidth(btnCancel, 35, 150, 60);
		btnCancel.addActionListener(new CancelListener(this));
		panel.add(btnCancel);
		
		// Closing the window is routed through WindowCloseListener, which is separate from the OK
		// and Cancel buttons.
		addWindowListener(new WindowCloseListener(this));
		
		AppUtils.centerOnScreen(this);
	}
	
	/**
	 * Only ever sets changed to true, and nothing in this class resets it.
	 */
	void markChanged(boolean value)
	{
		changed = true;
	}
	
	// Reverts the marks when the dialog is closed without confirming
	void cancel()
	{
		if (DebugFlags.isLogDetail())
		{
			System.out.println("[vad] canceled");
		}
		
		// Reverting needs both a change and a snapshot; the repaint then shows the restored marks.
		if (changed && marks != null)
		{
			marks.undo();
			TimelinePanel.getInstance().repaintPanel(true);
			
			if (DebugFlags.isLogDetail())
			{
				System.out.println("[vad] revert marks");
			}
		}
	}
	
	// Records the detected marks as one undoable step
	void submit()
	{
		if (DebugFlags.isLogDetail())
		{
			System.out.println("[vad] submit");
		}
		
		// Without a change, OK adds no history entry; with a change, marks must already be
		// non-null here.
		if (changed)
		{
			marks.captureState();
			CommandHistory.execute(marks);
			
			if (DebugFlags.isLogDetail())
			{
				System.out.println("[vad] add undo");
			}
		}
	}
}
