/*
 * Static lookups of risk, applicant and insured attributes from an expression context. m and ma
 * find a risk in order.riskMap by a key built from the context's parentKey and the risk code; the
 * mc overloads search order.subList by risk uuid through getValue; t reads the applicant and b the
 * insured party named by the context's partyUuid. The reflective lookups log failures and return
 * null, while mc and t throw.
 */
package com.evvivex.jexl.list;

import com.evvivex.logger.Ulog;
import com.evvivex.msg.exception.BusinessException;
import com.evvivex.utils.ClassUtils;
import com.evvivex.utils.JsonUtils;
import com.evvivex.utils.StrUtils;

import java.util.List;
import java.util.Map;

/**
 * 主合工具类
 *
 */
public class RiskUtil {

    /**
     * 主合属性值对象
     *
     * @param context  详细上下文 包含详细全部信息
     * @param riskCode 险种 代码
     * @param key      key
     * @return Object
     */
    public static Object m(Object context, String riskCode, String key) {
        Ulog.debug("RiskUtil m key = "+key);
        return getRiskAttrValue(context, riskCode, key);
    }

    /**
     * The riskMap key is parentKey, a dot and riskCode: parentKey "P1" with riskCode "R2" looks up
     * "P1.R2". Any exception is logged and the result stays null.
     */
    public static Object getRiskAttrValue(Object context, String riskCode, String key) {
        Object o = null;
        try {
            StringBuilder newCode = new StringBuilder();
            Object pkey = ClassUtils.getProperty(context, "parentKey");
            newCode.append(pkey.toString()).append(".").append(riskCode);

            Object order = ClassUtils.getProperty(context, "order");
            Object riskMap = ClassUtils.getProperty(order, "riskMap");
            Object map = ((Map) riskMap).get(newCode.toString());
            o = ClassUtils.getProperty(map, key);
        } catch (Exception e) {
            Ulog.error(e);
            Ulog.error("context.class = "+context.getClass().getName());
            Ulog.error("context = "+JsonUtils.toJson(context));
            Ulog.error("order = "+JsonUtils.toJson(ClassUtils.getProperty(context, "order")));
        }
        return o;
    }

    /**
     * 主合属性值对象
     *
     * @param context  TransactionContext 对象
     * @param riskCode 险种 代码
     * @param key      key
     * @return Object
     */
    public static Object ma(Object context, String riskCode, String riskUuid, String key) {
        // riskUuid is not used, so ma returns exactly what m does.
        return getRiskAttrValue(context, riskCode, key);
    }


    /**
     * context must be a Map here; order and its subList are read with get, with no reflective
     * access and no catch.
     */
    public static Object mc(Map context, String riskCode, String riskUuid, String key) {
        Map order = (Map) context.get("order");
        List<Map<String, Object>> addRiskList = (List<Map<String, Object>>) order.get("subList");
        return getValue(riskCode, riskUuid, key, addRiskList);
    }

    /**
     * extra is not used; this overload behaves like the four-argument one.
     */
    public static Object mc(Map context, String riskCode, String riskUuid, String extra, String key) {
        Map order = (Map) context.get("order");
        List<Map<String, Object>> addRiskList = (List<Map<String, Object>>) order.get("subList");
        return getValue(riskCode, riskUuid, key, addRiskList);
    }

    /**
     * 保单投保人属性
     * order( applicant.birth)
     *
     * @param map  map对象  list对象
     * @param path 对象全路径  有.切割顺序
     **/
    public static Object t(Map<String, Object> map, String path) {
        // No exception handling: a missing order or applicant throws NullPointerException.
        Map order = (Map) map.get("order");
        Map applicant = (Map) order.get("applicant");
        // The last segment of the path is the applicant key, e.g. "applicant.birth" and "birth"
        // both read "birth".
        return applicant.get(path.substring(path.lastIndexOf(".") + 1));
    }

    /**
     * 被保人属性
     *
     * @param context 上下文
     * @param key     key
     * @return Object
     */
    public static Object b(Object context, String key) {
        Ulog.debug("RiskUtil b key = "+key);
        try {
            Object order = ClassUtils.getProperty(context, "order");
            Map insure = (Map) ClassUtils.getProperty(order, "insured");
            // insured is a map keyed by party uuid, and the context's partyUuid picks the entry.
            Object o = insure.get(ClassUtils.getProperty(context, "partyUuid"));
            return ClassUtils.getProperty(o, key);
        } catch (Exception e) {
            Ulog.error("order = "+JsonUtils.toJson(ClassUtils.getProperty(context, "order")));
            Ulog.error("insured = "+JsonUtils.toJson(ClassUtils.getProperty(ClassUtils.getProperty(context, "order"), "insured")));
            return null;
        }
    }

    /**
     * riskCode is only checked for emptiness and not used for matching. The result is a
     * StringBuilder: empty when no entry matches, the values of all matches run together when
     * several do, and "null" for a match without the key.
     */
    private static StringBuilder getValue(String riskCode, String riskUuid, String key, List<Map<String, Object>> addRiskList) {
        if (StrUtils.isNull(riskCode)) {
            throw new BusinessException("RiskUtil.m riskCode值不能为空");
        }
        if (StrUtils.isNull(key)) {
            throw new BusinessException("ListUtil.m key值不能为空");
        }
        if (StrUtils.isNull(riskUuid)) {
            throw new BusinessException("ListUtil.m riskUuid值不能为空");
        }
        StringBuilder value = new StringBuilder();
        //按 riskUuid 匹配子险
        addRiskList.forEach(e -> {
            String uuid = StrUtils.trimStr(e.get("risk_uuid"));
            if (riskUuid.equals(uuid)) {
                value.append(e.get(key));
            }
        });
        return value;
    }

    /**
     * Both overrides defer to Object, so instances compare by identity.
     */
    @Override
    public int hashCode() {
        return super.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        return super.equals(obj);
    }
}
