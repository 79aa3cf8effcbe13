package backend;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;

/**
 * Reads a multipart/form-data body into the backend stub's parameters: text parts as UTF-8, file
 * parts (those with a filename) as Base64.
 */
class Multipart {

	static void parse(byte[] body, String contentType, Map<String, String> params) {
		String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + 9).replace("\"", "");
		String text = new String(body, StandardCharsets.ISO_8859_1);
		for (String part : text.split(boundary)) {
			int headersEnd = part.indexOf("\r\n\r\n");
			int nameStart = part.indexOf("name=\"");
			if (headersEnd < 0 || nameStart < 0 || nameStart > headersEnd) {
				continue;
			}
			String headers = part.substring(0, headersEnd);
			String name = headers.substring(nameStart + 6, headers.indexOf('"', nameStart + 6));
			String value = part.substring(headersEnd + 4, part.lastIndexOf("\r\n"));
			byte[] bytes = value.getBytes(StandardCharsets.ISO_8859_1);
			params.put(name, headers.contains("filename=") ? Base64.getEncoder().encodeToString(bytes) : new String(bytes, StandardCharsets.UTF_8));
		}
	}
}
