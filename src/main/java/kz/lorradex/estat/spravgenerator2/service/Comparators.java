/*
 * Comparator constants that order MdicCalendarDto items by one of three dates: dtBeg in ascending
 * order, or dtFinal or dtObl in descending order by swapping the operands.
 */
package kz.lorradex.estat.spravgenerator2.service;

import java.util.Comparator;

public class Comparators {
    /**
     * The comparison calls compareTo on o1's dtBeg, so a null dtBeg on o1 throws
     * NullPointerException; the other two comparators behave the same for their own fields.
     */
    public static Comparator<MdicCalendarDto> MDIC_CALENDAR_BY_DtBeg = new Comparator<MdicCalendarDto>() {
        @Override
        public int compare(MdicCalendarDto o1, MdicCalendarDto o2) {
            return o1.getDtBeg().compareTo(o2.getDtBeg());
        }
    };
    /**
     * Descending because o2 is compared to o1: for values 5 and 9, the item with 9 sorts first.
     */
    public static Comparator<MdicCalendarDto> MDIC_CALENDAR_BY_DtFinal_DESC = new Comparator<MdicCalendarDto>() {
        @Override
        public int compare(MdicCalendarDto o1, MdicCalendarDto o2) {
            return o2.getDtFinal().compareTo(o1.getDtFinal());
        }
    };
    public static Comparator<MdicCalendarDto> MDIC_CALENDAR_BY_DtObl_DESC = new Comparator<MdicCalendarDto>() {
        @Override
        public int compare(MdicCalendarDto o1, MdicCalendarDto o2) {
            return o2.getDtObl().compareTo(o1.getDtObl());
        }
    };
}
