/*
 * Contract for a stored check result: its ID, check ID, result text, and the IDs of the cleared
 * and dirty data, which have getters but no setters.
 */
package kz.lorradex.estat.sdata;

import java.math.BigDecimal;
import java.math.BigInteger;

public interface FlcResultIntf {

    public BigDecimal getIdResult();

    public void setIdResult(BigDecimal idResult);

    public BigInteger getIdFlc();

    public void setIdFlc(BigInteger idFlc);

    public String getResdata();

    public void setResdata(String resdata);

    public BigInteger getIdClearedData();

    public BigInteger getIdDirtyData();
}
