/*
 * Tests FLCProcessor, which runs form logic checks against a report and returns the results as
 * XML: a root whose results hold one flcres entry per evaluated check, with id, position, left and
 * right values and messages. run() wires a processor to a prepared StatDataProcessHelper, the
 * report's e-mail info, the application kind and the optional part filter. It calls
 * prepareFlcList() before getFlcResults(), and x() then queries the parsed result. parId links a
 * child to a condition check (type 1) or a loop check (type 2), and type 9 carries an XSL
 * stylesheet. Report-wide findings (e-mail, time taken, duplicate rows) appear under id 0. The
 * last tests cover the helper's column conversions, IVCTree lookup and the FlcFormAbstract
 * helpers.
 */
package kz.lorradex.estat.sdata;

import static org.junit.jupiter.api.Assertions.*;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathFactory;

import kz.lorradex.estat.lib.FormParserTest;
import kz.lorradex.estat.meta.formbuilder.FlcCfgInterface;
import kz.lorradex.estat.trees.IVCNode;
import kz.lorradex.estat.trees.IVCTree;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Document;
import org.xml.sax.InputSource;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public class FLCProcessorTest {

    /**
     * Sign codes as read from getFlcSign; everySignOnIntegersAndDecimals checks each of them
     * against its expected outcome.
     */
    static final int LESS = 0, LESSOREQUAL = 1, EQUAL = 2, GREATER = 3, GREATEROREQUAL = 4, NOTEQUAL = 5;

    static JsonObject report() throws Exception {
        return JsonParser.parseString(FormParserTest.resource("/report.json")).getAsJsonObject();
    }

    /**
     * Form, data and period must be set before prepareStatForm(); the period 2021/3 is what $YEAR
     * and $MONTH evaluate to (C5 + $month = 15 + 3 = 18).
     */
    static StatDataProcessHelper helper(JsonObject report) throws Exception {
        StatDataProcessHelper helper = new StatDataProcessHelper();
        helper.setStatForm(FormParserTest.form());
        helper.setJsonData(report.toString());
        helper.setrYear(2021);
        helper.setrMonth(3);
        helper.prepareStatForm();
        return helper;
    }

    /**
     * prepareFlcList() has to come after all the setters; procParts null keeps the checks of every
     * part.
     */
    static Document run(JsonObject report, OrApplication application, Integer[] procParts, FlcCfgInterface... checks) throws Exception {
        FLCProcessor processor = new FLCProcessor();
        processor.setFlcList(Arrays.asList(checks));
        processor.setProcessHelper(helper(report));
        processor.setEmailInfo(OrGeneralUtils.findEmail(report, 101L, 1L));
        processor.setApplication(application);
        processor.setProcParts(procParts);
        processor.prepareFlcList();
        String results = processor.getFlcResults(null, null);
        return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(results)));
    }

    static Document run(FlcCfgInterface... checks) throws Exception {
        return run(report(), OrApplication.OR_INTERNAL, null, checks);
    }

    static String x(Document doc, String path) throws Exception {
        XPath xpath = XPathFactory.newInstance().newXPath();
        // Results are trimmed because text content may carry layout whitespace.
        return xpath.evaluate(path, doc).trim();
    }

    /** Check on the table of part 2 (T1), whose Итого row is C5/D5 (15 and 230.75). */
    static Flc tableCheck(int id, String left, int sign, String right) {
        // Both operands point at element 1 of part 2, and the message "check id" gives the Kazakh
        // text "kz check id" through Flc's constructor.
        return new Flc(id, 0, 0, 2, 1, left, sign, 2, 1, right, "check " + id);
    }

    static boolean passes(Flc check) throws Exception {
        // A passing check can still have an flcres entry, so a pass is judged by the absence of
        // rerrorstr, not by the absence of an entry.
        return x(run(check), "count(//flcres[idflc='" + check.getId() + "' and rerrorstr])").equals("0");
    }

    @Test
    void checksAFilledReport() throws Exception {
        // A type 9 check uses no operands; its stylesheet is assigned after construction because
        // the constructor takes none.
        Flc xsl = new Flc(7, 0, 9, 0, 0, null, 0, 0, 0, null, null);
        xsl.xsl = "<xsl:stylesheet xmlns:xsl='http://www.w3.org/1999/XSL/Transform' version='1.0'><xsl:template match='/'>"
                + "<flcres><idflc>77</idflc><parts><xsl:value-of select='count(/root/parts/item)'/></parts></flcres></xsl:template></xsl:stylesheet>";
        Document doc = run(
                tableCheck(1, "C5", GREATER, "10"),
                tableCheck(2, "D5", EQUAL, "C5*15"),
                new Flc(3, 0, 1, 1, 1, "", GREATER, 1, 1, "0", "Если есть работники:"),
                new Flc(4, 3, 0, 1, 1, "", LESSOREQUAL, 1, 1, "20", "не больше 20"),
                new Flc(5, 0, 2, 2, 1, "D3", 0, 2, 1, "D5", null),
                new Flc(6, 5, 0, 2, 1, "$cell", LESS, 2, 1, "100", "меньше 100"),
                xsl);
        // A passing check still yields exactly one entry.
        assertEquals("1", x(doc, "count(/root/results/flcres[idflc='1'])"));
        // the failing check: its position, values and messages
        assertEquals("1", x(doc, "//flcres[idflc='2']/partidx"));
        assertEquals("3", x(doc, "//flcres[idflc='2']/colidx"));
        assertEquals("230.75", x(doc, "//flcres[idflc='2']/leftval"));
        assertEquals("225", x(doc, "//flcres[idflc='2']/rightval"));
        assertEquals("Итого", x(doc, "//flcres[idflc='2']/rowval"));
        assertEquals("Сумма", x(doc, "//flcres[idflc='2']/colnum"));
        assertEquals("T1", x(doc, "//flcres[idflc='2']/elemnum"));
        assertEquals("false", x(doc, "//flcres[idflc='2']/permissible"));
        // the condition holds (25 > 0), so its child runs and fails with the condition's text first
        assertEquals("Если есть работники: не больше 20", x(doc, "//flcres[idflc='4']/rerrorstr"));
        assertEquals("kz Если есть работники: kz не больше 20", x(doc, "//flcres[idflc='4']/kerrorstr"));
        // An empty cell address makes the operand the element's whole value, here 25.
        assertEquals("25", x(doc, "//flcres[idflc='4']/leftval"));
        // the loop runs its child once per cell D1..D5: 150,5 (Хлеб) and 230.75 (Итого) fail
        assertEquals("5", x(doc, "count(//flcres[idflc='6'])"));
        assertEquals("Хлеб", x(doc, "//flcres[idflc='6' and rerrorstr][1]/rowval"));
        assertEquals("150.5", x(doc, "//flcres[idflc='6' and rerrorstr][1]/leftval"));
        // Loop failures report rowidx -1, with the row's position given in rownum instead (5 for
        // Итого).
        assertEquals("-1", x(doc, "//flcres[idflc='6' and rerrorstr][1]/rowidx"));
        assertEquals("5", x(doc, "//flcres[idflc='6' and rerrorstr][2]/rownum"));
        // the XSL check applies its stylesheet to the report XML
        assertEquals("3", x(doc, "//flcres[idflc='77']/parts"));
        // time taken is filled and the e-mail is valid: no entries of id 0
        assertEquals("0", x(doc, "count(//flcres[idflc='0'])"));

        // The statistic is static and accumulates across runs in the same JVM, hence >= 5 rather
        // than == 5.
        List<Map> statistic = FLCProcessor.flcWorkingStatistic();
        // the loop's child ran five times here
        assertTrue(statistic.stream().anyMatch(m -> Long.valueOf(6).equals(m.get("FLC_CFG.ID")) && (Long) m.get("countOfCalc") >= 5));
    }

    @Test
    void everySignOnIntegersAndDecimals() throws Exception {
        // Ids encode 100 + sign*10 + case for C5 (15) and 200 + sign*10 + case for D5 (230.75);
        // each right-hand list is above, equal to and below its left value, in that order.
        int[] signs = {LESS, LESSOREQUAL, EQUAL, GREATER, GREATEROREQUAL, NOTEQUAL};
        boolean[][] expected = {
                // 15 ? 20    15 ? 15   15 ? 10
                {true, false, false},  // <
                {true, true, false},   // <=
                {false, true, false},  // =
                {false, false, true},  // >
                {false, true, true},   // >=
                {true, false, true}};  // <>
        String[] rights = {"20", "15", "10"};
        String[] decimalRights = {"230.76", "230.75", "230.74"};
        List<Flc> checks = new ArrayList<>();
        for (int s = 0; s < signs.length; s++)
            for (int r = 0; r < 3; r++) {
                checks.add(tableCheck(100 + s * 10 + r, "C5", signs[s], rights[r]));
                checks.add(tableCheck(200 + s * 10 + r, "D5", signs[s], decimalRights[r]));
            }
        Document doc = run(checks.toArray(new Flc[0]));
        for (int s = 0; s < signs.length; s++)
            for (int r = 0; r < 3; r++) {
                assertEquals(expected[s][r] ? "0" : "1", x(doc, "count(//flcres[idflc='" + (100 + s * 10 + r) + "' and rerrorstr])"), "int sign " + s + " case " + r);
                assertEquals(expected[s][r] ? "0" : "1", x(doc, "count(//flcres[idflc='" + (200 + s * 10 + r) + "' and rerrorstr])"), "decimal sign " + s + " case " + r);
            }
        // decimals that differ by less than the tolerance count as equal
        assertTrue(passes(tableCheck(1, "D5", EQUAL, "230.7500000001")));
        // integers compare by their whole part: 15.000001 is no decimal
        assertTrue(passes(tableCheck(1, "C5", EQUAL, "15.000001")));
        // negative fractions compare as decimals, not by their whole part
        assertTrue(passes(tableCheck(1, "-2.5", LESS, "-2.2")));
    }

    @Test
    void quotedStringOperandComparesTextIgnoringCase() throws Exception {
        // A quoted operand is compared as text without regard to case, so "итого" equals the
        // cell's Итого.
        assertTrue(passes(tableCheck(1, "\"итого\"", EQUAL, "A5")));
        Document doc = run(tableCheck(1, "A5", EQUAL, "\"Всего\""));
        assertEquals("Итого", x(doc, "//flcres[idflc='1']/leftval"));
        assertEquals("Всего", x(doc, "//flcres[idflc='1']/rightval"));
        // A quoted string inside arithmetic is rejected with IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> run(tableCheck(1, "\"Итого\"", EQUAL, "A5+A4")));
    }

    @Test
    void expressionsSumRangesAndCellLinks() throws Exception {
        // precedence and unary minus, as the check reports its values
        Document doc = run(tableCheck(1, "2+C5*2-(4-1)/3", NOTEQUAL, "-(1-32)"));
        // 2 + 15*2 - (4-1)/3 = 2 + 30 - 1 = 31 and -(1-32) = 31, so NOTEQUAL fails and both
        // evaluated values are reported.
        assertEquals("31", x(doc, "//flcres[idflc='1']/leftval"));
        assertEquals("31", x(doc, "//flcres[idflc='1']/rightval"));
        // text that is no expression counts as 0
        doc = run(tableCheck(1, "C5", LESS, "2**3"));
        assertEquals("0", x(doc, "//flcres[idflc='1']/rightval"));
        // sum(C5:D5) is (C5+D5)
        doc = run(tableCheck(1, "sum(C5:D5)", NOTEQUAL, "245.75"));
        // 15 + 230.75 = 245.75.
        assertEquals("245.75", x(doc, "//flcres[idflc='1']/leftval"));
        // $cell[r][c] is relative to the loop cell: D is never below C in any row
        doc = run(new Flc(5, 0, 2, 2, 1, "D3", 0, 2, 1, "D5", null),
                new Flc(6, 5, 0, 2, 1, "$cell", LESS, 2, 1, "$cell[0][-1]", "D < C"));
        // $cell[0][-1] reads column C of the loop cell's row; the fifth failing entry is the Итого
        // row, whose C5 is 15.
        assertEquals("5", x(doc, "count(//flcres[idflc='6' and rerrorstr])"));
        assertEquals("15", x(doc, "//flcres[idflc='6' and rerrorstr][5]/rightval"));
        // $MONTH and $YEAR take the report period
        assertTrue(passes(tableCheck(1, "C5+$month", EQUAL, "18")));
        assertTrue(passes(tableCheck(1, "$YEAR", EQUAL, "2021")));
        // Column indexes are 1-based: 27 is AA and 702 (26*26 + 26) is ZZ; getIndexByColumn
        // ignores case, so "ab" gives 28.
        assertEquals("AA", StatDataProcessHelper.getColumnByIndex(27));
        assertEquals("ZZ", StatDataProcessHelper.getColumnByIndex(702));
        assertEquals(28, StatDataProcessHelper.getIndexByColumn("ab"));
    }

    @Test
    void conditionRunsOrClearsItsChildren() throws Exception {
        // parId 3 makes this a child of whichever condition check has id 3 in each run.
        Flc failing = new Flc(4, 3, 0, 1, 1, "", GREATER, 1, 1, "100", "больше 100");
        Document doc = run(new Flc(3, 0, 1, 1, 1, "", GREATER, 1, 1, "0", "если > 0:"), failing);
        assertEquals("1", x(doc, "count(//flcres[idflc='4' and rerrorstr])"));
        doc = run(new Flc(3, 0, 1, 1, 1, "", LESS, 1, 1, "0", "если < 0:"), failing);
        // the condition fails: its child is reported as passed
        assertEquals("0", x(doc, "count(//flcres[idflc='4' and rerrorstr])"));
        // A cleared child still appears once, only without rerrorstr, and the condition itself
        // also gets an entry.
        assertEquals("1", x(doc, "count(//flcres[idflc='4'])"));
        assertEquals("1", x(doc, "count(//flcres[idflc='3'])"));
    }

    @Test
    void procPartsKeepOnlyChecksOfThoseParts() throws Exception {
        Flc xsl = new Flc(9, 0, 9, 0, 0, null, 0, 0, 0, null, null);
        // With procParts {1}, only checks on part 1 stay; the part 2 table check is dropped while
        // the XSL check is kept.
        Document doc = run(report(), OrApplication.OR_INTERNAL, new Integer[]{1},
                tableCheck(1, "C5", LESS, "0"),
                new Flc(2, 0, 0, 1, 1, "", LESS, 1, 1, "0", "page 1"),
                xsl);
        assertEquals("0", x(doc, "count(//flcres[idflc='1'])"));
        assertEquals("1", x(doc, "count(//flcres[idflc='2' and rerrorstr])"));
        assertEquals("1", x(doc, "count(//flcres[idflc='9'])"));
        // a kept check does not keep the top-level checks after it
        doc = run(report(), OrApplication.OR_INTERNAL, new Integer[]{1},
                new Flc(2, 0, 0, 1, 1, "", LESS, 1, 1, "0", "page 1"),
                tableCheck(3, "C5", LESS, "0"));
        assertEquals("1", x(doc, "count(//flcres[idflc='2'])"));
        assertEquals("0", x(doc, "count(//flcres[idflc='3'])"));
    }

    @Test
    void radioValueMessagesAndUserTextInResults() throws Exception {
        // the radio group's value is the id of its item checked "true", not of the first item
        assertTrue(passes(new Flc(1, 0, 0, 1, 4, "", EQUAL, 1, 4, "82", "radio")));
        // a check without a message in one language still reports
        Flc noKz = tableCheck(1, "C5", LESS, "0");
        // With kMsg cleared the check still fails and reports, with an empty kerrorstr.
        noKz.kMsg = null;
        Document doc = run(noKz);
        assertEquals("check 1", x(doc, "//flcres[idflc='1']/rerrorstr"));
        assertEquals("", x(doc, "//flcres[idflc='1']/kerrorstr"));
        // user text with markup characters stays text in the results document
        JsonObject report = report();
        var rows = report.getAsJsonArray("parts").get(1).getAsJsonObject().getAsJsonArray("elements").get(0)
                .getAsJsonObject().getAsJsonObject("value").getAsJsonArray("rows");
        // Rows 1 and 2 get the same A and B values, which triggers the duplicate finding, and
        // Итого gets markup characters; the results must carry all of these as text.
        rows.get(1).getAsJsonObject().getAsJsonArray("cells").get(0).getAsJsonObject().addProperty("value", "Хлеб <1&2>");
        rows.get(2).getAsJsonObject().getAsJsonArray("cells").get(0).getAsJsonObject().addProperty("value", "Хлеб <1&2>");
        rows.get(2).getAsJsonObject().getAsJsonArray("cells").get(1).getAsJsonObject().addProperty("value", "1071");
        rows.get(4).getAsJsonObject().getAsJsonArray("cells").get(0).getAsJsonObject().addProperty("value", "Итого <1&2>");
        doc = run(report, OrApplication.OR_INTERNAL, null, tableCheck(1, "A5", EQUAL, "\"Итого\""));
        assertEquals("Итого <1&2>", x(doc, "//flcres[idflc='1']/leftval"));
        assertEquals("Итого <1&2>", x(doc, "//flcres[idflc='1']/rowval"));
        // The duplicate finding quotes the repeated values of the uniq columns.
        assertTrue(x(doc, "//flcres[idflc='0' and contains(rerrorstr, 'дубли')]/rerrorstr").contains("\"Хлеб <1&2>\" : \"1071\""));
    }

    @Test
    void treeGivesTheInsertionPointOfAMissingId() {
        IVCTree<String> tree = new IVCTree<>();
        // With ids 10, 20 and 30 inserted, findIndexById gives an id's index when present and
        // otherwise its insertion point (5 gives 0, 35 gives 3).
        for (int id : new int[]{10, 20, 30}) tree.addNode(new IVCNode<>(id, 0, "n" + id));
        assertEquals(0, tree.findIndexById(5));
        assertEquals(1, tree.findIndexById(15));
        assertEquals(1, tree.findIndexById(20));
        assertEquals(3, tree.findIndexById(35));
    }

    @Test
    void reportWideChecks() throws Exception {
        JsonObject report = report();
        // Element 3 of part 3 holds the respondent's e-mail; emptying it triggers the report-wide
        // e-mail finding.
        JsonObject email = report.getAsJsonArray("parts").get(2).getAsJsonObject().getAsJsonArray("elements").get(3).getAsJsonObject();
        email.addProperty("value", "");
        Document doc = run(report, OrApplication.OR_INTERNAL, null, tableCheck(1, "C5", GREATER, "0"));
        assertEquals("Укажите адрес электронной почты (контроль допустимый)", x(doc, "//flcres[idflc='0']/rerrorstr"));
        assertEquals("true", x(doc, "//flcres[idflc='0']/permissible"));
        assertEquals("2", x(doc, "//flcres[idflc='0']/partidx"));
        assertEquals("3", x(doc, "//flcres[idflc='0']/elemidx"));
        // For the external application the same empty e-mail is not permissible and has a
        // different message.
        doc = run(report, OrApplication.OR_EXTERNAL, null, tableCheck(1, "C5", GREATER, "0"));
        assertEquals("Укажите адрес электронной почты.", x(doc, "//flcres[idflc='0']/rerrorstr"));
        assertEquals("false", x(doc, "//flcres[idflc='0']/permissible"));
        // A malformed address is not permissible even for the internal application.
        email.addProperty("value", "ivanov@@example");
        doc = run(report, OrApplication.OR_INTERNAL, null, tableCheck(1, "C5", GREATER, "0"));
        assertTrue(x(doc, "//flcres[idflc='0']/rerrorstr").contains("правильное имя почтового ящика"));
        assertEquals("false", x(doc, "//flcres[idflc='0']/permissible"));

        // an empty time taken and two rows with the same uniq columns (A and B)
        report = report();
        // A time taken with idx 0 counts as unfilled.
        report.getAsJsonObject("timetaken").addProperty("idx", 0);
        var rows = report.getAsJsonArray("parts").get(1).getAsJsonObject().getAsJsonArray("elements").get(0)
                .getAsJsonObject().getAsJsonObject("value").getAsJsonArray("rows");
        // Row 2 copies row 1's A and B values, and the finding lists rows 3 and 2.
        var cells = rows.get(2).getAsJsonObject().getAsJsonArray("cells");
        cells.get(0).getAsJsonObject().addProperty("value", "Хлеб");
        cells.get(1).getAsJsonObject().addProperty("value", "1071");
        doc = run(report, OrApplication.OR_INTERNAL, null, tableCheck(1, "C5", GREATER, "0"));
        assertEquals("Поле \"Затраченное время\" должно быть заполнено", x(doc, "//flcres[idflc='0'][1]/rerrorstr"));
        String duplicate = x(doc, "//flcres[idflc='0' and contains(rerrorstr, 'дубли')]/rerrorstr");
        assertEquals("Найдены дубли по строкам/графам Строка ( 3,  2) : \"Хлеб\" : \"1071\" :", duplicate);
        assertEquals("1", x(doc, "//flcres[idflc='0' and contains(rerrorstr, 'дубли')]/partidx"));
        assertEquals("-1", x(doc, "//flcres[idflc='0' and contains(rerrorstr, 'дубли')]/rowidx"));
    }

    /** A per-form check class, as a form's own checks are written. */
    static class SalesFormChecks extends FlcFormAbstract {
        @Override
        public String getFlcResult(int idForm, int rYear, int rMonth, StatDataProcessHelper procHelper) throws javax.xml.xpath.XPathExpressionException {
            // Reads D5 (Итого, 230.75) and D2 (Хлеб, "150,5"); the comma form is read as a
            // decimal, as the 250.5 in the later assertion shows.
            double total = DoubleVal(procHelper.getStringVal(getXpathValueForCell(1, 0, 5, 3)), 0.0);
            double bread = ZeroifNull(procHelper.getStringVal(getXpathValueForCell(1, 0, 2, 3)));
            if (total >= bread) return "";
            return getSingleResult("Итого меньше строки", "kz", 1, 0, 3, 3, "Итого", String.valueOf(total), String.valueOf(bread), "5", "Сумма", "T1", false);
        }
    }

    @Test
    void perFormCheckClassUsesTheHelpers() throws Exception {
        StatDataProcessHelper helper = helper(report());
        assertEquals("", new SalesFormChecks().getFlcResult(101, 2021, 3, helper));
        JsonObject report = report();
        report.getAsJsonArray("parts").get(1).getAsJsonObject().getAsJsonArray("elements").get(0).getAsJsonObject()
                .getAsJsonObject("value").getAsJsonArray("rows").get(1).getAsJsonObject().getAsJsonArray("cells").get(4)
                .getAsJsonObject().addProperty("value", "250,5");
        String result = new SalesFormChecks().getFlcResult(101, 2021, 3, helper(report));
        assertTrue(result.contains("<leftval>230.75</leftval>    <rightval>250.5</rightval>"), result);
        FlcFormAbstract tools = new SalesFormChecks();
        // IntVal falls back to its default for "x7", and ZeroifNull maps "NaN" to 0.0.
        assertEquals(7, tools.IntVal("x7", 7));
        assertEquals(0.0, tools.ZeroifNull("NaN"));
        // Part 2 and element 1 become idx=1 and idx=0 in the rows path.
        assertEquals("//root/parts/item[idx=1]/elements/item[idx=0]/value/rows/item", tools.getXpathValueForRows(2, 1));
    }
}
