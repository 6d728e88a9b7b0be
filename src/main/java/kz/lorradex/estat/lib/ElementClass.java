/*
 * Describes one classifier field of a form and renders it in several formats: HTML markup for the
 * Russian and Kazakh layouts, the jQuery script that fills and validates that markup in the
 * browser, a sample JSON value and an XSD fragment. The HTML and script methods must be called
 * with the same partidx and idx, because the script finds the control by the id
 * cs_p{partidx}_e{idx} that the markup creates. The element type chooses between a drop-down list
 * and an autocomplete text field, and code chooses the browser data set sprav{code}. Loadelems
 * decides whether only leaf entries may be picked, and identrep registers the field in page-wide
 * identification, mandatory or null lists.
 */
package kz.lorradex.estat.lib;

import java.io.Serializable;

/**
 * Класс реализует классификатор - один из типов элементов (типы CLASS_COMBO и
 * CLASS_SIMPLE) типа Элемент (Element). Различаются два вида классификатора
 * - классификатор-выпадающий список, при котором выбирается одно значение из
 * заданных, и классификатор-поле с автодополнением. Текущие данные берутся с
 * глобальных переменных sprav+%номер классификатора%. Если в скрипте определена
 * функция spravXXXXClassFilter, то значения берутся уже из нее.
 * На входе записи классификатора: val.id - id, val.vrName -
 * наименование, val.fullCode - код классификатора
 */
public class ElementClass extends Element implements Serializable {

    //наименование на русском языке
    private String rText;
    //наименование на казахском языке
    private String kText;
    //код классификатора
    private int code;
    //код режима загрузки классификатора
    private ClassLoadType loadelems;
    // принадлежность к идНаименованию/ обязательности/ нулевости
    private int identrep;

    /**
     * The classifier number names the browser data variable sprav{code}, the CSS class
     * sprav-{code} and the fixed class_id in JSON and XSD; a value of zero or less suppresses all
     * data-loading script.
     */
    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    /**
     * Russian label, shown by getHtmlStringR; both script methods also use it as the name pushed
     * into the identification, mandatory and null lists.
     */
    public String getRText() {
        return rText;
    }

    public void setRText(String _rText) {
        this.rText = _rText;
    }

    /**
     * Kazakh label, shown by getHtmlStringK and used as $identtxt by getJQueryStringK when
     * identrep is 1.
     */
    public String getKText() {
        return kText;
    }

    public void setKText(String kText) {
        this.kText = kText;
    }

    /**
     * Получение кода режима загрузки классификатора
     *
     * @return Загрузка только последнего или всех уровней
     */
    public ClassLoadType getLoadelems() {
        // LAST makes the generated haveChild search active, so entries that have children cannot
        // be chosen; any other value, including null, lets every level be chosen.
        return loadelems;
    }

    /**
     * Установка кода режима загрузки классификатора
     *
     * @param loadelems Загрузка только последнего или всех уровней
     */
    public void setLoadelems(ClassLoadType loadelems) {
        this.loadelems = loadelems;
    }

    @Override
    public String getHtmlStringR(int partidx, int idx) {
        // Builds a two-column table with the Russian label in the left cell and the control in the
        // right, wrapped by the shared pre and post markup from Element.
        StringBuilder sb = new StringBuilder("");
        sb.append(getPreHtmlStringR())
                .append("<table class='ds'><tr><td width='30%'><label for='inpelem_").append(partidx).append("_").append(idx)
                .append("' class='lb' id='lbl_elem_").append(partidx).append("_").append(idx).append("'>").append(getRText())
                .append("</label></td><td width='65%'>");
        // A combo gets an empty select whose options are appended later by the script from
        // getJQueryStringR; every other type gets the autocomplete trio below.
        if (getType() == ElementType.CLASS_COMBO) {
            sb.append("<select id='cs_p").append(partidx).append("_e").append(idx).append("' name='cs_p").append(partidx)
                    .append("_e").append(idx).append("' class='text ui-widget-content ui-corner-all sprav-").append(getCode())
                    .append("'></select>");
        } else {
            // The text input holds the chosen fullCode, the hidden input with suffix _hid holds
            // the chosen entry id (0 when nothing valid is picked), and the span with suffix _val
            // shows the entry name, starting as ' ---'; the script's result handler writes all
            // three.
            sb.append("<input type='text' id ='cs_p").append(partidx).append("_e").append(idx).append("' name ='cs_p").append(partidx)
                    .append("_e").append(idx).append("' class='inpt sprav-").append(getCode()).append("'>")
                    .append("<input type='hidden' id ='cs_p").append(partidx).append("_e").append(idx).append("_hid' name ='hid_cs_p")
                    .append(partidx).append("_e").append(idx).append("_hid' value=''>").append("<span id='cs_p").append(partidx)
                    .append("_e").append(idx).append("_val' name='cs_p").append(partidx)
                    .append("_e").append(idx).append("_val' class='selspravel'> ---</span>");
        }
        sb.append("</td></tr></table>").append(getPostHtmlStringR());
        return sb.toString();
    }

