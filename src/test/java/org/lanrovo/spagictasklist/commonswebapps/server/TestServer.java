package org.lanrovo.spagictasklist.commonswebapps.server;

import java.net.CookieManager;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.WebAppContext;
import org.lanrovo.spagictasklist.commonswebapps.shared.requestfactory.ConsoleRequestFactory;

import com.google.web.bindery.event.shared.SimpleEventBus;
import com.google.web.bindery.requestfactory.shared.RequestTransport;
import com.google.web.bindery.requestfactory.shared.ServerFailure;
import com.google.web.bindery.requestfactory.vm.RequestFactorySource;

/**
 * The web application as web.xml joins it, in a Jetty on a free local port, and RequestFactory
 * clients that post to its /gwtRequest as the browser does, each with its own session.
 */
public class TestServer {

	private static String base;

	public static synchronized String base() throws Exception {
		if (base == null) {
			Server server = new Server(0);
			WebAppContext context = new WebAppContext(System.getProperty("webapp", "src/main/webapp"), "/");
			context.setParentLoaderPriority(true);
			server.setHandler(context);
			server.start();
			base = "http://127.0.0.1:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort();
		}
		return base;
	}

	/** A client whose session belongs to the user (the portal's sign-in stand-in reads the parameter). */
	public static ConsoleRequestFactory requestFactory(String username) throws Exception {
		HttpClient http = HttpClient.newBuilder().cookieHandler(new CookieManager()).build();
		String url = base() + "/gwtRequest?locale=en" + (username == null ? "" : "&username=" + username);
		ConsoleRequestFactory factory = RequestFactorySource.create(ConsoleRequestFactory.class);
		factory.initialize(new SimpleEventBus(), new RequestTransport() {
			public void send(String payload, TransportReceiver receiver) {
				try {
					HttpResponse<String> response = http.send(HttpRequest.newBuilder(URI.create(url))
							.header("Content-Type", "application/json; charset=utf-8").POST(HttpRequest.BodyPublishers.ofString(payload)).build(),
							HttpResponse.BodyHandlers.ofString());
					receiver.onTransportSuccess(response.body());
				} catch (Exception e) {
					receiver.onTransportFailure(new ServerFailure(e.getMessage()));
				}
			}
		});
		return factory;
	}
}
