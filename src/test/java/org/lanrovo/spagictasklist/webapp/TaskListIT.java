/*
 * Checks the desktop task list in the browser. The page shows its logo and refuses an empty user
 * name; a task without a form is taken, released and executed from the two lists; and a process
 * started from the menu appears in the available list, which the calendar's red flag then narrows.
 */
package org.lanrovo.spagictasklist.webapp;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.openqa.selenium.By;
import org.openqa.selenium.support.ui.ExpectedConditions;
import org.openqa.selenium.support.ui.Select;

/** The task list in the browser: the page, the lists of a user, locking, executing, starting and the calendar. */
public class TaskListIT extends Browser {

	@Test
	public void pageOpensWithLogoMenuAndUserBoxAndRefusesAnEmptyName() {
		assertTrue(browser.findElement(By.cssSelector("img[src*='titlelogo']")).isDisplayed());
		// Logging in with the name box empty must show an Invalid user name error and leave the
		// box displayed.
		click(button("Login"));
		assertTrue(wait.until(ExpectedConditions.visibilityOfElementLocated(By.className("MSG_ERROR"))).getText().contains("Invalid user name"));
		dismissMessage();
		assertTrue(browser.findElement(By.cssSelector("input.formField")).isDisplayed());
	}

	@Test
	public void loginLockReleaseAndExecuteATaskWithoutForm() throws Exception {
		String pid = start("lucia", "INFO_REQUEST");
		login("lucia");
		// Accepting moves the task into the assigned list [1], where it is released, and it is
		// then executed from the available list [0].
		click(row(0, pid).findElement(By.cssSelector("img[src*='user_accept']")));
		click(row(1, pid).findElement(By.cssSelector("img[src*='user_reject']")));
		click(row(0, pid).findElement(By.cssSelector("img[src*='attivita']")));
		// Execution is confirmed on the server once lucia's latest instance reaches state 1.
		awaitState("lucia", 1);
	}

	@Test
	public void startWithoutFormThenFilterByTheCalendarFlag() {
		login("carla");
		click(button("Start new process"));
		new Select(wait.until(ExpectedConditions.visibilityOfElementLocated(By.cssSelector("select.formField")))).selectByVisibleText("INFO_REQUEST");
		click(button("Start new process"));
		lists();
		int available = rows(0).size();
		assertTrue(available > 0);
		click(button("Calendar"));
		// After the red flag filter is applied, every row left in the available list must mention
		// Acknowledge.
		click(By.cssSelector("img[src*='red_flag']"));
		lists();
		assertTrue(rows(0).stream().allMatch(r -> r.getText().contains("Acknowledge")));
	}
}
