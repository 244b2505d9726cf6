/*
 * Named comparison used by Condition. evaluate returns false without calling the comparison when
 * the validator rejects either operand; otherwise it returns the BiPredicate's result. The
 * validator defaults to accepting everything, and passing null keeps that default. A blank name or
 * a null comparison is rejected with BusinessException.
 */
package com.evvivex.rule.engine;

import com.evvivex.msg.exception.BusinessException;
import com.evvivex.utils.StrUtils;

import java.util.function.BiPredicate;
import java.util.function.Predicate;

public class Operator<T> {

    private String name = "";

    private BiPredicate<T, T> cb;

    private Predicate<T> factValueValidator = (obj) -> true;

    public Operator(String opt, BiPredicate<T, T> cb) {
        this(opt, cb, null);
    }

    public Operator(String opt, BiPredicate<T, T> cb, Predicate<T> factValueValidator) {
        if (StrUtils.isNull(opt)) {
            throw new BusinessException("操作符不能为空");
        }
        if (cb == null) {
            throw new BusinessException("校验方法不能为空");
        }
        if (factValueValidator != null) {
            this.factValueValidator = factValueValidator;
        }
        this.name = opt;
        this.cb = cb;
    }

    public boolean evaluate(T leftValue, T rightValue) {
        if (!this.factValueValidator.test(leftValue)
                || !this.factValueValidator.test(rightValue)) {
            return false;
        }
        return cb.test(leftValue, rightValue);
    }

    public String getName() {
        return name;
    }
}
