/*
 * Tests that DataNormalizer turns a filled report into normalized values for each indicator link,
 * and that each value carries the values of the link's dimensions. Both tests build the normalizer
 * through normalizer(), which reuses FLCProcessorTest's parsed report and process helper. They
 * then read getNormalizedValues(), which maps each indicator link to the list of its values. The
 * two records implement the link interfaces as plain data, so each test can write its links
 * inline.
 */
package kz.lorradex.estat.sdata;

import static org.junit.jupiter.api.Assertions.*;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kz.lorradex.estat.meta.CubeDimLinksInterface;
import kz.lorradex.estat.meta.CubeIndLinksInterface;
import kz.lorradex.estat.meta.IndicatorType;

import org.junit.jupiter.api.Test;

public class DataNormalizerTest {

    /**
     * Passes null through, so a link can leave its part, element or cell unset, as the year
     * dimension does.
     */
    static BigDecimal n(Integer i) {
        return i == null ? null : BigDecimal.valueOf(i);
    }

    /**
     * The components are named like getters, so the record's accessors satisfy
     * CubeIndLinksInterface directly; getTp holds one of the type codes below.
     */
    record Ind(BigDecimal getId, BigDecimal getPartNum, BigDecimal getElemNum, String getCellAddr, BigDecimal getTp)
            implements CubeIndLinksInterface {
    }

    /**
     * getIndLinkId ties the dimension to an indicator's getId. getCellAddr is either a literal
     * (year's "2021" yields 2021) or a cell reference relative to the indicator's cell.
     */
    record Dim(BigDecimal getIndLinkId, BigDecimal getPartNum, BigDecimal getElemNum, String getCellAddr, BigDecimal getCdimDetailId)
            implements CubeDimLinksInterface {
    }

    /**
     * Indicator type codes as read from getTp; the second test shows that 3 maps to ConstType and
     * that 9 is rejected.
     */
    static final int NUMBER = 1, STRING = 2, CONST = 3, FLAG = 4;

    /**
     * Each call builds a fresh normalizer over a freshly parsed report, so tests share no state;
     * all setters run before getNormalizedValues reads them.
     */
    static DataNormalizer normalizer(List<CubeIndLinksInterface> inds, List<CubeDimLinksInterface> dims) throws Exception {
        DataNormalizer normalizer = new DataNormalizer();
        normalizer.setProcessHelper(FLCProcessorTest.helper(FLCProcessorTest.report()));
        normalizer.setIndLinks(inds);
        normalizer.setDimLinks(dims);
        // dimension detail 301 reads classifier 12, whose values sit in the table's hidden cells
        normalizer.setDimDetailClassIds(new HashMap<>(Map.of(301, 12)));
        // Together with the detail-to-class map above, this sends dimension detail 301 to
        // classifier 12's link list.
        normalizer.setLinksClassId(new HashMap<>(Map.of(12, List.of(BigDecimal.valueOf(12)))));
        return normalizer;
    }

