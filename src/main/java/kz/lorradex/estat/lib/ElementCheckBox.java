/*
 * Renders one form element as a grid of checkboxes or radio buttons filled from a page-level
 * lookup array, in an R and a K variant that differ only in the label text and title used. The
 * HTML methods emit an empty table with id tb_p{partidx}_e{idx}. The jQuery methods emit script
 * that reads the global array sprav{code}, fills that table with cells and wires click handlers,
 * so both calls must get the same partidx and idx. getSampleJson and getXSDString describe the
 * submitted value: a class_id equal to code plus a list of checks entries. The text before and
 * after each block comes from Element.
 */
package kz.lorradex.estat.lib;

import java.io.Serializable;

public class ElementCheckBox extends Element implements Serializable {
    /**
     * Picks the sprav{code} array the script reads and is the fixed class_id in sample and schema;
     * when it is not above zero both jQuery methods return an empty string.
     */
    private int code;
    /**
     * Upper bound on cells per table row; the script uses the smaller of this and the array
     * length.
     */
    private int columnCount;
    /**
     * The value 3 makes the jQuery methods register this element in the $nullElement arrays.
     */
    private int identrep;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getColumnCount() {
        return columnCount;
    }

    public void setColumnCount(int columnCount) {
        this.columnCount = columnCount;
    }

    @Override
    public String getHtmlStringR(int partidx, int idx) {
        // Only an empty table is written here; its rows are built later by the script from
        // getJQueryStringR, which looks the table up by this same id.
        return getPreHtmlStringR()+"<table id='tb_p"+partidx+"_e"+idx+"' width='100%'></table>"+getPostHtmlStringR();
    }

    @Override
    public String getHtmlStringK(int partidx, int idx) {
        return getPreHtmlStringK()+"<table id='tb_p"+partidx+"_e"+idx+"' width='100%'></table>"+getPostHtmlStringK();
    }

    @Override
    public String getSampleJson(int idx) {
        StringBuilder sb=new StringBuilder("");
        sb.append(getPreSampleJson(idx));
        // class_id carries the code so the sample names the same lookup array the script reads.
        sb.append("\"value\": {\"class_id\":").append(getCode()).append(", \"checks\": [");
        sb.append("{\"code\":\"ABC12345\", \"rname\": \"rname\", \"kname\": \"kname\", \"checked\": true}");
        // BOX_CHECK samples show two checked entries, while any other type shows just the first
        // checked, matching a single choice.
        if(getType()== ElementType.BOX_CHECK){
            sb.append(",{\"code\":\"ABC13785\", \"rname\": \"rname\", \"kname\": \"kname\", \"checked\": true}");
            sb.append(",{\"code\":\"ABC1SD99\", \"rname\": \"rname\", \"kname\": \"kname\", \"checked\": false}");
        }else{
            sb.append(",{\"code\":\"ABC13785\", \"rname\": \"rname\", \"kname\": \"kname\", \"checked\": false}");
            sb.append(",{\"code\":\"ABC1SD99\", \"rname\": \"rname\", \"kname\": \"kname\", \"checked\": false}");
        }
        sb.append("]}");
        sb.append(getPostSampleJson());
        return sb.toString();
    }

