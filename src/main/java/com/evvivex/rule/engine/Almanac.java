package com.evvivex.rule.engine;

import com.evvivex.jexl.Util;
import com.evvivex.logger.Ulog;
import com.evvivex.msg.exception.BusinessException;
import com.evvivex.utils.JsonUtils;
import com.evvivex.utils.StrUtils;

import org.apache.commons.jexl3.JexlBuilder;
import org.apache.commons.jexl3.JexlContext;
import org.apache.commons.jexl3.JexlEngine;
import org.apache.commons.jexl3.JexlExpression;
import org.apache.commons.jexl3.MapContext;
import org.apache.commons.jexl3.introspection.JexlPermissions;

/**
 * Expression context for one run: "$" is bound to a Util helper and "$P" to the run parameter, and
 * further names can be added with addFunction.
 */
public class Almanac {

    /**
     * The RESTRICTED permissions, widened to the project's own packages, limit which classes and
     * methods expressions may reach.
     */
    private JexlEngine jexl = new JexlBuilder()
            .permissions(JexlPermissions.RESTRICTED.compose("com.evvivex.*"))
            .create();
    private JexlContext jc = new MapContext();

    public Almanac(Object param) {
        jc.set("$", new Util());
        jc.set("$P", param);
    }

    public Almanac addFunction(String name, Object obj) {
        jc.set(name, obj);
        return this;
    }

    /**
     * Text without "$" is returned unchanged as a literal, so "18" stays the string "18" and is
     * never evaluated.
     */
    public Object getValue(String expression) {
        Object o = null;
        try {
            if (expression.indexOf("$") < 0) {
                return expression;
            }
            final JexlExpression e = jexl.createExpression(expression);
            o = e.evaluate(jc);
            Ulog.debug("条件解析结果 " + o + " 条件表达式 = " + e.getParsedText());
            return o;
        } catch (Throwable e) {
            Ulog.error(e);
            Ulog.info("*********JexlExpression:"
                    + expression
                    + "**********value:"
                    + StrUtils.trimStr(o)
                    + "*******JC" + JsonUtils.toJson(jc.get("$P")));
            // The reason text is whatever follows the first "@" (the location marker) in the JEXL
            // error message, or the whole message when that marker is missing.
            String reason = String.valueOf(e.getMessage());
            throw new BusinessException(
                    "!!!****JexlExpression "
                            + expression
                            + " , "
                            + reason.substring(reason.indexOf("@") + 1));
        }
    }
}
