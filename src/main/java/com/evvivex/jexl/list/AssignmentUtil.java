package com.evvivex.jexl.list;

import com.evvivex.logger.Ulog;
import com.evvivex.utils.ClassUtils;

import java.util.Map;

/**
 * 赋值方法 对对象属性赋值
 *
 */
public class AssignmentUtil {
    /**
     * 对主险中属性赋值
     *
     * @param context  详细上下文 包含详细全部信息
     * @param riskUuid 险种uuid
     * @param riskCode 险种代码（未使用）
     * @param key      key
     * @param value    值
     */
    public void sm(Object context, String riskUuid, String riskCode, String key, String value) {
        // riskCode is not used. sm, sma, smc and smac all delegate to aop unchanged.
        Ulog.debug("==================进入主险属性赋值");
        aop(context, riskUuid, key, value);
    }

    /**
     * 对附加险中属性赋值
     *
     * @param context     详细上下文 包含详细全部信息
     * @param addRiskUuid 附加险uuid
     * @param key         key
     * @param value       值
     */
    public void sma(Object context, String addRiskUuid, String key, String value) {
        Ulog.debug("=======================附加险属性赋值开始  ");
        //context  TransactionContext  或者OrderContext
        aop(context, addRiskUuid, key, value);
        Ulog.debug("=======================附加险属性赋值结束 ");
    }

    /**
     * Puts value under key in the riskMap entry whose key equals addRiskUuid, and that entry must
     * be a Map. If no key matches, nothing changes and nothing is reported.
     */
    public void aop(Object context, String addRiskUuid, String key, String value) {
        Object order = ClassUtils.getProperty(context, "order");
        Object riskMap = ClassUtils.getProperty(order, "riskMap");
        ((Map) riskMap).forEach((k, v) -> {
            if (addRiskUuid.equals(k)) {
                ((Map) v).put(key, value);
            }
        });
    }

    /**
     * 给子险属性赋值
     *
     * @param context  详细上下文 包含详细全部信息
     * @param riskUuid 险种uuid
     * @param key      key
     * @param value    值
     */
    public void smc(Object context, String riskUuid, String key, String value) {
        Ulog.debug("=======================子险属性属性赋值开始  ");
        aop(context, riskUuid, key, value);
        Ulog.debug("=======================子险属性属性赋值结束");
    }

    /**
     * 给附加险子险属性赋值
     *
     * @param context  详细上下文 包含详细全部信息
     * @param riskUuid 险种uuid
     * @param key      key
     * @param value    值
     */
    public void smac(Object context, String riskUuid, String key, String value) {
        Ulog.debug("=======================附加险子险属性属性赋值开始  ");
        aop(context, riskUuid, key, value);
        Ulog.debug("=======================附加险子险属性属性赋值结束");
    }
}
