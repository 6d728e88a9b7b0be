/*
 * Reads one statistical report's data and rewrites the cell formulas used to check it. setJsonData
 * converts the JSON report to XML rooted at root and parses it twice: into a DOM document searched
 * with javax XPath, and into a VTD index searched through one shared AutoPilot. Every value lookup
 * goes through one of these two. Paths address parts, elements and cells by zero-based idx but
 * table rows by one-based position, so prepareStatForm records how many negative-idx rows follow
 * each aggregation row, and prepareCell uses those counts plus the header row count to shift row
 * numbers in formulas. Call setStatForm and setJsonData before prepareStatForm, prepareCell or any
 * lookup.
 */
package kz.lorradex.estat.sdata;

import com.ximpleware.AutoPilot;
import com.ximpleware.VTDGen;
import com.ximpleware.VTDNav;
import com.ximpleware.XPathParseException;

import java.io.StringReader;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.MatchResult;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import kz.lorradex.estat.Pair;
import kz.lorradex.estat.lib.ElementTable;
import kz.lorradex.estat.lib.StatForm;
import kz.lorradex.estat.lib.XMLJsonConverter;
import kz.lorradex.estat.meta.formbuilder.FlcCfgInterface;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * An instance keeps one report's parsed data, its form, the aggregation offsets and the reporting
 * period, and its lookups reuse one AutoPilot and one XPath object, so one instance should serve
 * one thread at a time.
 */
public class StatDataProcessHelper {

    //Данные в виде json
    private String jsonData;

    //Данные в виде xml
    private String xmlData;
    
    //Структура отчета
    private Document dataDoc;
    
    /**
     * DOM-side XPath engine, used against dataDoc by getArrayChecksClassVal, both getStringDimVal
     * overloads, getFlagVals and getFlagVal.
     */
    private final XPathFactory factory;
    private final XPath xpath;

      //Структура формы отчета
    private StatForm statForm;

    //Элементы агрегирования
    private HashMap<ElementCoordinates, Pair<Integer, Integer>> autoRows = new HashMap<>();

    //Отчетный год и месяц. Актуально для периодических форм
    private int rYear;
    /**
     * rYear and rMonth replace $year and $month in formulas; left unset they are 0, so "$month"
     * becomes "0".
     */
    private int rMonth;

    //Указывает, пустой отчет или нет
    private boolean isNullReport;
    
    /**
     * Creates only the XPath engine; autoPilot and dataDoc stay null until setJsonData, so VTD
     * lookups before it fail with NullPointerException.
     */
    public StatDataProcessHelper ()
    {
        factory = XPathFactory.newInstance();
        xpath = factory.newXPath();
    }
    
    //По индексу колонки (начиная с 1) получить ее название
    public static String getColumnByIndex(int index) {
        // Maps a one-based index to letters: 1..26 give A..Z, and above that the quotient picks
        // the first letter and the remainder the second. Example: 28 becomes 27, 27/26 - 1 = 0
        // gives A and 27 % 26 = 1 gives B, so "AB"; 53 gives "BA". Inputs run from 1 to 702
        // ("ZZ"); 0 or anything past 702 indexes outside excelchars and throws
        // StringIndexOutOfBoundsException.
        int len = excelchars.length();
        index--;
        if (index >= len) {
            return "" + excelchars.charAt(index / len - 1) + excelchars.charAt(index % len);
        }
        return "" + excelchars.charAt(index);
    }

    //По названию колонки получить индекс
    public static int getIndexByColumn(String column) {
        // Only the first two characters are read. Two letters give 26 * first + second, e.g. "BA"
        // gives 2 + 1 + 25 * 2 = 53. A single letter gives its position, so "C" gives 3.
        int len = excelchars.length();
        // Input is upper-cased first, so "ab" equals "AB"; a letter outside A-Z has indexOf -1 and
        // counts as 0, and an empty string throws StringIndexOutOfBoundsException at charAt(0).
        int sz = column.length();
        int s = 0;
        // s is the first letter's one-based position, set only for two or more letters; the A-E
        // arms give the same value the default arm computes.
        if (sz > 1) {
            switch (column.toUpperCase().charAt(0)) {
                case 'A':
                    s = 1;
                    break;
                case 'B':
                    s = 2;
                    break;
                case 'C':
                    s = 3;
                    break;
                case 'D':
                    s = 4;
                    break;
                case 'E':
                    s = 5;
                    break;
                default:
                    s = excelchars.indexOf(column.toUpperCase().charAt(0)) + 1;
                    break;
            }
        }
        // The first letter's own position plus (len - 1) * s makes its weight of 26, so this
        // inverts getColumnByIndex for one or two letters, e.g. "AB" gives 1 + 2 + 25 = 28.
        return (excelchars.indexOf(column.toUpperCase().charAt(0)) + 1
                + (column.length() > 1 ? excelchars.indexOf(column.toUpperCase().charAt(1)) + 1 + (len - 1) * s : 0));
    }

