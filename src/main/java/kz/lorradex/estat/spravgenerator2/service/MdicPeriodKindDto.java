/*
 * Holds a period kind's numeric id and name; it can be built empty and filled through setters, or
 * built at once with both values.
 */
package kz.lorradex.estat.spravgenerator2.service;

import java.io.Serializable;

/**
 * Period kind (month, quarter, year...) of a calendar.
 */
public class MdicPeriodKindDto implements Serializable {

    private int periodKindId;
    private String name;

    /**
     * The id property reads and writes periodKindId, so bean-style access sees the field as id.
     */
    public int getId() { return periodKindId; }

    public void setId( int _periodKindId ) { this.periodKindId = _periodKindId; }

    public String getName() { return name; }

    public void setName( String name ) { this.name = name; }

    public MdicPeriodKindDto() {

    }

    public MdicPeriodKindDto( int _periodKindId, String _name ) {
        this.periodKindId = _periodKindId;
        this.name = _name;
    }
}
