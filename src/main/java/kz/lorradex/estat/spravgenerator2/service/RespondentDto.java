package kz.lorradex.estat.spravgenerator2.service;

import java.io.Serializable;

/**
 * 
 * Упрощенные данные респондента предназначенный для работы в рамках правил идентификации данные ссдающими их лицом.
 *  
 * <br>  (не хрянятся в БД  - только в памяти)
 *
 */
public class RespondentDto implements Serializable {
	
	/**
	 * Plain holder for respondent data. No field is validated or normalized here.
	 */
	Integer id;
	String dataSource; // Source of Source can be MDIC_RESPONDENTS table or HABDOC_RESPONDENTS (SPRAV_ID ) ...
	
	/**
	 * Kept as text and never parsed in this class.
	 */
	private String period; // Separate field for "period " used in conditions
	                       //      date in format YYYYY-MM-DD 
	
	 // Code for respondent in RNZO ( organization by stat.code )
    private String okpo;
    // текстовый код, Иин / Бин респондента 
    private String bin_iin;
    // Налоговый номер
    private String rnn;
	 // Полное название респондента
    private String name;
    // Статистический код (текстовый)
    private String statCode; 
    /**
     * The snake_case field names also appear in the getter names, such as getTyp_stat. Bean-based
     * mappers therefore see properties named with underscores, and renaming a field changes that
     * property name.
     */
    private String typ_stat; // :"14",
    private String oked_old;
    /**
     * Stored as one unsplit string in the format shown.
     */
    private String okeds_old; // "<OKED>  <PRIZ> <DAT>"
    private String krp; // :"6814",
    /**
     * This is a primitive int, so an unset value reads 0 and cannot be told apart from an explicit
     * 0. All other fields read null when unset.
     */
    private int akt; // : 1,
    private String ist_akt; // :null, // причина снятия с учета
    // признак резидент ( / нерезидент )
    private String te; //: "1",
    // Kод. территории
    private String kato; //: "6814000",
    // К — основание нахождения в Республике Казахстан
    private String k; // : "1",
    
    // Код сектора экономики элемента D_5527_5_".ХАРАКТЕРИСТИКИ"\SEKTOR"
    private String sek; // значение фиксированного (пока ) справочника ss:/kind_sector.ss
    // Организационно-правовая форма (ОПФ) - ОКОПФ
    private String kopf; // : null,
    // форма собственности 
    private String kfs; // : null,
    // oked hualu - ОКЭД
    private String oked; // : "03152",
    // ОКЕД - доп. значения, несколько записей oked через запятую
    private String okeds;// : "01146, 01258"
    // typ_prav: "01",
    private String typ_prav;
	public Integer getId() {
		return id;
	}
	public void setId(Integer id) {
		this.id = id;
	}
	public String getDataSource() {
		return dataSource;
	}
	public void setDataSource(String dataSource) {
		this.dataSource = dataSource;
	}
	public String getPeriod() {
		return period;
	}
	public void setPeriod(String period) {
		this.period = period;
	}
	public String getOkpo() {
		return okpo;
	}
	public void setOkpo(String okpo) {
		this.okpo = okpo;
	}
	public String getBin_iin() {
		return bin_iin;
	}
	public void setBin_iin(String bin_iin) {
		this.bin_iin = bin_iin;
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
	public String getStatCode() {
		return statCode;
	}
	public void setStatCode(String statCode) {
		this.statCode = statCode;
	}
	public String getTyp_stat() {
		return typ_stat;
	}
	public void setTyp_stat(String typ_stat) {
		this.typ_stat = typ_stat;
	}
	public String getOked_old() {
		return oked_old;
	}
	public void setOked_old(String oked_old) {
		this.oked_old = oked_old;
	}
	public String getOkeds_old() {
		return okeds_old;
	}
	public void setOkeds_old(String okeds_old) {
		this.okeds_old = okeds_old;
	}
	public String getKrp() {
		return krp;
	}
	public void setKrp(String krp) {
		this.krp = krp;
	}
	public int getAkt() {
		return akt;
	}
	public void setAkt(int akt) {
		this.akt = akt;
	}
	public String getIst_akt() {
		return ist_akt;
	}
	public void setIst_akt(String ist_akt) {
		this.ist_akt = ist_akt;
	}
	public String getTe() {
		return te;
	}
	public void setTe(String te) {
		this.te = te;
	}
	public String getKato() {
		return kato;
	}
	public void setKato(String kato) {
		this.kato = kato;
	}
	public String getK() {
		return k;
	}
	public void setK(String k) {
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
	public String getKfs() {
		return kfs;
	}
	public void setKfs(String kfs) {
		this.kfs = kfs;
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
	public String getTyp_prav() {
		return typ_prav;
	}
	public void setTyp_prav(String typ_prav) {
		this.typ_prav = typ_prav;
	}
	
	
	
}
