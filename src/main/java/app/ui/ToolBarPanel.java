/*
 * Builds a row of seven icon buttons for choosing the timeline tool, toggling snap and opening
 * settings, and keeps their highlight in step with PreferenceHolder by registering as its
 * observer. Each tool button's listener writes a mode number into the preference holder; update
 * then highlights the matching button and shows a centred notice naming the tool. Snap's highlight
 * follows the snap flag on a Snap-Change notice.
 */
package app.ui;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JPanel;

import app.ui2.HoverPanel;
import lang.MenuStrings;
import lang.UiStrings;
import org.daltanix.main.MoveMode;
import org.daltanix.main.PreferenceHolder;

/**
 * Tool selection bar.
 * Observes PreferenceHolder for tool mode and snap changes.
 */
public final class ToolBarPanel extends JPanel implements Observer {
	/**
	 * Notices from any other observable, and any argument other than the two strings, are ignored;
	 * a mode value with no case leaves the highlights unchanged.
	 */
	@Override
	public final void update(Observable o, Object arg) {
		// arg names what changed in the preference holder
		if (o instanceof PreferenceHolder) {	
			if ("Tool-Change".equals(arg)) {
				// Tool change
				switch (PreferenceHolder.getInstance().getMode()) {
				// Modes are 0 select, 100 move, 101 move characters, 10 rotate, 11 scale and 2000
				// free edit; each tool case highlights exactly one of the five tool buttons and
				// clears the others.
				case 0:
					// select tool
					selectButton.setHovered(true);
					editButton.setHovered(false);
					moveButton.setHovered(false);
					rotateButton.setHovered(false);
					scaleButton.setHovered(false);
					NoticeDialog.showCentered(UiStrings.toolSelect);
					break;
				case 100:
					// move tool
					selectButton.setHovered(false);
					editButton.setHovered(false);
					moveButton.setHovered(true);
					rotateButton.setHovered(false);
					scaleButton.setHovered(false);
					// The move notice gets an arrow for the current move direction; any other move
					// mode shows the plain label.
					if (PreferenceHolder.getInstance().getMoveMode() == MoveMode.TLEFT) {
						NoticeDialog.showCentered(UiStrings.toolMove + " \u2190");
					} else if (PreferenceHolder.getInstance().getMoveMode() == MoveMode.TRIGHT) {
						NoticeDialog.showCentered(UiStrings.toolMove + " \u2192");
					} else if (PreferenceHolder.getInstance().getMoveMode() == MoveMode.TUP) {
						NoticeDialog.showCentered(UiStrings.toolMove + " \u2191");
					} else if (PreferenceHolder.getInstance().getMoveMode() == MoveMode.TDOWN) {
						NoticeDialog.showCentered(UiStrings.toolMove + " \u2193");
					} else {
						NoticeDialog.showCentered(UiStrings.toolMove);
					}
					break;
				// Case 101 only shows a notice and keeps whichever button was highlighted before.
				case 101:
					// move characters
					NoticeDialog.showCentered(UiStrings.toolMoveChar);
					break;
				case 10:
					// rotate tool
					selectButton.setHovered(false);
					editButton.setHovered(false);
					moveButton.setHovered(false);
					rotateButton.setHovered(true);
					scaleButton.setHovered(false);
					NoticeDialog.showCentered(UiStrings.toolRotate);
					break;
				case 11:
					// scale tool
					selectButton.setHovered(false);
					editButton.setHovered(false);
					moveButton.setHovered(false);
					rotateButton.setHovered(false);
					scaleButton.setHovered(true);
					NoticeDialog.showCentered(UiStrings.toolScale);
					break;
				case 2000:
					// free edit tool
					selectButton.setHovered(false);
					editButton.setHovered(true);
					moveButton.setHovered(false);
					rotateButton.setHovered(false);
					scaleButton.setHovered(false);
					NoticeDialog.showCentered(UiStrings.toolFree);
					break;
				}
			} else if ("Snap-Change".equals(arg)) {
				if (PreferenceHolder.getInstance().isSnapEnabled()) {
					snapButton.setHovered(true);
				} else { 
					snapButton.setHovered(false);
				}
			}
		}
	}

	/**
	 * Kept as fields so update can change their highlight after construction.
	 */
	private HoverPanel selectButton;
	private HoverPanel editButton;
	private HoverPanel moveButton;
	private HoverPanel rotateButton;
	private HoverPanel scaleButton;
	private HoverPanel snapButton;
	private HoverPanel settingsButton;

	/**
	 * Transparent panel with a left-aligned flow, 3 px between buttons and no vertical gap; each
	 * button is 30x22.
	 */
	public ToolBarPanel() {
		setOpaque(false);
		setBackground(ThemeColors.surfaceDark);
		FlowLayout flowLayout = new FlowLayout();
		flowLayout.setAlignment(FlowLayout.LEFT);
		flowLayout.setVgap(0);
		flowLayout.setHgap(3);
		setLayout(flowLayout);

		selectButton = new HoverPanel("\uF245", true);
		// Select is the only tool button highlighted at construction.
		selectButton.markPressed(true);
		selectButton.setHovered(true);
		selectButton.setToolTipText(UiStrings.toolSelectTip);
		selectButton.setPreferredSize(new Dimension(30, 22));
		selectButton.addMouseListener(new SelectToolListener(this));
		add(selectButton);

		editButton = new HoverPanel("\uF044", true);
		editButton.markPressed(true);
		editButton.setToolTipText(UiStrings.toolFreeTip);
		editButton.setPreferredSize(new Dimension(30, 22));
		editButton.addMouseListener(new FreeToolListener(this));
		add(editButton);

		moveButton = new HoverPanel("\uF0C4", true);
		moveButton.markPressed(true);
		moveButton.setToolTipText(UiStrings.toolMoveTip);
		moveButton.setPreferredSize(new Dimension(30, 22));
		moveButton.addMouseListener(new MoveToolListener(this));
		add(moveButton);

		rotateButton = new HoverPanel("\uF0C1", true);
		rotateButton.markPressed(true);
		rotateButton.setToolTipText(UiStrings.toolRotateTip);
		rotateButton.setPreferredSize(new Dimension(30, 22));
		rotateButton.addMouseListener(new RotateToolListener(this));
		add(rotateButton);

		scaleButton = new HoverPanel("\uF0EC", true);
		scaleButton.markPressed(true);
		scaleButton.setToolTipText(UiStrings.toolScaleTip);
		scaleButton.setPreferredSize(new Dimension(30, 22));
		scaleButton.addMouseListener(new ScaleToolListener(this));
		add(scaleButton);

		snapButton = new HoverPanel("\uF076", true);
		snapButton.markPressed(true);
		// Snap's initial highlight is read from the stored preference rather than assumed.
		snapButton.setHovered(PreferenceHolder.getInstance().isSnapEnabled());
		snapButton.setToolTipText(UiStrings.toolSnapTip);
		snapButton.setPreferredSize(new Dimension(30, 22));
		snapButton.addMouseListener(new SnapToggleListener(this));
		add(snapButton);

		// The settings button is not marked pressed and has no mode, so update never changes it.
		settingsButton = new HoverPanel("\uF013", true);
		settingsButton.setToolTipText(MenuStrings.preferences);
		settingsButton.setPreferredSize(new Dimension(30, 22));
		settingsButton.addMouseListener(new SettingsListener(this));
		add(settingsButton);

		// Registered last, after every button exists, because update dereferences the button
		// fields.
		PreferenceHolder.getInstance().addObserver(this);
	}
}
