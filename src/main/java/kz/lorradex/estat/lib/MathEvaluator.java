package kz.lorradex.estat.lib;

/**
 * Evaluates the arithmetic text of a check: decimal numbers, + - * /, parentheses and unary
 * minus, with the usual precedence. getValue is null when the text is no such expression.
 */
public class MathEvaluator {

    private final String expression;
    private int pos;
    // FLCProcessor reads getValue twice per expression, so the text is evaluated once, here.
    private final Double value;

    public MathEvaluator(String expression) {
        this.expression = expression;
        this.value = evaluate();
    }

    public Double getValue() {
        return value;
    }

    private Double evaluate() {
        if (expression == null) return null;
        try {
            double result = parseSum();
            skipSpaces();
            return pos == expression.length() ? result : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    // sum := product (('+' | '-') product)*
    private double parseSum() {
        double value = parseProduct();
        while (true) {
            if (take('+')) value += parseProduct();
            else if (take('-')) value -= parseProduct();
            else return value;
        }
    }

    // product := factor (('*' | '/') factor)*
    private double parseProduct() {
        double value = parseFactor();
        while (true) {
            if (take('*')) value *= parseFactor();
            else if (take('/')) value /= parseFactor();
            else return value;
        }
    }

    // factor := ('-' | '+') factor | '(' sum ')' | number
    private double parseFactor() {
        if (take('-')) return -parseFactor();
        if (take('+')) return parseFactor();
        if (take('(')) {
            double value = parseSum();
            if (!take(')')) throw new NumberFormatException("')' expected at " + pos);
            return value;
        }
        int start = pos;
        while (pos < expression.length() && (Character.isDigit(expression.charAt(pos)) || expression.charAt(pos) == '.')) pos++;
        // Double.valueOf rejects an empty or malformed number with NumberFormatException.
        return Double.valueOf(expression.substring(start, pos));
    }

    private boolean take(char c) {
        skipSpaces();
        if (pos < expression.length() && expression.charAt(pos) == c) {
            pos++;
            return true;
        }
        return false;
    }

    private void skipSpaces() {
        while (pos < expression.length() && Character.isWhitespace(expression.charAt(pos))) pos++;
    }
}
