package kz.lorradex.estat.meta.formbuilder;

import java.math.BigDecimal;

/**
 * One check configuration (FLC); the application server hands these in. Type: 0 check, 1
 * condition, 2 loop, 9 XSL. Sign: ordinal of ComparisonTypes.
 */
public interface FlcCfgInterface {

    public BigDecimal getId();

    public BigDecimal getParId();

    public BigDecimal getFlcType();

    public BigDecimal getFlcSign();

    public String getBegCell();

    public String getEndCell();

    public BigDecimal getlPagenum();

    public BigDecimal getlElemnum();

    public BigDecimal getrPagenum();

    public BigDecimal getrElemnum();

    public String getrErrmsg();

    public String getkErrmsg();

    public BigDecimal getIsPermissible();

    public String getXsldata();
}
