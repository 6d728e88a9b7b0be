/*
 * Holds two values of independent types, each readable and replaceable in place; equals and
 * hashCode are not overridden, so pairs compare by identity.
 */
package kz.lorradex.estat;

/**
 * Mutable pair of two values, left and right.
 */
public class Pair<L, R> {
    private L left;
    private R right;

    public Pair(L left, R right) {
        this.left = left;
        this.right = right;
    }

    public L getLeft() {
        return left;
    }

    public void setLeft(L left) {
        this.left = left;
    }

    public R getRight() {
        return right;
    }

    public void setRight(R right) {
        this.right = right;
    }
}
