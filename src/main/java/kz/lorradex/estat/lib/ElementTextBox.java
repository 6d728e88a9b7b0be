/*
 * Describes a single-line text input of a form and renders it for two texts: HTML markup, a jQuery
 * setup script, a sample JSON value and an XSD fragment. The R methods use rText and the K methods
 * use kText, and the pre and post pieces come from Element. The first letter of the format picks
 * the script: N sets up a numeric widget with limits taken from the format, T caps the length and
 * D attaches a date picker. The id inpelem_<partidx>_<idx> ties the HTML, the script and
 * getJQueryElementName together, so all of them must be built with the same pair of indices.
 */
package kz.lorradex.estat.lib;

import java.io.Serializable;

public class ElementTextBox extends Element implements Serializable {
	/**
	 * Type letter plus size, e.g. "N10,2", "T50" or "D"; the script builders read only the first
	 * letter and the numbers after it.
	 */
	private String format;
	private String rText;
	private String kText;
        /**
         * A value of 1 adds the identification script in getJQueryStringR/K; any other value
         * leaves it out.
         */
        private int identrep;

        
	public String getFormat() {
		return format;
	}
	public void setFormat(String format) {
		this.format = format;
	}
	public String getRText() {
		return rText;
	}
	public void setRText(String rText) {
		this.rText = rText;
	}
	public String getKText() {
		return kText;
	}
	public void setKText(String kText) {
		this.kText = kText;
	}
	@Override
	public String getHtmlStringR(int partidx, int idx) {
		return getPreHtmlStringR() +
				"<table class='ds'><tr>" +
				"<td width='30%'><label for='inpelem_" + partidx + "_" + idx + "' class='lb' id='lbl_elem_" + partidx + "_" + idx + "'>" + 
				getRText() + "</label></td>" +
				"<td width='65%'><input type='text' id='inpelem_" + partidx + "_" + idx + "' name='inpelem_" + partidx + "_" + idx + "' class='inpt'></td>" +
				"</tr></table>"
				+ getPostHtmlStringR();
	}
	@Override
	public String getHtmlStringK(int partidx, int idx) {
		return getPreHtmlStringK() + 
				"<table class='ds'><tr>" +
				"<td width='30%'><label for='inpelem_" + partidx + "_" + idx + "' class='lb' id='lbl_elem_" + partidx + "_" + idx + "'>" + 
				getKText() + "</label></td>" +
				"<td width='65%'><input type='text' id='inpelem_" + partidx + "_" + idx + "' name='inpelem_" + partidx + "_" + idx + "' class='inpt'></td>" +
				"</tr></table>"
				+ getPostHtmlStringK();
	}
        
	/**
	 * The format's letter picks one of three setups. An unknown letter throws RuntimeException and
	 * a null format throws NullPointerException. Handlers that clear $curtable on click and focus
	 * are appended in every case that does not throw.
	 */
	@Override
	public String getJQueryStringR(int partidx, int idx) {
		String maxVal="";
		String result = "";
		String elementId = "'#inpelem_" + partidx + "_" + idx + "'";
		
		if (getFormat().startsWith("N")) {
			// Decimal part of the mask. For "N10,2" the text after the comma is 2, so tmp becomes
			// ",00" and formatTE becomes '0,00'. A scale of 0, or no comma, leaves tmp empty and
			// gives an integer mask.
			String tmp = (getFormat().indexOf(",") > -1 && Integer.parseInt(getFormat().substring(getFormat().indexOf(",") + 1)) > 0) ? "," + String.format("%0" + getFormat().substring(getFormat().indexOf(",") + 1) + "d",0) : "";
			String formatTE = "'0" + tmp + "'";

			// Without a comma the whole rest of the format is the size. The sign of size controls
			// whether negative values are allowed.
			int size = Integer.parseInt(getFormat().substring(1, getFormat().indexOf(",") > -1 ? getFormat().indexOf(",") : getFormat().length()));
			for(int i = 0; i < Math.abs(size); i++)
				maxVal += "9";
			// The limits go into the script as number literals, so their decimal part needs a dot,
			// while the mask keeps the comma.
			tmp = tmp.replace("0", "9");
			tmp = tmp.replace(",", ".");
			maxVal += tmp;
                        // Worked example: "N10,2" gives maxValue 9999999999.99 and minValue 0,
                        // while "N-5" gives maxValue 99999 and minValue -99999.
                        String minVal= (size<0)?"-"+maxVal:"0";
			

			result = 	"$(" + elementId + ").numeric({" +
			 			"buttons: false," +
			 			"keyboard: false," +
			 			"format: {" +
						"format: " + formatTE + "," +
			 			"decimalChar: ',',"+
						"thousandsChar: ' '" +
						"},"+
						"minValue: " + minVal+ "," +
						"maxValue: " + maxVal + 
						"}).parent().removeAttr('class');";

		} else if (getFormat().startsWith("T")) {
			// Everything after T must be an integer. "T50" sets maxlength 50, "T0" adds no limit,
			// and a bare "T" throws NumberFormatException.
			maxVal = getFormat().substring(1);
			if (Integer.valueOf(maxVal) > 0) {
				result = "$(" + elementId + ").attr('maxlength'," + maxVal + ");";
			}
		}  else if (getFormat().startsWith("D")) {
			result = "$(" + elementId + ").datepicker();";
			result += "$(" + elementId + ").datepicker( 'option', 'dateFormat', 'dd.mm.yy' );";
			// Readonly forces picking from the calendar, and the keyup handler lets Backspace (8)
			// or Delete (46) clear the date.
			result += "$(" + elementId + ").attr('readonly', true);";
			result += "$(" + elementId + ").keyup(function(e) {if(e.keyCode == 8 || e.keyCode == 46){$.datepicker._clearDate(this);}});";

		} else
			throw new RuntimeException("Cannot use textbox with type :"  + getFormat());
		
		if(identrep==1) {
                    // Single quotes are escaped because the text is embedded in a single-quoted
                    // JavaScript string.
                    String name=getRText().replace("'", "\\'");
                    // Points the page globals at this input and also appends it to the $ident
                    // arrays, so several inputs can register one after another.
                    result += " $multiplerep=true; $identtxt='"+name+"';"
                    +"$identpart="+partidx+"; $identel="+idx+";";
                    result += "$identtxtArr.push('"+name+"');";
                    result += "$identpartArr.push("+partidx+");";
                    result += "$identelArr.push("+idx+");";
		}
		return result+"$("+elementId+").click(function(){$curtable=null});"
				+"$("+elementId+").focus(function(){$curtable=null});";
	}

