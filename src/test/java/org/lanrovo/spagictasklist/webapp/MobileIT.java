package org.lanrovo.spagictasklist.webapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.lanrovo.spagictasklist.commonswebapps.server.Calls;
import org.lanrovo.spagictasklist.commonswebapps.server.Forms;
import org.lanrovo.spagictasklist.commonswebapps.server.TaskJobsTest;
import org.lanrovo.spagictasklist.commonswebapps.server.TestServer;
import org.lanrovo.spagictasklist.commonswebapps.shared.proxy.TaskProxy;
import org.lanrovo.spagictasklist.commonswebapps.shared.requestfactory.ConsoleRequestFactory;
import org.lanrovo.spagictasklist.commonswebapps.shared.requestfactory.ConsoleRequestFactory.TaskListRequest;
import org.openqa.selenium.Alert;
import org.openqa.selenium.By;
import org.openqa.selenium.Keys;
import org.openqa.selenium.NoAlertPresentException;
import org.openqa.selenium.UnhandledAlertException;
import org.openqa.selenium.WebElement;
import org.openqa.selenium.support.ui.ExpectedConditions;
import org.openqa.selenium.support.ui.Select;

/** The mobile client in the browser: its settings, sync, local forms, actions and offline work. */
public class MobileIT extends Browser {

	@Override
	void start() throws Exception {
		browser.get(TestServer.base() + "/mobile.html");
	}

	void footer(String image) {
		idle();
		click(By.cssSelector("#footer img[src*='/" + image + "']"));
	}

	/** No sync running: its mask is gone and no message waits. */
	void idle() {
		// Alerts and re-rendered dialogs can throw during a check, so both exceptions are ignored
		// and the check runs again.
		wait.ignoring(UnhandledAlertException.class).ignoring(org.openqa.selenium.StaleElementReferenceException.class).until(d -> {
			try {
				d.switchTo().alert().accept();
			} catch (NoAlertPresentException e) {
			}
			return d.findElements(By.className("obrinix-DialogBox")).stream().noneMatch(WebElement::isDisplayed);
		});
	}

	String alert() {
		Alert alert = wait.until(ExpectedConditions.alertIsPresent());
		String text = alert.getText();
		alert.accept();
		return text;
	}

	/**
	 * The button whose text contains to complete carries the count of tasks and opens their list.
	 */
	By tasksToComplete = By.xpath("//button[contains(., 'to complete')]");

	/** From the first start, whichever page it ends on, to the calendar of the user on this server. */
	void signIn(String actor, String url) {
		idle();
		// The first start ends either on the home page, which has a settings icon, or already in
		// the settings, which have a save icon.
		wait.until(d -> !d.findElements(By.cssSelector("#footer img[src*='/settings.png']")).isEmpty()
				|| !d.findElements(By.cssSelector("#footer img[src*='/save.png']")).isEmpty());
		if (browser.findElements(By.cssSelector("#footer img[src*='/save.png']")).isEmpty()) {
			footer("settings.png");
		}
		// Two text inputs are needed: [0] holds the user and [1] the engine address.
		List<WebElement> boxes = wait.until(ExpectedConditions.numberOfElementsToBeMoreThan(By.cssSelector("input[type=text]"), 1));
		boxes.get(0).clear();
		boxes.get(0).sendKeys(actor);
		boxes.get(1).clear();
		boxes.get(1).sendKeys(url);
		footer("save.png");
		footer("home.png");
		footer("sync.png");
		// The count is taken to have arrived when any digit 1–9 appears: "3 to complete" and "10
		// to complete" match, "0 to complete" does not.
		wait.until(ExpectedConditions.textMatches(tasksToComplete, java.util.regex.Pattern.compile(".*[1-9].*")));
	}

	/** The process's task in the list, reached from the calendar or back from a form. */
	WebElement task(String processName) {
		By item = By.xpath("//li[contains(., '" + processName + "')]");
		// Each poll returns the item if it is shown; otherwise it clicks the count button, or back
		// when there is none, and returns null so that the wait polls again.
		return wait.until(d -> {
			idle();
			if (!d.findElements(item).isEmpty()) {
				return d.findElement(item);
			}
			List<WebElement> next = d.findElements(tasksToComplete);
			click(next.isEmpty() ? d.findElement(By.className("back")) : next.get(0));
			return null;
		});
	}

	int state(String actor) throws Exception {
		return Calls.latestInstance(actor).getState();
	}

	@Test
	public void settingsSyncAndAnUnreachableEngine() throws Exception {
		start("rita", "INFO_REQUEST");
		// The engine address is the test server's base address plus /wfengine/.
		signIn("rita", TestServer.base() + "/wfengine/");
		assertTrue(browser.findElement(tasksToComplete).getText().matches(".*[1-9].*"));
		// After a reload the client still shows the task count, and the settings still hold rita
		// as user.
		browser.navigate().refresh();
		wait.until(ExpectedConditions.visibilityOfElementLocated(tasksToComplete));
		footer("settings.png");
		assertEquals("rita", wait.until(ExpectedConditions.visibilityOfElementLocated(By.cssSelector("input[type=text]"))).getAttribute("value"));
		browser.findElements(By.cssSelector("input[type=text]")).get(1).clear();
		// Port 1 on the loopback address is used as an engine that cannot be reached.
		browser.findElements(By.cssSelector("input[type=text]")).get(1).sendKeys("http://127.0.0.1:1/wfengine/");
		footer("save.png");
		browser.navigate().refresh();
		// After the reload with the unreachable address an alert appears and is accepted; then the
		// settings page shows the saved address.
		alert();
		wait.until(ExpectedConditions.visibilityOfElementLocated(By.cssSelector("#footer img[src*='/save.png']")));
		assertEquals("http://127.0.0.1:1/wfengine/", browser.findElements(By.cssSelector("input[type=text]")).get(1).getAttribute("value"));

		// a mistyped address: the sync cannot be sent, and the settings still open to mend it
		browser.findElements(By.cssSelector("input[type=text]")).get(1).clear();
		// An address that is not even valid cannot be sent, and the test only needs the settings
		// to open again holding it.
		browser.findElements(By.cssSelector("input[type=text]")).get(1).sendKeys("http://[wrong/wfengine/");
		footer("save.png");
		footer("home.png");
		footer("sync.png");
		footer("settings.png");
		assertEquals("http://[wrong/wfengine/", wait.until(ExpectedConditions.numberOfElementsToBeMoreThan(By.cssSelector("input[type=text]"), 1)).get(1)
				.getAttribute("value"));
	}

