/*
 * Editor dialog that splits one subtitle line into timed karaoke segments. setSubtitle parses the
 * line's {\kf} tags into the segments list, refresh rebuilds the text fields and the matching
 * timeline split handles from that list, and the OK and Enter actions write the list back. It
 * observes SettingsStore and the block timeline, so it can re-render the spectrogram and repaint
 * while the playhead is inside the subtitle.
 */
package app.ui;



import lang.Strings2;
import lang.ButtonStrings;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

import app.icons.AppIcons;
import app.settings2.SettingsStore;
import app.subtitle.AppUtils;
import app.timecode.BlockTimeline;
import app.timecode.Playhead;
import font.FontRegistry;
import org.daltanix.main.DaltaNix;

public final class KaraokeDialog extends JDialog implements Observer {
	
	/**
	 * Subtitle being edited; it is null until setSubtitle, and while it is null the play and apply
	 * actions leave it alone.
	 */
	TimelineBlock subtitle;
	/**
	 * default duration for karaoke segment.
	 */
	long defaultDuration = 2000;
	
	/**
	 * Segments in display order; each length is in milliseconds and, after setSubtitle, the
	 * lengths add up to the subtitle's end minus its start time.
	 */
	ArrayList<Segment> segments = new ArrayList<>();

	
	ConnectorPanel contentPanel;
	JPanel segmentPanel;
	JLabel infoLabel;
	JLabel hintLabel;
	SpectrogramPanel timeline;
	
	public KaraokeDialog() {
		
		setIconImage(AppIcons.icon32);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);		
		setTitle(Strings2.title);
		setAlwaysOnTop(true);
		setBounds(100, 100, 650, 450);
		this.setMinimumSize(new Dimension(500, 430));
		
		
		contentPanel = new ConnectorPanel(this);
		contentPanel.setLayout( new BorderLayout( 10, 10 ) );
		
		this.setContentPane(contentPanel);
		

		timeline = new SpectrogramPanel(this);
		timeline.setPreferredSize(new Dimension(100, 256));
		getContentPane().add(timeline, BorderLayout.NORTH);
		
		JPanel centerPanel = new JPanel(new BorderLayout(0, 0));
		centerPanel.setBorder( new EmptyBorder( 40, 0, 0, 0 ) );
		getContentPane().add(centerPanel, BorderLayout.CENTER);
		
		segmentPanel = new JPanel();
		FlowLayout flowLayout = (FlowLayout) segmentPanel.getLayout();
		flowLayout.setAlignment(FlowLayout.LEFT);
		centerPanel.add(segmentPanel, BorderLayout.CENTER);
		
		JPanel hintPanel = new JPanel();
		
		FlowLayout hintLayout = (FlowLayout) hintPanel.getLayout();
		hintLayout.setHgap(0);
		hintLayout.setVgap(0);
		hintLayout.setAlignment(FlowLayout.LEFT);
		
		centerPanel.add(hintPanel, BorderLayout.SOUTH);
		
		hintLabel = new JLabel(" ");
		hintPanel.add(hintLabel);
		
		infoLabel = new JLabel(" ");
		
		infoLabel.setForeground(Color.WHITE);
		infoLabel.setHorizontalAlignment(SwingConstants.CENTER);
	
		hintPanel.add(infoLabel);
		
		JPanel southPanel = new JPanel( new BorderLayout() );
		getContentPane().add(southPanel, BorderLayout.SOUTH);
		
		JPanel leftSubPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		southPanel.add(leftSubPanel, BorderLayout.WEST);
		
		JButton playButton = new JButton("\uf04b");
		playButton.setFont( FontRegistry.iconFont14);
		playButton.addActionListener(new PlayListener(this));
		leftSubPanel.add(playButton);
		
		JButton btnNewButton = new JButton("\uf021");
		btnNewButton.setFont( FontRegistry.iconFont14);
		btnNewButton.addActionListener(new RefreshListener2(this));
		btnNewButton.setFocusable(false);
		leftSubPanel.add(btnNewButton);
		
		JPanel rightSubPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		southPanel.add(rightSubPanel, BorderLayout.EAST);
		
		JButton btnNewButton_1 = new JButton(ButtonStrings.cancel);
		btnNewButton_1.addActionListener(new CloseListener2(this));
		btnNewButton_1.setFocusable(false);
		rightSubPanel.add(btnNewButton_1);
		
		JButton btnNewButton_2 = new JButton(ButtonStrings.ok);
		btnNewButton_2.addActionListener(new ApplyCloseListener2(this));
		btnNewButton_2.setFocusable(false);
		rightSubPanel.add(btnNewButton_2);

		
		
		AppUtils.positionRelativeTo(this, DaltaNix.mainFrame, 10);
		
		// Both registrations are undone by the WindowCloseListener added below when the window
		// closes.
		SettingsStore.getInstance().addObserver(this);
		BlockTimeline.getInstance().addTimeObserver(this);
		
		this.addWindowListener(new WindowCloseListener(this));
		
		this.addKeyListener(new KeyShortcutListener(this));
		
