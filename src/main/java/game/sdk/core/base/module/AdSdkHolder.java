/*
 * Static registry of the game's optional module implementations. Every field starts null and is
 * filled only when something assigns it, so each reader must check for null before calling.
 * Several slots share a type: AdInfoUtils for redPacketManager and adInfoUtils, AdOpenRecord for
 * openManager and openRecord, and EventChannel for questionChannel and eventChannel. For these,
 * the field name, not the type, decides which module is reached.
 */
package game.sdk.core.base.module;

import game.sdk.core.base.module.manager.AdEvent2;
import game.sdk.core.base.module.manager.AdInfoUtils;
import game.sdk.core.base.module.manager.AdOpenRecord;
import game.sdk.core.base.module.manager.ChannelHolder;
import game.sdk.core.base.module.manager.EventChannel;
import game.sdk.core.base.module.manager.SurveyCallback;
import game.sdk.core.base.plugin.api.NotificationSettingsChecker;
import game.sdk.core.base.plugin.api.SdkStatus;
import game.sdk.core.module.service.api.OrderService;
import game.sdk.core.module.service.api.OrderServiceV3;
import game.sdk.platform.base.channel.api.AuthLauncher;
import game.sdk.platform.base.channel.api.IntegralLauncher;
import game.sdk.platform.base.channel.api.NewIntegralLauncher;

/** The game's optional modules (integral, red packet, question, survey, orders, ...); each stays null until its module registers. */
public final class AdSdkHolder {
    /**
     * One-method hook that opens a page by address; both questionLauncher and surveyLauncher use
     * this type.
     */
    public interface PageLauncher {
        void open(String url);
    }

    /**
     * Single-method callback stored in integralCallback; the string argument is passed on as
     * given.
     */
    public interface IntegralCallback {
        void sendIntegral(String extJson);
    }

    public static OrderService orderService;
    public static OrderServiceV3 orderServiceV3;
    public static EventChannel questionChannel;
    public static SurveyCallback surveyCallback;
    public static AdInfoUtils redPacketManager;
    public static AdEvent2 eventManager;
    public static AdOpenRecord openManager;
    public static ChannelHolder channelHolder;
    public static AdInfoUtils adInfoUtils;
    public static EventChannel eventChannel;
    public static AuthLauncher authLauncher;
    public static IntegralLauncher integralLauncher;
    public static NewIntegralLauncher newIntegralLauncher;
    public static NotificationSettingsChecker notificationChecker;
    public static PageLauncher questionLauncher;
    public static PageLauncher surveyLauncher;
    public static SdkStatus sdkStatus;
    public static IntegralCallback integralCallback;
    public static AdOpenRecord openRecord;

    /**
     * Private constructor, because the class only holds static fields.
     */
    private AdSdkHolder() {
    }
}
