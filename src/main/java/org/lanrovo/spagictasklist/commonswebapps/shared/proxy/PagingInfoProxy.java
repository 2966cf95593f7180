/*
 * Client-side value view of PagingInfo, used by TaskListProxy, ProcessInstanceListProxy and
 * GenericSearchFilterProxy. It holds the current and total page counts, the page size, an overflow
 * size, the order column and the sort direction, all settable so the client can ask for a given
 * page.
 */
package org.lanrovo.spagictasklist.commonswebapps.shared.proxy;

import com.google.web.bindery.requestfactory.shared.ProxyFor;
import com.google.web.bindery.requestfactory.shared.ValueProxy;

import org.lanrovo.spagictasklist.commonswebapps.shared.PagingInfo;

@ProxyFor(PagingInfo.class)
public interface PagingInfoProxy extends ValueProxy {
    int getCurrentPage();
    void setCurrentPage(int currentPage);
    int getTotalPages();
    void setTotalPages(int totalPages);
    int getPageSize();
    void setPageSize(int pageSize);
    int getOverflowSize();
    void setOverflowSize(int overflowSize);
    String getOrderColumn();
    void setOrderColumn(String orderColumn);
    boolean isAscending();
    void setAscending(boolean ascending);
}
