/*
 * Client-side RequestFactory value view of AttachmentItem, whose properties are matched to the
 * domain type by getter and setter name.
 */
package org.lanrovo.spagictasklist.commonswebapps.shared.proxy;

import com.google.web.bindery.requestfactory.shared.ProxyFor;
import com.google.web.bindery.requestfactory.shared.ValueProxy;

import java.util.List;

import org.lanrovo.spagictasklist.commonswebapps.shared.AttachmentItem;

@ProxyFor(AttachmentItem.class)
public interface AttachmentItemProxy extends ValueProxy {
    String getId();
    void setId(String id);
    String getDisplayName();
    void setDisplayName(String displayName);
    String getDescription();
    void setDescription(String description);
    String getType();
    void setType(String type);
    /**
     * Has no setter, so the localized descriptions can be read from a received value but not
     * changed and sent back through this proxy.
     */
    List<VariableItemProxy> getLocalizedDescriptions();

}
