/*
 * STAND-IN: replacement for the online services of DaltaNix Pro, which can't be had. A small HTTP server
 * on this machine that answers from files in a folder. The program finds it through the setting
 * "service.url" (AppSettings.getServiceUrl(), default in app/settings2/service.properties).
 *
 *   GET /v1/captions/{id}          caption list of a video: the files {folder}/captions/{id}/{language}.srt
 *                                  (title from {id}/title.txt, else the id)
 *   GET /v1/captions/{id}/{lang}   caption text: {folder}/captions/{id}/{lang}.srt
 *   GET /translate?q=text          translation: the line "text<TAB>translation" of {folder}/translations.txt,
 *                                  else the text unchanged
 *   GET /contact                   {folder}/contact.json (About dialog)
 *   GET /announcement              {folder}/announcement.json (announcement dialog; 404 when there is none)
 *                                  (in both, "${base}" stands for this server's address)
 *   GET /files/{path}              {folder}/files/{path} (downloads, images)
 *
 * Start: java -cp target/classes stubserver.ServiceStub [port (8765)] [folder (stubs/data)]
 */
package stubserver;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public final class ServiceStub {

	private ServiceStub() {
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
		File folder = new File(args.length > 1 ? args[1] : "stubs/data");
		HttpServer server = start(port, folder);
		System.out.println("[ServiceStub] http://localhost:" + server.getAddress().getPort() + " serving " + folder.getAbsolutePath());
	}

	/** Starts the server (port 0: any free port) on the loopback address. */
	public static HttpServer start(int port, File folder) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", exchange -> {
			try {
				handle(exchange, folder);
			} catch (Exception e) {
				send(exchange, 500, "text/plain", e.toString());
			}
		});
		server.start();
		return server;
	}

	private static void handle(HttpExchange ex, File folder) throws IOException {
		String path = URLDecoder.decode(ex.getRequestURI().getRawPath(), "UTF-8");
		String base = "http://" + ex.getRequestHeaders().getFirst("Host");
		String[] p = path.substring(1).split("/");
		if (path.startsWith("/v1/captions/") && p.length == 3) {
			File dir = new File(folder, "captions/" + p[2]);
			JsonObject root = new JsonObject();
			JsonObject meta = new JsonObject();
			root.add("meta", meta);
			File[] srts = dir.listFiles((d, n) -> n.endsWith(".srt"));
			if (srts == null || srts.length == 0) {
				meta.addProperty("code", 404);
			} else {
				meta.addProperty("code", 200);
				JsonObject captions = new JsonObject();
				File title = new File(dir, "title.txt");
				captions.addProperty("title", title.exists() ? read(title).trim() : p[2]);
				JsonArray list = new JsonArray();
				java.util.Arrays.sort(srts);
				for (File f : srts) {
					String lang = f.getName().substring(0, f.getName().length() - 4);
					JsonObject c = new JsonObject();
					c.addProperty("language", lang);
					c.addProperty("caption_content_url", base + "/v1/captions/" + p[2] + "/" + lang);
					list.add(c);
				}
				captions.add("available_captions", list);
				JsonObject response = new JsonObject();
				response.add("captions", captions);
				root.add("response", response);
			}
			send(ex, 200, "application/json", root.toString());
		} else if (path.startsWith("/v1/captions/") && p.length == 4) {
			File f = new File(folder, "captions/" + p[2] + "/" + p[3] + ".srt");
			JsonObject root = new JsonObject();
			JsonObject meta = new JsonObject();
			root.add("meta", meta);
			meta.addProperty("code", f.isFile() ? 200 : 404);
			if (f.isFile()) {
				JsonObject contents = new JsonObject();
				contents.addProperty("content", read(f));
				root.add("contents", contents);
			}
			send(ex, 200, "application/json", root.toString());
		} else if (path.equals("/translate")) {
			String query = ex.getRequestURI().getRawQuery();
			String text = "";
			if (query != null) {
				for (String kv : query.split("&")) {
					if (kv.startsWith("q=")) {
						text = URLDecoder.decode(kv.substring(2), "UTF-8");
					}
				}
			}
			String result = text;
			File glossary = new File(folder, "translations.txt");
			if (glossary.isFile()) {
				for (String line : read(glossary).split("\r?\n")) {
					String[] kv = line.split("\t", 2);
					if (kv.length == 2 && kv[0].equals(text)) {
						result = kv[1];
					}
				}
			}
			send(ex, 200, "text/plain; charset=UTF-8", result);
		} else if (path.equals("/contact") || path.equals("/announcement")) {
			File f = new File(folder, path.substring(1) + ".json");
			if (f.isFile()) {
				send(ex, 200, "application/json", read(f).replace("${base}", base));
			} else {
				send(ex, 404, "text/plain", "not found");
			}
		} else if (path.startsWith("/files/") && !path.contains("..")) {
			sendFile(ex, new File(folder, path.substring(1)), "application/octet-stream");
		} else {
			send(ex, 404, "text/plain", "not found");
		}
	}

	private static String read(File f) throws IOException {
		return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
	}

	private static void sendFile(HttpExchange ex, File f, String type) throws IOException {
		if (f.isFile()) {
			send(ex, 200, type, Files.readAllBytes(f.toPath()));
		} else {
			send(ex, 404, "text/plain", "not found");
		}
	}

	private static void send(HttpExchange ex, int code, String type, String body) throws IOException {
		send(ex, code, type, body.getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}
}