    /**
     * For each aggregation row the form declares, counts how many rows at and after its one-based
     * position in the data have a negative idx, and stores that count with the position in
     * autoRows, which prepareCell then adds to row numbers. Needs statForm and autoPilot set.
     * Example: declared position 5, row 5 has idx -1 and row 6 has idx 3, so the loop ends with
     * cnt 1 and autoRows gets (5, 1).
     */
    public void prepareStatForm() throws XPathExpressionException {
        {
            // Clearing first drops offsets from an earlier form or data set, so a repeated call
            // recomputes them rather than mixing stale keys.
            autoRows.clear();

            HashMap<ElementCoordinates, Integer> autoRowsCoords = statForm.getAutoRowsElemCoord();

            for (Map.Entry<ElementCoordinates, Integer> ent : autoRowsCoords.entrySet()) {

                //целая строка аггрегирования может быть удалена, поэтому может понадобится несколько итераций, чтобы получить правильнй индекс
                int cnt = 0;

                // Parts and elements are matched by zero-based idx, hence the -1, while the row is
                // picked by position, so rows with negative idx still occupy positions and have to
                // be stepped over here.
                String xpathExpression = "//root/parts/item[idx=" + (ent.getKey().getPartIndex() - 1) + "]/elements/item[idx=" + (ent.getKey().getElementIndex() - 1)
                        + "]/value/rows/item[position()=" + (ent.getValue() + cnt) + "]/props[1]/idx[1]/text()";
                try {

                    autoPilot.selectXPath(xpathExpression);
                }
                catch (XPathParseException ex) {
                    System.err.println("STATLIB: 1 не могу распарсить xpathExpression " + xpathExpression + ". Ошибка: " + ex.getMessage());
                }
                // In XPath an empty node-set converts to NaN, and NaN < 0 is false, so a missing
                // row stops the loop below instead of running past the last row.
                Double rowIdxDouble = autoPilot.evalXPathToNumber();
                // Each evaluation ends with resetXPath so the next selectXPath on the shared
                // AutoPilot starts fresh.
                autoPilot.resetXPath();
                // Each pass moves one row further and rebuilds the path with position declared +
                // cnt.
                while (rowIdxDouble < 0) {
                    cnt++;
                    xpathExpression = "//root/parts/item[idx=" + (ent.getKey().getPartIndex() - 1) + "]/elements/item[idx=" + (ent.getKey().getElementIndex() - 1)
                            + "]/value/rows/item[position()=" + (ent.getValue() + cnt) + "]/props[1]/idx[1]/text()";
                    try {

                        autoPilot.selectXPath(xpathExpression);
                    }
                    catch (XPathParseException ex) {
                        System.err.println("STATLIB: 2 не могу распарсить xpathExpression " + xpathExpression + ". Ошибка: " + ex.getMessage());
                    }
                    rowIdxDouble = autoPilot.evalXPathToNumber();
                    autoPilot.resetXPath();

                }
                // Left is the declared position, right the number of skipped rows.
                autoRows.put(ent.getKey(), new Pair<>(ent.getValue(), cnt));
            }
        }
    }

    /**
     * Letters followed by digits, e.g. "AB12"; prepareCell uses it to find each cell reference.
     */
    static final Pattern CELL_REF_PATTERN = Pattern.compile("([a-zA-Z]+)(\\d+)");
    /**
     * sum(X:Y) with one- or two-letter columns in any case; groups 2 and 3 are the range ends.
     */
    static final Pattern SUM_RANGE_PATTERN = Pattern.compile("(sum\\(([a-zA-Z]{1,2}\\d+):([a-zA-Z]{1,2}\\d+)\\))", Pattern.CASE_INSENSITIVE);
    /**
     * A literal single space; tabs and other whitespace are not matched.
     */
    static final Pattern SPACE_PATTERN = Pattern.compile(" ", Pattern.LITERAL);
    /**
     * $month and $year in any letter case, e.g. "$Month".
     */
    static final Pattern MONTH_PATTERN = Pattern.compile("(?i)\\$month");
    static final Pattern YEAR_PATTERN = Pattern.compile("(?i)\\$year");

    /**
     * Removes every space, so "sum( A1 : B2 )" becomes "sum(A1:B2)" before the range pattern runs.
     */
    String replaceEmpty(String input) {
        Matcher m = SPACE_PATTERN.matcher(input);
        String output = m.replaceAll(Matcher.quoteReplacement(""));
        return output;
    }

