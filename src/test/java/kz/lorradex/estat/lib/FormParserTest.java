package kz.lorradex.estat.lib;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;

import org.junit.jupiter.api.Test;

public class FormParserTest {

    static String formJson() throws Exception {
        return new String(FormParserTest.class.getResourceAsStream("/form.json").readAllBytes(), StandardCharsets.UTF_8);
    }

    @Test
    void parsesEveryElementTypeAndSkipsUnknown() throws Exception {
        StatForm form = FormParser.ParseToForm(formJson());
        assertEquals(101, form.getIdForm());
        assertEquals(2, form.getParts().size());
        StatFormPart first = form.getParts().get(0);
        assertEquals("Раздел 1", first.getRTitle());
        // the PICTURE element is of no known type and is skipped
        assertEquals(4, first.getElements().size());
        assertEquals(ElementType.TEXTBOX, first.getElements().get(0).getType());
        assertEquals(5, ((ElementClass) first.getElements().get(1)).getCode());
        assertEquals(ElementType.BOX_RADIO, first.getElements().get(3).getType());
        ElementTable table = (ElementTable) form.getParts().get(1).getElements().get(0);
        assertEquals(ElementType.TABLE, table.getType());
        assertEquals(2, table.getHeadrowcount());
        assertEquals(4, table.getColumns().size());
        assertEquals("C12", table.getRows().get(2).get(1).getFormat());

        HashMap<Integer, ClassLoadType> classes = FormParser.GetClassListFromForm(form);
        assertEquals(ClassLoadType.LAST, classes.get(5));
        assertEquals(ClassLoadType.LAST, classes.get(7));
        assertEquals(ClassLoadType.ALL, classes.get(12));
    }
}
