package remote;

import java.nio.charset.StandardCharsets;

import org.apache.http.client.fluent.Request;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import app.settings2.AppSettings;

/**
 * Fetches the contact channels shown in the About dialog from the service
 * (AppSettings.getServiceUrl() + "/contact", a JSON object).
 */
public final class ContactFetcher {

	// null when the service can't be reached or answers no JSON object
	public final JsonObject fetch() {
		try {
			String body = Request.Get(AppSettings.getServiceUrl() + "/contact").connectTimeout(5000).socketTimeout(10000)
					.execute().returnContent().asString(StandardCharsets.UTF_8);
			return JsonParser.parseString(body).getAsJsonObject();
		} catch (Exception e) {
			System.err.println("[About] contacts not available: " + e.getMessage());
			return null;
		}
	}
}
