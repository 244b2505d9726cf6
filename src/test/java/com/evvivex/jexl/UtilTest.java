/*
 * Calls each helper group under "$" through Almanac.getValue, as rule conditions resolve facts,
 * against a fixture order parsed into param, which "$P" refers to. JUnit builds a new test
 * instance per method, so changes a test makes to param or its nested maps never reach another
 * test.
 */
package com.evvivex.jexl;

import com.evvivex.msg.exception.BusinessException;
import com.evvivex.rule.engine.Almanac;
import com.evvivex.utils.JsonUtils;

import org.junit.Test;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

/**
 * Each helper group under "$", reached through Almanac as rules reach it.
 */
public class UtilTest {

    /**
     * JSON numbers parse as Integer, which is why results such as 100 compare equal to int
     * literals.
     */
    private final Map<String, Object> param = JsonUtils.json2Map("{\"parentKey\": \"P1\", \"partyUuid\": \"U1\","
            + " \"benift\": {}, \"order\": {\"no\": \"O1\","
            + "  \"riskMap\": {\"P1.R01\": {\"amount\": 100, \"riskBenefitList\": ["
            + "    {\"insure_year\": 1, \"cash\": 10}, {\"insure_year\": 2, \"cash\": 20}, {\"insure_year\": 3, \"cash\": 30}]}},"
            + "  \"subList\": [{\"risk_uuid\": \"S1\", \"kind\": \"add\", \"risk_code\": \"R02\", \"premium\": 5, \"year\": \"2020/01/31 08:00:00\"},"
            + "    {\"risk_uuid\": \"S2\", \"kind\": \"add\", \"risk_code\": \"R03\", \"premium\": 7}],"
            + "  \"applicant\": {\"birth\": \"1990-05-01 00:00:00\"}, \"insured\": {\"U1\": {\"name\": \"Ann\"}}}}");

    private final Almanac almanac = new Almanac(param);

    private Object value(String expression) {
        return almanac.getValue(expression);
    }

    @Test
    public void listHelpersFindCountAndRefuse() {
        List subList = (List) value("$P.order.subList");
        // filterObject returns the first matching element itself, checked by identity, while
        // filterList returns the matches as a list.
        assertSame(subList.get(0), value("$.L.filterObject($P.order.subList, 'kind', 'add')"));
        assertEquals(subList.subList(1, 2), value("$.L.filterList($P.order.subList, 'risk_code', 'R03')"));
        assertEquals(2, value("$.L.length($P.order.subList)"));
        // No match in filterObject and a blank match value in filterList both end in
        // BusinessException.
        assertThrows(BusinessException.class, () -> value("$.L.filterObject($P.order.subList, 'risk_code', 'R09')"));
        assertThrows(BusinessException.class, () -> value("$.L.filterList($P.order.subList, 'risk_code', '')"));
    }

    @Test
    public void dateHelpersReadAddCompareAndFormat() {
        param.put("when", Date.from(LocalDateTime.of(2020, 1, 1, 0, 0, 10).atZone(ZoneId.systemDefault()).toInstant()));
        assertEquals(2020, value("$.D.y('2020-01-31 08:00:00')"));
        assertEquals(1, value("$.D.m('2020-01-31 08:00:00')"));
        assertEquals(31, value("$.D.d('2020-01-31 08:00:00')"));
        // Adding one month to January 31 lands on February 29: 2020 is a leap year and the day is
        // clamped to the month's end.
        assertEquals(LocalDateTime.of(2020, 2, 29, 8, 0), value("$.D.aM('2020-01-31 08:00:00', 1)"));
        // March 1 2020 to February 28 2021 is one day short of a year, so the whole-year count is
        // 0.
        assertEquals(0L, value("$.D.difY('2020-03-01 00:00:00', '2021-02-28 00:00:00')"));
        // 23:00 on the 1st to 01:00 on the 3rd is 26 hours, which holds one full 24-hour day.
        assertEquals(1L, value("$.D.difD('2020-01-01 23:00:00', '2020-01-03 01:00:00')"));
        assertEquals("2020/01/31", value("$.D.fmt('2020-01-31 08:00:00', 'yyyy/MM/dd')"));
        // The Date is built in the system zone, so it lies exactly 10 seconds after the text time.
        assertEquals(10L, value("$.D.difS('2020-01-01 00:00:00', $P.when)"));
    }

    @Test
    public void stringHelpers() {
        assertEquals("AB", value("$.S.upper('ab')"));
        assertEquals("bc", value("$.S.sub('abcdef', 1, 3)"));
        assertEquals("abc", value("$.S.join('a', 'b', 'c')"));
        // Empty text converts to zero rather than failing.
        assertEquals(BigDecimal.ZERO, value("$.S.num('')"));
    }

    @Test
    public void mapHelpersCheckKeysAndSetBenift() {
        assertEquals(true, value("$.Map.hasKey($P, 'order')"));
        assertEquals(false, value("$.Map.hasKey($P, 'nope')"));
        value("$.Map.setMapValue($P, 'k', 'v')");
        // The pair lands in the fixture's "benift" map, which started empty.
        assertEquals(Collections.singletonMap("k", "v"), param.get("benift"));
    }

    @Test
    public void riskHelpersReadMainSubApplicantAndInsured() {
        assertEquals(100, value("$.R.m($P, 'R01', 'amount')"));
        assertEquals("7", value("$.R.mc($P, 'R02', 'S2', 'premium')").toString());
        assertEquals("1990-05-01 00:00:00", value("$.R.t($P, 'applicant.birth')"));
        assertEquals("Ann", value("$.R.b($P, 'name')"));
    }

    @Test
    public void orderHelperReadsOrderValue() {
        assertEquals("O1", value("$.OU.ovu($P, 'no')"));
    }

    @Test
    public void assignmentHelperSetsRiskMapValue() {
        value("$.A.sm($P, 'P1.R01', 'R01', 'flag', 'Y')");
        // The value written by sm can be read back at the risk map key "P1.R01".
        assertEquals("Y", value("$P.order.riskMap['P1.R01'].flag"));
    }

    @Test
    public void annualValueHelpersReadBenefitsAndRiskYear() {
        assertEquals(20, value("$.AV.bev($P, 2, 'P1.R01', 'cash', 'P1')"));
        assertEquals(30, value("$.AV.lbv($P, 'P1.R01', 'cash', 'P1')"));
        assertEquals(2020, value("$.AV.AVR($P.order.subList, 'R02')"));
    }
}
