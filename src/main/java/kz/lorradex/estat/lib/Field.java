/*
 * Holds one table cell as Gson reads it from form JSON in FormParser: format, two texts, edit and
 * auto-append flags, class load type, display field, group index and dependent column. Apart from
 * its accessors, it only builds sample JSON for the cell, choosing the value by the first letter
 * of its format.
 */
package kz.lorradex.estat.lib;

import java.io.Serializable;

public class Field implements Serializable{
	private String format;
	private String rText;
	private String kText;
	private Boolean isEditable;
	private Boolean isAutoAppendRow;
	private ClassLoadType loadelems;
        private String showfield;
	private String groupIndex="0";
	private String dependcolumn;
        
	public Boolean getIsEditable() {
		return isEditable;
	}
	public void setIsEditable(Boolean isEditable) {
		this.isEditable = isEditable;
	}
        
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
	
	public Boolean getIsAutoAppendRow() {
		return isAutoAppendRow;
	}
	public void setIsAutoAppendRow(Boolean isAutoAppendRow) {
		this.isAutoAppendRow = isAutoAppendRow;
	}
	public ClassLoadType getLoadelems() {
		return loadelems;
	}
	public void setLoadelems(ClassLoadType loadelems) {
		this.loadelems = loadelems;
	}
        public String getShowfield() {
		return showfield;
	}
	public void setShowfield(String showfield) {
		this.showfield = showfield;
	}
	/**
	 * A null or blank group index reads as "0", so callers always get a group.
	 */
	public String getGroupIndex() {
		if(groupIndex==null || groupIndex.trim().equals(""))
                        return "0";
                else
                    return groupIndex;
	}
	public void setGroupIndex(String groupIndex) {
		this.groupIndex = groupIndex;
	}
	public String getDependcolumn() {
		return dependcolumn;
	}
	public void setDependcolumn(String dependcolumn) {
		this.dependcolumn = dependcolumn;
	}
	
	
	public String getSampleJson(int idx) {
		StringBuilder sb = new StringBuilder("{");
		sb.append("\"idx\":\"").append(idx).append("\",");
		
		// A null format throws NullPointerException and an empty one throws
		// StringIndexOutOfBoundsException. Letters other than T, N, C or F add no value key:
		// format "D" with idx 3 gives {"idx":"3"}, while "N12" gives {"idx":"3","value":"123.0"}.
		String fmt = format.substring(0, 1);
		if (fmt.equals("T")) {
			sb.append("\"value\":\"какое-то текстовое значение\"");
		} else if (fmt.equals("N")) {
			sb.append("\"value\":\"123.0\"");
		} else if (fmt.equals("C")) {
			sb.append("\"value\":\"ABC12345\"");
		} else if (fmt.equals("F")) {
			sb.append("\"value\":\"0.0\"");
		}
		
		sb.append("}");
		return sb.toString();
	}

}
