/*
 * Base class for the browser tests. Before each test it starts a headless Chromium through
 * chromedriver at fixed paths, sets a 20-second wait and calls start, which subclasses may
 * override; after each test it quits the browser. The helpers click through JavaScript, find
 * buttons by their text, sign in through the user box, read the rows of the two task lists and
 * poll the server for a process state. A static helper starts a process directly through
 * RequestFactory and returns the new instance's id.
 */
package org.lanrovo.spagictasklist.webapp;


import java.io.File;
import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.lanrovo.spagictasklist.commonswebapps.server.Calls;
import org.lanrovo.spagictasklist.commonswebapps.server.TestServer;
import org.lanrovo.spagictasklist.commonswebapps.shared.requestfactory.ConsoleRequestFactory;
import org.openqa.selenium.By;
import org.openqa.selenium.JavascriptExecutor;
import org.openqa.selenium.UnexpectedAlertBehaviour;
import org.openqa.selenium.WebDriver;
import org.openqa.selenium.WebElement;
import org.openqa.selenium.chrome.ChromeDriver;
import org.openqa.selenium.chrome.ChromeDriverService;
import org.openqa.selenium.chrome.ChromeOptions;
import org.openqa.selenium.support.ui.ExpectedConditions;
import org.openqa.selenium.support.ui.WebDriverWait;

/** A headless Chromium on the web client, as the tests drive it, with the helpers they share. */
public abstract class Browser {

	/**
	 * Both are set anew by open before every test and are used by every helper.
	 */
	WebDriver browser;
	WebDriverWait wait;

	@Before
	public void open() throws Exception {
		ChromeOptions options = new ChromeOptions();
		options.setBinary("/usr/bin/chromium");
		options.addArguments("--headless", "--no-sandbox", "--disable-gpu", "--disable-quic", "--no-first-run", "--disable-background-networking",
				"--disable-component-update", "--disable-sync", "--window-size=1280,1000");
		// Any unexpected alert is accepted, so a stray prompt does not abort the next WebDriver
		// command.
		options.setUnhandledPromptBehaviour(UnexpectedAlertBehaviour.ACCEPT);
		browser = new ChromeDriver(new ChromeDriverService.Builder().usingDriverExecutable(new File("/usr/bin/chromedriver")).build(), options);
		wait = new WebDriverWait(browser, Duration.ofSeconds(20));
		// start runs last, so an override can already use browser and wait.
		start();
	}

	/** The page, and what it takes to get to its user box. */
	void start() throws Exception {
		browser.get(TestServer.base() + "/index.html");
		// Opening the menu is what reveals the user box that login fills in.
		click(By.className("bottone-menu"));
	}

	@After
	public void close() {
		browser.quit();
	}

	void click(By by) {
		click(wait.until(ExpectedConditions.elementToBeClickable(by)));
	}

	/**
	 * A script click is dispatched even when another element overlaps the target, which a native
	 * WebDriver click would refuse.
	 */
	void click(WebElement element) {
		((JavascriptExecutor) browser).executeScript("arguments[0].click()", element);
	}

	By button(String text) {
		// The text is matched after whitespace normalization, so a button showing " Login " is
		// found by Login.
		return By.xpath("//button[normalize-space(.)='" + text + "']");
	}

	void login(String user) {
		WebElement name = wait.until(ExpectedConditions.visibilityOfElementLocated(By.cssSelector("input.formField")));
		name.clear();
		name.sendKeys(user);
		click(button("Login"));
		// Login counts as done only when the lists are shown.
		lists();
	}

	/** Waits until the process instance the user started last is in the state. */
	void awaitState(String actor, int state) {
		// The condition returns false until the state matches, so failed lookups such as a missing
		// instance are simply retried until the 20-second timeout.
		wait.until(d -> {
			try {
				return Calls.latestInstance(actor).getState() == state;
			} catch (Exception e) {
				return false;
			}
		});
	}

	void lists() {
		wait.until(ExpectedConditions.visibilityOfElementLocated(By.xpath("//div[text()='Available tasks']")));
	}

	/** The rows of the available list ([0]) or of the list of tasks assigned to the user ([1]). */
	List<WebElement> rows(int list) {
		// Rows are read only once the wait dialog is gone, so a list that is still reloading is
		// not counted.
		wait.until(ExpectedConditions.invisibilityOfElementLocated(By.className("waitDialogBox")));
		// XPath positions start at 1, so list 0 selects the first table whose header has Expiry
		// date and list 1 the second.
		return browser.findElements(By.xpath("(//table[thead/tr/th[normalize-space(.)='Expiry date']])[" + (list + 1) + "]/tbody[1]/tr"));
	}

	/** The row of the process instance's task, once the list shows it. */
	WebElement row(int list, String processInstanceId) {
		By cell = By.xpath("td[1][normalize-space(.)='" + processInstanceId + "']");
		wait.until(d -> rows(list).stream().anyMatch(r -> !r.findElements(cell).isEmpty()));
		// The rows are queried again after the wait, and the first row whose first cell equals the
		// id is returned.
		return rows(list).stream().filter(r -> !r.findElements(cell).isEmpty()).findFirst().get();
	}

	void dismissMessage() {
		click(By.xpath("//div[contains(@class,'MSG_')]//button[normalize-space(.)='Close']"));
		// The message's glass overlay must be gone before anything else on the page is clicked.
		wait.until(ExpectedConditions.invisibilityOfElementLocated(By.className("gwt-PopupPanelGlass")));
	}

	static String start(String actor, String process) throws Exception {
		ConsoleRequestFactory rf = TestServer.requestFactory(actor);
		Calls.fire(rf.getTaskListRequest().startProcess(actor, process, null));
		// The id is that of the actor's latest instance, so it belongs to this start only if
		// nothing else starts an instance for the same actor in between.
		return String.valueOf(Calls.latestInstance(actor).getProcessInstanceId());
	}
}
