/*
 * Carries one reporting-calendar entry: an id, several Timestamps bounding its phases, a
 * six-character period string split into year and month, a period-kind object and form ids. The
 * Timestamps are transient. Each setter copies a non-null value into a matching long field, so a
 * serialized copy keeps the dates only as epoch milliseconds. isInside and isCollected place a
 * date against dtBeg and dtObl, and equality rests on the id alone.
 */
package kz.lorradex.estat.spravgenerator2.service;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Date;

public class MdicCalendarDto implements Serializable{

    private int calendarBaseId;
    /**
     * Transient, and the class defines no readObject, so after deserialization this and the other
     * Timestamp fields are null. Their matching *Time longs keep the values.
     */
    private transient Timestamp dtBeg;
    private transient Timestamp dtResp;
    private transient Timestamp dtObl;
    private transient Timestamp dtFinal;

    private long dtBegTime;
    private long dtRespTime;
    private long dtOblTime;
    private long dtFinalTime;


    /**
     * Null until set. Afterwards it is either empty or exactly six characters with the year first;
     * it is assigned only through setKatregPeriod, which also fills katregYear and katregMonth.
     */
    private String katregPeriod;
    private int katregMonth;
    private int katregYear;
    private transient Timestamp dtClass;
    private long dtClassTime;

    MdicPeriodKindDto thePeriodKindDto;


    Integer idForm;

    /**
     * The full constructor never sets it; only setIdFormVersion assigns it.
     */
    Integer idFormVersion;


    public int getId() {
        return calendarBaseId;
    }

    public void setId( int _calendarBaseId ) {
        this.calendarBaseId = _calendarBaseId;
    }

    public Timestamp getDtBeg() {
        return dtBeg;
    }

    public void setDtBeg( Timestamp dtBeg ) {
        this.dtBeg = dtBeg;
        // A null argument clears dtBeg but leaves dtBegTime at its previous value, so the two can
        // disagree. The other Timestamp setters behave the same way.
        if( dtBeg != null ) setDtBegTime( dtBeg.getTime() );
    }

    public Timestamp getDtResp() {
        return dtResp;
    }

    public void setDtResp( Timestamp _dtResp ) {
        this.dtResp = _dtResp;
        if( _dtResp != null ) setDtRespTime( _dtResp.getTime() );
    }

    public Timestamp getDtObl() {
        return dtObl;
    }

    public void setDtObl( Timestamp dtObl ) {
        this.dtObl = dtObl;
        if( dtObl != null ) setDtOblTime( dtObl.getTime() );
    }

    public Timestamp getDtFinal() {
        return dtFinal;
    }

    public void setDtFinal( Timestamp dtFinal ) {
        this.dtFinal = dtFinal;
        if( dtFinal != null ) setDtFinalTime( dtFinal.getTime() );
    }

    public String getKatregPeriod() {
        return katregPeriod;
    }

    public void setKatregPeriod( String katregPeriod ) {
        // Null stores an empty string and leaves katregYear and katregMonth as they were.
        if( katregPeriod == null ){
            this.katregPeriod = "";
            return;
        }

        // Checked before any field changes, so a wrong length leaves the object untouched.
        if( katregPeriod.length() != 6 ) throw new RuntimeException( "KatregPeriod must be a string of 6 char and not." );

        // Example: "201603" gives year 2016 and month 3. Non-digit text throws
        // NumberFormatException, and a bad month part throws after katregYear has already changed.
        // The month is not range-checked, so "201613" yields 13.
        this.katregYear = new Integer( katregPeriod.substring( 0, 4 ) );
        this.katregMonth = new Integer( katregPeriod.substring( 4, 6 ) );

        this.katregPeriod = katregPeriod;
    }



    public Timestamp getDtClass() {
        return dtClass;
    }


    public void setDtClass( Timestamp dtClass ) {
        this.dtClass = dtClass;
        if( dtClass != null ) setDtClassTime( dtClass.getTime() );
    }

    public MdicPeriodKindDto getThePeriodKindDto() {
        return thePeriodKindDto;
    }

    public void setThePeriodKindDto( MdicPeriodKindDto thePeriodKindDto ) {
        this.thePeriodKindDto = thePeriodKindDto;
    }

