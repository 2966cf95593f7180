/*
 * Holds a library document's id, title, MIME type, dates and type id, plus the obrinixName it is
 * given in the process.
 */
package org.lanrovo.spagictasklist.commonswebapps.shared;

import java.util.Date;

/**
 * Metadata of a document chosen from the user's library, and its name in the process.
 */
public class MyDocItem {
	private String id;
	private String title;
	private String mimeType;
	private Date createDate;
	private Date modifiedDate;
	private Long typeId;
	private String obrinixName;

	public MyDocItem() {
	}

	/**
	 * Leaves obrinixName null; only setObrinixName fills it. The Date objects are stored as given,
	 * not copied, so later changes to them show through the getters.
	 */
	public MyDocItem(String id, String title, String mimeType, Date createDate, Date modifiedDate, Long typeId) {
		this.id = id;
		this.title = title;
		this.mimeType = mimeType;
		this.createDate = createDate;
		this.modifiedDate = modifiedDate;
		this.typeId = typeId;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getMimeType() {
		return mimeType;
	}

	public void setMimeType(String mimeType) {
		this.mimeType = mimeType;
	}

	public Date getCreateDate() {
		return createDate;
	}

	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}

	public Date getModifiedDate() {
		return modifiedDate;
	}

	public void setModifiedDate(Date modifiedDate) {
		this.modifiedDate = modifiedDate;
	}

	public Long getTypeId() {
		return typeId;
	}

	public void setTypeId(Long typeId) {
		this.typeId = typeId;
	}

	public String getObrinixName() {
		return obrinixName;
	}

	public void setObrinixName(String obrinixName) {
		this.obrinixName = obrinixName;
	}
}
