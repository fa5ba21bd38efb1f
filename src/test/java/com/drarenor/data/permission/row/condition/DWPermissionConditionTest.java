/*
 * Drives the condition classes through the four public calls that
 * DWPermissionConditionSingleValueBase offers: placeholder SQL, literal SQL, DAO query condition
 * and in-memory match. It also checks that unsupported operators are refused. One class serves a
 * pair of operators, such as gte and gt, and a null match option is passed throughout.
 */
package com.drarenor.data.permission.row.condition;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.drarenor.app.container.exceptions.DWRuntimeException;
import com.drarenor.app.dao.DWQueryCondition;
import com.drarenor.app.dao.DWQueryValueOperator;
import com.drarenor.app.dao.DWSqlInfo;
import com.drarenor.data.permission.DWPermissionOperator;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

class DWPermissionConditionTest {

    @Test
    void placeholderSqlCarriesFlatParameters() {
        DWSqlInfo gte = new DWPermissionGreaterThanOrEqualToCondition().getSQL("amount", DWPermissionOperator.gte, new BigDecimal("100"), null);
        // The expected SQL keeps a trailing space after the placeholder, and the value travels in
        // a flat params list instead of in the text.
        assertEquals("amount >= ? ", gte.getSql());
        assertEquals(List.of(new BigDecimal("100")), gte.getParams());

        DWSqlInfo isNull = new DWPermissionIsNullCondition().getSQL("dept", DWPermissionOperator.n, null, null);
        // Is-null takes no value, so the expected SQL has no placeholder and no trailing space,
        // and params is empty.
        assertEquals("dept IS NULL", isNull.getSql());
        assertEquals(List.of(), isNull.getParams());

        DWPermissionLikeCondition like = new DWPermissionLikeCondition();
        assertEquals("dept LIKE ? ", like.getSQL("dept", DWPermissionOperator.Like, "IT", null).getSql());
        // The SQL stays the same and the wildcards go into the parameter: Like wraps the value in
        // percent signs, ll puts one before it, and rl puts one after it.
        assertEquals(List.of("%IT%"), like.getSQL("dept", DWPermissionOperator.Like, "IT", null).getParams());
        assertEquals(List.of("%IT"), like.getSQL("dept", DWPermissionOperator.ll, "IT", null).getParams());
        assertEquals(List.of("IT%"), like.getSQL("dept", DWPermissionOperator.rl, "IT", null).getParams());
    }

    @Test
    void literalSqlWritesValueAndDoublesQuotes() {
        // Strings are expected quoted with each single quote doubled, while numbers are written
        // bare.
        assertEquals("name <> 'O''Neil'", new DWPermissionNotEqualsCondition().getSQLContainValues("name", DWPermissionOperator.ne, "O'Neil", null));
        assertEquals("name <> 5", new DWPermissionNotEqualsCondition().getSQLContainValues("name", DWPermissionOperator.NotEquals, 5, null));
        assertEquals("name NOT LIKE 'O''N%'", new DWPermissionNotLikeCondition().getSQLContainValues("name", DWPermissionOperator.nrl, "O'N", null));
        assertEquals("amount <= 7", new DWPermissionLessThanOrEqualToCondition().getSQLContainValues("amount", DWPermissionOperator.lte, 7, null));
    }

    @Test
    void queryConditionNamesOperatorAndValues() {
        DWQueryCondition.FieldInfo lt = new DWPermissionLessThanOrEqualToCondition()
                .getQueryCondition("amount", DWPermissionOperator.lt, 5, null).getFieldInfos().get(0);
        assertEquals("amount", lt.fieldName());
        // The lte class also serves lt, and its query condition then names LessThan with the raw
        // value as the single entry.
        assertEquals(DWQueryValueOperator.LessThan, lt.operator());
        assertEquals(List.of(5), lt.values());

        DWQueryCondition.FieldInfo notNull = new DWPermissionIsNotNullCondition()
                .getQueryCondition("dept", DWPermissionOperator.nn, null, null).getFieldInfos().get(0);
        // Is-not-null is expressed as NotEquals with one null value. Arrays.asList is used because
        // List.of rejects null elements.
        assertEquals(DWQueryValueOperator.NotEquals, notNull.operator());
        assertEquals(Arrays.asList((Object) null), notNull.values());

        DWQueryCondition.FieldInfo like = new DWPermissionLikeCondition()
                .getQueryCondition("dept", DWPermissionOperator.rl, "IT", null).getFieldInfos().get(0);
        assertEquals(DWQueryValueOperator.Like, like.operator());
        // The query condition is expected to carry the quoted pattern with a leading space, rather
        // than the bare IT% that getSQL puts in its params.
        assertEquals(List.of(" 'IT%'"), like.values());
    }

