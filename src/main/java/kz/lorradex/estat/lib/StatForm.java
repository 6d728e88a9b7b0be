/*
 * Holds a statistical form as an ordered list of parts and turns it into what a client page and a
 * submission check need: tabbed HTML, a jQuery setup script, a script that fills $elemstosave, a
 * sample JSON document and an XSD schema. Each generator walks the parts in list order and hands
 * each StatFormPart its position, so that position links the tab ids, the switch cases, the
 * $elemstosave entries, the JSON idx and the XSD item names. The page script expects $elemstosave
 * to be filled before tabs are selected. Two lookups work on 1-based part and element coordinates
 * instead of 0-based positions.
 */
package kz.lorradex.estat.lib;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import kz.lorradex.estat.consts.XMLConstants;
import kz.lorradex.estat.sdata.ElementCoordinates;

/**
 * Статистическая форма
 */

public class StatForm implements Serializable {

    /**
     * idForm and period are only stored and returned; no generator in this class reads them.
     */
    private int idForm;
	private String rName;
	private String kName;
	private int period;
	/**
	 * List order is meaningful: every generator derives a part's index from its position here.
	 */
	private ArrayList<StatFormPart> parts = new ArrayList<StatFormPart>();
	
	/**
	 * @return the idForm
	 */
	public int getIdForm() {
		return idForm;
	}
	/**
	 * @param idForm the idForm
	 */
	public void setIdForm(int idForm) {
		this.idForm = idForm;
	}
	/**
	 * @return the rName
	 */
	public String getRName() {
		return rName;
	}
	/**
	 * @param rName the rName
	 */
	public void setRName(String rName) {
		this.rName = rName;
	}

	/**
	 * @return the period
	 */
	public int getPeriod() {
		return this.period;
	}
	/**
	 * @param period the period
	 */
	public void setPeriod(int period) {
		this.period = period;
	}
	/**
	 * @return the parts
	 */
	public ArrayList<StatFormPart> getParts() {
		return parts;
	}
	/**
	 * @param parts the parts
	 */
	public void setParts(ArrayList<StatFormPart> parts) {
		this.parts = parts;
	}
	/**
	 * @return the kName
	 */
	public String getKName() {
		return kName;
	}
	/**
	 * @param kName the kName
	 */
	public void setKName(String kName) {
		this.kName = kName;
	}
	
	/**
	 * Получить html строку стат. формы для русской страницы
	 */
	public String getHtmlStringR() {
		// Builds a jQuery UI tabs container with the fixed id 'tabs-panel', which the scripts from
		// getJQueryStringR and getJQueryStringK look up by that id.
		StringBuilder sb = new StringBuilder("");
		sb.append("<div id='tabs-panel' class='ui-tabs ui-widget ui-widget-content ui-corner-all' style='margin-top: 10px;'>");
	
		sb.append("<ul class='ui-tabs-nav ui-helper-reset ui-helper-clearfix ui-widget-header ui-corner-all'>");
		
		// First pass writes one tab header per part; the href '#tabs-N' has to match the div id
		// written in the second pass.
		for(StatFormPart prt : parts) {
			// parts.indexOf returns the first matching position, so the same part instance added
			// twice would reuse the first index in both places.
			sb.append("<li class='ui-state-default ui-corner-top ui-tabs-selected ui-state-active'><a href='#tabs-" + parts.indexOf(prt) + "'>" + prt.getRTitle() + "</a></li>");
		}
		sb.append("</ul>");
		
		// Second pass writes the tab bodies in the same order, so the header and body of a part
		// share the index N.
		for(StatFormPart prt : parts) {
			sb.append("<div id='tabs-" + parts.indexOf(prt) + "'>");
			sb.append(prt.getHtmlStringR(parts.indexOf(prt)));
			sb.append("</div>");
		}
		sb.append("</div>");
		return sb.toString();
	}
	
