/*
 * Client-side value view of MyServiceUser: user name, name, user id, email, a list of phone
 * strings and an identity card number, each with both a getter and a setter.
 */
package org.lanrovo.spagictasklist.commonswebapps.shared.proxy;

import com.google.web.bindery.requestfactory.shared.ProxyFor;
import com.google.web.bindery.requestfactory.shared.ValueProxy;

import java.util.List;

import org.lanrovo.spagictasklist.commonswebapps.shared.MyServiceUser;

@ProxyFor(MyServiceUser.class)
public interface MyServiceUserProxy extends ValueProxy {
    String getUsername();
    void setUsername(String username);
    String getName();
    void setName(String name);
    String getUserId();
    void setUserId(String userId);
    String getEmail();
    void setEmail(String email);
    List<String> getPhones();
    void setPhones(List<String> phones);
    String getIdentityCardNumber();
	void setIdentityCardNumber(String identityCardNumber);
}
