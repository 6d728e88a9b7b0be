/*
 * Tests ExcelDataConverter, which renders the form structure and report data as an XML Spreadsheet
 * workbook. converter() sets the structure, the data and every title field. prepareDocument() then
 * builds the workbook, and toString() returns it as text. The first test parses that text with a
 * namespace-aware DOM and queries it with XPath bound to the spreadsheet namespace. The second
 * shows prepareDocument rejecting a missing data or structure, and an unknown element type, with
 * IllegalArgumentException.
 */
package kz.lorradex.estat.sdata;

import static org.junit.jupiter.api.Assertions.*;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathFactory;

import kz.lorradex.estat.lib.FormParserTest;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Document;
import org.xml.sax.InputSource;

import com.google.gson.JsonObject;

public class ExcelDataConverterTest {

    /**
     * Every title field is set, so the title sheet holds no "null" text; the first test asserts
     * this.
     */
    static ExcelDataConverter converter(String data) throws Exception {
        ExcelDataConverter converter = new ExcelDataConverter();
        converter.setStructure(FormParserTest.resource("/form.json"));
        converter.setData(data);
        converter.setrTitleName("Отчет о продажах");
        converter.setkTitleName("Сату туралы есеп");
        converter.setFormName("1-ПРОДАЖИ");
        converter.setrYear(2021);
        converter.setrMonth(3);
        converter.setrTitleConfirmed("Утверждена приказом");
        converter.setkTitleConfirmed("Бұйрықпен бекітілген");
        converter.setRespName("ТОО Ромашка");
        converter.setOked2009Text("47190");
        converter.setKrpText("105");
        converter.setKfsText("2");
        converter.setKatoText("751110000");
        converter.setReferer("https://stat.example/report?id=1&lang=ru");
        converter.setCertSN("12AB34");
        return converter;
    }

    @Test
    void exportsAFilledReportToSpreadsheetXml() throws Exception {
        ExcelDataConverter converter = converter(FormParserTest.resource("/report.json"));
        // The Java literal puts \" into the JSON string, an escaped quote, so the label must come
        // out as one Data cell holding plain quotes (asserted at the end of the test).
        converter.setStructure(FormParserTest.resource("/form.json").replace("Ф.И.О. исполнителя", "Руководитель КХ \\\"Береке\\\""));
        // the naming stand-in answers the JsonClassBeanRemote lookup
        converter.prepareDocument();
        String workbook = converter.toString();
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        // Without namespace awareness the ss: steps in the XPath would match nothing.
        factory.setNamespaceAware(true);
        Document doc = factory.newDocumentBuilder().parse(new InputSource(new StringReader(workbook)));
        XPath xpath = XPathFactory.newInstance().newXPath();
        // Every prefix resolves to the spreadsheet namespace, because ss is the only prefix the
        // queries use.
        xpath.setNamespaceContext(new javax.xml.namespace.NamespaceContext() {
            public String getNamespaceURI(String prefix) { return "urn:schemas-microsoft-com:office:spreadsheet"; }
            public String getPrefix(String uri) { return "ss"; }
            public java.util.Iterator<String> getPrefixes(String uri) { return null; }
        });
        // One title sheet plus one sheet per part; the report has three parts, so the count is 4.
        assertEquals("4", xpath.evaluate("count(/ss:Workbook/ss:Worksheet)", doc));
        assertEquals("Титульный лист", xpath.evaluate("/ss:Workbook/ss:Worksheet[1]/@ss:Name", doc));
        assertEquals("Раздел 2", xpath.evaluate("/ss:Workbook/ss:Worksheet[3]/@ss:Name", doc));
        String title = xpath.evaluate("/ss:Workbook/ss:Worksheet[1]", doc);
        // The BIN/IIN text comes from the report data, because no setter above supplies it.
        assertTrue(title.contains("1-ПРОДАЖИ") && title.contains("БИН/ИИН:123456789012") && title.contains("КАТО:751110000") && !title.contains("null") && title.contains("ТОО Ромашка"), title);

        String part1 = "/ss:Workbook/ss:Worksheet[2]//ss:Data";
        // Values are found by a neighbouring label: a number sits right of its unit, and a
        // dimension value sits right of its code.
        assertEquals("25", xpath.evaluate(part1 + "[.='человек']/../following-sibling::ss:Cell[1]/ss:Data", doc));
        assertEquals("Алматинская область", xpath.evaluate(part1 + "[.='19']/../following-sibling::ss:Cell[1]/ss:Data", doc));
        // A checked box item is written as "V" and an unchecked one as "0", in the cell left of
        // the item's text.
        assertEquals("V", xpath.evaluate(part1 + "[.='Услуги']/../preceding-sibling::ss:Cell[1]/ss:Data", doc));
        assertEquals("0", xpath.evaluate(part1 + "[.='Производство']/../preceding-sibling::ss:Cell[1]/ss:Data", doc));

        // header "Показатели" spans two columns, the untitled header cells above merge down
        String table = "/ss:Workbook/ss:Worksheet[3]//ss:Cell";
        assertEquals("1", xpath.evaluate(table + "[ss:Data='Показатели']/@ss:MergeAcross", doc));
        assertEquals("1", xpath.evaluate(table + "[ss:Data='Товар']/@ss:MergeDown", doc));
        // The third cell after the row label is column D; Хлеб keeps its comma as entered, while
        // Итого shows "230.75".
        assertEquals("150,5", xpath.evaluate(table + "[ss:Data='Хлеб']/following-sibling::ss:Cell[3]/ss:Data", doc));
        assertEquals("230.75", xpath.evaluate(table + "[ss:Data='Итого']/following-sibling::ss:Cell[3]/ss:Data", doc));
        // the classifier's hidden id cells (idx 12001) are not exported
        assertFalse(workbook.contains(">555<"));
        assertEquals("1", xpath.evaluate("count(//ss:Data[.='Руководитель КХ \"Береке\"'])", doc));
    }

    @Test
    void exportNeedsDataStructureAndKnownTypes() throws Exception {
        // With no data, prepareDocument throws; with data "{}" but no structure, it still throws.
        ExcelDataConverter empty = new ExcelDataConverter();
        assertThrows(IllegalArgumentException.class, empty::prepareDocument);
        empty.setData("{}");
        assertThrows(IllegalArgumentException.class, empty::prepareDocument);

        JsonObject report = FLCProcessorTest.report();
        // Changing the first element of part 1 to the unknown type PICTURE makes the export fail.
        report.getAsJsonArray("parts").get(0).getAsJsonObject().getAsJsonArray("elements").get(0).getAsJsonObject()
                .addProperty("type", "PICTURE");
        assertThrows(IllegalArgumentException.class, () -> converter(report.toString()).prepareDocument());
    }
}
