/*
 * Two save actions: JUST_SAVE and SIGNED.
 */
package kz.lorradex.estat.lib;

import java.io.Serializable;

public enum EnumOrSaveAction implements Serializable {
	JUST_SAVE, SIGNED
}