	/**
	 * получить хтмл строка для страницы на казахском
	 */
	public String getHtmlStringK() {
		// Same markup as getHtmlStringR, but it takes the titles from getKTitle and the bodies
		// from getHtmlStringK.
		StringBuilder sb = new StringBuilder("");
		sb.append("<div id='tabs-panel' class='ui-tabs ui-widget ui-widget-content ui-corner-all' style='margin-top: 10px;'>");
		sb.append("<ul class='ui-tabs-nav ui-helper-reset ui-helper-clearfix ui-widget-header ui-corner-all'>");
		for(StatFormPart prt : parts) {
			sb.append("<li class='ui-state-default ui-corner-top ui-tabs-selected ui-state-active'><a href='#tabs-" + parts.indexOf(prt) + "'>" + prt.getKTitle() + "</a></li>");
		}
		sb.append("</ul>");
		for(StatFormPart prt : parts) {
			sb.append("<div id='tabs-" + parts.indexOf(prt) + "'>");
			sb.append(prt.getHtmlStringK(parts.indexOf(prt)));
			sb.append("</div>");
		}
		sb.append("</div>");
		return sb.toString();		
	}

	/**
	 * генерация jQuery кода на русском языке
	 */
	public String getJQueryStringR() {
		StringBuilder sb = new StringBuilder();
		// Resets the global arrays $identifyElements, $mandatoryElements and $nullElements before
		// the part scripts run again.
		sb.append("$identifyElements=[];$mandatoryElements=[];$nullElements=[];");
		// Destroys any existing tabs widget on 'tabs-panel' before creating it again with no tab
		// selected, so running the script again does not bind the handler a second time.
		sb.append("$('#tabs-panel').tabs('destroy');" +
				  "$('#tabs-panel').tabs({ selected: null })"	
				 + ".bind('tabsselect', function(event,ui) {");
		sb.append("switch(ui.index) {");
		for(StatFormPart prt : parts) {
			Integer pageIndex = parts.indexOf(prt);
			// Each case runs the part's script only while $elemstosave[pageIndex] is missing or
			// its loaded flag is not true, so a tab's script runs once per load of the form.
			sb.append("case ").append(pageIndex).append(" : " +
					  "if ((typeof($elemstosave[" + pageIndex + "]) == 'undefined') ||" +
					  " (typeof($elemstosave[" + pageIndex + "].loaded) == 'undefined') ||" +
					  " ($elemstosave[" + pageIndex + "].loaded == false))" + 
					  " { try { ");
			sb.append(prt.getJQueryStringR(pageIndex)); //наполняем кодом JQuery вкладку
			// Script errors are logged and swallowed. The finally then sets loaded, inserts
			// $initial_data for the tab and turns editing on or off. If $elemstosave[pageIndex] is
			// undefined, the loaded assignment throws, and the break in the inner finally discards
			// that exception.
			sb.append("  } catch(e)" +
					  "{ console.log('Ошибка в обработки  $elemstosave[" + pageIndex + "]'); console.log(e);}" +
					  " finally {try{$elemstosave[" + pageIndex + "].loaded=true;insertRespData(ui.index, $initial_data);if (respExists()) {enableEdit();} else {disableEdit();}} finally{break;}}};");
		}
		// After binding, it selects each tab in turn so that every part's script runs at once,
		// then returns to tab 0 and sets $is_form_loaded.
		sb.append("default:break;}}); for(var i=0;i<$('#tabs-panel').tabs(\"length\");i++){$('#tabs-panel').tabs('select', i);}; $('#tabs-panel').tabs('select', 0);$is_form_loaded=true;");
		// Paging starts at four parts; with exactly three parts the tabs are not paged.
		if(parts.size() > 3) //если кол-во разделов больше 3, то делаем пэйджинг
			sb.append("$('#tabs-panel').tabs('paging', { follow: true,selectOnAdd :true, nextButton: 'след. &gt;', prevButton: '&lt; пред.' });");
		return sb.toString();
	}

