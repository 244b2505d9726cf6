/*
 * Reads and writes a named property: a map by key, and any other object through a declared field
 * found by reflection in its class or a superclass, opened with setAccessible so private fields
 * work too.
 */
package com.evvivex.utils;

import com.evvivex.msg.exception.BusinessException;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * 属性读写工具类：Map 按 key 读写，其他对象按字段读写（含父类与私有字段）
 */
public class ClassUtils {

    public static Object getProperty(Object obj, String name) {
        if (obj == null) {
            return null;
        }
        // A missing map key reads as null, whereas an unknown field ends in BusinessException from
        // field.
        if (obj instanceof Map) {
            return ((Map) obj).get(name);
        }
        try {
            return field(obj, name).get(obj);
        } catch (IllegalAccessException e) {
            throw new BusinessException("ClassUtils: 属性 " + name + " 无法读取");
        }
    }

    public static void setProperty(Object obj, String name, Object value) {
        if (obj instanceof Map) {
            ((Map) obj).put(name, value);
            return;
        }
        try {
            field(obj, name).set(obj, value);
        } catch (IllegalAccessException e) {
            throw new BusinessException("ClassUtils: 属性 " + name + " 无法赋值");
        }
    }

    private static Field field(Object obj, String name) {
        // The first class up the chain that declares the name wins, so a subclass field hides a
        // superclass field of the same name.
        for (Class<?> c = obj.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException e) {
                // 继续查找父类
            }
        }
        throw new BusinessException("ClassUtils: " + obj.getClass().getName() + " 没有属性 " + name);
    }
}
