/*
 * Base of the expression nodes: each node hands itself to a Visitor and describes its own content,
 * which toString wraps in the node's class name.
 */
package com.qiyukf;

public abstract class Expression {
    public abstract void accept(Visitor visitor);

    protected abstract String describe();

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{" + describe() + "}";
    }
}
