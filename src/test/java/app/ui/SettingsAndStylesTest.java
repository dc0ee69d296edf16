/*
 * Settings, style, font, effect and watermark dialogs are driven by setting their components and
 * calling their listeners directly. Each setting and preference a test touches is read first and
 * written back in finally, because AppSettings.preferences keeps it beyond the run. ModalCloser
 * answers message dialogs, and the timeline panel gets a scroll pane parent once. The tests rely
 * on shared singletons: AppSettings, AudioHolder.instance, AssStyleManager, ProjectState and
 * CommandHistory.
 */
package app.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Locale;

import javax.imageio.ImageIO;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.plaf.basic.ComboPopup;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import app.ass.AssStyle;
import app.ass.AssStyleManager;
import app.player.PlayerBackend;
import app.settings2.AppSettings;
import app.settings2.SettingsStore;
import app.timecode.BlockTimeline;
import app.tracks.CommandHistory;
import app.transcode.AudioHolder;
import font.FontRegistry;
import org.daltanix.main.ProjectState;
import wav.AudioSamples;

/** Settings, styles, effects and watermark, through the dialogs' own listeners. */
class SettingsAndStylesTest {

	@BeforeAll
	static void messages() {
		ModalCloser.listenToMessages();
		if (TimelinePanel.getInstance().getParent() == null) new JScrollPane(TimelinePanel.getInstance());  // as in the main window
	}

	@Test
	void settingsTakeEffectAndAreSavedForTheNextStart() {
		AppSettings s = AppSettings.getInstance();
		// Kept so that finally can restore and save them whatever assertion fails.
		boolean select = s.getSelectNewBlock(), snap = s.getNoSnap(), autoSave = s.getAutoSave();
		String language = s.getLanguage(), player = s.getPlayerType();
		try {
			SettingsPanel panel = new SettingsPanel();
			// The panel writes to AppSettings as soon as a box or the slider changes, with no
			// apply step.
			panel.autoSelectBox.setSelected(!select);
			panel.hintBox.setSelected(!snap);
			panel.speedSlider.setValue(3);
			assertEquals(!select, s.getSelectNewBlock());
			assertEquals(!snap, s.getNoSnap());
			assertEquals(3, s.getWaveformLevel());
			SettingsDialog dialog = new SettingsDialog();
			dialog.languageCombo.setSelectedIndex(4);
			dialog.mpvButton.setSelected(true);
			dialog.option1Checkbox.setSelected(autoSave); // as the opened dialog shows it
			// setSelected fires only on a real change, which is why the box was first set to the
			// stored value.
			dialog.option1Checkbox.setSelected(!autoSave);
			assertEquals("en", s.getLanguage());
			assertEquals(Locale.ROOT, s.getLocale("test"));
			assertEquals(PlayerBackend.MPV.toString(), s.getPlayerType());
			// save must succeed; the keys below are read back with the original values as
			// defaults, so a missing key fails.
			assertTrue(s.save());
			// what DaltaNix.main reads at the next start
			assertEquals(!select, AppSettings.preferences.getBoolean("ui.block.selectnew", select));
			assertEquals(!autoSave, AppSettings.preferences.getBoolean("save.autosave.enable", autoSave));
			assertEquals("en", AppSettings.preferences.get("ui.main.lan", null));
			dialog.dispose();
		} finally {
			s.setSelectNewBlock(select);
			s.setNoSnap(snap);
			s.setAutoSave(autoSave);
			s.setLanguage(language);
			s.setPlayerType(player);
			s.save();
		}
	}

