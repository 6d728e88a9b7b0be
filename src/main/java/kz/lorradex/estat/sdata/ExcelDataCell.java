/*
 * Holds one worksheet cell for ExcelDataSheet's XML output: its text, 1-based position and how
 * many extra columns and rows it spans. An index of 0 means no ss:Index is written, so the cell
 * follows the previous one. Merge counts are written only for header rows.
 */
package kz.lorradex.estat.sdata;

public class ExcelDataCell {
    private int mergeAcross;
    private int mergeDown;
    private String data;
    private double width = 0.0;
    private int index;

    public ExcelDataCell() {
        // Defaults to empty text, no merging and index 0.
        this("",0,0,0);
    }

    public ExcelDataCell(String data, int index) {
        this(data,0,0,index);
    }

    public ExcelDataCell(String data, int mergeAcross, int mergeDown, int index) {
        this.data = data;
        this.mergeAcross = mergeAcross;
        this.mergeDown = mergeDown;
        this.index = index;
    }

    public int getMergeAcross() {
        return mergeAcross;
    }

    public void setMergeAcross(int mergeAcross) {
        this.mergeAcross = mergeAcross;
    }

    /**
     * Each call widens the span by one more column; 0 means the cell covers only itself.
     */
    public void addMergeAcross() {
        this.mergeAcross++;
    }

    public int getMergeDown() {
        return mergeDown;
    }

    public void setMergeDown(int mergeDown) {
        this.mergeDown = mergeDown;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public double getWidth() {
        return width;
    }

    public void setWidth(double width) {
        this.width = width;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

}
