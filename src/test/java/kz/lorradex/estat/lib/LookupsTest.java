/*
 * Checks the reference lookups: known codes, strings and roles map to their constants, while
 * unknown ones throw IllegalArgumentException. The exceptions are fromIntWithNull and findByCode,
 * which return null, and findByCodeOrDefault, which falls back to RU for a null or unknown code.
 */
package kz.lorradex.estat.lib;

import static org.junit.jupiter.api.Assertions.*;

import kz.lorradex.estat.spravgenerator2.service.EnumOfLanguage;
import kz.lorradex.estat.spravgenerator2.service.EnumOfUserType;

import org.junit.jupiter.api.Test;

public class LookupsTest {

    @Test
    void looksUpReferenceCodes() {
        assertEquals(KatoObl.ALMOBL, KatoObl.fromInt(250502));
        assertEquals(KatoObl.TRKOBL, KatoObl.fromString("61"));
        // Role names match in either case, as "obl_11" here and "OBL_19" on the next line show.
        assertEquals(KatoObl.AKMOBL, KatoObl.fromRole("obl_11"));
        assertEquals("19", KatoObl.fromRole("OBL_19").getKato());
        assertEquals(StatBranches.EstatSector61, StatBranches.fromInt(26));
        // StatBranches.fromString ignores case: "estatsector62" finds EstatSector62.
        assertEquals(StatBranches.EstatSector62, StatBranches.fromString("estatsector62"));
        assertEquals(EnumOfLanguage.KZ, EnumOfLanguage.findByCodeOrDefault("KZ"));
        assertEquals(EnumOfUserType.RESP, EnumOfUserType.findByCode(1));
        assertEquals("R", FieldType.CHECKBOX.getCharCode());
        assertEquals(FieldType.DATE, FieldType.valueOf("DATE"));
    }

    @Test
    void unknownCodesAndRoles() {
        assertThrows(IllegalArgumentException.class, () -> KatoObl.fromInt(1));
        assertThrows(IllegalArgumentException.class, () -> KatoObl.fromString("99"));
        assertThrows(IllegalArgumentException.class, () -> KatoObl.fromRole("OBL_99"));
        assertThrows(IllegalArgumentException.class, () -> StatBranches.fromInt(20));
        // Code 20 has no branch: fromInt throws, while fromIntWithNull returns null for the same
        // code.
        assertNull(StatBranches.fromIntWithNull(20));
        assertEquals(StatBranches.EstatSector11, StatBranches.fromIntWithNull(1));
        assertThrows(IllegalArgumentException.class, () -> StatBranches.fromString("EstatSector99"));
        assertEquals(EnumOfLanguage.RU, EnumOfLanguage.findByCodeOrDefault(null));
        assertEquals(EnumOfLanguage.RU, EnumOfLanguage.findByCodeOrDefault("de"));
        assertNull(EnumOfUserType.findByCode(5));
    }
}
