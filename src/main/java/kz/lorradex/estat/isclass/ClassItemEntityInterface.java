/*
 * Read-only view of one item record: tree, item, parent and version ids, order number, codes,
 * three Name strings, and begin, end and update dates.
 */
package kz.lorradex.estat.isclass;

import java.util.Date;

public interface ClassItemEntityInterface {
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
    }
