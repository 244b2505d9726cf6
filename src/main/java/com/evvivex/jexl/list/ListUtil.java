/*
 * List helpers for expressions. filterObject and filterList both validate their arguments and test
 * one key of each element against a string value; filterObject returns the first match or throws,
 * filterList collects every matching map. The other members wrap size, add, remove and an
 * emptiness test.
 */
package com.evvivex.jexl.list;

import com.evvivex.logger.Ulog;
import com.evvivex.msg.exception.BusinessException;
import com.evvivex.utils.ClassUtils;
import com.evvivex.utils.StrUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 列表工具类
 */
public class ListUtil {

    /**
     * 查找符合条件key，value值，并返回该对象
     *
     * @param list  需要查找的列表
     * @param key   map中的key
     * @param value 需要找的map中的值
     * @return 第一个匹配的对象
     */
    public Object filterObject(List<Object> list, String key, String value) {
        // A null list fails instanceof and gets this BusinessException instead of a
        // NullPointerException.
        if (!(list instanceof List)) {
            throw new BusinessException("ListUtil.F 第一个参数必须为List<Map>类型");
        }
        if (StrUtils.isNull(key)) {
            throw new BusinessException("ListUtil.F key值不能为空");
        }
        if (StrUtils.isNull(value)) {
            throw new BusinessException("ListUtil.F value值不能为空");
        }

        for (Object m : list) {
            Object mv = ClassUtils.getProperty(m, key);
            if (StrUtils.isNull(mv)) {
                continue;
            } else if (mv.equals(value)) {
                return m;
            }
        }
        // No match is an error here, never a null result.
        throw new BusinessException("ListUtil.F 根据[" + key + "][" + value + "]未查找到对象");
    }

    /**
     * 查找符合条件key，value值，保存到List<Map>
     *
     * @param list  需要查找的列表
     * @param key   map中的key
     * @param value 需要找的map中的值
     * @return List
     */
    public List filterList(List<Map> list, String key, String value) {
        Ulog.debug("进来了---匹配所有");
        if (!(list instanceof List)) {
            throw new BusinessException("ListUtil.F 第一个参数必须为List<Map>类型");
        }
        if (StrUtils.isNull(key)) {
            throw new BusinessException("ListUtil.F key值不能为空");
        }
        if (StrUtils.isNull(value)) {
            throw new BusinessException("ListUtil.F value值不能为空");
        }

        // Unlike filterObject, no match gives an empty list; order follows the input list.
        List r = new ArrayList();
        for (Map m : list) {
            if (StrUtils.isNull(m.get(key))) {
                continue;
            } else if (m.get(key).equals(value)) {
                r.add(m);
            }
        }
        return r;
    }


    /**
     * 获取列表的长度
     *
     * @param list 列表
     * @return 列表长度
     */
    public static int length(List list) {
        return list.size();
    }


    public static void add(List list, Map map) {
        list.add(map);
    }


    public static void remove(List list, Map map) {
        list.remove(map);
    }

    public static boolean isEmpty(List list) {
        // A null list reaches size() and throws NullPointerException.
        return ("".equals(list) || list.size() == 0);
    }

}
