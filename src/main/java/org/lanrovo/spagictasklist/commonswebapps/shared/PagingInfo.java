/*
 * Carries the paging and sort state of one list view between client and server.
 */
package org.lanrovo.spagictasklist.commonswebapps.shared;

/**
 * Paging and ordering of a list; pages count from 1. Built on the client too.
 */
public class PagingInfo {
	/**
	 * With int defaults a new instance has currentPage 0, below the first page, and pageSize 0;
	 * the setters check no ranges, so for example currentPage 5 with totalPages 3 is kept as is.
	 */
	private int currentPage;
	private int totalPages;
	private int pageSize;
	private int overflowSize;
	private String orderColumn;
	/**
	 * Defaults to false, so an unset order reads as descending.
	 */
	private boolean ascending;

	public PagingInfo() {
	}

	public int getCurrentPage() {
		return currentPage;
	}

	public void setCurrentPage(int currentPage) {
		this.currentPage = currentPage;
	}

	public int getTotalPages() {
		return totalPages;
	}

	public void setTotalPages(int totalPages) {
		this.totalPages = totalPages;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public int getOverflowSize() {
		return overflowSize;
	}

	public void setOverflowSize(int overflowSize) {
		this.overflowSize = overflowSize;
	}

	public String getOrderColumn() {
		return orderColumn;
	}

	public void setOrderColumn(String orderColumn) {
		this.orderColumn = orderColumn;
	}

	public boolean isAscending() {
		return ascending;
	}

	public void setAscending(boolean ascending) {
		this.ascending = ascending;
	}
}
