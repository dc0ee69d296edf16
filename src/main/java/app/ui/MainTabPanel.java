/*
 * Hosts four content panels stacked at the same bounds with only one visible at a time, and paints
 * a bottom navigation bar with one icon per tab plus a hover title strip across the top. A single
 * eagerly built instance is shared through getInstance. Tabs are numbered from 1, and tab n uses
 * index n-1 of the title and icon arrays. The navigation mouse listeners write hovered and
 * hoverTab and call switchTab, while paintChildren reads the same state to draw the bar over the
 * children.
 */
package app.ui;

import font.FontRegistry;


import lang.Strings2;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JPanel;

import app.ass.AssStyleManager;
import app.settings2.SettingsStore;
import org.daltanix.main.ProjectState;

public final class MainTabPanel extends JPanel {

	int barHeight = 38; //导航栏高度
	boolean hovered = false; //鼠标指于导航栏
	int tabCount = 4; //分区数量（标签数量）
	/**
	 * Stays within 1 to tabCount because switchTab ignores any other value; paintChildren indexes
	 * tabIcons with currentTab - 1.
	 */
	private int currentTab = 1; //当前分区
	int hoverTab = 1; //当前指向分区

	/**
	 * The order must match switchTab: index 1 is the stats tab, shown by panelStats as tab 2, and
	 * index 2 the settings tab, shown by panelSettings as tab 3.
	 */
	private String[] tabTitles = {
		Strings2.tabHome,
		Strings2.tabStats,
		Strings2.tabSettings,
		Strings2.tabTools
	};
	private String[] tabIcons = {
		"\uf27a",
		"\uf031",
		"\uf0ca",
		"\uf1de"
	};

	public final TextEditorPanel panelHome; // 主页面 - 文本编辑器
	private OptionsPanel panelSettings; // 设置页面
	private StylePanel panelStats; // 样式页面
	private InfoPanel panelTools; // 工具页面

	/**
	 * Created during class initialization, so the four panels and their observer registrations
	 * exist before getInstance first returns.
	 */
	private static final MainTabPanel instance = new MainTabPanel();

	private MainTabPanel() {
		setLayout(null);
		setBackground(ThemeColors.editorBackground);

		panelHome = new TextEditorPanel();
		panelStats = new StylePanel();
		panelSettings = new OptionsPanel();
		panelTools = new InfoPanel();

		//不同分区显示的面板
		panelStats.setVisible(false);
		panelSettings.setVisible(false);
		panelTools.setVisible(false);

		add(panelHome);
		add(panelStats);
		add(panelSettings);
		add(panelTools);

		// Only the stats and tools panels are registered as observers; the home and settings
		// panels are not.
		AssStyleManager.getInstance().addObserver(panelStats);
		SettingsStore.getInstance().addObserver(panelTools);
		ProjectState.getInstance().addObserver(panelTools);

		MainTabPanel tabPanel = this;

		addMouseListener(new NavClickListener(tabPanel));
		tabPanel.addMouseMotionListener(new NavHoverListener(tabPanel));
	}

	public static MainTabPanel getInstance() {
		return instance;
	}

	@Override
	public final void setBounds(int x, int y, int width, int height) {
		// Every child gets the same rectangle, inset 1 pixel on each side and ending barHeight
		// above the bottom so the bar stays uncovered; for example 400 by 300 gives 398 by 262 at
		// (1, 1).
		this.panelHome.setBounds(1, 1, width - 2, height - barHeight);
		this.panelSettings.setBounds(1, 1, width - 2, height - barHeight);
		this.panelStats.setBounds(1, 1, width - 2, height - barHeight);
		this.panelTools.setBounds(1, 1, width - 2, height - barHeight);

		super.setBounds(x, y, width, height);
	}
	@Override
	protected final void paintChildren(Graphics graphics) {
		// Children paint first, so the bar, icons and hover strip drawn below appear on top of
		// them.
		super.paintChildren(graphics);
		Graphics2D g2d;
		g2d = (Graphics2D) graphics.create();
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g2d.setColor(ThemeColors.panelBackground);
		// The segment width uses integer division: a width of 400 with 4 tabs gives 100, so tab 3
		// is highlighted from x 201 with width 101.
		g2d.fillRect(
			getWidth() / tabCount * (currentTab - 1) + 1, 
			getHeight() - barHeight, 
			getWidth() / tabCount + 1, barHeight);

		g2d.setFont(FontRegistry.iconFont14);
		g2d.setColor(ThemeColors.frostWhite100);
		// Unselected icons sit at the middle of their segment minus 5 pixels, with the baseline 24
		// pixels into the bar; a width of 400 puts index 0 at x 45 and index 3 at x 345.
		for (int index = 0; index < tabCount; index++) {
			if (index + 1 != currentTab) {
				g2d.drawString(
					tabIcons[index],
					(int) (getWidth() / tabCount * (index + 0.5f)) - 5,
					getHeight() - barHeight + 24
				);
			}
		}
		// The selected icon is drawn separately in a brighter color, using the same position
		// formula.
		g2d.setColor(ThemeColors.frostWhite150);
		g2d.drawString(
			tabIcons[currentTab - 1],
			(int) (getWidth() / tabCount * (currentTab - 0.5f)) - 5,
			getHeight() - barHeight + 24
		);
		// The overlay covers the top 35 pixels of the panel, over the content, not the bar, and
		// shows the title of the hovered tab.
		if (hovered) {
			g2d.setColor(ThemeColors.shadowBlack180);
			g2d.fillRect(1, 1, getWidth() - 2, 35);
			g2d.setFont(FontRegistry.iconFont14);
			g2d.setFont(FontRegistry.font18);
			g2d.setColor(ThemeColors.accent);
			g2d.drawString(tabTitles[hoverTab - 1], 10, 25);
		}

		g2d.setColor(ThemeColors.editorBackground);
		g2d.drawRect(0, 0, getWidth() - 1, getHeight() - 1);
	}

	/**
	 * Values other than 1 to 4 change nothing, not even the repaint.
	 */
	public final void switchTab(int tab) {
		if (tab == 1) {
			currentTab = 1;
			this.repaint();
			panelHome.setVisible(true);
			panelSettings.setVisible(false);
			panelStats.setVisible(false);
			panelTools.setVisible(false);
		}else if (tab == 2) {
			currentTab = 2;
			this.repaint();
			panelHome.setVisible(false);
			panelSettings.setVisible(false);
			panelStats.setVisible(true);
			panelTools.setVisible(false);
		}else if (tab == 3) {
			currentTab = 3;
			this.repaint();
			panelHome.setVisible(false);
			panelSettings.setVisible(true);
			panelStats.setVisible(false);
			panelTools.setVisible(false);
		}else if (tab == 4) {
			currentTab = 4;
			this.repaint();
			panelHome.setVisible(false);
			panelSettings.setVisible(false);
			panelStats.setVisible(false);
			panelTools.setVisible(true);
		}
	}

	/**
	 * Wraps from the last tab back to the first, so with 4 tabs, tab 4 goes to 1.
	 */
	public final void nextTab() {
		if (currentTab == this.tabCount) {
			this.switchTab(1);
		}else {
			this.switchTab(currentTab + 1);
		}
	}
}
