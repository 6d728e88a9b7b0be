/*
 * Serializable, getter-only view of a stored file (id, name, path, size and time added) with the
 * ids of the cleared report and the dirty report it links to.
 */
package kz.lorradex.estat.sdata.online;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Date;

public interface IProvingFile2Kc extends Serializable {

	public BigDecimal getId();

	public BigInteger getFileSize();

	public String getFileName();

	public String getPath();

	public Date getWhenAdd();

	public BigDecimal getTheReportClearedId();

	public BigDecimal getTheReportDirtyId();

}
