/* Stand-in for the portal framework: the global event bus joining publishers and subscribers. */
package com.lanvebex.catweb.base.event;

import java.beans.EventSetDescriptor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Publishers are beans with {@code addXxxListener(XxxListener)} methods (or the one event set
 * given); subscribers name the listener interface they implement. Each subscriber is added, by
 * reflection, to every publisher offering that interface. A persistent event is delivered to the
 * current subscribers and kept for the later ones.
 */
public class Hookup {
    private static final Hookup global = new Hookup();
    private static final Object lock = new Object();

    private static final class Publisher {
        final Object bean;
        final EventSetDescriptor set;
        Publisher(Object bean, EventSetDescriptor set) { this.bean = bean; this.set = set; }
    }

    private static final class Persistent {
        final Object event;
        final String method;
        Persistent(Object event, String method) { this.event = event; this.method = method; }
    }

    private static final List<Publisher> publishers = new ArrayList<>();
    private static final Map<String, List<Object>> subscribers = new LinkedHashMap<>();
    private static final Map<String, Persistent> persistent = new LinkedHashMap<>();

    /** The bus (one for the program; its methods may also be called statically). */
    public static Hookup getGlobalHookup() { return global; }

    public static void addPublisher(Object bean) { addPublisher(bean, null); }

    public static void addPublisher(Object bean, EventSetDescriptor set) {
        synchronized (lock) {
            Publisher p = new Publisher(bean, set);
            publishers.add(p);
            for (Map.Entry<String, List<Object>> e : subscribers.entrySet()) {
                for (Object s : e.getValue()) link(p, e.getKey(), s, true);
            }
        }
    }

    public static void removePublisher(Object bean) {
        synchronized (lock) {
            for (Publisher p : new ArrayList<>(publishers)) {
                if (p.bean != bean) continue;
                publishers.remove(p);
                for (Map.Entry<String, List<Object>> e : subscribers.entrySet()) {
                    for (Object s : e.getValue()) link(p, e.getKey(), s, false);
                }
            }
        }
    }

    public static void subscribe(Object subscriber, String listenerName) {
        Persistent pe;
        synchronized (lock) {
            List<Object> list = subscribers.computeIfAbsent(listenerName, k -> new ArrayList<>());
            if (list.contains(subscriber)) return;
            list.add(subscriber);
            for (Publisher p : publishers) link(p, listenerName, subscriber, true);
            pe = persistent.get(listenerName);
        }
        if (pe != null) deliver(subscriber, listenerName, pe);
    }

    public static void unsubscribe(Object subscriber, String listenerName) {
        synchronized (lock) {
            List<Object> list = subscribers.get(listenerName);
            if (list == null || !list.remove(subscriber)) return;
            for (Publisher p : publishers) link(p, listenerName, subscriber, false);
        }
    }

    /** Delivers the event through the listener's only method taking it. */
    public static void makePersistentEvent(String listenerName, Object event) {
        makePersistentEvent(listenerName, event, null);
    }

    public static void makePersistentEvent(String listenerName, Object event, String methodName) {
        Persistent pe = new Persistent(event, methodName);
        List<Object> targets;
        synchronized (lock) {
            persistent.put(listenerName, pe);
            targets = new ArrayList<>(subscribers.getOrDefault(listenerName, new ArrayList<>()));
        }
        for (Object s : targets) deliver(s, listenerName, pe);
    }

    private static void deliver(Object subscriber, String listenerName, Persistent pe) {
        try {
            Class<?> iface = Class.forName(listenerName, false, subscriber.getClass().getClassLoader());
            for (Method m : iface.getMethods()) {
                if (m.getParameterCount() == 1 && m.getParameterTypes()[0].isInstance(pe.event)
                        && (pe.method == null || m.getName().equals(pe.method))) {
                    m.setAccessible(true);
                    m.invoke(subscriber, pe.event);
                    return;
                }
            }
        } catch (ReflectiveOperationException e) {
            Throwable t = e.getCause() != null ? e.getCause() : e;
            throw new IllegalStateException("Hookup: cannot deliver to " + listenerName + ": " + t, t);
        }
    }

    /** Adds (or removes) the subscriber to the publisher when the publisher offers that listener. */
    private static void link(Publisher p, String listenerName, Object subscriber, boolean add) {
        try {
            Method m = null;
            if (p.set != null) {
                if (p.set.getListenerType().getName().equals(listenerName)) {
                    m = add ? p.set.getAddListenerMethod() : p.set.getRemoveListenerMethod();
                }
            } else {
                String prefix = add ? "add" : "remove";
                for (Method c : p.bean.getClass().getMethods()) {
                    if (c.getName().startsWith(prefix) && c.getParameterCount() == 1
                            && c.getParameterTypes()[0].getName().equals(listenerName)) {
                        m = c;
                        break;
                    }
                }
            }
            if (m != null && m.getParameterTypes()[0].isInstance(subscriber)) {
                m.setAccessible(true);
                m.invoke(p.bean, subscriber);
            }
        } catch (ReflectiveOperationException e) {
            Throwable t = e.getCause() != null ? e.getCause() : e;
            throw new IllegalStateException("Hookup: cannot link " + listenerName + ": " + t, t);
        }
    }
}
