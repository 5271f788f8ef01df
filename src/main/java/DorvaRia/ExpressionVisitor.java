/*
 * Rebuilds a query by visiting its select list, its HAVING list and its ORDER BY list in turn,
 * with subclasses doing the work for each node.
 */
package DorvaRia;

import java.util.Stack;

public abstract class ExpressionVisitor {
    protected final Stack<Query> scopeStack = new Stack<Query>();
    protected ClauseType currentClause = ClauseType.NONE;

    protected abstract Expression visitExpression(Expression expression) throws Exception;

    protected abstract OrderItem visitOrderItem(OrderItem orderItem) throws Exception;

    protected abstract <T> NodeList<T> visitList(NodeList<T> list) throws Exception;

    public Query visitQuery(Query query) throws Exception {
        // The query is pushed so that visits inside it find it on top of scopeStack, and
        // currentClause is set before each list so a subclass knows which clause it is in.
        scopeStack.push(query);
        currentClause = ClauseType.COLUMNS;
        NodeList<Expression> selectList = visitList(query.getSelectList());
        currentClause = ClauseType.HAVING;
        NodeList<Expression> having = visitList(query.getHaving());
        currentClause = ClauseType.ORDERBY;
        NodeList<OrderItem> orderBy = visitList(query.getOrderBy());
        scopeStack.pop();
        Query result = new Query(selectList, having, orderBy);
        result.clause = query.clause;
        return result;
    }
}
