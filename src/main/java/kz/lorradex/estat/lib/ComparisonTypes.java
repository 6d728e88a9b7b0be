/*
 * Maps each comparison to its text sign, read through getStringSign; for example, NOTEQUAL gives
 * "<>".
 */
package kz.lorradex.estat.lib;

public enum ComparisonTypes {

    LESS("<"),
    LESSOREQUAL("<="),
    EQUAL("="),
    GREATER(">"),
    GREATEROREQUAL(">="),
    NOTEQUAL("<>");

    private final String txtSign;

    private ComparisonTypes(String sign) {
        this.txtSign = sign;
    }

    public String getStringSign() {
        return txtSign;
    }
}
