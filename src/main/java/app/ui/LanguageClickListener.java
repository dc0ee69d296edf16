/*
 * Handles double clicks on a caption-language panel. The panel's name holds a caption URL, which
 * is fetched with the owning dialog's HTTP client and parsed as JSON. A response without meta, or
 * with a meta code other than 200, sets the title to "No data". Otherwise contents.content, when
 * present, replaces the text area.
 */
package app.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.util.EntityUtils;

import com.google.gson.JsonObject;
import app.settings2.AppSettings;
import com.google.gson.JsonParser;

final class LanguageClickListener extends MouseAdapter {
	private LanguagePanel panel;
	LanguageClickListener(LanguagePanel panel) { this.panel = panel; }

	@Override
	public final void mouseClicked(MouseEvent e) {
		// Single clicks, and panels whose name does not start with "http", are ignored.
		if (e.getClickCount() == 2 && panel.getName().startsWith("http")){
			String url = panel.getName();
			CaptionDialog dialog = panel.owner;
			
			// The API key is appended only when the URL's scheme and authority match the
			// configured service, so other hosts never receive it.
			HttpGet request = new HttpGet(
				isCaptionApiUrl(url) ? url + "?api-key="+"YOUR_API_KEY" : url);
			
			try {
				
				CloseableHttpResponse response = dialog.httpClient.execute(request);
				String responseBody = EntityUtils.toString(response.getEntity(), "UTF-8");
				
				JsonParser parser = new JsonParser();
				JsonObject root = parser.parse(responseBody).getAsJsonObject();
				
				if (!root.has("meta") || (root.get("meta").getAsJsonObject().get("code").getAsInt() != 200)) {
					dialog.titleLabel.setText("No data");
					return;
				}
				
				if (root.has("contents")) {
					JsonObject response0 = root.get("contents").getAsJsonObject();
					if (response0.has("content")) {
						dialog.textArea.setText(response0.get("content").getAsString());
					}
				}
				
			} catch (ClientProtocolException e1) {
				e1.printStackTrace();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			
			
		}		
	}

	/**
	 * Compares scheme and authority without regard to case; a URL that fails to parse counts as
	 * not belonging to the service.
	 */
	private static boolean isCaptionApiUrl(String url) {
		try {
			URI uri = new URI(url);
			URI api = new URI(AppSettings.getServiceUrl());
			return uri.getScheme().equalsIgnoreCase(api.getScheme())
					&& uri.getAuthority().equalsIgnoreCase(api.getAuthority());
		} catch (URISyntaxException ex) {
			return false;
		}
	}
}
