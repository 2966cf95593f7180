/*
 * Drives the shared widgets example page in a browser through three flows: a draft request's
 * detail with a message and an upload, asking for cancellation and then cancelling, and a
 * back-office search by mail. Each test works in the page that start() has loaded. open() logs a
 * user in and opens a listed request, and link() navigates inside it.
 */
package org.lanrovo.spagictasklist.webapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.lanrovo.spagictasklist.commonswebapps.server.Calls;
import org.lanrovo.spagictasklist.commonswebapps.server.TestServer;
import org.openqa.selenium.By;
import org.openqa.selenium.support.ui.ExpectedConditions;

/** The example page of the shared widgets, on the requests of a user. */
public class WidgetsIT extends Browser {

	@Override
	void start() throws Exception {
		browser.get(TestServer.base() + "/widgets.html");
		// the page loads the dictionary first, behind a modal wait box
		wait.until(ExpectedConditions.presenceOfElementLocated(By.cssSelector("input[type=text]")));
		// The input can appear while the dictionary is still loading, so the box must also be gone
		// before the first click.
		wait.until(ExpectedConditions.invisibilityOfElementLocated(By.className("waitDialogBox")));
	}

	/** The status shown in the request's detail. */
	By status = By.xpath("//td[div='Status:']/following-sibling::td");

	/**
	 * Ends once the Communications link is visible, which shows that the request's detail is open.
	 */
	void open(String user) {
		wait.until(ExpectedConditions.visibilityOfElementLocated(By.cssSelector("input[type=text]"))).sendKeys(user);
		click(button("Login"));
		click(By.cssSelector(".myservicesListItem .gwt-Label"));
		wait.until(ExpectedConditions.visibilityOfElementLocated(By.xpath("//*[text()='Communications']")));
	}

	/**
	 * The label goes into the XPath unquoted, so text must not contain a single quote.
	 */
	void link(String text) {
		wait.until(ExpectedConditions.invisibilityOfElementLocated(By.className("waitDialogBox")));
		click(By.xpath("//*[text()='" + text + "']"));
	}

	@Test
	public void requestsDetailCommunicationsAndAttachments() throws Exception {
		// The checks below expect nina's request to have a COMPLAINT- number and the status Draft.
		MobileIT.draft("nina");
		open("nina");
		assertTrue(browser.findElement(By.tagName("body")).getText().contains("COMPLAINT-"));
		assertTrue(browser.findElement(By.className("myservicesListItem")).getText().contains("Status: Draft"));
		assertEquals("Draft", browser.findElement(status).getText());
		link("Communications");
		wait.until(ExpectedConditions.visibilityOfElementLocated(By.tagName("textarea"))).sendKeys("Any news?");
		click(button("Save"));
		// Reopening the tab after Save makes the list show the saved message.
		link("Communications");
		wait.until(ExpectedConditions.textToBePresentInElementLocated(By.tagName("body"), "Any news?"));
		link("Attachments");
		// The listing reads "description - file name", so "Receipt" plus a name such as
		// receipt123.txt contains "Receipt - receipt".
		File receipt = File.createTempFile("receipt", ".txt");
		Files.write(receipt.toPath(), "paid".getBytes());
		wait.until(ExpectedConditions.presenceOfElementLocated(By.cssSelector("input[type=file]"))).sendKeys(receipt.getAbsolutePath());
		browser.findElement(By.name("FILE_UPLOAD_DESCRIPTION_HIDDEN_PREFIX_UPLOAD_FIELD")).sendKeys("Receipt");
		click(button("Upload"));
		try { Thread.sleep(3000); } catch (Exception e) { }
		// Each poll reopens Attachments so that the list is redrawn, until the upload shows or the
		// wait times out.
		wait.until(d -> {
			link("Attachments");
			return d.findElement(By.tagName("body")).getText().contains("Receipt - receipt");
		});
		assertTrue(browser.findElement(By.tagName("body")).getText().contains("Unpaid"));
	}

	@Test
	public void askForCancellationThenCancel() throws Exception {
		start("olga", "INFO_REQUEST");
		open("olga");
		link("Ask for cancellation");
		wait.until(ExpectedConditions.visibilityOfElementLocated(By.tagName("textarea"))).sendKeys("Please drop it");
		click(button("Submit"));
		// Polls the server's instance rather than the page, and any exception counts as "not yet".
		wait.until(d -> {
			try {
				return Calls.latestInstance("olga").isAskedForCanc();
			} catch (Exception e) {
				return false;
			}
		});
		click(button("Cancel the service"));
		wait.until(ExpectedConditions.visibilityOfElementLocated(By.tagName("textarea"))).sendKeys("Withdrawn");
		// This picks the second such button in document order, the one that confirms the
		// cancellation.
		click(By.xpath("(//button[normalize-space(.)='Cancel the service'])[2]"));
		awaitState("olga", 2);
		wait.until(ExpectedConditions.textToBe(status, "Cancelled by the user"));
	}

	@Test
	public void theBackOfficeFindsAUserByMail() {
		click(By.cssSelector(".myServiceStartBOPanel input[type=text]"));
		browser.findElement(By.cssSelector(".myServiceStartBOPanel input[type=text]")).sendKeys("mario@example.org");
		click(button("Search"));
		wait.until(ExpectedConditions.textToBePresentInElementLocated(By.tagName("body"), "Mario Rossi"));
	}
}
