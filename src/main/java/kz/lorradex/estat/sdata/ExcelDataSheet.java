/*
 * Holds one named worksheet, its ordered blocks and its column widths. toString renders them as an
 * Excel XML Spreadsheet Table fragment, with every cell written as String data.
 */
package kz.lorradex.estat.sdata;

import java.util.ArrayList;

public class ExcelDataSheet {
    private String sheetName;
    private ArrayList<ExcelDataElement> elements;
    /**
     * Written as Column entries after a fixed 15-wide leading column, but only when the sheet has
     * at least one element.
     */
    private ArrayList<Integer> colWidths;

    public ExcelDataSheet() {
        this("Лист1");
    }

    public ExcelDataSheet(String sheetName) {
        this.sheetName = sheetName;
        this.elements = new ArrayList<ExcelDataElement>();
        this.colWidths = new ArrayList<Integer>();
    }

    @Override
    public String toString() {
        // With no elements the output is just an empty Table element, with no columns or rows.
        StringBuilder sb = new StringBuilder();
        sb.append("<Table ss:DefaultRowHeight=\"15\">");
        int idx = 0;
        for (ExcelDataElement element : getElements()) {
            idx++;
            // Column definitions must precede all rows, so they are emitted once, just before the
            // first element's rows.
            if (idx==1) {
                sb.append("<Column ss:AutoFitWidth=\"0\" ss:Width=\"15\"/>");
                for (Integer colWidth : getColWidths()) {
                    sb.append("<Column ss:AutoFitWidth=\"0\" ss:Width=\"").append(colWidth.toString()).append("\"/>");
                }
            }
            // Each block starts with a blank spacer row; only the first carries ss:Index="1",
            // anchoring the table at row 1.
            sb.append("<Row ss:AutoFitHeight=\"0\" "+((idx==1) ? "ss:Index=\"1\"" : "")+"/>");
            // Double quotes in the title are replaced with "&quot;" before appending.
            sb.append("<Row ss:AutoFitHeight=\"0\"><Cell ss:StyleID=\"" + ExcelDataConverter.STYLE_sTitleRowStyle + "\"><Data ss:Type=\"String\">").append(element.getHeaderText().replace("\"", "&quot;")).append("</Data></Cell></Row>");

            // Header cells are written as given, not XML-escaped, so their text must already be
            // valid character data. Index, MergeAcross and MergeDown appear only when greater than
            // zero.
            for (ArrayList<ExcelDataCell> row : element.getHeaderRows()) {
                sb.append("<Row ss:AutoFitHeight=\"0\" ss:StyleID=\"" + ExcelDataConverter.STYLE_sTableHeaderStyle + "\">");
                for (ExcelDataCell cell: row) {
                    sb.append("<Cell");
                    if (cell.getIndex()>0) {
                        sb.append(" ss:Index=\"").append(cell.getIndex()).append("\"");
                    }
                    if (cell.getMergeAcross()>0) {
                        sb.append(" ss:MergeAcross=\"").append(cell.getMergeAcross()).append("\"");
                    }
                    if (cell.getMergeDown()>0) {
                        sb.append(" ss:MergeDown=\"").append(cell.getMergeDown()).append("\"");
                    }
                    sb.append(" ss:StyleID=\"" + ExcelDataConverter.STYLE_sTableHeaderStyle + "\"><Data ss:Type=\"String\">").append(cell.getData()).append("</Data></Cell>");

                }
                sb.append("</Row>");
            }

            // Data rows write only the optional Index attribute; any merge counts set on these
            // cells are not rendered.
            for (ArrayList<ExcelDataCell> row : element.getDataRows()) {
                sb.append("<Row ss:AutoFitHeight=\"0\" ss:StyleID=\"" + ExcelDataConverter.STYLE_sTableDataStyle + "\">");
                for (ExcelDataCell cell: row) {
                    sb.append("<Cell");
                    if (cell.getIndex()>0) {
                        sb.append(" ss:Index=\"").append(cell.getIndex()).append("\"");
                    }
                    sb.append(" ss:StyleID=\"" + ExcelDataConverter.STYLE_sTableDataStyle + "\"><Data ss:Type=\"String\">").append(cell.getData()).append("</Data></Cell>");
                }
                sb.append("</Row>");
            }

            // A trailing blank row follows each block, so consecutive blocks are separated by two
            // empty rows.
            sb.append("<Row ss:AutoFitHeight=\"0\"/>");
        }
        sb.append("</Table>");
        return sb.toString();
    }

    public String getSheetName() {
        return sheetName;
    }

    public void setSheetName(String sheetName) {
        this.sheetName = sheetName;
    }

    /**
     * Equality uses only the sheet name, with two null names counting as equal; elements and
     * column widths are ignored.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        final ExcelDataSheet other = (ExcelDataSheet) obj;
        if ((this.sheetName == null) ? (other.sheetName != null) : !this.sheetName.equals(other.sheetName)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Consistent with equals: a null name hashes to 79*5 = 395, otherwise to 395 plus the
        // name's hash.
        int hash = 5;
        hash = 79 * hash + (this.sheetName != null ? this.sheetName.hashCode() : 0);
        return hash;
    }

    public ArrayList<ExcelDataElement> getElements() {
        return elements;
    }

    /**
     * Blocks render in the order they are added.
     */
    public void addElement(ExcelDataElement element) {
        this.elements.add(element);
    }

    public ArrayList<Integer> getColWidths() {
        return colWidths;
    }

}
