/*
 * Turns the values entered on a statistical form into normalized values, one list per indicator
 * link. Every setter must be called before getNormalizedValues: that method walks indLinks, finds
 * each link's form element through processHelper, and picks one value per cell, one per flag, or
 * one single value. Each value is then tagged with dimension values from the dimLinks whose
 * indicator id matches the link. For table dimensions the lookup goes through dimDetailClassIds
 * and then linksClassID. Values are read through processHelper; NumberFormatException from parsing
 * and XPathExpressionException from the helper propagate to the caller.
 */
package kz.lorradex.estat.sdata;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import javax.xml.xpath.XPathExpressionException;

import kz.lorradex.estat.Pair;
import kz.lorradex.estat.lib.Element;
import kz.lorradex.estat.lib.ElementCheckBox;
import kz.lorradex.estat.lib.ElementClass;
import kz.lorradex.estat.lib.ElementTable;
import kz.lorradex.estat.meta.CubeDimLinksInterface;
import kz.lorradex.estat.meta.CubeIndLinksInterface;
import kz.lorradex.estat.meta.IndicatorType;

public class DataNormalizer {
    
    private StatDataProcessHelper processHelper;
    private Collection<CubeIndLinksInterface> indLinks;
    private Collection<CubeDimLinksInterface> dimLinks;
    /**
     * Maps a dimension link's CdimDetailId to the key under which linksClassID holds the list used
     * for table-cell dimension lookups; both maps must contain the key or getDimVals throws a
     * NullPointerException when unboxing.
     */
    private HashMap<Integer, Integer> dimDetailClassIds;

    private HashMap<Integer, List<BigDecimal>> linksClassID;

    public HashMap<Integer, List<BigDecimal>> getLinksClassID() {
        return linksClassID;
    }

    public void setLinksClassId(HashMap<Integer, List<BigDecimal>> linksClassID) {
        this.linksClassID = linksClassID;
    }

    public HashMap<Integer, Integer> getDimDetailClassIds() {
        return dimDetailClassIds;
    }

    public void setDimDetailClassIds(HashMap<Integer, Integer> dimDetailClassIds) {
        this.dimDetailClassIds = dimDetailClassIds;
    }

    public Collection<CubeIndLinksInterface> getIndLinks() {
        return indLinks;
    }

    public void setIndLinks(Collection<CubeIndLinksInterface> indLinks) {
        this.indLinks = indLinks;
    }

    public Collection<CubeDimLinksInterface> getDimLinks() {
        return dimLinks;
    }

    public void setDimLinks(Collection<CubeDimLinksInterface> dimLinks) {
        this.dimLinks = dimLinks;
    }

    public StatDataProcessHelper getProcessHelper() {
        return processHelper;
    }

    public void setProcessHelper(StatDataProcessHelper processHelper) {
        this.processHelper = processHelper;
    }

    /**
     * Every indicator link gets an entry, even if its list stays empty, for example a flag element
     * with no flags or an auto-row range whose end row lies above its start row.
     */
    public HashMap<CubeIndLinksInterface,ArrayList<NormalizedValue>> getNormalizedValues() throws XPathExpressionException {        
        HashMap<CubeIndLinksInterface,ArrayList<NormalizedValue>> res = new HashMap<CubeIndLinksInterface,ArrayList<NormalizedValue>>();
        
        for (CubeIndLinksInterface indLink : indLinks) {
            res.put(indLink, new ArrayList<NormalizedValue>());
            ElementCoordinates elCoord = new ElementCoordinates(indLink.getPartNum().intValue(), indLink.getElemNum().intValue());
            Element el = processHelper.getStatForm().getElementByCoordinates(elCoord);
            if (el instanceof ElementTable) {
                // For auto-row tables the start address comes from header-only preparation and the
                // end address from full preparation of the same link cell, then both are turned
                // into row and column indices.
                if (processHelper.getStatForm().getAutoRowsElemCoord().containsKey(elCoord)) {
                    // auto-rows table: expand the link over every cell in the range
                    String startCell = processHelper.prepareCellHeaderOnly(elCoord, indLink.getCellAddr());
                    String endCell = processHelper.prepareCell(elCoord, indLink.getCellAddr());
                    CellCoordinates btmp = processHelper.getCellCoord(elCoord, startCell);
                    CellCoordinates etmp = processHelper.getCellCoord(elCoord, endCell);
                    int brow = btmp.getRowIndex();
                    int erow = etmp.getRowIndex();
                    int bcol = btmp.getColIndex();
                    int ecol = etmp.getColIndex();
                    // The rectangle is inclusive on both ends: rows 3..5 with two columns gives
                    // six values. Each address is getColumnByIndex(col) followed by the row
                    // number.
                    for (int row = brow; row <= erow; row++) {
                        for (int col = bcol; col <= ecol; col++) {
                            res.get(indLink).add(createOneNormValue(indLink, StatDataProcessHelper.getColumnByIndex(col)+row));                            
                        }
                    }
                } else {
                    // A plain table link yields exactly one value, read from the prepared cell.
                    res.get(indLink).add(createOneNormValue(indLink, processHelper.prepareCell(elCoord, indLink.getCellAddr())));
                }
            } else if (IndicatorType.fromInt(indLink.getTp().intValue())==IndicatorType.FlagType) {
                res.get(indLink).addAll(createManyNormValue(indLink));
            } else {
                // A null cell is passed so the helper reads the element's own value and table
                // dimensions have no cell to follow.
                res.get(indLink).add(createOneNormValue(indLink, null));
            }
        }

        return res;
    }

