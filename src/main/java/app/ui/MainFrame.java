/*
 * Builds the application's undecorated main window, whose content pane is a JLayeredPane holding
 * the timeline, track header, preview, status bars and header widgets, each placed by absolute
 * bounds. relayout() picks one of two layout Runnables from the saved window layout setting and
 * queues it on the Swing event thread, and ResizeListener calls it again on every resize. Because
 * there is no native title bar, DragStartListener and WindowDragListener move the window through
 * the shared dragStartPoint and dragStartScreenPoint fields. The frame also accepts dropped file
 * lists and connects its panels to the player, timeline and settings observers.
 */
package app.ui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GraphicsEnvironment;
import java.awt.MouseInfo;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.io.IOException;
import java.util.List;
import java.util.Observer;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;

import app.icons.AppIcons;
import app.listeners.MenuList;
import app.settings2.AppSettings;
import app.settings2.SettingsStore;
import app.subtitle.AppUtils;
import app.subtitle.OperatingSystem;
import app.timecode.BlockTimeline;
import app.player.Player;
import app.ui2.TimingPanel;
import font.FontRegistry;
import header.TitleBar;
import org.daltanix.main.DaltaNix;
import org.daltanix.main.MessageSink;

public final class MainFrame extends JFrame implements DropTargetListener {	
	private JMenuBar menuBar;
	private MenuList menuList;
	JLabel logoLabel;
	
	ButtonBarPanel sidebar;
	JPanel menuPanel;
	TitleBar titleBar;
	DescriptionPanel bottomBar;
	ToolBarPanel statusPanel;
	EffectSliderPanel rightPanel;
	StatusBar statusBar;
	JScrollPane scrollPane;
	TimelineView listView;
	private JLayeredPane layeredPane;
	JPanel leftBottomPanel;
	MainTabPanel centerPanel;
	private JLabel dragIndicator;
	private TimingPanel tooltip;
	
	/**
	 * Set to true only in the Mac branch of the constructor. It picks the sidebar variant, and the
	 * layout tasks use it to choose the maximized header positions.
	 */
	boolean maximized = false;

	/**
	 * Frame location and pointer screen position captured on a mouse press. Both are null when no
	 * drag is in progress, and WindowDragListener then ignores motion.
	 */
	Point dragStartPoint = null;
	Point dragStartScreenPoint = null;

