/*
 * Tree-node view of an item: the same getters as ClassItemEntityInterface plus a hierarchy level,
 * a JSON rendering, attributes keyed by Long and child nodes keyed by Long, so a tree can be
 * walked from one node. It does not extend ClassItemEntityInterface, so neither type can be passed
 * as the other.
 */
package kz.lorradex.estat.isclass.ext;

import java.util.Date;
import java.util.Hashtable;

public interface ClassItemTreeExtInterface {

    Long getTreeId();

    Long getId();

    Long getParId();

    Long getClassVersionId();

    Long getOrderNum();

    String getLevelCode();

    Long getMesId();

    Long getEditType();

    String getVrName();

    String getVkName();

    String getVeName();

    String getFullCode();

    Date getBegDate();

    Date getEndDate();

    Date getUpdTime();

    int getHierLevel();

    String toJsonAsTreeItem();

    Hashtable<Long,String> getAttrValueHashtable();

    Hashtable<Long,ClassItemTreeExtInterface> getChildrenHashtable();
}
