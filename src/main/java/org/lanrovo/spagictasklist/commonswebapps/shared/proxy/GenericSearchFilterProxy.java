/*
 * Client-side value view of GenericSearchFilter that bundles a list of request filters, the paging
 * info, and the order and order type strings into one value. Every property has a getter and a
 * setter, so the client can build the whole filter itself.
 */
package org.lanrovo.spagictasklist.commonswebapps.shared.proxy;

import com.google.web.bindery.requestfactory.shared.ProxyFor;
import com.google.web.bindery.requestfactory.shared.ValueProxy;

import java.util.List;

import org.lanrovo.spagictasklist.commonswebapps.shared.GenericSearchFilter;

@ProxyFor(GenericSearchFilter.class)
public interface GenericSearchFilterProxy extends ValueProxy {
    List<RequestFilterProxy> getFilters();
    void setFilters(List<RequestFilterProxy> filters);
    PagingInfoProxy getPagingInfo();
    void setPagingInfo(PagingInfoProxy pagingInfo);
    String getOrderType();
    void setOrderType(String orderType);
    String getOrder();
    void setOrder(String order);
}