	public MainFrame() {		
		// A window-close request does nothing by default, so closing has to be done in code.
		this.setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		
		setMinimumSize(new Dimension(1280, 760));		
		// Removes the native title bar and borders, which is why the frame has its own title bar,
		// menu panel and drag listeners.
		setUndecorated(true);
		
		if (OperatingSystem.isMac()) {
			maximized = true;
			setExtendedState(JFrame.MAXIMIZED_BOTH);
		}

		// This is the usable screen area. If it cannot fit the 1280x760 minimum, the window is
		// maximized, but this path leaves maximized false, so the header keeps its non-maximized
		// positions.
		Rectangle bounds = GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds();
		
		if (bounds.width < 1280 || bounds.height < 760) {
			setExtendedState(JFrame.MAXIMIZED_BOTH);
		}

		// Centering is skipped whenever the window was maximized, either on Mac or on a small
		// screen.
		if (getExtendedState() != JFrame.MAXIMIZED_BOTH) {
			AppUtils.centerOnScreen((Component) this);
		}
		
		setBackground(ThemeColors.surfaceDark);
		// A JLayeredPane has no layout manager by default, so every child added below gets its
		// bounds from RelayoutBottomTask or RelayoutTopTask. Where children overlap, higher layers
		// (DEFAULT, then MODAL, POPUP, DRAG) paint over lower ones.
		layeredPane = new JLayeredPane();
		leftBottomPanel = new JPanel();
		scrollPane = new JScrollPane(TrackHeader.getInstance());
		listView = new TimelineView(TimelinePanel.getInstance());
		statusPanel = new ToolBarPanel();
		statusBar = new StatusBar();
		rightPanel = new EffectSliderPanel();
		logoLabel = new JLabel();
		if (maximized) {
			sidebar = new ButtonBarPanel(true);
		} else {
			sidebar = new ButtonBarPanel(false);			
		}
		
		centerPanel = MainTabPanel.getInstance();
		titleBar = new TitleBar();		

		TrackHeader.getInstance().ready = true;

		layeredPane.setBackground(ThemeColors.surfaceDark);

		layeredPane.setBorder(BorderFactory.createLineBorder(ThemeColors.panelBackground));

		layeredPane.add(sidebar, JLayeredPane.DEFAULT_LAYER);

		layeredPane.add(titleBar, JLayeredPane.DRAG_LAYER);

		leftBottomPanel.setBorder(BorderFactory.createLineBorder(ThemeColors.darkest));
		layeredPane.add(leftBottomPanel, JLayeredPane.POPUP_LAYER);

		scrollPane.setBorder(BorderFactory.createLineBorder(ThemeColors.darkest));
		scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		layeredPane.add(scrollPane, JLayeredPane.DEFAULT_LAYER);
		
		listView.setVerticalScrollBar(scrollPane.getVerticalScrollBar());
		layeredPane.add(listView, JLayeredPane.MODAL_LAYER);

		bottomBar = new DescriptionPanel();
		bottomBar.setOpaque(true);
		bottomBar.setBackground(ThemeColors.editorBackground);
		layeredPane.add(bottomBar, JLayeredPane.MODAL_LAYER);

		layeredPane.add(statusPanel, JLayeredPane.DEFAULT_LAYER);

		statusBar.setPreferredSize(new Dimension(834, 21));
		layeredPane.add(statusBar, JLayeredPane.DEFAULT_LAYER);

		layeredPane.add(rightPanel, JLayeredPane.DEFAULT_LAYER);

		logoLabel.setIcon(AppIcons.logoIcon);
		logoLabel.addMouseListener(new DoubleClickOpener(this));
		layeredPane.add(logoLabel, JLayeredPane.DRAG_LAYER);

		layeredPane.add(centerPanel, JLayeredPane.DEFAULT_LAYER);

		// The drag marker starts at (-100,-100), outside the pane, until updateDragIndicator moves
		// it.
		dragIndicator = new JLabel("<html>┆<br>➟<br>┆</html>");
		dragIndicator.setFont(FontRegistry.font16);
		dragIndicator.setForeground(ThemeColors.frostWhite150);
		dragIndicator.setBounds(-100, -100, 15, 60);
		layeredPane.add((Component) dragIndicator, JLayeredPane.DRAG_LAYER);

		// The timing tooltip also starts hidden and off-screen; showPopup positions it and shows
		// it.
		tooltip = new TimingPanel();
		tooltip.setLocation(-500, -200);
		tooltip.setVisible(false);
		layeredPane.add((Component) tooltip, JLayeredPane.DRAG_LAYER);

		this.setContentPane(layeredPane);

		// These frame-level mouse listeners stand in for the missing native title bar when moving
		// the window.
		this.addMouseListener(new DragStartListener(this));
		this.addMouseMotionListener(new WindowDragListener(this));

		this.addComponentListener(new ResizeListener(this));
		this.addWindowFocusListener(new WindowFocusLogger(this));

		menuList = new MenuList(this);

		// On Mac the menus go into a hidden standard menu bar, and menuPanel stays null. Elsewhere
		// they sit in a transparent panel on the top layer inside the custom header, placed by the
		// layout tasks.
		if (OperatingSystem.isMac()) {
			menuBar = new JMenuBar();
			menuBar.setVisible(false);

			for (int i = 0; i < menuList.size(); i++) {
				menuBar.add((JMenu) menuList.get(i));
			}

			setJMenuBar(menuBar);
		} else {
			menuPanel = new JPanel(new BorderLayout());
			menuPanel.setBackground(ThemeColors.surfaceDark);
			menuPanel.setOpaque(false);
			layeredPane.add(menuPanel, JLayeredPane.DRAG_LAYER);

			menuBar = new JMenuBar();
			menuBar.setBorder(null);
			menuBar.setBackground(ThemeColors.surfaceDark);
			menuBar.setSize(menuBar.getWidth(), 26);
			menuBar.setOpaque(false);

			for (int i = 0; i < menuList.size(); i++) {
				((JMenu) menuList.get(i)).setOpaque(false);
				((JMenu) menuList.get(i)).setBackground(ThemeColors.surfaceDark);
				((JMenu) menuList.get(i)).setForeground(ThemeColors.lightGray);
				menuBar.add((JMenu) menuList.get(i));
			}

			menuPanel.add(menuBar, BorderLayout.CENTER);
		}

		// Queues the first layout. It runs later on the event thread and reads the root pane size
		// at that point.
		relayout();

		// Registers this frame as the drop target; the DropTargetListener methods below receive
		// the events.
		new DropTarget(this, DnDConstants.ACTION_COPY_OR_MOVE, this);

		Player.getInstance().attach(leftBottomPanel);
		BlockTimeline.getInstance().addTimeObserver(listView);

		SettingsStore.getInstance().addObserver(statusBar);
		SettingsStore.getInstance().addObserver(rightPanel);
		SettingsStore.getInstance().addObserver(TimelinePanel.getInstance());

		Player.getInstance().addObserver2((Observer) statusBar);
		
		MessageSink.getInstance().setListener(bottomBar);

		setIconImage(AppIcons.icon64);
	}
	
