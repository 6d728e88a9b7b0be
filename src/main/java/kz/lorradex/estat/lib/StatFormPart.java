/*
 * Holds one part's Russian and Kazakh titles and its ordered elements, and produces this part's
 * share of each form artifact. Every generator walks the elements in list order and passes each
 * Element the part index received from StatForm and the element's own position, so element order
 * fixes the element indexes in the HTML, the scripts, the JSON and the XSD.
 */
package kz.lorradex.estat.lib;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Раздел статистической формы
 */

public class StatFormPart implements Serializable {

	private String rTitle;
	private String kTitle;
	/**
	 * Raw list typed as Element only by the getters; anything else added to it fails with a cast
	 * error in the generator loops.
	 */
	private ArrayList elements = new ArrayList(); //Element
	
	/**
	 * @return the rTitle
	 */
	public String getRTitle() {
		return rTitle;
	}

	/**
	 * @param rTitle the rTitle to set
	 */
	public void setRTitle(String rTitle) {
		this.rTitle = rTitle;
	}

	/**
	 * @return the kTitle
	 */
	public String getKTitle() {
		return kTitle;
	}

	/**
	 * @param kTitle the kTitle to set
	 */
	public void setKTitle(String kTitle) {
		this.kTitle = kTitle;
	}	

	/**
	 * @return the elements
	 */
	public ArrayList<Element> getElements() {
		return elements;
	}

	/**
	 * @param elements the elements
	 */
	public void setElements(ArrayList<Element> elements) {
		this.elements = elements;
	}
	

	/**
	 * Writes this part's idx and its elements, with commas before every element except the first;
	 * cnt-1 is the element's position after the increment.
	 */
	public String getSampleJson(int idx) {
		StringBuilder sb = new StringBuilder("{");
		sb.append("\"idx\": ").append(idx).append(", \"elements\": [");
		int cnt = 0;
		ArrayList<Element> elems = getElements();
		for(Element elem : elems) {
			sb.append(cnt++ > 0 ? "," : "");
			sb.append(elem.getSampleJson(cnt-1));
		}		
		sb.append("]}");
	return sb.toString();			
	}
	
	/**
	 * 
	 * @return html string of statistic form part for russian page
	 */
	public String getHtmlStringR(int partidx) {
		StringBuilder sb = new StringBuilder("");
		sb.append("<div class='selectable' style='width:100%; padding-right: 10px;'>");
		ArrayList<Element> elems = getElements();
		for(Element elem : elems) {
			// Each element gets the part index and its own position so that it can build ids
			// unique within the form.
			sb.append(elem.getHtmlStringR(partidx, elems.indexOf(elem)));
		}
		sb.append("</div>");

		return sb.toString();
	}
	/**
	 * 	 
	 * @return html string of statistic form part for kazakh page
	 */
	public String getHtmlStringK(int partidx) {
		StringBuilder sb = new StringBuilder("");
		sb.append("<div class='selectable' style='width:100%; padding-right: 10px;'>");
		ArrayList<Element> elems = getElements();
		for(Element elem : elems) {
			sb.append(elem.getHtmlStringK(partidx, elems.indexOf(elem)));
		}
		sb.append("</div>");

		return sb.toString();		
	}

	/**
	 * Concatenates the element scripts with no separator; StatForm runs the result inside the
	 * tab's try block.
	 */
	public String getJQueryStringR(int partidx) {
		StringBuilder sb = new StringBuilder("");
		ArrayList<Element> elems = getElements();
		for(Element elem : elems) {
			sb.append(elem.getJQueryStringR(partidx, elems.indexOf(elem)));
		}
		return sb.toString();
	}

	public String getJQueryStringK(int partidx) {
		StringBuilder sb = new StringBuilder("");
		ArrayList<Element> elems = getElements();
		for(Element elem : elems) {
			sb.append(elem.getJQueryStringK(partidx, elems.indexOf(elem)));
		}
		return sb.toString();		
	}
	
	/**
	 * Produces {idx:N,elems:[...]}. StatForm places these objects in $elemstosave by part order
	 * and later adds a loaded flag to them.
	 */
	public String getJQueryElemsForSaveString(int partidx){
		StringBuilder sb = new StringBuilder("{idx:" + partidx + ",elems:[");
		ArrayList<Element> elems = getElements();
		for(Element elem : elems) {
			if (elems.indexOf(elem) > 0)
				sb.append(",");
			sb.append(elem.getJQueryElemsForSaveString(partidx, elems.indexOf(elem)));
		}		
		sb.append("]}");
		return sb.toString();				
	}
	
	/**
	 * Declares an element named item plus the part index, for example item2 for the third part,
	 * holding an integer idx and an ordered sequence with one schema entry per element.
	 */
	public String getXSDString(int partidx){
		StringBuilder sb = new StringBuilder("");	
        sb.append("<xsd:element name=\"item").append(partidx).append("\">\n");
        sb.append("    <xsd:complexType>\n");
        sb.append("        <xsd:sequence>\n");
               sb.append("            <xsd:element name=\"idx\" type=\"xsd:integer\" minOccurs=\"1\" maxOccurs=\"1\"/>"); //idx
               sb.append("                <xsd:element name=\"elements\" minOccurs=\"1\" maxOccurs=\"1\">\n");
               sb.append("                    <xsd:complexType>\n");
               sb.append("<xsd:sequence>\n");
       	ArrayList<Element> elems = getElements();
       	// Elements are declared in list order inside an xsd:sequence, so a document must list them
       	// in that same order.
       	for(Element elem : elems) {
       		sb.append(elem.getXSDString(elems.indexOf(elem)));
       	}	
        sb.append("</xsd:sequence>\n");
        sb.append("                    </xsd:complexType>\n");
        sb.append("                </xsd:element>\n");
        sb.append("        </xsd:sequence>\n");
        sb.append("    </xsd:complexType>\n");
        sb.append("</xsd:element>\n");
		return sb.toString();
	}
}
