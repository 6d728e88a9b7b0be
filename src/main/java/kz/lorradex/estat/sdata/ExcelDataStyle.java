/*
 * Builds the XML text of one spreadsheet cell style in the Excel 2003 XML (SpreadsheetML) format,
 * with its ss: and x: attributes. Callers turn on alignment, font, borders and number format with
 * the add methods and turn them off with the matching remove methods. toString then writes a Style
 * element whose ss:ID is the style name, with its parts always in the order Alignment, Font,
 * Borders, NumberFormat. Any part whose fields are unset is left out, except NumberFormat. equals
 * and hashCode compare the formatting fields but never the style name, so two styles that differ
 * only in ID count as equal.
 */
package kz.lorradex.estat.sdata;

public class ExcelDataStyle {
    
    /**
     * Line style and weight that the four add...BorderDefault methods give a single side, for
     * example ss:LineStyle="Continuous" ss:Weight="1".
     */
    protected final static String DEFAULT_BORDER_STYLE_NAME = "Continuous";
    protected final static int DEFAULT_BORDER_STYLE_WIDTH = 1;
    
    /**
     * Written as the ss:ID attribute. It is left out of equals and hashCode, so renaming a style
     * never changes whether it equals another style.
     */
    private String styleName;
    
    private String hAlign;
    private String vAlign;
    private boolean wrapTextAlign;
    
    private String borderBottomStyle;
    private int borderBottomWidth;
    private String borderTopStyle;
    private int borderTopWidth;
    private String borderLeftStyle;
    private int borderLeftWidth;
    private String borderRightStyle;
    private int borderRightWidth;
    
    private String fontName;
    private int charSet;
    private String fontFamily;
    private int fontSize;
    private String fontColor;
    private boolean isBold;
    
    private String numberFormat;
    
    /**
     * Every style made with this constructor gets the same literal ID "StyleName" until
     * setStyleName is called.
     */
    public ExcelDataStyle(){
        this("StyleName");
    }
    
    public ExcelDataStyle(String styleName) {
        this.styleName = styleName;
    }

    /**
     * A null horz or vert drops only that attribute. If both are null, the Alignment element is
     * left out and wrapText has no effect.
     */
    public void addAlignment(String horz, String vert, boolean wrapText) {
        hAlign = horz;
        vAlign = vert;
        wrapTextAlign = wrapText;
    }

    
    /**
     * Leaves the fields as in a new instance, so getAlignmentString returns "" and equals matches
     * a style that never had alignment.
     */
    public void removeAlignment() {
        hAlign = null;
        vAlign = null;
        wrapTextAlign = false;
    }

    /**
     * A side whose style is null gets no Border element, and its width is then ignored. If all
     * four styles are null, no Borders element is written.
     */
    public void addBorders(String borderBottomStyle, int borderBottomWidth, String borderTopStyle, int borderTopWidth,
            String borderLeftStyle, int borderLeftWidth, String borderRightStyle, int borderRightWidth) {
        this.borderBottomStyle = borderBottomStyle;
        this.borderBottomWidth = borderBottomWidth;
        this.borderTopStyle = borderTopStyle;
        this.borderTopWidth = borderTopWidth;
        this.borderLeftStyle = borderLeftStyle;
        this.borderLeftWidth = borderLeftWidth;
        this.borderRightStyle = borderRightStyle;
        this.borderRightWidth = borderRightWidth;
    }

    /**
     * Changes only the bottom side. The other three sides keep their current settings.
     */
    public void addBottomBorderDefault(){
        borderBottomStyle = DEFAULT_BORDER_STYLE_NAME;
        borderBottomWidth = DEFAULT_BORDER_STYLE_WIDTH;
    }
    
    public void addTopBorderDefault(){
        borderTopStyle = DEFAULT_BORDER_STYLE_NAME;
        borderTopWidth = DEFAULT_BORDER_STYLE_WIDTH;
    }
    
    public void addLeftBorderDefault(){
        borderLeftStyle = DEFAULT_BORDER_STYLE_NAME;
        borderLeftWidth = DEFAULT_BORDER_STYLE_WIDTH;
    }
    
    public void addRightBorderDefault(){
        borderRightStyle = DEFAULT_BORDER_STYLE_NAME;
        borderRightWidth = DEFAULT_BORDER_STYLE_WIDTH;
    }
    
