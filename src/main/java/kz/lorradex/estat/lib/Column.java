/*
 * Serializable bean holding a column's two titles, a width and a uniq integer, each with a getter
 * and setter. Until they are set, the ints are 0 and the titles null. It declares no
 * serialVersionUID, so Java computes one from the class shape.
 */
package kz.lorradex.estat.lib;

import java.io.Serializable;

public class Column implements Serializable {

    private String rTitle;
    private String kTitle;
    private int width;
    private int uniq;

    public int getUniq() {
        return uniq;
    }

    public void setUniq(int uniq) {
        this.uniq = uniq;
    }

    public Column() {
    }

    public String getRTitle() {
        return rTitle;
    }

    public void setRTitle(String rTitle) {
        this.rTitle = rTitle;
    }

    public String getKTitle() {
        return kTitle;
    }

    public void setKTitle(String kTitle) {
        this.kTitle = kTitle;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