	@Test
	void timelineWaveformGrowsWithTheWaveformLevel() throws Exception {
		byte[] samples = new byte[16000 * 60];
		// A square wave of amplitude 30, handed over with a rate of 16000, so its drawn height is
		// the same everywhere.
		for (int i = 0; i < samples.length; i++) samples[i] = (byte) (i % 2 == 0 ? 30 : -30);
		AudioHolder.instance = new AudioSamples(samples, 16000);
		// A volume scale of 1 leaves the waveform level as the only factor in the drawn height.
		SettingsStore.getInstance().setVolumeScale(1.0F);
		SettingsPanel panel = new SettingsPanel();
		int level = AppSettings.getInstance().getWaveformLevel(), last = 0;
		try {
			for (int i = 1; i <= 3; i++) {
				panel.speedSlider.setValue(i);
				BufferedImage image = new BufferedImage(100, 100, BufferedImage.TYPE_INT_ARGB);
				SwingUtilities.invokeAndWait(() -> {  // on the EDT, so that no layout of the main window resizes it meanwhile
					WaveformPanel.getInstance().setSize(100, 100);
					Graphics g = image.getGraphics();
					g.setClip(0, 0, 100, 100);
					WaveformPanel.getInstance().paint(g);
				});
				int drawn = 0;
				// Counts non-transparent pixels in column 50; each level must add more than 10
				// over the level before and stay under the full 100.
				for (int y = 0; y < 100; y++) if (image.getRGB(50, y) != 0) drawn++;
				assertTrue(drawn > last + 10 && drawn < 100, "level " + i + ": " + drawn + " px, " + last + " before");
				last = drawn;
			}
		} finally {
			// Puts back the stored level and removes the samples for later tests.
			panel.speedSlider.setValue(level);
			AudioHolder.instance = null;
		}
	}

	@Test
	void stylesAreCreatedEditedRenamedCopiedAndUndone() {
		AssStyleManager styles = AssStyleManager.getInstance();
		StylePanel panel = new StylePanel();
		try (ModalCloser closer = new ModalCloser()) {
			new StyleCreateListener(panel).mouseClicked(null); // the input dialog answers "StyleName"
		}
		assertNotNull(styles.findStyle("StyleName"));

		// Set by hand as the style duplicateStyle copies below.
		panel.selectedStyle = "StyleName";
		StyleEditorDialog editor = new StyleEditorDialog(styles.findStyle("StyleName"));
		editor.stylePanel.scaleSlider.setValue(7);
		editor.stylePanel.rotationSlider.setValue(30);
		// The slider values are in the style after dispose, with no apply call.
		editor.dispose();
		assertEquals(7.0F, styles.findStyle("StyleName").getSpacing());
		assertEquals(30.0F, styles.findStyle("StyleName").getAngle());

		CommandHistory.undo(); // the edit
		// One undo brings the spacing back to 0.
		assertEquals(0.0F, styles.findStyle("StyleName").getSpacing());

		panel.duplicateStyle();
		// The copy is named after the original with "-#1" appended.
		assertNotNull(styles.findStyle("StyleName-#1"));
		assertTrue(styles.renameStyle("StyleName-#1", "Copied"));
		assertNotNull(styles.findStyle("Copied"));
		// Both styles created here are removed, with "Default" as the second argument, so the
		// shared manager keeps no test styles.
		styles.removeStyle("Copied", "Default");
		styles.removeStyle("StyleName", "Default");
	}

	@Test
	void fontPickedInTheListIsTheStyleFont() throws Exception {
		AssStyle style = new AssStyle("Picked");
		StyleEditorDialog editor = new StyleEditorDialog(style);
		JComboBox combo = editor.stylePanel.fontCombo;
		SwingUtilities.invokeAndWait(() -> {
			editor.setVisible(true);
			combo.showPopup();
		});
		Thread.sleep(500);  // the open list is drawn
		// The popup is the combo UI's first accessible child; its JList is what a user clicks.
		JList list = ((ComboPopup) combo.getUI().getAccessibleChild(combo, 0)).getList();
		for (int i = 1; i <= 3; i++) {
			int index = i;
			// a pick as the popup makes it: the row under the mouse is selected, taken by the combo box, the popup closes
			SwingUtilities.invokeAndWait(() -> {
				combo.showPopup();
				list.setSelectedIndex(index);
				combo.setSelectedIndex(index);
				combo.hidePopup();
			});
			// Each pick from index 1 to 3 must reach the style's font name.
			assertEquals(combo.getItemAt(index), style.getFontName());
		}
		SwingUtilities.invokeAndWait(editor::dispose);
	}

