package com.elrivex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.DownloadListener;
import android.webkit.WebResourceRequest;

import java.lang.reflect.Proxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class WebGameActivityTest {
    private WebGameActivity open(String url) {
        Intent intent = new Intent().putExtra("", url);
        return Robolectric.buildActivity(WebGameActivity.class, intent).setup().get();
    }

    // The page's exitGame runs on the JS thread: the exit dialog must still be built and shown on the UI thread.
    @Test
    public void exitGameFromTheJsThreadShowsTheExitDialog() throws Exception {
        final WebGameActivity page = open("https://example.com/game/index.html");
        Thread js = new Thread(new Runnable() {
            @Override
            public void run() {
                page.new JsBridge().exitGame();
            }
        });
        js.start();
        js.join();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(page.dialog);
        assertEquals(page.dialog, ShadowAlertDialog.getLatestAlertDialog());
    }

    // A failed image or script leaves the game page up: only the page itself failing asks to retry or exit.
    @Test
    public void aFailedSubresourceShowsNoRetryDialog() {
        WebGameActivity page = open("https://example.com/game/index.html");
        // a request that answers false to everything: not for the main frame
        page.new PageClient().onReceivedError(page.webView, (WebResourceRequest) Proxy.newProxyInstance(WebResourceRequest.class.getClassLoader(),
                new Class<?>[]{WebResourceRequest.class}, (request, method, args) -> false), null);
        assertNull(page.dialog);
    }

    // A download question closed with the back key is asked again for the next download.
    @Test
    public void aDownloadQuestionClosedWithBackIsAskedAgain() {
        WebGameActivity page = open("https://example.com/game/index.html");
        DownloadListener downloads = shadowOf(page.webView).getDownloadListener();
        downloads.onDownloadStart("https://example.com/a.apk", "", "", "", 1);
        ShadowAlertDialog.getLatestAlertDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        downloads.onDownloadStart("https://example.com/b.apk", "", "", "", 1);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }
}
