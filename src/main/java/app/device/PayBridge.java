/*
 * Connects game code to a payment gateway and an SDK core singleton, and keeps enough local state
 * to link each purchase to its later trade id. A purchase is built by buildPayParams into
 * orderTempInfo, reported to analytics together with device identifiers, and a trade id listener
 * is registered on PayGateway before the order is handed on. When that listener gets a usable
 * trade id, putPayMap copies orderTempInfo into payParamCache and writes the whole cache to
 * PrefsStore; getPayGiftParam later reads an entry back and can remove it. Order lists and order
 * consumption run on worker threads: two methods block the caller on a latch and one reports
 * through OrderListCallback. Most other public methods hand their arguments straight to SdkCore or
 * PayGateway.
 */
package app.device;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.dmozar.DeviceInfo;
import com.e.analytics.AnalyticsManager;
import com.payment.PayGateway;
import com.sdk.platform.AbstractShareSdk;

import app.config.base.SingletonBase;
import app.config.loader.ThreadUtils;
import app.config.loader.PrefsStore;
import app.config.loader.LogUtils;
import app.config.loader.UrlEncodeUtil;
import app.config.net.HttpRequest;
import app.config.ui.DialogHolder;
import app.config.ui.dialog.AbstractViewHandler;
import app.config3.AdManager;
import app.frame.Message2;
import app.frame.OrderRecord;

import app.config.loader.StringCodec;
import text.codec.StringTable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shared instance obtained through getInstance; its two maps carry state from the start of a
 * purchase, through the trade id callback on another call path, to later lookups by trade id.
 */
public class PayBridge extends SingletonBase {

    /**
     * Receives the result of getUnshippedOrderListInThread on its worker thread: seriesCount is 1
     * when orders were found, 0 when the list was null or empty, and -1 when building the JSON
     * failed; res is the JSON text in each case.
     */
    public interface OrderListCallback {
        void onOrderListLoaded(int seriesCount, String res);
    }
    /**
     * Set by setUnshippedCallback and read from the worker thread started in
     * getUnshippedOrderListInThread; while it is null, that method's results are dropped.
     */
    private OrderListCallback unshippedCallback = null;


    /**
     * Maps a trade id to a copy of the order parameters captured when that trade id arrived. An
     * empty or null map is treated as not loaded and refilled from PrefsStore, and after each
     * change the whole map is written back as JSON objects.
     */
    private HashMap<String, HashMap<String, String>> payParamCache = new HashMap<String, HashMap<String, String>>();
    /**
     * Parameters of the purchase currently in progress. Each building orderPay replaces it,
     * getPayGiftParam and clearOrderTempInfo empty it in place, and the trade id listeners add the
     * trade id to it and then clone it into payParamCache.
     */
    private HashMap<String, String> orderTempInfo = new HashMap<>();

    /**
     * Fetches the shared instance from the singleton base by class and casts it to this type.
     */
    public static PayBridge getInstance()
    {
        return (PayBridge) getInstance(PayBridge.class);
    }

    /**
     * Builds the string map describing one purchase. Numbers are turned into text by
     * concatenation; a null tutotrial becomes the text null, while null strings passed straight to
     * put stay null in the map. The amount entry depends on unit_id, as the branch below shows.
     */
    private HashMap<String, String> buildPayParams(int type, int moneyAmount, int moneyType, String orderMoneyType, String desc, int unit_id, String unit_name, String tutotrial) {
        LogUtils.logWarning(StringCodec.decode(new byte[]{}, 230), StringTable.decode(new byte[]{}, 167));
        HashMap<String, String> pay_values = new HashMap<String, String>();
        pay_values.put(StringTable.decode(new byte[]{}, 28), type + "");
        pay_values.put(StringTable.decode(new byte[]{}, 201), moneyAmount + "");
        pay_values.put(StringCodec.decode(new byte[]{}, 164), unit_name);
        pay_values.put(StringCodec.decode(new byte[]{}, 18), moneyType + "");
        pay_values.put(StringTable.decode(new byte[]{}, 7), orderMoneyType);
        pay_values.put(StringTable.decode(new byte[]{}, 24), desc);
        String OrderMoneyType;
        String OrderMoneyAmount;
        // With a unit count the amount is stored per unit under a different key
        if (unit_id != 0) {
            // Integer division truncates: an amount of 1000 with unit_id 3 is stored as "333".
            // With unit_id 0 the else branch runs, so there is no division by zero.
            OrderMoneyAmount = moneyAmount / unit_id + "";
            OrderMoneyType = StringTable.decode(new byte[]{}, 24);
        } else {
            OrderMoneyAmount = moneyAmount + "";
            OrderMoneyType = StringCodec.decode(new byte[]{}, 241);
        }
        pay_values.put(OrderMoneyType, OrderMoneyAmount);
        pay_values.put(StringCodec.decode(new byte[]{}, 44), unit_id + "");
        pay_values.put(StringCodec.decode(new byte[]{}, 229), tutotrial + "");
        LogUtils.logWarning(StringTable.decode(new byte[]{}, 142), StringCodec.decode(new byte[]{}, 51));
        return pay_values;
    }

    /**
     * Records the outcome of a server check for one order: state 0 gives error code 0 and any
     * other state gives 1. An order already known to SyncManager only has its error code updated
     * and saved, and the method returns early. An unknown id gets a new record with the id as
     * caption and a fixed title, and only in that case is the info line logged.
     */
    public void saveOrderState(String orderId, int state) {
        PlaybackSettings order;
        int status;
        String tag;
        String message;
        if (state == 0) {
            order = SyncManager.getInstance().findOrder(orderId);
            status = 0;
            if (order != null) {
                order.setErrorCode(status);
                SdkCore.sharedInstance().saveOrder(order);
                return;
            }
            PlaybackSettings newOrder = new PlaybackSettings();
            newOrder.setTitle(StringCodec.decode(new byte[]{}, 182));
            newOrder.setCaption(orderId);
            newOrder.setErrorCode(0);
            SdkCore.sharedInstance().saveOrder(newOrder);
            tag = StringCodec.decode(new byte[]{}, 49);
            message = StringCodec.decode(new byte[]{}, 167);
        } else {
            order = SyncManager.getInstance().findOrder(orderId);
            status = 1;
            if (order != null) {
                order.setErrorCode(status);
                SdkCore.sharedInstance().saveOrder(order);
                return;
            }
            PlaybackSettings newOrder = new PlaybackSettings();
            newOrder.setTitle(StringTable.decode(new byte[]{}, 132));
            newOrder.setCaption(orderId);
            newOrder.setErrorCode(1);
            SdkCore.sharedInstance().saveOrder(newOrder);
            tag = StringTable.decode(new byte[]{}, 217);
            message = StringTable.decode(new byte[]{}, 134);
        }
        LogUtils.logInfo(tag, message);
    }

