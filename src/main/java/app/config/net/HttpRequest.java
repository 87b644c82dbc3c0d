package app.config.net;

import app.net.http.HttpApi;

import java.nio.charset.StandardCharsets;

/** A GET through the app's HTTP client, its body as text ("" when there is none). */
public class HttpRequest {
    private byte[] body;

    public HttpRequest get(String url) {
        body = new HttpApi().get(url).getBody();
        return this;
    }

    public String getBody() {
        return body == null ? "" : new String(body, StandardCharsets.UTF_8);
    }
}
