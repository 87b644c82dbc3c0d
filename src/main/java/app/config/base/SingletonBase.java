package app.config.base;

import java.util.HashMap;

// One instance per subclass, made on first request.
public class SingletonBase {
    private static final HashMap<Class, Object> instances = new HashMap<>();

    public static synchronized Object getInstance(Class cls) {
        Object instance = instances.get(cls);
        if (instance == null) {
            try {
                instance = cls.newInstance();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            instances.put(cls, instance);
        }
        return instance;
    }
}
