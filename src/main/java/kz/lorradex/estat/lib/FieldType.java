/*
 * Field kinds, each paired with the one-letter code that getCharCode returns.
 */
package kz.lorradex.estat.lib;

public enum FieldType {
	STRING("T"), NUMBER("N"), CLASS("C"), FORMULA("F"), DATE("D"), CHECKBOX("R");
	private final String charCode;
	FieldType(String charCode) { this.charCode = charCode; }
	public String getCharCode() {return this.charCode; }
	
}
