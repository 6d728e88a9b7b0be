/*
 * Describes one stored statistical report record: its id, statcode, BIN/IIN, reporting year and
 * month, and form id. It also covers the draft and loaded flags held as BigInteger, the payload as
 * a string, timestamps and a state limit. Implementations also expose check results as
 * FlcResultIntf objects and turn those results and the null-report proof files into JSON strings.
 */
package kz.lorradex.estat.sdata;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Collection;
import java.util.Date;

public interface StatisticalDataInterface
{

    public BigDecimal getId();

    public void setId(BigDecimal id);

    public abstract String getStatcode();

    public abstract void setStatcode(String statcode);

    public abstract String getBinIin();

    public abstract void setBinIin(String binIin);

    public abstract BigInteger getRyear();

    public abstract void setRyear(BigInteger ryear);

    public abstract BigInteger getRmonth();

    public abstract void setRmonth(BigInteger rmonth);

    public abstract BigInteger getIdForm();

    public abstract void setIdForm(BigInteger idForm);

    public abstract Date getDtAdd();

    public abstract void setDtAdd(Date dtAdd);

    public abstract BigInteger getIsDraft();

    public abstract void setIsDraft(BigInteger isDraft);

    public abstract String getFuid();

    public abstract void setFuid(String fuid);

    public abstract String getFdata();

    public abstract void setFdata(String fdata);

    public abstract BigInteger getIsLoaded();

    public abstract void setIsLoaded(BigInteger isLoaded);

    /**
     * This property and those below with only a getter are read-only through this interface.
     */
    public Boolean isResponentReport();

    public BigInteger getRepNum();

    public void setRepNum(BigInteger repNum);

    public abstract Collection<FlcResultIntf> getFlcResults();

    public abstract String flcResultsToJson();

    public abstract String nullProveFilesToJson();

    public abstract Date getDtLastChange();

    public abstract Boolean getIsNullReport();

    public abstract void setIsNullReport(Boolean isNullReport);

    public abstract Date getDtOfLastSend();

    public abstract Long getIdPeriodKindList();

    public abstract Integer getStateLimit();

    public abstract void setStateLimit(Integer stateLimit);

}