	/**
	 * Builds the same setups as getJQueryStringR. With identrep 1 it sets the $ident globals from
	 * kText but pushes nothing onto the $ident arrays.
	 */
	@Override
	public String getJQueryStringK(int partidx, int idx) {
		String maxVal="";
		String result = "";
		String elementId = "'#inpelem_" + partidx + "_" + idx + "'";
		
		if (getFormat().startsWith("N")) {
			String tmp = (getFormat().indexOf(",") > -1 && Integer.parseInt(getFormat().substring(getFormat().indexOf(",") + 1)) > 0) ? "," + String.format("%0" + getFormat().substring(getFormat().indexOf(",") + 1) + "d",0) : "";
			String formatTE = "'0" + tmp + "'";

			int size = Integer.parseInt(getFormat().substring(1, getFormat().indexOf(",") > -1 ? getFormat().indexOf(",") : getFormat().length()));
			for(int i = 0; i < Math.abs(size); i++)
				maxVal += "9";
			tmp = tmp.replace("0", "9");
			tmp = tmp.replace(",", ".");
			maxVal += tmp;
                        String minVal= (size<0)?"-"+maxVal:"0";

			result = 	"$(" + elementId + ").numeric({" +
			 			"buttons: false," +
			 			"keyboard: false," +
			 			"format: {" +
						"format: " + formatTE + "," +
			 			"decimalChar: ',',"+
						"thousandsChar: ' '" +
						"},"+
						"minValue: " + minVal+ "," +
						"maxValue: " + maxVal + 
						"}).parent().removeAttr('class');";

		} else if (getFormat().startsWith("T")) {
			maxVal = getFormat().substring(1);
			if (Integer.valueOf(maxVal) > 0) {
				result = "$(" + elementId + ").attr('maxlength'," + maxVal + ");";
			}
			
		}  else if (getFormat().startsWith("D")) {
			result = "$(" + elementId + ").datepicker();";
			result += "$(" + elementId + ").datepicker( 'option', 'dateFormat', 'dd.mm.yy' );";
			result += "$(" + elementId + ").attr('readonly', true);";
			result += "$(" + elementId + ").keyup(function(e) {if(e.keyCode == 8 || e.keyCode == 46){$.datepicker._clearDate(this);}});";

		} else
			throw new RuntimeException("Cannot use textbox with type :"  + getFormat());
		
		if(identrep==1) {
                    result += " $multiplerep=true; $identtxt='"+getKText().replace("'", "\\'")+"';"
                    +"$identpart="+partidx+"; $identel="+idx+";";
		}
		return result + "$('#inpelem_" + partidx + "_" + idx + "').click(function(){$curtable=null});"
				+"$('#inpelem_" + partidx + "_" + idx + "').focus(function(){$curtable=null});";
	}

	@Override
	public String getSampleJson(int idx) {
		// The base pieces from Element wrap a fixed value "0", whatever the format.
		StringBuilder sb = new StringBuilder("");
		sb.append(getPreSampleJson(idx))
		.append("\"value\": \"0\"")
		.append(getPostSampleJson());
		return sb.toString();
	}

	@Override
	public String getJQueryElementName(int partidx, int idx) {
		// Must match the id written by the HTML and jQuery builders, without the '#'.
		return "inpelem_"+ partidx + "_" + idx;
	}
	@Override
	public String getXSDString(int elemidx) {
		// Every text box is declared as an unrestricted xsd:string, even for numeric and date
		// formats.
		StringBuilder sb = new StringBuilder(getPreXSDString(elemidx));
		sb.append("                <xsd:simpleType>\n");
		sb.append("                    <xsd:restriction base=\"xsd:string\"/>\n");
		sb.append("                </xsd:simpleType>\n");
		sb.append(getPostXSDString(elemidx));
		return sb.toString();
	}

    /**
     * @return the identrep
     */
    public int isIdentrep() {
        return identrep;
    }

    /**
     * @param identrep the identrep to set
     */
    public void setIdentrep(int identrep) {
        this.identrep = identrep;
    }

}
