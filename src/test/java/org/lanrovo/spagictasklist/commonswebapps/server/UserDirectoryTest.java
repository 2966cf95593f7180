/*
 * Checks what the server reports about the session user and about other users, always through a
 * client signed in as anna. The first test reads the server info of the session: username, roles,
 * organizations, root organization and a label from the first dictionary. The second queries the
 * document request's user lookups for anna and mario. The third covers unknown input: a mail
 * address that is searched for fails, while an unknown user name yields an empty detail and no
 * roles.
 */
package org.lanrovo.spagictasklist.commonswebapps.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Arrays;

import org.junit.Test;
import org.lanrovo.spagictasklist.commonswebapps.shared.proxy.ServerInfoProxy;
import org.lanrovo.spagictasklist.commonswebapps.shared.proxy.VariableItemProxy;
import org.lanrovo.spagictasklist.commonswebapps.shared.requestfactory.ConsoleRequestFactory;

public class UserDirectoryTest {

	@Test
	public void serverInfoOfTheSessionUser() throws Exception {
		ServerInfoProxy info = Calls.fire(TestServer.requestFactory("anna").getInfoRequest().loadServerInfo(false));
		assertEquals("anna", info.getUsername());
		assertEquals(Arrays.asList("BackOffice"), info.getUserRoles());
		assertEquals(Arrays.asList("north"), info.getUserOrganizations());
		assertEquals("north", info.getRootOrganization());
		String label = null;
		// The loop keeps the value of the last entry named subject.label and stays null if there
		// is none, which fails the check below.
		for (VariableItemProxy v : info.getDictionary().get(0).getValues()) {
			label = "subject.label".equals(v.getName()) ? v.getValue() : label;
		}
		assertEquals("Subject", label);
	}

	@Test
	public void userDirectory() throws Exception {
		ConsoleRequestFactory rf = TestServer.requestFactory("anna");
		assertEquals("Mario Rossi", Calls.fire(rf.getDocRequest().getUserDetail("mario")).getName());
		assertEquals(Arrays.asList("BackOffice"), Calls.fire(rf.getDocRequest().getUserRoles("anna", false)));
		assertEquals(Arrays.asList("north"), Calls.fire(rf.getDocRequest().getUserOrganizations("mario", false)));
		// Only the first organization role is checked, and only its value.
		assertEquals("BackOffice", Calls.fire(rf.getDocRequest().getUserOrganizationRoles("anna", false)).get(0).getValue());
		// isBackOffice is true for anna, who holds the BackOffice role, and false for mario.
		assertTrue(Calls.fire(rf.getDocRequest().isBackOffice("anna", null, null, false)));
		assertFalse(Calls.fire(rf.getDocRequest().isBackOffice("mario", null, null, false)));
	}

	@Test
	public void unknownMailAndUser() throws Exception {
		ConsoleRequestFactory rf = TestServer.requestFactory("anna");
		try {
			// Searching for an unknown mail fails the call, and the error must name the address
			// searched for.
			Calls.fire(rf.getDocRequest().searchPortalUserByMail("nobody@example.org"));
			fail();
		} catch (IllegalStateException e) {
			assertTrue(e.getMessage().contains("nobody@example.org"));
		}
		// An unknown user name still returns a detail object, but one without an email, and has an
		// empty role list.
		assertNull(Calls.fire(rf.getDocRequest().getUserDetail("nobody")).getEmail());
		assertTrue(Calls.fire(rf.getDocRequest().getUserRoles("nobody", false)).isEmpty());
	}
}