	static String draft(String actor) throws Exception {
		// The start form is posted in state DRAFT without subject or category, leaving a task with
		// an empty form for the actor.
		Forms.post("/taskStartServlet", TaskJobsTest.complaintStartForm(actor, "DRAFT"), Collections.<String, String>emptyMap());
		return String.valueOf(Calls.latestInstance(actor).getProcessInstanceId());
	}

	@Test
	public void aFormSavedLocallyComesBackAfterAReloadAndIsExecutedOnline() throws Exception {
		String pid = draft("sara");
		signIn("sara", TestServer.base() + "/wfengine/");
		click(task("COMPLAINT"));
		wait.until(ExpectedConditions.visibilityOfElementLocated(By.id("subject"))).sendKeys("Typed on the phone");
		new Select(browser.findElement(By.id("category"))).selectByValue("WASTE");
		footer("save.png");
		// A local save answers with a Done alert.
		assertEquals("Done", alert());
		browser.navigate().refresh();
		// The values saved locally come back after a reload, and the same form is then executed
		// online.
		click(task("COMPLAINT"));
		assertEquals("Typed on the phone", wait.until(ExpectedConditions.visibilityOfElementLocated(By.id("subject"))).getAttribute("value"));
		footer("exec.png");
		assertEquals("Done", alert());
		assertEquals("Review", Calls.fire(TestServer.requestFactory("anna").getTaskListRequest().getTaskListForProcessInstance("anna", Long.parseLong(pid)))
				.getTasks().get(0).getName());
	}

	@Test
	public void lockRejectAndExecuteOnline() throws Exception {
		start("vera", "INFO_REQUEST");
		signIn("vera", TestServer.base() + "/wfengine/");
		click(task("INFO_REQUEST"));
		footer("lock.png");
		// The list item's class changes after the lock, and again to task-default after the
		// reject.
		wait.until(d -> task("INFO_REQUEST").getAttribute("class").contains("task-started-by-me"));
		click(task("INFO_REQUEST"));
		footer("reject.png");
		wait.until(d -> task("INFO_REQUEST").getAttribute("class").contains("task-default"));
		click(task("INFO_REQUEST"));
		footer("exec.png");
		assertEquals("Done", alert());
		// Online execution is confirmed on the server through vera's latest instance reaching
		// state 1.
		awaitState("vera", 1);
	}

	@Test
	public void aReviewWithATextAreaAndADateExecutedOfflineIsSentByTheNextSync() throws Exception {
		TaskJobsTest.startComplaint("Bin not emptied");
		signIn("anna", TestServer.base() + "/wfengine/");
		// Offline, executing queues the form on the device and sends nothing to the engine.
		footer("gooffline.png");
		click(task("Review"));
		wait.until(ExpectedConditions.visibilityOfElementLocated(By.id("answer"))).sendKeys("Emptied today");
		browser.findElement(By.id("cost")).sendKeys("3.5");
		// The date box is found through the table row that holds the answerDate input.
		browser.findElement(By.xpath("//tr[td/input[@name='answerDate']]//input[@type='text']")).sendKeys("17/12/2026", Keys.TAB);
		footer("exec_locally.png");
		assertEquals("Done", alert());
		browser.navigate().refresh();
		assertTrue(task("Review").getAttribute("class").contains("task-executed-locally"));
		// mario's instance is still in state 0, so nothing was sent; only the sync after going
		// online moves it to 1.
		assertEquals(0, state("mario"));
		footer("goonline.png");
		footer("sync.png");
		awaitState("mario", 1);
	}

	@Test
	public void theEngineRefusesALockTakenMeanwhileAndAFormMissingAMandatoryField() throws Exception {
		// The draft complaint lacks its mandatory fields, so executing its form from ugo's device
		// is refused with an Error alert.
		draft("mario");
		String pid = start("mario", "INFO_REQUEST");
		signIn("ugo", TestServer.base() + "/wfengine/");

		click(task("COMPLAINT"));
		footer("exec.png");
		assertTrue(alert().contains("Error"));

		ConsoleRequestFactory rf = TestServer.requestFactory("mario");
		TaskListRequest c = rf.getTaskListRequest();
		// A task proxy is built by hand in mario's context from the instance id and the task id
		// read from mario's list.
		TaskProxy taken = c.create(TaskProxy.class);
		taken.setProcessInstanceId(pid);
		taken.setInstanceId(Calls.fire(rf.getTaskListRequest().getTaskListForProcessInstance("mario", Long.parseLong(pid))).getTasks().get(0).getInstanceId());
		click(task("INFO_REQUEST"));
		// mario takes the task after ugo's device has shown it, so ugo's lock is refused.
		Calls.fire(c.acceptTask("mario", taken));
		footer("lock.png");
		assertTrue(alert().contains("Error"));
	}
}