    @Override
    public String getHtmlStringK(int partidx, int idx) {
        StringBuilder sb = new StringBuilder("");
        // Same layout as the Russian version, differing only in the Kazakh label and the Kazakh
        // pre and post markup, so the control ids match and the same script structure applies.
        sb.append(getPreHtmlStringK())
                .append("<table class='ds'><tr><td width='30%'><label for='inpelem_").append(partidx).append("_").append(idx)
                .append("' class='lb' id='lbl_elem_").append(partidx).append("_").append(idx).append("'>").append(getKText())
                .append("</label></td><td width='65%'>");
        if (getType() == ElementType.CLASS_COMBO) {
            sb.append("<select id='cs_p").append(partidx).append("_e").append(idx).append("' name='cs_p").append(partidx)
                    .append("_e").append(idx).append("' class='text ui-widget-content ui-corner-all sprav-").append(getCode())
                    .append("'></select>");
        } else {
            sb.append("<input type='text' id ='cs_p").append(partidx).append("_e").append(idx).append("' name ='cs_p").append(partidx)
                    .append("_e").append(idx).append("' class='inpt sprav-").append(getCode()).append("'>")
                    .append("<input type='hidden' id ='cs_p").append(partidx).append("_e").append(idx).append("_hid' name ='hid_cs_p")
                    .append(partidx).append("_e").append(idx).append("_hid' value=''>")
                    .append("<span id='cs_p").append(partidx).append("_e").append(idx).append("_val' name='cs_p")
                    .append(partidx).append("_e").append(idx).append("_val' class='selspravel'> ---</span>");
        }
        sb.append("</td></tr></table>").append(getPostHtmlStringK());
        return sb.toString();
    }

    //шаблон эталонного элемента-классификатора
    @Override
    public String getSampleJson(int idx) {
        StringBuilder sb = new StringBuilder("");
        // The value object carries class_id set to the code; code, rname and kname are fixed
        // placeholder texts that only show the shape of a selected entry.
        sb.append(getPreSampleJson(idx))
                .append("\"value\": {\"class_id\":").append(this.getCode()).
                append(", \"code\":\"ABC12345\", \"rname\":\"Наименование выбранного элемента на рус. языке\", ")
                .append("\"kname\":\"Наименование выбранного элемента на каз. языке\"}").
                append(getPostSampleJson());
        return sb.toString();
    }

