package org.lanrovo.spagictasklist.commons.client.util;

import com.google.gwt.core.client.GWT;
import com.google.gwt.user.client.ui.Image;
import com.google.gwt.user.client.ui.Widget;
import com.google.gwt.xml.client.NodeList;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.lanrovo.spagictasklist.commonswebapps.client.util.widgets.WizardPanel;

/**
 * a dynamic generated form row
 * this class contains a particulare row related to a generated form
 *
 */
public class DynamicFormRow {
	
	/**
	 * the row's widgets the first is the error image
	 */
	private List<Widget> widgets;
	private boolean mandatory;
	private String id;
	private String type;
	private String validator;
	private int length;
	private int precision;
	private String labelText;
	private boolean isTable=false;
	private Map<String,List<DynamicFormRow>> tableRowsInfo;
	private String resizeTableFieldId;
	private NodeList tableFields;
	private String pageId;
	private String groupId;
	private String align;

	
	/**
	 * Index 0 of widgets is always the placeholder Image. putRowInError casts index 0 to Image and
	 * getRelatedWizard starts from it, so it must be added first and stay an Image.
	 */
	public DynamicFormRow(){
		this.widgets =new  ArrayList<Widget>();
		// The image path is relative to the module base URL, one level up. putRowInError switches
		// between this blank image and the error icon.
		Image i = new Image(GWT.getModuleBaseURL()+"../images/empty.gif");
		i.setTitle("");
		i.setVisible(true);
		i.setWidth("100%");
		this.widgets.add(i);
	}

	/**
	 * When not in error, the blank image returns and the tooltip is cleared, so errorMsg is
	 * ignored. This needs widgets.get(0) to still be an Image.
	 */
	public void putRowInError(boolean isInError,String errorMsg){
		((Image)this.widgets.get(0)).setUrl((isInError?GWT.getModuleBaseURL()+"../images/errorform.png":GWT.getModuleBaseURL()+"../images/empty.gif"));
		this.widgets.get(0).setTitle((isInError?errorMsg:""));
	}
	
	/**
	 * Walks up at most 10 ancestor levels from the first widget and returns the first WizardPanel
	 * found, or null if none is within that depth.
	 */
	public WizardPanel getRelatedWizard(){
		Widget w = this.widgets.get(0);
		for(int i=0;i<10 && w!=null;i++){
			w=w.getParent();
			
			if (w instanceof WizardPanel){
				return (WizardPanel)w;
				
			}
		}
		return null;
	}
	
	/**
	 * @return the widgets
	 */
	public List<Widget> getWidgets() {
		// Returns the live list, so caller changes affect this row, including the image at index
		// 0.
		return widgets;
	}

	/**
	 * @param widgets the widgets to add
	 */
	public void addWidgets(List<Widget> widgets) {
		// Appends after the error image, so the added widgets start at index 1.
		this.widgets.addAll(widgets);
	}

	/**
	 * @return the mandatory
	 */
	public boolean isMandatory() {
		return mandatory;
	}

	/**
	 * @param mandatory the mandatory to set
	 */
	public void setMandatory(boolean mandatory) {
		this.mandatory = mandatory;
	}


	/**
	 * @return the type
	 */
	public String getType() {
		return type;
	}


	/**
	 * @param type the type to set
	 */
	public void setType(String type) {
		this.type = type;
	}


	/**
	 * @return the validator
	 */
	public String getValidator() {
		return validator;
	}


	/**
	 * @param validator the validator to set
	 */
	public void setValidator(String validator) {
		this.validator = validator;
	}

	/**
	 * @return the length
	 */
	public int getLength() {
		return length;
	}

	/**
	 * @param length the lenght to set
	 */
	public void setLength(int length) {
		this.length = length;
	}

	/**
	 * @return the labelText
	 */
	public String getLabelText() {
		return labelText;
	}

	/**
	 * @param labelText the labelText to set
	 */
	public void setLabelText(String labelText) {
		this.labelText = labelText;
	}

	/**
	 * @return the isTable
	 */
	public boolean isTable() {
		return isTable;
	}

	/**
	 * @param isTable the isTable to set
	 */
	public void setTable(boolean isTable) {
		this.isTable = isTable;
	}

	/**
	 * @return the tableRowsInfo
	 */
	public Map<String, List<DynamicFormRow>> getTableRowsInfo() {
		return tableRowsInfo;
	}

	/**
	 * @param tableRowsInfo the tableRowsInfo to set
	 */
	public void setTableRowsInfo(Map<String, List<DynamicFormRow>> tableRowsInfo) {
		this.tableRowsInfo = tableRowsInfo;
	}

	/**
	 * @return the resizeTableFieldId
	 */
	public String getResizeTableFieldId() {
		return resizeTableFieldId;
	}

	/**
	 * @param resizeTableFieldId the resizeTableFieldId to set
	 */
	public void setResizeTableFieldId(String resizeTableFieldId) {
		this.resizeTableFieldId = resizeTableFieldId;
	}

	/**
	 * @return the id
	 */
	public String getId() {
		return id;
	}

	/**
	 * @param id the id to set
	 */
	public void setId(String id) {
		this.id = id;
	}

	/**
	 * @return the tableFields
	 */
	public NodeList getTableFields() {
		return tableFields;
	}

	/**
	 * @param tableFields the tableFields to set
	 */
	public void setTableFields(NodeList tableFields) {
		this.tableFields = tableFields;
	}

	/**
	 * @return the precision
	 */
	public int getPrecision() {
		return precision;
	}

	/**
	 * @param precision the precision to set
	 */
	public void setPrecision(int precision) {
		this.precision = precision;
	}

	/**
	 * @return the pageId
	 */
	public String getPageId() {
		return pageId;
	}

	/**
	 * @param pageId the pageId to set
	 */
	public void setPageId(String pageId) {
		this.pageId = pageId;
	}

	/**
	 * @return the groupId
	 */
	public String getGroupId() {
		return groupId;
	}

	/**
	 * @param groupId the groupId to set
	 */
	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	/**
	 * @return the align
	 */
	public String getAlign() {
		return align;
	}

	/**
	 * @param align the align to set
	 */
	public void setAlign(String align) {
		this.align = align;
	}
	
	

	
}
