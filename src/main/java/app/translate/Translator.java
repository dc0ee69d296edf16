package app.translate;

import java.nio.charset.StandardCharsets;

import javax.swing.SwingUtilities;

import org.apache.http.client.fluent.Request;

import app.settings2.AppSettings;
import lang.Strings2;

/**
 * Translates a text through the translation service at AppSettings.getServiceUrl()
 * ("GET /translate?q=text" answers the translation as plain UTF-8 text). The request runs on its own
 * thread; the result goes to the callback on the event thread.
 */
public final class Translator {

	/**
	 * Read when a request finishes, not when it starts, so a callback set in between gets the
	 * result.
	 */
	private TranslateCallback callback;

	public final void setCallback(TranslateCallback callback) {
		this.callback = callback;
	}

	public final void translate(String text) {
		request(text);
	}

	// translation for the preview area of the helper
	public final void previewTranslate(String text) {
		request(text);
	}

	private void request(final String text) {
		// Each call starts its own thread, so the results of several calls may arrive in any
		// order.
		Thread t = new Thread(() -> {
			String result;
			try {
				String url = AppSettings.getServiceUrl() + "/translate?q="
						+ java.net.URLEncoder.encode(text, "UTF-8");
				// 5 s to connect, 15 s of socket silence. A timeout, an HTTP error status or a
				// null text all end in the error text.
				result = Request.Get(url).connectTimeout(5000).socketTimeout(15000).execute()
						.returnContent().asString(StandardCharsets.UTF_8);
			} catch (Exception e) {
				result = Strings2.translationFailedPrefix + e.getMessage();
			}
			final String r = result;
			if (callback != null) {
				SwingUtilities.invokeLater(() -> callback.onResult(r));
			}
		}, "translate-thread");
		// A daemon thread, so a pending request does not keep the program from exiting.
		t.setDaemon(true);
		t.start();
	}
}
