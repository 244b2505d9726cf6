/*
 * Rule condition tree node built from a map, or from JSON parsed into a map. A map without an
 * "and" or "or" key becomes a leaf that compares a fact expression with a value expression through
 * a named operator. Otherwise the list under that key becomes child conditions, built recursively.
 * Leaves are evaluated against an Almanac, either synchronously or with both expressions resolved
 * concurrently, and the resolved operands and the boolean outcome are kept on the node for later
 * reading. Evaluating a group that has children is refused, so combining child results is left to
 * the caller.
 */
package com.evvivex.rule.engine;

import com.evvivex.logger.Ulog;
import com.evvivex.msg.exception.BusinessException;
import com.evvivex.utils.JsonUtils;
import com.evvivex.utils.StrUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

public class Condition {

    private String name = "";
    private String fact = "";
    private String factResult = "";
    private String operator = "";
    private String value = "";
    private String valueResult = "";
    private int priority = 1;
    private boolean result = false;
    /**
     * Children of an and/or group; empty for a leaf.
     */
    private List<Condition> logicArray;

    public Condition(String json) {
        this(JsonUtils.json2Map(json));
    }

    public Condition(Map conMap) {
        logicArray = new ArrayList<Condition>();
        if (!StrUtils.isNull(conMap.get("name"))) {
            this.name = StrUtils.trimStr(conMap.get("name"));
        }

        // Either key being present, even with an empty value, selects the group branch.
        if (conMap.get(LogicEnum.and.toString()) == null
                && conMap.get(LogicEnum.or.toString()) == null) {

            if (StrUtils.isNull(conMap.get("fact"))) {
                throw new BusinessException("Condition: constructor fact 不能为空");
            }
            if (StrUtils.isNull(conMap.get("operator"))) {
                throw new BusinessException("Condition: constructor operator 不能为空");

            }
            if (StrUtils.isNull(conMap.get("value"))) {
                throw new BusinessException("Condition: constructor value 不能为空");
            }
            this.fact = StrUtils.trimStr(conMap.get("fact"));
            this.operator = StrUtils.trimStr(conMap.get("operator"));
            this.value = StrUtils.trimStr(conMap.get("value"));
            // A priority must parse as an int, otherwise Integer.parseInt throws
            // NumberFormatException.
            if (!StrUtils.isNull(conMap.get("priority"))) {
                this.priority = Integer.parseInt(StrUtils.trimStr(conMap.get("priority")));
            }
            return;
        }
        // When both keys are present the "or" list wins. A map whose "or" is an empty string and
        // that has no "and" yields a null key here, so logic is null and the constructor throws.
        String booleanOperator = booleanOperator4Obj(conMap);
        Object logic = conMap.get(booleanOperator);
        if (logic == null
                || !(logic instanceof List)) {
            throw new BusinessException(booleanOperator + " 必须是数组");
        }
        List<Map> lgArray = (List<Map>) logic;
        // A group keeps "and" or "or" in operator, which is what booleanOperator later reads.
        this.operator = booleanOperator; //记录操作符
        lgArray.forEach(m -> this.logicArray.add(new Condition(m)));
    }

    /**
     * Resolves value before fact. Unlike evaluate, an Almanac failure here propagates as
     * BusinessException.
     */
    public boolean evaluate4SingleThread(Almanac almanac, Map<String, Operator> operatorMap) {
        final Operator aOperator = checkParam(almanac, operatorMap);
        final String right = StrUtils.trimStr(almanac.getValue(this.value));
        final String left = StrUtils.trimStr(almanac.getValue(this.fact));
        boolean result = aOperator.evaluate(left, right);
        Ulog.debug(name + " condition::evaluate "
                + "<" + left + " " + this.operator + "  " + right + "> (" + result + ")");
        factResult = left;
        valueResult = right;
        this.result = result;
        return result;
    }

    public CompletableFuture<Boolean> evaluate(Almanac almanac, Map<String, Operator> operatorMap) {
        final Operator aOperator = checkParam(almanac, operatorMap);
        // Both expressions are resolved in parallel. thenCombine passes the value result first,
        // hence the (right, left) parameter order.
        return getValue(almanac, this.value).thenCombine(getValue(almanac, this.fact), (right, left) -> {
            boolean result = aOperator.evaluate(left, right);
            this.factResult = left;
            this.valueResult = right;
            this.result = result;
            return result;
        });
    }

    /**
     * Runs before any expression is evaluated. A group with an empty list does not count as a
     * boolean operator, so it passes this check and its "and" or "or" is looked up as a comparison
     * operator.
     */
    private Operator checkParam(Almanac almanac, Map<String, Operator> operatorMap) {
        if (almanac == null) {
            throw new BusinessException("almanac 不能为空");
        }
        if (operatorMap == null || operatorMap.isEmpty()) {
            throw new BusinessException("操作符 不能为空");
        }
        if (this.isBooleanOperator()) {
            throw new BusinessException("不能对 and 或 or 数组执行 evaluate() 运行");
        }
        Operator aOperator = operatorMap.get(this.operator);
        if (aOperator == null) {
            throw new BusinessException("未知的比较符类型 : " + this.operator);
        }
        return aOperator;
    }

    private CompletableFuture<String> getValue(Almanac almanac, String expression) {
        // Runs on the default async executor. An expression that throws is printed via
        // printStackTrace and resolves to an empty string, so the combined comparison still runs.
        return CompletableFuture.supplyAsync(() -> {
            String value = "";
            try {
                value = StrUtils.trimStr(almanac.getValue(expression));
            } catch (Throwable e) {
                e.printStackTrace();
            }
            return value;
        });
    }

    /**
     * Returns the key a raw map is grouped under: "or" only when it is present and not an empty
     * string, then "and" when it is non-null, else null.
     */
    public static String booleanOperator4Obj(Map<String, Object> condition) {
        if (condition.get(LogicEnum.or.toString()) != null
                && !"".equals(condition.get(LogicEnum.or.toString()))) {
            return LogicEnum.or.toString();
        } else if (condition.get(LogicEnum.and.toString()) != null) {
            return LogicEnum.and.toString();
        }
        return null;
    }

    /**
     * Requires at least one child; the operator string must then match a LogicEnum name exactly.
     */
    public static LogicEnum booleanOperator(Condition condition) {
        if (condition.logicArray.size() > 0) {
            if (condition.operator.equals(LogicEnum.or.toString())) {
                return LogicEnum.or;
            } else if (condition.operator.equals(LogicEnum.and.toString())) {
                return LogicEnum.and;
            }
        }
        return null;
    }

    public LogicEnum booleanOperator() {
        return booleanOperator(this);
    }

    public boolean isBooleanOperator() {
        return booleanOperator(this) != null;
    }

    public String getFact() {
        return fact;
    }

    public String getFactResult() {
        return factResult;
    }

    public String getOperator() {
        return operator;
    }

    public String getValue() {
        return value;
    }

    public String getValueResult() {
        return valueResult;
    }

    public boolean isResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    public int getPriority() {
        return priority;
    }

    public List<Condition> getLogicArray() {
        return logicArray;
    }

    public String getName() {
        return name;
    }

    public static void main(String[] args) {
        CompletableFuture.supplyAsync(() -> 0)
                .thenApply(i -> {
                    Ulog.info(i);
                    return i + 1;
                })
                .thenApplyAsync((i) -> {
                    Ulog.info(i);
                    return i + 1;
                });
        Ulog.debug("执行完成了");
    }
}
