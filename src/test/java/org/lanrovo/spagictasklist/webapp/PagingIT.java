/*
 * Starts eleven INFO_REQUEST instances for paolo and checks in the browser that his available list
 * pages ten rows at a time. The last, first, next and previous buttons and a sort on Creation date
 * each change or restore the first row, and Refresh shows a full page again.
 */
package org.lanrovo.spagictasklist.webapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.openqa.selenium.By;

/** Paging and sorting the lists in the browser. */
public class PagingIT extends Browser {

	@Test
	public void refreshPageAndSortTheLists() throws Exception {
		// Eleven instances fill a page of ten and leave at least one row for the second page.
		for (int i = 0; i < 11; i++) {
			start("paolo", "INFO_REQUEST");
		}
		login("paolo");
		assertEquals(10, rows(0).size());
		String firstPage = rows(0).get(0).getText();
		// [1] picks the first list's paging buttons.
		click(By.xpath("(//button[normalize-space(.)='>|'])[1]"));
		wait.until(d -> !rows(0).get(0).getText().equals(firstPage));
		assertTrue(rows(0).size() < 10);
		click(By.xpath("(//button[normalize-space(.)='|<'])[1]"));
		wait.until(d -> rows(0).get(0).getText().equals(firstPage));
		click(By.xpath("(//button[normalize-space(.)='>'])[1]"));
		wait.until(d -> !rows(0).get(0).getText().equals(firstPage));
		click(By.xpath("(//button[normalize-space(.)='<'])[1]"));
		wait.until(d -> rows(0).get(0).getText().equals(firstPage));
		click(By.xpath("(//th[normalize-space(.)='Creation date'])[1]"));
		wait.until(d -> !rows(0).get(0).getText().equals(firstPage));
		click(button("Refresh"));
		// Refresh brings back a full first page of ten rows.
		assertEquals(10, rows(0).size());
	}
}
