/*
 * Holds one value after normalisation: its number, its text, a flag pair, its indicator type and,
 * for each cube dimension link, a list of integers. Fields default to 0.0, "", (0, false) and an
 * empty map, except tp, which stays null until set. Getters return the held objects themselves, so
 * changing the returned map or pair changes this instance.
 */
package kz.lorradex.estat.sdata;

import java.util.ArrayList;
import java.util.HashMap;

import kz.lorradex.estat.Pair;
import kz.lorradex.estat.meta.CubeDimLinksInterface;
import kz.lorradex.estat.meta.IndicatorType;

public class NormalizedValue {
    private Double val = 0.0;
    private String valStr = "";
    private Pair<Integer,Boolean> valFlag=new Pair<Integer,Boolean>(0,false);
    private IndicatorType tp;
    /**
     * Keyed by the dimension link object. Each list is stored as given, with no check for
     * duplicates or order.
     */
    private HashMap<CubeDimLinksInterface, ArrayList<Integer>> dimVals = new HashMap<CubeDimLinksInterface, ArrayList<Integer>>();

    public Double getVal() {
        return val;
    }

    public void setVal(Double val) {
        this.val = val;
    }

    public HashMap<CubeDimLinksInterface, ArrayList<Integer>> getDimVals() {
        return dimVals;
    }

    public void setDimVals(HashMap<CubeDimLinksInterface, ArrayList<Integer>> dimVals) {
        this.dimVals = dimVals;
    }

    public String getValStr() {
        return valStr;
    }

    public void setValStr(String valStr) {
        this.valStr = valStr;
    }

    public Pair<Integer,Boolean> getValFlag() {
        return valFlag;
    }

    public void setValFlag(Pair<Integer,Boolean> valFlag) {
        this.valFlag = valFlag;
    }

    public IndicatorType getTp() {
        return tp;
    }

    public void setTp(IndicatorType tp) {
        this.tp = tp;
    }
}