    /**
     * Consumes one order through SyncManager on a new thread and blocks the calling thread on the
     * latch until that thread finishes, so calling it from the UI thread stalls the UI for the
     * whole lookup. It returns an empty string when no record exists, or a JSON object with five
     * record fields. If JSON building throws, res[0] is never set and null is returned.
     */
    public String consumeOrderLocked(final String orderId) {
        final CountDownLatch countDownLatch = new CountDownLatch(1);
        final String[] res = new String[1];
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    OrderRecord record = SyncManager.getInstance().consumeOrder(orderId);
                    if (record == null) {
                        res[0] = "";
                    } else {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put(StringCodec.decode(new byte[]{}, 241), record.getItemId());
                        jsonObject.put(StringTable.decode(new byte[]{}, 3), record.getOrderId());
                        jsonObject.put(StringCodec.decode(new byte[]{}, 78), record.getAmount());
                        jsonObject.put(StringCodec.decode(new byte[]{}, 16), record.getPayType());
                        jsonObject.put(StringTable.decode(new byte[]{}, 126), record.getExtra());
                        res[0] = jsonObject.toString();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    // Counting down in finally lets await return even when the JSON step throws.
                    countDownLatch.countDown();
                }
            }
        }).start();
        try {
            // If the waiting thread is interrupted, the method goes on at once and returns
            // whatever res[0] holds at that moment, which may still be null.
            countDownLatch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        String log = StringCodec.decode(new byte[]{}, 43) + res[0];
        LogUtils.logWarning(StringTable.decode(new byte[]{}, 76), log);
        return res[0];
    }

    /**
     * Blocking variant of the unshipped order query: the list is fetched and turned into JSON on a
     * new thread while the caller waits on the latch. A non-empty list gives a status of 200 and
     * an array with one object per order; a null or empty list gives -1 and an empty array. If
     * JSON building throws, the error is logged and null is returned.
     */
    public String getUnshippedOrderList() {
        final CountDownLatch countDownLatch = new CountDownLatch(1);
        final String[] res = new String[1];
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject jsonObject = new JSONObject();
                JSONArray jsonarray = null;
                List<Message2> orderList = SyncManager.getInstance().fetchItemList();
                try {
                    if (orderList != null && orderList.size() != 0) {
                        jsonarray = new JSONArray();
                        for (int i = 0; i < orderList.size(); i++) {
                            JSONObject order = new JSONObject();
                            order.put(StringCodec.decode(new byte[]{}, 41), orderList.get(i).getOrderId());
                            order.put(StringCodec.decode(new byte[]{}, 179), orderList.get(i).getItemId());
                            order.put(StringTable.decode(new byte[]{}, 239), orderList.get(i).getItemName());
                            order.put(StringTable.decode(new byte[]{}, 126), orderList.get(i).getPayType());
                            order.put(StringTable.decode(new byte[]{}, 88), orderList.get(i).getExtra());
                            order.put(StringCodec.decode(new byte[]{}, 121), orderList.get(i).getAmount());
                            order.put(StringCodec.decode(new byte[]{}, 241), orderList.get(i).getStatus());
                            // Putting at index i keeps the array in the same order as the list
                            // returned by fetchItemList.
                            jsonarray.put(i, order);
                        }
                        jsonObject.put(StringTable.decode(new byte[]{}, 229), 200);
                        jsonObject.put(StringCodec.decode(new byte[]{}, 129), jsonarray);

                    } else {
                        jsonObject.put(StringTable.decode(new byte[]{}, 192), -1);
                        jsonObject.put(StringTable.decode(new byte[]{}, 138), new JSONArray());
                    }
                    res[0] = jsonObject.toString();
                } catch (JSONException e) {
                    LogUtils.logWarning(StringCodec.decode(new byte[]{}, 175), StringCodec.decode(new byte[]{}, 139) + e.toString());
                } finally {
                    countDownLatch.countDown();
                }
            }
        }).start();
        try {
            countDownLatch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        LogUtils.logWarning(StringTable.decode(new byte[]{}, 148), StringCodec.decode(new byte[]{}, 121) + res[0]);
        return res[0];
    }

    /**
     * Non-blocking variant: it returns at once, and the JSON result is passed to unshippedCallback
     * from the worker thread, so a callback that touches views has to move to the UI thread
     * itself. Each outcome is reported once: success with 1 or 0, or the fallback with -1.
     */
    public void getUnshippedOrderListInThread() {

        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject jsonObject = new JSONObject();
                JSONArray jsonarray = null;
                List<Message2> orderList = SyncManager.getInstance().fetchItemList();
                try {
                    // 1 when unshipped orders were found, 0 otherwise
                    int seriesCount;
                    if (orderList != null && orderList.size() != 0) {
                        jsonarray = new JSONArray();
                        for (int i = 0; i < orderList.size(); i++) {
                            JSONObject order = new JSONObject();
                            order.put(StringTable.decode(new byte[]{}, 162), orderList.get(i).getOrderId());
                            order.put(StringTable.decode(new byte[]{}, 1), orderList.get(i).getItemId());
                            order.put(StringTable.decode(new byte[]{}, 206), orderList.get(i).getItemName());
                            order.put(StringCodec.decode(new byte[]{}, 125), orderList.get(i).getPayType());
                            order.put(StringCodec.decode(new byte[]{}, 17), orderList.get(i).getExtra());
                            order.put(StringCodec.decode(new byte[]{}, 8), orderList.get(i).getAmount());
                            order.put(StringCodec.decode(new byte[]{}, 146), orderList.get(i).getStatus());
                            jsonarray.put(i, order);
                        }
                        jsonObject.put(StringCodec.decode(new byte[]{}, 116), 200);
                        jsonObject.put(StringCodec.decode(new byte[]{}, 89), jsonarray);
                        seriesCount = 1;

                    } else {
                        jsonObject.put(StringCodec.decode(new byte[]{}, 159), -1);
                        jsonObject.put(StringCodec.decode(new byte[]{}, 89), new JSONArray());
                        seriesCount = 0;
                    }
                    LogUtils.logWarning(StringTable.decode(new byte[]{}, 60), StringTable.decode(new byte[]{}, 178) + jsonObject.toString());
                    if (unshippedCallback != null) {
                        unshippedCallback.onOrderListLoaded(seriesCount, jsonObject.toString());
                    }
                    // Returning here keeps the fallback block below from sending a second, error
                    // report after a successful one.
                    return;
                } catch (JSONException e) {
                    // falls back to reporting an empty result below
                }

                // Reached only after a JSONException; reports -1 with an empty array. If even this
                // fails, nothing is reported.
                try {
                    JSONObject errorObject = new JSONObject();
                    errorObject.put(StringTable.decode(new byte[]{}, 46), -1);
                    errorObject.put(StringTable.decode(new byte[]{}, 213), new JSONArray());
                    if (unshippedCallback != null) {
                        unshippedCallback.onOrderListLoaded(-1, errorObject.toString());
                    }
                } catch (JSONException e) {
                    // nothing more can be reported
                }
            }
        }).start();
    }

    /**
     * Asks a server about one order id and stores the answer with saveOrderState. orderId must not
     * be null, because length is called on the calling thread; an empty id does nothing. The
     * request runs on a new thread, and the method returns before any state is saved.
     */
    public void checkOrderId(final String orderId) {
        if (orderId.length() > 0) {
            new Thread() {
                @Override
                public void run() {
                    // The base request URL is a value fetched through DeviceInfo rather than a
                    // literal in this class.
                    String requestUrl = DeviceInfo.getEncryptedValue(StringTable.decode(new byte[]{}, 88), StringTable.decode(new byte[]{}, 207));
                    JSONObject json = new JSONObject();
                    String key = StringCodec.decode(new byte[]{}, 167);
                    try {
                        json.put(key, orderId);
                        // The URL-encoded JSON is appended directly to the base URL; no separator
                        // is added here.
                        requestUrl += UrlEncodeUtil.encode(json.toString());
                        String responseStr = new HttpRequest().get(requestUrl).getBody();
                        // An empty or null body leaves the order state untouched, and so does a
                        // JSONException, which is only printed.
                        if (!TextUtils.isEmpty(responseStr)) {
                            JSONObject jsonObject = new JSONObject(responseStr);
                            // Only when the top-level fields match is the nested data read. Any
                            // other well-formed response is logged in full and the order is saved
                            // with state 1.
                            if (jsonObject.has(StringTable.decode(new byte[]{}, 115)) && jsonObject.getString(StringTable.decode(new byte[]{}, 218)).equalsIgnoreCase(StringCodec.decode(new byte[]{}, 85))
                                    && jsonObject.has(StringCodec.decode(new byte[]{}, 40))) {
                                // The data field holds JSON text rather than a nested object, so
                                // it is parsed a second time.
                                JSONObject data = new JSONObject(jsonObject.getString(StringCodec.decode(new byte[]{}, 105)));
                                // A matching flag in the nested data saves state 0; anything else
                                // saves state 1.
                                if (data.has(StringTable.decode(new byte[]{}, 98)) && data.getString(StringTable.decode(new byte[]{}, 183)).equalsIgnoreCase(StringTable.decode(new byte[]{}, 164))) {
                                    saveOrderState(orderId, 0);
                                } else {
                                    saveOrderState(orderId, 1);
                                }
                            } else {
                                LogUtils.logInfo(StringCodec.decode(new byte[]{}, 233), responseStr);
                                saveOrderState(orderId, 1);
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }.start();
        }
    }

    /**
     * This method and the feature methods below hand their arguments to the SdkCore singleton and
     * return its result unchanged.
     */
    public boolean isCertificationed() {

            return SdkCore.sharedInstance().isCertificationed();
        }
        public void openCertification(SdkCore.CertificationListener clistener) {

            SdkCore.sharedInstance().openCertification(clistener);
        }


        public void setCCertificationListener(SdkCore.CertificationListener cl) {

            SdkCore.sharedInstance().setCCertificationListener(cl);
        }

        public boolean isMoreGame() {

            return SdkCore.sharedInstance().isMoreGame();
        }

        public boolean openAppraise() {
            return SdkCore.sharedInstance().openAppraise();
        }

        public void openMoreGame() {

            SdkCore.sharedInstance().openMoreGame();
        }

        public boolean isExitGame() {

            return SdkCore.sharedInstance().isExitGame();
        }

        public boolean openMarket(String app_pkg) {
            return SdkCore.sharedInstance().openMarket(app_pkg);
        }

    public void openExitGame() {

        SdkCore.sharedInstance().openExitGame();
    }


        /**
         * Lifecycle hooks: each passes the activity, intent or application to the same-named
         * SdkCore method without any work of its own.
         */
        public void activityOnCreate(Activity activity) {

            SdkCore.sharedInstance().activityOnCreate(activity);
        }


        public void activityOnNewIntent(Intent intent) {

            SdkCore.sharedInstance().activityOnNewIntent(intent);

        }


        public void activityOnStart(Activity activity) {

            SdkCore.sharedInstance().activityOnStart(activity);

        }


        public void activityOnResume(Activity activity) {

            SdkCore.sharedInstance().activityOnResume(activity);

        }


        public void activityOnPause(Activity activity) {

            SdkCore.sharedInstance().activityOnPause(activity);

        }


        public void activityOnDestroy(Activity activity) {

            SdkCore.sharedInstance().activityOnDestroy(activity);

        }


        /**
         * Both integer arguments are passed to SdkCore in the same order they were received.
         */
        public void activityOnActivityResult(Activity activity, int i, int i1, Intent intent) {

            SdkCore.sharedInstance().activityOnActivityResult(activity, i, i1, intent);

        }


        public void applicationOnCreate(Application application) {

            SdkCore.sharedInstance().applicationOnCreate(application);

        }


        public void applicationAttachBaseContext(Application application, Context context) {

            SdkCore.sharedInstance().applicationAttachBaseContext(application, context);

        }


        public void init(Context context) {

            SdkCore.sharedInstance().init(context);

        }


        /**
         * Despite its name, this registers the runnable with SdkCore as its open-certification
         * action.
         */
        public void setGameExitCallback(Runnable openCertification) {

            SdkCore.sharedInstance().setOpenCertificationAction(openCertification);

        }


        /**
         * Unlike the neighbouring methods, this registers the callback with PayGateway rather than
         * SdkCore.
         */
        public void setPayResultCallback(SdkCore.ModuleHost callback) {
        PayGateway.setPayResultCallback(callback);
    }

    /**
     * Shows the dialog currently held in DialogHolder.approveDialog; if none has been set, nothing
     * happens.
     */
    public void showApproveCommonDialog() {

        AbstractViewHandler pDialog = DialogHolder.approveDialog;
        if (pDialog != null) {
            final AbstractViewHandler dialog = pDialog;
            dialog.show();
        }
    }


    public void setOpenExitGameCallback(Runnable setOpenExitGame) {

        SdkCore.sharedInstance().setOpenExitGameCallback(setOpenExitGame);

    }


    /**
     * The default pay type also serves as moneyType in the shorter orderPay overloads and is
     * filled into the JSON order map when that map lacks it.
     */
    public int getDefaultPayType() {
        return PayGateway.getDefaultPayType();

    }

    public int getMarketType() {
        return PayGateway.getMarketType();
    }

    public int getPayOperator() {
        return PayGateway.getPayOperator();
    }

    /**
     * Fee configuration of the plugin registered for the default pay type, or null when no such
     * plugin exists.
     */
    public ConfigParser getDefaultFeeInfo(){

        return getFeeInfo(getDefaultPayType());

    }

    /**
     * Returns the live map rather than a copy, so changes made by the caller change the pending
     * order state directly.
     */
    public HashMap<String, String> getOrderTempInfo() {


        LogUtils.logWarning(StringCodec.decode(new byte[]{}, 8), StringCodec.decode(new byte[]{}, 122));
        return orderTempInfo;
    }


    /**
     * Short form: uses the default pay type as moneyType and an empty orderMoneyType, and reaches
     * the gateway with an empty description.
     */
    public  void orderPay(int type,int moneyAmount){

        orderPay(type, moneyAmount,getDefaultPayType(),"");

    }

    public  void orderPay( int type,int moneyAmount,String orderMoneyType){

        orderPay(type, moneyAmount,getDefaultPayType(),orderMoneyType);

    }


    /**
     * The description is always empty on this path.
     */
    public  void orderPay(int type,int moneyAmount,int moneyType,String orderMoneyType){

        PayGateway.orderPay(type, moneyAmount,moneyType,orderMoneyType,"");

    }


    public  void orderPay(int payType,int moneyAmount,int moneyType,String orderMoneyType,String desc){

        PayGateway.orderPay(payType, moneyAmount,moneyType,orderMoneyType,desc);
    }


    /**
     * Looks up the SdkCore plugin registered under moneyType and returns its client configuration;
     * it returns null when no plugin is registered under that number.
     */
    public ConfigParser getFeeInfo(int moneyType)
    {
        AbstractShareSdk clientHandler = SdkCore.sharedInstance().findPlugin(moneyType);
        if(null != clientHandler)
        {
            return clientHandler.getClient();
        }
        else
            return null;


    }

    /**
     * Records and starts a purchase described by separate arguments. The arguments go into
     * orderTempInfo and into an analytics payload, and a trade id listener is registered. The
     * final call hands type and phone to orderPay(int, String), where phone becomes orderMoneyType
     * and the price is taken from the fee item for type, not from moneyAmount. If no fee item
     * exists, no payment is sent even though the analytics event has already been logged.
     */
    public  void orderPay(int type, int moneyAmount, int moneyType, String orderMoneyType,String desc,int unit_id,String unit_name,String tutotrial,String phone,String remark){


        Log.d(StringCodec.decode(new byte[]{}, 88), StringCodec.decode(new byte[]{}, 247));
        // orderTempInfo is replaced before the listener is registered, so a trade id that arrives
        // for this order finds this order's parameters.
        orderTempInfo = buildPayParams(type, moneyAmount, moneyType, orderMoneyType, desc, unit_id, unit_name, tutotrial);

        HashMap<String, String> pay_values = new HashMap<String, String>();
        // Both device identifiers are sent only in the analytics payload; remark is used here and
        // nowhere else in this method.
        String DeviceId = DeviceInfo.getSimSerial();
        pay_values.put(StringCodec.decode(new byte[]{}, 9), DeviceId);

        String SystemId = DeviceInfo.getUniqueDeviceKey();
        pay_values.put(StringCodec.decode(new byte[]{}, 236), SystemId);
        pay_values.put(StringTable.decode(new byte[]{}, 18), orderMoneyType);
        pay_values.put(StringCodec.decode(new byte[]{}, 97), desc);
        pay_values.put(StringTable.decode(new byte[]{}, 126), moneyAmount + "");
        pay_values.put(StringTable.decode(new byte[]{}, 23), unit_id + "");
        pay_values.put(StringCodec.decode(new byte[]{}, 70), tutotrial);
        pay_values.put(StringTable.decode(new byte[]{}, 120), moneyType + "");
        pay_values.put(StringCodec.decode(new byte[]{}, 221), unit_name);
        pay_values.put(StringCodec.decode(new byte[]{}, 112), remark);


        // The local order id is the current time in milliseconds, so two orders started within the
        // same millisecond get the same id.
        String OrderId = String.valueOf(System.currentTimeMillis());
        orderTempInfo.put(StringCodec.decode(new byte[]{}, 166), OrderId);

        AnalyticsManager.getInstance().event(AdManager.getManager().getCurrentActivity(), StringTable.decode(new byte[]{}, 252), pay_values);
        // The listener reads the orderTempInfo field when the callback arrives, not the map built
        // above. If another order has replaced the field by then, the newer map is the one that
        // gets cached under this trade id.
        setTradeIdListener(new SdkCore.PayResultListener() {
            @Override
            public void onPayResult(PlaybackSettings params) {

                String tradeId = params.getUrl();

                LogUtils.logWarning(StringCodec.decode(new byte[]{}, 44), StringTable.decode(new byte[]{}, 151) + tradeId);

                // A null trade id or one only one character long is ignored, and so is an
                // orderTempInfo that has been cleared in the meantime.
                if(tradeId!=null && tradeId.length() > 1) {
                    LogUtils.logWarning(StringTable.decode(new byte[]{}, 106), StringTable.decode(new byte[]{}, 141));
                    if(orderTempInfo != null && !orderTempInfo.isEmpty())
                    {
                        orderTempInfo.put(StringCodec.decode(new byte[]{}, 86), tradeId);
                        LogUtils.logWarning(StringCodec.decode(new byte[]{}, 96), StringTable.decode(new byte[]{}, 66) + tradeId);
                        putPayMap(tradeId, orderTempInfo);
                    }
                }
            }

            @Override
            public void onFail() {

            }
        });

        LogUtils.logWarning(StringTable.decode(new byte[]{}, 211), StringCodec.decode(new byte[]{}, 172));
        orderPay(type, phone);
    }

    /**
     * Starts a purchase from a string map. Each field is read with a fallback for missing keys.
     * moneyType falls back to an empty string, which Integer.parseInt rejects with
     * NumberFormatException, so that key has to be present and numeric. The caller's map is
     * changed when fee data is applied, and that changed map is what finally goes to the gateway.
     */
    public void orderPay(int payMode, HashMap<String, String> params) {
        LogUtils.logWarning(StringTable.decode(new byte[]{}, 171), StringCodec.decode(new byte[]{}, 91));
        int type = Integer.parseInt(params.get(StringTable.decode(new byte[]{}, 59)) == null ? StringTable.decode(new byte[]{}, 19)
                : params.get(StringCodec.decode(new byte[]{}, 29)));
        LogUtils.logWarning(StringCodec.decode(new byte[]{}, 145), StringTable.decode(new byte[]{}, 4) + type);
        int moneyAmount = Integer.parseInt(params.get(StringTable.decode(new byte[]{}, 220)) == null ? StringCodec.decode(new byte[]{}, 210)
                : params.get(StringTable.decode(new byte[]{}, 202)));
        LogUtils.logWarning(StringCodec.decode(new byte[]{}, 137), StringTable.decode(new byte[]{}, 84) + moneyAmount);
        int moneyType = Integer.parseInt(params.get(StringTable.decode(new byte[]{}, 32)) == null ? ""
                : params.get(StringTable.decode(new byte[]{}, 123)));
        LogUtils.logWarning(StringTable.decode(new byte[]{}, 243), StringTable.decode(new byte[]{}, 168) + moneyType);
        String orderMoneyType = params.get(StringCodec.decode(new byte[]{}, 188)) == null ? ""
                : params.get(StringCodec.decode(new byte[]{}, 104));
        LogUtils.logWarning(StringCodec.decode(new byte[]{}, 209), StringTable.decode(new byte[]{}, 144) + orderMoneyType);
        String desc = params.get(StringTable.decode(new byte[]{}, 104)) == null ? ""
                : params.get(StringCodec.decode(new byte[]{}, 140));
        int unitId = Integer.parseInt(params.get(StringCodec.decode(new byte[]{}, 235)) == null ? StringCodec.decode(new byte[]{}, 74)
                : params.get(StringTable.decode(new byte[]{}, 69)));
        LogUtils.logWarning(StringCodec.decode(new byte[]{}, 39), StringCodec.decode(new byte[]{}, 110) + unitId);
        String unitName = params.get(StringTable.decode(new byte[]{}, 75)) == null ? ""
                : params.get(StringTable.decode(new byte[]{}, 210));
        LogUtils.logWarning(StringCodec.decode(new byte[]{}, 160), StringCodec.decode(new byte[]{}, 64) + unitName);
        String tutotrial = params.get(StringTable.decode(new byte[]{}, 5)) == null ? ""
                : params.get(StringCodec.decode(new byte[]{}, 237));
        LogUtils.logWarning(StringCodec.decode(new byte[]{}, 90), StringCodec.decode(new byte[]{}, 140) + tutotrial);
        String phone = params.get(StringTable.decode(new byte[]{}, 191)) == null ? ""
                : params.get(StringCodec.decode(new byte[]{}, 230));
        LogUtils.logWarning(StringCodec.decode(new byte[]{}, 109), StringTable.decode(new byte[]{}, 3) + phone);
        String itemDesc = params.get(StringCodec.decode(new byte[]{}, 227)) == null ? ""
                : params.get(StringTable.decode(new byte[]{}, 66));
        LogUtils.logWarning(StringCodec.decode(new byte[]{}, 57), StringTable.decode(new byte[]{}, 135) + itemDesc);
        String remark = params.get(StringTable.decode(new byte[]{}, 113)) == null ? ""
                : params.get(StringTable.decode(new byte[]{}, 248));
        LogUtils.logWarning(StringCodec.decode(new byte[]{}, 222), StringTable.decode(new byte[]{}, 250) + remark);
        String channel = params.get(StringTable.decode(new byte[]{}, 6)) == null ? ""
                : params.get(StringCodec.decode(new byte[]{}, 174));
        LogUtils.logWarning(StringCodec.decode(new byte[]{}, 108), StringTable.decode(new byte[]{}, 168) + channel);
        String version = params.get(StringCodec.decode(new byte[]{}, 18)) == null ? StringCodec.decode(new byte[]{}, 122)
                : params.get(StringTable.decode(new byte[]{}, 252));
        LogUtils.logWarning(StringTable.decode(new byte[]{}, 118), StringCodec.decode(new byte[]{}, 117) + version);
        String extraJson = params.get(StringTable.decode(new byte[]{}, 82)) == null ? ""
                : params.get(StringCodec.decode(new byte[]{}, 217));
        LogUtils.logWarning(StringCodec.decode(new byte[]{}, 135), StringTable.decode(new byte[]{}, 184) + extraJson);
        // payMode 0 keeps the amount given by the caller; any other mode takes price, name and,
        // when missing, description from the fee configuration of the default pay type.
        if (payMode == 0) {
            LogUtils.logWarning(StringCodec.decode(new byte[]{}, 8), StringTable.decode(new byte[]{}, 60) + payMode);
        } else {
            LogUtils.logWarning(StringTable.decode(new byte[]{}, 243), StringCodec.decode(new byte[]{}, 143) + payMode);
            // Price and name come from the fee configuration when available
            ConfigParser defaultFeeInfo = getDefaultFeeInfo();
            // Without fee configuration the caller's values are used unchanged; with configuration
            // but no item for type, the order is abandoned before any analytics event or listener.
            if (defaultFeeInfo != null) {
                ConfigParser.ConfigItem feeItem = defaultFeeInfo.findItemById(type);
                if (feeItem == null) {
                    LogUtils.logWarning(StringCodec.decode(new byte[]{}, 67), StringTable.decode(new byte[]{}, 247));
                    return;
                }
                // For example, params saying 100 but a fee item priced 600 leaves moneyAmount at
                // 600 for orderTempInfo and analytics, and also writes "600" back into params.
                moneyAmount = feeItem.getPrice();
                String itemName = feeItem.getName();
                String price = Integer.toString(moneyAmount);
                params.put(StringTable.decode(new byte[]{}, 245), price);
                params.put(StringCodec.decode(new byte[]{}, 7), itemName);
                // Only an empty item description is filled in from the fee item; a description
                // supplied by the caller is kept.
                if (itemDesc == null || itemDesc.length() <= 0) {
                    String description = feeItem.getDescription();
                    params.put(StringTable.decode(new byte[]{}, 9), description);
                }
            }
        }
        orderTempInfo = buildPayParams(type, moneyAmount, moneyType, orderMoneyType, desc, unitId, unitName, tutotrial);

        HashMap<String, String> pay_values = new HashMap<String, String>();
        String DeviceId = DeviceInfo.getSimSerial();
        pay_values.put(StringTable.decode(new byte[]{}, 28), DeviceId);
        String SystemId = DeviceInfo.getUniqueDeviceKey();
        pay_values.put(StringTable.decode(new byte[]{}, 228), SystemId);
        pay_values.put(StringTable.decode(new byte[]{}, 181), orderMoneyType);
        pay_values.put(StringCodec.decode(new byte[]{}, 87), desc);
        pay_values.put(StringTable.decode(new byte[]{}, 194), "" + moneyAmount);
        pay_values.put(StringTable.decode(new byte[]{}, 18), "" + unitId);
        pay_values.put(StringTable.decode(new byte[]{}, 225), tutotrial);
        pay_values.put(StringCodec.decode(new byte[]{}, 24), "" + moneyType);
        pay_values.put(StringCodec.decode(new byte[]{}, 60), unitName);
        pay_values.put(StringCodec.decode(new byte[]{}, 159), version);
        // Extra JSON is merged into the analytics payload and kept raw in orderTempInfo; if
        // parsing throws, the error is logged and neither change is made.
        if (extraJson != null && extraJson.length() > 0) {
            try {
                pay_values.putAll(PrefsStore.parseStringMap(extraJson));
                orderTempInfo.put(StringCodec.decode(new byte[]{}, 6), extraJson);
            } catch (Exception e) {
                LogUtils.logWarning(StringCodec.decode(new byte[]{}, 96), StringCodec.decode(new byte[]{}, 251) + e.toString());
            }
        }
        // Millisecond timestamp again: orders started within the same millisecond share an id.
        String OrderId = String.valueOf(System.currentTimeMillis());
        orderTempInfo.put(StringTable.decode(new byte[]{}, 11), OrderId);

        AnalyticsManager.getInstance().event(AdManager.getManager().getCurrentActivity(), StringCodec.decode(new byte[]{}, 228), pay_values);
        // As in the ten-argument overload, the callback reads the orderTempInfo field when it
        // fires, and it ignores trade ids of one character or fewer.
        setTradeIdListener(new SdkCore.PayResultListener() {
            @Override
            public void onPayResult(PlaybackSettings result) {

                String tradeId = result.getUrl();

                if(tradeId!=null && tradeId.length() > 1 && orderTempInfo != null && !orderTempInfo.isEmpty()) {
                    orderTempInfo.put(StringTable.decode(new byte[]{}, 247), tradeId);
                    putPayMap(tradeId, orderTempInfo);
                }
            }

            @Override
            public void onFail() {

            }
        });

        // Copies params into an Object-valued map for the JSON overload, which may add the default
        // pay type before sending.
        orderPay(new HashMap<String, Object>(params));
    }



    /**
     * Passes the listener to PayGateway; both building orderPay overloads call this before
     * starting their payment.
     */
    public void setTradeIdListener(SdkCore.PayResultListener tradeIdListener) {
        PayGateway.setTradeIdListener(tradeIdListener);
    }

    // Caches a copy of the order info under its trade id and persists the whole cache
    public void putPayMap(String callbackId, HashMap<String, String> orderTempInfo) {
        LogUtils.logWarning(StringCodec.decode(new byte[]{}, 15), StringTable.decode(new byte[]{}, 126));
        // An empty in-memory cache is treated as not loaded yet, so it is reloaded from PrefsStore
        // before the new entry is added.
        if (payParamCache == null || (payParamCache != null && payParamCache.isEmpty()) ) {
            LogUtils.logWarning(StringTable.decode(new byte[]{}, 32), StringTable.decode(new byte[]{}, 147));
            payParamCache = (HashMap<String, HashMap<String, String>>) PrefsStore.loadNestedMap(StringTable.decode(new byte[]{}, 60));
            byte[] bs = new byte[11];
            // Nothing stored yet: start with a new empty map. The two branches differ only in what
            // they log.
            if (payParamCache == null) {
                bs[0] = 18;
                bs[1] = 115;
                bs[2] = 10;
                bs[3] = 39;
                bs[4] = 74;
                bs[5] = 43;
                bs[6] = 69;
                bs[7] = 36;
                bs[8] = 67;
                bs[9] = 38;
                bs[10] = 84;
                LogUtils.logWarning(StringTable.decode(bs, 98), StringTable.decode(new byte[]{}, 114));
                payParamCache = new HashMap<String, HashMap<String, String>>();
            } else {
                bs[0] = -15;
                bs[1] = -112;
                bs[2] = -23;
                bs[3] = -60;
                bs[4] = -87;
                bs[5] = -56;
                bs[6] = -90;
                bs[7] = -57;
                bs[8] = -96;
                bs[9] = -59;
                bs[10] = -73;
                LogUtils.logWarning(StringTable.decode(bs, 129), StringTable.decode(new byte[]{}, 194));
            }
        }
        LogUtils.logWarning(StringCodec.decode(new byte[]{}, 108), StringTable.decode(new byte[]{}, 15));
        // Cloning keeps the cached entry from changing when orderTempInfo is cleared or refilled
        // later; the values are strings, so a shallow copy is enough.
        HashMap<String, String> payParamMap = (HashMap<String, String>) orderTempInfo.clone();

        // A trade id that is already cached has its earlier entry replaced.
        payParamCache.put(callbackId, payParamMap);

        // The whole cache is rewritten on every call, with each inner map turned into a JSON
        // object, so the work grows with the number of cached trade ids.
        HashMap<String, Object> cacheParamsMap = new HashMap<String, Object>();
        for (String key : payParamCache.keySet()) {
            HashMap<String, String> value = payParamCache.get(key);
            JSONObject jsonObject = new JSONObject(value);
            cacheParamsMap.put(key, jsonObject);
        }

        if (!cacheParamsMap.isEmpty()) {
            PrefsStore.putMap(StringCodec.decode(new byte[]{}, 254), cacheParamsMap);
        }
    }


    /**
     * Returns the cached parameters for a trade id, or null when nothing is stored or the id is
     * unknown. orderTempInfo is cleared first, even when the lookup then fails. With isGiftLog
     * set, the entry is removed and the rest of the cache is persisted again; the map that is
     * returned stays usable after removal.
     */
    public HashMap<String, String> getPayGiftParam(String orderId, boolean isGiftLog) {
        String log = StringTable.decode(new byte[]{}, 179) + orderId;
        LogUtils.logWarning(StringTable.decode(new byte[]{}, 31), log);

        orderTempInfo.clear();

        // Same lazy reload rule as putPayMap: an empty map is refilled from PrefsStore, and if
        // nothing is stored the method returns null.
        if (payParamCache == null || (payParamCache != null && payParamCache.isEmpty())) {
            payParamCache = (HashMap<String, HashMap<String, String>>) PrefsStore.loadNestedMap(StringCodec.decode(new byte[]{}, 16));
            LogUtils.logWarning(StringCodec.decode(new byte[]{}, 230), StringCodec.decode(new byte[]{}, 213));
            if (payParamCache == null) {
                return null;
            }
        }

        HashMap<String, String> params = payParamCache.get(orderId);

        // Drops the entry and persists the remaining cache
        if (isGiftLog) {

            String removeLog = StringCodec.decode(new byte[]{}, 54) + orderId;
            LogUtils.logWarning(StringTable.decode(new byte[]{}, 45), removeLog);
            payParamCache.remove(orderId);

            HashMap<String, Object> cacheParamsMap = new HashMap<String, Object>();

            for (String key : payParamCache.keySet()) {
                HashMap<String, String> value = payParamCache.get(key);
                JSONObject jsonObject = new JSONObject(value);
                cacheParamsMap.put(key, jsonObject);
            }

            // The cache is written even when it is now empty, so removing the last entry also
            // clears what is stored.
            PrefsStore.putMap(StringTable.decode(new byte[]{}, 140), cacheParamsMap);
        }

        String s2 = StringTable.decode(new byte[]{}, 213) + payParamCache.size();
        LogUtils.logWarning(StringTable.decode(new byte[]{}, 63), s2);
        return params;
    }

    /**
     * Clears the shared map in place; trade id callbacks that fire afterwards see an empty map and
     * skip caching.
     */
    public void clearOrderTempInfo() {
        LogUtils.logWarning(StringCodec.decode(new byte[]{}, 132), StringTable.decode(new byte[]{}, 41));
        orderTempInfo.clear();
    }


    /**
     * Reacts to a failed payment using the plugins registered under 11 and 10. Each ready plugin
     * adds a dialog button that resends the order through that plugin. If both are ready the
     * dialog is shown; if only one is ready the order is resent through the gateway at once
     * without a dialog; if neither is ready nothing happens at all.
     */
    public void showPayFailDialog(Context context, final PlaybackSettings params) {

        final ProgressDialog2 pd_tag = new ProgressDialog2(context);
        SdkCore sdk = SdkCore.sharedInstance();
        int cacType = 11;
        AbstractShareSdk cac = sdk.findPlugin(11);
        int retryType = 10;
        AbstractShareSdk rsc = sdk.findPlugin(10);

        // The author field of the failed order is sent as the id in either resend payload.
        final String remark = params.getAuthor();
        final HashMap<String, String> payValues = PlaybackSettings.toMap(params);
        // Giving up: reports the pending order to analytics when orderTempInfo is non-empty, then
        // marks the order with error code 2 and finishes it through SdkCore. This runs only from
        // the dialog, so the order is finished only when the dialog was shown.
        pd_tag.setPositiveListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, String> orderTempInfo = PayBridge.this.getOrderTempInfo();

                if (orderTempInfo != null && !orderTempInfo.isEmpty()) {
                    HashMap<String, String> pay_values = new HashMap<String, String>();
                    String DeviceId = DeviceInfo.getSimSerial();
                    pay_values.put(StringTable.decode(new byte[]{}, 59), DeviceId);

                    String SystemId = DeviceInfo.getUniqueDeviceKey();
                    pay_values.put(StringCodec.decode(new byte[]{}, 167), SystemId);
                    pay_values.put(StringTable.decode(new byte[]{}, 52), orderTempInfo.get(StringCodec.decode(new byte[]{}, 168)));
                    pay_values.put(StringCodec.decode(new byte[]{}, 71), orderTempInfo.get(StringCodec.decode(new byte[]{}, 4)));
                    pay_values.put(StringCodec.decode(new byte[]{}, 246), orderTempInfo.get(StringCodec.decode(new byte[]{}, 226)));
                    pay_values.put(StringCodec.decode(new byte[]{}, 155), orderTempInfo.get(StringCodec.decode(new byte[]{}, 197)));
                    pay_values.put(StringCodec.decode(new byte[]{}, 150), orderTempInfo.get(StringTable.decode(new byte[]{}, 199)));
                    pay_values.put(StringCodec.decode(new byte[]{}, 86), orderTempInfo.get(StringTable.decode(new byte[]{}, 237)));

                    // Extra JSON kept in orderTempInfo is merged into the report; a parse failure
                    // is logged and the report is sent without it.
                    String s = orderTempInfo.get(StringTable.decode(new byte[]{}, 37));
                    if (s != null && s.length() > 0) {
                        try {
                            HashMap<String, String> value = PrefsStore.parseStringMap(s);
                            pay_values.putAll(value);
                        } catch (Exception e) {
                            LogUtils.logWarning(StringTable.decode(new byte[]{}, 197), StringCodec.decode(new byte[]{}, 94) + e.toString());
                        }
                    }
                    AnalyticsManager.getInstance().event(AdManager.getManager().getCurrentActivity(), StringCodec.decode(new byte[]{}, 18), pay_values);
                }

                params.setErrorCode(2);
                SdkCore.sharedInstance().finishOrder(params);
                pd_tag.dismiss();
            }
        });
        // Counts the ready alternatives; the branches below also track which plugin number a
        // single retry should use.
        int c = 0;
        if (cac != null && cac.isReady()) {
            // A copy of the failed order's values with quality 2 and offset 11; the offset is read
            // back into the resend payload.
            final PlaybackSettings cparams = new PlaybackSettings(payValues);
            cparams.setQuality(2);
            cparams.setOffset(11);
            pd_tag.setNegativeListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pd_tag.dismiss();
                    Map<String, Object> pay_values = new HashMap<String, Object>();
                    Integer price = cparams.getMaxLevel();
                    pay_values.put(StringCodec.decode(new byte[]{}, 131), price);
                    Integer product = cparams.getCount();
                    pay_values.put(StringTable.decode(new byte[]{}, 113), product);
                    String id = remark;
                    pay_values.put(StringCodec.decode(new byte[]{}, 210), id);
                    Integer gate = cparams.getOffset();
                    pay_values.put(StringTable.decode(new byte[]{}, 135), gate);
                    String gname = cparams.getCaption();
                    pay_values.put(StringTable.decode(new byte[]{}, 191), gname);
                    orderPay(pay_values);
                }
            });
            c = c + 1;
        } else {
            cacType = 0;
        }

        // Same setup for plugin 10, with offset 10 and the neutral button.
        if (rsc != null && rsc.isReady()) {
            final PlaybackSettings sparams = new PlaybackSettings(payValues);
            sparams.setQuality(2);
            sparams.setOffset(10);
            pd_tag.setNeutralListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pd_tag.dismiss();
                    Map<String, Object> pay_values = new HashMap<String, Object>();
                    Integer price = sparams.getMaxLevel();
                    pay_values.put(StringTable.decode(new byte[]{}, 134), price);
                    Integer product = sparams.getCount();
                    pay_values.put(StringCodec.decode(new byte[]{}, 229), product);
                    String id = remark;
                    pay_values.put(StringCodec.decode(new byte[]{}, 238), id);
                    Integer gate = sparams.getOffset();
                    pay_values.put(StringTable.decode(new byte[]{}, 164), gate);
                    String gname = sparams.getCaption();
                    pay_values.put(StringCodec.decode(new byte[]{}, 124), gname);
                    orderPay(pay_values);
                }
            });
            c = c + 1;
        } else {
            // When plugin 10 is not ready, the retry falls back to cacType: 11 if plugin 11 was
            // ready, otherwise 0 with c also at 0. If only plugin 10 is ready, retryType keeps its
            // value of 10.
            retryType = cacType;
        }

        // Several alternatives: let the user choose; exactly one: retry with it directly
        if (c > 1) {
            pd_tag.show();
        } else if (c == 1) {
            // With c at 1 the order is resent using the failed order's own level, count, caption
            // and label, and only the pay type changes.
            PayGateway.orderPay(params.getMaxLevel(), params.getCount(), retryType, params.getCaption(), params.getLabel());
        }
    }

    /**
     * Sends an order described as a key-value map to the gateway as JSON text. A null map is
     * ignored. When the key checked below is absent, the default pay type is put into the caller's
     * map before serializing, so the caller sees that change.
     */
    public void orderPay(Map<String, Object> params) {
        if (params != null) {
            if (!params.containsKey(StringTable.decode(new byte[]{}, 1))) {
                Integer  payType = getDefaultPayType();
                params.put(StringCodec.decode(new byte[]{}, 42), payType);
            }
            PayGateway.orderPayJson(new JSONObject(params).toString());
        }
    }


    /**
     * Orders item type at its configured price with an empty orderMoneyType.
     */
    public void orderPay(int type) {
        orderPay(type, "");
    }

    /**
     * Looks up the price for type in the default pay type's fee configuration; if there is no
     * configuration or no matching item, the method returns without ordering and without logging.
     */
    public void orderPay(int type, String orderMoneyType) {
        ConfigParser defaultFeeInfo = getDefaultFeeInfo();
        if (defaultFeeInfo != null) {
            ConfigParser.ConfigItem feeItem = defaultFeeInfo.findItemById(type);
            if (feeItem != null) {
                orderPay(type, feeItem.getPrice(), getDefaultPayType(), orderMoneyType);
            }
        }
    }

    /**
     * Posts the registration to the UI thread, so the runnable may not be registered yet when this
     * method returns.
     */
    public void setvivoPrivilegeGame(final Runnable pvrunable) {

        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SdkCore.sharedInstance().setvivoPrivilegeGame(pvrunable);
            }
        });

    }

    /**
     * Replaces any earlier callback; passing null stops results of getUnshippedOrderListInThread
     * from being delivered.
     */
    public void setUnshippedCallback(OrderListCallback callback) {
        unshippedCallback = callback;
    }

}
