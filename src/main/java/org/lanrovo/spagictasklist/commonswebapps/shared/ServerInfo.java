/*
 * Holds user and deployment data the server sends to the client in one object: lists of name/value
 * items, named collections of such items, role and organization strings, the user name and the
 * root organization. It is a plain mutable bean with no logic. Each getter returns the stored
 * reference and each setter replaces it, so no list is copied, and a caller that changes a
 * returned list changes this object. Every field stays null until its setter runs. ServerInfoProxy
 * mirrors it for RequestFactory, which matches properties by getter and setter name.
 */
package org.lanrovo.spagictasklist.commonswebapps.shared;

import java.util.List;

public class ServerInfo {
	private List<VariableItem> initParameters;
	/**
	 * Named groups of VariableItem. ServerInfoProxy exposes this only through getDictionary, so
	 * the client can read it but not set it.
	 */
	private List<VariableItemNamedCollection> dictionary;
	private List<VariableItem> parameters;
	private List<String> userRoles;
	private List<String> userOrganizations;
	private List<VariableItem> userOrganizationRoles;
	private List<VariableItem> organizationProperties;
	/**
	 * Kept as its own list beside organizationProperties, with separate accessors; nothing here
	 * keeps the two lists in step.
	 */
	private List<VariableItem> undecodedOrganizationProperties;
	private String rootOrganization;
	private String username;

	public List<VariableItem> getInitParameters() {
		return initParameters;
	}

	public void setInitParameters(List<VariableItem> initParameters) {
		this.initParameters = initParameters;
	}

	public List<VariableItemNamedCollection> getDictionary() {
		return dictionary;
	}

	public void setDictionary(List<VariableItemNamedCollection> dictionary) {
		this.dictionary = dictionary;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public List<VariableItem> getParameters() {
		return parameters;
	}

	public void setParameters(List<VariableItem> parameters) {
		this.parameters = parameters;
	}

	public List<String> getUserRoles() {
		return userRoles;
	}

	public void setUserRoles(List<String> userRoles) {
		this.userRoles = userRoles;
	}

	public List<String> getUserOrganizations() {
		return userOrganizations;
	}

	public void setUserOrganizations(List<String> userOrganizations) {
		this.userOrganizations = userOrganizations;
	}

	public List<VariableItem> getUserOrganizationRoles() {
		return userOrganizationRoles;
	}

	public void setUserOrganizationRoles(List<VariableItem> userOrganizationRoles) {
		this.userOrganizationRoles = userOrganizationRoles;
	}

	public List<VariableItem> getOrganizationProperties() {
		return organizationProperties;
	}

	public void setOrganizationProperties(List<VariableItem> organizationProperties) {
		this.organizationProperties = organizationProperties;
	}

	public String getRootOrganization() {
		return rootOrganization;
	}

	public void setRootOrganization(String rootOrganization) {
		this.rootOrganization = rootOrganization;
	}

	public List<VariableItem> getUndecodedOrganizationProperties() {
		return undecodedOrganizationProperties;
	}

	public void setUndecodedOrganizationProperties(List<VariableItem> undecodedOrganizationProperties) {
		this.undecodedOrganizationProperties = undecodedOrganizationProperties;
	}
}
