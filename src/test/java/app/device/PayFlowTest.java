package app.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.payment.channel.PayChannel;
import com.sdk.platform.AbstractShareSdk;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.config.loader.KeyValueStore;
import app.config.loader.PrefsStore;

// Orders through PayBridge, as the bridge makes them, to the store channel's stand-ins and back.
@RunWith(RobolectricTestRunner.class)
public class PayFlowTest {
    private final List<PlaybackSettings> results = new ArrayList<>();
    private final PayBridge bridge = PayBridge.getInstance();

    @Before
    public void setUp() {
        bridge.setPayResultCallback(new SdkCore.ModuleHost() {
            @Override
            public void payOrder(PlaybackSettings params) {
                results.add(params);
            }

            @Override
            public void registerPlugin(AbstractShareSdk plugin) {
            }
        });
    }

    @After
    public void tearDown() {
        PayChannel.paid = false;
        bridge.setPayResultCallback(null);
    }

    private static JSONArray orders(String json) throws Exception {
        JSONObject object = new JSONObject(json);
        return object.getJSONArray(object.keys().next());
    }

    // The default pay type is the app's chooser, offering channels 11 and 10; the choice's order fields go
    // under hidden names, so no channel is found (-2). A channel named by the game answers unpaid, or paid once
    // the test sets it; the fail dialog's give-up ends the order as cancelled.
    @Test
    public void orderGoesThroughChooserComesBackUnpaidThenPaidAndFailDialogGivesUp() {
        bridge.orderPay(5, 600, "o-0");
        ProgressDialog2 chooser = (ProgressDialog2) ShadowDialog.getLatestDialog();
        assertTrue(chooser.isShowing());
        assertEquals(View.VISIBLE, chooser.negative.getVisibility());
        chooser.positive.performClick();
        assertEquals(-2, results.remove(0).getErrorCode());

        bridge.orderPay(5, 600, 11, "o-1", "gems");
        assertEquals(1, results.get(0).getErrorCode());
        assertEquals(11, results.get(0).getOffset());
        assertEquals("o-1", results.get(0).getCaption());

        PayChannel.paid = true;
        bridge.orderPay(5, 600, 11, "o-2", "gems");
        assertEquals(0, results.get(1).getErrorCode());

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        bridge.showPayFailDialog(activity, results.get(0));
        ProgressDialog2 dialog = (ProgressDialog2) ShadowDialog.getLatestDialog();
        dialog.positive.performClick();
        assertEquals(2, results.get(2).getErrorCode());
        assertFalse(dialog.isShowing());
    }

    // With neither channel ready, the chooser's order fails at once (-2).
    @Test
    public void chooserWithNoChannelReadyFailsTheOrder() {
        SdkCore.sharedInstance().registerPlugin(new PayChannel(10));
        SdkCore.sharedInstance().registerPlugin(new PayChannel(11));
        try {
            bridge.orderPay(5, 600, "o-7");
            assertEquals(-2, results.get(0).getErrorCode());
        } finally {
            new PayChannel(10).isAppInstalled(RuntimeEnvironment.getApplication());
            new PayChannel(11).isAppInstalled(RuntimeEnvironment.getApplication());
        }
    }

    // A paid order stays unshipped until consumed; an order the server settles later goes to the order handler.
    @Test
    public void unshippedOrdersAreListedConsumedAndSettled() throws Exception {
        int before = orders(bridge.getUnshippedOrderList()).length();
        PayChannel.paid = true;
        bridge.orderPay(7, 100, 10, "o-3", "coins");
        assertEquals(before + 1, orders(bridge.getUnshippedOrderList()).length());
        assertFalse(bridge.consumeOrderLocked("o-3").isEmpty());
        assertEquals("", bridge.consumeOrderLocked("o-3"));
        assertEquals(before, orders(bridge.getUnshippedOrderList()).length());

        final List<PlaybackSettings> settled = new ArrayList<>();
        SdkCore.sharedInstance().setOrderHandler(new SdkCore.OrderHandler() {
            @Override
            public void onOrder(PlaybackSettings params) {
                settled.add(params);
            }
        });
        bridge.saveOrderState("o-4", 1);
        assertEquals("o-4", settled.get(0).getCaption());
        assertEquals(1, settled.get(0).getErrorCode());
    }

    // With the limit on, a 12-year-old's single payment over 50 yuan is refused with the tip; a smaller one goes through;
    // the monthly sum starts again in a new month, also a year on.
    @Test
    public void minorsPayLimitBlocksLargePayments() {
        PrefsStore.putBoolean("splash", "pay_limit", true);
        // the age level sits under its hidden key, which is "" here
        KeyValueStore.putString("", "12");
        SdkCore.sharedInstance().quota.level = -1;
        bridge.orderPay(5, 6000, 11, "o-5", "pack");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(results.isEmpty());
        TextView tip = ShadowDialog.getLatestDialog().findViewById(com.zf.app.mi.R.id.tv_content);
        assertTrue(tip.getText().toString().contains("200.0"));

        bridge.orderPay(5, 3000, 11, "o-6", "pack");
        assertEquals(1, results.size());

        // a payment in this month a year ago no longer counts (its time's key is hidden: "")
        DailyQuota quota = SdkCore.sharedInstance().quota;
        Calendar lastYear = Calendar.getInstance();
        lastYear.add(Calendar.YEAR, -1);
        quota.prefs.edit().putLong("", lastYear.getTimeInMillis()).apply();
        quota.usedAmount = 500;
        quota.resetIfNewMonth();
        assertEquals(0, quota.usedAmount);
    }
}
