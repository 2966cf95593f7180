package org.lanrovo.spagictasklist.commons.client.util;

import com.google.gwt.core.client.GWT;
import com.google.gwt.event.dom.client.BlurEvent;
import com.google.gwt.event.dom.client.BlurHandler;
import com.google.gwt.event.dom.client.ChangeEvent;
import com.google.gwt.event.dom.client.ChangeHandler;
import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.event.dom.client.KeyUpEvent;
import com.google.gwt.event.dom.client.KeyUpHandler;
import com.google.gwt.event.logical.shared.ValueChangeEvent;
import com.google.gwt.event.logical.shared.ValueChangeHandler;
import com.google.gwt.i18n.client.DateTimeFormat;
import com.google.gwt.i18n.client.LocaleInfo;
import com.google.gwt.i18n.client.NumberFormat;
import com.google.gwt.regexp.shared.RegExp;
import com.google.gwt.regexp.shared.SplitResult;
import com.google.gwt.user.client.ui.Button;
import com.google.gwt.user.client.ui.ButtonBase;
import com.google.gwt.user.client.ui.CheckBox;
import com.google.gwt.user.client.ui.ComplexPanel;
import com.google.gwt.user.client.ui.FileUpload;
import com.google.gwt.user.client.ui.FlexTable;
import com.google.gwt.user.client.ui.FormPanel;
import com.google.gwt.user.client.ui.HTML;
import com.google.gwt.user.client.ui.HasHorizontalAlignment;
import com.google.gwt.user.client.ui.Hidden;
import com.google.gwt.user.client.ui.HorizontalPanel;
import com.google.gwt.user.client.ui.Image;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.ListBox;
import com.google.gwt.user.client.ui.PushButton;
import com.google.gwt.user.client.ui.RadioButton;
import com.google.gwt.user.client.ui.TextArea;
import com.google.gwt.user.client.ui.TextBox;
import com.google.gwt.user.client.ui.TextBoxBase;
import com.google.gwt.user.client.ui.VerticalPanel;
import com.google.gwt.user.client.ui.Widget;
import com.google.gwt.user.datepicker.client.DateBox;
import com.google.gwt.xml.client.Document;
import com.google.gwt.xml.client.Element;
import com.google.gwt.xml.client.Node;
import com.google.gwt.xml.client.NodeList;
import com.google.gwt.xml.client.XMLParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.lanrovo.spagictasklist.commons.client.resources.AppMessages;
import org.lanrovo.spagictasklist.commons.shared.SharedConstants;
import org.lanrovo.spagictasklist.commonswebapps.client.util.widgets.BoldLabel;
import org.lanrovo.spagictasklist.commonswebapps.client.util.widgets.MyServiceDateBox;
import org.lanrovo.spagictasklist.commonswebapps.client.util.widgets.MyServiceFileUpload;
import org.lanrovo.spagictasklist.commonswebapps.client.util.widgets.MyServiceHandler;
import org.lanrovo.spagictasklist.commonswebapps.client.util.widgets.WizardPanel;
import org.lanrovo.spagictasklist.commonswebapps.shared.GenericUtil;
import org.lanrovo.spagictasklist.commonswebapps.shared.VariableItem;
import org.lanrovo.spagictasklist.commonswebapps.shared.proxy.FormDataProxy;
import org.lanrovo.spagictasklist.commonswebapps.shared.proxy.VariableItemNamedCollectionListProxy;
import org.lanrovo.spagictasklist.commonswebapps.shared.proxy.VariableItemNamedCollectionProxy;
import org.lanrovo.spagictasklist.commonswebapps.shared.proxy.VariableItemProxy;

/**
 * Contains some utility methods
 *
 */
public class Utils {

	/**
	 * GWT.create binds the localized message interface behind every user-facing error and status
	 * text below.
	 */
	private static final AppMessages MESSAGES = GWT.create(AppMessages.class);

	/**
	 * Above this length a non-table text field is rendered as a TextArea.
	 */
	public static final int TEXT_LENGTH_LIMIT = 200;

	/**
	 * Key in onChangeHandlers for the fallback options of a dependent combo, used when the
	 * selected primary value has no entry of its own. The key "" is separate and resets dependents
	 * to a blank option.
	 */
	private static final String NULL_VALUE = "|*|$$NULL_VALUE$$|*|";

	/**
	 * Creates a new obrinix command xml
	 * 
	 * @param command
	 *            the command name. ex:
	 *            "org.eclipse.ebpm.processinstance.api.freemarkerutils.SendData.exec"
	 * @param parameters
	 * @param formElements
	 * @return
	 */
	public static String createCommand(String command, HashMap<String, Object> parameters, HashMap<String, Widget> formElements) {

		// this is the command to create
		// <command>
		// <completeMethodName>org.eclipse.ebpm.processinstance.api.ObrinixUtils.start</completeMethodName>
		// <parametersMap>
		// <entry>
		// <string>templateName</string>
		// <string>templateValue</string>
		// </entry>
		// </parametersMap>
		// </command>
		StringBuilder sb = new StringBuilder();

		sb.append("<command>");
		sb.append("<completeMethodName>" + escapeXmlText(command) + "</completeMethodName>");
		sb.append("<parametersMap>");
		Iterator iterator = parameters.keySet().iterator();
		while (iterator.hasNext()) {
			String key = (String) iterator.next();
			Object value = parameters.get(key);
			sb.append("<entry>");
			sb.append("<string>" + escapeXmlText(key) + "</string>");

			// Only String and Long values get a typed element. For any other type, null included,
			// the entry holds just its key string.
			if (value instanceof String) {
				sb.append("<string>" + escapeXmlText((String) value) + "</string>");
			} else if (value instanceof Long) {
				sb.append("<long>" + ((Long) value).toString() + "</long>");
			}

			sb.append("</entry>");
		}

		// Form fields go into one extra entry under the fixed key "vars", after all parameters. A
		// null or empty map adds no such entry.
		if (formElements != null && !formElements.isEmpty()) {
			sb.append("<entry>");
			// the key
			sb.append("<string>vars</string>");

			// the vars
			sb.append("<org.eclipse.ebpm.workflow.api.Variable-array>");
			Iterator iterator1 = formElements.keySet().iterator();
			while (iterator1.hasNext()) {
				String key = (String) iterator1.next();
				Widget widget = formElements.get(key);
				String value = getWidgetValue(widget);

				// Other widgets, and null values, produce no Variable element, so the array can be
				// empty.
				if (value != null) {
					sb.append("<org.eclipse.ebpm.workflow.api.Variable>");
					sb.append("<name>" + escapeXmlText(key) + "</name>");
					sb.append("<value>" + "<string>" + escapeXmlText(value) + "</string>" + "</value>");
					sb.append("</org.eclipse.ebpm.workflow.api.Variable>");
				}
			}
			sb.append("</org.eclipse.ebpm.workflow.api.Variable-array>");
			sb.append("</entry>");
		}
		sb.append("</parametersMap>");
		sb.append("</command>");

		String msg = sb.toString();

		// perform the encoding
		msg = GenericUtil.string_replace("&", "&amp;", msg);
		msg = GenericUtil.string_replace("<", "&lt;", msg);
		msg = GenericUtil.string_replace(">", "&gt;", msg);

		// The XML prolog inside the payload is written pre-escaped to match the escaped body that
		// follows; only the envelope tags stay real markup.
		msg = "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"><soapenv:Body><ns1:payload xmlns=\"urn:eng:obrinix\" xmlns:ns1=\"urn:eng:obrinix\">&lt;?xml version=&quot;1.0&quot; encoding=&quot;UTF-8&quot;?&gt;"
				+ msg + "</ns1:payload></soapenv:Body></soapenv:Envelope>";

		return msg;
	}

