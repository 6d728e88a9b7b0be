/*
 * Declares read-only accessors for a respondent record, as exposed by the remote session bean in
 * this package; every getter returns a String except getAKT, which returns an int, and getDAT_AKT,
 * which returns a java.util.Date. The interface has no setters, so whatever implements it decides
 * how the values are filled.
 */
package kz.lorradex.estat.sbr;

import java.util.Date;

public interface RespondentInterface {
    public String getOKPO();

    public String getBIN_IIN();

    public String getRNN();

    public String getNAME();

    public String getS_NAIMENOV_RUS();

    public String getS_NAIMENOV_KAZ();

    public String getS_NAIMENOV_ENG();

    public String getSTATKOD();

    public String getTYP_STAT();

    public String getOKED_OLD();

    public String getOKEDS_OLD();

    public String getKRP();

    /**
     * One of only two non-String members; callers comparing it need int equality, not String
     * equality.
     */
    public int getAKT();

    public Date getDAT_AKT();

    public String getIST_AKT();

    public String getTE();

    public String getK();

    public String getSEK();

    public String getKOPF();

    public String getSKFS();

    public String getOKED();

    public String getOKEDS();

    public String getFACT_KATO();

    public String getFACT_TIP_ULITSY1();

    public String getFACT_NAIM_ULITSY1();

    public String getFACT_NOMER_DOMA();

    public String getFACT_NOMER_KAVARTIRY();

    public String getFACT_ADRESS();

    public String getJUR_KATO();

    public String getJUR_ADRESS();

    public String getTELEFON();

    public String getFAX();

    public String getEMAIL();

    public String getFIO_Contact();

    public String getTYP_PRAV();
}
