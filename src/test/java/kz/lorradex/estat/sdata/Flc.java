/*
 * Implements FlcCfgInterface as plain data, so tests can describe check configurations inline. The
 * constructor wraps each int in the BigDecimal the interface returns. It reuses the Russian
 * message for the Kazakh one with a "kz " prefix, which FLCProcessorTest's kerrorstr assertions
 * depend on. xsl and permissible are not constructor arguments; tests set xsl, and can clear kMsg,
 * by direct field assignment.
 */
package kz.lorradex.estat.sdata;

import java.math.BigDecimal;

import kz.lorradex.estat.meta.formbuilder.FlcCfgInterface;

/**
 * A check configuration as the application server hands it in.
 */
class Flc implements FlcCfgInterface {
    /**
     * Only permissible has an initializer, so every check reports ZERO for it.
     */
    BigDecimal id, parId, type, sign, lPage, lElem, rPage, rElem, permissible = BigDecimal.ZERO;
    String begCell, endCell, rMsg, kMsg, xsl;

    Flc(int id, int parId, int type, int lPage, int lElem, String begCell, int sign, int rPage, int rElem, String endCell, String msg) {
        this.id = BigDecimal.valueOf(id);
        this.parId = BigDecimal.valueOf(parId);
        this.type = BigDecimal.valueOf(type);
        this.lPage = BigDecimal.valueOf(lPage);
        this.lElem = BigDecimal.valueOf(lElem);
        this.begCell = begCell;
        this.sign = BigDecimal.valueOf(sign);
        this.rPage = BigDecimal.valueOf(rPage);
        this.rElem = BigDecimal.valueOf(rElem);
        this.endCell = endCell;
        this.rMsg = msg;
        // A null message stays null in both languages rather than becoming "kz null".
        this.kMsg = msg == null ? null : "kz " + msg;
    }

    public BigDecimal getId() { return id; }
    public BigDecimal getParId() { return parId; }
    public BigDecimal getFlcType() { return type; }
    public BigDecimal getFlcSign() { return sign; }
    public String getBegCell() { return begCell; }
    public String getEndCell() { return endCell; }
    public BigDecimal getlPagenum() { return lPage; }
    public BigDecimal getlElemnum() { return lElem; }
    public BigDecimal getrPagenum() { return rPage; }
    public BigDecimal getrElemnum() { return rElem; }
    public String getrErrmsg() { return rMsg; }
    public String getkErrmsg() { return kMsg; }
    public BigDecimal getIsPermissible() { return permissible; }
    public String getXsldata() { return xsl; }
}