	@Test
	void fontPickerKeepsTheChosenModeAndFavorites() {
		// The stored values, with defaults false and "NULL", are put back in finally.
		boolean useFav = AppSettings.preferences.getBoolean("ui.fonts.usefav", false);
		String favorites = AppSettings.preferences.get("ui.fonts.favfonts", "NULL");
		try {
			AppSettings.preferences.putBoolean("ui.fonts.usefav", false);
			// With "NULL" as the favorites and usefav off, the dialog must open in all-fonts mode.
			AppSettings.preferences.put("ui.fonts.favfonts", "NULL");
			FontPickerDialog dialog = new FontPickerDialog();
			assertFalse(dialog.useFavRadio.isSelected(), "all fonts are in use");
			// Families 0 and 1 are added; removing index 0 of the chosen list leaves family 1.
			dialog.availableList.setSelectedIndices(new int[] { 0, 1 });
			new AddFontListener(dialog).actionPerformed(null);
			// "-" takes away the font picked in the favorites, whatever is picked on the left
			dialog.chosenList.setSelectedIndex(0);
			new RemoveFontListener(dialog).actionPerformed(null);
			assertEquals(1, dialog.chosenModel.size());
			assertEquals(FontRegistry.availableFamilies[1], dialog.chosenModel.get(0));

			dialog.useFavRadio.setSelected(true);
			// Saving with the favorites radio on turns off all-fonts mode, so a new StylePanel2
			// lists the one favorite and a new picker opens on favorites.
			new SaveFavFontsListener(dialog).actionPerformed(null);
			assertFalse(FontRegistry.shouldUseAllFonts());
			assertEquals(1, new StylePanel2().fontCombo.getItemCount(), "the style panel lists the favorites only");
			assertTrue(new FontPickerDialog().useFavRadio.isSelected());
		} finally {
			AppSettings.preferences.putBoolean("ui.fonts.usefav", useFav);
			AppSettings.preferences.put("ui.fonts.favfonts", favorites);
		}
	}

	@Test
	void effectIsAppliedToTheBlocks() {
		BlockTimeline.getInstance().clearBlocks();
		TimelineBlock block = new TimelineBlock("text");
		block.startTime = 0;
		block.endTime = 2000;
		BlockTimeline.getInstance().addBlock(block, 1, false);
		ArrayList<TimelineBlock> items = new ArrayList<>();
		items.add(block);
		EffectDialog dialog = new EffectDialog(items);
		dialog.modeBox.setSelectedIndex(2);
		dialog.typewriterSlider.setValue(40);
		new ApplyListener(dialog).actionPerformed(null);
		// Mode index 2 with slider value 40 is stored in the block's line info as
		// "@typewriter@40".
		assertEquals("@typewriter@40", block.getLineInfo().getEffect());
		// the dialog shows the effect that a block has
		assertEquals(2, new EffectDialog(items).modeBox.getSelectedIndex());
	}

	@Test
	void watermarkIsPlacedAndKeptForThePreview(@TempDir File dir) throws Exception {
		File png = new File(dir, "logo.png");
		BufferedImage logo = new BufferedImage(100, 50, BufferedImage.TYPE_INT_ARGB);
		logo.getGraphics().fillRect(0, 0, 100, 50);
		ImageIO.write(logo, "png", png);
		WatermarkDialog dialog = new WatermarkDialog();
		// A missing file is refused with false.
		assertFalse(dialog.loadImage(new File(dir, "missing.png")));
		assertTrue(dialog.loadImage(png));
		dialog.scaleSlider.setValue(50);
		// Scale 50 on the 100-pixel-wide image gives a width of 50.
		assertEquals(50, dialog.watermarkWidth);
		dialog.opacitySlider.setValue(128);
		new ConfirmListener(dialog).actionPerformed(null);
		// The watermark is kept in ProjectState's audio filter slot, holding the image path.
		assertEquals(png.getAbsolutePath(), ProjectState.getInstance().getAudioFilter().getSourcePath());
		// the frame that the encoder overlays is about half transparent, on the slider's scale of 255
		ProjectState.getInstance().getAudioFilter().prepare();
		BufferedImage frame = ImageIO.read(ProjectState.getInstance().getAudioFilter().chooseFile(true));
		int alpha = 0;
		for (int pixel : frame.getRGB(0, 0, frame.getWidth(), frame.getHeight(), null, 0, frame.getWidth()))
			alpha = Math.max(alpha, pixel >>> 24);
		assertEquals(128, alpha, 1);
		// Cleared so that later tests see no watermark; the source PNG must still exist
		// afterwards.
		ProjectState.getInstance().setAudioFilter(null);
		assertTrue(Files.exists(png.toPath()));
	}
}