    /**
     * The int yields only digits and an optional minus, so replaceAll needs no quoteReplacement
     * here.
     */
    String replaceMonth(String input) {
        Matcher m = MONTH_PATTERN.matcher(input);
        String output = m.replaceAll("" + getrMonth());
        return output;
    }

    String replaceYear(String input) {
        Matcher m = YEAR_PATTERN.matcher(input);
        String output = m.replaceAll("" + getrYear());
        return output;
    }

    /**
     * Turns a formula written against the form layout into one that addresses the data:
     * substitutes the period, shifts each cell reference's row, removes spaces and expands sum
     * ranges, in that order. Null or empty input comes back as is. Example: table with 2 header
     * rows and autoRows entry (3, 1): in "A5+B4", A5 gives 3, and 3 >= 3 adds 1, so A4; B4 gives
     * 2, below 3, so B2; result "A4+B2".
     */
    public String prepareCell(ElementCoordinates elem, String cell) {
        String res = cell;
        int rowNum = 0;
        if ((res == null) || (res.equals(""))) {
            return res;
        }
        // Placeholders are replaced before the reference scan, so the scan only sees the final
        // digits, never the placeholder names.
        res = replaceMonth(res);
        res = replaceYear(res);



        Matcher m = CELL_REF_PATTERN.matcher(res);

        {
            int st = 0;
            // Search resumes at st, the end of the digits in the last match, and the matcher is
            // reset after each rewrite because res may change length; st past the end stops the
            // loop.
            while (m.find(st)) {
                MatchResult m_res = m.toMatchResult();

                String newCell = m.group(1);
                st = m_res.end(2);
                String sr = m.group(2);

                if (sr != null) {
                    rowNum = Integer.parseInt(sr, 10);
                    // Table rows in the formula count the header rows and data positions don't, so
                    // the header count is subtracted; references at or after the aggregation
                    // position then get the skipped-row count.
                    if (statForm.getElementByCoordinates(elem) instanceof ElementTable) {
                        rowNum -= ((ElementTable) statForm.getElementByCoordinates(elem)).getHeadrowcount();
                        if ((autoRows.containsKey(elem)) && (autoRows.get(elem).getLeft() <= rowNum)) {
                            rowNum = rowNum + autoRows.get(elem).getRight();
                        }


                    } else {
                        // For non-table elements no header is subtracted and the added offset is
                        // one less than the skipped-row count.
                        if ((autoRows.containsKey(elem)) && (autoRows.get(elem).getLeft() <= rowNum)) {
                            rowNum = rowNum + autoRows.get(elem).getRight() - 1;
                        }
                    }
                    res = res.substring(0, m_res.start()) + newCell + rowNum + res.substring(m_res.end());
                }
                m.reset(res);
                if (st > res.length()) {
                    break;
                }
            }

            // Spaces go after the reference scan and before the range scan, which needs
            // "sum(A1:B2)" with no gaps.
            res = replaceEmpty(res);
        }

        {
            //получим ячейки, для которых sum задан через диаппазон

            Matcher m_sum = SUM_RANGE_PATTERN.matcher(res);
            String strToReplace;
            int st = 0;



            // Range ends were already shifted by the reference scan, since A1 inside sum(A1:B3)
            // matches the cell pattern, so expanded cells are not shifted again. Expansion runs
            // column by column with rows inside: sum(A1:B2) becomes (A1+A2+B1+B2).
            while (m_sum.find(st)) {
                strToReplace = "";

                MatchResult m_res_sum = m_sum.toMatchResult();
                st = m_res_sum.end(1);
                String stCell = m_res_sum.group(2);
                String enCell = m_res_sum.group(3);

                // Ends go through getCellCoord, so only their first two column letters count; if
                // the start column or row is greater than the end, a loop runs zero times and the
                // sum becomes "()".
                if ((stCell != null) && (enCell != null) && (!stCell.equals("")) && (!enCell.equals(""))) {
                    CellCoordinates stCoord = getCellCoord(null, stCell);
                    CellCoordinates enCoord = getCellCoord(null, enCell);
                    for (int i = stCoord.getColIndex(); i < enCoord.getColIndex() + 1; i++) {
                        for (int j = stCoord.getRowIndex(); j < enCoord.getRowIndex() + 1; j++) {
                            if (!strToReplace.equals("")) {
                                strToReplace += "+";
                            }
                            strToReplace += getColumnByIndex(i) + j;


                        }
                    }
                }
                // The whole sum(...) text is swapped for the parenthesised list and the matcher is
                // reset on the new string; scanning resumes from the old match end.
                res = res.substring(0, m_res_sum.start()) + "(" + strToReplace + ")" + res.substring(m_res_sum.end());

                m_sum.reset(res);

                if (st > res.length()) {
                    break;
                }
            }
        }

        return res;
    }
    static final Pattern HEADER_CELL_PATTERN = Pattern.compile("([a-zA-Z]+)(\\d+)");

