/*
 * Expression node that holds one string value. Visitors receive it through accept, and describe
 * renders it as literal= followed by the value.
 */
package com.qiyukf;

public final class LiteralExpression extends Expression {
    /**
     * Stays null after the no-argument constructor until setValue is called, so describe then
     * prints literal=null.
     */
    private String value;

    public LiteralExpression() {
    }

    @Override
    public void accept(Visitor visitor) {
        visitor.visit(this);
    }

    @Override
    protected String describe() {
        return "literal=" + value;
    }

    public String getValue() {
        return this.value;
    }

    public LiteralExpression(String value) {
        this.value = value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