    @Override
    public String getJQueryStringR(int partidx, int idx) {
        StringBuilder sb=new StringBuilder("");
        if(this.getCode()>0){
            // The typeof guard turns a missing global into an empty array, so the loop below runs
            // zero times instead of failing on an undefined name.
            sb.append("var objSpvar = typeof(sprav"+this.getCode()+")=='undefined'?[]:sprav"+this.getCode()+";");
            sb.append("var objTable = jQuery('#tb_p"+partidx+"_e"+idx+"');");
            sb.append("var strTableBody = '<tr>';var columnIndex=1;");
            // Clamping keeps rows from being padded wider than the data: with 2 items and a
            // configured 4, columns become 2 and each cell gets 50% width.
            sb.append("var columnCount=((objSpvar.length < "+this.getColumnCount()+") ? objSpvar.length:"+this.getColumnCount()+");");
            sb.append("for (var i=0;i<objSpvar.length;i++) {");
            sb.append("strTableBody = strTableBody +");
            // Every input shares one name, so radio inputs form one group; the value posted is the
            // entry's fullCode, and the type is radio only for BOX_RADIO, otherwise checkbox.
            sb.append("'<td width=\"' + (100/columnCount) + '%\" valign=\"top\"><input class=\"sprav-"+this.getCode()+"\" type=\""+((this.getType()== ElementType.BOX_RADIO)?"radio":"checkbox")+"\" id=\"cb_p"+partidx+"_e"+idx+"_i' + i + '\" name=\"cb_p"+partidx+"_e"+idx+"_i\" value=\"'+sprav"+this.getCode()+"[i]['fullCode']+'\" onclick=\"javascript:try{$curtable=null;}catch(e){}\">' +");
            // A hidden twin with a matching index keeps the entry's id alongside its visible
            // input.
            sb.append("'<input type=\"hidden\" id=\"hid_cb_p"+partidx+"_e"+idx+"_i' + i + '\" name=\"hid_cb_p"+partidx+"_e"+idx+"_i\" value=\"'+sprav"+this.getCode()+"[i]['id']+'\">' +");
            // The label gets the a77 field plus ". " as a prefix only when that field exists and
            // is not blank after trimming, followed by vrName.
            sb.append("'<label for=\"cb_p"+partidx+"_e"+idx+"_i' + i + '\" id=\"lb_cb_p"+partidx+"_e"+idx+"_i' + i + '\">' + ( (typeof sprav"+this.getCode()+"[i]['a77'] === 'undefined' )  || ($.trim(sprav"+this.getCode()+"[i]['a77']) ==='' ) ? '' : sprav"+this.getCode()+"[i]['a77'] +'. ' ) + sprav"+this.getCode()+"[i]['vrName'] + '</label></td>';");
            // After the last column a row is closed and a new one opened. With 5 items and 3
            // columns: cells 1–3, then '</tr><tr>', then cells 4 and 5, leaving columnIndex at 3.
            sb.append("if (columnIndex == columnCount) {strTableBody = strTableBody + '</tr><tr>';columnIndex = 1;}else{columnIndex++;}");
            sb.append("}");
            // Pads the unfinished last row with blank cells; in the 5-item example the loop runs
            // once for column 3, so the second row also has three cells.
            sb.append("if ((columnIndex > 1) && (columnIndex <= columnCount)) {for (var i = columnIndex; i <= columnCount; i++) {strTableBody = strTableBody + '<td>&nbsp;</td>';}}");
            // When the item count is a multiple of the column count, the loop has left a dangling
            // '<tr>', which is cut off here.
            sb.append("if (strTableBody.substring(strTableBody.length - 4) == '<tr>'){strTableBody = strTableBody.substring(0, strTableBody.length - 4);}");
            // Closes the last row if it is still open, as in the 5-item example; in the 6-item,
            // 3-column case the string already ends in '</tr>' after the cut.
            sb.append("if (strTableBody.substring(strTableBody.length - 5) != '</tr>'){strTableBody = strTableBody + '</tr>';}");
	    // The table is filled in one assignment, so the inputs exist only from here on and
	    // handlers must be bound afterwards.
	    sb.append("objTable.html(strTableBody);");
            sb.append("for (var i=0;i<objSpvar.length;i++) {");
            // The check-on class tracks the state each click flips: a click on a marked input
            // clears both the class and the checked attribute, and a click on an unmarked input
            // sets both.
            sb.append("$('#cb_p"+partidx+"_e"+idx+"_i' + i).click(function() {if($(this).hasClass('check-on')){ $(this).attr('checked', false);$(this).removeClass('check-on');}else{ $(this).attr('checked', true);$(this).addClass('check-on');}});");
            sb.append("}");
            if (identrep==3) {
                // The title is placed in a single-quoted script string, so its single quotes are
                // escaped first.
                String name=this.getRTitle().replace("'","\\'");
                // The three pushes keep parallel arrays aligned by position: title, page index and
                // element index of the same element.
                sb.append("$nullElementTextArr.push('").append(name).append("');");
                sb.append("$nullElementPageArr.push(").append(partidx).append(");");
                sb.append("$nullElementNomerArr.push(").append(idx).append(");");
            }
        }
        return sb.toString();
    }

