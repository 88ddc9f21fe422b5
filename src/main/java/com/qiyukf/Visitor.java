/* Receives expression nodes, one visit method per node type. */
package com.qiyukf;

public interface Visitor {
    void visit(LiteralExpression expression);
}
