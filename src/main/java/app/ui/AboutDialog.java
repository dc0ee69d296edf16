/*
 * Builds a non-resizable about window with two areas. On the left is a column holding a clickable
 * logo, an image slot with a credits line under it, and a grey caption. On the right is a
 * scrolling, read-only text area. All visible text comes from a locale-specific resource bundle
 * through localize, so an absent key shows up marked in the text instead of throwing. Once the
 * layout is built, a ContactInfoLoader is started with this dialog, and the window is placed
 * relative to the main frame.
 */
package app.ui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

import org.daltanix.main.DaltaNix;

import app.icons.AppIcons;
import app.settings2.AppSettings;
import lang.Strings2;
import app.subtitle.AppUtils;
import font.FontRegistry;

public final class AboutDialog extends JDialog {
    private JTextArea aboutText;
    private JScrollPane textScroll;
    /**
     * The bundle is resolved once per dialog, using the locale that the settings return for
     * "about". This lookup runs outside localize's catch, so a missing bundle makes getBundle
     * throw and the constructor fails.
     */
    private ResourceBundle bundle = ResourceBundle.getBundle("cn.guoqiutech.daltanix.strings.about", AppSettings.getInstance().getLocale("about"));
    /**
     * The constructor leaves creditsLabel and imageLabel empty. Their package-level access lets
     * other classes in app.ui fill them.
     */
    JLabel creditsLabel;
    JLabel imageLabel;

    // a missing key is shown as !key!
    final String localize(String key) {
        try {
            // getString throws MissingResourceException for an absent key, and catching it here
            // keeps one bad key from aborting the whole dialog.
            return bundle.getString(key);
        } catch (MissingResourceException e) {
            return new StringBuilder("!").append(key).append('!').toString();
        }
    }

    public AboutDialog() {
        setResizable(false);
        setIconImage(AppIcons.icon32);
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        setTitle(Strings2.aboutTitle);
        // Because setResizable(false) blocks user resizing, these 700 x 420 bounds give the size
        // shown.
        setBounds(100, 100, 700, 420);
        setMinimumSize(new Dimension(570, 350));
        setBackground(ThemeColors.surfaceDark);
        getContentPane().setLayout(new BorderLayout());
        getContentPane().setBackground(ThemeColors.surfaceDark);
        JPanel sidePanel = new JPanel();
        sidePanel.setBorder(new EmptyBorder(20, 20, 15, 20));
        sidePanel.setLayout(new BorderLayout(0, 20));
        getContentPane().add(sidePanel, BorderLayout.WEST);
        JLabel label = new JLabel();
        label.setVerticalAlignment(SwingConstants.TOP);
        label.setHorizontalAlignment(SwingConstants.CENTER);
        label.setIcon(AppIcons.logoIcon);
        label.addMouseListener(new AboutClickListener(this));
        sidePanel.add(label, BorderLayout.NORTH);
        // The same variable is reused for a second label, which becomes the caption at the bottom
        // of the side column.
        label = new JLabel();
        label.setFont(FontRegistry.font12);
        label.setHorizontalAlignment(SwingConstants.CENTER);
        // HTML is used so the caption can be centered over two grey lines: the product name with a
        // fixed suffix, then the localized website label and URL after the break.
        label.setText(new StringBuilder("<html><center><font color=\"#757575\">").append(Strings2.productName).append("Pro 4.1").append("").append("<br> ").append(this.localize("website")).append(this.localize("website.url")).append(" </font></center></html>").toString());
        sidePanel.add(label, BorderLayout.SOUTH);
        JPanel imagePanel = new JPanel();
        imagePanel.setLayout(new BorderLayout(0, 5));
        sidePanel.add(imagePanel, BorderLayout.CENTER);
        imageLabel = new JLabel("");
        // A BorderLayout.WEST child gets its preferred width, so these fixed 245-pixel widths set
        // the width of the whole side column.
        imageLabel.setPreferredSize(new Dimension(245, 215));
        imageLabel.setHorizontalAlignment(SwingConstants.CENTER);
        imagePanel.add(this.imageLabel);
        creditsLabel = new JLabel();
        creditsLabel.setFont(FontRegistry.font12);
        creditsLabel.setHorizontalAlignment(SwingConstants.CENTER);
        creditsLabel.setPreferredSize(new Dimension(245, 40));
        imagePanel.add(this.creditsLabel, BorderLayout.SOUTH);
        textScroll = new JScrollPane();
        textScroll.setBorder(new EmptyBorder(15, 0, 15, 15));
        getContentPane().add(textScroll, BorderLayout.CENTER);
        aboutText = new JTextArea();
        aboutText.setFont(FontRegistry.font14);
        // The area is non-opaque so the surface colour shows through, and it is non-editable with
        // line wrap so long localized paragraphs fit the pane width.
        aboutText.setOpaque(false);
        aboutText.setEditable(false);
        aboutText.setLineWrap(true);
        textScroll.setViewportView(aboutText);
        // The text is assembled in this order: the about body, a blank line, the website label and
        // URL, a blank line, then the translation credit.
        aboutText.setText(this.localize("about"));
        aboutText.append("\n\n");
        aboutText.append(this.localize("website"));
        aboutText.append(this.localize("website.url"));
        aboutText.append("\n\n");
        aboutText.append(this.localize("credit.trans"));
        // Putting the caret back at 0 keeps the view scrolled to the top after the appends.
        aboutText.setCaretPosition(0);
        // The loader is started only after every component and field has been assigned, so it
        // receives a fully built dialog.
        new ContactInfoLoader(this).start();
        AppUtils.positionRelativeTo(this, DaltaNix.mainFrame, -10);
    }
}
