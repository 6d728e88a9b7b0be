/*
 * Groups one titled block of a worksheet: a header text, then header rows and data rows, each row
 * a list of cells. Both row lists start empty and have no setters, so callers fill them through
 * the returned lists.
 */
package kz.lorradex.estat.sdata;

import java.util.ArrayList;

public class ExcelDataElement {
    private String headerText;
    private ArrayList<ArrayList<ExcelDataCell>> headerRows;
    private ArrayList<ArrayList<ExcelDataCell>> dataRows;

    public ExcelDataElement() {
        this("");
    }

    public ExcelDataElement(String headerText) {
        this.headerText = headerText;
        this.headerRows = new ArrayList<ArrayList<ExcelDataCell>>();
        this.dataRows = new ArrayList<ArrayList<ExcelDataCell>>();
    }

    public String getHeaderText() {
        return headerText;
    }

    public void setHeaderText(String headerText) {
        this.headerText = headerText;
    }

    /**
     * Returns the live list, so rows added here appear directly in the rendered sheet.
     */
    public ArrayList<ArrayList<ExcelDataCell>> getHeaderRows() {
        return headerRows;
    }

    public ArrayList<ArrayList<ExcelDataCell>> getDataRows() {
        return dataRows;
    }

}
