/*
 * ovu reads order from the context and then the given property of it; any failure logs the
 * context's class, JSON and order, prints the stack trace and yields null.
 */
package com.evvivex.jexl.list;

import com.evvivex.logger.Ulog;
import com.evvivex.utils.ClassUtils;
import com.evvivex.utils.JsonUtils;

/**
 * 保单工具类
 *
 */
public class OrderUtil {
    /**
     * 保单属性
     *
     * @param context 上下文
     * @param key     key
     * @return Object
     */
    public static Object ovu(Object context, String key) {
        try {
            Object order = ClassUtils.getProperty(context, "order");
            return ClassUtils.getProperty(order, key);
        } catch (Exception e) {
            Ulog.error("context.class = "+context.getClass().getName());
            Ulog.error("context = "+JsonUtils.toJson(context));
            Ulog.error("order = "+JsonUtils.toJson(ClassUtils.getProperty(context, "order")));
            e.printStackTrace();

            return null;
        }
    }
}
