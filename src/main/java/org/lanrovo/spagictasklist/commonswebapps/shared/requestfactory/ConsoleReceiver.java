/*
 * A base RequestFactory receiver that shows a wait dialog as soon as it is built and hides it when
 * the server answers. Every answer, success or failure, resets the session timeout timer. A
 * failure whose message carries the invalid-session marker reloads the page once, with that marker
 * appended to the URL; any other failure is shown as an error. A subclass that overrides onSuccess
 * without calling it leaves the dialog showing.
 */
package org.lanrovo.spagictasklist.commonswebapps.shared.requestfactory;

import com.google.web.bindery.requestfactory.shared.Receiver;
import com.google.web.bindery.requestfactory.shared.ServerFailure;

import org.lanrovo.spagictasklist.commons.shared.JavascriptUtil;
import org.lanrovo.spagictasklist.commonswebapps.client.util.SessionTimeOutChecker;
import org.lanrovo.spagictasklist.commonswebapps.client.util.WaitDialogBox;
import org.lanrovo.spagictasklist.commonswebapps.shared.GenericUtil;

public abstract class ConsoleReceiver<V> extends Receiver<V>
{
	protected WaitDialogBox waitBox=null;

	public ConsoleReceiver()
	{
		// keep the Liferay portal session alive on every request
		JavascriptUtil.refreshLiferaySession();

		waitBox = new WaitDialogBox();
		waitBox.show();
	}

	@Override
	public void onFailure(ServerFailure error)
	{
		SessionTimeOutChecker.resetTimer();
		waitBox.hide();

		// expired session: reload the page once with the session token appended
		if (error.getMessage() != null
				&& error.getMessage().indexOf("RequestFactoryLiferayServlet:INVALID-SESSION") >= 0)
		{
			String url = JavascriptUtil.getPageLocation();
			// The marker in the current URL stops a reload loop: a page that already carries it is
			// not redirected again, and the failure is then dropped without any message. Example:
			// "/page?a=1" becomes "/page?a=1&RequestFactoryLiferayServlet:INVALID-SESSION", and
			// "/page" becomes "/page?RequestFactoryLiferayServlet:INVALID-SESSION".
			if (url.indexOf("RequestFactoryLiferayServlet:INVALID-SESSION") < 0)
			{
				if (url.contains("?"))
				{
					url += "&";
				} else
				{
					url += "?";
				}
				url += "RequestFactoryLiferayServlet:INVALID-SESSION";

				JavascriptUtil.redirect(url);
			}
			return;
		}

		GenericUtil.error("Errore: " + error.getMessage());
	}

	public void onSuccess(V response)
	{
		waitBox.hide();
		SessionTimeOutChecker.resetTimer();
	}
}
