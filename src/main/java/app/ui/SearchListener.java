/*
 * Looks up captions for the video ID taken from the URL field. It sends the request through the
 * dialog's HTTP client and shows the raw JSON first. On a meta code of 200 it sets the title label
 * and rebuilds the language column with one clickable panel per available caption. Empty text, or
 * text without "v=", does nothing.
 */
package app.ui;


import lang.Strings2;
import app.settings2.AppSettings;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.util.EntityUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

final class SearchListener implements ActionListener {
	private CaptionDialog owner;
	SearchListener(CaptionDialog owner) {	this.owner = owner;	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		if (!StringUtils.isEmpty(owner.urlField.getText())) {
			String text = owner.urlField.getText();
			CaptionDialog dialog = owner;
			
			if (text.contains("v=")) {
			
				// Takes the text after the last "v=" up to the first "&": "...watch?v=abc&t=5"
				// gives "abc", and without "&" the rest of the string is used.
				String videoId = StringUtils.substringBefore(text.substring(text.lastIndexOf("v=")+2), "&");

				HttpGet request = new HttpGet(
					AppSettings.getServiceUrl()+"/v1/captions/"+videoId+"?api-key="+"YOUR_API_KEY");
					
				try {
					
					CloseableHttpResponse response = dialog.httpClient.execute(request);
					String responseBody = EntityUtils.toString(response.getEntity(), "UTF-8");
					
					System.err.println(responseBody);
					
					// The raw body goes into the text area before parsing, so it stays there if
					// parsing throws; only IO errors are caught.
					dialog.textArea.setText(responseBody);
					
					JsonParser parser = new JsonParser();
					JsonObject root = parser.parse(responseBody).getAsJsonObject();
					
					if (!root.has("meta") || (root.get("meta").getAsJsonObject().get("code").getAsInt() != 200)) {
						dialog.textArea.setText(Strings2.noCaptionsMessage);
						return;
					}
					
					if (root.has("response")) {
						JsonObject response0 = root.get("response").getAsJsonObject();
						if (response0.has("captions")) {
							JsonObject captions = response0.get("captions").getAsJsonObject();
							dialog.titleLabel.setText(captions.get("title").getAsString());
							System.out.println(dialog.titleLabel.getText());
							
							// Old language panels are removed before new ones are added, and
							// revalidate then lays out the column again.
							dialog.captionListPanel.removeAll();
							
							JsonArray arr = captions.get("available_captions").getAsJsonArray();
							for (final JsonElement elem : arr) {
								JsonObject obj = elem.getAsJsonObject();
								
								LanguagePanel panel = new LanguagePanel(dialog, obj.get("language").getAsString());
								// The caption URL is stored as the component name, where the click
								// listener reads it back.
								panel.setName(obj.get("caption_content_url").getAsString());
								dialog.captionListPanel.add(panel);
							}
							dialog.captionListPanel.revalidate();
						}
						// This runs whenever a response object exists, even one without captions,
						// and replaces the raw JSON with a hint.
						dialog.textArea.setText(Strings2.selectCaptionHint);
					}
					
					
					
				} catch (ClientProtocolException e1) {
					e1.printStackTrace();
				} catch (IOException e1) {
					e1.printStackTrace();
				}		
			
				return;
			}
			
		}	
	}	
}
