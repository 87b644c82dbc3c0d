/*
 * Registers one service implementation per interface, each stored under index 0 of a SparseArray,
 * in a static map built once when the class loads. Because the map is a LinkedHashMap, iterating
 * it follows the registration order below, which the existing comments rely on. getComponentMap
 * hands back that same map.
 */
package com.raltaza;

import android.util.SparseArray;

import app.sdk.core.common.registry.ComponentProvider;
import app.sdk.core.common.registry.service.Logger;
import app.analytics.sdk.UsageLifecycleServiceImpl;
import app.modules.common.core.service.lifecycle.UsageLifecycleService;
import app.service.HandlerImpl;
import app.lifecycle.PluginLifecycleAdapter;
import app.lifecycle.service.LifecycleServiceImpl;
import app.core.base.common.service.lifecycle.AppLifecycleService;
import app.modules.common.core.service.lifecycle.LifecycleService;
import app.config.sdk.api.LifecycleListener2;
import app.device.LifecycleBridge;

import java.util.HashMap;
import java.util.LinkedHashMap;

public final class ComponentRegistry implements ComponentProvider {

    /**
     * Declared as HashMap but holds a LinkedHashMap, so insertion order is kept for anyone
     * iterating it.
     */
    public static final HashMap<Class, SparseArray<Object>> componentMap;

    static {
        componentMap = new LinkedHashMap();

        SparseArray<Object> configurationArray = new SparseArray<>();
        configurationArray.put(0, new HandlerImpl());
        componentMap.put(Logger.class, configurationArray);

        SparseArray<Object> usageArray = new SparseArray<>();
        usageArray.put(0, new UsageLifecycleServiceImpl());
        componentMap.put(UsageLifecycleService.class, usageArray);

        // the ad dispatcher and the SDK hub follow the app's lifecycle
        SparseArray<Object> lifecycleArray = new SparseArray<>();
        lifecycleArray.put(0, new LifecycleServiceImpl());
        componentMap.put(LifecycleService.class, lifecycleArray);

        // after the SDK hub, whose Application the plugins are given
        SparseArray<Object> pluginArray = new SparseArray<>();
        pluginArray.put(0, new PluginLifecycleAdapter());
        componentMap.put(AppLifecycleService.class, pluginArray);

        // the store SDK's pay layer follows the app through PayBridge
        SparseArray<Object> payArray = new SparseArray<>();
        payArray.put(0, new LifecycleBridge());
        componentMap.put(LifecycleListener2.class, payArray);
    }

    @Override
    public HashMap<Class, SparseArray<Object>> getComponentMap() {
        // Returns the shared static map itself, so changes made by a caller affect every later
        // lookup.
        return componentMap;
    }

}