    //Получить формат заголовка ячейки, который не зависит от параметров месяц/год
    public String prepareCellHeaderOnly(ElementCoordinates elem, String cell) {
        // Only a string that is wholly one reference is changed, and only header rows are
        // subtracted: no period substitution and no autoRows offset. "A5" with 2 header rows gives
        // "A3"; "A5+B1" comes back unchanged.
        String res = cell;
        int rowNum = 0;
        if ((res == null) || (res.equals(""))) {
            return res;
        }

        Matcher m = HEADER_CELL_PATTERN.matcher(res);
        if (m.matches()) {
            String sc = m.group(1);
            String sr = m.group(2);
            if (sr != null) {
                rowNum = Integer.parseInt(sr, 10);
                if (statForm.getElementByCoordinates(elem) instanceof ElementTable) {
                    rowNum -= ((ElementTable) statForm.getElementByCoordinates(elem)).getHeadrowcount();
                }
                res = sc + rowNum;
            }
        }
        return res;
    }

    //Получить координаты ячейки по ее индексу
    static final Pattern COORD_PATTERN = Pattern.compile("([a-zA-Z]+)(\\d+)");

    //Рабочий каталог процесса
    static String userDir;

    static {
        // userDir stays null when the security manager forbids reading the property.
        userDir = null;
        try {
            userDir = System.getProperty("user.dir");
        } catch (SecurityException se) {
            userDir = null;
        }
    }
    
    /**
     * Reads the first letters-plus-digits run anywhere in the text, e.g. "=AB12+C3" gives column
     * 28, row 12. For null, empty or reference-free text the CellCoordinates keeps whatever its
     * constructor set. Digits too large for int throw NumberFormatException.
     */
    public CellCoordinates getCellCoord(ElementCoordinates elem, String cell) {
        try {
            CellCoordinates res = new CellCoordinates();
            if ((cell == null) || (cell.equals("")) ) {
                return res;
            }

            Matcher m = COORD_PATTERN.matcher(cell);

            if (m.find()) {
                String sc = m.group(1);
                String sr = m.group(2);
                if (sr != null) {
                    res.setRowIndex(Integer.parseInt(sr, 10));
                }
                if (sc != null) {
                    res.setColIndex(getIndexByColumn(sc));
                }
            }

            return res;
        } catch (ArrayIndexOutOfBoundsException e) {
            e.printStackTrace();
            throw e;
        }
    }

    //Получить XPath для доступа к значению ячейки
    private String getXPathValueForCoord(ElementCoordinates elem, CellCoordinates cell) {
        // Row is the one-based position among rows, column the zero-based cell idx; row 4, column
        // 2 selects rows/item[position()=4]/cells/item[idx=1]/value.
        int rowIdx = cell.getRowIndex();

        String xpathExpression = "//root/parts/item[idx=" + (elem.getPartIndex() - 1) + "]/elements/item[idx=" + (elem.getElementIndex() - 1)
                + "]/value/rows/item[position()=" + rowIdx + "]/cells/item[idx=" + (cell.getColIndex() - 1) + "]/value";
        return xpathExpression;
    }

    //Получить XPath для простого текстового поля
    private String getXPathValueForTextElem(ElementCoordinates elem) {
        String xpathExpression = "//root/parts/item[idx=" + (elem.getPartIndex() - 1) + "]/elements/item[idx=" + (elem.getElementIndex() - 1) + "]/value";
        return xpathExpression;
    }

    //Получить XPath для значения классификатора
    private String getXPathValueForClasstElem(ElementCoordinates elem) {
        // Classifier code; getStringVal(elem, cell, config) reads this path, while
        // getStringClassVal reads el_id through getXPathValueIdForClasstElem.
        String xpathExpression = "//root/parts/item[idx=" + (elem.getPartIndex() - 1) + "]/elements/item[idx=" + (elem.getElementIndex() - 1) + "]/value/code";
        return xpathExpression;
    }

    //Получить XPath для кода значения классификатора
    private String getXPathValueIdForClasstElem(ElementCoordinates elem) {
        String xpathExpression = "//root/parts/item[idx=" + (elem.getPartIndex() - 1) + "]/elements/item[idx=" + (elem.getElementIndex() - 1) + "]/value/el_id";
        return xpathExpression;
    }

