/*
 * Rule engine that stores rules, named comparison operators and functions for expressions, and
 * runs all rules against one input object. Construction registers the DefOperator defaults, and
 * addOperator replaces any operator with the same name. run wraps the input in an Almanac with the
 * registered functions. It then either evaluates a lone single-comparison rule synchronously and
 * returns its result, or runs the rules in priority groups, highest first. In that case each
 * group's rules run concurrently, each group starts only after the previous one completes, and the
 * input object is returned. The priority grouping is cached and rebuilt after rules are added or
 * removed.
 */
package com.evvivex.rule.engine;

import com.evvivex.events.EventEmitter;
import com.evvivex.logger.Ulog;
import com.evvivex.msg.exception.BusinessException;
import com.evvivex.utils.JsonUtils;
import com.evvivex.utils.StrUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.function.BiPredicate;
import java.util.stream.Collectors;

public class Engine extends EventEmitter {

    private List<Rule> ruleList = new ArrayList<>();
    private Map<String, Operator> operators = new HashMap<>();
    // cache of rules grouped and sorted by priority
    private List<List<Rule>> prioritizedRules = new ArrayList<>();

    // run status of the current engine
    private EngineRunStatus status = EngineRunStatus.READY;
    // functions exposed to expressions during a run
    private Map<String, Object> _functions = new HashMap<>();

    public Engine() {
        DefOperator.defOperator().forEach(a -> this.operators.put(a.getName(), a));
    }

    public Engine(String ruleJson) {
        this(JsonUtils.json2List(ruleJson, Rule.class));
        if (StrUtils.isNull(ruleJson)) {
            throw new BusinessException("入参不能为空");
        }
    }

    public Engine(List<Rule> ruleList) {
        this();
        if (ruleList == null || ruleList.isEmpty()) {
            throw new BusinessException("入参不能为空");
        }
        ruleList.forEach(rule -> this.addRule(rule));
    }

    public Engine addRule(Map rule) {
        Rule aRule = new Rule(rule);
        return this.addRule(aRule);
    }

    public Engine addRule(Rule rule) {
        if (rule == null) {
            throw new BusinessException("Engine: addRule() 入参不能为空");
        }
        rule.setEngine(this);
        this.ruleList.add(rule);
        // Invalidates the priority cache so the next prioritizeRules call regroups.
        this.prioritizedRules = null;
        return this;
    }

    public boolean removeRule(Rule rule) {
        // instanceof is false for null, so a null argument is rejected here too.
        if (!(rule instanceof Rule)) {
            throw new BusinessException("Engine: removeRule() 入参必须是Rule类型");
        }
        boolean flag = this.ruleList.remove(rule);
        if (flag) {
            this.prioritizedRules = null;
        }
        return flag;
    }

    public void addOperator(String operator, BiPredicate<?, ?> cb) {
        if (StrUtils.isNull(operator)) {
            throw new BusinessException("Engine: addOperator() 操作符名称不能为空");
        }
        if (cb == null) {
            throw new BusinessException("Engine: addOperator() 操作符比较方法不能为空");
        }
        Operator aOperator = new Operator(operator, cb);
        this.addOperator(aOperator);
    }

    public void addOperator(Operator operator) {
        if (operator == null) {
            throw new BusinessException("Engine: addOperator() 入参不能为空");
        }
        Ulog.debug("engine::addOperator name:" + operator.getName());
        this.operators.put(operator.getName(), operator);
    }

    public void addFunction(String name, Object func) {
        // Functions are copied into each new Almanac at the start of run, so additions take effect
        // on the next run.
        this._functions.put(name, func);
    }

    /**
     * Example: rules with priorities 1, 3, 1, 2 give [[3], [2], [1, 1]], keeping insertion order
     * inside a group.
     */
    private List<List<Rule>> prioritizeRules() {
        if (this.prioritizedRules == null) {
            Map<Integer, List<Rule>> sets = new HashMap<>();
            for (int i = 0; i < this.ruleList.size(); i++) {
                Rule rule = this.ruleList.get(i);
                int priority = rule.getPriority();
                if (sets.get(priority) == null) {
                    sets.put(priority, new ArrayList());
                }
                sets.get(priority).add(rule);
            }
            this.prioritizedRules = sets.keySet().stream()
                    .sorted((a, b) -> a > b ? -1 : 1)
                    .map(priority -> sets.get(priority))
                    .collect(Collectors.toList());
        }
        return this.prioritizedRules;
    }

    private Engine stop() {
        this.status = EngineRunStatus.FINISHED;
        return this;
    }

    private void evaluateRules(List<Rule> ruleArray, Almanac almanac) {
        List<CompletableFuture<Boolean>> list = ruleArray.stream()
                .map(rule -> {
                    // Status is read as each rule is mapped, so once status leaves RUNNING the
                    // remaining rules of the set are not started.
                    if (this.status != EngineRunStatus.RUNNING) {
                        Ulog.info("engine::run status:" + this.status + "; skipping remaining rules");
                        // A skipped rule leaves null, which is dropped before allOf.
                        return null;
                    }
                    return rule.evaluate(almanac);
                }).filter(f -> f != null).collect(Collectors.toList());
        // Blocks until every started rule future completes; a failed one makes join throw
        // CompletionException.
        CompletableFuture.allOf(list.toArray(new CompletableFuture[list.size()])).join();
        list.stream().map(f -> f.join());
    }

    public Object run(Object objParam) {
        this.status = EngineRunStatus.RUNNING;
        Almanac almanac = new Almanac(objParam);
        this._functions.forEach((k, v) -> almanac.addFunction(k, v));
        // Requires at least one rule whose conditions node has at least one child; otherwise the
        // get(0) calls throw.
        int size = this.ruleList.get(0).getConditions().getLogicArray().size();
        boolean operator = this.ruleList
                .get(0)
                .getConditions()
                .getLogicArray()
                .get(0)
                .isBooleanOperator();
        // In the single-rule, single-child, non-group case the async pipeline is skipped, and the
        // rule's own result is returned rather than objParam.
        if (this.ruleList.size() == 1
                && size == 1
                && !operator) {
            return this.run4SingleThread(almanac, objParam);
        }
        List<List<Rule>> orderSets = this.prioritizeRules();
        CompletableFuture<Object> cursor = CompletableFuture.completedFuture(objParam);
        for (int i = 0; i < orderSets.size(); i += 1) {
            List<Rule> ruleSet = orderSets.get(i);
            // thenCompose chains each priority set so it starts only after the previous set's
            // evaluateRules returns.
            cursor = cursor.thenCompose(v -> CompletableFuture.supplyAsync(() -> {
                this.evaluateRules(ruleSet, almanac);
                return v;
            }));
        }
        // Marks the run finished and hands back the same input object.
        cursor = cursor.thenCompose(v -> CompletableFuture.supplyAsync(() -> {
            this.status = EngineRunStatus.FINISHED;
            return objParam;
        }));
        // join blocks the caller until all sets finish and rethrows any failure as
        // CompletionException.
        return cursor.join();
    }

    private Object run4SingleThread(Almanac almanac, Object objParam) {
        return this.ruleList
                .get(0)
                .evaluate4SingleThread(almanac);
    }

    public Map<String, Operator> getOperators() {
        return operators;
    }

}
