/*
 * Map helpers: hasKey tests a key, getMapValue casts the value to Map, so other values throw
 * ClassCastException, and setMapValue puts into the map held in property benift, writes it back
 * and returns the same object.
 */
package com.evvivex.jexl.list;

import com.evvivex.utils.ClassUtils;

import java.util.Map;

public class MapUtil {

    public static boolean hasKey(Map map, String key) {
        return map.containsKey(key);
    }

    public static Object getMapValue(Map map, String key) {
        return (Map) map.get(key);
    }

    public static Object setMapValue(Object map, Object key, Object value) {
        System.out.println("maputil setmapvalue key = "+key);
        Map m = (Map) ClassUtils.getProperty(map, "benift");
        m.put(key, value);
        ClassUtils.setProperty(map, "benift", m);
        return map;
    }


}
