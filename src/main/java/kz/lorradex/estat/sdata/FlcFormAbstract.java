/*
 * Base class for form checks, each of which turns the data of one form and period into an XML
 * result text. It supplies a default check that returns an empty string, tolerant converters from
 * strings to numbers, a builder for one flcres result element, and XPath strings that locate rows
 * and cells in the form data.
 */
package kz.lorradex.estat.sdata;

import javax.xml.xpath.XPathExpressionException;

public abstract class FlcFormAbstract {

    /**
     * Returns "" unless a subclass overrides it.
     */
    public String getFlcResult(int idForm, int rYear, int rMonth, StatDataProcessHelper procHelper) throws XPathExpressionException{
        return "";
    }

    /**
     * "NaN" and "" both give 0.0. Otherwise a decimal comma becomes a point, so "1,25" gives 1.25.
     * Other text that is not a number throws NumberFormatException, which this method does not
     * catch.
     */
    public Double ZeroifNull(String d) {
        if ("NaN".equals(d) || "".equals(d)) {
            return 0.0;
        } else {
            return Double.valueOf(d.replace(",", "."));
        }
    }
    
    
    /**
     * Попытка преобразовать строку в число
     */
    public int IntVal(String val, int valdef) {
        // No comma conversion is done here, so "1,5" and "12.0" both return valdef, while
        // IntVal("42", -1) gives 42.
        try {
            return Integer.valueOf(val);
        } catch (NumberFormatException nfe) {

            return valdef;
        }
    }

    /**
     * Попытка преобразовать строку в число
     */
    public double DoubleVal(String val, Double valdef) {
        try {
            // A decimal comma is accepted, so DoubleVal("3,5", 0.0) gives 3.5, and "abc" gives
            // valdef.
            return Double.valueOf(val.replace(",", "."));
        } catch (NumberFormatException nfe) {
            return valdef;
        }
    }
    
    public String getSingleResult(String rErrStr, String kErrStr, int partIdx, int elemIdx, int rowIdx, int colIdx, String rowVal, 
            String leftVal, String rightVal, String rowNum, String colNum, String elemNum, boolean permissible){
        // idx, xsl and idflc are always written as 0. Each argument is appended as its text form
        // in a fixed element order, and the leading spaces inside the strings are kept in the
        // output.
        StringBuilder rets = new StringBuilder();
        rets.append("<flcres>");
        rets.append("    <idx>0</idx>");
        rets.append("    <xsl>0</xsl>");
        rets.append("    <idflc>0</idflc>");
        rets.append("    <rerrorstr>").append(rErrStr).append("</rerrorstr>"); /*строка ошибки - 2 этаж*/
        rets.append("    <kerrorstr>").append(kErrStr).append("</kerrorstr>"); /*строка ошибки - короткая*/
        rets.append("    <partidx>").append(partIdx).append("</partidx>");
        rets.append("    <elemidx>").append(elemIdx).append("</elemidx>");
        rets.append("    <rowidx>").append(rowIdx).append("</rowidx>");
        rets.append("    <rowval>").append(rowVal).append("</rowval>");
        rets.append("    <colidx>").append(colIdx).append("</colidx>");
        rets.append("    <leftval>").append(leftVal).append("</leftval>");
        rets.append("    <rightval>").append(rightVal).append("</rightval>");
        rets.append("    <rownum>").append(rowNum).append("</rownum>");
        rets.append("    <colnum>").append(colNum).append("</colnum>");
        rets.append("    <elemnum>").append(elemNum).append("</elemnum>");
        rets.append("    <permissible>").append(permissible).append("</permissible>");
        rets.append("</flcres>");
        return rets.toString();
    }

     public String getXpathValueForRows(int partIdx, int elemIdx){
        // Subtracts 1 from both indexes, so callers pass them counting from 1: (1, 2) selects
        // item[idx=0] under parts and item[idx=1] under elements.
        return "//root/parts/item[idx="+(partIdx-1)+"]/elements/item[idx="+(elemIdx-1) +"]/value/rows/item";
    }
     
    public String getXpathValueForCell(int partIdx, int elemIdx, int rowNum, int colIdx){
        // Indexes are used exactly as passed, and rowNum goes through position(), which counts
        // from 1. Example: (0, 1, 3, 2) selects the third row and the cell with idx=2.
        return "//root/parts/item[idx="+partIdx+"]/elements/item[idx="+elemIdx +"]/value/rows/item[position()="+rowNum+"]/cells/item[idx="+colIdx+"]/value";
    }
    
    public String getXpathValueForCell1(int partIdx, int elemIdx, int rowNum, int colIdx){
        // Same path as getXpathValueForCell but relative, so it is resolved from the context node
        // passed to the XPath evaluation rather than searched anywhere in the document.
        return "root/parts/item[idx="+partIdx+"]/elements/item[idx="+elemIdx +"]/value/rows/item[position()="+rowNum+"]/cells/item[idx="+colIdx+"]/value";
    }
    
    
    
}
