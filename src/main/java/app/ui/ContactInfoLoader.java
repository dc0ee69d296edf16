/*
 * Fetches contact details on a background thread and fills the about dialog with them. The
 * dialog's "channel" setting chooses the first line ("wechat" or else "tg"). The "sns" setting
 * chooses the second line ("qq", "weibo" or else "tgg"). The result is written as centred HTML
 * into the credits label. The image label's name records which channel was picked, so the matching
 * QR image URL ("wxqr" or "tgqr") is loaded into it afterwards. A null fetch result leaves the
 * dialog unchanged.
 */
package app.ui;

import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.net.URL;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;

import remote.ContactFetcher;

// get contacts
final class ContactInfoLoader extends Thread{
    private AboutDialog contactDialog;
    
    ContactInfoLoader(AboutDialog dialog) {
        contactDialog = dialog;
    }
    
    @Override
    public final void run() {
        // set up fetcher
        ContactFetcher fetcher = new ContactFetcher();
        JsonObject jo = fetcher.fetch();
        if (jo != null) {
            StringBuilder sb = new StringBuilder();
            sb.append("<html><center>");
            if (contactDialog.localize("channel").equals("wechat")) {
                sb.append("微信公众号：");
                sb.append(jo.get("wechat").getAsString());
                sb.append("<br>");
                // The name set here is the only link to the QR choice made further down, so both
                // branches must set it.
                contactDialog.imageLabel.setName("wx");
            } else {
                sb.append("Telegram: ");
                sb.append(jo.get("tg").getAsString());
                sb.append("<br>");
                contactDialog.imageLabel.setName("tg");
            }
            // Any "sns" value other than "qq" or "weibo" falls through to the "tgg" group line.
            if (contactDialog.localize("sns").equals("qq")) {
                sb.append("QQ群：");
                sb.append(jo.get("qq").getAsString());
                sb.append("<br>");
            } else if (contactDialog.localize("sns").equals("weibo")) {
                sb.append("微博：");
                sb.append(jo.get("weibo").getAsString());
                sb.append("<br>");
            } else {
                sb.append("Telegram Group：");
                sb.append(jo.get("tgg").getAsString());
                sb.append("<br>");
            }
            sb.append("</center></html>");
            // show
            contactDialog.creditsLabel.setText(sb.toString());
            // load qr code
            try {
                // Any exception while reading the image URL or building the icon is swallowed. The
                // text is already shown, so the label simply gets no new icon.
                BufferedImage bufferedImage;
                if (contactDialog.imageLabel.getName().equals("wx")) {
                    bufferedImage = ImageIO.read(new URL(jo.get("wxqr").getAsString()));
                } else {
                    bufferedImage = ImageIO.read(new URL(jo.get("tgqr").getAsString()));
                }
                ImageIcon icon = new ImageIcon(bufferedImage);
                contactDialog.imageLabel.setIcon(icon);
            } catch (Exception ex) {
            }
        }
    }
}
