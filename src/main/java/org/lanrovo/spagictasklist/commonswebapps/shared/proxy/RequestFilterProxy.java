/*
 * Client-side value view of RequestFilter: a filter name, a list of FilterValueProxy values and a
 * timestamp flag. GenericSearchFilterProxy carries a list of these.
 */
package org.lanrovo.spagictasklist.commonswebapps.shared.proxy;

import com.google.web.bindery.requestfactory.shared.ProxyFor;
import com.google.web.bindery.requestfactory.shared.ValueProxy;

import java.util.List;

import org.lanrovo.spagictasklist.commonswebapps.shared.RequestFilter;

@ProxyFor(RequestFilter.class)
public interface RequestFilterProxy extends ValueProxy {
    String getName();
    void setName(String name);
    List<FilterValueProxy> getFilterValues();
    void setFilterValues(List<FilterValueProxy> filterValues);
    /**
     * This boolean uses get- and set-prefixed names rather than an is-prefixed getter, so the
     * domain type needs methods with these same names.
     */
    boolean getIsTimestamp();
    void setIsTimestamp(boolean isTimestamp);
}
