/*
 * Dialog showing a large countdown label with Start and Stop buttons. StartListener launches a
 * CountdownThread that updates the label and then beeps, and StopListener ends it through the
 * shared running flag.
 */
package app.ui;


import lang.Strings2;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public final class CountdownDialog extends JDialog {
	
	JLabel countLabel;
	/**
	 * Set by StartListener before the thread starts and cleared by StopListener; CountdownThread
	 * keeps beeping only while it is true.
	 */
	boolean running = false;
	JButton startButton;
	JButton stopButton;
	
	public CountdownDialog() {
		
		setBounds(100, 100, 450, 300);
		setTitle(Strings2.countdownTitle);
		
		countLabel = new JLabel("yo");
		countLabel.setFont(new Font("Lucida Grande", Font.PLAIN, 56));
		countLabel.setHorizontalAlignment(SwingConstants.CENTER);
		getContentPane().add(countLabel, BorderLayout.CENTER);
		
		JPanel southPanel = new JPanel();
		getContentPane().add(southPanel, BorderLayout.SOUTH);
		
		startButton = new JButton(Strings2.startLabel);
		startButton.setPreferredSize(new Dimension(200, 32));
		southPanel.add(startButton);
		
		stopButton = new JButton(Strings2.stopLabel);
		// CountdownThread enables this only once the countdown reaches "-", so stopping is
		// possible only during the beep phase.
		stopButton.setEnabled(false);
		stopButton.addActionListener(new StopListener(this));
		stopButton.setFocusable(false);
		stopButton.setPreferredSize(new Dimension(100, 32));
		southPanel.add(stopButton);
		
		startButton.addActionListener(new StartListener(this));
	}
	
}
