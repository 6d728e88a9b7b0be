package kz.lorradex.estat.meta;

import java.math.BigDecimal;

/**
 * Link of a cube dimension of an indicator link to a form element or a fixed code; the
 * application server hands these in.
 */
public interface CubeDimLinksInterface {

    public BigDecimal getIndLinkId();

    public BigDecimal getPartNum();

    public BigDecimal getElemNum();

    public String getCellAddr();

    public BigDecimal getCdimDetailId();
}
