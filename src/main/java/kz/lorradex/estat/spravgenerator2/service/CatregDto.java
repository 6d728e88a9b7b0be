/*
 * Serializable holder for one register row: a period and a periodU, form, table and catalog ids,
 * the codes okpo, binIin, rnn and statkod with a name, several classification codes in old and new
 * forms, headcounts, a turnover amount, dates and a dSource tag. Every field has a plain getter
 * and setter with no checks or defaults. Values therefore pass through exactly as set, and boxed
 * fields that were never set read back as null. toString reports only a subset of the fields.
 */
package kz.lorradex.estat.spravgenerator2.service;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

/**
 * Serializable lets instances cross remote calls. Every field type here (String, boxed numbers,
 * short, BigDecimal and Date) is itself serializable, and any new field must keep that true or
 * serialization throws NotSerializableException.
 */
public class CatregDto implements Serializable {
    /**
     * Fixed stream version: changing it makes copies serialized under the old value fail to read
     * back with InvalidClassException, so change it only when older serialized copies should be
     * rejected.
     */
    private static final long serialVersionUID = 1L;
    
    private String period;
    private Long formId;
    private Long tableId;
    /**
     * Primitive short, so it reads 0 when never set and cannot hold null, unlike the boxed fields
     * around it.
     */
    private short fSetType;
    private String okpo;
    private String binIin;
    private String rnn;
    private String name;
    private String statkod;
    /**
     * Boxed Integer fields such as this one stay null until set, and unboxing a null one into an
     * int throws NullPointerException.
     */
    private Integer tipPrav;
    private Integer tipStat;
    /**
     * Stored beside oked and okeds further down; the class never copies or compares old and
     * current values, so each pair is filled independently.
     */
    private String okedOld;
    private String okedsOld;
    /**
     * krp and krpNew, like sek and sekNew, are separate fields with no link kept between them.
     */
    private String krp;
    private String krpNew;
    private Long akt;
    /**
     * Date is mutable and the getter and setter hand over the same object, so changing a returned
     * or passed-in Date also changes this DTO.
     */
    private Date datAkt;
    private String istAkt;
    private String te;
    private Long k;
    private String sek;
    private String kopf;
    private String skfs;
    private Integer unitTypeId;
    private Integer modificatorId;
    private String oked;
    private String okeds;
    private Integer spisChisl;
    private Integer obschayaChisl;
    /**
     * BigDecimal keeps the exact decimal amount, with no floating-point rounding.
     */
    private BigDecimal oborot;
    private String businessSubject;
    private String kpop;
    private String sekNew;
    private String mko;
    /**
     * Shared by reference in the same way as datAkt.
     */
    private Date registrData;
    private Long catalogId;
    private String periodU;
    /**
     * Boxed Short, so unlike fSetType it can be null.
     */
    private Short dozapis;
    private Long id;
    private String dSource;

    public String getPeriod() {
        return period;
    }
    
    public void setPeriod(String period) {
        this.period = period;
    }
    
    public Long getFormId() {
        return formId;
    }
    
    public void setFormId(Long formId) {
        this.formId = formId;
    }
    
    public Long getTableId() {
        return tableId;
    }
    
    public void setTableId(Long tableId) {
        this.tableId = tableId;
    }
    
    /**
     * Keeping the lower-case f after get means JavaBeans introspection derives the property name
     * fSetType, the same name as the field.
     */
    public short getfSetType() {
        return fSetType;
    }
    
    public void setfSetType(short fSetType) {
        this.fSetType = fSetType;
    }
    
    public String getOkpo() {
        return okpo;
    }
    
    public void setOkpo(String okpo) {
        this.okpo = okpo;
    }
    
    public String getBinIin() {
        return binIin;
    }
    
    public void setBinIin(String binIin) {
        this.binIin = binIin;
    }
    
    public String getRnn() {
        return rnn;
    }
    
    public void setRnn(String rnn) {
        this.rnn = rnn;
    }
    
    public String getName() {
        return name;
    }
    
    public void setName(String name) {
        this.name = name;
    }
    
    public String getStatkod() {
        return statkod;
    }
    
    public void setStatkod(String statkod) {
        this.statkod = statkod;
    }
    
    public Integer getTipPrav() {
        return tipPrav;
    }
    
    public void setTipPrav(Integer tipPrav) {
        this.tipPrav = tipPrav;
    }
    
    public Integer getTipStat() {
        return tipStat;
    }
    
    public void setTipStat(Integer tipStat) {
        this.tipStat = tipStat;
    }
    
    public String getOkedOld() {
        return okedOld;
    }
    
    public void setOkedOld(String okedOld) {
        this.okedOld = okedOld;
    }
    
