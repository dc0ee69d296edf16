package app.ui;

import java.nio.charset.StandardCharsets;

import javax.swing.SwingUtilities;

import org.apache.http.client.fluent.Request;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import app.settings2.AppSettings;

/**
 * Shows an announcement a moment after start. Without a JSON object it asks the announcement
 * service (AppSettings.getServiceUrl() + "/announcement") and shows nothing when there is none.
 */
final class DelayedShowThread extends Thread {

	private JsonObject json;

	DelayedShowThread(JsonObject json) {
		this.json = json;
		setName("announcement-thread");
		setDaemon(true);
	}

	@Override
	public final void run() {
		if (json == null) {
			try {
				String body = Request.Get(AppSettings.getServiceUrl() + "/announcement").connectTimeout(5000)
						.socketTimeout(10000).execute().returnContent().asString(StandardCharsets.UTF_8);
				json = JsonParser.parseString(body).getAsJsonObject();
			} catch (Exception e) {
				System.out.println("[UI] no announcement: " + e.getMessage());
				return;
			}
		}
		try {
			sleep(1500L);
		} catch (InterruptedException e) {
		}
		final JsonObject announcement = json;
		SwingUtilities.invokeLater(() -> new AnnouncementDialog(announcement).setVisible(true));
	}
}
