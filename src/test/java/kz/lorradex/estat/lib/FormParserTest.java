/*
 * Checks FormParser against the /form.json test resource: parts and element types, the table
 * layout, the classifier load types, null results for bad input, and the quoted parent names of
 * table cells. Other test classes also use the static helpers resource, form and table. Each call
 * to form parses the file again, so edits made in one test never reach another.
 */
package kz.lorradex.estat.lib;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;

import org.junit.jupiter.api.Test;

public class FormParserTest {

    /**
     * The leading slash resolves the name from the classpath root; a missing resource makes
     * getResourceAsStream return null, and readAllBytes then throws.
     */
    public static String resource(String name) throws Exception {
        return new String(FormParserTest.class.getResourceAsStream(name).readAllBytes(), StandardCharsets.UTF_8);
    }

    public static StatForm form() throws Exception {
        return FormParser.ParseToForm(resource("/form.json"));
    }

    static ElementTable table(StatForm form) {
        // Assumes the second part's first element is the table; a change to form.json that moves
        // it makes this cast throw ClassCastException.
        return (ElementTable) form.getParts().get(1).getElements().get(0);
    }

    @Test
    void parsesEveryElementTypeAndSkipsUnknown() throws Exception {
        StatForm form = form();
        assertEquals(101, form.getIdForm());
        assertEquals(3, form.getParts().size());
        StatFormPart first = form.getParts().get(0);
        assertEquals("Раздел 1", first.getRTitle());
        // the PICTURE element is of no known type and is skipped
        assertEquals(4, first.getElements().size());
        assertEquals(ElementType.TEXTBOX, first.getElements().get(0).getType());
        assertEquals(5, ((ElementClass) first.getElements().get(1)).getCode());
        assertEquals(ElementType.BOX_RADIO, first.getElements().get(3).getType());
        ElementTable table = table(form);
        assertEquals(ElementType.TABLE, table.getType());
        assertEquals(2, table.getHeadrowcount());
        assertEquals(4, table.getColumns().size());
        assertEquals("C12", table.getRows().get(2).get(1).getFormat());

        HashMap<Integer, ClassLoadType> classes = FormParser.GetClassListFromForm(form);
        assertEquals(ClassLoadType.LAST, classes.get(5));
        assertEquals(ClassLoadType.LAST, classes.get(7));
        assertEquals(ClassLoadType.ALL, classes.get(12));
        assertNull(FormParser.GetClassListFromForm(null));
        // a header cell with texts and no format holds no classifier
        table.getRows().get(0).get(0).setFormat(null);
        assertEquals(ClassLoadType.ALL, FormParser.GetClassListFromForm(form).get(12));
    }

    @Test
    void nullEmptyOrBrokenJsonGivesNull() {
        assertNull(FormParser.ParseToForm(null));
        assertNull(FormParser.ParseToForm(""));
        // An idForm that is not a number makes the whole parse return null.
        assertNull(FormParser.ParseToForm("{\"idForm\": \"x1\"}"));
        assertNull(FormParser.ParseToPartList("{not an array"));
        // an element without "type" spoils the whole list
        assertNull(FormParser.ParseToElementList("[{\"rTitle\": \"no type\"}]"));
        assertNull(FormParser.ParseToElementTextBox(null));
        // An unknown type alone is dropped and leaves an empty list, unlike a missing type, which
        // makes the whole result null.
        assertEquals(0, FormParser.ParseToElementList("[{\"type\": \"PICTURE\"}]").size());
    }

    @Test
    void parentNamesTakeNearestColumnTitleAndHeaderTexts() throws Exception {
        ElementTable table = table(form());
        // column D has no title of its own: the nearest titled column to its left is used
        assertEquals("\"Показатели\",\"Сумма\"", FormParser.GetParentNamesR(table, 2, 3));
        assertEquals("\"Көрсеткіштер\",\"Сомасы\"", FormParser.GetParentNamesK(table, 2, 3));
        assertEquals("\"Көрсеткіштер\",\"Саны\"", FormParser.GetParentNamesKaz(table, 2, 2));
        assertEquals("\"Наименование\"", FormParser.GetParentNamesR(table, 2, 0));
        // Row 1 gives an empty string, while row 2 gives names for the same column.
        assertEquals("", FormParser.GetParentNamesR(table, 1, 3));
        // An element that is not a table has no parent names and gives an empty string.
        assertEquals("", FormParser.GetParentNamesR(form().getParts().get(0).getElements().get(0), 2, 0));
    }
}
