/*
 * Checks that listeners for one event run in the order added, that a removed listener is no longer
 * called, and that emit answers false for an event with no listeners.
 */
package com.evvivex.events;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class EventEmitterTest {

    @Test
    public void listenersRunInOrderAndCanBeRemoved() {
        List<String> heard = new ArrayList<>();
        Predicate<String[]> first = args -> heard.add("first " + args[0]);
        Predicate<String[]> second = args -> heard.add("second " + args[1]);
        EventEmitter emitter = new EventEmitter().on("done", first).on("done", second);

        assertTrue(emitter.emit("done", "a", "b"));
        emitter.removeListener("done", first);
        assertTrue(emitter.emit("done", "c", "d"));
        assertFalse(emitter.emit("unknown", "e"));
        // "first c" is absent because first was removed before the second emit.
        assertEquals(Arrays.asList("first a", "second b", "second d"), heard);
    }
}
