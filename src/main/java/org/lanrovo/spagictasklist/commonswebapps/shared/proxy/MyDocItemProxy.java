/*
 * Client-side value view of MyDocItem with an id, title, MIME type, creation and modification
 * dates, a type id and an obrinix name, each readable and settable.
 */
package org.lanrovo.spagictasklist.commonswebapps.shared.proxy;

import com.google.web.bindery.requestfactory.shared.ProxyFor;
import com.google.web.bindery.requestfactory.shared.ValueProxy;

import java.util.Date;

import org.lanrovo.spagictasklist.commonswebapps.shared.MyDocItem;

@ProxyFor(MyDocItem.class)
public interface MyDocItemProxy extends ValueProxy {
    String getId();
    void setId(String id);
    String getTitle();
    void setTitle(String title);
    String getMimeType();
    void setMimeType(String mimeType);
    Date getCreateDate();
    void setCreateDate(Date createDate);
    Date getModifiedDate();
    void setModifiedDate(Date modifiedDate);
    /**
     * The type id is a boxed Long rather than a primitive, so it can be null.
     */
    Long getTypeId();
    void setTypeId(Long typeId);
    String getObrinixName();
    void setObrinixName(String obrinixName);
}
