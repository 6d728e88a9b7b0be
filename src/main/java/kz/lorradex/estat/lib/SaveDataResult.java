/*
 * Serializable carrier for the outcome of saving a report: the identifying inputs given to the
 * constructor, an OK/ERROR result, an error code with FLC payload, and the identifiers assigned to
 * the saved report. Callers fill it through setters, and each instance field has a plain getter
 * and setter. isFlcError and isSignError read errorMessage while hasError reads only result, so
 * the two kinds of check can disagree.
 */
package kz.lorradex.estat.lib;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SaveDataResult implements Serializable
{
    private SaveDataResultType result;
    /**
     * These fields have no modifier, so other classes in this package can read and write them
     * directly. signed starts false in both constructors, but setSigned accepts null, after which
     * unboxing isSigned() into a boolean throws NullPointerException.
     */
    Boolean signed = false;
    String binIin;
    String clientIp;
    Integer idForm;
    Integer year;
    Integer month;
    String statcode;
    String te;
    Long idKindList;
    Long statusDate;
    String userName;

    /**
     * Compared case-insensitively against FLC_ERROR and SIGN_ERROR below; any other text counts as
     * neither kind of error.
     */
    private String errorMessage;
    private String jsonFlc;

    private String fuid;
    private Integer repNum;
    private Long idReport;
    private Integer respInCatalog;

    Boolean isNulledReport;

    /**
     * Begins as an empty list rather than null, so callers can add to it without a null check.
     * getDeletedReportIds hands out this same list, so additions change this object, and
     * setDeletedReportIds may replace it with null.
     */
    private List<HashMap> deletedReportIds = new ArrayList<HashMap>();

    public static final String FLC_ERROR = "flcerr";
    public static final String SIGN_ERROR = "signcfmerr";

    public static  final String REPORT_ID = "REPORT_ID";
    public static final String REPORT_IS_NULLED = "REPORT_IS_NULLED";
    public static final String REPORT_STATUS_DATE = "REPORT_STATUS_DATE";

    /**
     * Fills only the report-identifying fields; result, errorMessage, clientIp, te, statusDate,
     * userName and the report ids stay null until set.
     */
    public SaveDataResult(String binIin, Integer idForm, Integer year, Integer month, Boolean isNulledReport, Long idKindList, String statcode) {
        this.binIin = binIin;
        this.idForm = idForm;
        this.year = year;
        this.month = month;
        this.isNulledReport = isNulledReport;
        this.idKindList = idKindList;
        this.statcode = statcode;
    }

    public SaveDataResultType getResult() {
        return this.result;
    }

    public void setResult(SaveDataResultType result) {
        this.result = result;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getJsonFlc() {
        return jsonFlc;
    }

    public void setJsonFlc(String jsonFlc) {
        this.jsonFlc = jsonFlc;
    }

    public String getFuid() {
        return fuid;
    }

    public void setFuid(String fuid) {
        this.fuid = fuid;
    }

    public Integer getRepNum() {
        return repNum;
    }

    public void setRepNum(Integer repNum) {
        this.repNum = repNum;
    }

    public Long getIdReport() {
        return idReport;
    }

    public void setIdReport(Long idReport) {
        this.idReport = idReport;
    }

    public List<HashMap> getDeletedReportIds() {
        return deletedReportIds;
    }

    public void setDeletedReportIds(List<HashMap> deletedReportIds) {
        this.deletedReportIds = deletedReportIds;
    }

    public Integer getRespInCatalog() {
        return respInCatalog;
    }

    public void setRespInCatalog(Integer respInCatalog) {
        this.respInCatalog = respInCatalog;
    }

    public String getBinIin() {
        return binIin;
    }

    public void setBinIin(String binIin) {
        this.binIin = binIin;
    }

    public String getClientIp() {
        return clientIp;
    }

    public void setClientIp(String clientIp) {
        this.clientIp = clientIp;
    }

    public Integer getIdForm() {
        return idForm;
    }

    public void setIdForm(Integer idForm) {
        this.idForm = idForm;
    }

    public Integer getYear() {
        return year;
    }

    public void setYear(Integer year) {
        this.year = year;
    }

    public Integer getMonth() {
        return month;
    }

    public void setMonth(Integer month) {
        this.month = month;
    }

    public String getStatcode() {
        return statcode;
    }

    public void setStatcode(String statcode) {
        this.statcode = statcode;
    }

    public Boolean getIsNulledReport() {
        return isNulledReport;
    }

    public void setIsNulledReport(Boolean isNulledReport) {
        this.isNulledReport = isNulledReport;
    }

    public String getTe() {
        return te;
    }

    public void setTe(String te) {
        this.te = te;
    }

    public Long getIdKindList() {
        return idKindList;
    }

    public void setIdKindList(Long idKindList) {
        this.idKindList = idKindList;
    }

    public Long getStatusDate() {
        return statusDate;
    }

    public void setStatusDate(Long statusDate) {
        this.statusDate = statusDate;
    }

    public Boolean isSigned() {
        return signed;
    }

    public void setSigned(Boolean isSigned) {
        this.signed = isSigned;
    }

    /**
     * Null-safe: with no error message it returns false; "FLCERR" matches as well as "flcerr".
     */
    public boolean isFlcError() {
        return this.getErrorMessage() != null && this.getErrorMessage().equalsIgnoreCase(FLC_ERROR);
    }

    public boolean isSignError() {
        return this.getErrorMessage() != null && this.getErrorMessage().equalsIgnoreCase(SIGN_ERROR);
    }

    /**
     * Looks only at result, so an object whose result was never set reports no error, even if
     * errorMessage holds "flcerr".
     */
    public boolean hasError() {
        return this.result == SaveDataResultType.ERROR;
    }

    /**
     * Leaves every field null except signed, which is false, and deletedReportIds, which is an
     * empty list.
     */
    public SaveDataResult() {
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