    public String getOkedsOld() {
        return okedsOld;
    }
    
    public void setOkedsOld(String okedsOld) {
        this.okedsOld = okedsOld;
    }
    
    public String getKrp() {
        return krp;
    }
    
    public void setKrp(String krp) {
        this.krp = krp;
    }
    
    public String getKrpNew() {
        return krpNew;
    }
    
    public void setKrpNew(String krpNew) {
        this.krpNew = krpNew;
    }
    
    public Long getAkt() {
        return akt;
    }
    
    public void setAkt(Long akt) {
        this.akt = akt;
    }
    
    public Date getDatAkt() {
        return datAkt;
    }
    
    public void setDatAkt(Date datAkt) {
        this.datAkt = datAkt;
    }
    
    public String getIstAkt() {
        return istAkt;
    }
    
    public void setIstAkt(String istAkt) {
        this.istAkt = istAkt;
    }
    
    public String getTe() {
        return te;
    }
    
    public void setTe(String te) {
        this.te = te;
    }
    
    public Long getK() {
        return k;
    }
    
    public void setK(Long k) {
        this.k = k;
    }
    
    public String getSek() {
        return sek;
    }
    
    public void setSek(String sek) {
        this.sek = sek;
    }
    
    public String getKopf() {
        return kopf;
    }
    
    public void setKopf(String kopf) {
        this.kopf = kopf;
    }
    
    public String getSkfs() {
        return skfs;
    }
    
    public void setSkfs(String skfs) {
        this.skfs = skfs;
    }
    
    public Integer getUnitTypeId() {
        return unitTypeId;
    }
    
    public void setUnitTypeId(Integer unitTypeId) {
        this.unitTypeId = unitTypeId;
    }
    
    public Integer getModificatorId() {
        return modificatorId;
    }
    
    public void setModificatorId(Integer modificatorId) {
        this.modificatorId = modificatorId;
    }
    
    public String getOked() {
        return oked;
    }
    
    public void setOked(String oked) {
        this.oked = oked;
    }
    
    public String getOkeds() {
        return okeds;
    }
    
    public void setOkeds(String okeds) {
        this.okeds = okeds;
    }
    
    public Integer getSpisChisl() {
        return spisChisl;
    }
    
    public void setSpisChisl(Integer spisChisl) {
        this.spisChisl = spisChisl;
    }
    
    public Integer getObschayaChisl() {
        return obschayaChisl;
    }
    
    public void setObschayaChisl(Integer obschayaChisl) {
        this.obschayaChisl = obschayaChisl;
    }
    
    public BigDecimal getOborot() {
        return oborot;
    }
    
    public void setOborot(BigDecimal oborot) {
        this.oborot = oborot;
    }
    
    public String getBusinessSubject() {
        return businessSubject;
    }
    
    public void setBusinessSubject(String businessSubject) {
        this.businessSubject = businessSubject;
    }
    
    public String getKpop() {
        return kpop;
    }
    
    public void setKpop(String kpop) {
        this.kpop = kpop;
    }
    
    public String getSekNew() {
        return sekNew;
    }
    
    public void setSekNew(String sekNew) {
        this.sekNew = sekNew;
    }
    
    public String getMko() {
        return mko;
    }
    
    public void setMko(String mko) {
        this.mko = mko;
    }
    
    public Date getRegistrData() {
        return registrData;
    }
    
    public void setRegistrData(Date registrData) {
        this.registrData = registrData;
    }
    
    public Long getCatalogId() {
        return catalogId;
    }
    
    public void setCatalogId(Long catalogId) {
        this.catalogId = catalogId;
    }
    
    public String getPeriodU() {
        return periodU;
    }
    
    public void setPeriodU(String periodU) {
        this.periodU = periodU;
    }
    
    public Short getDozapis() {
        return dozapis;
    }
    
    public void setDozapis(Short dozapis) {
        this.dozapis = dozapis;
    }
    
    public Long getId() {
        return id;
    }
    
    public void setId(Long id) {
        this.id = id;
    }
    
    /**
     * Same naming pattern as getfSetType: introspection derives the property name dSource.
     */
    public String getdSource() {
        return dSource;
    }
    
    public void setdSource(String dSource) {
        this.dSource = dSource;
    }
    
    /**
     * Prints only period, formId, binIin, name, statkod, oked, id and dSource, and null fields
     * print as null. A field added to the class does not show up here unless this method is
     * changed as well.
     */
    @Override
    public String toString() {
        return "CatregDto{" + "period=" + period + ", formId=" + formId + ", binIin=" + binIin + ", name=" + name + ", statkod=" + statkod + ", oked=" + oked + ", id=" + id + ", dSource=" + dSource + '}';
    }
    
}
