package app.sdk.core.common.registry;

import android.util.SparseArray;

import java.util.HashMap;

// Maps each service type to its registered implementations.
public interface ComponentProvider {
    HashMap<Class, SparseArray<Object>> getComponentMap();
}
