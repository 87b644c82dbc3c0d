/*
 * Keeps references to a fixed list of classes from many unrelated packages, including activities,
 * helpers, bridges and managers, in one public array. The class has no methods and no other state.
 * The array is built anew each time the class is instantiated, so every instance holds its own
 * array with the same contents. Naming each class by its literal makes this file depend on all of
 * those types at compile time, so every import must resolve for the build to succeed. Evaluating a
 * class literal loads the class but does not run its static initializers.
 */
package com.welnofen;

import com.mw.debug.DebugActivity;
import com.launch.entry.LaunchEntry;
import com.e.analytics.AnalyticsManager;
import com.thirdparty.stat.ThirdPartyAnalytics;
import com.core.plugin.PluginBase;
import com.vs.agent.AgentManager;
import com.payment.ui.PayDialogPlugin;
import com.sdk.platform.AbstractShareSdk;
import com.extension.loader.ExtensionLoader;
import com.placeholder.EmptyHolder;
import com.renvivel.AspectRatioLayout;
import com.config.ConfigStore;
import com.session.SessionTracker;
import com.cache.CacheManager;
import com.event.EventDispatcher;
import com.quanerel.DeeplinkActivity;
import com.webshell.WebViewActivity2;
import com.browser.BrowserActivity;
import com.update.UpdateChecker;
import com.permission.PermissionHelper;
import com.elrivex.WebGameActivity;
import com.webcontainer.WebContainer;
import com.account.login.RealNameLoginActivity;
import com.realname.RealNameActivity;
import com.network.NetworkMonitor;
import com.enginebridge.EngineBridgeActivity;
import com.crash.CrashHandler;
import com.push.PushDispatcher;
import com.storage.StorageHelper;
import com.ralmevio.AgreementActivity;
import com.files.AppFileProvider;
import com.notice.NoticeCenter;
import com.tracking.bridge.TrackingAdapter;
import com.download.DownloadTask;
import com.image.ImageLoader;
import com.serviceregistry.ServiceRegistry;
import com.scheduler.TaskScheduler;
import com.locale.LocaleHelper;
import com.channelsdk.ChannelSdkHelper;
import com.audio.SoundManager;
import com.raltaza.ComponentRegistry;
import com.servicelocator.ServiceLocator;
import com.logging.LogWriter;
import com.security.SecurityGuard;
import com.resource.ResourceLoader;
import com.dialog.DialogHelper;
import com.lifecycle.LifecycleTracker;
import com.preference.PreferenceStore;
import com.jnibridge.JniBridge;
import com.nativebridge.NativeBridge;
import com.http.RequestExecutor;
import com.statistics.Analytics2;
import com.taldenia.util.AppHelper;
import com.screen.ScreenAdapter;
import com.input.InputHelper;
import com.orientation.OrientationHelper;
import com.executor.ThreadPoolManager;
import com.codec.DataCodec;
import com.toast.ToastHelper;
import com.social.SocialSdkBridge;
import com.analytics.AnalyticsFacade;
import com.gamedata.GameDataStore;
import com.sdk.facade.SdkFacade;
import com.dmozar.DeviceInfo;
import com.routing.RouteRegistry;
import com.splash.SplashController;
import com.floatwindow.FloatWindowManager;
import com.launcher.ShortcutHelper;

/**
 * 持有一组类的引用
 */
public class SdkClassRegistry {

    /**
     * The array keeps the order written here. Elements are raw Class, so an entry carries no
     * compile-time type. The field is public and not final, so any caller can replace the whole
     * array or overwrite single slots, though the array length is fixed at creation. The trailing
     * comma after the last literal is legal in a Java array initializer and adds no null element.
     * Adding an entry needs the matching import above. Removing one only drops that class from the
     * array and changes nothing else in this file.
     */
    public Class[] clzz = new Class[]{
            DebugActivity.class, LaunchEntry.class, AnalyticsManager.class, ThirdPartyAnalytics.class,
            PluginBase.class, AgentManager.class, PayDialogPlugin.class, AbstractShareSdk.class,
            ExtensionLoader.class, EmptyHolder.class, AspectRatioLayout.class, ConfigStore.class,
            SessionTracker.class, CacheManager.class, EventDispatcher.class, DeeplinkActivity.class, WebViewActivity2.class,
            BrowserActivity.class, UpdateChecker.class, PermissionHelper.class, WebGameActivity.class, WebContainer.class,
            RealNameLoginActivity.class, RealNameActivity.class, NetworkMonitor.class, EngineBridgeActivity.class,
            CrashHandler.class, PushDispatcher.class, StorageHelper.class, AgreementActivity.class, AppFileProvider.class, NoticeCenter.class,
            TrackingAdapter.class, DownloadTask.class, ImageLoader.class, ServiceRegistry.class, TaskScheduler.class, LocaleHelper.class,
            ChannelSdkHelper.class, SoundManager.class, ComponentRegistry.class, ServiceLocator.class,
            LogWriter.class, SecurityGuard.class, ResourceLoader.class, DialogHelper.class, LifecycleTracker.class, PreferenceStore.class,
            JniBridge.class, NativeBridge.class, RequestExecutor.class, Analytics2.class, AppHelper.class,
            ScreenAdapter.class, InputHelper.class, OrientationHelper.class, ThreadPoolManager.class, DataCodec.class, ToastHelper.class,
            SocialSdkBridge.class, AnalyticsFacade.class, GameDataStore.class, SdkFacade.class, DeviceInfo.class,
            RouteRegistry.class, SplashController.class, FloatWindowManager.class, ShortcutHelper.class,
    };
}