    /**
     * Widths go back to 0 and styles to null, the same as a new instance, so equals and hashCode
     * treat the result as a style that never had borders.
     */
    public void removeBorders() {
        borderBottomStyle = null;
        borderBottomWidth = 0;
        borderTopStyle = null;
        borderTopWidth = 0;
        borderLeftStyle = null;
        borderLeftWidth = 0;
        borderRightStyle = null;
        borderRightWidth = 0;
    }

    /**
     * The text goes unchanged into ss:Format. A null value still writes an empty NumberFormat
     * element.
     */
    public void addNumberFormat(String numberFormat) {
        this.numberFormat = numberFormat;
    }

    public void removeNumberFormat() {
        this.numberFormat = null;
    }

    /**
     * Defaults: Arial, charset 204, family Swiss, size 8, color #000000, not bold.
     */
    public void addFont(){
        addFont("Arial", 204, "Swiss", 8, "#000000", false);
    }
    
    /**
     * Only fontName decides whether a Font element is written. The other values are printed as
     * they are, so a null family or color appears as the text null.
     */
    public void addFont(String fontName, int charSet, String fontFamily,
                                int fontSize, String fontColor, boolean isBold) {
        this.fontName = fontName;
        this.charSet = charSet;
        this.fontFamily = fontFamily;
        this.fontSize = fontSize;
        this.fontColor = fontColor;
        this.isBold = isBold;
    }
    
    /**
     * Clearing fontName is enough to drop the Font element. The other fields are reset so that
     * equals matches a style that never had a font.
     */
    public void removeFont(){
        fontName = null;
        charSet = 0;
        fontFamily = null;
        fontSize = 0;
        fontColor = null;
        isBold = false;
    }
    
    /**
     * Example: hAlign "Center", vAlign null and wrap true give <Alignment ss:Horizontal="Center"
     * ss:WrapText="1"/>.
     */
    private String getAlignmentString() {
        if(hAlign == null && vAlign == null) return "";
        return "<Alignment" +
                (hAlign != null?" ss:Horizontal=\"" + hAlign + "\"":"") +
                (vAlign != null?" ss:Vertical=\"" + vAlign + "\"":"") +
                (wrapTextAlign?" ss:WrapText=\"1\"/>":"/>");
    }
    
    /**
     * Example: after addFont() this returns <Font ss:FontName="Arial" x:CharSet="204"
     * x:Family="Swiss" ss:Size="8" ss:Color="#000000"/>, with ss:Bold="1" added only when bold.
     */
    private String getFontString() {
        if(fontName == null)
            return "";
        return "<Font ss:FontName=\"" + fontName + "\" x:CharSet=\"" + charSet + "\" x:Family=\"" + fontFamily +
                "\" ss:Size=\"" + fontSize + "\" ss:Color=\"" + fontColor + "\"" +
                (isBold?" ss:Bold=\"1\"/>":"/>");
    }
    
    /**
     * Sides are always written in the order Bottom, Left, Right, Top, whatever order they were set
     * in. Example: with only addBottomBorderDefault this gives <Borders><Border
     * ss:Position="Bottom" ss:LineStyle="Continuous" ss:Weight="1"/></Borders>.
     */
    private String getBordersString() {
        if(borderBottomStyle == null && borderLeftStyle == null && borderRightStyle == null && borderTopStyle == null)
            return "";
        return "<Borders>" +
                (borderBottomStyle != null?"<Border ss:Position=\"Bottom\" ss:LineStyle=\"" + borderBottomStyle + "\" ss:Weight=\"" + borderBottomWidth + "\"/>":"") +
                (borderLeftStyle != null?"<Border ss:Position=\"Left\" ss:LineStyle=\"" + borderLeftStyle + "\" ss:Weight=\"" + borderLeftWidth + "\"/>":"") +
                (borderRightStyle != null?"<Border ss:Position=\"Right\" ss:LineStyle=\"" + borderRightStyle + "\" ss:Weight=\"" + borderRightWidth + "\"/>":"") +
                (borderTopStyle != null?"<Border ss:Position=\"Top\" ss:LineStyle=\"" + borderTopStyle + "\" ss:Weight=\"" + borderTopWidth + "\"/>":"") +
                "</Borders>";
    }
    
    /**
     * Unlike the other parts, this always returns an element. With no format set it is a bare
     * <NumberFormat/>.
     */
    private String getNumberFormatString() {
        return "<NumberFormat" + (numberFormat != null?" ss:Format=\"" + numberFormat + "\"/>":"/>");
    }
    
