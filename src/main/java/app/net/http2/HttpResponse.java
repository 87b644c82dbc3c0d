/*
 * Holds the result of one request: status code, message and a body stream, which HttpClient
 * supplies only for a 200 reply.
 */
package app.net.http2;

import java.io.InputStream;

public class HttpResponse {
	public int statusCode;
	public String message;
	public InputStream body;

	public HttpResponse(int statusCode,
			String message,
			long contentLength,
			InputStream body) {
		this.statusCode = statusCode;
		this.message = message;
		this.body = body;
	}

	/**
	 * Only exactly 200 counts, matching the cases where HttpClient supplies a body.
	 */
	public boolean isSuccessful() {
		return this.statusCode == 200;
	}

	public int getStatusCode() {
		return this.statusCode;
	}

	public String getMessage() {
		return this.message;
	}

	public InputStream getBody() {
		return this.body;
	}
}
