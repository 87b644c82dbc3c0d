package game.sdk.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import com.elrivex.WebGameActivity;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import ad.manager.AdManager2;
import ad.manager.AdRequest;
import app.config.loader.PrefsStore;
import app.remoteconfig.StatsReporter;
import app.sdk.analytics.KeyBehaviorTracker;
import game.sdk.core.base.callback.listener.EmptyCallback;
import game.sdk.core.base.module.AdSdkHolder;
import game.sdk.core.base.module.manager.EventChannel;
import game.sdk.core.jni.bridge.JniCallbackHub;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

// The eight jobs the game calls, each through GameSdkBridge.getInstance() on a game screen joined as the app joins it.
@RunWith(RobolectricTestRunner.class)
public class GameSdkBridgeTest {
    /** The game screen as the app has it: a LifecycleOwner that hands itself to the bridge and observes it. */
    public static class GameScreen extends Activity implements LifecycleOwner {
        final LifecycleRegistry registry = new LifecycleRegistry(this);

        @Override
        public Lifecycle getLifecycle() {
            return registry;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            GameSdkBridge bridge = GameSdkBridge.getInstance();
            bridge.initContext(this);
            registry.addObserver(bridge);
            registry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
        }

        @Override
        protected void onResume() {
            super.onResume();
            registry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
        }
    }

    /** The game's side of the bridge's EventBus results. */
    public static class Results {
        public final List<Object> events = new CopyOnWriteArrayList<>();

        @Subscribe
        public void onResult(AdResultEvent event) {
            events.add(event);
        }

        @Subscribe
        public void onAd(OrderRecord record) {
            events.add(record);
        }

        List<AdResultEvent> of(int type) {
            List<AdResultEvent> list = new CopyOnWriteArrayList<>();
            for (Object e : events) {
                if (e instanceof AdResultEvent && ((AdResultEvent) e).type == type) {
                    list.add((AdResultEvent) e);
                }
            }
            return list;
        }
    }

    private final Results results = new Results();
    private GameScreen screen;
    private GameSdkBridge bridge;

    @Before
    public void setUp() {
        GameSdkBridge.gameManager = null;
        // screens of other tests stay in the SDK hub's singleton
        app.config3.AdManager.getManager().foregroundActivity = null;
        EventBus.getDefault().register(results);
        screen = Robolectric.buildActivity(GameScreen.class).setup().get();
        bridge = GameSdkBridge.getInstance();
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(results);
        AdSdkHolder.questionChannel = null;
    }

