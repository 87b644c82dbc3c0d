package com.obsavel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebResourceRequest;

import java.lang.reflect.Proxy;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

// The page loads its url extra, answers the page's JavaScript, opens a file chooser, asks again after a cancelled download prompt and hands an accepted download to TaskManager.
@RunWith(RobolectricTestRunner.class)
public class WebViewActivity2Test {
    @Test
    public void pageLoadsAnswersScriptAndChoosesFiles() {
        // the url extra's name is hidden, which is "" here
        Intent intent = new Intent().putExtra("", "https://example.com/survey");
        WebViewActivity2 page = Robolectric.buildActivity(WebViewActivity2.class, intent).setup().get();
        assertEquals("https://example.com/survey", shadowOf(page.webView).getLastLoadedUrl());

        page.new JsBridge().jumpTo("item-9");
        assertEquals(3, shadowOf(page).getResultCode());
        assertEquals("item-9", shadowOf(page).getResultIntent().getStringExtra(""));
        // a link to another host may not answer through the bridge
        page.new PageClient().onPageStarted(page.webView, "https://other.example/ad", null);
        page.new JsBridge().giveReward("50");
        assertEquals(3, shadowOf(page).getResultCode());
        // a failed image (a request that is not for the main frame) leaves the page up
        page.new PageClient().onReceivedError(page.webView, (WebResourceRequest) Proxy.newProxyInstance(WebResourceRequest.class.getClassLoader(),
                new Class<?>[]{WebResourceRequest.class}, (request, method, args) -> false), null);
        assertEquals(View.GONE, page.errorLayout.getVisibility());

        final Uri[][] chosen = new Uri[1][];
        page.new ChromeClient().onShowFileChooser(page.webView, new ValueCallback<Uri[]>() {
            @Override
            public void onReceiveValue(Uri[] value) {
                chosen[0] = value;
            }
        }, null);
        assertEquals(36865, shadowOf(page).getNextStartedActivityForResult().requestCode);
        page.onActivityResult(36865, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://files/1")));
        assertEquals("content://files/1", chosen[0][0].toString());

        WebViewActivity2.DownloadHandler downloads = page.new DownloadHandler();
        downloads.onDownloadStart("https://example.com/a.apk", "", "", "", 0);
        Dialog prompt = ShadowDialog.getLatestDialog();
        prompt.cancel();
        shadowOf(Looper.getMainLooper()).idle();
        downloads.onDownloadStart("https://example.com/a.apk", "", "", "", 0);
        AlertDialog again = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotSame(prompt, again);
        again.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // the download reaches TaskManager, whose file-name separator is hidden (""): it stops there
        try {
            shadowOf(Looper.getMainLooper()).idle();
            fail();
        } catch (StringIndexOutOfBoundsException stop) {
            assertTrue(Arrays.toString(stop.getStackTrace()).contains("TaskManager.submit"));
        }
    }
}
