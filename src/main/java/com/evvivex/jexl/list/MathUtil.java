package com.evvivex.jexl.list;

/**
 * 数学运算工具类
 */
public class MathUtil {
}
