package kz.lorradex.estat.meta;

import java.math.BigDecimal;

/**
 * Link of a cube indicator to a form cell; the application server hands these in.
 */
public interface CubeIndLinksInterface {

    public BigDecimal getId();

    public BigDecimal getPartNum();

    public BigDecimal getElemNum();

    public String getCellAddr();

    public BigDecimal getTp();
}
