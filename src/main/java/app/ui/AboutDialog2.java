package app.ui;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

import org.daltanix.main.DaltaNix;
import org.daltanix.main.SaveProjectThread;

import app.ass.AssStyle;
import app.ass.AssStyleManager;
import app.icons.AppIcons;
import app.subtitle.AppUtils;
import app.tracks.CommandHistory;
import app.tracks.ProjectSnapshot;
import lang.ButtonStrings;
import lang.Strings2;

/**
 * Edits the style "BarFX" of the progress bar (InfoPanel's second option). The panel changes the
 * style in place; on close the change goes into the undo history and the project is saved.
 */
@SuppressWarnings("serial")
final class AboutDialog2 extends JDialog {

	private final ProjectSnapshot snapshot = new ProjectSnapshot();
	final StylePanel2 stylePanel = new StylePanel2();

	AboutDialog2(InfoPanel infoPanel) {
		setIconImage(AppIcons.icon32);
		setTitle(Strings2.progressBarTooltip);
		setModal(true);
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		AssStyle barFx = AssStyleManager.getInstance().findStyle("BarFX");
		if (barFx == null) {
			// the default that AssConverter gives the progress bar
			barFx = AssStyle.parse("Style: BarFX,Arial,22,&H00FFFBDB,&H000000FF,&H9E49FF16,&H66383726,0,0,0,0,100.0,100.0,0.0,0.0,1,1.4615386,2.8846154,2,0,0,6,1");
			barFx.setFontName(AssStyleManager.getInstance().getStyle(0).getFontName());
			AssStyleManager.getInstance().addStyle(barFx);
		}
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(stylePanel, BorderLayout.CENTER);
		stylePanel.setStyle(barFx);
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		JButton okButton = new JButton(ButtonStrings.ok);
		okButton.addActionListener(new DialogDisposeListener(this));
		buttons.add(okButton);
		JButton closeButton = new JButton(ButtonStrings.closeText);
		closeButton.addActionListener(new DialogCloseListener3(this));
		buttons.add(closeButton);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		pack();
		AppUtils.positionRelativeTo(this, DaltaNix.mainFrame, 10);
	}

	// on close the edit goes into the undo history and the project is saved
	@Override
	public void dispose() {
		if (isDisplayable()) {
			snapshot.captureState();
			CommandHistory.execute(snapshot);
			new SaveProjectThread(false, null).start();
		}
		super.dispose();
	}
}