    //здесь только описание источника данных, формирование происходит в скриптах
    @Override
    public String getJQueryStringR(int partidx, int idx) {
        StringBuilder sb = new StringBuilder("");

        // jQuery selector of the control; for partidx 2 and idx 5 it is #cs_p2_e5, and the _hid
        // and _val companions are found by appending those suffixes.
        String id = "#cs_p" + partidx + "_e" + idx;
        // Only a positive code produces data-loading script; otherwise the result holds just the
        // identrep registrations below. The generated getParCode prefixes an entry with its
        // parent's fullCode and vrName when parId is nonzero and an entry with that id exists in
        // the same list, and returns an empty string otherwise.
        if (this.getCode() > 0) { // если "родной" классификатор..
            // список данных берется из глобальной переменной spravXXXX
            sb.append("var objSpvar" + this.getCode() + " =typeof(sprav" + this.getCode() + ")=='undefined'?[]:sprav" + this.getCode() + ";");
            // если определена функция spravXXXXClassFilter, то данные берутся из нее
            sb.append(" if (typeof(sprav" + this.getCode() + "ClassFilter)=='function') { objSpvar" + this.getCode() + " = sprav" + this.getCode() + "ClassFilter(); };");
            /* функция получения -родительского кода-*/
            sb.append("function getParCode(row,sp){" +
                    "var l=sp.length;   var pid = row.parId;  if (pid != 0)" +
                    "    for (var i = 0;i<l;i++){" +
                    "      if (pid == sp[i].id)" +
                    "              return  '(Вышестоящий уровень-'+sp[i].fullCode+' '+sp[i].vrName+') :';" +
                    "   } return ''; }; ");
            /* функция проверки наличия дочерних элементов */
            sb.append("" +
                    "function haveChild(id,sp1,b){" +
                    "   var   l=sp1.length;" +
                    "if(b)" +
                    "   for (var i = 0;i<l;i++){" +
                    "      var pid = parseInt(sp1[i].parId,10);" +
                    "      if (id == pid)           return true;" +
                    "   }" +
                    "   return false;    };  ");

            // The generated haveChild searches only when its flag is true, and the flag is written
            // as the literal true only for ClassLoadType.LAST. For example, with entries
            // {id:5,parId:0} and {id:7,parId:5} under LAST, id 5 counts as having a child and
            // cannot be chosen, while id 7 can.
            if (this.getType() == ElementType.CLASS_SIMPLE) {        //- если это тип "простое поле с автодополнением"
                // Suggestions start after one character and match anywhere in fullCode plus
                // vrName; the field receives only fullCode, and mustMatch rejects text not in the
                // list. After a pick, an entry with children under LAST becomes undefined, so the
                // hidden input gets 0 and the field, span and last value are emptied; a valid pick
                // writes id, vrName and fullCode. A click sets $curtable to null.
                sb.append("$('" + id + "').autocomplete(objSpvar" + this.getCode() + ", {")
                        .append("minChars:1,width:310,mustMatch:true,matchContains:true,autoFill:false,")
                        .append("lastValue : $('" + id + "').val(),")
                        .append("formatItem: function(row, i, max) {return getParCode(row,objSpvar" + this.getCode() + ")+' ['+row.fullCode+'] : \"' + row.vrName + '\"';},")
                        .append("formatMatch: function(row, i, max) {return row.fullCode + ' ' + row.vrName;},")
                        .append("formatResult: function(row) {return row.fullCode;}")
                        .append("}).result(function(event, data, formatted) {")
                        .append("if (data != undefined){")
                        .append("if (haveChild(data.id,objSpvar" + this.getCode() + "," + ((getLoadelems() == ClassLoadType.LAST) ? "true" : "false") + ")){ data = undefined;}}")
                        .append("$('" + id + "_hid').val(!data ? 0 : data.id);")
                        .append("$('" + id + "_val').text(!data ? '':data.vrName);")
                        .append("$('" + id + "').val(!data ? '':data.fullCode);")
                        .append("$('" + id + "').changeLastValue(!data ? '':data.fullCode);")
                        .append("});$('" + id + "').click(function(){$curtable=null});");/* обнуление curtable -для текста*/
            } else { //- если "тумблер"
                // Starts with a ' --- ' option of value 0, then adds one option per selectable
                // entry with fullCode as value and the id in a realid attribute, labelled with the
                // parent prefix, code and vrName; under LAST, entries that have children are
                // skipped.
                sb.append(
                        "var objClass = $('" + id + "');")
                        .append("objClass.append($('<option value=\"0\"> --- </option>'));")
                        .append("for (var i=0;i<objSpvar" + this.getCode() + ".length;i++) {")//для "тумблера" сразу добавляем в список
                        .append("if (!haveChild(objSpvar" + this.getCode() + "[i]['id'],objSpvar" + this.getCode() + "," + ((getLoadelems() == ClassLoadType.LAST) ? "true" : "false") + "))") //-с проверкой на наличие последнего уровня
                        .append("objClass.append($('<option value=\"'+objSpvar" + this.getCode() + "[i]['fullCode']+'\" realid=\"'+objSpvar" + this.getCode() + "[i]['id']+'\">'+" +
                                "getParCode(objSpvar" + this.getCode() + "[i],objSpvar" + this.getCode() + ")+objSpvar" + this.getCode() + "[i]['fullCode']+' - '+objSpvar" + this.getCode() + "[i]['vrName']+'</option>'));")
                        .append("}$('#cs_p" + partidx + "_e" + idx + "').click(function(){$curtable=null});");/* обнуление curtable -для комбо*/
            }
        }

        // ид.Наименование
        String name = "";
        // Single quotes are escaped because the name is inserted inside single-quoted JavaScript
        // literals; a null Russian label yields an empty name.
        if (this.getRText() != null) {
            name = getRText().replace("'", "\\'");
        }
        // Identrep is compared to 1, 2 and 3 in turn, so at most one registration is emitted and
        // any other value emits none. Value 1 sets the single-element globals and also appends to
        // the parallel arrays and $identifyElements, so each later element overwrites $identtxt,
        // $identpart and $identel while the arrays keep every element.
        if (identrep == 1) {
            sb.append("$multiplerep=true; $identtxt='").append(name).append("';$identpart=").append(partidx).append("; $identel=").append(idx).append(";");
            sb.append("$identtxtArr.push('").append(name).append("');");
            sb.append("$identpartArr.push(").append(partidx).append(");");
            sb.append("$identelArr.push(").append(idx).append(");");
            sb.append("$identifyElements.push({name:'").append(name).append("',id:'").append(id).append("',elementNo:")
                    .append(idx).append(",partNo:").append(partidx).append("});");
        }
        // Обязательность элемента
        if (identrep == 2) {
            // Each pushed record carries the name, the selector with its #, and the part and
            // element numbers, for example {name:'Region',id:'#cs_p2_e5',elementNo:5,partNo:2}.
            sb.append("$mandatoryElements.push({name:'").append(name).append("',id:'").append(id).append("',elementNo:")
                    .append(idx).append(",partNo:").append(partidx).append("});");
        }
        // Нулевое значение
        if (identrep == 3) {
            // Null-value elements are recorded twice: as objects in $nullElements and as three
            // parallel arrays of name, part and element number that stay aligned by index.
            sb.append("$nullElements.push({name:'").append(name).append("',id:'").append(id).append("',elementNo:")
                    .append(idx).append(",partNo:").append(partidx).append("});");
            sb.append("$nullElementTextArr.push('").append(name).append("');");
            sb.append("$nullElementPageArr.push(").append(partidx).append(");");
            sb.append("$nullElementNomerArr.push(").append(idx).append(");");
        }

        return sb.toString();
    }

