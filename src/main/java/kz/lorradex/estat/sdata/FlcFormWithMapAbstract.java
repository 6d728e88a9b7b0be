/*
 * Extends the form-check base with an abstract check that also takes a map of extra data.
 * Subclasses must implement it, while the inherited version without the map still returns "".
 */
package kz.lorradex.estat.sdata;

import java.util.Map;

import javax.xml.xpath.XPathExpressionException;

public abstract class FlcFormWithMapAbstract extends FlcFormAbstract {

    public abstract String getFlcResult(int idForm, int rYear, int rMonth, StatDataProcessHelper procHelper, Map xlData) throws XPathExpressionException;
}
