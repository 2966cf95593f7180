/*
 * Carries one directory user's identity, language, contact details and identity card number as
 * plain fields with no checks.
 */
package org.lanrovo.spagictasklist.commonswebapps.shared;

import java.util.List;

/**
 * A user of the portal directory.
 */
public class MyServiceUser {
	private String userId;
	private String username;
	private String name;
	private String email;
	private String userPreferredLanguage;
	private String contactPreference;
	/**
	 * Kept apart from phones; nothing here requires the mobile number to appear in that list or
	 * the reverse.
	 */
	private String contactMobileNumber;
	/**
	 * The list is stored and returned as the same object, so changes a caller makes through
	 * getPhones change this user.
	 */
	private List<String> phones;
	private String identityCardNumber;

	/**
	 * A new user has every field null; callers fill it through the setters.
	 */
	public MyServiceUser() {
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getUserPreferredLanguage() {
		return userPreferredLanguage;
	}

	public void setUserPreferredLanguage(String userPreferredLanguage) {
		this.userPreferredLanguage = userPreferredLanguage;
	}

	public String getContactPreference() {
		return contactPreference;
	}

	public void setContactPreference(String contactPreference) {
		this.contactPreference = contactPreference;
	}

	public String getContactMobileNumber() {
		return contactMobileNumber;
	}

	public void setContactMobileNumber(String contactMobileNumber) {
		this.contactMobileNumber = contactMobileNumber;
	}

	public List<String> getPhones() {
		return phones;
	}

	public void setPhones(List<String> phones) {
		this.phones = phones;
	}

	public String getIdentityCardNumber() {
		return identityCardNumber;
	}

	public void setIdentityCardNumber(String identityCardNumber) {
		this.identityCardNumber = identityCardNumber;
	}
}
