/*
 * Declares a remote EJB contract, reached at the JNDI name in RemoteJNDIName, for reading items of
 * a class: single items by code, id or date, a whole tree as one String, tree levels as
 * ClassItemTreeExtInterface lists, getPerehod and getPerehodRev lists keyed by an item and a class
 * version id or code, attribute values and selections. Items cross the remote boundary only as
 * interface types, so callers depend on ClassItemEntityInterface and ClassItemTreeExtInterface
 * rather than on implementation classes.
 */
package kz.lorradex.estat.isclass;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

import javax.ejb.Remote;

import kz.lorradex.estat.isclass.ext.ClassItemTreeExtInterface;

@SuppressWarnings("all")
@Remote
public interface JsonClassBeanRemote {
    public static final String RemoteJNDIName = "ejb/kz/lorradex/estat/isclass/JsonClassBeanRemote";

    public ClassItemEntityInterface getItemByCodeRemote(Integer classId, String lev, java.util.Date xdate);

    public String getTreeRemote(long classId, java.util.Date xdate);

    /**
     * The overload below adds an int level; Java picks between them at compile time by argument
     * count.
     */
    public List<ClassItemTreeExtInterface> getTreeByLevelRemote(long classId, java.util.Date xdate, Integer parItemId);

    public List<ClassItemTreeExtInterface> getTreeByLevelRemote(long classId, java.util.Date xdate, int level,
                                                                Integer parItemId);

    public List<ClassItemTreeExtInterface> getSpravItemsByLevel(long classId, java.util.Date xdate,
                                                                Integer parItemId);

    public List<ClassItemTreeExtInterface> getSpravItemsByLevel(long classId, java.util.Date xdate, int level,
                                                                Integer parItemId);

    /**
     * A bare null second argument is ambiguous between this String form and the Long form below
     * and will not compile without a cast.
     */
    public ClassItemEntityInterface getItemRemote(Integer classId, String lev);

    public ClassItemEntityInterface getItemRemote(Integer classId, Long id);

    public List<ClassItemEntityInterface> getMsgSource(Integer mesId);

    public List<ClassItemEntityInterface> getPerehod(Integer classId, Integer classItemId,
                                                     Integer newClassVerId);

    public List<ClassItemEntityInterface> getPerehod(Integer classId, Integer classItemId, String newCV_KLCode);

    public List<ClassItemEntityInterface> getPerehodRev(Integer classId, Integer classItemId,
                                                        Long oldClassVerId);

    public List<ClassItemEntityInterface> getPerehodRev(Integer classId, Integer classItemId, String oldCV_KLCode);

    public ClassItemEntityInterface getItemRemote(Long entity_id);

    /**
     * The result is typed Object, so the caller must cast it to the attribute's real type.
     */
    public Object getAtrVal(Long fieldsId, Long entity_id);

    public Long getAtrNByStrVal(Long fieldsId, String strVal);

    public List<java.math.BigDecimal> getSelection(Integer selectionId);

}
