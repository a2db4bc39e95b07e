// Stand-in for the EventBus of the AndroidEventBus library (org.simple.eventbus), which no registry
// serves. It does the real work: register(o) collects o's @Subscriber methods (inherited ones too),
// post(event, tag) calls, on the main thread, each registered method of that tag whose one parameter
// takes the event (an Integer reaches an int parameter) and each one without parameters.
package org.simple.eventbus;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class EventBus {
    /** The tag of post(event) and of a @Subscriber without a tag. */
    public static final String DEFAULT_TAG = "default_tag";

    private static final EventBus DEFAULT = new EventBus();

    private static final Map<Class<?>, Class<?>> BOXES = new HashMap<>();

    static {
        BOXES.put(int.class, Integer.class);
        BOXES.put(long.class, Long.class);
        BOXES.put(boolean.class, Boolean.class);
        BOXES.put(double.class, Double.class);
        BOXES.put(float.class, Float.class);
        BOXES.put(short.class, Short.class);
        BOXES.put(byte.class, Byte.class);
        BOXES.put(char.class, Character.class);
    }

    /** A registered object with its subscriber methods, in order of registration. */
    private static final class Registration {
        final Object target;
        final List<Method> methods;

        Registration(Object target, List<Method> methods) {
            this.target = target;
            this.methods = methods;
        }
    }

    private final List<Registration> registrations = new ArrayList<>();

    public static EventBus getDefault() {
        return DEFAULT;
    }

    public synchronized void register(Object subscriber) {
        if (find(subscriber) != null) {
            return;
        }
        List<Method> methods = new ArrayList<>();
        Set<String> seen = new HashSet<>();
        // The framework's own classes declare no subscribers.
        for (Class<?> c = subscriber.getClass(); c != null && !c.getName().startsWith("android.")
                && !c.getName().startsWith("java."); c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                // An override is called once, through the subclass's method.
                String signature = m.getName() + Arrays.toString(m.getParameterTypes());
                if (m.isAnnotationPresent(Subscriber.class) && m.getParameterTypes().length <= 1
                        && seen.add(signature)) {
                    m.setAccessible(true);
                    methods.add(m);
                }
            }
        }
        registrations.add(new Registration(subscriber, methods));
    }

    public synchronized void unregister(Object subscriber) {
        registrations.remove(find(subscriber));
    }

    public void post(Object event) {
        post(event, DEFAULT_TAG);
    }

    public void post(final Object event, final String tag) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            deliver(event, tag);
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    deliver(event, tag);
                }
            });
        }
    }

    private void deliver(Object event, String tag) {
        List<Registration> snapshot;
        synchronized (this) {
            snapshot = new ArrayList<>(registrations);
        }
        for (Registration r : snapshot) {
            for (Method m : r.methods) {
                // A subscriber unregistered by an earlier call gets nothing more.
                if (m.getAnnotation(Subscriber.class).tag().equals(tag) && accepts(m, event)
                        && isRegistered(r)) {
                    invoke(r.target, m, event);
                }
            }
        }
    }

    private static boolean accepts(Method m, Object event) {
        Class<?>[] types = m.getParameterTypes();
        if (types.length == 0) {
            return true;
        }
        Class<?> type = types[0].isPrimitive() ? BOXES.get(types[0]) : types[0];
        return event == null ? !types[0].isPrimitive() : type.isInstance(event);
    }

    private static void invoke(Object target, Method m, Object event) {
        try {
            if (m.getParameterTypes().length == 0) {
                m.invoke(target);
            } else {
                m.invoke(target, event);
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            if (cause instanceof Error) {
                throw (Error) cause;
            }
            throw new RuntimeException(cause);
        }
    }

    private synchronized boolean isRegistered(Registration r) {
        return registrations.contains(r);
    }

    private Registration find(Object subscriber) {
        for (Registration r : registrations) {
            if (r.target == subscriber) {
                return r;
            }
        }
        return null;
    }
}