    //Получить XPath для кода значения классификатора. Рассматривается множественный выбор
    private String getXPathValueIdForCheckClassElem(ElementCoordinates elem) {
        // Only items whose checked text is exactly 'true' match, whereas getFlagVals and
        // getFlagVal compare ignoring case.
        String xpathExpression = "//root/parts/item[idx=" + (elem.getPartIndex() - 1) + "]/elements/item[idx=" + (elem.getElementIndex() - 1) + "]/value/checks/item[checked='true']/el_id";
        return xpathExpression;
    }

    //Получить XPath для значения измерения в таблице
    private String getXPathValueForTableClasstElem(ElementCoordinates elem, Integer classId, CellCoordinates cell) {
        int rowIdx = cell.getRowIndex();

        // Dimension cells sit at idx classId * 1000 + column - 1; classId 3, column 2 gives idx
        // 3001.
        String xpathExpression = "//root/parts/item[idx=" + (elem.getPartIndex() - 1) + "]/elements/item[idx=" + (elem.getElementIndex() - 1) + "]/value/rows/item[position()=" + rowIdx + "]/cells/item[idx=" + (classId * 1000 + cell.getColIndex() - 1) + "]/value";
        return xpathExpression;
    }

    //Получить XPath для значения флаг (RADIO)
    private String getXPathValueForFlag(ElementCoordinates elem) {
        // Selects every checks item, checked or not; callers read checked and el_id under each.
        String xpathExpression = "//root/parts/item[idx=" + (elem.getPartIndex() - 1) + "]/elements/item[idx=" + (elem.getElementIndex() - 1) + "]/value/checks/item";
        return xpathExpression;
    }
    /**
     * One AutoPilot bound to vtdNav serves every VTD lookup; each lookup selects, evaluates and
     * resets it, so calls on one instance have to run one at a time.
     */
    VTDGen vtdGen;
    VTDNav vtdNav;
    AutoPilot autoPilot;

    //Получить значение ячейки по XPath
    private String getStringVal(ElementCoordinates elem, CellCoordinates cell) throws XPathExpressionException {
        String result;

        String xpathExpression = getXPathValueForCoord(elem, cell);

        try {
            autoPilot.selectXPath(xpathExpression);
        }
        catch (XPathParseException ex) {
            System.err.println("STATLIB: 3 не могу распарсить xpathExpression " + xpathExpression + ". Ошибка: " + ex.getMessage());
        }
        // String conversion of a node-set yields the first matching node's text.
        result = autoPilot.evalXPathToString();
        autoPilot.resetXPath();

        return result;
    }

    //Получить значение элемента по xpath
    public String getStringVal(String path) throws XPathExpressionException {
        // Returns null when the path fails to parse, otherwise the first match's text; the
        // AutoPilot is reset either way.
        String result = null;
        try {

            autoPilot.selectXPath(path);
            result = autoPilot.evalXPathToString();
        }
        catch (XPathParseException ex) {
            System.err.println("STATLIB: 4 не могу распарсить xpath " + path + ". Ошибка: " + ex.getMessage());
        }
        autoPilot.resetXPath();


        return result;
    }

    //Получить значение классификатора
    public String getStringClassVal(ElementCoordinates elem) throws XPathExpressionException {
        String result = null;
        String xpathExpression = getXPathValueIdForClasstElem(elem);


        try {
            autoPilot.selectXPath(xpathExpression);

            result = autoPilot.evalXPathToString();
        }
        catch (XPathParseException ex) {
            System.err.println("STATLIB: 1 не могу распарсить xpathExpression " + xpathExpression + ". Ошибка: " + ex.getMessage());
        }
        autoPilot.resetXPath();

        // Null or empty becomes "0", so an unselected classifier reads as code 0.
        return (result != null && !result.equals("") ? result : "0");
    }

    //Получить значение отмеченного классификатора при множественном выборе
    public String getStringChecksClassVal(ElementCoordinates elem) throws XPathExpressionException {
        String result = "";
        String xpathExpression = getXPathValueIdForCheckClassElem(elem);

        try {
            autoPilot.selectXPath(xpathExpression);

            // Only the first checked el_id comes back, since a node-set converts to its first
            // node's text; getArrayChecksClassVal returns all of them.
            result = autoPilot.evalXPathToString();
        }
        catch (XPathParseException ex) {
            System.err.println("STATLIB: 1 не могу распарсить xpathExpression " + xpathExpression + ". Ошибка: " + ex.getMessage());
        }
        autoPilot.resetXPath();

        return (result != null && !result.equals("") ? result : "0");
    }