    /**
     * Reads one value of the link's element at the given cell and converts it by indicator type.
     * The dimension values are resolved with the same cell, so table-based dimensions follow the
     * indicator's position.
     */
    private NormalizedValue createOneNormValue(CubeIndLinksInterface indLink, String cell) throws XPathExpressionException {
        NormalizedValue res = new NormalizedValue();
        res.setTp(IndicatorType.fromInt(indLink.getTp().intValue()));

        ElementCoordinates elCoord = new ElementCoordinates(indLink.getPartNum().intValue(), indLink.getElemNum().intValue());
        String val;
        
        switch (IndicatorType.fromInt(indLink.getTp().intValue())) {
            case FlagType:
                throw new IllegalArgumentException("Неверный индекс IndicatorType для данной операции (createOneNormValue - "+indLink.getTp().intValue()+")");
            case NumberType:
                // Commas become dots before parsing, so "1,5" gives 1.5 and an empty string gives
                // 0.0; other non-numeric text makes Double.valueOf throw NumberFormatException.
                val = processHelper.getStringVal(elCoord, cell, null).replace(",", ".");
                if (val==null || val.equals("")) val="0";
                res.setVal(Double.valueOf(val));
                break;
            case StringType:
                res.setValStr(processHelper.getStringVal(elCoord, cell, null).replace(",", "."));
                break;
            // Collapses the value to a 0/1 flag: "" or "0" gives 0.0, while anything else, such as
            // "5" or "0.0", gives 1.0.
            case ConstType:
                val = processHelper.getStringVal(elCoord, cell, null);
                if (val.equals("") || val.equals("0"))
                    val = "0";
                else
                    val = "1";
                res.setVal(Double.valueOf(val));
                break;
            default:
                throw new IllegalArgumentException("unknown index IndicatorType ("+indLink.getTp().intValue()+")");
        }

        // Passing the cell lets replaceCellLinkWithCoordinates anchor table dimensions to the cell
        // being read.
        res.setDimVals(getDimVals(getDimsForInd(indLink), cell));

        return res;
    }

    /**
     * Produces one value per flag pair returned by the helper; the guard rejects any non-flag
     * link.
     */
    private Collection<NormalizedValue> createManyNormValue(CubeIndLinksInterface indLink) throws XPathExpressionException {
        if (IndicatorType.fromInt(indLink.getTp().intValue())!=IndicatorType.FlagType)
            throw new IllegalArgumentException("Неверный индекс IndicatorType для данной операции (createManyNormValue - "+indLink.getTp().intValue()+")");

        ElementCoordinates elCoord = new ElementCoordinates(indLink.getPartNum().intValue(), indLink.getElemNum().intValue());

        // Dimension values are computed once, with no cell, and the same map instance is set on
        // every value produced below.
        HashMap<CubeDimLinksInterface,ArrayList<Integer>> dimVals = getDimVals(getDimsForInd(indLink), null);
        
        ArrayList<NormalizedValue> res = new ArrayList<NormalizedValue>();

        Collection<Pair<Integer, Boolean>> flagVals = processHelper.getFlagVals(elCoord);
        for (Pair<Integer, Boolean> entry : flagVals) {
            NormalizedValue val = new NormalizedValue();
            val.setTp(IndicatorType.fromInt(indLink.getTp().intValue()));
            val.setValFlag(entry);
            val.setDimVals(dimVals);
            res.add(val);
        }
        
        return res;
    }

