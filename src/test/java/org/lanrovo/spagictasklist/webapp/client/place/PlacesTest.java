package org.lanrovo.spagictasklist.webapp.client.place;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

/** The menu's places are the same place for the same token, so going there again keeps the task list and its user. */
public class PlacesTest {

	@Test
	public void placesAreEqualByClassAndTokenAndReadTheirProperties() {
		assertEquals(new TaskServiceListPlace("TaskList"), new TaskServiceListPlace("TaskList"));
		assertEquals(new TaskServiceListPlace("TaskList").hashCode(), new TaskServiceListPlace("TaskList").hashCode());
		assertFalse(new TaskServiceListPlace("TaskList").equals(new MenuPlace("TaskList")));
		assertFalse(new MenuPlace("MainMenu").equals(new MenuPlace("Other")));
		assertEquals("12", new TaskServiceListPlace("pid=12&task=Review").getProperties().get("pid"));
	}
}
