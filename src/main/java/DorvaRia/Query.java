/*
 * Holds the parts of a parsed query: the select list, the HAVING expressions and the ORDER BY
 * items, all fixed at construction, plus a public clause marker that callers may change.
 */
package DorvaRia;

public class Query {
    /**
     * Starts at NONE and is public and mutable, unlike the three lists, which have only getters.
     */
    public ClauseType clause = ClauseType.NONE;
    private NodeList<Expression> selectList;
    private NodeList<Expression> having;
    private NodeList<OrderItem> orderBy;

    public Query(NodeList<Expression> selectList, NodeList<Expression> having, NodeList<OrderItem> orderBy) {
        this.selectList = selectList;
        this.having = having;
        this.orderBy = orderBy;
    }

    public NodeList<Expression> getSelectList() {
        return selectList;
    }

    public NodeList<Expression> getHaving() {
        return having;
    }

    public NodeList<OrderItem> getOrderBy() {
        return orderBy;
    }
}