    @Test
    void matchFollowsTheOperator() {
        DWPermissionGreaterThanOrEqualToCondition gte = new DWPermissionGreaterThanOrEqualToCondition();
        assertTrue(gte.match(150, DWPermissionOperator.gte, new BigDecimal("100")));
        // BigDecimal 100.0 is expected to satisfy >= 100, which holds under compareTo even though
        // equals would differ on scale.
        assertTrue(gte.match(new BigDecimal("100.0"), DWPermissionOperator.GreaterThanOrEqualTo, new BigDecimal("100")));
        // Handed gt, the same object compares strictly, so equal values fail.
        assertFalse(gte.match(new BigDecimal("100"), DWPermissionOperator.gt, new BigDecimal("100")));
        assertFalse(gte.match(null, DWPermissionOperator.gte, new BigDecimal("100")));

        DWPermissionLessThanOrEqualToCondition lte = new DWPermissionLessThanOrEqualToCondition();
        // Non-numeric values follow their natural order, so ISO-formatted date strings order as
        // dates.
        assertTrue(lte.match("2026-01-31", DWPermissionOperator.lte, "2026-02-01"));
        // Long 100 against BigDecimal 100 is compared by value, so strict less-than fails.
        assertFalse(lte.match(100L, DWPermissionOperator.lt, new BigDecimal("100")));

        DWPermissionNotEqualsCondition ne = new DWPermissionNotEqualsCondition();
        assertTrue(ne.match("HR", DWPermissionOperator.ne, "IT"));
        assertFalse(ne.match("IT", DWPermissionOperator.NotEquals, "IT"));

        DWPermissionIsNotNullCondition notNull = new DWPermissionIsNotNullCondition();
        assertTrue(notNull.match("IT", DWPermissionOperator.nn, null));
        assertFalse(notNull.match(null, DWPermissionOperator.nn, null));

        DWPermissionLikeCondition like = new DWPermissionLikeCondition();
        assertTrue(like.match("Sales IT", DWPermissionOperator.Like, "IT"));
        assertTrue(like.match("IT-1", DWPermissionOperator.rl, "IT"));
        // ll means the value must end with IT, so IT-1 fails; rl means it must start with IT, so
        // IT-1 passes.
        assertFalse(like.match("IT-1", DWPermissionOperator.ll, "IT"));

        DWPermissionNotLikeCondition notLike = new DWPermissionNotLikeCondition();
        assertTrue(notLike.match("IT-1", DWPermissionOperator.nll, "IT"));
        // The not-like forms invert the same anchoring: IT-1 does not end with IT but does start
        // with it.
        assertFalse(notLike.match("IT-1", DWPermissionOperator.nrl, "IT"));
    }

    @Test
    void unsupportedOperatorIsRefusedByEveryCall() {
        DWPermissionLikeCondition like = new DWPermissionLikeCondition();
        DWRuntimeException e = assertThrows(DWRuntimeException.class, () -> like.getSQL("dept", DWPermissionOperator.nll, "IT", null));
        // The message is expected to carry the enum constant's name and the class name, as
        // checkSupport's text does.
        assertTrue(e.getMessage().contains("nll") && e.getMessage().contains("DWPermissionLikeCondition"), e.getMessage());
        assertThrows(DWRuntimeException.class, () -> like.getSQLContainValues("dept", DWPermissionOperator.gt, "IT", null));
        assertThrows(DWRuntimeException.class, () -> like.getQueryCondition("dept", DWPermissionOperator.ne, "IT", null));
        // match is refused as well, so an unsupported operator fails even when no SQL is built.
        // The refused calls leave the object usable.
        assertThrows(DWRuntimeException.class, () -> like.match("IT", DWPermissionOperator.n, "IT"));
        assertTrue(like.match("IT", DWPermissionOperator.Like, "IT"));
    }
}