	/**
	 * Escapes only "&", "<" and ">", with "&" first for the same reason as in createCommand;
	 * values only ever go into element text. Null stays null.
	 */
	private static String escapeXmlText(String text) {
		if (text == null) {
			return null;
		}
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	public static Document getObrinixResponse(String response) throws Exception {

		// Null or blank input is reported as a failed call instead of being handed to the parser.
		if (response == null || "".equals(response.trim())) {
			throw new Exception(MESSAGES.errorInvokingObrinix());
		}

		// this is the response I'm expecting
		// <multiRef id="id0" soapenc:root="0"
		// soapenv:encodingStyle="http://schemas.xmlsoap.org/soap/encoding/"
		// xsi:type="multiRef.1_Comment:ns3:payload"
		// xmlns:multiRef.1_Comment="urn:eng:obrinix"
		// xmlns:ns3="urn:eng:obrinix"><ns3:response>&lt;?xml
		// version="1.0" encoding="UTF-8"?&gt;&lt;response&gt;&lt;/response&gt;</ns3:response></multiRef>

		Document d = XMLParser.parse(response);

		// Only the first child of the first "response" element is read; it must be a text node
		// holding the inner document escaped once. Only &lt; and &gt; are undone below before the
		// second parse.
		String xml = d.getElementsByTagName("response").item(0).getFirstChild().getNodeValue();
		// unescape
		xml = GenericUtil.string_replace("&lt;", "<", xml);
		xml = GenericUtil.string_replace("&gt;", ">", xml);

		// I have to parse once again :-( (one level more)

		return XMLParser.parse(xml);

	}

	/**
	 * The value of a form element that buildForm made: a text box or area, a combo (null without a
	 * selection), a hidden value or a date box; null for any other widget.
	 */
	public static String getWidgetValue(Widget widget) {
		if (widget instanceof TextBoxBase) {
			return ((TextBoxBase) widget).getValue();
		} else if (widget instanceof ListBox) {
			ListBox combo = (ListBox) widget;
			return combo.getSelectedIndex() < 0 ? null : combo.getValue(combo.getSelectedIndex());
		} else if (widget instanceof Hidden) {
			return ((Hidden) widget).getValue();
		} else if (widget instanceof MyServiceDateBox) {
			return ((MyServiceDateBox) widget).getTextBox().getValue();
		}
		return null;
	}

	/**
	 * get the value of the node, if not existing, returns null
	 * 
	 * @param parent
	 * @param name
	 * @return
	 */
	public static String getNodeValue(Element parent, String name) {
		return getNodeValue(parent, name, null);
	}

	/**
	 * get the value of the node, if existing, returns default value if the node
	 * does not exists
	 * 
	 * @param parent
	 * @param name
	 * @param defaultValue
	 * @return
	 */
	public static String getNodeValue(Element parent, String name, String defaultValue) {
		// getElementsByTagName searches all descendants, not just direct children, so the first
		// match in document order wins even when nested deeper.
		NodeList nl = parent.getElementsByTagName(name);
		Node n = null;
		if (nl != null && nl.getLength() > 0) {
			// An element with no child nodes, such as <id/>, counts as missing and yields
			// defaultValue.
			n = nl.item(0).getFirstChild();
			if (n != null) {
				return n.getNodeValue();
			}
		}

		return defaultValue;
	}

	/**
	 * get the values of the nodes, if not existing, returns an empty array
	 * 
	 * @param parent
	 * @param name
	 * @return
	 */
	public static String[] getNodesValue(Element parent, String name) {
		NodeList nl = parent.getElementsByTagName(name);
		Node n = null;
		if (nl != null && nl.getLength() > 0) {
			// One slot per matching element; slots of elements without a child node stay null.
			String[] ret = new String[nl.getLength()];
			for (int i = 0; i < nl.getLength(); i++) {
				n = nl.item(i).getFirstChild();
				if (n != null) {
					ret[i] = n.getNodeValue();
				}
			}

			return ret;
		}

		// No match gives an empty array, never null.
		return new String[0];
	}

	/**
	 * Build a form from the xml received from obrinix
	 * 
	 * @param mXml
	 * @param formData
	 *            the form values, tables and dictionaries
	 * @param widgets
	 * @param formElements
	 * @param defaultMap
	 *            used to restore previous data (for example form back)
	 * @param myDocsBrowseButtons
	 * @param isReadonly
	 * @param resizeHandler
	 * @return
	 */
	public static List<DynamicFormRow> buildForm(String mXml, FormDataProxy formData, List<Widget> widgets, Map<String, Widget> formElements,
			HashMap<String, String> defaultMap, List<MyServiceFileUpload> myDocsBrowseButtons, boolean isReadonly, final MyServiceHandler resizeHandler) {

		// onChangeHandlers maps primary field id to selected primary value, then to dependent
		// combo id, then to the options to load into that combo. It is filled while fields are
		// created and wired to widgets only after every row exists, because the handlers find rows
		// by id in the finished list.
		List<DynamicFormRow> ret = new ArrayList<DynamicFormRow>();
		// collect every onChangeHandler so I can attach them at the end
		final Map<String, Map<String, Map<String, List<VariableItem>>>> onChangeHandlers = new HashMap<String, Map<String, Map<String, List<VariableItem>>>>();

		String xml = mXml;
		System.out.println(xml);

		if (xml != null && !"".equals(xml.trim())) {
			Document messageDom = XMLParser.parse(xml);
			Element metadatadefinitionElement = messageDom.getDocumentElement();

			// I MUST retrieve the fields node
			NodeList rootChildren = metadatadefinitionElement.getChildNodes();
			Node fieldsNode = null;
			// Precondition: the root has a direct "fields" child.
			for (int i = 0; i < rootChildren.getLength(); i++) {
				if ("fields".equals(rootChildren.item(i).getNodeName())) {
					fieldsNode = rootChildren.item(i);
					break;
				}
			}

			NodeList fieldList = fieldsNode.getChildNodes();

			// Defaults are copied first and form values put after, so a form value overrides a
			// default with the same id.
			HashMap<String, String> valuesMap = new HashMap<String, String>();
			if (defaultMap != null) {
				valuesMap.putAll(defaultMap);
			}

			if (formData != null && formData.getFormValues() != null) {
				for (int i = 0; i < formData.getFormValues().size(); i++) {
					VariableItemProxy vip = formData.getFormValues().get(i);
					String name = vip.getName();
					String value = vip.getValue();
					valuesMap.put(name, value);
				}
			}

			// Table values converted from list to map(tableid,rowid, columnid,
			// value)
			// table values
			String formId = Utils.getNodeValue(metadatadefinitionElement, "id", null);

			// Table id, then row key, then column name, then value. Static tables use the row
			// label as row key; dynamic tables use "0", "1", ... in order.
			Map<String, Map<String, Map<String, String>>> rawTableData = new HashMap<String, Map<String, Map<String, String>>>();
			if (formData != null && formData.getTables() != null) {
				for (VariableItemNamedCollectionListProxy variableItemNamedCollectionListProxy : formData.getTables()) {
					if (!rawTableData.containsKey(variableItemNamedCollectionListProxy.getKey())) {
						rawTableData.put(variableItemNamedCollectionListProxy.getKey(), new HashMap<String, Map<String, String>>());
					}

					if (variableItemNamedCollectionListProxy.getList() != null) {
						for (VariableItemNamedCollectionProxy variableItemNamedCollectionProxy : variableItemNamedCollectionListProxy.getList()) {
							if (!rawTableData.get(variableItemNamedCollectionListProxy.getKey()).containsKey(variableItemNamedCollectionProxy.getKey())) {
								rawTableData.get(variableItemNamedCollectionListProxy.getKey()).put(variableItemNamedCollectionProxy.getKey(),
										new HashMap<String, String>());
							}

							if (variableItemNamedCollectionProxy.getValues() != null) {
								for (VariableItemProxy vi : variableItemNamedCollectionProxy.getValues()) {
									rawTableData.get(variableItemNamedCollectionListProxy.getKey()).get(variableItemNamedCollectionProxy.getKey())
											.put(vi.getName(), vi.getValue());
								}
							}
						}
					}
				}
			}// rawTableData should be populated

			// Form Dictionaries from List<VariableItemNamedCollectionProxy> to
			// Map<String, Map<String, String>>
			Map<String, Map<String, String>> formDictionaries = new HashMap<String, Map<String, String>>();
			// Locale, then dictionary key, then text. A locale that appears twice keeps its last
			// collection, and getValues() must not be null.
			if (formData != null && formData.getDictionaries() != null) {
				for (VariableItemNamedCollectionProxy loc : formData.getDictionaries()) {
					Map<String, String> mappaDiz = new HashMap<String, String>();
					String locale = loc.getKey();
					for (VariableItemProxy vip : loc.getValues()) {
						mappaDiz.put(vip.getName(), vip.getValue());
					}

					formDictionaries.put(locale, mappaDiz);
				}
			}

			for (int i = 0; i < fieldList.getLength(); i++) {
				Node node = fieldList.item(i);

				// A page contributes its fields in place, tagged with the page id so checkForm can
				// switch the wizard to the page of a field in error.
				if (node.getNodeName().equals("org.eclipse.ebpm.metadata.PageField")) {
					// so I get the page, I retrieve the fields sub node

					NodeList pageChildren = node.getChildNodes();

					Node pagesNode = null;
					for (int j = 0; j < pageChildren.getLength(); j++) {
						if ("fields".equals(pageChildren.item(j).getNodeName())) {
							pagesNode = pageChildren.item(j);
							break;
						}
					}

					String pageId = getNodeValue((Element) node, "id"); // this
																		// should
																		// be
																		// the
																		// page
																		// label

					NodeList pagesList = pagesNode.getChildNodes();

					for (int j = 0; j < pagesList.getLength(); j++) {
						Node pagenode = pagesList.item(j);

						manageFieldList(pagenode, widgets, formElements, 
								defaultMap, myDocsBrowseButtons, valuesMap, 
								ret, formId, isReadonly, 
								pagenode.getNodeName().equals("org.eclipse.ebpm.metadata.TableField"), 
								rawTableData, resizeHandler, pageId, null, 
								formDictionaries, onChangeHandlers);

					}

				} else {

					manageFieldList(node, widgets, formElements, defaultMap,
							myDocsBrowseButtons, valuesMap, ret, formId,
							isReadonly, 
							node.getNodeName().equals("org.eclipse.ebpm.metadata.TableField"), 
							rawTableData, resizeHandler, null, null, 
							formDictionaries, onChangeHandlers);
				}

			}

			// Final alias so the anonymous handlers below can capture the finished row list.
			final List<DynamicFormRow> dinamycItems = ret;

			for (final String fieldId : onChangeHandlers.keySet()) {
				for (DynamicFormRow formRow : ret) {
					// Table rows and rows with another id are skipped. A row with a null id passes
					// this test but finds no handlers below.
					if (formRow.isTable()) {
						// not valid for tables
						continue;
					} else if (formRow.getId() != null && !formRow.getId().equals(fieldId)) {
						// this is not the row
						continue;
					}

					final Map<String, Map<String, List<VariableItem>>> valuesToCheck = onChangeHandlers.get(formRow.getId());

					if (valuesToCheck == null) {
						// strange condition... should be impossible :)
						continue;
					}

					// Only a Combo row whose widget at index 2 is a ListBox gets this handler.
					if ("Combo".equals(formRow.getType()) && formRow.getWidgets().size() > 2 && formRow.getWidgets().get(2) instanceof ListBox) {
						// ChangeHandler for simple combo
						final ListBox lb = (ListBox) formRow.getWidgets().get(2);

						ChangeHandler handler = new ChangeHandler() {

							@Override
							public void onChange(ChangeEvent event) {
								int index = lb.getSelectedIndex();
								String value = lb.getValue(index);

								if (value == null) {
									value = "";
								}

								// The selected option value picks the map of dependent combos to
								// refill. Selecting the blank option hits the "" entry, which
								// leaves every dependent with one blank option.
								Map<String, List<VariableItem>> fieldsToChange = valuesToCheck.get(value);

								if (fieldsToChange == null) {
									// try with the null value
									fieldsToChange = valuesToCheck.get(NULL_VALUE);
								}

								if (fieldsToChange == null) {
									// This option is NOT expected, do nothing
									return;
								}

								// diligently search for the fields to change...
								for (String fieldToChange : fieldsToChange.keySet()) {
									for (DynamicFormRow formRowToChange : dinamycItems) {
										if (formRowToChange.isTable() || !fieldToChange.equals(formRowToChange.getId())
												|| !"Combo".equals(formRowToChange.getType()) || formRowToChange.getWidgets().size() <= 2
												|| !(formRowToChange.getWidgets().get(2) instanceof ListBox)) {
											// not the combo we're searching for
											continue;
										}

										// here we're updating values
										ListBox lbToChange = (ListBox) formRowToChange.getWidgets().get(2);

										// The dependent is emptied and refilled from the stored
										// list, whose first element is the blank option; that
										// blank is then selected.
										lbToChange.clear();
										for (VariableItem vi : fieldsToChange.get(fieldToChange)) {
											lbToChange.addItem(vi.getName(), vi.getValue());
										}

										// Selecting programmatically fires no ChangeEvent, so the
										// dependent's own handler does not run. Its dependents are
										// cleared by hand below, one level deep only.
										lbToChange.setSelectedIndex(0);

										// so now, i have to do the same check
										// again for every child of the
										// current combo :-(

										if (onChangeHandlers.get(fieldToChange) != null && onChangeHandlers.get(fieldToChange).get("") != null) {
											// Set root values to a blank
											// string
											for (String key : onChangeHandlers.get(fieldToChange).get("").keySet()) {
												// reset every root value (I'm
												// interested on the key, not
												// values)

												// I had to search for the right
												// id
												for (DynamicFormRow dfr : dinamycItems) {
													if (key.equals(dfr.getId()) && !dfr.isTable()
															&& ("Combo".equals(dfr.getType()) && dfr.getWidgets().size() > 2 && dfr.getWidgets()
																	.get(2) instanceof ListBox)) {
														// index 2 is the combo
														ListBox lbSlave = (ListBox) dfr.getWidgets().get(2);
														lbSlave.clear();
														// A cleared grandchild keeps just a blank option
														// until its own primary combo changes.
														lbSlave.addItem("", "");
													}
												}

											}
										}
									}
								}
							}

						};

						lb.addChangeHandler(handler);

					} else if ("Combo".equals(formRow.getType()) && formRow.getWidgets().size() > 2 && formRow.getWidgets().get(2) instanceof CheckCollectionPanel) {
						// ChangeHandler for radio/checkbox collections
						final CheckCollectionPanel panel = (CheckCollectionPanel) formRow.getWidgets().get(2);
						// For radio and checkbox collections the value lives in the hidden field,
						// and the panel runs this handler via notifyhandlers after each selection
						// change.
						final Hidden lb = panel.getCollectionHidden();

						MyServiceHandler handler = new MyServiceHandler() {

							@Override
							public void doOperation() {

								String value = lb.getValue();

								if (value == null) {
									value = "";
								}

								Map<String, List<VariableItem>> fieldsToChange = valuesToCheck.get(value);

								if (fieldsToChange == null) {
									// try with the null value
									fieldsToChange = valuesToCheck.get(NULL_VALUE);
								}

								if (fieldsToChange == null) {
									// This option is NOT expected, do nothing
									return;
								}

								// diligently search for the fields to change...
								for (String fieldToChange : fieldsToChange.keySet()) {
									for (DynamicFormRow formRowToChange : dinamycItems) {
										if (formRowToChange.isTable() || !fieldToChange.equals(formRowToChange.getId())
												|| !"Combo".equals(formRowToChange.getType()) || formRowToChange.getWidgets().size() <= 2
												|| !(formRowToChange.getWidgets().get(2) instanceof ListBox)) {
											// not the combo we're searching for
											continue;
										}

										// here we're updating values
										ListBox lbToChange = (ListBox) formRowToChange.getWidgets().get(2);

										lbToChange.clear();
										for (VariableItem vi : fieldsToChange.get(fieldToChange)) {
											lbToChange.addItem(vi.getName(), vi.getValue());
										}

										lbToChange.setSelectedIndex(0);

										// so now, i have to do the same check
										// again for every child of the
										// current combo :-(

										if (onChangeHandlers.get(fieldToChange) != null && onChangeHandlers.get(fieldToChange).get("") != null) {
											// Set root values to a blank
											// string
											for (String key : onChangeHandlers.get(fieldToChange).get("").keySet()) {
												// reset every root value (I'm
												// interested on the key, not
												// values)

												// I had to search for the right
												// id
												for (DynamicFormRow dfr : dinamycItems) {
													if (key.equals(dfr.getId()) && !dfr.isTable()
															&& ("Combo".equals(dfr.getType()) && dfr.getWidgets().size() > 2 && dfr.getWidgets()
																	.get(2) instanceof ListBox)) {
														// index 2 is the combo
														ListBox lbSlave = (ListBox) dfr.getWidgets().get(2);
														lbSlave.clear();
														lbSlave.addItem("", "");
													}
												}

											}
										}
									}
								}
							}

						};

						panel.addMyServiceHandler(handler);

					}

				}

			}

			for (DynamicFormRow formRow : ret) {
				// Only table rows that name a row-count field get this handler: dynamic tables
				// whose row count is field-driven, outside readonly mode.
				if (!formRow.isTable() || formRow.getResizeTableFieldId() == null) {
					continue;
				}

				// here I have to search for the resize table field id
				final FlexTable ft = (FlexTable) formRow.getWidgets().get(1);
				final NodeList tableFields = formRow.getTableFields();
				final Map<String, List<DynamicFormRow>> tableInfo = formRow.getTableRowsInfo();
				final String tableId = formRow.getId();

				// I'm searching for the resize table field
				for (DynamicFormRow fieldRow : ret) {
					if (fieldRow.isTable() || fieldRow.getId() == null) {
						// not the row we're looking for
						continue;
					}

					// Ids compare ignoring case. Only the first TextBox of the first matching row
					// drives the row count.
					if (fieldRow.getId().equalsIgnoreCase(formRow.getResizeTableFieldId())) {
						// this is the field, I have to create a blur
						// handler of its text value
						for (final Widget w : fieldRow.getWidgets()) {
							if (w instanceof TextBox) {
								((TextBox)w).addBlurHandler(new BlurHandler() {

									@Override
									public void onBlur(BlurEvent event) {
										int numRows = 0;
										// you have a text box in w now, I take
										// the value. If it's not a valid
										// number or it's negative it's 0
										try {
											// Blank, non-numeric or negative text means zero data
											// rows. "3" becomes numRows 4 after the header
											// increment: the header plus data rows 1 to 3.
											numRows = Integer.parseInt(((TextBox) w).getValue().trim());
											if (numRows < 0) {
												numRows = 0;
											}
										} catch (Exception e) {
											numRows = 0;
										}

										// anyway I add 1 to the number of rows
										// for the header
										numRows++;

										// Surplus rows are removed from the bottom up, so lower
										// indices stay valid during the loop. Names are renumbered
										// and the resize handler fires once per removed row.
										if (numRows < ft.getRowCount()) {
											// I have to remove the rows!
											for (int i = ft.getRowCount() - 1; i >= numRows; i--) {
												ft.removeRow(i);
												// remove the row structure
												tableInfo.remove(i + "");

												// now have to fix the fields
												// so the new rows are created
												// with the correct name
												fixFieldNames(ft);

												if (resizeHandler != null) {
													resizeHandler.doOperation();
												}
											}
										} else if (numRows > ft.getRowCount()) {
											// I have to CREATE the rows from
											// the table field descriptions
											for (int i = ft.getRowCount(); i < numRows; i++) {
												// New rows take their values from valuesMap, not
												// from rawTableData.
												List<Widget> tableWidgets = new ArrayList<Widget>();
												Map<String, Widget> tableFormElements = new HashMap<String, Widget>();
												List<DynamicFormRow> tableDynamicFormWidget = new ArrayList<DynamicFormRow>();

												// Grid row r is named with data row id r-1 because
												// row 0 is the header. A grid holding only the
												// header (1 row) gets its first new row at index 1,
												// named with row id "0".
												int rowCount = ft.getRowCount();

												for (int h = 0; h < tableFields.getLength(); h++) {

													Node column = tableFields.item(h);
													Utils.createSimpleField(column, tableWidgets, tableFormElements, defaultMap, myDocsBrowseButtons, valuesMap,
															tableDynamicFormWidget, formId, isReadonly, true, tableId, "" + (rowCount - 1), "100%",
															null, null, formDictionaries, onChangeHandlers);
												}

												// Stored under the grid row index, matching the
												// removal above.
												tableInfo.put(rowCount + "", tableDynamicFormWidget);

												int count = 0;
												for (DynamicFormRow dynamicFormRow : tableDynamicFormWidget) {
													Widget w = getWidgetFromFormRow(dynamicFormRow);
													ft.setWidget(rowCount, count++, w);
												}

												fixFieldNames(ft);

												if (resizeHandler != null) {
													resizeHandler.doOperation();
												}
											}
										}

									}

								});

								// during the form creation, only one field is
								// the
								// resizer
								break;
							}
						}

						// during the form creation, only one row is NEEDED
						// to be
						// fixed
						break;
					}
				}

			}

			return ret;

		} else {

			// With no form XML the caller's widget list is replaced by a single notice label,
			// which is returned as the only row.
			widgets.clear();
			widgets.add(new Label(MESSAGES.noFieldRequired()));

			DynamicFormRow dfr = new DynamicFormRow();

			dfr.addWidgets(widgets);

			ret.add(dfr);

			return ret;
		}

	}

	/**
	 * Dispatches a node to the simple field, table or group handling
	 * 
	 * @param node
	 * @param widgets
	 * @param formElements
	 * @param defaultMap
	 * @param myDocsBrowseButtons
	 * @param valuesMap
	 * @param ret
	 * @param formId
	 * @param isReadonly
	 * @param isTable
	 * @param rawTableData
	 * @param resizeHandler
	 * @param onChangeHandlers
	 */
	private static void manageFieldList(Node node, List<Widget> widgets,
			Map<String, Widget> formElements, HashMap<String, String> defaultMap,
			List<MyServiceFileUpload> myDocsBrowseButtons,
			HashMap<String, String> valuesMap, List<DynamicFormRow> ret,
			String formId, boolean isReadonly, boolean isTable,
			Map<String, Map<String, Map<String, String>>> rawTableData,
			final MyServiceHandler resizeHandler, String pageId, String groupId,
			Map<String, Map<String, String>> formDictionaries, 
			Map<String, Map<String, Map<String, List<VariableItem>>>> onChangeHandlers) {

		// Node names other than Field, TableField and GroupField, such as whitespace text nodes,
		// are ignored.
		if (node.getNodeName().equals("org.eclipse.ebpm.metadata.Field")) {
			
			// Top-level fields are 25em wide; table cells use 100%.
			createSimpleField(node, widgets, formElements, defaultMap,
					myDocsBrowseButtons, valuesMap, ret, formId, isReadonly, 
					false, null, null, "25em", 
					pageId, groupId, formDictionaries, onChangeHandlers);
			
		} else if (node.getNodeName().equals("org.eclipse.ebpm.metadata.TableField")) {
			
			manageTableField(node, widgets, formElements, defaultMap,
					myDocsBrowseButtons, valuesMap, ret, formId, isReadonly, true,
					rawTableData, resizeHandler, pageId, groupId, formDictionaries, onChangeHandlers);

		} else if (node.getNodeName().equals("org.eclipse.ebpm.metadata.GroupField")) {
			// recursively handle the fields of the group
			
			NodeList groupChildren = node.getChildNodes();
			Node groupNode = null;
			for (int j = 0; j < groupChildren.getLength(); j++) {
				if ("fields".equals(groupChildren.item(j).getNodeName())) {
					groupNode = groupChildren.item(j);
					break;
				}
			}
			
			// Nested fields get this group's id, replacing any outer group id, so labels are
			// looked up under the innermost group.
			String internalGroupId = getNodeValue((Element) node, "id");
			
			// Precondition: a group has a direct "fields" child.
			NodeList pagesList = groupNode.getChildNodes();
			
			for (int j = 0; j < pagesList.getLength(); j++) {
				
				Node pagenode = pagesList.item(j);

				manageFieldList(pagenode, widgets, formElements, defaultMap,
						myDocsBrowseButtons, valuesMap, ret, formId, isReadonly, 
						pagenode.getNodeName().equals("org.eclipse.ebpm.metadata.TableField"), 
						rawTableData, resizeHandler, pageId, internalGroupId, 
						formDictionaries, onChangeHandlers);
				
			}
			
		}
		
	}

	/**
	 * Builds a static or dynamic table field
	 * 
	 * @param node
	 * @param widgets
	 * @param formElements
	 * @param defaultMap
	 * @param myDocsBrowseButtons
	 * @param valuesMap
	 * @param ret
	 * @param formId
	 * @param isReadonly
	 * @param isTable
	 * @param rawTableData
	 * @param resizeHandler
	 * @param onChangeHandlers
	 */
	private static void manageTableField(Node node, List<Widget> widgets, Map<String, Widget> formElements, HashMap<String, String> defaultMap,
			List<MyServiceFileUpload> myDocsBrowseButtons, HashMap<String, String> valuesMap, List<DynamicFormRow> ret, String formId, boolean isReadonly,
			boolean isTable, Map<String, Map<String, Map<String, String>>> rawTableData, final MyServiceHandler resizeHandler, String pageId,
			String groupId, Map<String, Map<String, String>> formDictionaries, Map<String, Map<String, Map<String, List<VariableItem>>>> onChangeHandlers) {
		Node tableField = node;

		// A missing tableType counts as static; any other value makes the table dynamic.
		String tableType = Utils.getNodeValue((Element) tableField, "tableType", "TABLE_TYPE_STATIC");
		final boolean isStaticTable = "TABLE_TYPE_STATIC".equals(tableType);

		Utils.getNodeValue((Element) tableField, "tableName", "");
		String tableId = Utils.getNodeValue((Element) tableField, "id", "");

		// dynamic table fields
		Boolean isNumberOfRowIdentifiedByField = isReadonly ? false : new Boolean(Utils.getNodeValue((Element) tableField,
				"numberOfRowIdentifiedByField", "false"));
		// In readonly mode isNumberOfRowIdentifiedByField is forced false, so no field drives the
		// row count.
		String fldForRowNumber = Utils.getNodeValue((Element) tableField, "fldForRowNumber", "");

		// rows are description of the table rows
		final NodeList tableFields = ((Element) tableField).getElementsByTagName("org.eclipse.ebpm.metadata.Field");
		// Every Field descendant becomes a column, in document order, including ones nested
		// deeper.
		List<Widget> tableWidgets = new ArrayList<Widget>();
		Map<String, Widget> tableFormElements = new HashMap<String, Widget>();
		List<DynamicFormRow> tableDynamicFormWidget = new ArrayList<DynamicFormRow>();
		String columnWidth = "100%";

		// This pass only builds column descriptors for the header labels; its widgets are never
		// placed in the grid.
		for (int j = 0; j < tableFields.getLength(); j++) {

			Node column = tableFields.item(j);
			Utils.createSimpleField(column, tableWidgets, tableFormElements, defaultMap, myDocsBrowseButtons, valuesMap, tableDynamicFormWidget, formId,
					isReadonly, true, tableId, "", "100%", pageId, groupId, formDictionaries, onChangeHandlers);

		}

		NodeList rowFields = ((Element) tableField).getElementsByTagName("rows");

		Node rowsNode = rowFields.item(0);
		// Static row labels are the string values under the first "rows" element.
		String[] rowLabels = Utils.getNodesValue((Element) rowsNode, "string");

		final FlexTable flexGrid = new FlexTable();

		int j = 0;
		int k = 0;
		// now create the grid and its columns
		if (isStaticTable) {
			flexGrid.setWidget(k, j++, new Label(""));
		}

		for (DynamicFormRow dynamicFormRow : tableDynamicFormWidget) {
			Label l = new Label(dynamicFormRow.getLabelText());
			l.setStyleName("formLabel");
			l.addStyleName("textCentered"); // it's the header
			flexGrid.setWidget(k, j++, l);
		}

		// Row 0 is the header; data starts at row 1.
		k = 1;

		Map<String, List<DynamicFormRow>> tableRowsInfo = new HashMap<String, List<DynamicFormRow>>();

		// NOW there are two cases:
		// case 1:
		// STATIC TABLE
		if (isStaticTable) {
			/*********************
			 * STATIC TABLE
			 **************************/
			for (k = 0; k < rowLabels.length; k++) {
				j = 0;

				// row label
				Label l = new Label(MyServiceCacheSingleton.INSTANCE.dictionaryDecodeTableRow(formId, tableId, rowLabels[k], rowLabels[k], formDictionaries));
				l.setStyleName("formLabel");
				flexGrid.setWidget(k + 1, j++, l);

				tableWidgets = new ArrayList<Widget>();
				tableFormElements = new HashMap<String, Widget>();
				tableDynamicFormWidget = new ArrayList<DynamicFormRow>();
				for (int h = 0; h < tableFields.getLength(); h++) {

					Node column = tableFields.item(h);

					// here I have to get the values, using rowLabels[k]
					// (parentNodeId) and column id (name)
					HashMap<String, String> mappaValoriRiga = new HashMap<String, String>();
					// Cells take values only from this table's data for the row label; valuesMap
					// is not consulted.
					if (rawTableData.get(tableId) != null && rawTableData.get(tableId).get(rowLabels[k]) != null) {
						mappaValoriRiga.putAll(rawTableData.get(tableId).get(rowLabels[k]));
					}

					// Static rows use the label itself as row id in field names; fixFieldNames is
					// never run on them.
					createSimpleField(column, tableWidgets, tableFormElements, defaultMap, myDocsBrowseButtons, mappaValoriRiga, tableDynamicFormWidget, formId, isReadonly, true, tableId, rowLabels[k], "100%", null, null, formDictionaries, onChangeHandlers);

				}

				tableRowsInfo.put(rowLabels[k], tableDynamicFormWidget);

				for (DynamicFormRow dynamicFormRow : tableDynamicFormWidget) {
					Widget w = getWidgetFromFormRow(dynamicFormRow);
					flexGrid.setWidget(k + 1, j++, w);
				}

			}
		}// end if static table
		else {
			// case 2:
			// DYNAMIC TABLE

			/*********************
			 * DYNAMIC TABLE
			 **************************/
			if (rawTableData.get(tableId) != null && rawTableData.get(tableId).size() > 0) {

				// Data rows are read by the keys "0" to size-1. A missing key in that range gives
				// an empty row.
				for (k = 0; k < rawTableData.get(tableId).size(); k++) {
					j = 0;

					tableWidgets = new ArrayList<Widget>();
					tableFormElements = new HashMap<String, Widget>();
					tableDynamicFormWidget = new ArrayList<DynamicFormRow>();

					// I have to execute a createSimpleField on each cell now
					for (int h = 0; h < tableFields.getLength(); h++) {

						Node column = tableFields.item(h);

						// here I have to get the values, using the row index
						// and column id (name)
						HashMap<String, String> mappaValoriRiga = new HashMap<String, String>();
						if (rawTableData.get(tableId) != null && rawTableData.get(tableId).get(k + "") != null) {
							mappaValoriRiga.putAll(rawTableData.get(tableId).get(k + ""));
						}

						createSimpleField(column, tableWidgets, tableFormElements, defaultMap, myDocsBrowseButtons, mappaValoriRiga, tableDynamicFormWidget, formId, isReadonly, true, tableId, k + "", "100%", null, null, formDictionaries, onChangeHandlers);

					}

					int count = 0;
					// The new row goes below all existing rows, so its grid index is k+1.
					int rowCount = flexGrid.getRowCount();
					tableRowsInfo.put(rowCount + "", tableDynamicFormWidget);

					for (DynamicFormRow dynamicFormRow : tableDynamicFormWidget) {

						Widget w = getWidgetFromFormRow(dynamicFormRow);

						flexGrid.setWidget(rowCount, count++, w);
					}

					// add a button for removing a row
					final PushButton btnRemove = new PushButton(new Image(GWT.getModuleBaseURL() + "../images/bDelete.gif"));
					btnRemove.setStyleName("bottone-generico-lista");
					// The remove button stores its current grid row index in its element id.
					// fixFieldNames rewrites that id after every change, so a later click still
					// removes the button's own row.
					btnRemove.getElement().setId(rowCount + "");

					btnRemove.addClickHandler(new ClickHandler() {

						@Override
						public void onClick(ClickEvent event) {

							int rowIndex = Integer.parseInt(btnRemove.getElement().getId());
							flexGrid.removeRow(rowIndex);
							tableRowsInfo.remove(rowIndex + "");

							// renumber the table field names, so the next
							// inserted row gets the correct index
							fixFieldNames(flexGrid);

							// notify the row was removed
							if (resizeHandler != null) {
								resizeHandler.doOperation();
							}
						}

					});

					// The button is shown only when the user may change the row count; its handler
					// is attached anyway.
					if (!isReadonly && !isNumberOfRowIdentifiedByField) {
						flexGrid.setWidget(rowCount, count++, btnRemove);
					}
				}
			}// end for for each dynamic
				// row/columns

			// add a button for adding a row
			Button btnAdd = new Button("<img src=\"" + GWT.getModuleBaseURL() + "../images/add.png\">Add new row</img>");

			// Button(String) takes HTML, so the image renders in the caption. The add button sits
			// alone in the last grid row and appears only when rows may be added by hand.
			if (!isReadonly && !isNumberOfRowIdentifiedByField) {
				flexGrid.setWidget(flexGrid.getRowCount(), 0, btnAdd);
			}

			btnAdd.addClickHandler(new ClickHandler() {
				@Override
				public void onClick(ClickEvent event) {
					// remove the button, must insert the row and insert back
					// the button
					flexGrid.removeRow(flexGrid.getRowCount() - 1);

					List<Widget> tableWidgets = new ArrayList<Widget>();
					Map<String, Widget> tableFormElements = new HashMap<String, Widget>();
					List<DynamicFormRow> tableDynamicFormWidget = new ArrayList<DynamicFormRow>();

					// After the add-button row is removed, the new row takes its index. With the
					// header, two data rows and the button (4 rows), the new row is grid row 3
					// with data id "2".
					int rowCount = flexGrid.getRowCount();

					for (int h = 0; h < tableFields.getLength(); h++) {

						Node column = tableFields.item(h);

						// New rows start from valuesMap, not from table data.
						createSimpleField(column, tableWidgets, tableFormElements, defaultMap, myDocsBrowseButtons, valuesMap, tableDynamicFormWidget, formId, isReadonly, true, tableId, "" + (rowCount - 1), "100%", null, null, formDictionaries, onChangeHandlers);

					}

					tableRowsInfo.put(rowCount + "", tableDynamicFormWidget);

					int count = 0;

					for (DynamicFormRow dynamicFormRow : tableDynamicFormWidget) {
						Widget w = getWidgetFromFormRow(dynamicFormRow);
						flexGrid.setWidget(rowCount, count++, w);
					}

					// ADD A BUTTON FOR REMOVING A "DYNAMIC" ROW
					final PushButton btnRemove = new PushButton(new Image(GWT.getModuleBaseURL() + "../images/bDelete.gif"));
					btnRemove.setStyleName("bottone-generico-lista");
					btnRemove.getElement().setId(rowCount + "");

					btnRemove.addClickHandler(new ClickHandler() {

						@Override
						public void onClick(ClickEvent event) {

							int rowIndex = Integer.parseInt(btnRemove.getElement().getId());
							flexGrid.removeRow(rowIndex);
							tableRowsInfo.remove(rowIndex + "");

							// renumber the table field names, so the next
							// inserted row gets the correct index
							fixFieldNames(flexGrid);

							// notify the row was removed
							if (resizeHandler != null) {
								resizeHandler.doOperation();
							}
						}

					});

					if (!isReadonly && !isNumberOfRowIdentifiedByField) {
						// I HAVE TO ADD both the button btnRemove AND the btn
						// btnAdd (which I removed as first step)
						flexGrid.setWidget(rowCount, count++, btnRemove);

						// Added after the remove button, so it lands in a fresh row below the new
						// one.
						flexGrid.setWidget(flexGrid.getRowCount(), 0, btnAdd);
					}

					// renumber the table field names after the insertion
					fixFieldNames(flexGrid);

					// notify the row was inserted
					if (resizeHandler != null) {
						resizeHandler.doOperation();
					}
				}
			});

		}

		widgets.add(flexGrid);

		VerticalPanel labelPanel = new VerticalPanel();
		// A label row goes into the result just before the table row. Its type "" and
		// non-mandatory state make checkField accept it.
		Label labelTableName = new BoldLabel(MyServiceCacheSingleton.INSTANCE.dictionaryDecodeLabel(formId, groupId, tableId, tableId, formDictionaries));
		labelPanel.add(new HTML("<br/>"));
		labelPanel.add(labelTableName);
		labelPanel.setWidth("100%");
		labelPanel.setHorizontalAlignment(HasHorizontalAlignment.ALIGN_CENTER);
		labelPanel.setCellHorizontalAlignment(labelTableName, HasHorizontalAlignment.ALIGN_CENTER);
		labelPanel.addStyleName("textCentered");

		// create the label
		ArrayList<Widget> toAddLabel = new ArrayList<Widget>();
		toAddLabel.add(labelPanel);

		DynamicFormRow dfrLabel = new DynamicFormRow();

		dfrLabel.addWidgets(toAddLabel);
		dfrLabel.setType("");
		ret.add(dfrLabel);
		// end label

		// create the table
		ArrayList<Widget> toAdd = new ArrayList<Widget>();

		toAdd.add(flexGrid);

		DynamicFormRow dfr = new DynamicFormRow();

		// The table row keeps per-row descriptors for checkForm and the column nodes for the
		// resize handler.
		dfr.setTableRowsInfo(tableRowsInfo);
		dfr.addWidgets(toAdd);
		dfr.setType("");
		dfr.setMandatory(false);
		dfr.setValidator("");
		dfr.setLength(0);
		dfr.setPrecision(0);
		dfr.setTable(true);
		dfr.setId(tableId);
		dfr.setTableFields(tableFields);
		dfr.setPageId(pageId);
		dfr.setGroupId(groupId);

		// Only dynamic tables with a field-driven row count record the driver field id.
		if (!isStaticTable && isNumberOfRowIdentifiedByField && fldForRowNumber != null) {
			dfr.setResizeTableFieldId(fldForRowNumber);
		}

		ret.add(dfr);
		// end table
	}

	/**
	 * A single widget is placed in the cell as it is. With several, labels and images are dropped
	 * and the rest wrapped in a HorizontalPanel, so a combo row (label, combo) becomes a panel
	 * holding only the combo.
	 */
	private static Widget getWidgetFromFormRow(DynamicFormRow dynamicFormRow) {
		if (dynamicFormRow.getWidgets() == null || dynamicFormRow.getWidgets().isEmpty()) {
			return new Label("");
		} else {
			if (dynamicFormRow.getWidgets().size() == 1) {
				return dynamicFormRow.getWidgets().get(0);
			} else {
				HorizontalPanel hp = new HorizontalPanel();
				for (Widget w : dynamicFormRow.getWidgets()) {
					if (w instanceof Label || w instanceof Image) {
						continue;
					}

					hp.add(w);
				}

				return hp;
			}
		}
	}

	private static void createSimpleField(Node node, List<Widget> widgets, Map<String, Widget> formElements, HashMap<String, String> defaultMap,
			List<MyServiceFileUpload> myDocsBrowseButtons, HashMap<String, String> valuesMap, List<DynamicFormRow> ret, String formId,
			boolean isReadonly, boolean isTable, String tableId, String rowId, String width, String pageId, String groupId, Map<String, Map<String, String>> formDictionaries, Map<String, Map<String, Map<String, List<VariableItem>>>> onChangeHandlers) {

		Element fieldElement = (Element) node;
		// new Boolean(String) is true only for "true" in any case; a missing node gives false.
		Boolean isMandatory = new Boolean(getNodeValue(fieldElement, "mandatory"));
		String labelStr = getNodeValue(fieldElement, "name");
		String idStr = getNodeValue(fieldElement, "id");
		String defaultValueStr = getNodeValue(fieldElement, "defaultValue");

		String valueStr = valuesMap.get(idStr);

		String type = getNodeValue(fieldElement, "type");
		// Fields default to editable; readonly forms override the node.
		Boolean isEditable = isReadonly ? false : new Boolean(getNodeValue(fieldElement, "editable", "true"));

		String validator = getNodeValue(fieldElement, "validator", null);

		String primaryField = getNodeValue(fieldElement, "primaryField", null);

		Boolean renderLabel = new Boolean(getNodeValue(fieldElement, "renderLabel", "true"));

		String precision = getNodeValue(fieldElement, "precision", "0");
		// Non-numeric precision or length falls back to 0, and length 0 means no limit.
		int aPrecision = 0;
		try {
			aPrecision = Integer.parseInt(precision);
		} catch (Exception ex) {
			aPrecision = 0;
		}
		final int iPrecision = aPrecision;

		String length = getNodeValue(fieldElement, "length", "0");
		int aLength = 0;
		try {
			aLength = Integer.parseInt(length);
		} catch (Exception ex) {
			aLength = 0;
		}
		final int iLength = aLength;

		// Table columns are looked up in the dictionary as "tableId.columnId".
		String labelId = isTable ? tableId + "." + idStr : idStr;

		// Mandatory fields get "*" appended, and label.getText() carries it into validation
		// messages.
		final String labelText = MyServiceCacheSingleton.INSTANCE.dictionaryDecodeLabel(formId, groupId, labelId, labelStr, formDictionaries) + (isMandatory ? "*" : "");

		final Label label = new Label(renderLabel ? labelText : "");

		String title = buildMultiLanguageLabelTitle(formId, groupId, labelId, formDictionaries);

		if (renderLabel) {
			label.setTitle(title);
		}

		if ("Combo".equals(type)) {
			// check how to render combo, as a combo or as radio CollectionBox?
			String renderAs = getNodeValue(fieldElement, "renderAs", "COMBO");

			// Any renderAs other than RADIO or CHECKBOX, in any case, renders as a ListBox.
			if ("RADIO".equalsIgnoreCase(renderAs)) {
				createRadioCollection(node, widgets, formElements, ret, formId, isTable, tableId, rowId, width, pageId, groupId, isEditable, idStr, valueStr, defaultValueStr, isMandatory, type, validator, iLength, iPrecision, labelText, label, formDictionaries, primaryField, onChangeHandlers);
			} else if ("CHECKBOX".equalsIgnoreCase(renderAs)) {
				createCheckBoxCollection(node, widgets, formElements, ret, formId, isTable, tableId, rowId, width, pageId, groupId, isEditable, idStr, valueStr, defaultValueStr, isMandatory, type, validator, iLength, iPrecision, labelText, label, formDictionaries, primaryField, onChangeHandlers);
			} else {
				createCombo(node, widgets, formElements, ret, formId, isTable, tableId, rowId, width, pageId, groupId, isEditable, idStr, valueStr, defaultValueStr, isMandatory, type, validator, iLength, iPrecision, labelText, label, formDictionaries, primaryField, onChangeHandlers);
			}

		} else if ("Boolean".equals(type)) {
			// checkbox, to manage values correctly, we use an hidden field
			createCheckBox(node, widgets, formElements, ret, isTable, tableId, rowId, width, pageId, groupId, isEditable, idStr, valueStr, defaultValueStr, isMandatory, type, validator, iLength, iPrecision, labelText, label, formDictionaries);

		} else if ("Upload".equals(type) && !isTable) {
			// Reached only outside tables; an Upload field inside a table falls through to
			// createTextBox.
			createUpload(node, widgets, formElements, ret, formId, isReadonly, isTable, tableId, rowId, width, pageId, groupId, isEditable, idStr, isMandatory, type, validator, iLength, iPrecision, labelStr, labelText, label, myDocsBrowseButtons, defaultMap, formDictionaries);

		} else if ("StaticText".equals(type)) {
			// Now I have to read for static text alignment:
			Boolean bold = new Boolean(getNodeValue(fieldElement, "bold", "false"));
			Boolean italic = new Boolean(getNodeValue(fieldElement, "italic", "false"));
			Boolean underlined = new Boolean(getNodeValue(fieldElement, "underlined", "false"));
			String align = new String(getNodeValue(fieldElement, "align", ""));
			
			// LOCALIZED follows the text direction of the current locale.
			if ("LOCALIZED".equalsIgnoreCase(align)){
				//I need to check in what language I'm working on and set the correct and dynamic align accordingly
				if (LocaleInfo.getCurrentLocale().isRTL()){
					align = "right";
				} else {
					align = "left";
				}
			}

			createStaticText(node, widgets, formElements, ret, formId, isReadonly, isTable, tableId, rowId, width, pageId, groupId, isEditable, idStr, valueStr, defaultValueStr, isMandatory, type, validator, iLength, iPrecision, labelText, label, bold, italic, underlined, align);
		} else {

			String dateFormat = getNodeValue(fieldElement, "dateFormat", null);
			Boolean timeField = new Boolean(getNodeValue(fieldElement, "timeField", "false"));

			createTextBox(node, widgets, formElements, ret, formId, isReadonly, isTable, tableId, rowId, width, pageId, groupId, isEditable, idStr, valueStr, defaultValueStr, isMandatory, type, validator, iLength, iPrecision, labelText, label, dateFormat, timeField);

		}

	}

	public static String buildMultiLanguageLabelTitle(String formId, String groupId, String labelId, Map<String, Map<String, String>> formDictionaries) {

		// groupId "g1" and labelId "my field" give the key "g1.myfield.label".
		labelId = labelId.replace(" ", ""); //label id cannot contain spaces

		StringBuilder sb = new StringBuilder();

		String key = labelId + ".label";

		if (groupId != null){
			key = groupId + "." + key;
		}

		boolean first = true;

		if (formDictionaries != null) {
			// Joins one text per locale with " / ". Locales without a text are skipped, and the
			// order follows the map's iteration order. Null dictionaries give "".
			for (String k : formDictionaries.keySet()) {
				String str = formDictionaries.get(k).get(key);
				if (str == null || "".equals(str)) {
					continue;
				}

				if (!first) {
					sb.append(" / ");
				}

				sb.append(formDictionaries.get(k).get(key));
				first = false;
			}
		}

		return sb.toString();
	}

	private static void createCombo(Node node, List<Widget> widgets, Map<String, Widget> formElements, List<DynamicFormRow> ret, String formId, boolean isTable, String tableId, String rowId, String width, String pageId, String groupId, Boolean isEditable, String idStr, String valueStr, String defaultValueStr, Boolean isMandatory, String type, String validator, int iLength, int iPrecision, String labelText, final Label label, Map<String, Map<String, String>> formDictionaries, String primaryField, Map<String, Map<String, Map<String, List<VariableItem>>>> onChangeHandlers) {
		// COMBO !
		Element fieldElement = (Element) node;
		final ListBox combo = new ListBox();

		combo.setEnabled(isEditable);

		// Table cells get the table name form so the submitted value can be routed to its table,
		// row and column.
		final String submitName = calculateSubmitName(isTable, tableId, rowId, idStr);

		combo.setName(submitName);
		combo.getElement().setAttribute("id", idStr);

		// here there should be an onChange element, I want to register it in a broadcast style, so to trigger other combos
		if (primaryField != null && !"".equals(primaryField) && onChangeHandlers.get(primaryField) == null) {
			onChangeHandlers.put(primaryField, new HashMap<String, Map<String, List<VariableItem>>>());
		}

		// <items>
		final Map<String, String> comboMap = new HashMap<String, String>();
		Node items = fieldElement.getElementsByTagName("items").item(0);
		// The blank first option is added only when the field has an items node.
		if (items != null) {
			NodeList itemList = items.getChildNodes();

			// combo, must add an empty element
			combo.addItem("", "");
			// The NULL_VALUE entry resets this combo to one blank option when the primary value
			// has no entry. It is keyed by idStr, while per-value entries use comboId; the two
			// agree outside tables.
			if (primaryField != null && !"".equals(primaryField)) {
				// means that I've added another child
				if (onChangeHandlers.get(primaryField).get(NULL_VALUE) == null) onChangeHandlers.get(primaryField).put(NULL_VALUE, new HashMap<String, List<VariableItem>>());

				// set only one value
				List<VariableItem> list = new ArrayList<VariableItem>();
				list.add(new VariableItem("", ""));
				onChangeHandlers.get(primaryField).get(NULL_VALUE).put(idStr, list);
			}

			for (int j = 0; j < itemList.getLength(); j++) {

				Node nodeItem = itemList.item(j);

				if (nodeItem.getNodeName().equals("org.eclipse.ebpm.metadata.ComboItem")) {
					Element itemElement = (Element) nodeItem;
					String value = Utils.getNodeValue(itemElement, "value");
					String name = Utils.getNodeValue(itemElement, "label");

					String comboId = isTable ? tableId + "." + idStr : idStr;

					String primaryValue = Utils.getNodeValue(itemElement, "primaryValue");

					if (!isTable && primaryValue != null && onChangeHandlers.get(primaryField).get(primaryValue) == null) {
						onChangeHandlers.get(primaryField).put(primaryValue, new HashMap<String, List<VariableItem>>());
						if (onChangeHandlers.get(primaryField).get("") == null) onChangeHandlers.get(primaryField).put("", new HashMap<String, List<VariableItem>>());
					}

					// The first item of a primary value creates that value's option list with a
					// leading blank. It also registers this combo under the "" entry, so choosing
					// the blank primary option resets it.
					if (!isTable && primaryValue != null && onChangeHandlers.get(primaryField).get(primaryValue).get(comboId) == null) {
						List<VariableItem> list = new ArrayList<VariableItem>();
						list.add(new VariableItem("", ""));
						onChangeHandlers.get(primaryField).get(primaryValue).put(comboId, list);

						// that's mean that I have another child of primaryField
						// to set its value when primaryField is changed
						List<VariableItem> list3 = new ArrayList<VariableItem>();
						list3.add(new VariableItem("", ""));
						onChangeHandlers.get(primaryField).get("").put(comboId, list3);
					}

					// remember the decoded label of every item
					comboMap.put(value, MyServiceCacheSingleton.INSTANCE.dictionaryDecodeComboLabel(formId, groupId, comboId, name, value, formDictionaries));

					// Items tied to a primary value are not shown now; they wait in the map until
					// the primary field selects that value. Items without a primary value, and
					// every item inside tables, go straight into the combo.
					if (!isTable && primaryValue != null) {
						onChangeHandlers.get(primaryField).get(primaryValue).get(comboId)
								.add(new VariableItem(MyServiceCacheSingleton.INSTANCE.dictionaryDecodeComboLabel(formId, groupId, comboId, name, value, formDictionaries), value));
					} else {
						combo.addItem(MyServiceCacheSingleton.INSTANCE.dictionaryDecodeComboLabel(formId, groupId, comboId, name, value, formDictionaries), value);
					}
				}

			}

		}
		// </items>
		if (valueStr != null) {
			boolean found = false;
			for (int j = 0; j < combo.getItemCount(); j++) {
				if (valueStr.equals(combo.getValue(j))) {
					combo.setSelectedIndex(j);
					found = true;
					break;
				}
			}

			// A saved value that is not among the current options is appended as an extra option
			// and selected. This is how a dependent combo, whose options are still held in
			// onChangeHandlers, shows its saved value. The label comes from comboMap, which holds
			// every item's decoded label, and is null for a value no item defines.
			if (!found) {
				String comboLabel = comboMap.get(valueStr);

				if (valueStr != null) {
					combo.addItem(comboLabel, valueStr);
					combo.setSelectedIndex(combo.getItemCount() - 1);
				}
			}

		} else if (defaultValueStr != null) {
			// A default is selected only if it is already an option; nothing is appended.
			for (int j = 0; j < combo.getItemCount(); j++) {
				if (defaultValueStr.equals(combo.getValue(j))) {
					combo.setSelectedIndex(j);
					break;
				}
			}

		}

		label.setStyleName("formLabel");
		if (isEditable) {
			combo.setStyleName("formField");
		} else {
			combo.setStyleName("formFieldReadonly");
		}

		if (width != null) {
			combo.setWidth(width);
		}

		widgets.add(label);
		widgets.add(combo);

		ArrayList<Widget> toAdd = new ArrayList<Widget>();
		toAdd.add(label);
		toAdd.add(combo);

		DynamicFormRow dfr = new DynamicFormRow();

		dfr.setId(idStr);
		dfr.addWidgets(toAdd);
		dfr.setType(type);
		dfr.setMandatory(isMandatory);
		dfr.setValidator(validator);
		dfr.setLength(iLength);
		dfr.setPrecision(iPrecision);
		dfr.setValidator(validator);
		dfr.setLabelText(labelText);
		dfr.setPageId(pageId);
		dfr.setGroupId(groupId);

		ret.add(dfr);

		// The selected value is validated on blur against the field rules.
		combo.addBlurHandler(new BlurHandler() {

			@Override
			public void onBlur(BlurEvent event) {
				// on a combo performs onBlur and not onChange
				String error = Utils.checkField(combo.getValue(combo.getSelectedIndex()), label.getText(), type, validator, iLength, iPrecision, isMandatory,
						null);

				if (error != null && !"".equals(error)) {
					dfr.putRowInError(true, error);
				} else {
					dfr.putRowInError(false, error);
				}

			}
		});

		// for the field, I have to check name, and everything else
		formElements.put(idStr, combo);
	}

	/**
	 * Create a special vertical panel containing a collection of radio buttons,
	 * allowing to emulate a combo behavior for them
	 * 
	 * @param node
	 * @param widgets
	 * @param formElements
	 * @param ret
	 * @param formId
	 * @param isTable
	 * @param tableId
	 * @param rowId
	 * @param width
	 * @param pageId
	 * @param groupId
	 * @param isEditable
	 * @param idStr
	 * @param valueStr
	 * @param defaultValueStr
	 * @param isMandatory
	 * @param type
	 * @param validator
	 * @param iLength
	 * @param iPrecision
	 * @param labelText
	 * @param label
	 * @param formDictionaries
	 * @param primaryField
	 * @param onChangeHandlers
	 */
	private static void createRadioCollection(Node node, List<Widget> widgets, Map<String, Widget> formElements, List<DynamicFormRow> ret, String formId, boolean isTable, String tableId, String rowId, String width, String pageId, String groupId, Boolean isEditable, String idStr, String valueStr, String defaultValueStr, Boolean isMandatory, String type, String validator, int iLength, int iPrecision, String labelText, final Label label, Map<String, Map<String, String>> formDictionaries, String primaryField, Map<String, Map<String, Map<String, List<VariableItem>>>> onChangeHandlers) {

		Element fieldElement = (Element) node;

		// Instead of using a listBox, I have to use a collection of radio
		// buttons
		final Map<String, RadioButton> radioMap = new HashMap<String, RadioButton>();
		final Hidden radioCollectionHidden = new Hidden();
		radioCollectionHidden.setName(calculateSubmitName(isTable, tableId, rowId, idStr));
		radioCollectionHidden.getElement().setAttribute("id", idStr);

		final CheckCollectionPanel radioContainer = new CheckCollectionPanel(radioCollectionHidden);
		radioContainer.add(radioCollectionHidden);

		// here there should be an onChange element, I want to register it in a
		// broadcast style, so to trigger other combos
		if (primaryField != null && !"".equals(primaryField) && onChangeHandlers.get(primaryField) == null) {
			onChangeHandlers.put(primaryField, new HashMap<String, Map<String, List<VariableItem>>>());
		}

		// <items>
		Node items = fieldElement.getElementsByTagName("items").item(0);
		if (items != null) {
			NodeList itemList = items.getChildNodes();

			for (int j = 0; j < itemList.getLength(); j++) {

				Node nodeItem = itemList.item(j);

				if (nodeItem.getNodeName().equals("org.eclipse.ebpm.metadata.ComboItem")) {
					Element itemElement = (Element) nodeItem;
					final String value = Utils.getNodeValue(itemElement, "value");
					String name = Utils.getNodeValue(itemElement, "label");

					String comboId = isTable ? tableId + "." + idStr : idStr;

					// primaryValue is read but not used, so radio and checkbox collections are
					// never filled as dependents.
					Utils.getNodeValue(itemElement, "primaryValue");

					// Ask the dictionary for the label of the single radio
					// Button
					String labelRadio = MyServiceCacheSingleton.INSTANCE.dictionaryDecodeComboLabel(formId, groupId, comboId, name, value, formDictionaries);

					// Exclusivity is kept by the handler below, which clears every other button.
					final RadioButton rb = new RadioButton("", labelRadio);

					// I need to attach an event to each radioButton

					rb.addValueChangeHandler(new ValueChangeHandler<Boolean>() {

						@Override
						public void onValueChange(ValueChangeEvent<Boolean> event) {

							boolean selected = event.getValue();

							// cycle trough the buttons and deselect all except
							// who was selected
							if (selected) {
								// Clears the other buttons, copies the value into the hidden field
								// and notifies the panel, which runs any dependent-combo handler.
								for (String values : radioMap.keySet()) {
									RadioButton radio = radioMap.get(values);

									if (radio != null && !values.equals(value)) {
										radio.setValue(false);
									}
								}

								radioCollectionHidden.setValue(value);

								// I notify the radioCollection is changed
								radioContainer.notifyhandlers();
							}

						}

					});

					rb.setEnabled(isEditable);
					radioContainer.add(rb);
					radioMap.put(value, rb);

				}

			}

		}
		// </items>
		if (valueStr != null) {
			// there is the selected value
			for (RadioButton rb : radioMap.values()) {
				// Programmatic setValue fires no ValueChangeEvent, so nothing is notified while
				// loading. The hidden field takes the value even if no button matches it.
				rb.setValue(false);
			}

			radioCollectionHidden.setValue(valueStr);
			RadioButton rb = radioMap.get(valueStr);
			if (rb != null) {
				rb.setValue(true);
			}

		} else if (defaultValueStr != null) {
			// there is a default selected value
			for (RadioButton rb : radioMap.values()) {
				rb.setValue(false);
			}

			radioCollectionHidden.setValue(defaultValueStr);

			RadioButton rb = radioMap.get(defaultValueStr);
			if (rb != null) {
				rb.setValue(true);
			}
		}

		label.setStyleName("formLabel");

		if (width != null) {
			radioContainer.setWidth(width);
		}

		widgets.add(label);
		widgets.add(radioContainer);

		ArrayList<Widget> toAdd = new ArrayList<Widget>();
		toAdd.add(label);
		toAdd.add(radioContainer);

		DynamicFormRow dfr = new DynamicFormRow();

		dfr.setId(idStr);
		dfr.addWidgets(toAdd);
		dfr.setType(type);
		dfr.setMandatory(isMandatory);
		dfr.setValidator(validator);
		dfr.setLength(iLength);
		dfr.setPrecision(iPrecision);
		dfr.setValidator(validator);
		dfr.setLabelText(labelText);
		dfr.setPageId(pageId);
		dfr.setGroupId(groupId);

		ret.add(dfr);

		// for the field, I have to check name, and everything else
		formElements.put(idStr, radioContainer);
	}

	/**
	 * Create a special vertical panel containing a collection of CHECKBOXES,
	 * where at most one can be selected at a time
	 * 
	 * @param node
	 * @param widgets
	 * @param formElements
	 * @param ret
	 * @param formId
	 * @param isTable
	 * @param tableId
	 * @param rowId
	 * @param width
	 * @param pageId
	 * @param groupId
	 * @param isEditable
	 * @param idStr
	 * @param valueStr
	 * @param defaultValueStr
	 * @param isMandatory
	 * @param type
	 * @param validator
	 * @param iLength
	 * @param iPrecision
	 * @param labelText
	 * @param label
	 * @param formDictionaries
	 * @param primaryField
	 * @param onChangeHandlers
	 */
	private static void createCheckBoxCollection(Node node, List<Widget> widgets, Map<String, Widget> formElements, List<DynamicFormRow> ret, String formId, boolean isTable, String tableId, String rowId, String width, String pageId, String groupId, Boolean isEditable, String idStr, String valueStr, String defaultValueStr, Boolean isMandatory, String type, String validator, int iLength, int iPrecision, String labelText, final Label label, Map<String, Map<String, String>> formDictionaries, String primaryField, Map<String, Map<String, Map<String, List<VariableItem>>>> onChangeHandlers) {

		Element fieldElement = (Element) node;

		// Instead of using a listBox, I have to use a collection of check
		// boxes
		final Map<String, CheckBox> radioMap = new HashMap<String, CheckBox>();
		final Hidden radioCollectionHidden = new Hidden();
		radioCollectionHidden.setName(calculateSubmitName(isTable, tableId, rowId, idStr));
		radioCollectionHidden.getElement().setAttribute("id", idStr);

		final CheckCollectionPanel radioContainer = new CheckCollectionPanel(radioCollectionHidden);
		radioContainer.add(radioCollectionHidden);

		// here there should be an onChange element, I want to register it in a
		// broadcast style, so to trigger other combos
		if (primaryField != null && !"".equals(primaryField) && onChangeHandlers.get(primaryField) == null) {
			onChangeHandlers.put(primaryField, new HashMap<String, Map<String, List<VariableItem>>>());
		}

		// <items>
		Node items = fieldElement.getElementsByTagName("items").item(0);
		if (items != null) {
			NodeList itemList = items.getChildNodes();

			for (int j = 0; j < itemList.getLength(); j++) {

				Node nodeItem = itemList.item(j);

				if (nodeItem.getNodeName().equals("org.eclipse.ebpm.metadata.ComboItem")) {
					Element itemElement = (Element) nodeItem;
					final String value = Utils.getNodeValue(itemElement, "value");
					String name = Utils.getNodeValue(itemElement, "label");

					String comboId = isTable ? tableId + "." + idStr : idStr;

					Utils.getNodeValue(itemElement, "primaryValue");

					// Ask the dictionary for the label of the single check
					// box
					String labelRadio = MyServiceCacheSingleton.INSTANCE.dictionaryDecodeComboLabel(formId, groupId, comboId, name, value, formDictionaries);

					final CheckBox rb = new CheckBox(labelRadio);

					// I need to attach an event to each check box

					rb.addValueChangeHandler(new ValueChangeHandler<Boolean>() {

						@Override
						public void onValueChange(ValueChangeEvent<Boolean> event) {

							boolean selected = event.getValue();

							// now here I have to update the hidden field
							// value

							// cycle trough the boxes and deselect all except
							// who was selected
							if (selected) {
								for (String values : radioMap.keySet()) {
									CheckBox radio = radioMap.get(values);

									if (radio != null && !values.equals(value)) {
										radio.setValue(false);
									}
								}

								radioCollectionHidden.setValue(value);

								// I notify the radioCollection is changed
								radioContainer.notifyhandlers();
							} else {
								// MUST set every row as UNselected
								for (String values : radioMap.keySet()) {
									CheckBox radio = radioMap.get(values);

									radio.setValue(false);

								}

								// Unchecking the selected box leaves all boxes clear and the
								// hidden value null; dependents are still notified.
								radioCollectionHidden.setValue(null);

								// I notify the radioCollection is changed
								radioContainer.notifyhandlers();
							}

						}

					});

					rb.setEnabled(isEditable);
					radioContainer.add(rb);
					radioMap.put(value, rb);

				}

			}

		}
		// </items>
		if (valueStr != null) {
			// there is the selected value
			for (CheckBox rb : radioMap.values()) {
				rb.setValue(false);
			}

			radioCollectionHidden.setValue(valueStr);
			CheckBox rb = radioMap.get(valueStr);
			if (rb != null) {
				rb.setValue(true);
			}

		} else if (defaultValueStr != null) {
			// there is a default selected value
			for (CheckBox rb : radioMap.values()) {
				rb.setValue(false);
			}

			radioCollectionHidden.setValue(defaultValueStr);

			CheckBox rb = radioMap.get(defaultValueStr);
			if (rb != null) {
				rb.setValue(true);
			}
		}

		label.setStyleName("formLabel");

		if (width != null) {
			radioContainer.setWidth(width);
		}

		widgets.add(label);
		widgets.add(radioContainer);

		ArrayList<Widget> toAdd = new ArrayList<Widget>();
		toAdd.add(label);
		toAdd.add(radioContainer);

		DynamicFormRow dfr = new DynamicFormRow();

		dfr.setId(idStr);
		dfr.addWidgets(toAdd);
		dfr.setType(type);
		dfr.setMandatory(isMandatory);
		dfr.setValidator(validator);
		dfr.setLength(iLength);
		dfr.setPrecision(iPrecision);
		dfr.setValidator(validator);
		dfr.setLabelText(labelText);
		dfr.setPageId(pageId);
		dfr.setGroupId(groupId);

		ret.add(dfr);

		// for the field, I have to check name, and everything else
		formElements.put(idStr, radioContainer);
	}

	private static void createCheckBox(Node node, List<Widget> widgets, Map<String, Widget> formElements, List<DynamicFormRow> ret, boolean isTable, String tableId, String rowId, String width, String pageId, String groupId, Boolean isEditable, String idStr, String valueStr, String defaultValueStr, Boolean isMandatory, String type, String validator, int iLength, int iPrecision, String labelText, final Label label, Map<String, Map<String, String>> formDictionaries) {

		// In tables the caption is empty because the column header shows the label.
		final CheckBox cb = new CheckBox(isTable ? "" : label.getText());

		// The hidden field, not the checkbox, carries the submitted "1" or "0", and it is what
		// formElements holds.
		final Hidden cbValue = new Hidden(calculateSubmitName(isTable, tableId, rowId, idStr));

		if (width != null) {
			// Any non-null width gives a fixed 25em.
			cb.setWidth("25em");
		}

		cb.setEnabled(isEditable);

		if (valueStr != null) {
			valueStr = valueStr.trim();
		}

		if (defaultValueStr != null) {
			defaultValueStr = defaultValueStr.trim();
		}

		if (valueStr != null) {
			// After trimming, "true" in any case or "1" checks the box and anything else unchecks
			// it. With no value and no default the box starts unchecked.
			if ("true".equalsIgnoreCase(valueStr) || "1".equals(valueStr)) {
				cb.setValue(true);
				cbValue.setValue("1");
			} else {
				cb.setValue(false);
				cbValue.setValue("0");
			}

		} else if (defaultValueStr != null) {
			if ("true".equalsIgnoreCase(defaultValueStr) || "1".equals(defaultValueStr)) {
				cb.setValue(true);
				cbValue.setValue("1");
			} else {
				cb.setValue(false);
				cbValue.setValue("0");
			}
		} else {
			cb.setValue(false);
			cbValue.setValue("0");
		}

		cb.addValueChangeHandler(new ValueChangeHandler<Boolean>() {
			public void onValueChange(ValueChangeEvent<Boolean> event) {
				// Grab what the new value is.
				cbValue.setValue(event.getValue() ? "1" : "0");
			}
		});

		cb.setStyleName("formCheckboxField");
		widgets.add(cb);
		widgets.add(cbValue);
		formElements.put(idStr, cbValue);

		ArrayList<Widget> toAdd = new ArrayList<Widget>();
		// Hidden field first, checkbox second; in a table cell both end up in the same panel.
		toAdd.add(cbValue);
		toAdd.add(cb);

		DynamicFormRow dfr = new DynamicFormRow();

		dfr.setId(idStr);
		dfr.addWidgets(toAdd);
		dfr.setType(type);
		dfr.setMandatory(isMandatory);
		dfr.setValidator(validator);
		dfr.setLength(iLength);
		dfr.setPrecision(iPrecision);
		dfr.setLabelText(labelText);
		dfr.setPageId(pageId);
		dfr.setGroupId(groupId);

		ret.add(dfr);
	}

	private static void createUpload(Node node, List<Widget> widgets, Map<String, Widget> formElements, List<DynamicFormRow> ret, String formId, boolean isReadonly, boolean isTable, String tableId, String rowId, String width, String pageId, String groupId, Boolean isEditable, String idStr, Boolean isMandatory, String type, String validator, int iLength, int iPrecision, String labelStr, String labelText, final Label label, List<MyServiceFileUpload> myDocsBrowseButtons, HashMap<String, String> defaultMap, Map<String, Map<String, String>> formDictionaries) {

		// the upload is rendered only when editable
		if (isEditable && !isReadonly) {
			// Uploads that are not editable create nothing: no widget, no row, no form element.
			MyServiceFileUpload myservicefileupload = new MyServiceFileUpload(myDocsBrowseButtons != null, defaultMap == null ? null : defaultMap.get(idStr), labelStr, isTable ? null : "25em");
			myservicefileupload.setName(calculateSubmitName(isTable, tableId, rowId, idStr));

			label.setStyleName("formLabel");
			widgets.add(label);

			myservicefileupload.getFileUpload().setStyleName("formField");
			widgets.add(myservicefileupload);

			formElements.put(idStr, myservicefileupload);

			ArrayList<Widget> toAdd = new ArrayList<Widget>();
			toAdd.add(label);
			toAdd.add(myservicefileupload);

			if (myDocsBrowseButtons != null) {
				myDocsBrowseButtons.add(myservicefileupload);
			}

			DynamicFormRow dfr = new DynamicFormRow();
			dfr.setId(idStr);

			dfr.addWidgets(toAdd);
			dfr.setType(type);
			dfr.setMandatory(isMandatory);
			dfr.setValidator(validator);
			dfr.setLength(iLength);
			dfr.setPrecision(iPrecision);
			dfr.setLabelText(labelText);
			dfr.setPageId(pageId);
			dfr.setGroupId(groupId);

			ret.add(dfr);

			// Validated at once, so a mandatory upload starts out marked in error.
			String error = Utils.checkField(myservicefileupload.getFileUpload().getFilename(), label.getText(), type, validator, iLength, iPrecision,
					isMandatory, null);

			if (error != null && !"".equals(error)) {
				dfr.putRowInError(true, error);
			} else {
				dfr.putRowInError(false, error);
			}
		}
	}

	private static void createStaticText(Node node, List<Widget> widgets, Map<String, Widget> formElements, List<DynamicFormRow> ret, String formId, boolean isReadonly, boolean isTable, String tableId, String rowId, String width, String pageId, String groupId, Boolean isEditable, String idStr, String valueStr, String defaultValueStr, Boolean isMandatory, String type, String validator, int iLength, int iPrecision, String labelText, final Label label, Boolean bold, Boolean italic, Boolean underlined, String align) {

		Widget w = null;

		// A blank label renders as an empty line.
		if (label.getText() != null && !"".equals(label.getText().trim())) {
			// static labels can't use formLabel style, only staticLabel style is
			// allowed to them.

			// width is not used :-)

			label.setStyleName("staticLabel");

			if (bold) {
				label.addStyleName("bold");
			}
			if (italic) {
				label.addStyleName("italic");
			}
			if (underlined) {
				label.addStyleName("underlined");
			}

			if (align != null && !"".equals(align)) {
				// The lowercased align becomes a style name, for example "right" after LOCALIZED
				// is resolved.
				label.addStyleName(align.toLowerCase());
			}

			widgets.add(label);
			w = label;
		} else {
			// empty static line
			HTML emptyHtml = new HTML("<br/>");
			widgets.add(emptyHtml);
			w = emptyHtml;
		}

		ArrayList<Widget> toAdd = new ArrayList<Widget>();
		toAdd.add(w);

		DynamicFormRow dfr = new DynamicFormRow();

		dfr.setId(idStr);
		dfr.addWidgets(toAdd);
		dfr.setType(type);
		dfr.setMandatory(isMandatory);
		dfr.setValidator(validator);
		dfr.setLength(iLength);
		dfr.setPrecision(iPrecision);
		dfr.setLabelText(labelText);
		dfr.setPageId(pageId);
		dfr.setGroupId(groupId);
		dfr.setAlign(align);

		ret.add(dfr);

	}

	private static void createTextBox(Node node, List<Widget> widgets, Map<String, Widget> formElements, List<DynamicFormRow> ret, String formId, boolean isReadonly, boolean isTable, String tableId, String rowId, String width, String pageId, String groupId, Boolean isEditable, String idStr, String valueStr, String defaultValueStr, Boolean isMandatory, String type, String validator, int iLength, int iPrecision, String labelText, final Label label, String dateFormat, Boolean timeField) {

		// this is a user-input field (text data)
		Widget widget = null;
		MyServiceDateBox dateBox = null;

		if ("Date".equals(type)) {
			dateBox = new MyServiceDateBox(dateFormat, isEditable, calculateSubmitName(isTable, tableId, rowId, idStr), timeField, width == null ? null : width);

			if (valueStr != null) {
				dateBox.setValue(valueStr);
			} else if (defaultValueStr != null) {
				dateBox.setValue(defaultValueStr);
			}
		} else {
			// Fields longer than TEXT_LENGTH_LIMIT outside tables become a 70-column, 5-line
			// TextArea: length 500 gives a TextArea, 200 a TextBox. The max length is set on
			// TextBox only.
			widget = iLength > TEXT_LENGTH_LIMIT && !isTable ? new TextArea() : new TextBox();
			// I don't want to insert an extra and useless textarea in tables

			if (width != null) {
				((TextBoxBase) widget).setWidth(width);
			}

			if (widget instanceof TextArea) {
				((TextArea) widget).setCharacterWidth(70);
				((TextArea) widget).setVisibleLines(5);

			}

			((TextBoxBase) widget).setReadOnly(!isEditable);
			((TextBoxBase) widget).getElement().setAttribute("id", idStr);

			((TextBoxBase) widget).setName(calculateSubmitName(isTable, tableId, rowId, idStr));

			// the max length is set only for a positive length
			if (iLength > 0 && widget instanceof TextBox) {
				((TextBox) widget).setMaxLength(iLength);
			}

			// the value has priority over the default value
			if (valueStr != null) {
				((TextBoxBase) widget).setValue(valueStr);
			} else if (defaultValueStr != null) {
				((TextBoxBase) widget).setValue(defaultValueStr);
			}

		}

		// Exactly one of widget and dateBox is set.
		Widget text = widget != null ? widget : dateBox;

		// the date box exposes its inner text box
		TextBoxBase textBox = text instanceof MyServiceDateBox ? ((MyServiceDateBox) text).getTextBox() : (TextBoxBase) text;

		label.setStyleName("formLabel");
		widgets.add(label);

		// Only plain text widgets are styled here; a MyServiceDateBox is left as it is.
		if (text instanceof TextBoxBase) {
			if (isEditable) {
				text.setStyleName("formField");
			} else {
				text.setStyleName("formFieldReadonly");
			}
		}

		widgets.add(text);

		ArrayList<Widget> toAdd = new ArrayList<Widget>();
		toAdd.add(label);

		toAdd.add(text);
		formElements.put(idStr, text);

		DynamicFormRow dfr = new DynamicFormRow();

		dfr.setId(idStr);
		dfr.addWidgets(toAdd);
		dfr.setType(type);
		dfr.setMandatory(isMandatory);
		dfr.setValidator(validator);
		dfr.setLength(iLength);
		dfr.setPrecision(iPrecision);
		dfr.setLabelText(labelText);
		dfr.setPageId(pageId);
		dfr.setGroupId(groupId);

		ret.add(dfr);

		/**
		 * Check if field is in error
		 */
		textBox.addBlurHandler(new BlurHandler() {
			@Override
			public void onBlur(BlurEvent event) {
				String error = null;

				if (text instanceof MyServiceDateBox) {
					error = Utils.checkField(((MyServiceDateBox) text).getTextBox().getValue(), label.getText(), type, validator, iLength, iPrecision,
							isMandatory, dateFormat);
				} else {
					error = Utils.checkField(((TextBoxBase) text).getValue(), label.getText(), type, validator, iLength, iPrecision, isMandatory, null);
				}
				// now here I have to check if it's a number and correctly set
				// the precision if necessary
				if (error == null && "Double".equals(type) && iPrecision > 0 && ((TextBox) text).getValue() != null && !"".equals(((TextBox) text).getValue().trim())) {
					// I have to convert the value to a human form with the real
					// precision
					String value = ((TextBox) text).getValue().trim();

					// the format!
					String format = "#.";

					// The pattern is "#." plus one "0" per decimal. Precision 2 gives "#.00",
					// turning "3.14159" into "3.14" and "5" into "5.00". The error above was
					// computed from the text before this reformatting.
					for (int j = 0; j < iPrecision; j++) {
						format = format + "0";
					}

					value = numberFormat(value, format);

					// finally set the number
					((TextBox) text).setValue(value);

				}

				if (error != null && !"".equals(error)) {
					dfr.putRowInError(true, error);
				} else {
					dfr.putRowInError(false, error);
				}

			}
		});

		textBox.addKeyUpHandler(new KeyUpHandler() {

			@Override
			public void onKeyUp(KeyUpEvent event) {
				String error = null;

				if (text instanceof MyServiceDateBox) {
					error = Utils.checkField(((MyServiceDateBox) text).getTextBox().getValue(), label.getText(), type, validator, iLength, iPrecision, isMandatory,
							dateFormat);
				} else {
					error = Utils.checkField(((TextBoxBase) text).getValue(), label.getText(), type, validator, iLength, iPrecision, isMandatory, null);
				}

				// Both branches set the same style, so while typing only the tooltip shows the
				// error; the row is marked in error on blur.
				if (error != null && !"".equals(error)) {
					if (isEditable) {
						text.setStyleName("formField");
					} else {
						text.setStyleName("formFieldReadonly");
					}

					text.setTitle(error);
				} else {
					if (isEditable) {
						text.setStyleName("formField");
					} else {
						text.setStyleName("formFieldReadonly");
					}
					text.setTitle(null);
				}
			}
		});

	}

	/**
	 * For tableId "orders", rowId "0" and idStr "qty" this gives "|*|TABLE|*|orders|*|0|*|qty".
	 * fixTableWidgetName splits the name back on "|*|", so ids must not contain that marker.
	 */
	private static String calculateSubmitName(boolean isTable, String tableId, String rowId, String idStr) {
		if (isTable) {
			return "|*|TABLE|*|" + tableId + "|*|" + rowId + "|*|" + idStr;
		} else {
			return idStr;
		}

	}

	/**
	 * Returns the first "id" element anywhere under the root, or null for null or blank XML.
	 */
	public static String getFormId(String mXml) {

		String xml = mXml;
		if (xml != null && !"".equals(xml.trim())) {
			Document messageDom = XMLParser.parse(xml);
			Element metadatadefinitionElement = messageDom.getDocumentElement();

			return getNodeValue(metadatadefinitionElement, "id");
		}

		return null;
	}

	public static List<DynamicFormButton> buildFormButtons(String mXml, Map<String, Map<String, String>> formDictionaries) {
		List<DynamicFormButton> ret = new ArrayList<DynamicFormButton>();

		String xml = mXml;
		System.out.println(xml);

		if (xml != null && !"".equals(xml.trim())) {
			Document messageDom = XMLParser.parse(xml);
			Element metadatadefinitionElement = messageDom.getDocumentElement();

			String formId = Utils.getNodeValue(metadatadefinitionElement, "id");

			// Buttons are collected from anywhere in the document.
			NodeList fieldList = metadatadefinitionElement.getElementsByTagName("org.eclipse.ebpm.metadata.Button");

			for (int i = 0; i < fieldList.getLength(); i++) {
				Node node = fieldList.item(i);

				if (node.getNodeName().equals("org.eclipse.ebpm.metadata.Button")) {

					Element fieldElement = (Element) node;
					String idStr = Utils.getNodeValue(fieldElement, "id");
					String actionStr = Utils.getNodeValue(fieldElement, "action");
					String status = Utils.getNodeValue(fieldElement, "status");
					String label = Utils.getNodeValue(fieldElement, "name");

					DynamicFormButton.DynamicFormButtonType action = null;

					// Any other or missing action counts as CANCEL.
					if ("BTN_ACTION_SAVE".equalsIgnoreCase(actionStr)) {
						action = DynamicFormButton.DynamicFormButtonType.SAVE;
					} else if ("BTN_ACTION_SAVE_COMPLETE".equalsIgnoreCase(actionStr)) {
						action = DynamicFormButton.DynamicFormButtonType.SAVE_AND_COMPLETE;
					} else {
						// assume cancel
						action = DynamicFormButton.DynamicFormButtonType.CANCEL;
					}

					String image = "";
					if (action == DynamicFormButton.DynamicFormButtonType.SAVE_AND_COMPLETE) {
						image = GWT.getModuleBaseURL() + "../images/genera.gif";
					} else if (action == DynamicFormButton.DynamicFormButtonType.SAVE) {
						image = GWT.getModuleBaseURL() + "../images/file_save.png";
					} else {
						image = GWT.getModuleBaseURL() + "../images/undo.png";
					}

					DynamicFormButton b = new DynamicFormButton(idStr, label, action, status, image);
					ret.add(b);
				}

			}

			// here I have built everything, now I create the real buttons

			for (DynamicFormButton b : ret) {
				// Button(String) takes HTML, so the icon shows before the decoded label.
				Button btn = new Button("<img src='" + b.getImage() + "'>" + MyServiceCacheSingleton.INSTANCE.dictionaryDecodeLabel(formId, null, b.getName(), b.getLabel(), formDictionaries) + "</img>");

				btn.setStyleName("skip");
				String title = buildMultiLanguageLabelTitle(formId, null, b.getName(), formDictionaries);
				if (title != null && !"".equals(title)) {
					btn.setTitle(title);
				}

				b.setButton(btn);

			}

		}

		return ret;
	}

	/**
	 * Check if every field is correctly filled
	 * 
	 * @param listOfRows
	 * @param vFormPanel
	 * @return the error of the first field in error, null otherwise
	 */
	public static String checkForm(List<DynamicFormRow> listOfRows, FormPanel vFormPanel) {

		// Within a row, the last Label and the last recognised value widget are the ones checked.
		// Table rows are checked cell by cell through tableRowsInfo, and the first error found is
		// returned.
		int rowIdx = 0;
		String label = null;
		String value = null;
		// dateFormat is not reset between rows; checkField uses it only for Date fields.
		String dateFormat = null;

		for (DynamicFormRow row : listOfRows) {
			for (Widget w : row.getWidgets()) {
				if (w instanceof Label) {
					label = ((Label) w).getText();
				} else if (w instanceof FileUpload) {
					value = ((FileUpload) w).getFilename();
				} else if (w instanceof TextBox) {
					value = ((TextBox) w).getValue();
				} else if (w instanceof TextArea) {
					value = ((TextArea) w).getValue();
				} else if (w instanceof MyServiceDateBox) {
					value = ((MyServiceDateBox) w).getTextBox().getValue();
					dateFormat = ((MyServiceDateBox) w).getPattern();
				} else if (w instanceof CheckCollectionPanel) {
					value = ((CheckCollectionPanel) w).getCollectionHidden().getValue();
				} else if (w instanceof ListBox) {
					ListBox combo = ((ListBox) w);

					if (combo.getSelectedIndex() >= 0) {
						value = combo.getValue(combo.getSelectedIndex());
					}
				} else if (w instanceof MyServiceFileUpload) {
					value = ((MyServiceFileUpload) w).getStringValue();
				} else if (w instanceof Hidden) {
					value = ((Hidden) w).getValue();
				} else if (row.isTable()) {
					// if a row is a table, so I get the tableRowsInfo values
					// and search into them instead
					Map<String, List<DynamicFormRow>> tableRowsInfo = row.getTableRowsInfo();

					// A table's own row carries no value; its cells are validated through this
					// recursion.
					if (tableRowsInfo != null) {
						for (String key : tableRowsInfo.keySet()) {
							List<DynamicFormRow> singleTableRow = tableRowsInfo.get(key);
							String error = checkForm(singleTableRow, vFormPanel);
							if (error != null && !"".equals(error)) {
								// return the error of the table row
								return error;
							}
						}
					}
				}
			}// endfor on widgets

			String error = checkField(value, label, row.getType(), row.getValidator(), row.getLength(), row.getPrecision(), row.isMandatory(), dateFormat);

			// Stops at the first row in error: that row is marked and the wizard goes to its page.
			// Rows after it keep their previous error state, while rows before it have been
			// cleared.
			if (error != null && !"".equals(error)) {
				// I put the row in error
				row.putRowInError(true, error);

				String pageId = row.getPageId();

				if (pageId != null) {
					// need to go to the page of the row
					WizardPanel wp = row.getRelatedWizard();

					if (wp != null) {
						wp.goToPageById(pageId);
					}
				}
				// FORM IN ERROR
				return error;
			} else {
				row.putRowInError(false, "");
			}

			rowIdx++;
			label = null;
			value = null;

		}// endfor on rows

		return null;
	}

	/**
	 * Check if a field is valid or not
	 * 
	 * @param value
	 *            field value
	 * @param label
	 *            field label
	 * @param type
	 *            field type
	 * @param validator
	 *            field validator
	 * @param length
	 * @param precision
	 * @param isMandatory
	 * @param dateformat
	 * @return a non null string if the field is wrong, null otherwise
	 */

	public static String checkField(String value, String label, String type, String validator, int length, int precision, boolean isMandatory,
			String dateformat) {

		// A mandatory field fails on null, empty or whitespace-only values.
		if (isMandatory && (value == null || "".equals(value.trim()))) {
			return MESSAGES.missingMandatoryField("'" + label + "'");
		}

		// I perform the check only if field is not empty
		if (value != null && !"".equals(value)) {
			// The emptiness test uses the untrimmed value. Blank-only input of a non-mandatory
			// field therefore reaches the type checks as "", and a Date, Long or Double field
			// reports an invalid value.
			value = value.trim();

			if ("Date".equals(type)) {
				try {
					// Without a pattern, dates are parsed as dd/MM/yyyy.
					DateTimeFormat.getFormat(dateformat == null ? "dd/MM/yyyy" : dateformat).parse(value);
				} catch (Exception e) {
					return MESSAGES.invalidDateForField("'" + label + "'");
				}
			} else if ("Long".equals(type)) {
				try {
					// Only an optional sign and digits within the long range pass: "12.5" fails.
					Long.valueOf(Long.parseLong(value));
				} catch (Exception e) {
					return MESSAGES.invalidValueForLongField("'" + label + "'");
				}
			} else if ("Double".equals(type)) {
				try {
					Double.valueOf(Double.parseDouble(value));
				} catch (Exception e) {
					return MESSAGES.invalidValueForDoubleField("'" + label + "'");
				}
			} else if ("String".equals(type) && length > 0) {
				// I have to check the length
				if (value.length() > length) {
					// Length is compared after trimming. With length 10, "abcdefghijk" (11
					// characters) fails.
					return MESSAGES.valueTooLongForField("'" + label + "'", length + "");
				}
			}
			// I don't check strings, unless you have defined a length
		}

		return null;
	}

	/**
	 * Gets the task status description
	 * 
	 * @param taskStatus
	 * @return
	 */
	public static String getStatusDesc(String taskStatus) {
		// Status codes are the strings "0" to "5"; null or any other code gives the unknown text.
		if (SharedConstants.TASK_NOT_GENERATED.equals(taskStatus)) {
			return MESSAGES.statusNotGenerated();
		} else if (SharedConstants.TASK_GENERATED.equals(taskStatus)) {
			return MESSAGES.statusGenerated();
		} else if (SharedConstants.TASK_COMPLETED.equals(taskStatus)) {
			return MESSAGES.statusCompleted();
		} else if (SharedConstants.TASK_CANCELLED.equals(taskStatus)) {
			return MESSAGES.statusCancelled();
		} else if (SharedConstants.TASK_STARTED.equals(taskStatus)) {
			return MESSAGES.statusStarted();
		} else if (SharedConstants.TASK_EXPIRED.equals(taskStatus)) {
			return MESSAGES.statusExpired();
		}

		return MESSAGES.statusUnknown();
	}

	/**
	 * Helper function that simulates standard string.Format of C#
	 * 
	 * @param format
	 * @param args
	 * @return
	 */
	public static String format(String format, Object... args) {

		// A placeholder is "%" plus one lowercase letter; the letter is ignored and each
		// placeholder takes the next argument's toString(). format("%d of %d rows", 3, 10) splits
		// into "", " of ", " rows" and yields "3 of 10 rows". There must be at least as many
		// arguments as placeholders; extra ones are ignored.
		RegExp regex = RegExp.compile("%[a-z]");

		SplitResult split = regex.split(format);

		StringBuffer msg = new StringBuffer();

		for (int pos = 0; pos < split.length() - 1; ++pos) {

			msg.append(split.get(pos));
			msg.append(args[pos].toString());

		}

		msg.append(split.get(split.length() - 1));

		return msg.toString();

	}

	/**
	 * number_format
	 * 
	 * @param str
	 * @param format
	 * @return
	 */
	public static String numberFormat(String str, String format) {
		// Null or non-numeric text throws from Double.parseDouble. The output uses the current
		// locale's separators.
		return NumberFormat.getFormat(format).format(Double.parseDouble(str));
	}

	/**
	 * Renumbers field names after rows were inserted or removed, so grid row i carries data row id
	 * i-1. Only one level of panel nesting is walked, which matches what getWidgetFromFormRow
	 * builds.
	 */
	private static void fixFieldNames(FlexTable flexGrid) {
		// from row 1 (row 0 is the header), fix every row
		for (int i = 1; i < flexGrid.getRowCount(); i++) {

			// scan all the columns and check if the widget is complex, if it's
			// complex check EVERY widget
			for (int j = 0; j < flexGrid.getCellCount(i); j++) {
				// Buttons get their grid row index as element id; the remove-button handlers read
				// it back to know which row to delete.
				Widget w = flexGrid.getWidget(i, j);

				if (w instanceof ComplexPanel) {
					// I have a sub-widget
					for (int k = 0; k < ((ComplexPanel) w).getWidgetCount(); k++) {
						Widget ww = ((ComplexPanel) w).getWidget(k);

						fixTableWidgetName(ww, i);
					}
				} else if (w instanceof ButtonBase) {
					// check if it's a button
					w.getElement().setId(i + "");
				} else {
					fixTableWidgetName(w, i);
				}

			}

		}
	}

	private static void fixTableWidgetName(Widget w, int rowIndex) {
		// check if it's a table handled widget

		String id = null;

		// I have many UI libraries errors when getting the name
		if (w instanceof MyServiceFileUpload) {
			id = ((MyServiceFileUpload) w).getName();
		} else if (w instanceof MyServiceDateBox) {
			id = ((MyServiceDateBox) w).getName();
		} else {
			// Other widgets expose their name only as the DOM attribute.
			id = w.getElement().getAttribute("name");
		}

		if (id != null && id.startsWith("|*|TABLE|*|")) {
			// I have to calculate a new name with a new index

			String[] parts = id.split("(\\|\\*\\|)");

			// Splitting "|*|TABLE|*|orders|*|0|*|qty" gives "", "TABLE", "orders", "0", "qty":
			// index 2 is the table and index 4 the column.
			String tableId = parts[2];

			String columnId = parts[4];

			// Grid row 3 is renamed to data row id "2", because row 0 is the header.
			String n = calculateSubmitName(true, tableId, (rowIndex - 1) + "", columnId);

			// I can't use setName in all widgets :-/
			// so I better use setAttribute
			if (w instanceof MyServiceFileUpload) {
				((MyServiceFileUpload) w).setName(n);
			} else if (w instanceof MyServiceDateBox) {
				((MyServiceDateBox) w).setName(n);
			} else {
				w.getElement().setAttribute("name", n);
			}

		}

	}

	/**
	 * Same conversion as in buildForm: locale, then key, then text. A repeated locale keeps its
	 * last collection, and null input gives an empty map.
	 */
	public static Map<String, Map<String, String>> getDictionariesMapFromVariable(List<VariableItemNamedCollectionProxy> var) {
		Map<String, Map<String, String>> formDictionaries = new HashMap<String, Map<String, String>>();
		if (var != null) {
			for (VariableItemNamedCollectionProxy loc : var) {
				Map<String, String> mappaDiz = new HashMap<String, String>();
    			String locale = loc.getKey();
    			for(VariableItemProxy vip : loc.getValues()) {
    				mappaDiz.put(vip.getName(), vip.getValue());
    			}
    			
    			formDictionaries.put(locale, mappaDiz);
			}
		}
		
		return formDictionaries;
	}

}
