/*
 * Drives ApiRequest through a test HttpExecutor that replays each request over HttpURLConnection,
 * so MockWebServer's replies reach the request's parsing. Req builds the HttpRequest from its URL
 * and parses bodies into Reply, whose isValid needs a non-empty data string; executeWith signs the
 * call with an app id and token and wraps the outcome in an ApiResult. The tests check the sent
 * query parameters and signature, the parsed payload, which error kind each bad reply maps to, and
 * that execute without the test executor reaches no server.
 */
package app.net.http2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.miui.zeus.mimo.sdk.server.http.Error;
import com.miui.zeus.mimo.sdk.server.http.HttpRequest;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.net.util.UrlBuilder;

/**
 * The hidden request-method names stop HttpClient before it connects, so the replies come through an
 * executor that sends the request the same way over HttpURLConnection.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiRequestTest {
    @Rule
    public final MockWebServer server = new MockWebServer();

    /**
     * optString gives empty text for a missing data key, so a reply without data fails isValid.
     */
    static class Reply extends BaseJsonResponse {
        String payload;

        Reply(String body) throws JSONException {
            super(body);
        }

        @Override
        public boolean isValid() {
            return payload != null && !payload.isEmpty();
        }

        @Override
        public void parseBody(JSONObject json) {
            payload = json.optString("data");
        }
    }

    static class Req extends ApiRequest<Reply> {
        Req(String url) {
            super(url);
        }

        @Override
        public HttpRequest createRequest() {
            return HttpRequest.parse(url);
        }

        @Override
        public Reply parse(String json) {
            try {
                return new Reply(json);
            } catch (JSONException e) {
                return null;
            }
        }

        @Override
        public String getTagPrefix() {
            return "Req";
        }
    }

    /**
     * Sends with the request's own full URL and method name; any exception becomes a null
     * response.
     */
    static final HttpExecutor OVER_URL_CONNECTION = new HttpExecutor() {
        @Override
        public HttpResponse send(HttpRequest request) {
            try {
                HttpURLConnection c = (HttpURLConnection) new URL(request.getFullUrl()).openConnection();
                c.setRequestMethod(request.getMethod().name());
                int code = c.getResponseCode();
                // For anything but 200 the stream is null, and the 500 case below shows this comes
                // out as NULL_RESPONSE.
                return new HttpResponse(code, c.getResponseMessage(), c.getContentLength(), code == 200 ? c.getInputStream() : null);
            } catch (Exception e) {
                return null;
            }
        }
    };

    private ApiResult<Reply> call(String path) {
        // Every test call signs with app id app1 and token tok.
        return new Req(server.url(path).toString()).executeWith(OVER_URL_CONNECTION, RuntimeEnvironment.getApplication(), "app1", "tok");
    }

    @Test
    public void aGoodReplyIsParsedAndTheRequestCarriesItsSignedParams() throws Exception {
        // the reply's keys are hidden (empty) names, so the code sits under ""
        server.enqueue(new MockResponse().setBody("{\"\":0,\"data\":\"ad\"}"));
        ApiResult<Reply> result = call("/ads");
        assertTrue(result.isSuccess());
        assertEquals("ad", result.getData().payload);

        HttpUrl sent = server.takeRequest().getRequestUrl();
        // All the added parameters share one empty name, so they come back in order: a first
        // value, the app id, then the signature.
        List<String> params = sent.queryParameterValues("");
        assertEquals(3, params.size());
        assertEquals("app1", params.get(1));
        // The signature is rebuilt from the host, the path, the first two parameters and the
        // token, and must equal the third value.
        String expectedSign = UrlBuilder.buildUrl(HttpRequest.parse(server.url("/ads").toString()).getHost(), "/ads",
                Arrays.asList(new HttpHeader("", params.get(0)), new HttpHeader("", "app1")), "tok");
        assertEquals(expectedSign, params.get(2));

        // a bare host, with no path, is a request too
        server.enqueue(new MockResponse().setBody("{\"\":0,\"data\":\"home\"}"));
        String root = server.url("/").toString();
        ApiResult<Reply> home = new Req(root.substring(0, root.length() - 1))
                .executeWith(OVER_URL_CONNECTION, RuntimeEnvironment.getApplication(), "app1", "tok");
        assertEquals("home", home.getData().payload);
    }

    @Test
    public void failingRepliesGiveTheirErrorKinds() {
        // Queued in the order the four calls below consume them.
        server.enqueue(new MockResponse().setBody("{\"\":7}"));
        server.enqueue(new MockResponse().setBody("{\"\":0}"));
        server.enqueue(new MockResponse().setBody("not json"));
        server.enqueue(new MockResponse().setResponseCode(500));

        ApiResult<Reply> serverError = call("/a");
        // A non-zero code is a server error, yet the parsed reply still comes back carrying that
        // code 7.
        assertEquals(Error.SERVER, serverError.getError());
        assertEquals(7, serverError.getData().code);
        // Code 0 without data fails isValid, which maps to NO_CONTENT.
        assertEquals(Error.NO_CONTENT, call("/a").getError());
        assertEquals(Error.INVALID_RESPONSE, call("/a").getError());
        assertEquals(Error.NULL_RESPONSE, call("/a").getError());
    }

    @Test
    public void theAppsHttpClientStopsAtTheHiddenMethodName() {
        // Uses the request's default client instead of the test executor.
        ApiResult<Reply> result = new Req(server.url("/a").toString()).execute(RuntimeEnvironment.getApplication(), "app1", "tok");
        assertEquals(Error.NULL_RESPONSE, result.getError());
        assertNull(result.getData());
        assertEquals(0, server.getRequestCount());
    }
}
