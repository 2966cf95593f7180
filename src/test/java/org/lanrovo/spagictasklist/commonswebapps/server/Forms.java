/*
 * Builds a multipart/form-data body by hand and posts it to the test server, returning the
 * response body as text.
 */
package org.lanrovo.spagictasklist.commonswebapps.server;

import java.io.ByteArrayOutputStream;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/** Posts a form as multipart/form-data, as the browser submits the dynamic forms. */
public class Forms {

	/** Fields, then one file per entry of files (field name to "fileName|content"). */
	public static String post(String path, Map<String, String> fields, Map<String, String> files) throws Exception {
		// The time makes a boundary that is unlikely to occur in field values; a value containing
		// it would split its part early.
		String boundary = "----form" + System.nanoTime();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		for (Map.Entry<String, String> e : fields.entrySet()) {
			body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey() + "\"\r\n\r\n" + e.getValue() + "\r\n")
					.getBytes(StandardCharsets.UTF_8));
		}
		for (Map.Entry<String, String> e : files.entrySet()) {
			// The limit 2 splits at the first bar only: "receipt.txt|paid" gives filename
			// receipt.txt and content "paid", and "a|b|c" gives a and "b|c"; a value with no bar
			// has no file[1] and throws.
			String[] file = e.getValue().split("\\|", 2);
			body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey() + "\"; filename=\"" + file[0]
					+ "\"\r\nContent-Type: text/plain\r\n\r\n" + file[1] + "\r\n").getBytes(StandardCharsets.UTF_8));
		}
		// The closing delimiter is the boundary with two trailing dashes; without it the server
		// cannot tell where the last part ends.
		body.write(("--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
		// "?locale=en" is appended to path as is, so path must not carry its own query string.
		HttpRequest request = HttpRequest.newBuilder(URI.create(TestServer.base() + path + "?locale=en"))
				.header("Content-Type", "multipart/form-data; boundary=" + boundary).POST(HttpRequest.BodyPublishers.ofByteArray(body.toByteArray())).build();
		return HttpClient.newHttpClient().send(request, HttpResponse.BodyHandlers.ofString()).body();
	}
}
