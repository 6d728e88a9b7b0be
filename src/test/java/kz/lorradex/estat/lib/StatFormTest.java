/*
 * Checks what a parsed StatForm generates: Russian and Kazakh page markup and jQuery script, the
 * list of elements to save, the sample JSON, the XSD with and without sign, the auto-row
 * coordinates and element lookup by coordinates. Each test takes a freshly parsed form from
 * FormParserTest, so format changes made in one test stay local to it. The assertions match exact
 * generated text, including quoting and spacing, so any change to the generators' output must be
 * mirrored here.
 */
package kz.lorradex.estat.lib;

import static org.junit.jupiter.api.Assertions.*;

import java.io.StringReader;
import java.util.HashMap;

import javax.xml.transform.stream.StreamSource;
import javax.xml.validation.Schema;
import javax.xml.validation.SchemaFactory;

import kz.lorradex.estat.sdata.ElementCoordinates;

import org.junit.jupiter.api.Test;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public class StatFormTest {

    @Test
    void rendersPageMarkupAndScript() throws Exception {
        StatForm form = FormParserTest.form();
        String html = form.getHtmlStringR();
        // Tab anchors count parts from 0: the third part, Раздел 3, is #tabs-2, and in the Kazakh
        // markup the second part is #tabs-1.
        assertTrue(html.contains("<a href='#tabs-2'>Раздел 3</a>"));
        assertTrue(html.contains("id='inpelem_0_0'"));
        // The space in "id ='cs_p0_e1'" is part of the generated text and is matched as it stands.
        assertTrue(html.contains("id ='cs_p0_e1'"));
        assertTrue(html.contains("<table id='tb_p0_e2' width='100%'></table>"));
        assertTrue(html.contains("<table id='tb_p1_e0' class='jqstgrid'>"));
        assertTrue(form.getHtmlStringK().contains("<a href='#tabs-1'>Бөлім 2</a>"));

        String js = form.getJQueryStringR();
        // the classifier cell of column B depends on column A, which the grid names col_0
        assertTrue(js.contains("depfield: 'col_0'"), js);
        // The grid gets five column names: the four column titles followed by idcol_12_1.
        assertTrue(js.contains("colNames:['Наименование','Товар','Количество','Сумма','idcol_12_1']"));
        // The row number 2 here is the same value getAutoRowsElemCoord reports for the table.
        assertTrue(js.contains("objTable.jqGrid('addAutoInsertRow', '2');"));
        assertTrue(js.contains("objTable.jqGrid('setCellFormula', '3', '2', 'C1');"));
        assertTrue(js.contains("type=\"radio\" id=\"cb_p0_e3_i"));
        assertTrue(form.getJQueryStringK().contains("depfield: 'col_0'"));

        String save = form.getJQueryElemsForSaveString();
        assertTrue(save.startsWith("try{$elemstosave=[{idx:0,elems:[{partidx:0,idx:0,type:'TEXTBOX',elname:'inpelem_0_0'}"));
        assertTrue(save.contains("{partidx:1,idx:0,type:'TABLE',elname:'tb_p1_e0'}"));
    }

    @Test
    void numberFormatsWithoutDecimalsAndCellsWithoutFormatRender() throws Exception {
        StatForm form = FormParserTest.form();
        ((ElementTextBox) form.getParts().get(0).getElements().get(0)).setFormat("N5");
        ElementTable table = FormParserTest.table(form);
        // A cell left without a format must still render and keep its auto-insert row.
        table.getRows().get(2).get(0).setFormat(null);
        table.getRows().get(2).get(2).setFormat("N10");
        for (String js : new String[]{form.getJQueryStringR(), form.getJQueryStringK()}) {
            assertTrue(js.contains("format: '0',decimalChar: ',',thousandsChar: ' '},minValue: 0,maxValue: 99999}"), js);
            assertTrue(js.contains("isNumber: true, format: '0', minValue:0, maxValue:9999999999"), js);
            assertTrue(js.contains("objTable.jqGrid('addAutoInsertRow', '2');"));
        }
    }

    @Test
    void dependColumnLettersBecomeGridColumnNames() {
        assertEquals("col_0", Utils.getColumnForCharName("A"));
        assertEquals("col_2", Utils.getColumnForCharName("C"));
        // Letters map to zero-based grid names: Z, the 26th letter, gives col_25.
        assertEquals("col_25", Utils.getColumnForCharName("Z"));
    }

    @Test
    void describesDataWithSampleSchemaAndCoordinates() throws Exception {
        StatForm form = FormParserTest.form();
        JsonObject sample = JsonParser.parseString(form.getSampleJson()).getAsJsonObject();
        assertEquals(3, sample.getAsJsonArray("parts").size());
        assertEquals("CLASS_SIMPLE", sample.getAsJsonArray("parts").get(0).getAsJsonObject()
                .getAsJsonArray("elements").get(1).getAsJsonObject().get("type").getAsString());
        // table cells are numbered from 0, as in report data
        assertEquals("0", sample.getAsJsonArray("parts").get(1).getAsJsonObject().getAsJsonArray("elements").get(0)
                .getAsJsonObject().getAsJsonObject("value").getAsJsonArray("rows").get(1).getAsJsonObject()
                .getAsJsonArray("cells").get(0).getAsJsonObject().get("idx").getAsString());

        SchemaFactory factory = SchemaFactory.newInstance(javax.xml.XMLConstants.W3C_XML_SCHEMA_NS_URI);
        // The XSD is compiled as a real schema for both sign settings, and only the signed variant
        // declares the DataNode type.
        for (boolean withSign : new boolean[]{true, false}) {
            String xsd = form.getXSDString(withSign);
            Schema schema = factory.newSchema(new StreamSource(new StringReader(xsd)));
            assertNotNull(schema);
            assertEquals(withSign, xsd.contains("<xsd:complexType name=\"DataNode\">"));
        }

        HashMap<ElementCoordinates, Integer> autoRows = form.getAutoRowsElemCoord();
        assertEquals(1, autoRows.size());
        // The table, at part index 1 and element index 0, appears under coordinates (2, 1), so
        // these coordinates count from 1.
        assertEquals(2, autoRows.get(new ElementCoordinates(2, 1)));

        assertEquals("2 Регион", form.getElementByCoordinates(new ElementCoordinates(1, 2)).getRTitle());
        // The form has three parts, so part 4 finds nothing.
        assertNull(form.getElementByCoordinates(new ElementCoordinates(4, 1)));
        assertNull(form.getElementByCoordinates(new ElementCoordinates(2, 2)));
    }
}
