/*
 * Checks that ColumnRewriter replaces select-list aliases used in HAVING with the aliased
 * expressions. The fixture selects name aliased n and a distinct COUNT aliased total, then refers
 * to total and n in HAVING and n in ORDER BY. With rewriting allowed both HAVING aliases are
 * replaced; with it off only the aggregate alias is. A table-qualified column is never taken for
 * an alias, and a separate test checks the start and end values of ThisMonthRange.
 */
package DorvaRia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.sql.Types;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import org.junit.jupiter.api.Test;

class QueryTest {
    /**
     * The argument list is kept as a field so the rewritten aggregate can be checked to reuse the
     * same list instance.
     */
    private final NodeList<Expression> countArguments = new NodeList<Expression>();
    private final ColumnReference nameColumn = new ColumnReference("people", "name", Types.VARCHAR);
    private final AggregateCall count = new AggregateCall("COUNT", countArguments, 0, "DISTINCT");
    private final ColumnReference totalReference = new ColumnReference(null, "total", Types.INTEGER);
    private final ColumnReference nReference = new ColumnReference(null, "n", Types.VARCHAR);
    /**
     * ORDER BY holds its own reference to n, separate from the HAVING one, to show ORDER BY is
     * left untouched.
     */
    private final OrderItem orderByN = new OrderItem(new ColumnReference(null, "n", Types.VARCHAR), "ASC", null, null);
    private final Query query;

    QueryTest() {
        countArguments.add(new ColumnReference("people", "id", Types.INTEGER));
        nameColumn.setAlias("n");
        count.setAlias("total");
        NodeList<Expression> select = new NodeList<Expression>();
        select.add(nameColumn);
        select.add(count);
        NodeList<Expression> having = new NodeList<Expression>();
        having.add(totalReference);
        having.add(nReference);
        NodeList<OrderItem> orderBy = new NodeList<OrderItem>();
        orderBy.add(orderByN);
        query = new Query(select, having, orderBy);
    }

    @Test
    void rewritesHavingAliases() throws Exception {
        Query result = new ColumnRewriter(query, true).visitQuery(query);

        AggregateCall total = (AggregateCall) result.getHaving().getItems().get(0);
        assertEquals("COUNT", total.getName());
        // The copy shares the original arguments and modifier but drops the alias, so it reads as
        // a plain COUNT.
        assertSame(countArguments, total.getArguments());
        assertEquals("DISTINCT", total.getModifier());
        assertFalse(total.hasAlias());

        ColumnReference name = (ColumnReference) result.getHaving().getItems().get(1);
        assertEquals("name", name.getName());
        assertEquals("people", name.getTableName());
        assertFalse(name.hasAlias());

        // ORDER BY comes back as the same list and item, not a rewritten copy.
        assertSame(query.getOrderBy(), result.getOrderBy());
        assertSame(orderByN, result.getOrderBy().getItems().get(0));
    }

    @Test
    void keepsColumnAliasesWhenRewriteIsNotAllowed() throws Exception {
        Query result = new ColumnRewriter(query, false).visitQuery(query);

        // Even with rewriting off, the aggregate alias total is still replaced, since the item's
        // name is COUNT.
        assertEquals("COUNT", result.getHaving().getItems().get(0).getName());
        // The column alias n is kept as the very same object when column rewriting is not allowed.
        assertSame(nReference, result.getHaving().getItems().get(1));
    }

    @Test
    void aQualifiedColumnNamesAColumnNotAnAlias() throws Exception {
        ColumnReference region = new ColumnReference("stores", "region", Types.VARCHAR);
        region.setAlias("city");
        ColumnReference city = new ColumnReference("stores", "city", Types.VARCHAR);
        NodeList<Expression> select = new NodeList<Expression>();
        select.add(region);
        select.add(city);
        Query stores = new Query(select, new NodeList<Expression>(), new NodeList<OrderItem>());

        // stores.city names a real column, so it is not replaced by region even though region has
        // the alias city.
        assertSame(city, new ColumnRewriter(stores, true).visitQuery(stores).getSelectList().getItems().get(1));
    }

    @Test
    void thisMonthRangeSpansTheMonth() {
        // The field pattern decides the text form, so the range ends come out as midnight strings.
        ThisMonthRange range = new ThisMonthRange(new FieldDefinition("yyyy-MM-dd HH:mm:ss"));
        LocalDate first = LocalDate.now().withDayOfMonth(1);
        DateTimeFormatter format = DateTimeFormatter.ofPattern("yyyy-MM-dd 00:00:00");

        assertEquals(first.format(format), range.getStart().getValue());
        // The end is the first day of the next month, so the range covers the whole current month.
        assertEquals(first.plusMonths(1).format(format), range.getEnd().getValue());
    }
}