    @Override
    public String getJQueryStringK(int partidx, int idx) {
        StringBuilder sb=new StringBuilder("");
        // Same script as getJQueryStringR except the label text is read from vkName and the
        // registered title comes from getKTitle.
        if(this.getCode()>0){
            sb.append("var objSpvar = typeof(sprav"+this.getCode()+")=='undefined'?[]:sprav"+this.getCode()+";");
            sb.append("var objTable = jQuery('#tb_p"+partidx+"_e"+idx+"');");
            sb.append("var strTableBody = '<tr>';var columnIndex=1;");
            sb.append("var columnCount=((objSpvar.length < "+this.getColumnCount()+") ? objSpvar.length:"+this.getColumnCount()+");");
            sb.append("for (var i=0;i<objSpvar.length;i++) {");
            sb.append("strTableBody = strTableBody +");
            sb.append("'<td width=\"' + (100/columnCount) + '%\" valign=\"top\"><input class=\"sprav-"+this.getCode()+"\" type=\""+((this.getType()== ElementType.BOX_RADIO)?"radio":"checkbox")+"\" id=\"cb_p"+partidx+"_e"+idx+"_i' + i + '\" name=\"cb_p"+partidx+"_e"+idx+"_i\" value=\"'+sprav"+this.getCode()+"[i]['fullCode']+'\" onclick=\"javascript:try{$curtable=null;}catch(e){}\">' +");
            sb.append("'<input type=\"hidden\" id=\"hid_cb_p"+partidx+"_e"+idx+"_i' + i + '\" name=\"hid_cb_p"+partidx+"_e"+idx+"_i\" value=\"'+sprav"+this.getCode()+"[i]['id']+'\">' +");
            sb.append("'<label for=\"cb_p"+partidx+"_e"+idx+"_i' + i + '\" id=\"lb_cb_p"+partidx+"_e"+idx+"_i' + i + '\">' + ( (typeof sprav"+this.getCode()+"[i]['a77'] === 'undefined' )  || ($.trim(sprav"+this.getCode()+"[i]['a77']) ==='' ) ? '' : sprav"+this.getCode()+"[i]['a77'] +'. ' ) + sprav"+this.getCode()+"[i]['vkName'] + '</label></td>';");
            sb.append("if (columnIndex == columnCount) {strTableBody = strTableBody + '</tr><tr>';columnIndex = 1;}else{columnIndex++;}");
            sb.append("}");
            sb.append("if ((columnIndex > 1) && (columnIndex <= columnCount)) {for (var i = columnIndex; i <= columnCount; i++) {strTableBody = strTableBody + '<td>&nbsp;</td>';}}");
            sb.append("if (strTableBody.substring(strTableBody.length - 4) == '<tr>'){strTableBody = strTableBody.substring(0, strTableBody.length - 4);}");
            sb.append("if (strTableBody.substring(strTableBody.length - 5) != '</tr>'){strTableBody = strTableBody + '</tr>';}");
	    sb.append("objTable.html(strTableBody);");
            sb.append("for (var i=0;i<objSpvar.length;i++) {");
            sb.append("$('#cb_p"+partidx+"_e"+idx+"_i' + i).click(function() {if($(this).hasClass('check-on')){ $(this).attr('checked', false);$(this).removeClass('check-on');}else{ $(this).attr('checked', true);$(this).addClass('check-on');}});");
            sb.append("}");
            if (identrep==3) {
                String name=this.getKTitle().replace("'","\\'");
                sb.append("$nullElementTextArr.push('").append(name).append("');");
                sb.append("$nullElementPageArr.push(").append(partidx).append(");");
                sb.append("$nullElementNomerArr.push(").append(idx).append(");");
            }
        }
        return sb.toString();
    }

