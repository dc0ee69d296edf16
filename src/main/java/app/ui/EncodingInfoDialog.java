/*
 * A small modal dialog that shows an encoding notice in a read-only, wrapping text area. Below the
 * text are a cancel button and a confirm button. Its exportSrt method writes the subtitles as SRT,
 * opens the file it wrote, and then swaps the whole dialog content for a large status label before
 * fading the window out. The button panel sits in the south and the scrolling text in the centre
 * of a BorderLayout.
 */
package app.ui;


import lang.Strings2;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

import lang.ButtonStrings;
import app.animation.FadeOutWindowThread;
import app.icons.AppIcons;
import app.subtitle.AppUtils;
import font.FontRegistry;
import org.daltanix.main.DaltaNix;
import util.SubtitleExporter;

public final class EncodingInfoDialog extends javax.swing.JDialog {

    private JPanel buttonPanel;
    
    public EncodingInfoDialog() {
        // init components
        setIconImage(AppIcons.icon32);
        setBounds(0, 0, 348, 176);
        setTitle(Strings2.encodingInfoTitle);
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setBackground(ThemeColors.surfaceDark);
        // Being modal, the dialog blocks input to other windows of the application while it is
        // open.
        setModal(true);
        // bottom button panel
        buttonPanel = new JPanel();
        FlowLayout flowLayout = (FlowLayout) buttonPanel.getLayout();
        flowLayout.setAlignment(java.awt.FlowLayout.RIGHT);
        JButton cancelButton = new JButton(ButtonStrings.cancel);
        cancelButton.setPreferredSize(new java.awt.Dimension(80, 29));
        cancelButton.setFocusable(false);
        buttonPanel.add(cancelButton);
        // Cancel reacts to button actions, but confirm is wired as a mouse listener, so only a
        // mouse click on it reaches ClickListener.
        cancelButton.addActionListener(new CloseListener(this));
        JButton okButton = new JButton(Strings2.confirmButton);
        okButton.setFocusable(false);
        buttonPanel.add(okButton);
        okButton.setPreferredSize(new java.awt.Dimension(150, 29));
        okButton.addMouseListener(new ClickListener(this));
        getContentPane().setLayout(new BorderLayout(0, 0));
        getContentPane().add(buttonPanel, BorderLayout.SOUTH);
        // content panel
        JScrollPane scrollPanel = new JScrollPane();
        scrollPanel.setBorder(new EmptyBorder(10, 10, 10, 10));
        getContentPane().add(scrollPanel, BorderLayout.CENTER);
        // text
        JTextArea textArea = new JTextArea();
        textArea.setOpaque(false);
        textArea.setText(Strings2.encodingInfoText);
        textArea.setEditable(false);
        textArea.setLineWrap(true);
        scrollPanel.setViewportView(textArea);
        // done
        AppUtils.positionRelativeTo(this, DaltaNix.mainFrame, 10);
    }

    // exports an SRT file in UTF-8 with BOM, then shows a notice and fades out
    void exportSrt() {
        // Raw mode is always off here, unlike the export dialog, where a check box controls it.
        SubtitleExporter.buildSrtText(false);
        String path = SubtitleExporter.exportSrtFile("utf", "UTF-8 (BOM)");
        // A null path means no file was written, so nothing is opened, but the message and fade
        // still follow.
        if (path != null) {
            AppUtils.openPath(path);
        }
        // All existing components are removed first, so the label becomes the only content before
        // pack.
        getContentPane().removeAll();
        JLabel label = new JLabel(Strings2.exportingMessage);
        label.setFont(FontRegistry.font32);
        label.setForeground(ThemeColors.accent);
        label.setHorizontalAlignment(SwingConstants.CENTER);
        // Sizing the label to the current root pane keeps pack from shrinking the window while the
        // message fades.
        label.setPreferredSize(new Dimension(getRootPane().getWidth(), getRootPane().getHeight()));
        setBackground(ThemeColors.panelBackground);
        getContentPane().setBackground(ThemeColors.panelBackground);
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(label, BorderLayout.CENTER);
        pack();
        new FadeOutWindowThread(this).start();
    }

}
