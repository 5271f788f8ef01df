/*
 * Rewrites column references in a query's clauses against the query's own select list. The
 * constructor sorts the select items into two lists: plain columns and constants in one, function
 * calls in the other. visitExpression then handles each top-level column reference by clause. In
 * COLUMNS it resolves the reference against the column list when rewriting is allowed. In HAVING
 * it swaps the reference for a fresh copy of the select-list call with the same alias, or else
 * resolves it like a column. visitList and visitOrderItem send items through visitExpression and
 * build new objects only when a result differs by identity, so unchanged input comes back as the
 * same instance.
 */
package DorvaRia;

public class ColumnRewriter extends ExpressionVisitor {

    private final boolean allowRewrite;
    /**
     * Holds the ColumnReference and ConstantExpression select items; any select item that is
     * neither these nor a FunctionCall goes into neither list.
     */
    private NodeList<Expression> columnClauses;
    /**
     * Select-list function calls, searched by alias when a HAVING clause names one of them.
     */
    private NodeList<FunctionCall> havingClauses;
    private Query query;

    public ColumnRewriter(Query query, boolean allowRewrite) {
        this.allowRewrite = allowRewrite;

        this.query = query;
        // Must run after query is assigned, because it reads the query's select list.
        this.collectClauses();
    }

    private void collectClauses() {
        columnClauses = new NodeList<Expression>();
        havingClauses = new NodeList<FunctionCall>();

        for (Expression clause : query.getSelectList().getItems()) {
            if (clause instanceof ColumnReference) {
                columnClauses.add(clause);
            } else if (clause instanceof FunctionCall) {
                havingClauses.add((FunctionCall) clause);
            } else if (clause instanceof ConstantExpression) {
                columnClauses.add(clause);
            }
        }
    }

    private boolean isRewriteEnabled() {
        return this.allowRewrite;
    }

    @Override
    protected Expression visitExpression(Expression expression) throws Exception {
        // When the innermost scope is inside a clause other than NONE, the expression belongs to a
        // nested scope and is returned unchanged.
        if (!this.scopeStack.empty()
                && this.scopeStack.peek().clause != ClauseType.NONE) {
            return expression;
        }

        if (expression instanceof ColumnReference) {
            if (this.currentClause == ClauseType.COLUMNS
                    && isRewriteEnabled()) {
                expression = ColumnResolver.resolve(expression, columnClauses);
            } else if (this.currentClause == ClauseType.HAVING) {
                boolean found = false;
                FunctionCall match = null;

                if (expression instanceof ColumnReference) {
                    // Takes the first aliased call whose alias equals the reference name, ignoring
                    // case; for example, HAVING total > 5 matches a select item SUM(x) AS Total.
                    for (FunctionCall having : havingClauses) {
                        if (having.hasAlias()
                                && StringUtils.equalsIgnoreCase(having.getAlias(),
                                expression.getName())) {
                            match = having;
                            found = true;
                            break;
                        }
                    }
                }

                if (found) {
                    // Builds a new call from the matched item's name, arguments and options rather
                    // than reusing the select-list node; aggregates also keep their modifier.
                    if (match instanceof AggregateCall) {
                        expression = new AggregateCall(
                                match.getName(),
                                match.getArguments(),
                                match.getOptions(),
                                ((AggregateCall) match).getModifier());
                    } else {
                        expression = new FunctionCall(
                                match.getName(),
                                match.getArguments(),
                                match.getOptions());
                    }
                } else if (isRewriteEnabled()) {
                    expression = ColumnResolver.resolve(expression, columnClauses);

                    if (expression.hasAlias()) {
                        // An aliased resolution result is rebuilt by copyClause, which passes no
                        // alias to the new node.
                        expression = copyClause(expression);
                    }
                }
            }
        }

        return expression;
    }

    @Override
    protected OrderItem visitOrderItem(OrderItem orderBy) throws Exception {
        if (this.currentClause == ClauseType.ORDERBY
                && orderBy.getExpression() instanceof Expression) {
            Expression source = orderBy.getExpression();
            // The result is compared by identity below, so visitExpression returning the same
            // object means nothing changed.
            Expression target = visitExpression(orderBy.getExpression());

            if (source != target) {
                // Keeps the direction, null ordering and collation; only the expression is
                // replaced.
                orderBy = new OrderItem(
                        target,
                        orderBy.getDirection(),
                        orderBy.getNullOrder(),
                        orderBy.getCollation());
            }
        }

        return orderBy;
    }

    @Override
    protected <T> NodeList<T> visitList(NodeList<T> expressions) throws Exception {
        // The output is always built but returned only if some item changed; otherwise the caller
        // gets the original list instance back.
        NodeList<T> output = new NodeList<T>();
        boolean changed = false;

        for (T item : expressions) {
            if (item instanceof Expression) {
                Expression source = (Expression) item;
                Expression target = visitExpression(source);

                if (source != target) {
                    changed = true;
                }

                output.add((T) target);
            } else if (item instanceof OrderItem) {
                OrderItem source = (OrderItem) item;
                OrderItem target = visitOrderItem(source);

                if (source != target) {
                    // A null result from visitOrderItem drops the item from the output and still
                    // counts as a change.
                    if (target != null) {
                        output.add((T) target);
                    }

                    changed = true;
                } else {
                    output.add(item);
                }
            } else {
                output.add(item);
            }
        }

        if (changed) {
            expressions = output;
        }

        return expressions;
    }

    /**
     * Only aliased column references and constants are rebuilt; any other expression, or one
     * without an alias, is returned as given.
     */
    private static Expression copyClause(Expression clause) {
        Expression returnClause = clause;

        if (clause.hasAlias()) {
            if (clause instanceof ColumnReference) {
                ColumnReference column = (ColumnReference) clause;
                returnClause =
                        new ColumnReference(column.getTableName(),
                        column.getName(), column.getDataType());
            } else if (clause instanceof ConstantExpression) {
                ConstantExpression constant = (ConstantExpression) clause;
                returnClause = new ConstantExpression(constant.getValue());
            }
        }

        return returnClause;
    }
}