    private void await(int type) throws InterruptedException {
        for (int i = 0; i < 250 && results.of(type).isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    // An ad the game opens is asked of the dispatcher (no fill here) and its result goes back as event 20;
    // a repeat within a second is dropped; an ad closing comes back as an OrderRecord.
    @Test
    public void adsGoToTheDispatcherAndComeBackAsEvents() {
        bridge.openAd("reward_1");
        bridge.openAd("reward_1");
        assertEquals(1, results.of(20).size());
        assertEquals(false, results.of(20).get(0).values[0]);
        assertEquals("reward_1", results.of(20).get(0).values[1]);

        HashMap<String, String> props = new HashMap<>();
        props.put("id", "7");
        props.put("key", "reward_1");
        AdManager2.getManager().onAdClosed(new AdRequest(props));
        boolean closed = false;
        for (Object e : results.events) {
            closed |= e instanceof OrderRecord && ((OrderRecord) e).getId() == 7;
        }
        assertTrue(closed);

        // the banner's first open (its key is hidden, so "") is asked of the dispatcher too
        results.events.clear();
        bridge.openAd("", 0, 0, 320, 50);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, results.of(20).size());
    }

    // An order goes to PayBridge; billing (channel 11, named by the game) answers unpaid, which comes back as event 11.
    // An item of the app's fee table, ordered by its id, reaches the pay chooser at its own price; an unknown id does nothing.
    @Test
    public void payResultComesBackAsEvent11() throws Exception {
        bridge.orderPayWithType(1, 2, 11, "");
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(results.of(11).isEmpty());

        assertTrue(bridge.isPayReady());
        assertEquals(3000, new JSONObject(bridge.getDefaultFeeItem(2)).getInt("price"));
        bridge.orderPay(1);
        assertTrue(shadowOf(ShadowDialog.getLatestDialog().getWindow().getDecorView()).innerText().contains(" 6.0"));
        bridge.orderPay(2);
        Dialog chooser = ShadowDialog.getLatestDialog();
        assertTrue(shadowOf(chooser.getWindow().getDecorView()).innerText().contains(" 30.0"));
        bridge.orderPay(99);
        assertSame(chooser, ShadowDialog.getLatestDialog());
    }

    // A custom event with its values reaches the analytics manager's trackers.
    @Test
    public void customEventReachesAnalytics() {
        HashMap<String, String> values = new HashMap<>();
        values.put("level", "3");
        bridge.TJCustomEvent("stage_clear", values);
        assertTrue(KeyBehaviorTracker.getInstance().events.contains("stage_clear {level=3}"));
    }

    // Device and app facts, the permission check and the launch's deeplink options.
    @Test
    public void deviceAndAppFacts() {
        assertEquals(screen.getPackageName(), bridge.getPkgName());
        assertFalse(bridge.grantedPermission(Manifest.permission.READ_PHONE_STATE));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        assertTrue(bridge.grantedPermission(Manifest.permission.READ_PHONE_STATE));
        HashMap<String, String> params = new HashMap<>();
        params.put("from", "push");
        bridge.setDeeplinkParams(params);
        assertEquals("{\"from\":\"push\"}", bridge.getLaunchOption());
    }

    // Text that a stream hands over in short pieces is read to its end.
    @Test
    public void aStreamThatArrivesInPiecesIsReadWhole() {
        // a network stream: at most four bytes a read, nothing known to be waiting
        InputStream pieces = new ByteArrayInputStream("level=3;coins=120".getBytes()) {
            public synchronized int read(byte[] b, int off, int len) {
                return super.read(b, off, Math.min(len, 4));
            }

            public synchronized int available() {
                return 0;
            }
        };
        assertEquals("level=3;coins=120", bridge.getStrFromBufferInputSteam(new BufferedInputStream(pieces)));
    }

    // Nobody signs in through the login agent here, and the real-name check is refused (event 24).
    @Test
    public void loginAndCertification() {
        final String[] answer = new String[1];
        bridge.login(1, new GameSdkBridge.ResultCallback() {
            @Override
            public void onResult(boolean success, String errorMsg) {
                answer[0] = success + errorMsg;
            }
        });
        assertEquals("false", answer[0]);
        bridge.certification("Zhang San", "110101199003074411");
        assertEquals(1, results.of(24).size());
    }

    // A growth module answers through its registry once it registers; the CD key goes from the dialog
    // to the CD-key server and its grant comes back as event 14 (a refusal does not), as does getDhmInfo's answer.
    @Test
    public void growthModulesAndCdKey() throws Exception {
        assertEquals(3, bridge.getQuestionResState());
        AdSdkHolder.questionChannel = new EventChannel() {
            public void init() {
            }

            public int getResState() {
                return 1;
            }

            public void getWinConfig() {
            }

            public void getVerForNet() {
            }

            public void setCallback(EmptyCallback callback) {
            }
        };
        assertEquals(1, bridge.getQuestionResState());

        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setResponseCode(400).setBody("{}"));
        server.enqueue(new MockResponse().setBody("{\"token\":\"t1\",\"channel\":\"c1\",\"reportUrl\":\"gift granted\"}"));
        server.enqueue(new MockResponse().setBody("{\"token\":\"t2\",\"channel\":\"c1\",\"reportUrl\":\"gift info\"}"));
        server.start();
        try {
            StatsReporter.serverUrl = server.url("/cdkey").toString();
            bridge.useCDKey("");
            assertEquals("/cdkey?key=", server.takeRequest(5, TimeUnit.SECONDS).getPath());
            bridge.openCDKeyDialog();
            CDKeyDialog dialog = (CDKeyDialog) ShadowDialog.getLatestDialog();
            dialog.input.setText("GIFT2024");
            ((LinearLayout) dialog.input.getParent()).getChildAt(1).performClick();
            assertEquals("/cdkey?key=GIFT2024", server.takeRequest(5, TimeUnit.SECONDS).getPath());
            await(14);
            assertEquals("t1", results.of(14).get(0).values[0]);
            assertEquals("gift granted", results.of(14).get(0).values[2]);
            assertEquals(1, results.of(14).size());

            results.events.clear();
            bridge.getDhmInfo("gift");
            await(14);
            assertEquals("t2", results.of(14).get(0).values[0]);
        } finally {
            StatsReporter.serverUrl = "";
            server.shutdown();
        }
    }

    // A web page opens in the viewing app; a WebGL game opens in WebGameActivity, which loads its url
    // and shows the page when the game says it started.
    @Test
    public void webPagesAndWebGlGame() {
        bridge.openUrl("https://example.com/help");
        Intent view = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://example.com/help", view.getDataString());

        bridge.OpenWebGLGame("https://example.com/game/index.html");
        Intent game = shadowOf(screen).getNextStartedActivity();
        assertEquals(WebGameActivity.class.getName(), game.getComponent().getClassName());
        WebGameActivity page = Robolectric.buildActivity(WebGameActivity.class, game).setup().get();
        assertEquals("https://example.com/game/index.html", shadowOf(page.webView).getLastLoadedUrl());
        assertEquals(View.VISIBLE, page.loadingView.getVisibility());
        page.new JsBridge().startGame();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, page.webView.getVisibility());
        assertEquals(View.GONE, page.loadingView.getVisibility());
    }

    // Config switches come from the app's config; native events come back as events.
    @Test
    public void switchesAndNativeEvents() {
        PrefsStore.putString("splash", "audit_mode", "1");
        assertEquals("1", bridge.getCustomSwitch("audit_mode"));
        JniCallbackHub.getInstance().statusCallback.onStatus(3, "install", "com.example.app");
        AdResultEvent event = results.of(12).get(0);
        assertEquals(3, event.values[0]);
        assertEquals("com.example.app", event.values[2]);
    }
}