    @Test
    void normalisesEveryIndicatorKind() throws Exception {
        // One indicator of each of the four types: sums sits on cell D4 of the part 2 table, and
        // the others sit on whole elements of parts 1 and 3.
        Ind workers = new Ind(n(1), n(1), n(1), null, n(NUMBER));
        Ind sums = new Ind(n(2), n(2), n(1), "D4", n(NUMBER));
        Ind fio = new Ind(n(3), n(3), n(1), null, n(STRING));
        Ind hasEmail = new Ind(n(4), n(3), n(4), null, n(CONST));
        Ind branches = new Ind(n(5), n(1), n(4), null, n(FLAG));
        // year has no part or element, so its value comes from the literal alone; region and kinds
        // read elements of part 1; goods reads the cell two columns left of the indicator's cell.
        Dim year = new Dim(n(1), null, null, "2021", n(100));
        Dim region = new Dim(n(1), n(1), n(2), null, n(101));
        Dim goods = new Dim(n(2), n(2), n(1), "$cell[0][-2]", n(301));
        Dim kinds = new Dim(n(5), n(1), n(3), null, n(102));
        HashMap<CubeIndLinksInterface, ArrayList<NormalizedValue>> values = normalizer(
                List.of(workers, sums, fio, hasEmail, branches), List.of(year, region, goods, kinds)).getNormalizedValues();

        // A number indicator on a single element gives exactly one value, here 25.0.
        NormalizedValue w = values.get(workers).get(0);
        assertEquals(IndicatorType.NumberType, w.getTp());
        assertEquals(25.0, w.getVal());
        assertEquals(List.of(2021), w.getDimVals().get(year));
        assertEquals(List.of(250502), w.getDimVals().get(region));

        // the auto-rows table gives one value per row of the range: the two added rows and the "*" row
        ArrayList<NormalizedValue> s = values.get(sums);
        assertEquals(3, s.size());
        assertEquals(150.5, s.get(0).getVal());
        assertEquals(List.of(555), s.get(0).getDimVals().get(goods));
        assertEquals(80.25, s.get(1).getVal());
        assertEquals(List.of(556), s.get(1).getDimVals().get(goods));
        // The empty "*" row is still reported, with value 0.0 and dimension value 0.
        assertEquals(0.0, s.get(2).getVal());
        assertEquals(List.of(0), s.get(2).getDimVals().get(goods));

        assertEquals("Иванов И.И.", values.get(fio).get(0).getValStr());
        assertEquals(IndicatorType.StringType, values.get(fio).get(0).getTp());
        // A const indicator on a filled element gives 1.0.
        assertEquals(1.0, values.get(hasEmail).get(0).getVal());

        ArrayList<NormalizedValue> flags = values.get(branches);
        // A flag indicator gives one value per item of its element; getValFlag pairs the item id
        // with its checked state: 81 unchecked, 82 checked.
        assertEquals(2, flags.size());
        assertEquals(81, flags.get(0).getValFlag().getLeft());
        assertFalse(flags.get(0).getValFlag().getRight());
        assertEquals(82, flags.get(1).getValFlag().getLeft());
        assertTrue(flags.get(1).getValFlag().getRight());
        // the check box dimension takes every checked item
        assertEquals(List.of(71, 72), flags.get(0).getDimVals().get(kinds));
    }

    @Test
    void indicatorCodesAndTheirErrors() throws Exception {
        // fromInt throws IllegalArgumentException on an unknown code, and getNormalizedValues
        // passes that exception through for a link of type 9.
        assertEquals(IndicatorType.ConstType, IndicatorType.fromInt(3));
        assertThrows(IllegalArgumentException.class, () -> IndicatorType.fromInt(9));
        assertThrows(IllegalArgumentException.class, () -> normalizer(List.of(new Ind(n(1), n(1), n(1), null, n(9))), List.of()).getNormalizedValues());
        // a flag indicator on a table cell has no single value
        assertThrows(IllegalArgumentException.class, () -> normalizer(List.of(new Ind(n(1), n(2), n(1), "C5", n(FLAG))), List.of()).getNormalizedValues());
        // a const indicator is 1 for a filled cell and 0 for an empty one (B3..B5 of the auto-rows
        // table: Молоко, the "*" row, Итого); a dimension on a radio box takes its checked item
        Ind filled = new Ind(n(1), n(2), n(1), "B5", n(CONST));
        // The radio dimension reads element 4 of part 1, the same element the flag indicator above
        // reads.
        Dim radio = new Dim(n(1), n(1), n(4), null, n(5));
        ArrayList<NormalizedValue> v = normalizer(List.of(filled), List.of(radio)).getNormalizedValues().get(filled);
        // A table address gives one value per row of the range, not a single value for the cell
        // named.
        assertEquals(List.of(1.0, 0.0, 0.0), v.stream().map(NormalizedValue::getVal).toList());
        assertEquals(List.of(82), v.get(0).getDimVals().get(radio));
    }
}