    @Override
    public String getJQueryStringK(int partidx, int idx) {
        StringBuilder sb = new StringBuilder("");

        String id = "#cs_p" + partidx + "_e" + idx;
        if (this.getCode() > 0) { // если "родной" классификатор..
            // Same data setup as getJQueryStringR; this Kazakh version differs in getParCode and
            // the combo option text, which read vkName, while the autocomplete still formats and
            // stores vrName.
            sb
                    .append("var objSpvar" + this.getCode() + " =typeof(sprav" + this.getCode() + ")=='undefined'?[]:sprav" + this.getCode() + ";");
            // если определена функция spravXXXXClassFilter, то данные берутся из нее
            sb.append(" if (typeof(sprav" + this.getCode() + "ClassFilter)=='function') { objSpvar" + this.getCode() + " = sprav" + this.getCode() + "ClassFilter();};");
            /* функция получения -родительского кода-*/
            sb.append("function getParCode(row,sp){" +
                    "var l=sp.length;   var pid = row.parId;  if (pid != 0)" +
                    "    for (var i = 0;i<l;i++){" +
                    "      if (pid == sp[i].id)" +
                    "              return  '(Вышестоящий уровень-'+sp[i].fullCode+' '+sp[i].vkName+') :';" +
                    "   } return ''; }; ");
            /* функция проверки наличия дочерних элементов */
            sb.append("" +
                    "function haveChild(id,sp1,b){" +
                    "   var   l=sp1.length;" +
                    "if(b)" +
                    "   for (var i = 0;i<l;i++){" +
                    "      var pid = parseInt(sp1[i].parId,10);" +
                    "      if (id == pid)           return true;" +
                    "   }" +
                    "   return false;    };  ");
            if (this.getType() == ElementType.CLASS_SIMPLE) {        //- если это тип "простое поле с автодополнением"
                sb.append("$('" + id + "').autocomplete(objSpvar" + this.getCode() + ", {")
                        .append("minChars:1,width:310,mustMatch:true,matchContains:true,autoFill:false,")
                        .append("lastValue : $('" + id + "').val(),")
                        .append("formatItem: function(row, i, max) {return getParCode(row,objSpvar" + this.getCode() + ")+' ['+row.fullCode+'] : \"' + row.vrName + '\"';},")
                        .append("formatMatch: function(row, i, max) {return row.fullCode + ' ' + row.vrName;},")
                        .append("formatResult: function(row) {return row.fullCode;}")
                        .append("}).result(function(event, data, formatted) {")
                        .append("if (data != undefined){")
                        .append("if (haveChild(data.id,objSpvar" + this.getCode() + "," + ((getLoadelems() == ClassLoadType.LAST) ? "true" : "false") + ")){ data = undefined;}}")
                        .append("$('" + id + "_hid').val(!data ? 0 : data.id);")
                        .append("$('" + id + "_val').text(!data ? '' :data.vrName);")
                        .append("$('" + id + "').val(!data ? '':data.fullCode);")
                        .append("$('" + id + "').changeLastValue(!data ? '':data.fullCode);")
                        .append("});$('" + id + "').click(function(){$curtable=null});");/* обнуление curtable -для текста*/
            } else { //- если "тумблер"
                sb
                        .append("var objClass = $('#cs_p" + partidx + "_e" + idx + "');")
                        .append("objClass.append($('<option value=\"0\"> --- </option>'));").append("for (var i=0;i<objSpvar" + this.getCode() + ".length;i++) {") //для "тумблера" сразу добавляем в список
                        .append("if (!haveChild(objSpvar" + this.getCode() + "[i]['id'],objSpvar" + this.getCode() + "," + ((getLoadelems() == ClassLoadType.LAST) ? "true" : "false") + "))") //-с проверкой на наличие последнего уровня

                        .append("objClass.append($('<option value=\"'+objSpvar" + this.getCode() + "[i]['fullCode']+'\" realid=\"'+objSpvar" + this.getCode() + "[i]['id']+'\">'+" +
                                "getParCode(objSpvar" + this.getCode() + "[i],objSpvar" + this.getCode() + ")+objSpvar" + this.getCode() + "[i]['fullCode']+' - '+objSpvar" + this.getCode() + "[i]['vkName']+'</option>'));")
                        .append("}$('#cs_p" + partidx + "_e" + idx + "').click(function(){$curtable=null});");/* обнуление curtable -для комбо*/
            }
        }
        // ид.Наименование
        String name = "";
        // The names pushed to the lists come from the Russian label even in this Kazakh script;
        // only $identtxt below uses the Kazakh label.
        if (this.getRText() != null) {
            name = this.getRText().replace("'", "\\'");
        }
        if (identrep == 1) {
            // Here replace is called directly on getKText, so kText must be non-null whenever
            // identrep is 1.
            sb
                    .append("$multiplerep=true; $identtxt='").append(this.getKText().replace("'", "\\'")).append("';$identpart=")
                    .append(partidx).append("; $identel=").append(idx).append(";");
            sb.append("$identtxtArr.push('").append(name).append("');");
            sb.append("$identpartArr.push(").append(partidx).append(");");
            sb.append("$identelArr.push(").append(idx).append(");");
            sb.append("$identifyElements.push({name:'").append(name).append("',id:'").append(id).append("',elementNo:")
                    .append(idx).append(",partNo:").append(partidx).append("});");
        }
        // Обязательность элемента
        if (identrep == 2) {
            sb.append("$mandatoryElements.push({name:'").append(name).append("',id:'").append(id).append("',elementNo:")
                    .append(idx).append(",partNo:").append(partidx).append("});");
        }
        // Нулевое значение
        if (identrep == 3) {
            sb.append("$nullElements.push({name:'").append(name).append("',id:'").append(id).append("',elementNo:")
                    .append(idx).append(",partNo:").append(partidx).append("});");
            sb.append("$nullElementTextArr.push('").append(name).append("');");
            sb.append("$nullElementPageArr.push(").append(partidx).append(");");
            sb.append("$nullElementNomerArr.push(").append(idx).append(");");
        }
        return sb.toString();
    }

