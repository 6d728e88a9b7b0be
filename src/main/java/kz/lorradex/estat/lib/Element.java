/*
 * Base element that renders one typed item in several forms: an HTML box with an R or K title, a
 * JSON sample, a JavaScript save literal and an XML Schema fragment. Each public renderer joins
 * protected pre and post pieces, so a subclass may override them to add content, while the base
 * emits an empty box, no script, and a schema value element with no type. The type must be set
 * before getSampleJson or the XSD methods run, since they call getType().toString().
 */
package kz.lorradex.estat.lib;

import java.io.Serializable;

public class Element implements Serializable {

    private ElementType type;

    private String rTitle;
    private String kTitle;
    private int height;

    public Element() {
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

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public ElementType getType() {
        return type;
    }

    public void setType(ElementType type) {
        this.type = type;
    }

    /**
     * Opens the styled div and its header span; the div stays open until getPostHtmlStringR closes
     * it.
     */
    protected String getPreHtmlStringR() {
        return "<div class='ui-widget clearfix ui-state-default ui-corner-all statelem' style='margin-top: 10px; padding: 0pt 0.7em;'><span class='elhdr'>" + getRTitle() + "</span>";
    }

    protected String getPreHtmlStringK() {
        return "<div class='ui-widget clearfix ui-state-default ui-corner-all statelem' style='margin-top: 10px; padding: 0pt 0.7em;'><span class='elhdr'>" + getKTitle() + "</span>";
    }

    protected String getPostHtmlStringR() {
        StringBuilder sb = new StringBuilder();
        sb.append("</div>");
        return sb.toString();
    }

    protected String getPostHtmlStringK() {
        StringBuilder sb = new StringBuilder();
        sb.append("</div>");
        return sb.toString();
    }

    /**
     * Base output is just the titled box, for example "<div ...><span
     * class='elhdr'>Title</span></div>".
     */
    public String getHtmlStringR(int partidx, int idx) {
        StringBuilder sb = new StringBuilder("");
        sb.append(getPreHtmlStringR());
        sb.append(getPostHtmlStringR());
        return sb.toString();
    }

    public String getHtmlStringK(int partidx, int idx) {
        StringBuilder sb = new StringBuilder("");
        sb.append(getPreHtmlStringK());
        sb.append(getPostHtmlStringK());
        return sb.toString();
    }

    /**
     * Writes idx as a quoted string; the trailing ", " lets a subclass append fields before
     * getPostSampleJson.
     */
    protected String getPreSampleJson(int idx) {
        return "{\"type\": \"" + getType().toString() + "\", \"idx\":\"" + idx + "\", ";
    }

    protected String getPostSampleJson() {
        return "}";
    }

    /**
     * For example, BOX_CHECK with idx 3 gives {"type": "BOX_CHECK", "idx":"3"}; the "$" in the
     * regex anchors the match to the end.
     */
    public String getSampleJson(int idx) {
        // With no fields of its own, the trailing ", " of the prefix is dropped.
        return getPreSampleJson(idx).replaceFirst(", $", "") + getPostSampleJson();
    }

    public String getJQueryStringR(int partidx, int idx) {
        return "";
    }

    public String getJQueryStringK(int partidx, int idx) {
        return "";
    }

    /**
     * For example, partidx 2 and idx 5 give "p2_e5"; the save literal reuses this name.
     */
    public String getJQueryElementName(int partidx, int idx) {
        return "p" + partidx + "_" + "e" + idx;
    }

    /**
     * Builds a JavaScript object literal with unquoted keys and single-quoted strings, not strict
     * JSON; for example, partidx 1, idx 4 and BOX_RADIO give
     * {partidx:1,idx:4,type:'BOX_RADIO',elname:'p1_e4'}.
     */
    public String getJQueryElemsForSaveString(int partidx, int idx) {
        StringBuilder sb = new StringBuilder("{");
        sb.append("partidx:").append(partidx).append(",").append("idx:").append(idx);
        sb.append(",").append("type:").append("'").append(getType()).append("'");
        sb.append(",").append("elname:").append("'").append(getJQueryElementName(partidx, idx)).append("'");
        sb.append("}");
        return sb.toString();
    }

    /**
     * Opens item<elemidx> with type and idx fixed to this element's values, then opens value with
     * no type, so any definition for it must come before getPostXSDString; elemidx 7 gives item7
     * with idx fixed to 7.
     */
    public String getPreXSDString(int elemidx) {
        StringBuilder sb = new StringBuilder("");
        sb.append("            <xsd:element name=\"item").append(elemidx).append("\">\n");
        sb.append("                <xsd:complexType>\n");
        sb.append("                    <xsd:all>\n");
        sb.append("                        <xsd:element name=\"type\" minOccurs=\"1\" maxOccurs=\"1\" type=\"xsd:string\" fixed=\"").append(getType().toString()).append("\"></xsd:element>\n");
        sb.append("                        <xsd:element name=\"idx\" type=\"xsd:integer\" minOccurs=\"1\" maxOccurs=\"1\" fixed=\"").append(elemidx).append("\"></xsd:element>\n");
        sb.append("                        <xsd:element name=\"value\" minOccurs=\"1\" maxOccurs=\"1\">\n");
        return sb.toString();
    }

    /**
     * Closes value, adds a required boolean changed, then closes the all, complexType and item
     * elements that getPreXSDString opened.
     */
    public String getPostXSDString(int elemidx) {
        return "\n</xsd:element>" +
                "<xsd:element name=\"changed\" type=\"xsd:boolean\" minOccurs=\"1\" maxOccurs=\"1\"></xsd:element>\n" +
                "</xsd:all>" +
                "</xsd:complexType>" +
                "</xsd:element>\n";
    }

    /**
     * With nothing between the two pieces, value has no declared type and so defaults to
     * xsd:anyType.
     */
    public String getXSDString(int elemidx) {
        return getPreXSDString(elemidx) + getPostXSDString(elemidx);
    }

    /**
     * Enum constants are compared by identity; a null type gives false.
     */
    public boolean isCheckBox() {
        return getType() == ElementType.BOX_CHECK;
    }

    public boolean isRadioBox() {
        return getType() == ElementType.BOX_RADIO;
    }
}