    @Override
    public String getJQueryElementName(int partidx, int idx) {
        // Appending an item index to this prefix gives an input's id; without the index it is the
        // name shared by every input in the group.
        return "cb_p"+partidx+"_e"+idx+"_i";
    }

    @Override
    public String getXSDString(int elemidx){
        StringBuilder sb=new StringBuilder(getPreXSDString(elemidx));
        sb.append("    <xsd:complexType>\n");
        sb.append("        <xsd:all>\n");
        // fixed ties a document to this element's lookup code, matching the class_id in
        // getSampleJson.
        sb.append("            <xsd:element name=\"class_id\" type=\"xsd:integer\" minOccurs=\"1\" maxOccurs=\"1\" fixed=\"").append(getCode()).append("\"></xsd:element>\n");
        sb.append("            <xsd:element name=\"checks\" minOccurs=\"1\" maxOccurs=\"1\">\n");
        sb.append("                <xsd:complexType>\n");
        sb.append("                    <xsd:sequence>\n");
        // minOccurs 0 lets checks be empty, so a document with no entries still validates.
        sb.append("                        <xsd:element name=\"item\" minOccurs=\"0\" maxOccurs=\"unbounded\">\n");
        sb.append("                            <xsd:complexType>\n");
        sb.append("                                <xsd:all>\n");
        sb.append("                                    <xsd:element name=\"code\" minOccurs=\"1\" maxOccurs=\"1\">\n");
        sb.append("                                        <xsd:simpleType>\n");
        sb.append("                                            <xsd:restriction base=\"xsd:string\"/>\n");
        sb.append("                                        </xsd:simpleType>\n");
        sb.append("                                    </xsd:element>\n");
        sb.append("                                    <xsd:element name=\"rname\" minOccurs=\"1\" maxOccurs=\"1\">\n");
        sb.append("                                        <xsd:simpleType>\n");
        sb.append("                                            <xsd:restriction base=\"xsd:string\"/>\n");
        sb.append("                                        </xsd:simpleType>\n");
        sb.append("                                    </xsd:element>\n");
        sb.append("                                    <xsd:element name=\"kname\" minOccurs=\"1\" maxOccurs=\"1\">\n");
        sb.append("                                        <xsd:simpleType>\n");
        sb.append("                                            <xsd:restriction base=\"xsd:string\"/>\n");
        sb.append("                                        </xsd:simpleType>\n");
        sb.append("                                    </xsd:element>\n");
        // checked is an unrestricted string rather than a boolean type, so any text is accepted.
        sb.append("                                    <xsd:element name=\"checked\" minOccurs=\"1\" maxOccurs=\"1\">\n");
        sb.append("                                        <xsd:simpleType>\n");
        sb.append("                                            <xsd:restriction base=\"xsd:string\">\n");
        sb.append("                                            </xsd:restriction>\n");
        sb.append("                                        </xsd:simpleType>\n");
        sb.append("                                    </xsd:element>\n");
        // Each item must also carry an integer el_id.
        sb.append("                                    <xsd:element name=\"el_id\" minOccurs=\"1\" maxOccurs=\"1\">\n");
        sb.append("                                        <xsd:simpleType>\n");
        sb.append("                                            <xsd:restriction base=\"xsd:integer\"/>\n");
        sb.append("                                        </xsd:simpleType>\n");
        sb.append("                                    </xsd:element>\n");
        sb.append("                                </xsd:all>\n");
        sb.append("                            </xsd:complexType>\n");
        sb.append("                        </xsd:element>\n");
        sb.append("                    </xsd:sequence>\n");
        sb.append("                </xsd:complexType>\n");
        sb.append("            </xsd:element>\n");
        sb.append("        </xsd:all>\n");
        sb.append("    </xsd:complexType>\n");
        sb.append(getPostXSDString(elemidx));
        return sb.toString();
    }

    /**
     * Returns the raw value; only 3 changes the script output.
     */
    public int isIdentrep() {
        return identrep;
    }

    public void setIdentrep(int identrep) {
        this.identrep = identrep;
    }
}
