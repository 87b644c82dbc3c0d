/*
 * Exercises three HTTP paths against a MockWebServer that the JUnit rule starts before and shuts
 * down after each test: HttpApi's synchronous get, HttpClientManager's async get when the server
 * is gone, and StatReporter's fetch. The async calls report through callbacks, so each such test
 * waits on a CountDownLatch and reads the result from an AtomicReference.
 */
package app.net.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.config3.StatReporter;

@RunWith(RobolectricTestRunner.class)
public class HttpApiTest {
    @Rule
    public final MockWebServer server = new MockWebServer();

    @Test
    public void getHandsBackStatusAndBodyTextForAGoodAndAFailingReply() {
        server.enqueue(new MockResponse().setBody("{\"unit\":1}"));
        server.enqueue(new MockResponse().setResponseCode(503).setBody("busy"));
        String url = server.url("/config").toString();

        HttpResult ok = new HttpApi().get(url);
        assertEquals(200, ok.getStatusCode());
        // getContentType holds the reply body here, not a content type: for both the 200 and the
        // 503 the body text comes back as is.
        assertEquals("{\"unit\":1}", ok.getContentType());

        // A 503 still yields a result rather than an exception, with its status and body kept.
        HttpResult failed = new HttpApi().get(url);
        assertEquals(503, failed.getStatusCode());
        assertEquals("busy", failed.getContentType());
    }

    @Test
    public void asyncGetReportsTheErrorCodeWhenTheServerIsGone() throws Exception {
        String url = server.url("/gone").toString();
        // Taking the URL first and then shutting down leaves an address that refuses connections,
        // so the call fails with no HTTP status at all.
        server.shutdown();
        final CountDownLatch done = new CountDownLatch(1);
        final AtomicReference<HttpResult> seen = new AtomicReference<>();
        HttpClientManager.getInstance().getAsync(url, null, new HttpApi.Callback() {
            @Override
            public void onResult(HttpResult result) {
                seen.set(result);
                done.countDown();
            }
        }, "t");
        assertTrue(done.await(10, TimeUnit.SECONDS));
        // With no reply, the status code is the manager's own errorCode constant rather than an
        // HTTP status.
        assertEquals(HttpClientManager.errorCode, seen.get().getStatusCode());
    }

    @Test
    public void statReporterFetchPostsAndHandsOnTheReplyOrEmptyText() throws Exception {
        server.enqueue(new MockResponse().setBody("levels"));
        server.enqueue(new MockResponse().setResponseCode(500).setBody("error page"));
        String url = server.url("/funnel").toString();
        assertEquals("levels", fetch(url));
        // takeRequest returns the first recorded request, the one that got "levels".
        assertEquals("POST", server.takeRequest().getMethod());
        // A 500 reply makes fetch hand back empty text instead of the error page.
        assertEquals("", fetch(url));
    }

    /**
     * Blocks up to 10 seconds for the callback and fails the test if it never comes.
     */
    private static String fetch(String url) throws InterruptedException {
        final CountDownLatch done = new CountDownLatch(1);
        final AtomicReference<String> seen = new AtomicReference<>();
        StatReporter.fetch(url, new StatReporter.Callback() {
            @Override
            public void onResult(String response) {
                seen.set(response);
                done.countDown();
            }
        });
        assertTrue(done.await(10, TimeUnit.SECONDS));
        return seen.get();
    }
}
