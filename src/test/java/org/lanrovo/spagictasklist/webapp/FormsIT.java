/*
 * One test takes a complaint through the web client across three sign-ins. mario saves the start
 * form as a draft, reopens it from the list and sends it. anna reviews it: her draft survives both
 * a save and a cancel, and Ask for more is refused until an answer date is given. mario then
 * completes his task with a witness table, and the final check finds a Review task for anna.
 */
package org.lanrovo.spagictasklist.webapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.lanrovo.spagictasklist.commonswebapps.server.Calls;
import org.lanrovo.spagictasklist.commonswebapps.server.TestServer;
import org.openqa.selenium.By;
import org.openqa.selenium.Keys;
import org.openqa.selenium.WebElement;
import org.openqa.selenium.support.ui.ExpectedConditions;
import org.openqa.selenium.support.ui.Select;

/** Dynamic forms in the browser: a start form, a draft, validation, completion and the next task. */
public class FormsIT extends Browser {

	@Test
	public void startFormsDraftsAndCompletesTheirTasks() throws Exception {
		login("mario");
		// The first click opens the process chooser, and the second, after COMPLAINT is selected,
		// starts the form.
		click(button("Start new process"));
		new Select(wait.until(ExpectedConditions.visibilityOfElementLocated(By.cssSelector("select.formField")))).selectByVisibleText("COMPLAINT");
		click(button("Start new process"));
		wait.until(ExpectedConditions.visibilityOfElementLocated(By.id("subject"))).sendKeys("Street lamp off");
		// saving the start form starts the process once, with a draft task that keeps what was typed
		click(button("Save"));
		String started = wait.until(ExpectedConditions.visibilityOfElementLocated(By.className("MSG_INFO"))).getText();
		dismissMessage();
		// The id is the text between the first '[' and the first ']' of the message; for a message
		// holding [42], pid is 42.
		String pid = started.substring(started.indexOf('[') + 1, started.indexOf(']'));
		assertEquals(pid, String.valueOf(Calls.latestInstance("mario").getProcessInstanceId()));
		// The image whose source contains attivita opens the task's form.
		click(row(0, pid).findElement(By.cssSelector("img[src*='attivita']")));
		assertEquals("Street lamp off", wait.until(ExpectedConditions.visibilityOfElementLocated(By.id("subject"))).getAttribute("value"));
		new Select(browser.findElement(By.id("category"))).selectByValue("ROADS");
		click(button("Send"));
		lists();

		click(button("Logout"));
		login("anna");
		click(row(0, pid).findElement(By.cssSelector("img[src*='attivita']")));
		assertEquals("Street lamp off", wait.until(ExpectedConditions.visibilityOfElementLocated(By.id("subject"))).getAttribute("value"));
		WebElement answer = browser.findElement(By.id("answer"));
		answer.sendKeys("Checking");
		click(button("Save"));
		// Waiting for the old field to go stale ensures the form has been rebuilt after the save
		// before its value is read.
		wait.until(ExpectedConditions.stalenessOf(answer));
		assertEquals("Checking", wait.until(ExpectedConditions.visibilityOfElementLocated(By.id("answer"))).getAttribute("value"));
		// Cancelling and reopening shows that the draft answer is stored on the server and not
		// just kept in the open form.
		click(button("Cancel"));
		click(row(0, pid).findElement(By.cssSelector("img[src*='attivita']")));
		assertEquals("Checking", wait.until(ExpectedConditions.visibilityOfElementLocated(By.id("answer"))).getAttribute("value"));
		click(button("Ask for more"));
		assertTrue(wait.until(ExpectedConditions.visibilityOfElementLocated(By.className("MSG_ERROR"))).getText().contains("Answer date"));
		dismissMessage();
		// The third text input of the form is taken to be the answer date box; the TAB moves the
		// focus out of the box after the date is typed.
		browser.findElements(By.cssSelector("input[type=text]")).get(2).sendKeys("17/12/2026", Keys.TAB);
		click(button("Ask for more"));
		lists();
		click(button("Logout"));
		login("mario");
		click(row(0, pid).findElement(By.cssSelector("img[src*='attivita']")));
		WebElement street = wait.until(ExpectedConditions.visibilityOfElementLocated(By.id("street")));
		street.sendKeys("Via Roma 1");
		// Two rows are added but only the first gets a name, which leaves an empty second row.
		click(button("Add new row"));
		click(button("Add new row"));
		browser.findElement(By.name("|*|TABLE|*|witnesses|*|0|*|name")).sendKeys("Ann");
		// the draft's rows come back; removing the empty one leaves nothing to refuse
		click(button("Save"));
		wait.until(ExpectedConditions.stalenessOf(street));
		wait.until(ExpectedConditions.visibilityOfElementLocated(By.id("street")));
		// The second delete icon removes the empty row, so the send below is not refused because
		// of it.
		browser.findElements(By.cssSelector("img[src*='bDelete']")).get(1).click();
		click(browser.findElement(By.cssSelector("input[type=checkbox]")));
		click(button("Send"));
		lists();
		assertTrue(Calls.fire(TestServer.requestFactory("anna").getTaskListRequest().getTaskListForProcessInstance("anna", Long.parseLong(pid)))
				.getTasks().get(0).getName().equals("Review"));
	}
}
