/*
 * Keeps a map from a label to the callbacks registered for it: on adds one, creating the list on
 * first use, removeListener drops one, and emit passes the same args array to each callback of
 * that label in registration order. emit returns false only when the label was never registered.
 */
package com.evvivex.events;

import com.evvivex.logger.Ulog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

public class EventEmitter {

    private Map<String, List<Predicate<String[]>>> listeners;

    public EventEmitter() {
        this.listeners = new HashMap<>();
    }

    /**
     * Returns this so registrations chain; the same callback added twice is stored twice and runs
     * twice per emit.
     */
    public EventEmitter on(String label, Predicate<String[]> callback) {
        if (listeners.get(label) == null) {
            listeners.put(label, new ArrayList<>());
        }
        listeners.get(label).add(callback);
        return this;
    }

    public EventEmitter removeListener(String label, Predicate<String[]> callback) {
        if (listeners.get(label) == null) {
            return this;
        } else {
            listeners.get(label).remove(callback);
            return this;
        }
    }

    public boolean emit(String label, String... args) {
        if (listeners.get(label) == null) {
            return false;
        } else {
            // Each callback's boolean result is ignored, and an exception from one skips the
            // callbacks after it. A label whose callbacks were all removed keeps an empty list, so
            // emit returns true without calling anything.
            listeners.get(label).forEach(func -> {
                func.test(args);
            });
            return true;
        }
    }

    public static void main(String[] args) {
        EventEmitter event = new EventEmitter();
        event.on("sueccss", (params) -> {
            Ulog.debug("进来了");
            for (int i = 0; i < params.length; i++) {
                System.out.print(params[i] + ", ");
            }
            return false;
        });
        event.emit("sueccss", "测试", "事件");
    }

}
