/*
 * Sends one request and returns its response; HttpClient's implementation returns null on failure.
 */
package app.net.http2;

import com.miui.zeus.mimo.sdk.server.http.HttpRequest;

public interface HttpExecutor {
	HttpResponse send(HttpRequest httpRequest);
}