    //Получить массив всех значений классификатора
    public ArrayList<Integer> getArrayChecksClassVal(ElementCoordinates elem) throws XPathExpressionException {
        ArrayList<Integer> resultSet = new ArrayList<>();
        // Uses the DOM copy; empty el_id text counts as 0, and any other non-integer text throws
        // NumberFormatException.
        final NodeList parseResult = (NodeList) xpath.evaluate(getXPathValueIdForCheckClassElem(elem), getDataDoc(), XPathConstants.NODESET);
        Node node;
        String value;
        for (int i = 0; i < parseResult.getLength(); i++) {
            node = parseResult.item(i);
            value = (node.getTextContent().equals("") ? "0" : node.getTextContent());
            resultSet.add(Integer.parseInt(value, 10));
        }
        return resultSet;
    }

    //Получить значение измерения
    public String getStringDimVal(ElementCoordinates elem, Integer classId, CellCoordinates cell) throws XPathExpressionException {
        Object result = null;
        String xpathExpression = getXPathValueForTableClasstElem(elem, classId, cell);
        result = xpath.evaluate(xpathExpression, getDataDoc(), XPathConstants.STRING);
        // An empty result maps to "0".
        return (result != null && !result.equals("") ? (String) result : "0");
    }

    //Получить значение измерения. Измерения задается в виде массива 
    public String getStringDimVal(ElementCoordinates elem, List<BigDecimal> classId, CellCoordinates cell) throws XPathExpressionException {
        Object result = null;
        // Ids are tried in list order and the first non-empty value wins; intValue drops any
        // fraction, and an empty list or no hit gives "0".
        for (BigDecimal val : classId) {
            result = xpath.evaluate(getXPathValueForTableClasstElem(elem, val.intValue(), cell), getDataDoc(), XPathConstants.STRING);
            if (result != null && !result.equals("")) {
                break;
            }
        }
        return (result != null && !result.equals("") ? (String) result : "0");
    }

    public Collection<Pair<Integer, Boolean>> getFlagVals(ElementCoordinates elem) throws XPathExpressionException {
        String eXpathFlagsGroup = getXPathValueForFlag(elem);
        Object result = xpath.evaluate(eXpathFlagsGroup, getDataDoc(), XPathConstants.NODESET);
        NodeList nodes = (NodeList) result;
        ArrayList<Pair<Integer, Boolean>> res = new ArrayList<>();

        for (int i = 0; i < nodes.getLength(); i++) {
            int id = 0;
            boolean bool = false;
            // XPath NUMBER gives NaN when el_id is missing or non-numeric, and NaN converts to int
            // 0, so such items get id 0.
            Object tmpId = xpath.evaluate("./el_id", nodes.item(i), XPathConstants.NUMBER);
            if (tmpId != null) {
                id = ((Double) tmpId).intValue();
            }
            Object tmpBool = xpath.evaluate("./checked", nodes.item(i), XPathConstants.STRING);
            bool = (tmpBool != null) && ((String) tmpBool).equalsIgnoreCase("true");

            res.add(new Pair(id, bool));
        }
        return res;

    }

    //Получить значение радиокнопки
    private Integer getFlagVal(ElementCoordinates elem) throws XPathExpressionException {
        String eXpathFlagsGroup = getXPathValueForFlag(elem);
        Object result = xpath.evaluate(eXpathFlagsGroup, getDataDoc(), XPathConstants.NODESET);
        NodeList nodes = (NodeList) result;
        ArrayList<Pair<Integer, Boolean>> res = new ArrayList<>();

        for (int i = 0; i < nodes.getLength(); i++) {
            int id = 0;
            boolean bool = false;
            // The checked text is compared with "true", as getFlagVals does. The first such item's
            // el_id wins, and 0 comes back when none matches.
            Object tmpBool = xpath.evaluate("./checked", nodes.item(i), XPathConstants.STRING);
            if (tmpBool != null) {
                bool = ((String) tmpBool).equalsIgnoreCase("true");
            }

            if (bool) {
                Object tmpId = xpath.evaluate("./el_id", nodes.item(i), XPathConstants.NUMBER);

                if (tmpId != null) {
                    Double c = (Double) tmpId;
                    return c.intValue();
                }
                return 0;
            }

        }
        return 0;

    }

