/*
 * Bundles the filters, paging and ordering of one search; every field starts null, and nothing
 * here keeps orderType and order consistent with the orderColumn and ascending that PagingInfo
 * carries itself.
 */
package org.lanrovo.spagictasklist.commonswebapps.shared;

import java.util.List;

/**
 * A search request made of named filters plus paging info.
 */
public class GenericSearchFilter {
	private List<RequestFilter> filters;
	private PagingInfo pagingInfo;
	private String orderType;
	private String order;

	public GenericSearchFilter() {
	}

	public List<RequestFilter> getFilters() {
		return filters;
	}

	public void setFilters(List<RequestFilter> filters) {
		this.filters = filters;
	}

	public PagingInfo getPagingInfo() {
		return pagingInfo;
	}

	public void setPagingInfo(PagingInfo pagingInfo) {
		this.pagingInfo = pagingInfo;
	}

	public String getOrderType() {
		return orderType;
	}

	public void setOrderType(String orderType) {
		this.orderType = orderType;
	}

	public String getOrder() {
		return order;
	}

	public void setOrder(String order) {
		this.order = order;
	}
}