    /**
     * Linear filter over all dimension links; links with a null indicator id are skipped, and ids
     * are compared by their int values.
     */
    private Collection<CubeDimLinksInterface> getDimsForInd(CubeIndLinksInterface indLink) {
        ArrayList<CubeDimLinksInterface> res = new ArrayList<CubeDimLinksInterface>();

        for (CubeDimLinksInterface dimLink : dimLinks) {
            if (dimLink.getIndLinkId()!=null && dimLink.getIndLinkId().intValue() == indLink.getId().intValue()) {
                res.add(dimLink);
            }
        }
        
        return res;
    }


    /**
     * Builds a map from each dimension link to its list of integer values, parsed in base 10. Most
     * element kinds contribute one value, but a real checkbox group can contribute several.
     */
    private HashMap<CubeDimLinksInterface,ArrayList<Integer>> getDimVals(Collection<CubeDimLinksInterface> dimsForInd, String cell) throws XPathExpressionException {
        HashMap<CubeDimLinksInterface, ArrayList<Integer>> res = new HashMap<CubeDimLinksInterface, ArrayList<Integer>>();

        for (CubeDimLinksInterface dimLink : dimsForInd) {

            ElementCoordinates elCoord = null;
            ArrayList<Integer> dimVals = new ArrayList<Integer>();

            // An element is looked up only when both part and element numbers are present and
            // positive. Otherwise, or if no element is found at those coordinates, the link's cell
            // address is parsed as the value itself, so "17" gives [17].
            if (dimLink.getPartNum() != null && dimLink.getElemNum() != null && dimLink.getPartNum().intValue() > 0 && dimLink.getElemNum().intValue() > 0) {
                elCoord = new ElementCoordinates(dimLink.getPartNum().intValue(), dimLink.getElemNum().intValue());
            }
            Element el = null;
            if (elCoord != null) {
                el = processHelper.getStatForm().getElementByCoordinates(elCoord);
            }
            
            if (el != null) {
                if (el instanceof ElementTable) {
                    String dimCell = processHelper.prepareCellHeaderOnly(elCoord, dimLink.getCellAddr());
                    String realCell = processHelper.replaceCellLinkWithCoordinates(elCoord, dimCell, cell);
                    // The dimension's header-only cell is re-anchored to the indicator's cell
                    // before lookup; the class list comes from dimDetailClassIds then
                    // linksClassID.
                    String dimVal = processHelper.getStringDimVal(
                            elCoord, 
                            linksClassID.get(dimDetailClassIds.get(dimLink.getCdimDetailId().intValue()).intValue()), 
                            processHelper.getCellCoord(elCoord, realCell)
                    );
                    // A null or empty lookup result is stored as 0 rather than failing the parse.
                    Integer dimValsEl = Integer.parseInt((dimVal != null && !dimVal.equals("")) ? dimVal : "0", 10);

                    dimVals.add(dimValsEl);
                    res.put(dimLink, dimVals);

                } else if (el instanceof ElementClass) {

                    // A class element contributes its single selected value.
                    Integer dimValsEl = Integer.parseInt(processHelper.getStringClassVal(elCoord), 10);
                    dimVals.add(dimValsEl);
                    res.put(dimLink, dimVals);

                } else if (el instanceof ElementCheckBox) {

                    ElementCheckBox trueCheckBox = (ElementCheckBox) el;
                    // A true checkbox group can contribute several checked values; otherwise the
                    // element holds one selected value, which is parsed like a class value.
                    if (trueCheckBox.isCheckBox()) {
                        dimVals = processHelper.getArrayChecksClassVal(elCoord);
                        res.put(dimLink, dimVals);
                    } else {
                        Integer dimValsEl = Integer.parseInt(processHelper.getStringChecksClassVal(elCoord), 10);
                        dimVals.add(dimValsEl);
                        res.put(dimLink, dimVals);
                    }

                } else
                    throw new IllegalArgumentException("Неверный тип элемента при выборе значения измерения. (dimLink = "+dimLink.getCdimDetailId().intValue()+", elType = "+el.getClass()+" )");

            } else {
                // no element linked: the cell address holds the dimension value itself
                Integer dimValsEl = Integer.parseInt(dimLink.getCellAddr(), 10);
                dimVals.add(dimValsEl);
                res.put(dimLink, dimVals);
            }
        }

        return res;
    }

}
