/*
 * Drives Engine end to end: rules from JSON text or Rule objects, outcomes heard through success
 * and failure listeners, added operators and functions, rule removal, refusal of bad input and the
 * default operators.
 */
package com.evvivex.rule.engine;

import com.evvivex.msg.exception.BusinessException;
import com.evvivex.utils.JsonUtils;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiPredicate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

public class EngineTest {

    public static class Twice {
        public int twice(int n) {
            return n * 2;
        }
    }

    /**
     * Synchronized because outcomes may be emitted from threads other than the test's.
     */
    private final List<String> heard = Collections.synchronizedList(new ArrayList<>());

    private Engine listen(Engine engine) {
        // args[0] is the rule name and args[1] its event as JSON, the order Rule.emitResult passes
        // them.
        engine.on("success", args -> heard.add("success " + args[0] + " " + args[1]));
        engine.on("failure", args -> heard.add("failure " + args[0] + " " + args[1]));
        return engine;
    }

    private static String leaf(String fact, String operator, String value) {
        // The value is always quoted, so it reaches operators as a string even when it looks like
        // a number.
        return "{\"fact\": \"" + fact + "\", \"operator\": \"" + operator + "\", \"value\": \"" + value + "\"}";
    }

    private static String rule(String name, int priority, String conditions) {
        return "{\"name\": \"" + name + "\", \"priority\": " + priority + ", \"conditions\": " + conditions + "}";
    }

    private static Map<String, Object> param() {
        Map<String, Object> param = new HashMap<>();
        param.put("age", 20);
        param.put("name", "tom");
        param.put("city", "Oslo");
        return param;
    }

    @Test
    public void runsPriorityGroupsInOrderAndEmitsOutcomes() {
        // Age 20 passes the first leaf and upper of "tom" equals "TOM", so the or-group holds
        // although Oslo is not in [Paris, Rome].
        String adult = rule("adult", 2, "{\"and\": [" + leaf("$P.age", "greaterThanInclusive", "18")
                + ", {\"or\": [" + leaf("$.S.upper($P.name)", "equal", "TOM") + ", "
                + leaf("$P.city", "in", "[Paris, Rome]") + "]}]}");
        // child has no priority, so it gets 1, and it fails: 20 is not below 18 and the city is
        // not Rome.
        String child = "{\"name\": \"child\", \"event\": {\"type\": \"minor\"}, \"conditions\": {\"or\": ["
                + leaf("$P.age", "lessThan", "18") + ", " + leaf("$P.city", "equal", "Rome") + "]}}";
        Engine engine = listen(new Engine("[" + child + ", " + adult + "]"));
        Map<String, Object> param = param();

        assertSame(param, engine.run(param));
        // adult, priority 2, is heard before child, priority 1, though listed second; adult has no
        // event, so its JSON is null.
        assertEquals(Arrays.asList("success adult null", "failure child {\"type\":\"minor\"}"), heard);
        for (int i = 0; i < 200; i++) {
            engine.run(param);
        }
        // 201 runs of two rules give 2 × 201 = 402 outcomes, none lost.
        assertEquals(402, heard.size());
    }

    @Test
    public void oneRuleWithOneLeafRunsOnTheCallingThread() {
        Engine engine = new Engine("[" + rule("adult", 1, "{\"and\": [" + leaf("$P.age", "greaterThan", "9") + "]}") + "]");
        Thread caller = Thread.currentThread();
        engine.on("success", args -> heard.add(String.valueOf(Thread.currentThread() == caller)));

        // The recorded "true" shows the single-leaf rule's outcome was emitted on the test's own
        // thread.
        assertEquals(Boolean.TRUE, engine.run(param()));
        assertEquals(Collections.singletonList("true"), heard);
    }

    @Test
    public void addedOperatorAndFunctionServeRulesAndRemovedRulesDoNotRun() {
        Engine engine = listen(new Engine());
        engine.addOperator("startsWith", (BiPredicate<String, String>) String::startsWith);
        engine.addFunction("fn", new Twice());
        // fn.twice(20) is 40, whose text starts with "4", so the added startsWith operator passes.
        Rule kept = new Rule(JsonUtils.json2Map(rule("kept", 1, "{\"and\": [" + leaf("fn.twice($P.age)", "startsWith", "4") + "]}")));
        Rule removed = new Rule(JsonUtils.json2Map(rule("removed", 1, "{\"and\": [" + leaf("1", "equal", "1") + "]}")));
        engine.addRule(kept).addRule(removed);

        assertTrue(engine.removeRule(removed));
        // The first removal answers true, and a second one false, as the rule is already gone.
        assertFalse(engine.removeRule(removed));
        assertEquals(Boolean.TRUE, engine.run(param()));
        assertEquals(Collections.singletonList("success kept null"), heard);
    }

    @Test
    public void badInputIsRefusedWithBusinessException() {
        // An empty rules text, a leaf without a fact and a group whose value is not a list are
        // each refused.
        assertThrows(BusinessException.class, () -> new Engine(""));
        assertThrows(BusinessException.class, () -> new Engine().addRule(JsonUtils.json2Map(
                rule("r", 1, "{\"and\": [{\"operator\": \"equal\", \"value\": \"1\"}]}"))));
        assertThrows(BusinessException.class, () -> new Engine().addRule(JsonUtils.json2Map(
                rule("r", 1, "{\"and\": \"x\"}"))));

        Engine unknown = new Engine("[" + rule("r", 1, "{\"and\": [" + leaf("1", "nope", "1") + "]}") + "]");
        // An unknown operator and an unparsable expression are accepted when the engine is built
        // but fail at run time, with the offending text in the message.
        assertTrue(assertThrows(BusinessException.class, () -> unknown.run(param())).getMessage().contains("nope"));
        Engine bad = new Engine("[" + rule("r", 1, "{\"and\": [" + leaf("$P.age +", "equal", "1") + "]}") + "]");
        assertTrue(assertThrows(BusinessException.class, () -> bad.run(param())).getMessage().contains("$P.age +"));
    }

    @Test
    public void defaultOperatorsCompareNumbersAndLists() {
        Map<String, Operator> operators = new Engine().getOperators();
        // "abc" is not a number, so lessThan yields false instead of a BigDecimal parse error.
        assertFalse(operators.get("lessThan").evaluate("abc", "1"));
        assertTrue(operators.get("greaterThan").evaluate("10", "9"));
        assertTrue(operators.get("in").evaluate("b", "[a, b]"));
        assertFalse(operators.get("in").evaluate("c", "a,b"));
        assertTrue(operators.get("notIn").evaluate("c", "a,b"));
        assertTrue(operators.get("contains").evaluate("[a, b]", "a"));
        assertFalse(operators.get("doesNotContain").evaluate("[a, b]", "a"));
    }
}
