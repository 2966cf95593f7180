/*
 * Client-side value view of ServerInfo. Init parameters, dictionary, user name and parameters have
 * getters only and are read-only on the client. Roles, organizations, organization properties and
 * the root organization can also be set on an editable copy. Lists of VariableItem and
 * VariableItemNamedCollection appear here as lists of their own proxies.
 */
package org.lanrovo.spagictasklist.commonswebapps.shared.proxy;

import com.google.web.bindery.requestfactory.shared.ProxyFor;
import com.google.web.bindery.requestfactory.shared.ValueProxy;

import java.util.List;

import org.lanrovo.spagictasklist.commonswebapps.shared.ServerInfo;

@ProxyFor(ServerInfo.class)
public interface ServerInfoProxy extends ValueProxy {
    List<VariableItemProxy> getInitParameters();
    List<VariableItemNamedCollectionProxy> getDictionary();
    String getUsername();
    List<VariableItemProxy> getParameters();
    List<String> getUserRoles();
    void setUserRoles(List<String> userRoles);
    List<String> getUserOrganizations();
    void setUserOrganizations(List<String> userOrganizations);
    List<VariableItemProxy> getUserOrganizationRoles();
    void setUserOrganizationRoles(List<VariableItemProxy> userOrganizationRoles);
    List<VariableItemProxy> getOrganizationProperties();
    void setOrganizationProperties(List<VariableItemProxy> organizationProperties);
    List<VariableItemProxy> getUndecodedOrganizationProperties();
    void setUndecodedOrganizationProperties(List<VariableItemProxy> undecodedOrganizationProperties);
    String getRootOrganization();
	void setRootOrganization(String rootOrganization);
}
