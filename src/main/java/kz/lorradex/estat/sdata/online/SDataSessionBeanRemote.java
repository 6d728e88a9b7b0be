/*
 * Remote EJB contract that returns the StatisticalDataInterface rows of one form for a given year
 * and month.
 */
package kz.lorradex.estat.sdata.online;

import java.util.Collection;

import javax.ejb.Remote;

import kz.lorradex.estat.sdata.StatisticalDataInterface;

@Remote
public interface SDataSessionBeanRemote {

    /**
     * JNDI name a client looks up to reach this bean; as an interface field it is implicitly
     * public, static and final.
     */
    public final static String RemoteJNDIName = "ejb/kz/lorradex/estat/sdata/online/SDataSessionBeanRemote";

    public Collection<StatisticalDataInterface> getDataRows(
            Integer idForm,
            Integer ryear,
            Integer rmonth
    );
}
