/*
 * Records analytics events in memory and echoes each one to the debug log. Map-based and
 * Bundle-based entry points all end in record, which drops events with no name and stores the rest
 * in insertion order in a synchronized list. getEvents hands out a snapshot, so readers never
 * iterate the live list.
 */
package com.sydevan.me;

import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The app's event log. App hands one instance out under the names the screens use
 * (analytics, analyticsManager, firebaseLogger, eventLogger). Each event is kept with its
 * parameters, in the order it was logged, and written to the log cat.
 */
public class AppAnalytics {

    /** One logged event: its name and its parameters. */
    public static final class LoggedEvent {
        public final String name;
        public final Map<String, Object> params;

        LoggedEvent(String name, Map<String, Object> params) {
            this.name = name;
            this.params = params;
        }
    }

    /**
     * Synchronized because events may be logged from any thread.
     */
    private final List<LoggedEvent> events = Collections.synchronizedList(new ArrayList<>());

    public void trackEvent(String name, Map<String, ?> params) {
        // The parameters are copied into a LinkedHashMap, so later changes to the caller's map do
        // not reach the stored event and key order is kept.
        record(name, params == null ? null : new LinkedHashMap<>(params));
    }

    public void logEvent(String name, Map<String, ?> params) {
        trackEvent(name, params);
    }

    /**
     * Same as logEventFromCustomKey: the name argument becomes the event name.
     */
    public void logEvent(Bundle bundle, String name) {
        record(name, toMap(bundle));
    }

    /** The event name is the custom key; the bundle holds its parameters. */
    public void logEventFromCustomKey(Bundle bundle, String customKey) {
        record(customKey, toMap(bundle));
    }

    public List<LoggedEvent> getEvents() {
        // Iterating a synchronizedList needs its lock held; copying under it gives a stable
        // snapshot.
        synchronized (events) {
            return new ArrayList<>(events);
        }
    }

    private void record(String name, Map<String, Object> params) {
        // A null or empty name drops the event without logging it.
        if (name == null || name.isEmpty()) {
            return;
        }
        // Null parameters become an empty map, so every stored event has a non-null params map.
        Map<String, Object> copy = params == null ? new LinkedHashMap<>() : params;
        events.add(new LoggedEvent(name, copy));
        Log.d("AppAnalytics", name + " " + copy);
    }

    private static Map<String, Object> toMap(Bundle bundle) {
        Map<String, Object> map = new LinkedHashMap<>();
        // A null bundle yields an empty map.
        if (bundle != null) {
            for (String key : bundle.keySet()) {
                map.put(key, bundle.get(key));
            }
        }
        return map;
    }
}