		showText(Strings2.initialText);
		
		
	}
	
	/**
	 * Replaces all segments with a single one holding the whole text, spanning the subtitle's
	 * duration, or defaultDuration (2000 ms) when no subtitle is set, then redraws.
	 */
	private void showText(String text) {
		
		segments.clear();
		
		Segment seg = new Segment(this, text);
		if (subtitle != null) {
			seg.length = this.subtitle.endTime - this.subtitle.startTime;
		}
		else {
			seg.length = defaultDuration;
		}
		segments.add(seg);
		
		refresh();
		
	}
	
	/**
	 * @return the subtitle
	 */
	public final TimelineBlock getSubtitle() {
		return subtitle;
	}

	/**
	 * @param subtitle the subtitle to set
	 */
	public final void setSubtitle(TimelineBlock subtitle) {
		this.subtitle = subtitle;
		
		// The argument must be non-null. The line is first shown tag-free as one segment, because
		// the regex drops every {\...} override block; that segment stays when the line has fewer
		// than two \kf tags.
		String text = this.subtitle.getText(false, "").replaceAll("\\{\\\\.+?\\}", "");
		showText(text);
		
		// karaoke tags look like {\kf<centiseconds>}text
		String raw = this.subtitle.getText(false, "");
		// Splitting "{\kf50}Hel{\kf30}lo" gives ["", "50}Hel", "30}lo"]; the first element is the
		// text before any tag and is skipped, leaving the segments "Hel " at 500 ms and "lo " at
		// 300 ms.
		String items[] = raw.split("\\{\\\\kf");
		
		if (items.length > 2) {
			segments.clear();
			
			for (String item : items) {
				if (item != items[0] && item.contains("}")) {
					Segment seg = new Segment(this, item.substring(item.indexOf("}") + 1));
					if (!seg.text.endsWith(" ")) {
						seg.text += " ";
					}
					// \kf values are centiseconds, so 50 becomes 500 ms; Integer.parseInt throws
					// NumberFormatException if the text before } is not a plain integer.
					seg.length = Integer.parseInt(item.substring(0, item.indexOf("}"))) * 10;
					System.out.println("kara-seg-dur=" + seg.length);
					segments.add(seg);
				}
			}
			
			// check line length, resize last segment
			if (segments.size() > 0) {
				// The last segment takes the rest of the subtitle span: with a 1000 ms line and
				// segments of 500 and 300 ms, the last one becomes 1000 - 500 = 500 ms.
				long totalLen = 0;
				for (int i = 0; i < segments.size() - 1; i++) {
					totalLen += (segments.get(i)).length;
				}
				(segments.get(segments.size() - 1)).length 
						= (this.subtitle.endTime - this.subtitle.startTime) - totalLen;
			}
			
			refresh();
		}
	}

	/**
	 * Rebuilds both panels from segments: n segments give n text fields with n-1 MergeHandles
	 * between them, and each MergeHandle is paired with a SplitHandle on the timeline that refers
	 * to the segment before it. An empty list leaves the panels untouched.
	 */
	final void refresh() {
		
		if (this.segments.size() == 0) {
			return;
		}
		
		this.segmentPanel.removeAll();
		this.timeline.removeAll();
		
		for (int i = 0 ; i < this.segments.size(); i++) {
			SegmentField label = new SegmentField(this, (this.segments.get(i)).text);
			
			this.segmentPanel.add(label);
			
			if (i != this.segments.size() - 1) {
				// break
				MergeHandle sep = new MergeHandle(this);
				this.segmentPanel.add(sep);
				
				SplitHandle hp = new SplitHandle(this, sep, segments.get(i));
				this.timeline.add(hp);
			}
			
		}
		
		this.timeline.layoutHandles();
		
		this.contentPanel.updateUI();
		
		// A SpectrogramRenderer is started only when the timeline's rendering flag is clear.
		if (!this.timeline.rendering) {
			new SpectrogramRenderer(this.timeline).start();
		}
	}
	
	@Override
	public final void update(Observable o, Object arg) {
		
		// A "TV-HR" settings change lays out the handles again, records the resize time and
		// re-renders if no render is running; other settings changes are ignored.
		if (o instanceof SettingsStore) {
			if ("TV-HR".equals(arg)) {
				
				timeline.layoutHandles();
				this.contentPanel.updateUI();
				
				timeline.lastResizeTime = System.currentTimeMillis();
				
				if (!timeline.rendering) {
					new SpectrogramRenderer(timeline).start();
				}
				return;
			}
		}
		else if (o instanceof Playhead) {
			// Repaints only while the current time lies strictly between the subtitle's start and
			// end, and queues the RepaintTask on the event thread.
			if (this.subtitle != null) {
				if (BlockTimeline.getInstance().getCurrentTime() > this.subtitle.startTime
						&& BlockTimeline.getInstance().getCurrentTime() < this.subtitle.endTime) {
					SwingUtilities.invokeLater(new RepaintTask(this));
				}
			}
			return;
		}
	}

}
