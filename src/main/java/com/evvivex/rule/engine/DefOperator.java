/*
 * Builds the built-in operators that rule conditions refer to by name, each a test over two
 * strings. The equality pair compares exact text. The four ordering tests parse both sides as
 * BigDecimal and also pass isNumber to Operator. The four list tests split a comma list into
 * trimmed items before checking membership.
 */
package com.evvivex.rule.engine;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;

/**
 * The default operators. Condition hands them both sides as trimmed strings.
 */
public class DefOperator {

    public static List<Operator> defOperator() {
        List<Operator> operators = new ArrayList<>();
        operators.add(new Operator<String>("equal", (a, b) -> a.equals(b)));
        operators.add(new Operator<String>("notEqual", (a, b) -> !a.equals(b)));
        Predicate<String> isNumber = DefOperator::isNumber;
        // Numeric order, not text order: "10" is greater than "9", and "1.0" compares equal to
        // "1".
        operators.add(new Operator<String>("lessThan", (a, b) -> compare(a, b) < 0, isNumber));
        operators.add(new Operator<String>("lessThanInclusive", (a, b) -> compare(a, b) <= 0, isNumber));
        operators.add(new Operator<String>("greaterThan", (a, b) -> compare(a, b) > 0, isNumber));
        operators.add(new Operator<String>("greaterThanInclusive", (a, b) -> compare(a, b) >= 0, isNumber));
        // in and notIn search the right side's items for the left value; contains and
        // doesNotContain swap roles, so "[a, b]" contains "a".
        operators.add(new Operator<String>("in", (a, b) -> items(b).contains(a)));
        operators.add(new Operator<String>("notIn", (a, b) -> !items(b).contains(a)));
        operators.add(new Operator<String>("contains", (a, b) -> items(a).contains(b)));
        operators.add(new Operator<String>("doesNotContain", (a, b) -> !items(a).contains(b)));
        return operators;
    }

    private static int compare(String a, String b) {
        return new BigDecimal(a).compareTo(new BigDecimal(b));
    }

    private static boolean isNumber(String value) {
        try {
            new BigDecimal(value);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * The comma-separated items of a list text such as "[a, b]" or "a,b".
     */
    private static List<String> items(String list) {
        String text = list.trim();
        if (text.startsWith("[") && text.endsWith("]")) {
            text = text.substring(1, text.length() - 1);
        }
        // Only one outer pair of brackets is removed; a blank list yields a single empty item.
        return Arrays.stream(text.split(",")).map(String::trim).collect(Collectors.toList());
    }
}
