/*
 * Static helpers that read benefit values from an expression context through ClassUtils property
 * access. AVU reads the context's benefit and returns its insure_year. bev, beva and lbv all start
 * from getRiskBenefitList, which gathers the riskBenefitList of the order.riskMap entry keyed by
 * riskUuid; bev then picks the row for one insure year, beva returns every row, and lbv reads the
 * last row. AVR works on a plain list of maps instead and returns the year of the matching risk
 * code.
 */
package com.evvivex.jexl.list;

import com.evvivex.logger.Ulog;
import com.evvivex.msg.exception.BusinessException;
import com.evvivex.utils.ClassUtils;
import com.evvivex.utils.JsonUtils;
import com.evvivex.utils.StrUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 周年值计算
 */
public class AnnualValueUtil {
    /**
     * 保单利益周年值
     *
     * @param context 计算表达式上下文
     * @param key     key
     * @return Object
     */
    public static Object  AVU(Object context, String key) {
        // key is only logged; the result is always the benefit's insure_year, or null after the
        // failure is logged.
        Ulog.debug("AnnualValueUtil AVU key = "+key);
        try {
            Object benefit = ClassUtils.getProperty(context, "benefit");
            return ClassUtils.getProperty(benefit, "insure_year");
        } catch (Exception e) {
            Ulog.error("context.class = "+context.getClass().getName());
            Ulog.error("context = "+JsonUtils.toJson(context));
            Ulog.error("order = "+JsonUtils.toJson(ClassUtils.getProperty(context,"benefit")));
            return null;
        }
    }

    /**
     * 险种对应的周年值
     *
     * @param risk     险种
     * @param riskCode 险种代码
     * @return Object
     */
    public static Object AVR(Object risk, String riskCode) {
        if (!(risk instanceof List)) {
            throw new BusinessException("ListUtil.F 第一个参数必须为List<Map>类型");
        }
        List<Map> ris = (List<Map>) risk;
        StringBuilder riskYear=new StringBuilder();
         // The year of every entry whose risk_code matches is appended in list order, so exactly
         // one match is expected before the text is parsed as a Date and reduced to its year in
         // the system zone.
         ris.forEach(r->{
            if (riskCode.equals(r.get("risk_code"))){
                riskYear.append(r.get("year"));
            }
        });
        return new DateUtil().y(new Date(riskYear.toString()));
    }

    /**
     * 所对应的利益
     *
     * @param context    计算表达式上下文
     * @param insureYear 周年值
     * @param riskUuid   险种uuid
     * @param index      利益项
     * @param partUuid   partUuid
     * @return Object
     */
    public static Object bev(Object context, Object insureYear, String riskUuid, String index, String partUuid) {
        List<Map> maps = getRiskBenefitList(context, riskUuid, partUuid);
        Map m = new HashMap<>();
        maps.forEach(be -> {
            // Both sides are compared after StrUtils.trimStr, so the year need not have the same
            // type in the expression and in the row. When several rows match, putAll lets the
            // later row overwrite the earlier one's keys.
            if (StrUtils.trimStr(insureYear).equals(StrUtils.trimStr(be.get("insure_year")))) {
                m.putAll(be);
            }
        });
        return ClassUtils.getProperty(m, index);
    }


    /**
     * 所有周年险种所对应的利益
     *
     * @param context  计算表达式上下文
     * @param riskUuid 险种uuid
     * @param index    利益项
     * @param partUuid partUuid
     * @return Object
     */
    public static Object beva(Object context, String riskUuid, String index, String partUuid) {
        // index is not used; the whole row list is returned, and it is empty when no risk has this
        // uuid.
        return getRiskBenefitList(context, riskUuid, partUuid);
    }

    /**
     * 最后一年的利益
     *
     * @param context  计算表达式上下文
     * @param riskUuid 险种uuid
     * @param index    利益项
     * @param partUuid partUuid
     * @return Object
     */
    public static Object lbv(Object context, String riskUuid, String index, String partUuid) {
        List<Map> riskBenefitList = getRiskBenefitList(context, riskUuid, partUuid);
        // Rows are taken in list order, so the last row is the final year; an empty list throws
        // IndexOutOfBoundsException.
        return riskBenefitList.get(riskBenefitList.size() - 1).get(index);
    }


    /**
     * partUuid is not used. Scanning every entry for an equal key finds the same entry a direct
     * get would.
     */
    private static List<Map> getRiskBenefitList(Object context, String riskUuid, String partUuid) {
        List<Map> riskBenefitList = new ArrayList<>();
        Object order = ClassUtils.getProperty(context, "order");
        Object riskMap = ClassUtils.getProperty(order, "riskMap");
        ((Map<String, Object>) riskMap).forEach((k, v) -> {
            if (riskUuid.equals(k)) {
                riskBenefitList.addAll(((List) ClassUtils.getProperty(v, "riskBenefitList")));
            }
        });
        return riskBenefitList;
    }
}
