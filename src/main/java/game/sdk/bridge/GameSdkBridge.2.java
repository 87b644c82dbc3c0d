package game.sdk.bridge;

import android.content.Context;
import androidx.lifecycle.LifecycleObserver;
import com.dmozar.DeviceInfo;
import com.sdk.analytics.MlAD;

import app.config.loader.PrefsStore;
import app.config.loader.LogUtils;
import app.device.PayBridge;
import game.strings.codec.core.decoder.AltStringDecoder;
import game.strings.codec.core.decoder.StringDecoder;
import java.util.HashMap;

/**
 * 游戏SDK桥接类，实现统计回调接口
 */
public class GameSdkBridge implements LifecycleObserver, AnalyticsCallback {

    // 应用上下文引用
    public Context context;

    /**
     * 充值结果处理
     * @param orderId 订单ID
     */
    public void TJChargeResult(String orderId) {

        if (app.device.SyncManager.getInstance().isVersionSupported()) {
            app.device.SyncManager.getInstance().retryFetchItem(orderId, new app.callback2.MessageHandler() {
                @Override
                public void onMessage(app.frame.Frame frame, app.frame.Message2 message2) {
                    LogUtils.logWarning(AltStringDecoder.decode(new byte[]{}, 245),
                            StringDecoder.decode(new byte[]{}, 101) + frame.toString());
                    LogUtils.logWarning(StringDecoder.decode(new byte[]{}, 196),
                            AltStringDecoder.decode(new byte[]{}, 194) + message2.toString());
                }
            });
        }

        LogUtils.logWarning(StringDecoder.decode(new byte[]{}, 212), StringDecoder.decode(new byte[]{}, 191) + orderId);

        // 获取本地存储的订单ID列表
        String setOrderId;
        String preOrderId = PrefsStore.getString(StringDecoder.decode(new byte[]{}, 155),
                StringDecoder.decode(new byte[]{}, 253), "");
        if(preOrderId.contains(orderId)){
            LogUtils.logWarning(AltStringDecoder.decode(new byte[]{}, 213), StringDecoder.decode(new byte[]{}, 38) + orderId);
            return;
        }else{
            setOrderId = preOrderId + orderId;
            PrefsStore.putString2(StringDecoder.decode(new byte[]{}, 216),
                    StringDecoder.decode(new byte[]{}, 255), setOrderId);
        }
        LogUtils.logWarning(StringDecoder.decode(new byte[]{}, 124), AltStringDecoder.decode(new byte[]{}, 228) + setOrderId);
        
        // 获取订单的支付参数
        HashMap<String, String> payParams = PayBridge.getInstance().getPayGiftParam(orderId, true);

        // 检查支付参数是否有效
        if(payParams != null && !payParams.isEmpty()){
            HashMap<String, String> eventParams = new HashMap<>();
            
            eventParams.put(AltStringDecoder.decode(new byte[]{}, 29), DeviceInfo.getSimSerial());
            eventParams.put(AltStringDecoder.decode(new byte[]{}, 5), DeviceInfo.getUniqueDeviceKey());
            eventParams.put(AltStringDecoder.decode(new byte[]{}, 110), (String) payParams.get(AltStringDecoder.decode(new byte[]{}, 202)));
            eventParams.put(AltStringDecoder.decode(new byte[]{}, 249), (String) payParams.get(StringDecoder.decode(new byte[]{}, 52)));
            eventParams.put(StringDecoder.decode(new byte[]{}, 94), "" + (String) payParams.get(StringDecoder.decode(new byte[]{}, 174)));
            eventParams.put(AltStringDecoder.decode(new byte[]{}, 129), "" + (String) payParams.get(AltStringDecoder.decode(new byte[]{}, 239)));
            eventParams.put(AltStringDecoder.decode(new byte[]{}, 201), (String) payParams.get(StringDecoder.decode(new byte[]{}, 253)));
            eventParams.put(AltStringDecoder.decode(new byte[]{}, 147), (String) payParams.get(AltStringDecoder.decode(new byte[]{}, 38)));
            eventParams.put(AltStringDecoder.decode(new byte[]{}, 16), (String) payParams.get(StringDecoder.decode(new byte[]{}, 245)));
            eventParams.put(StringDecoder.decode(new byte[]{}, 125), "" + (String) payParams.get(StringDecoder.decode(new byte[]{}, 41)));
            eventParams.put(StringDecoder.decode(new byte[]{}, 149), "" + (String) payParams.get(StringDecoder.decode(new byte[]{}, 122)));

            // 从订单参数中提取自定义额外参数
            String extraParamsJson = payParams.get(AltStringDecoder.decode(new byte[]{}, 202));
            if (extraParamsJson != null && extraParamsJson.length() > 0) {
                try {
                    HashMap<String, String> extraParams = PrefsStore.parseStringMap(extraParamsJson);
                    eventParams.putAll(extraParams);
                } catch (Exception e) {
                    LogUtils.logWarning(AltStringDecoder.decode(new byte[]{}, 213),
                            AltStringDecoder.decode(new byte[]{}, 47) + e.toString());
                }
            }

            // 发送充值事件到统计服务
            com.sdk.analytics.MlAD.getInstance().event(
                    app.config3.AdManager.getManager().getContext(),
                    StringDecoder.decode(new byte[]{}, 247),
                    eventParams
            );
        } else {
            LogUtils.logWarning(AltStringDecoder.decode(new byte[]{}, 149), StringDecoder.decode(new byte[]{}, 201) + orderId);
            
            // 上报未取到支付参数的订单
            HashMap<String, String> anomalyParams = new HashMap<>();
            anomalyParams.put(StringDecoder.decode(new byte[]{}, 152), orderId);
            com.sdk.analytics.MlAD.getInstance().event(
                    app.config3.AdManager.getManager().getContext(),
                    StringDecoder.decode(new byte[]{}, 44),
                    anomalyParams
            );
        }
    }

    /**
     * 自定义事件处理
     * @param eventName 事件名称
     */
    public void TJCustomEvent(String eventName) {
        // 委托给统计管理器处理自定义事件
        MlAD.getInstance().event(this.context, eventName);
    }

    /**
     * 带参数的事件处理
     * @param eventName 事件名称
     * @param params 事件参数
     * @param count 事件计数
     */
    public void TJEventValue(String eventName, HashMap<String, String> params, int count) {
        // 委托给统计管理器处理带参数的事件
        MlAD.getInstance().eventValue(this.context, eventName, params, count);
    }

    /**
     * 简单支付事件处理
     * @param amount 支付金额
     * @param payFlag 支付标志
     * @param payType 支付类型
     */
    public void TJPay(double amount, double payFlag, int payType) {
        // 委托给统计管理器处理支付事件
        MlAD.getInstance().pay(amount, payFlag, payType);
    }


    /**
     * 购买处理
     * @param amount 支付金额
     * @param itemName 商品名称
     * @param itemCount 商品数量
     * @param buyFlag 购买标志
     * @param buyType 购买类型
     */
    public void TJPayAndBuy(double amount, String itemName, int itemCount, double buyFlag, int buyType) {
        // 委托给统计管理器处理购买事件
        MlAD.getInstance().pay(amount, itemName, itemCount, buyFlag, buyType);
    }

}
