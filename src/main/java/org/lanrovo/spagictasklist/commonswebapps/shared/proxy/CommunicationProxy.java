/*
 * Client-side RequestFactory value view of the workflow library's Communication, exposing its date
 * and text as editable properties. As a ValueProxy it has no identity of its own and travels
 * whole.
 */
package org.lanrovo.spagictasklist.commonswebapps.shared.proxy;

import com.google.web.bindery.requestfactory.shared.ProxyFor;
import com.google.web.bindery.requestfactory.shared.ValueProxy;

import java.util.Date;

import org.eclipse.ebpm.workflow.utils.Communication;

@ProxyFor(Communication.class)
public interface CommunicationProxy extends ValueProxy {
    Date getDate();
    void setDate(Date date);
    String getText();
    void setText(String text);
}
