/*
 * Wraps the text of each selected timeline block that contains Arabic script in U+061C (Arabic
 * letter mark) on both sides. Each edit is collected as a NameCommand in one CompositeCommand,
 * which runs through CommandHistory, and a notice reports how many blocks changed.
 */
package app.listeners;

import app.ui.MainFrame;

import app.subtitle.StringUtils2;
import app.tracks.CommandHistory;
import app.tracks.CompositeCommand;
import app.tracks.NameCommand;
import app.ui.TimelinePanel;
import app.ui.NoticeDialog;
import app.ui.TimelineBlock;
import lang.ActionStrings;
import lang.ButtonStrings;
import lang.Messages;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

final class ExportAction implements ActionListener {
    ExportAction(MainFrame windowInstance) {
    }

    public final void actionPerformed(ActionEvent evt) {
        int selected;
        CompositeCommand batch;
        TimelineBlock item;
        ArrayList blocks;
        if (TimelinePanel.getInstance().getSelectedItems().size() == 0) {
            NoticeDialog.showCentered(ActionStrings.NO_BLOCKS);
            return;
        }
        batch = new CompositeCommand(null);
        selected = 0;
        blocks = TimelinePanel.getInstance().getSelectedItems();
        for (int j = 0; j < blocks.size(); ++j) {
            item = (TimelineBlock)blocks.get(j);
            // Blocks without Arabic characters get no command, and a block that already carries
            // the marks is wrapped again.
            if (StringUtils2.containsArabic(item.getText(false, null))) {
                // The command is built before setText and refreshed after it, so keep that order
                // around the edit.
                NameCommand cmd = new NameCommand(item);
                item.setText(new StringBuilder("\u061c").append(item.getText(false, null)).append("\u061c").toString());
                cmd.refresh();
                ++selected;
                batch.add(cmd);
            }
        }
        // Example: four blocks are selected and two contain Arabic. The batch is labelled and
        // executed, and the notice shows 2. With none, the empty batch is disposed and the notice
        // shows 0.
        if (selected > 0) {
            batch.setLabel(Messages.BATCH_LABEL);
            CommandHistory.execute(batch);
        } else {
            batch.dispose();
        }
        NoticeDialog.showCentered(String.format(ButtonStrings.RESULT_COUNT, selected));
    }
}
