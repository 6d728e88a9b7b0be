package kz.lorradex.estat.sdata;

/**
 * Row and column index of a cell, both 1-based: column A is 1.
 */
public class CellCoordinates {
    private int rowIndex;
    private int colIndex;

    public CellCoordinates() {
    }

    public int getRowIndex() {
        return rowIndex;
    }

    public void setRowIndex(int rowIndex) {
        this.rowIndex = rowIndex;
    }

    public int getColIndex() {
        return colIndex;
    }

    public void setColIndex(int colIndex) {
        this.colIndex = colIndex;
    }
}
