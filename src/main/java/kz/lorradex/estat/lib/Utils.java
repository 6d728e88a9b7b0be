package kz.lorradex.estat.lib;

import kz.lorradex.estat.sdata.StatDataProcessHelper;

public class Utils {

    /**
     * Grid column name of a column letter, as ElementTable names its columns: "A" gives "col_0",
     * "C" gives "col_2".
     */
    public static String getColumnForCharName(String charName) {
        return "col_" + (StatDataProcessHelper.getIndexByColumn(charName) - 1);
    }
}