	/**
	 * генерация jQuery кода на казахском языке
	 */
	public String getJQueryStringK() {
		// Same structure as getJQueryStringR, but it uses the Kazakh part scripts, log text is
		// unchanged, and the paging button labels differ.
		StringBuilder sb = new StringBuilder();
		sb.append("$identifyElements=[];$mandatoryElements=[];$nullElements=[];");
		sb.append("$('#tabs-panel').tabs('destroy');" +
				  "$('#tabs-panel').tabs({ selected: null })"
				+ ".bind('tabsselect', function(event,ui) {");
		sb.append("switch(ui.index) {");
		for(StatFormPart prt : parts) {
			Integer pageIndex = parts.indexOf(prt);
			sb.append("case ").append(pageIndex).append(" : if ((typeof($elemstosave[" + pageIndex + "]) == 'undefined') ||" +
					  " (typeof($elemstosave[" + pageIndex + "].loaded) == 'undefined') ||" +
					  " ($elemstosave[" + pageIndex + "].loaded == false)) { try { ");
			sb.append(prt.getJQueryStringK(pageIndex)); //наполняем кодом JQuery вкладку
			sb.append(" } catch(e){ console.log('Ошибка в обработки  $elemstosave[" + pageIndex + "]'); console.log(e);} finally {try{$elemstosave[" + pageIndex + "].loaded=true;insertRespData(ui.index, $initial_data);if (respExists()) {enableEdit();} else {disableEdit();}} finally{break;}}};");
		}
		sb.append("default:break;}}); for(var i=0;i<$('#tabs-panel').tabs(\"length\");i++){$('#tabs-panel').tabs('select', i);}; $('#tabs-panel').tabs('select',0);$is_form_loaded=true;");
		if(parts.size() > 3) //если кол-во разделов больше 3, то делаем пэйджинг
			sb.append("$('#tabs-panel').tabs('paging', { follow: true,selectOnAdd :true, nextButton: 'келесі &gt;', prevButton: '&lt; алғашқы' });");
		return sb.toString();		
	}
	
	/**
	 * json образец стат. формы
	 */
	public String getSampleJson() {
		StringBuilder sb = new StringBuilder("");
		// Fixed header values for the sample. The clientin value is 15 characters, 'BIN' followed
		// by 12 digits, so it matches the signed schema's clientin restriction.
		sb.append("{\"clientin\":\"BIN123456789012\",\"localtime\":\"Mon Jan 18 2011 00:00:00 GMT+0600\",\"clientguid\":\"12345678-1234-1234-1234-123456789012\",\"timetaken\":{\"idx\":1,\"text\":\"до 1 часа\"},");
		sb.append("\"parts\":[");
		int cnt = 0;
		for(StatFormPart prt : parts) {
			// The comma goes before every part except the first. cnt has already been incremented,
			// so cnt-1 is the part's position. For the second part, cnt goes from 1 to 2, a comma
			// is written and index 1 is passed.
			sb.append(cnt++ > 0 ? "," : "");
			sb.append(prt.getSampleJson(cnt-1));
		}
		sb.append("]}");
		return sb.toString();		
	}
	
