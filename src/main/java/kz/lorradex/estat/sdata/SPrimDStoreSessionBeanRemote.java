/*
 * Remote EJB interface, looked up under RemoteJNDIName, with one method taking an Integer.
 */
package kz.lorradex.estat.sdata;

import javax.ejb.Remote;

@Remote
public interface SPrimDStoreSessionBeanRemote
{
    public static final String RemoteJNDIName = "ejb/kz/lorradex/estat/sdata/SPrimDStoreSessionBeanRemote";


    public void setLoadedToProcRemote(Integer preCommit);

}