    //Получить значение элемента
    public String getStringVal(ElementCoordinates elem, String cell, FlcCfgInterface config) throws XPathExpressionException {

        // Without a real element position the cell text is itself the value, so literals pass
        // through untouched.
        if (elem == null || elem.getPartIndex() < 1 || elem.getElementIndex() < 1) {
            return cell;
        }

        CellCoordinates coord;
        // A non-blank cell is read as a table cell through VTD, its row taken directly as a data
        // row position with no header or autoRows shift here.
        if ((cell != null) && (!cell.trim().equals(""))) {
            coord = getCellCoord(elem, cell);
            return getStringVal(elem, coord);
        } else {

            // The value depends on element type: radio gives the checked el_id (0 if none),
            // classifier types give value/code, text boxes give value, and any other type throws
            // IllegalArgumentException naming the element and config.
            switch (statForm.getElementByCoordinates(elem).getType()) {
                case BOX_RADIO:
                    Integer flVal = getFlagVal(elem);
                    return flVal.toString();

                case CLASS_COMBO:
                case CLASS_SIMPLE:
                    return getStringVal(getXPathValueForClasstElem(elem));
                case TEXTBOX:
                    return getStringVal(getXPathValueForTextElem(elem));

                default:
                    throw new IllegalArgumentException("Неверный тип данных для получения значений: " + elem + " = " + statForm.getElementByCoordinates(elem).getType() + ", cell = " + cell + ", FlcCfg : " + (config == null ? "" : config.getId()));
            }
        }
    }

    public StatForm getStatForm() {
        return statForm;
    }

    /**
     * autoRows keeps offsets computed for the previous form until prepareStatForm runs again.
     */
    public void setStatForm(StatForm statForm) {
        this.statForm = statForm;
    }

    public String getXmlData() {
        return xmlData;
    }

    public String getJsonData() {
        return jsonData;
    }
    /**
     * Both parsers read the same XML, so DOM and VTD lookups agree; xmlData and jsonData are
     * assigned before parsing, so if parsing throws they hold the new data while dataDoc and
     * autoPilot keep the previous document.
     */
    public void setJsonData(String jsonData) throws ParserConfigurationException, SAXException, Exception {

        xmlData = XMLJsonConverter.jsonToXML(jsonData, "root");
        this.jsonData = jsonData;

        
        DocumentBuilderFactory domFactory = DocumentBuilderFactory.newInstance();
        domFactory.setNamespaceAware(true);
        //запрет DOCTYPE защищает от внешних сущностей
        domFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        domFactory.setExpandEntityReferences(false);
        DocumentBuilder builder;      
        builder = domFactory.newDocumentBuilder();
        InputSource src = new InputSource(new StringReader(XMLJsonConverter.jsonToXML(jsonData, "root")));
        dataDoc = builder.parse(src);

        vtdGen = new VTDGen();
        vtdGen.setDoc(xmlData.getBytes(StandardCharsets.UTF_8));
        vtdGen.parse(true);    // set namespace aware
        vtdNav = vtdGen.getNav();

        // A new AutoPilot bound to the new navigator replaces the old one, so lookups after this
        // call read the new data.
        autoPilot = new AutoPilot();
        autoPilot.bind(vtdNav);
    }

    public VTDGen getVtdGen() {
        return vtdGen;
    }

    public void setVtdGen(VTDGen vtdGen) {
        this.vtdGen = vtdGen;
    }

    public VTDNav getVtdNav() {
        return vtdNav;
    }

    public void setVtdNav(VTDNav vtdNav) {
        this.vtdNav = vtdNav;
    }

    public AutoPilot getAutoPilot() {
        return autoPilot;
    }

    /**
     * These setters do not touch dataDoc, so DOM lookups keep reading the document from
     * setJsonData.
     */
    public void setAutoPilot(AutoPilot autoPilot) {
        this.autoPilot = autoPilot;
    }


    /**
     * Returns the idx in the first props of the row at one-based position rowNum; a missing row or
     * a parse error gives 0 (NaN and the initial 0.0 both convert to 0), so 0 alone does not tell
     * a real idx 0 from no row.
     */
    public int getRowIdxFromDoc(ElementCoordinates elem, int rowNum)
    {       
        String xPath = "//root/parts/item[idx="+(elem.getPartIndex()-1)+"]/elements/item[idx="+(elem.getElementIndex()-1)+"]/value/rows/item[position()="+rowNum+"]/props[1]/idx[1]/text()";
            Double rowIdxDouble=0.0;
            try {
            
                autoPilot.selectXPath(xPath);
                rowIdxDouble = autoPilot.evalXPathToNumber();
            }
            catch (XPathParseException ex) {
                System.err.println("STATLIB: 1 не могу распарсить xpathExpression " + xPath + ". Ошибка: " + ex.getMessage());
            }
            autoPilot.resetXPath();
        return (rowIdxDouble.intValue());
    }
    static final Pattern CELL_COORD_VALUE_PATTERN = Pattern.compile("([a-zA-Z]+\\d+)");