	/**
	 * XSD схема стат. формы; при withSign данные вложены в DataNode рядом с подписью
	 */
	public String getXSDString(boolean withSign){
		// Assembles the schema in this order: header constants and shared types, the root node
		// type(s), the root element, the Parts type built from the parts, then the footer.
		StringBuilder sb = new StringBuilder();
		sb.append(XMLConstants.XML_HEADER);
		sb.append(XMLConstants.XSD_HEADER);
		sb.append(XMLConstants.XSD_IDX_AND_VALUE_TYPE);
		sb.append(XMLConstants.XSD_IDX_AND_TEXT_TYPE);
		// With a signature, the form fields sit in DataNode and RootNode wraps that data together
		// with a sign string. Without one, the same fields sit directly on RootNode.
		if (withSign)
		{
			sb.append("<xsd:complexType name=\"DataNode\">\n");
			sb.append("    <xsd:all>\n");
				// All of these descriptive fields are optional, unrestricted strings; xsd:all lets
				// them appear in any order, at most once each.
				sb.append("        <xsd:element name=\"serverguid\" minOccurs=\"0\">\n");
				sb.append("            <xsd:simpleType>\n");
				sb.append("                <xsd:restriction base=\"xsd:string\"/>\n");
				sb.append("            </xsd:simpleType>\n");
				sb.append("        </xsd:element>\n");
				sb.append("        <xsd:element name=\"oked\" minOccurs=\"0\">\n");
				sb.append("            <xsd:simpleType>\n");
				sb.append("                <xsd:restriction base=\"xsd:string\"/>\n");
				sb.append("            </xsd:simpleType>\n");
				sb.append("        </xsd:element>\n");
				sb.append("        <xsd:element name=\"krp\" minOccurs=\"0\">\n");
				sb.append("            <xsd:simpleType>\n");
				sb.append("                <xsd:restriction base=\"xsd:string\"/>\n");
				sb.append("            </xsd:simpleType>\n");
				sb.append("        </xsd:element>\n");
				sb.append("        <xsd:element name=\"okpo\" minOccurs=\"0\">\n");
				sb.append("            <xsd:simpleType>\n");
				sb.append("                <xsd:restriction base=\"xsd:string\"/>\n");
				sb.append("            </xsd:simpleType>\n");
				sb.append("        </xsd:element>\n");
				sb.append("        <xsd:element name=\"akt\" minOccurs=\"0\">\n");
				sb.append("            <xsd:simpleType>\n");
				sb.append("                <xsd:restriction base=\"xsd:string\"/>\n");
				sb.append("            </xsd:simpleType>\n");
				sb.append("        </xsd:element>\n");
				sb.append("        <xsd:element name=\"kfs\" minOccurs=\"0\">\n");
				sb.append("            <xsd:simpleType>\n");
				sb.append("                <xsd:restriction base=\"xsd:string\"/>\n");
				sb.append("            </xsd:simpleType>\n");
				sb.append("        </xsd:element>\n");
				sb.append("        <xsd:element name=\"kato\" minOccurs=\"0\">\n");
				sb.append("            <xsd:simpleType>\n");
				sb.append("                <xsd:restriction base=\"xsd:string\"/>\n");
				sb.append("            </xsd:simpleType>\n");
				sb.append("        </xsd:element>\n");
				sb.append("        <xsd:element name=\"typ_prav\" minOccurs=\"0\">\n");
				sb.append("            <xsd:simpleType>\n");
				sb.append("                <xsd:restriction base=\"xsd:string\"/>\n");
				sb.append("            </xsd:simpleType>\n");
				sb.append("        </xsd:element>\n");
				
				// Here clientin is required and must be exactly 15 characters. The pattern also
				// allows 12 bare digits, but the length of 15 forces the IIN or BIN prefix:
				// 'BIN123456789012' passes and '123456789012' fails minLength.
				sb.append("        <xsd:element name=\"clientin\">\n");
				sb.append("            <xsd:simpleType>\n");
				sb.append("                <xsd:restriction base=\"xsd:string\">\n");
				sb.append("                    <xsd:maxLength value=\"15\" />\n");
				sb.append("                    <xsd:minLength value=\"15\"/>\n");
				sb.append("                    <xsd:pattern value=\"(IIN|BIN){0,1}(\\d){12}\"/>\n");
				sb.append("                </xsd:restriction>\n");
				sb.append("            </xsd:simpleType>\n");
				sb.append("        </xsd:element>\n");
				
				// clientsc is optional, but when present it must be exactly 10 digits.
				sb.append("    <xsd:element name=\"clientsc\" minOccurs=\"0\">\n");
				sb.append("        <xsd:simpleType>\n");
				sb.append("            <xsd:restriction base=\"xsd:string\">\n");
				sb.append("                <xsd:maxLength value=\"10\" />\n");
				sb.append("                <xsd:minLength value=\"10\"/>\n");
				sb.append("                <xsd:pattern value=\"(\\d){10}\"/>\n");
				sb.append("            </xsd:restriction>\n");
				sb.append("        </xsd:simpleType>\n");
				sb.append("    </xsd:element>\n");

				
				sb.append("        <xsd:element name=\"localtime\">\n");
				sb.append("            <xsd:simpleType>\n");
				sb.append("                <xsd:restriction base=\"xsd:string\"/>\n");
				sb.append("            </xsd:simpleType>\n");
				sb.append("        </xsd:element>\n");
				sb.append("        <xsd:element name=\"clientguid\">\n");
				sb.append("            <xsd:simpleType>\n");
				sb.append("                <xsd:restriction base=\"xsd:string\"/>\n");
				sb.append("            </xsd:simpleType>\n");
				sb.append("        </xsd:element>\n");
				sb.append("        <xsd:element name=\"timetaken\" type=\"IdxAndText\" minOccurs=\"1\" maxOccurs=\"1\"/>\n");
				// parts refers to the Parts type that is declared after the root element further
				// down.
				sb.append("        <xsd:element name=\"parts\" type=\"Parts\" minOccurs=\"1\" maxOccurs=\"1\" />\n");
			sb.append("    </xsd:all>\n");
			sb.append("</xsd:complexType>\n");
		    //добавление ЭЦП
			sb.append("<xsd:complexType name=\"RootNode\">\n");
			sb.append("    <xsd:all>\n");
			sb.append("        <xsd:element name=\"data\" type=\"DataNode\" minOccurs=\"1\" maxOccurs=\"1\"/>\n");
			sb.append("        <xsd:element name=\"sign\">\n");
			sb.append("            <xsd:simpleType>\n");
			sb.append("                <xsd:restriction base=\"xsd:string\">\n");
			sb.append("                </xsd:restriction>\n");
			sb.append("            </xsd:simpleType>\n");
			sb.append("        </xsd:element>\n");

			sb.append("    </xsd:all>\n");
			sb.append("</xsd:complexType>\n");
			
		}else{
			// In the unsigned layout clientin is optional and has no length or pattern
			// restriction, unlike the signed DataNode.
			sb.append("<xsd:complexType name=\"RootNode\">\n");
			sb.append("    <xsd:all>\n");
			sb.append("        <xsd:element name=\"serverguid\" minOccurs=\"0\">\n");
			sb.append("            <xsd:simpleType>\n");
			sb.append("                <xsd:restriction base=\"xsd:string\"/>\n");
			sb.append("            </xsd:simpleType>\n");
			sb.append("        </xsd:element>\n");
			sb.append("        <xsd:element name=\"oked\" minOccurs=\"0\">\n");
			sb.append("            <xsd:simpleType>\n");
			sb.append("                <xsd:restriction base=\"xsd:string\"/>\n");
			sb.append("            </xsd:simpleType>\n");
			sb.append("        </xsd:element>\n");
			sb.append("        <xsd:element name=\"krp\" minOccurs=\"0\">\n");
			sb.append("            <xsd:simpleType>\n");
			sb.append("                <xsd:restriction base=\"xsd:string\"/>\n");
			sb.append("            </xsd:simpleType>\n");
			sb.append("        </xsd:element>\n");
			sb.append("        <xsd:element name=\"okpo\" minOccurs=\"0\">\n");
			sb.append("            <xsd:simpleType>\n");
			sb.append("                <xsd:restriction base=\"xsd:string\"/>\n");
			sb.append("            </xsd:simpleType>\n");
			sb.append("        </xsd:element>\n");
			sb.append("        <xsd:element name=\"akt\" minOccurs=\"0\">\n");
			sb.append("            <xsd:simpleType>\n");
			sb.append("                <xsd:restriction base=\"xsd:string\"/>\n");
			sb.append("            </xsd:simpleType>\n");
			sb.append("        </xsd:element>\n");
			sb.append("        <xsd:element name=\"kfs\" minOccurs=\"0\">\n");
			sb.append("            <xsd:simpleType>\n");
			sb.append("                <xsd:restriction base=\"xsd:string\"/>\n");
			sb.append("            </xsd:simpleType>\n");
			sb.append("        </xsd:element>\n");
			sb.append("        <xsd:element name=\"kato\" minOccurs=\"0\">\n");
			sb.append("            <xsd:simpleType>\n");
			sb.append("                <xsd:restriction base=\"xsd:string\"/>\n");
			sb.append("            </xsd:simpleType>\n");
			sb.append("        </xsd:element>\n");
			sb.append("        <xsd:element name=\"typ_prav\" minOccurs=\"0\">\n");
			sb.append("            <xsd:simpleType>\n");
			sb.append("                <xsd:restriction base=\"xsd:string\"/>\n");
			sb.append("            </xsd:simpleType>\n");
			sb.append("        </xsd:element>\n");
			sb.append("        <xsd:element name=\"clientin\" minOccurs=\"0\" maxOccurs=\"1\">\n");
			sb.append("            <xsd:simpleType>\n");
			sb.append("                <xsd:restriction base=\"xsd:string\"/>\n");
			sb.append("            </xsd:simpleType>\n");
			sb.append("        </xsd:element>\n");
			sb.append("    <xsd:element name=\"clientsc\" minOccurs=\"0\">\n");
			sb.append("        <xsd:simpleType>\n");
			sb.append("            <xsd:restriction base=\"xsd:string\">\n");
			sb.append("                <xsd:maxLength value=\"10\" />\n");
			sb.append("                <xsd:minLength value=\"10\"/>\n");
			sb.append("                <xsd:pattern value=\"(\\d){10}\"/>\n");
			sb.append("            </xsd:restriction>\n");
			sb.append("        </xsd:simpleType>\n");
			sb.append("    </xsd:element>\n");
			sb.append("        <xsd:element name=\"localtime\">\n");
			sb.append("            <xsd:simpleType>\n");
			sb.append("                <xsd:restriction base=\"xsd:string\"/>\n");
			sb.append("            </xsd:simpleType>\n");
			sb.append("        </xsd:element>\n");
			sb.append("        <xsd:element name=\"clientguid\">\n");
			sb.append("            <xsd:simpleType>\n");
			sb.append("                <xsd:restriction base=\"xsd:string\"/>\n");
			sb.append("            </xsd:simpleType>\n");
			sb.append("        </xsd:element>\n");
			sb.append("        <xsd:element name=\"timetaken\" type=\"IdxAndText\" minOccurs=\"1\" maxOccurs=\"1\"/>\n");
			sb.append("        <xsd:element name=\"parts\" type=\"Parts\" minOccurs=\"1\" maxOccurs=\"1\" />\n");
			sb.append("    </xsd:all>\n");
			sb.append("</xsd:complexType>\n");
		}
		// root is the only global element, so a valid document must have root as its top-level
		// element.
		sb.append("<xsd:element name=\"root\" type=\"RootNode\"/>\n");

		sb.append("<xsd:complexType name=\"Parts\">\n");
		// The part items are a sequence, so they must appear in the order of the parts list as
		// item0, item1, and so on.
		sb.append("<xsd:sequence minOccurs=\"1\" maxOccurs=\"1\">\n");			
		for(StatFormPart prt : parts) {
			sb.append(prt.getXSDString(parts.indexOf(prt)));
		}
		sb.append("</xsd:sequence>\n");
		sb.append("</xsd:complexType>\n");
		sb.append(XMLConstants.XSD_FOOTER);		
		return sb.toString();
	}
	