    public Integer getIdForm() {
        return idForm;
    }

    public void setIdForm( Integer idForm ) { this.idForm = idForm; }

    @Override
    public int hashCode() {
        // Uses calendarBaseId only, to agree with equals. For id 5 the hash is 53 * 7 + 5 = 376.
        int hash = 7;
        hash = 53 * hash + this.calendarBaseId;
        return hash;
    }

    @Override
    public boolean equals( Object obj ) {
        if( obj == null ) {
            return false;
        }
        // Exact class comparison, so a subclass instance never equals a MdicCalendarDto, even with
        // the same id.
        if( getClass() != obj.getClass() ) {
            return false;
        }
        final MdicCalendarDto other = (MdicCalendarDto) obj;
        // Dates, period and form are ignored, so two entries with the same id are equal.
        if( this.calendarBaseId != other.calendarBaseId ) {
            return false;
        }
        return true;
    }



    public MdicCalendarDto(){

    }

    /**
     * Timestamps are assigned through the setters, so the matching *Time fields that survive
     * serialization are filled too. The period string is validated through setKatregPeriod.
     */
    public MdicCalendarDto( int _calendarBaseId, Timestamp _dtBeg, Timestamp _dtResp, Timestamp _dtObl, Timestamp _dtFinal, String _katregPeriod, Timestamp _dtClass, MdicPeriodKindDto _thePeriodKindDto, Integer _idForm ){
        this.calendarBaseId = _calendarBaseId   ;
        this.setDtBeg( _dtBeg );
        this.setDtResp( _dtResp );
        this.setDtObl( _dtObl );
        this.setDtFinal( _dtFinal );
        this.setKatregPeriod( _katregPeriod );
        this.setDtClass( _dtClass );
        this.thePeriodKindDto = _thePeriodKindDto;
        this.idForm = _idForm ;
    }

    public long getDtBegTime() {
        return dtBegTime;
    }

    public void setDtBegTime( long dtBegTime ) {
        this.dtBegTime = dtBegTime;
    }

    public long getDtRespTime() {
        return dtRespTime;
    }

    public void setDtRespTime( long dtRespTime ) {
        this.dtRespTime = dtRespTime;
    }

    public long getDtOblTime() {
        return dtOblTime;
    }

    public void setDtOblTime( long dtOblTime ) {
        this.dtOblTime = dtOblTime;
    }

    public long getDtFinalTime() {
        return dtFinalTime;
    }

    public void setDtFinalTime( long dtFinalTime ) {
        this.dtFinalTime = dtFinalTime;
    }

    public long getDtClassTime() {
        return dtClassTime;
    }

    public void setDtClassTime( long dtClassTime ) {
        this.dtClassTime = dtClassTime;
    }


    /**
     * Half-open range [dtBeg, dtObl). A date equal to dtObl is outside here but counts as
     * collected in isCollected. Returns false when checkDt, dtBeg or dtObl is null.
     */
    public boolean isInside( Date checkDt ){

        // Reads the transient Timestamps, so on a deserialized copy this returns false whatever
        // the *Time fields hold.
        if( checkDt == null || this.dtBeg == null || this.dtObl == null ) return false;

        boolean result;
        // The equality branch compares milliseconds, so a java.util.Date on dtBeg is inside too.
        result = ( ( this.dtBeg.before( checkDt ) || this.dtBeg.getTime() == checkDt.getTime() ) && this.dtObl.after( checkDt ) );
        return result ;
    }

    /**
     * True when checkDt is at or after dtObl. With dtObl at T, T minus one millisecond is not
     * collected and T itself is. A date before dtBeg is neither inside nor collected.
     */
    public boolean isCollected( Date checkDt ){

        if( checkDt == null || this.dtObl == null ) return false;

        boolean result;
        result = this.dtObl.before( checkDt ) || this.dtObl.getTime() == checkDt.getTime();
        return result ;
    }

    public int getKatregMonth(){
        return katregMonth;
    }

    public int getKatregYear(){
        return katregYear;
    }

    public Integer getIdFormVersion() {
        return idFormVersion;
    }

    public void setIdFormVersion( Integer newIdFormVersion ) {
        this.idFormVersion = newIdFormVersion;
    }
}
