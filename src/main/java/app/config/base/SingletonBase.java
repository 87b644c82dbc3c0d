/*
 * A static map holds at most one object per class. getInstance() builds the object through the
 * class's no-argument constructor, private ones included, on the first request and returns that
 * same object afterwards. The method is static synchronized, so two threads cannot build two
 * instances of one class.
 */
package app.config.base;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

/** One shared instance per subclass, made on first request. */
public abstract class SingletonBase {
    private static final Map<Class<?>, Object> INSTANCES = new HashMap<>();

    public static synchronized Object getInstance(Class<?> cls) {
        Object instance = INSTANCES.get(cls);
        if (instance == null) {
            try {
                Constructor<?> constructor = cls.getDeclaredConstructor();
                constructor.setAccessible(true);
                instance = constructor.newInstance();
            } catch (Exception e) {
                // Any failure, such as no no-argument constructor or a constructor that throws,
                // comes out as IllegalStateException and stores nothing, so a later call tries
                // again.
                throw new IllegalStateException(e);
            }
            INSTANCES.put(cls, instance);
        }
        return instance;
    }
}