	/**
	 * 
	 * @return a string for filling $elemstosave global variable
	 */
	public String getJQueryElemsForSaveString() {
		// Builds one $elemstosave entry per part in part order, so entry N belongs to tab N in the
		// tabsselect handler. An exception in the array literal is swallowed by the empty catch.
		StringBuilder sb = new StringBuilder("try{$elemstosave=[");
		for(StatFormPart prt : parts) {
			// Comma before every entry except the first, found by the part's position.
			if (parts.indexOf(prt) > 0)
				sb.append(",");
			sb.append(prt.getJQueryElemsForSaveString(parts.indexOf(prt)));
		}
		sb.append("];}catch(e){}");
		return sb.toString();		
	}
	
	/**
	 * Координаты (с 1) таблиц с автодобавляемой строкой и номер этой строки без учёта строк заголовка
	 */
	public HashMap<ElementCoordinates, Integer> getAutoRowsElemCoord(){
		// Maps table coordinates (part and element, both 1-based) to a row number computed as
		// rowIndex - headrowcount + 2. For example, with 2 header rows and the auto-append row at
		// list index 4, the value is 4 - 2 + 1 + 1 = 4.
		HashMap<ElementCoordinates, Integer> res = new HashMap<ElementCoordinates, Integer>();
		for(StatFormPart part : getParts()){
			// Only ElementTable elements are inspected. For each row, only its first field's flag
			// decides, and rows with no fields are skipped.
			for(Element elem : part.getElements()){
				if (elem instanceof ElementTable){
					for(ArrayList<Field> fields : ((ElementTable)elem).getRows()){
						if (fields.size() > 0){
							if (fields.get(0).getIsAutoAppendRow()){
								int partIndex = getParts().indexOf(part) + 1;
								int elemIndex = part.getElements().indexOf(elem) +1;
								// If a table has several flagged rows, each put uses the same part
								// and element coordinates.
								res.put(new ElementCoordinates(partIndex, elemIndex)
										, ((ElementTable)elem).getRows().indexOf(fields) - ((ElementTable)elem).getHeadrowcount() + 1 +1);
							}
						}
					}
				}
			}
		}
		return res;
	}
	
	/**
	 * Элемент по координатам (индексы с 1) или null, если выходит за пределы
	 */
	public Element getElementByCoordinates(ElementCoordinates coord) {
		// A part index above the number of parts returns null: with 3 parts, part 4 gives null. An
		// index of 0 or less passes both checks and makes get throw IndexOutOfBoundsException.
		if (getParts().size() < coord.getPartIndex())
			return null;
		// The same upper-bound check on the element index within the chosen part.
		if (getParts().get(coord.getPartIndex()-1).getElements().size() < coord.getElementIndex())
			return null;
		return getParts().get(coord.getPartIndex()-1).getElements().get(coord.getElementIndex() - 1);
	 }
}
