/*
 * Bean-style view of one element recorded against a file: an element id, a full code, a row id, a
 * nomer value and a description. It is keyed by the same form id, binIin, year, month and statcode
 * as an IProvingFile, and ProvingFilesSessionEJB looks it up by those fields plus a full code.
 */
package kz.lorradex.estat.sdata.online;

import java.math.BigDecimal;
import java.math.BigInteger;

public interface IProvingOnElement {

        public String getBinIin();

        public String getDescript();

        public BigInteger getElementId();

        public String getFullCode();

        public BigDecimal getId();

        public BigInteger getIdForm();

        public Integer getIdRow();

        /**
         * findProvingOnElementWithNomer takes this value on top of the key that
         * findProvingOnElement uses.
         */
        public Integer getNomer();

        public Integer getRmonth();

        public Integer getRyear();

        public String getStatcode();

        /**
         * Owning file; this element belongs to that file's getTheElements set.
         */
        public IProvingFile getTheProvingFile();

        public void setBinIin(String binIin);

        public void setDescript(String descript);

        public void setElementId(BigInteger elementId);

        public void setFullCode(String fullCode);

        public void setId(BigDecimal id);

        public void setIdForm(BigInteger idForm);

        public void setIdRow(Integer idRow);

        public void setNomer(Integer nomer);

        public void setRmonth(Integer rmonth);

        public void setRyear(Integer ryear);

        public void setStatcode(String statcode);

        public void setTheProvingFile(IProvingFile theProvingFile);
}
