/*
 * Bean-style view of a stored file record: its name, path and size, with the form id, year, month,
 * binIin and statcode of the report it belongs to. It also holds a set of IProvingOnElement
 * entries, and each of those points back to one IProvingFile through getTheProvingFile, so the two
 * interfaces form a one-to-many link.
 */
package kz.lorradex.estat.sdata.online;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Set;

public interface IProvingFile {
    public String getBinIin();

    public String getFileName();

    public BigInteger getFileSize();

    /**
     * The id is a BigDecimal, while idForm and fileSize are BigInteger values.
     */
    public BigDecimal getId();

    public BigInteger getIdForm();

    public String getPath();

    public Integer getRmonth();

    public Integer getRyear();

    public String getStatcode();

    /**
     * Elements attached to this file; each element's getTheProvingFile is the reverse side of this
     * set.
     */
    public Set<IProvingOnElement> getTheElements();

    public void setBinIin(String binIin);

    public void setFileName(String fileName);

    public void setFileSize(BigInteger fileSize);

    public void setId(BigDecimal id);

    public void setIdForm(BigInteger idForm);

    public void setPath(String path);

    public void setRmonth(Integer rmonth);

    public void setRyear(Integer ryear);

    public void setStatcode(String statcode);

    public void setTheElements(Set<IProvingOnElement> theElements);
}