    /**
     * Replaces each cell reference with its value through getStringVal(elem, ref, null): blank
     * becomes 0 and commas become dots. Example: "A1+B2" with A1 = "1,5" and B2 empty gives
     * "1.5+0". After each swap matching restarts at the beginning, so a value that still holds
     * letters followed by digits is matched again; the counter turns more than 10000 swaps into
     * IllegalStateException.
     */
    public String replaceCellCoordinatesWithValues(ElementCoordinates elem, String cell) throws XPathExpressionException {
        String newCell;
        int i = 0;

        Matcher m = CELL_COORD_VALUE_PATTERN.matcher(cell);



        while (m.find()) {



            i++;
            if (i > 10000) {
                throw new IllegalStateException("Количество переменных в ФЛК превышает 10000. Данные для отладки: " + elem + ", " + cell);
            }



            MatchResult m_res = m.toMatchResult();
            newCell = m_res.group(1);
            if (newCell != null) {
                newCell = getStringVal(elem, newCell, null);
                if (newCell.trim().equals("")) {
                    newCell = "0";
                }
                newCell = newCell.replace(",", ".");
            }


            cell = cell.substring(0, m_res.start()) + newCell + cell.substring(m_res.end());
            m.reset(cell);
        }

        return cell;
    }
    static final Pattern CELL_LINK_PATTERN = Pattern.compile("\\$cell(\\[(-{0,1}\\d+)\\]\\[(-{0,1}\\d+)\\]){0,1}");

    /**
     * Replaces bare $cell with parentCell and $cell[r][c] with the cell r rows and c columns away;
     * parent "B5" and "$cell[-1][2]" give column 2 + 2 = 4 and row 4, so "D4". Null cell or parent
     * throws IllegalArgumentException; a column pushed below 1 or past 702 makes getColumnByIndex
     * throw.
     */
    public String replaceCellLinkWithCoordinates(ElementCoordinates elem, String cell, String parentCell) {

        if ((cell == null) || (parentCell == null)) {
            throw new IllegalArgumentException("Ссылки на ячейки не могут быть пустыми. Текущие значения: " + cell + ", " + parentCell);
        }
        if (cell.indexOf("$cell") > -1) {
            Matcher m = CELL_LINK_PATTERN.matcher(cell);

            while (m.find()) {

                MatchResult m_res = m.toMatchResult();

                String newCell = parentCell;
                if (m_res.group(1) != null) {
                    CellCoordinates coord = getCellCoord(elem, parentCell);
                    int rIncrement = Integer.parseInt(m_res.group(2));
                    int cIncrement = Integer.parseInt(m_res.group(3));
                    newCell = getColumnByIndex(coord.getColIndex() + cIncrement) + (coord.getRowIndex() + rIncrement);
                }
                cell = cell.substring(0, m_res.start()) + newCell + cell.substring(m_res.end());
                m.reset(cell);
            }
        }
        return cell;
    }

    /**
     * True for exactly one letters-plus-digits reference or the empty string: "A1" yes, "A" or
     * "A1+B2" no; null throws NullPointerException.
     */
    public static boolean isCellValid(String cell) {
        return cellPattern.matcher(cell).matches() || cell.equals("");
    }
    static final Pattern FIRST_CELL_PATTERN = Pattern.compile("([A-Z]+\\d+)", Pattern.DOTALL | Pattern.CASE_INSENSITIVE);
    /**
     * Column alphabet; its length 26 is the base used by getColumnByIndex and getIndexByColumn.
     */
    private static final String excelchars = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
    private static final Pattern cellPattern = Pattern.compile("([a-zA-Z]+)(\\d+)");

    /**
     * Returns the first letters-plus-digits run in any case, or "" if none; "sum(B3:C4)" gives
     * "B3", since "sum" is followed by a bracket, not a digit.
     */
    public String getFirstCellInString(String cell) {
        Matcher m = FIRST_CELL_PATTERN.matcher(cell);

        if (m.find()) {
            return m.group(1);
        }

        return "";
    }

    public int getrYear() {
        return rYear;
    }

    public void setrYear(int rYear) {
        this.rYear = rYear;
    }

    public int getrMonth() {
        return rMonth;
    }

    public void setrMonth(int rMonth) {
        this.rMonth = rMonth;
    }

    public Document getDataDoc() {
        return dataDoc;
    }

    public boolean getIsNullReport() {
        return isNullReport;
    }

    public void setIsNullReport(boolean isNullReport) {
        this.isNullReport = isNullReport;
    }

}
