package com.evvivex.jexl;

import com.evvivex.jexl.list.AnnualValueUtil;
import com.evvivex.jexl.list.AssignmentUtil;
import com.evvivex.jexl.list.DateUtil;
import com.evvivex.jexl.list.ListUtil;
import com.evvivex.jexl.list.MapUtil;
import com.evvivex.jexl.list.MathUtil;
import com.evvivex.jexl.list.OrderUtil;
import com.evvivex.jexl.list.RiskUtil;
import com.evvivex.jexl.list.StringUtil;

/**
 * jexl3表达式辅助工具
 */
public class Util {

    /**
     * 列表工具类
     */
    public static final ListUtil L = new ListUtil();

    /**
     * 日期工具类
     */
    public static final DateUtil D = new DateUtil();

    /**
     * 字符串工具类
     */
    public static final StringUtil S = new StringUtil();

    /**
     * 数学运算工具类
     */
    public static final MathUtil M = new MathUtil();

    /**
     * map辅助类
     */
    public static final MapUtil Map = new MapUtil();

    /**
     * 主合辅助算法
     */
    public static final RiskUtil R = new RiskUtil();

    /**
     * 保单辅助算法
     */
    public static final OrderUtil OU = new OrderUtil();
    /**
     * 赋值算法 类
     */

    public static final AssignmentUtil A = new AssignmentUtil();

    /**
     * 周年值
     */
    public static final AnnualValueUtil AV = new AnnualValueUtil();

}
