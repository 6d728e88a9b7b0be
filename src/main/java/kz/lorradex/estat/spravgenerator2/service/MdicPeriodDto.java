/*
 * Holds a period id with begin and end Timestamps. The Timestamps are transient, and each setter
 * copies a non-null value into a matching long field, so a serialized copy keeps only the epoch
 * milliseconds. equals and hashCode rest on periodId alone.
 */
package kz.lorradex.estat.spravgenerator2.service;

import java.io.Serializable;
import java.sql.Timestamp;

public class MdicPeriodDto implements Serializable {

    private int periodId;
    private transient Timestamp dbeg;
    private transient Timestamp dend;

    private long dbegTime;
    private long dendTime;

    @Override
    public int hashCode() {
        int hash = 5;
        // For id 5 the hash is 29 * 5 + 5 = 150.
        hash = 29 * hash + this.periodId;
        return hash;
    }

    @Override
    public boolean equals( Object obj ) {
        if( obj == null ) {
            return false;
        }
        if( getClass() != obj.getClass() ) {
            return false;
        }
        final MdicPeriodDto other = (MdicPeriodDto) obj;
        if( this.periodId != other.periodId ) {
            return false;
        }
        return true;
    }

    public int getId() { return periodId; }

    public void setId( int _periodId ) { this.periodId = _periodId; }

    public Timestamp getDbeg() { return dbeg; }

    public void setDbeg( Timestamp dbeg ) {
        this.dbeg = dbeg;
        // A null argument clears dbeg but leaves dbegTime at its previous value; setDend behaves
        // the same way.
        if( dbeg != null ) setDbegTime( dbeg.getTime() );
    }

    public Timestamp getDend() { return dend; }

    public void setDend( Timestamp dend ) {
        this.dend = dend;
        if( dend != null ) setDendTime( dend.getTime() );
    }


    public long getDbegTime() {
        return dbegTime;
    }

    public void setDbegTime( long dbegTime ) {
        this.dbegTime = dbegTime;
    }

    public long getDendTime() {
        return dendTime;
    }

    public void setDendTime( long dendTime ) {
        this.dendTime = dendTime;
    }



    public MdicPeriodDto() {

    }


    /**
     * Assigns the Timestamps through the setters, so dbegTime and dendTime survive serialization.
     */
    public MdicPeriodDto( int _periodId, Timestamp _dbeg, Timestamp _dend ) {
        this.periodId = _periodId;
        this.setDbeg( _dbeg );
        this.setDend( _dend );
    }

}
