package com.raltaza;

import android.util.SparseArray;

import app.sdk.core.common.registry.ComponentProvider;
import app.sdk.core.common.registry.service.Logger;
import app.analytics.sdk.UsageLifecycleServiceImpl;
import app.modules.common.core.service.lifecycle.UsageLifecycleService;
import app.service.HandlerImpl;

import java.util.HashMap;

public final class ComponentRegistry implements ComponentProvider {

    public static final HashMap<Class, SparseArray<Object>> componentMap;

    static {
        componentMap = new HashMap();

        SparseArray<Object> configurationArray = new SparseArray<>();
        configurationArray.put(0, new HandlerImpl());
        componentMap.put(Logger.class, configurationArray);

        SparseArray<Object> usageArray = new SparseArray<>();
        usageArray.put(0, new UsageLifecycleServiceImpl());
        componentMap.put(UsageLifecycleService.class, usageArray);
    }

    @Override
    public HashMap<Class, SparseArray<Object>> getComponentMap() {
        return componentMap;
    }

}
