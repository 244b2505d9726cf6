/*
 * Holds one rule read from a map: name, priority, a root Condition tree and an optional event. The
 * tree is evaluated either as CompletableFutures or by plain recursion on the calling thread.
 * Leaves are judged by Condition with the engine's operators, and each group combines all of its
 * children's results, with no short-circuit, and stores its outcome on the group. Both paths end
 * in emitResult, so setEngine must be called before any evaluation.
 */
package com.evvivex.rule.engine;

import com.evvivex.msg.exception.BusinessException;
import com.evvivex.utils.JsonUtils;
import com.evvivex.utils.StrUtils;
import com.fasterxml.jackson.annotation.JsonCreator;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.stream.Collectors;

/**
 * A named condition tree with a priority. Once evaluated it emits "success" or "failure" on its
 * engine with its name and its event as JSON.
 */
public class Rule {

    private String name = "";
    private int priority = 1;
    private Condition conditions;
    private Object event;
    private Engine engine;

    @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
    public Rule(Map rule) {
        this.name = StrUtils.trimStr(rule.get("name"));
        // A missing or blank priority keeps the default of 1; text that is not an integer throws
        // NumberFormatException.
        if (!StrUtils.isNull(rule.get("priority"))) {
            this.priority = Integer.parseInt(StrUtils.trimStr(rule.get("priority")));
        }
        if (StrUtils.isNull(rule.get("conditions"))) {
            throw new BusinessException("Rule: constructor conditions 不能为空");
        }
        this.conditions = new Condition((Map) rule.get("conditions"));
        // The event may be absent, in which case it is emitted as the JSON text null.
        this.event = rule.get("event");
    }

    public CompletableFuture<Boolean> evaluate(Almanac almanac) {
        return evaluate(this.conditions, almanac).thenApply(this::emitResult);
    }

    /**
     * Same walk as evaluate but without futures, so every leaf runs on the caller's thread.
     */
    public Boolean evaluate4SingleThread(Almanac almanac) {
        return emitResult(evaluate4SingleThread(this.conditions, almanac));
    }

    private CompletableFuture<Boolean> evaluate(Condition condition, Almanac almanac) {
        LogicEnum logic = condition.booleanOperator();
        if (logic == null) {
            return condition.evaluate(almanac, this.engine.getOperators());
        }
        List<CompletableFuture<Boolean>> children = condition.getLogicArray().stream()
                .map(child -> evaluate(child, almanac))
                .collect(Collectors.toList());
        // allOf only waits for the children; the joins then read finished results in the
        // children's order.
        return CompletableFuture.allOf(children.toArray(new CompletableFuture[children.size()]))
                .thenApply(v -> setResult(condition, logic, children.stream().map(CompletableFuture::join)
                        .collect(Collectors.toList())));
    }

    private boolean evaluate4SingleThread(Condition condition, Almanac almanac) {
        LogicEnum logic = condition.booleanOperator();
        if (logic == null) {
            return condition.evaluate4SingleThread(almanac, this.engine.getOperators());
        }
        return setResult(condition, logic, condition.getLogicArray().stream()
                .map(child -> evaluate4SingleThread(child, almanac))
                .collect(Collectors.toList()));
    }

    /**
     * An "and" group holds when all its children do, an "or" group when any does.
     */
    private static boolean setResult(Condition condition, LogicEnum logic, List<Boolean> results) {
        // An empty group yields true for and, false for or.
        boolean result = logic == LogicEnum.and ? !results.contains(false) : results.contains(true);
        condition.setResult(result);
        return result;
    }

    private boolean emitResult(boolean result) {
        this.engine.emit(result ? "success" : "failure", this.name, JsonUtils.toJson(this.event));
        return result;
    }

    public int getPriority() {
        return priority;
    }

    public Condition getConditions() {
        return conditions;
    }

    public void setEngine(Engine engine) {
        this.engine = engine;
    }
}
