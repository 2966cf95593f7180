/*
 * Holds one list of MyDocItem entries behind a getter and setter; the list starts out null.
 */
package org.lanrovo.spagictasklist.commonswebapps.shared;

import java.util.List;

public class DocLiferayItemList {

	private List<MyDocItem> list;

	public List<MyDocItem> getList() {
		return list;
	}

	public void setList(List<MyDocItem> list) {
		this.list = list;
	}
	
	
	
}