    //имя элемента для jQuery
    @Override
    public String getJQueryElementName(int partidx, int idx) {
        // Returns the control id without the leading #, the same string the HTML methods use for
        // id and name, for example cs_p2_e5.
        return "cs_p" + partidx + "_e" + idx;
    }

    @Override
    public String getXSDString(int elemidx) {
        // Wraps a complexType between the shared pre and post fragments; xsd:all requires each of
        // the five children exactly once in any order, with class_id fixed to this element's code,
        // code, rname and kname as plain strings, and el_id as an integer.
        StringBuilder sb = new StringBuilder(getPreXSDString(elemidx));
        sb.append("    <xsd:complexType>\n")
                .append("        <xsd:all>\n")
                .append("            <xsd:element name=\"class_id\" type=\"xsd:integer\" minOccurs=\"1\" maxOccurs=\"1\" fixed=\"").append(getCode()).append("\"></xsd:element>\n")
                .append("            <xsd:element name=\"code\" minOccurs=\"1\" maxOccurs=\"1\">\n")
                .append("                <xsd:simpleType>\n")
                .append("                    <xsd:restriction base=\"xsd:string\"/>\n")
                .append("                </xsd:simpleType>\n")
                .append("            </xsd:element>\n")
                .append("            <xsd:element name=\"rname\" minOccurs=\"1\" maxOccurs=\"1\">\n")
                .append("                <xsd:simpleType>\n")
                .append("                    <xsd:restriction base=\"xsd:string\"/>\n")
                .append("                </xsd:simpleType>\n")
                .append("            </xsd:element>\n")
                .append("            <xsd:element name=\"kname\" minOccurs=\"1\" maxOccurs=\"1\">\n")
                .append("                <xsd:simpleType>\n")
                .append("                    <xsd:restriction base=\"xsd:string\"/>\n")
                .append("                </xsd:simpleType>\n")
                .append("            </xsd:element>\n")
                .append("            <xsd:element name=\"el_id\" minOccurs=\"1\" maxOccurs=\"1\">\n")
                .append("                <xsd:simpleType>\n")
                .append("                    <xsd:restriction base=\"xsd:integer\"/>\n")
                .append("                </xsd:simpleType>\n")
                .append("            </xsd:element>\n")
                .append("        </xsd:all>\n")
                .append("    </xsd:complexType>\n").append(getPostXSDString(elemidx));
        return sb.toString();
    }

    /**
     * Получение признака вхождения в идНаименование, обязательности или нулевости
     *
     * @return признак элемента - 1-входит в идНаименование, 2-обязательный, 3-нулевое значение
     */
    public int isIdentrep() {
        // Returns the numeric flag, not a boolean; compare it to 1, 2 or 3. An element whose flag
        // was never set holds the int default 0 and is registered in none of the lists.
        return identrep;
    }

    /**
     * Установка признака вхождения в идНаименование, обязательности или нулевости
     *
     * @param identrep признак элемента - 1-входит в идНаименование, 2-обязательный, 3-нулевое значение
     */
    public void setIdentrep(int identrep) {
        // No range check is made: values outside 1 to 3 are stored and produce no registration in
        // the script methods.
        this.identrep = identrep;
    }
}
