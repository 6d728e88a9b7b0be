/*
 * Element kinds; FormParser matches the JSON "type" text against these names.
 */
package kz.lorradex.estat.lib;

public enum ElementType {
	CLASS_SIMPLE, CLASS_COMBO, TEXTBOX, BOX_CHECK, BOX_RADIO,  TABLE
}