    @Override
    public String toString(){
        // A null styleName is printed as ss:ID="null".
        StringBuilder sb = new StringBuilder("<Style ss:ID=\"" + styleName + "\">");
        sb.append(getAlignmentString());
        sb.append(getFontString());
        sb.append(this.getBordersString());
        sb.append(this.getNumberFormatString());
        sb.append("</Style>");
        return sb.toString();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        final ExcelDataStyle other = (ExcelDataStyle) obj;
        if ((this.hAlign == null) ? (other.hAlign != null) : !this.hAlign.equals(other.hAlign)) {
            return false;
        }
        if ((this.vAlign == null) ? (other.vAlign != null) : !this.vAlign.equals(other.vAlign)) {
            return false;
        }
        if (this.wrapTextAlign != other.wrapTextAlign) {
            return false;
        }
        if ((this.borderBottomStyle == null) ? (other.borderBottomStyle != null) : !this.borderBottomStyle.equals(other.borderBottomStyle)) {
            return false;
        }
        if (this.borderBottomWidth != other.borderBottomWidth) {
            return false;
        }
        if ((this.borderTopStyle == null) ? (other.borderTopStyle != null) : !this.borderTopStyle.equals(other.borderTopStyle)) {
            return false;
        }
        if (this.borderTopWidth != other.borderTopWidth) {
            return false;
        }
        if ((this.borderLeftStyle == null) ? (other.borderLeftStyle != null) : !this.borderLeftStyle.equals(other.borderLeftStyle)) {
            return false;
        }
        if (this.borderLeftWidth != other.borderLeftWidth) {
            return false;
        }
        if ((this.borderRightStyle == null) ? (other.borderRightStyle != null) : !this.borderRightStyle.equals(other.borderRightStyle)) {
            return false;
        }
        if (this.borderRightWidth != other.borderRightWidth) {
            return false;
        }
        if ((this.fontName == null) ? (other.fontName != null) : !this.fontName.equals(other.fontName)) {
            return false;
        }
        if (this.charSet != other.charSet) {
            return false;
        }
        if ((this.fontFamily == null) ? (other.fontFamily != null) : !this.fontFamily.equals(other.fontFamily)) {
            return false;
        }
        if (this.fontSize != other.fontSize) {
            return false;
        }
        if ((this.fontColor == null) ? (other.fontColor != null) : !this.fontColor.equals(other.fontColor)) {
            return false;
        }
        if (this.isBold != other.isBold) {
            return false;
        }
        if ((this.numberFormat == null) ? (other.numberFormat != null) : !this.numberFormat.equals(other.numberFormat)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int hash = 7;
        hash = 43 * hash + (this.hAlign != null ? this.hAlign.hashCode() : 0);
        hash = 43 * hash + (this.vAlign != null ? this.vAlign.hashCode() : 0);
        hash = 43 * hash + (this.wrapTextAlign ? 1 : 0);
        hash = 43 * hash + (this.borderBottomStyle != null ? this.borderBottomStyle.hashCode() : 0);
        hash = 43 * hash + this.borderBottomWidth;
        hash = 43 * hash + (this.borderTopStyle != null ? this.borderTopStyle.hashCode() : 0);
        hash = 43 * hash + this.borderTopWidth;
        hash = 43 * hash + (this.borderLeftStyle != null ? this.borderLeftStyle.hashCode() : 0);
        hash = 43 * hash + this.borderLeftWidth;
        hash = 43 * hash + (this.borderRightStyle != null ? this.borderRightStyle.hashCode() : 0);
        hash = 43 * hash + this.borderRightWidth;
        hash = 43 * hash + (this.fontName != null ? this.fontName.hashCode() : 0);
        hash = 43 * hash + this.charSet;
        hash = 43 * hash + (this.fontFamily != null ? this.fontFamily.hashCode() : 0);
        hash = 43 * hash + this.fontSize;
        hash = 43 * hash + (this.fontColor != null ? this.fontColor.hashCode() : 0);
        hash = 43 * hash + (this.isBold ? 1 : 0);
        hash = 43 * hash + (this.numberFormat != null ? this.numberFormat.hashCode() : 0);
        return hash;
    }

    public String getStyleName() {
        return styleName;
    }

    /**
     * Since the name is not part of equals or hashCode, a style can be renamed while it is held in
     * a hash-based collection without losing its place.
     */
    public void setStyleName(String styleName) {
        this.styleName = styleName;
    }
    
}
