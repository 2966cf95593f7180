/*
 * Stand-in for the workflow engine's utilities (the engine itself is not to be had): turns a list
 * of communications into the text of a process variable and back, as XML.
 */
package org.eclipse.ebpm.workflow.utils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

public class CommunicationUtil {

	public String communicationsAsString(List<Communication> communications) {
		Document document = DocumentHelper.createDocument();
		Element root = document.addElement("communications");
		for (Communication c : communications) {
			root.addElement("communication").addAttribute("date", String.valueOf(c.getDate().getTime())).setText(c.getText() == null ? "" : c.getText());
		}
		return root.asXML();
	}

	public List<Communication> communicationsFromString(String text) {
		List<Communication> communications = new ArrayList<Communication>();
		try {
			for (Element e : DocumentHelper.parseText(text).getRootElement().elements("communication")) {
				communications.add(new Communication(new Date(Long.parseLong(e.attributeValue("date"))), e.getText()));
			}
		} catch (DocumentException e) {
			throw new IllegalArgumentException(e.getMessage(), e);
		}
		return communications;
	}
}
