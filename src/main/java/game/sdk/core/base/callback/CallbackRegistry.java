package game.sdk.core.base.callback;

import game.sdk.core.base.module.manager.AdEvent2;
import game.sdk.core.base.module.manager.AdOpenRecord;
import game.sdk.core.base.module.manager.ChannelHolder;
import game.sdk.core.base.module.manager.EventChannel;
import game.sdk.core.base.module.manager.SurveyCallback;

/** The optional modules that take the bridge's callbacks; each stays null until its module registers. */
public final class CallbackRegistry {
    public static AdEvent2 integralChannel;
    public static AdOpenRecord adOpenRecord;
    public static ChannelHolder channelHolder;
    public static EventChannel eventChannel;
    public static SurveyCallback surveyCallback;

    private CallbackRegistry() {
    }
}