	public final void relayout() {
		// layout 1 puts the timeline at the bottom, any other value puts it at the top
		if (AppSettings.getInstance().getWindowLayout() == 1) {
			relayoutBottom();
		} else {
			relayoutTop();
		}
	}
	
	// the ` key: puts the timeline at the other side of the window
	public final void toggle() {
		// Only 1 maps to 2. Any other value, including 2, becomes 1, which relayout treats as the
		// bottom layout.
		AppSettings.getInstance().setWindowLayout(AppSettings.getInstance().getWindowLayout() == 1 ? 2 : 1);
		relayout();
	}

	/**
	 * invokeLater runs the task on the Swing event thread after the events already pending.
	 */
	private void relayoutBottom() {
		SwingUtilities.invokeLater(new RelayoutBottomTask(this));
	}

	private void relayoutTop() {
		SwingUtilities.invokeLater(new RelayoutTopTask(this));
	}

	public final void refreshStatusBar() {
		statusBar.refresh();
	}

	/**
	 * An index of 0 or less parks the 15 px wide marker at x=-20, out of view. A positive index
	 * places it 9 px left of the pointer, converted from screen to pane coordinates, and near the
	 * vertical middle of listView: for a listView at y=571 with height 186 it lands at
	 * 571+93-26=638.
	 */
	public final void updateDragIndicator(int draggedIndex) {
		if (draggedIndex > 0) {
			Point mouseLoc = MouseInfo.getPointerInfo().getLocation();
			SwingUtilities.convertPointFromScreen(mouseLoc, layeredPane);
			dragIndicator.setLocation(mouseLoc.x - 9,
					listView.getY() + (listView.getHeight() / 2) - 26);
		} else {
			dragIndicator.setLocation(-20, listView.getY());
		}
	}

	/**
	 * The block is handed to the tooltip first, even when it is null. Null hides the tooltip. A
	 * fade-in of zero or less returns without changing visibility. Otherwise the tooltip is
	 * centered horizontally over listView and raised 16 px above its bottom edge.
	 */
	public final void showPopup(TimelineBlock timing) {
		tooltip.setTiming(timing);
		if (timing == null) {
			tooltip.setVisible(false);
			return;
		}
		
		if (timing.getFadeIn() <= 0) {
			return;
		}
		
		tooltip.setLocation(listView.getX() + (listView.getWidth() - tooltip.getWidth()) / 2,
				listView.getY() + listView.getHeight() - tooltip.getHeight() - 16);
		tooltip.setVisible(true);
	}

	@Override
	public final void dragEnter(DropTargetDragEvent dtde) {
	}

	@Override
	public final void dragExit(DropTargetEvent dte) {
	}

	@Override
	public final void dragOver(DropTargetDragEvent dtde) {
	}

	@Override
	public final void drop(DropTargetDropEvent e) {
		// Only file-list drops are accepted; anything else is rejected. An iterator over the files
		// goes to DaltaNix.dropFiles. If reading the transfer data throws, the stack trace is
		// printed and the drop is still reported complete.
		if (e.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
			try {
				e.acceptDrop(DnDConstants.ACTION_COPY_OR_MOVE);
				Transferable tr = e.getTransferable();
				// javaFileListFlavor delivers a java.util.List of java.io.File, hence the raw List
				// cast.
				List fileList = (List) tr.getTransferData(DataFlavor.javaFileListFlavor);
				var it = fileList.iterator();
				DaltaNix.getInstance().dropFiles(it);
			} catch (UnsupportedFlavorException ufe) {
				ufe.printStackTrace();
			} catch (IOException ioe) {
				ioe.printStackTrace();
			}
			e.dropComplete(true);
		} else {
			e.rejectDrop();
		}
	}

	@Override
	public final void dropActionChanged(DropTargetDragEvent dtde) {
	}
}
