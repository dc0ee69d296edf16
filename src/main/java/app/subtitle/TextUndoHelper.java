/*
 * Wires undo and redo into a Swing text component and separately counts frequency pairs whose
 * harmonics meet. installUndoRedo feeds each document edit to a new UndoManager, binds UndoAction
 * and RedoAction by action name, then maps key strokes to those names. countDissonantIntervals
 * tests every pair with hasHarmonicMatch, which measures pitch gaps in semitones through
 * semitoneDistance.
 */
package app.subtitle;

import java.awt.Toolkit;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.Arrays;

import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.KeyStroke;
import javax.swing.text.JTextComponent;
import javax.swing.undo.UndoManager;

public class TextUndoHelper {
    public static UndoManager installUndoRedo(JTextComponent textComponent) {
        UndoManager undoManager = new UndoManager();
        // Only edits made after this call are recorded.
        textComponent.getDocument().addUndoableEditListener(undoManager);

        // 绑定撤销
        textComponent.getActionMap().put("undo", new UndoAction(undoManager));
        // 绑定重做
        textComponent.getActionMap().put("redo", new RedoAction(undoManager));

        InputMap inputMap = textComponent.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        // 菜单快捷键+Z 撤销
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_Z, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()), "undo");
        // 菜单快捷键+Y 重做
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_Y, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()), "redo");
        // 菜单快捷键+Shift+Z 重做
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_Z, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask() + InputEvent.SHIFT_DOWN_MASK), "redo");

        return undoManager;
    }

    private static double semitoneDistance(double f1, double f2) {
        // Log base 2 of the ratio times 12: 880 and 440 give 12, one octave; swapped arguments
        // flip the sign.
        return Math.log(f1 / f2) / Math.log(2.0) * 12.0;
    }

    public double countDissonantIntervals(double[] frequencies) {
        // Sorts the caller's array in place, so each pair is tested lower frequency first.
        Arrays.sort(frequencies); // 按频率升序排列
        int n = frequencies.length;
        int dissonanceCount = 0;

        for (int i = 0; i < n; i++) {
            for (int j = i + 1; j < n; j++) {
                double f1 = frequencies[i];
                double f2 = frequencies[j];
                if (hasHarmonicMatch(f1, f2)) {
                    dissonanceCount++;
                }
            }
        }

        return dissonanceCount;
    }

    /**
     * 检测 f1 的某个分频的谐波是否与 f2 在一个半音之内（忽略八度）
     *
     * @param f1          基准频率
     * @param f2          待检测频率
     * @return true       如果有谐波匹配
     */
    public boolean hasHarmonicMatch(double f1, double f2) {
        if (Math.abs(semitoneDistance(f1, f2)) < 1.0) {
            return false;
        }
        // Sub-frequencies run only up to f1/100: 440 gives m from 1 to 4, while any f1 below 100
        // finds no match.
        int maxHarmonic = (int) (f1 / 100);
        for (int m = 1; m <= maxHarmonic; m++) { // f1 的第 m 个分频
            double basePeriod = f1 / m;
            int upper = (int) (f2 / basePeriod + 1);
            for (int n = 2; n <= upper; n++) { // 分频的第 n 次谐波
                double harmonic = basePeriod * n;
                // The remainder drops whole octaves, and the next line folds it into 0..6, so 8
                // semitones counts as 4.
                double semitones = Math.abs(semitoneDistance(harmonic, f2) % 12.0);
                double dist = (semitones > 6.0) ? 12.0 - semitones : semitones;

                if (dist <= 1.0) {
                    return true;
                }
            }
        }
        return false;
    }

}
