/*
 * Starts an embedded Jetty server on the loopback address with a servlet that wraps each request
 * in HttpServletRequestParamWrapper. The servlet adds and hides parameters, then prints what the
 * wrapper reports, and the test fetches that text over real HTTP GETs. A clear=true query
 * parameter sets the wrapper's boolean argument, which decides whether the original query
 * parameters remain visible.
 */
package edu.harvard.hul.ois.net;

import static org.junit.Assert.*;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Map;
import java.util.TreeMap;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.junit.Test;

public class HttpServletRequestParamWrapperTest {

	/** Code that takes a request and reports what it sees. */
	private static String describe(HttpServletRequest req) {
		// A TreeMap sorts the names, so the printed map has a fixed order the assertions can
		// compare as text.
		Map<String, String> seen = new TreeMap<>();
		for (Object e : req.getParameterMap().entrySet()) {
			Map.Entry entry = (Map.Entry)e;
			seen.put((String)entry.getKey(), Arrays.toString((String[])entry.getValue()));
		}
		// For example, "1 [2, 3] {a=[1], b=[2, 3], c=[4]}": the value of a, then the values of b,
		// then the whole map.
		return req.getParameter("a") + " " + Arrays.toString(req.getParameterValues("b")) + " " + seen;
	}

	public static class WrappingServlet extends HttpServlet {
		protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws IOException {
			HttpServletRequestParamWrapper wrapped =
				new HttpServletRequestParamWrapper(req, "true".equals(req.getParameter("clear")));
			wrapped.addParameter("b", "2");
			wrapped.addParameter("b", "3");
			wrapped.addParameter("c", "4");
			// The query sends hide=x, yet the expected output has no hide, so adding a null value
			// removes that parameter.
			wrapped.addParameter("hide", null);
			resp.getWriter().print(describe(wrapped));
		}
	}

	@Test
	public void addedParametersAreSeenThroughTheWrappedRequest() throws Exception {
		Server server = new Server();
		// No port is set, so the connector binds a free port, and getLocalPort gives it once the
		// server has started.
		ServerConnector connector = new ServerConnector(server);
		connector.setHost("127.0.0.1");
		server.addConnector(connector);
		ServletContextHandler context = new ServletContextHandler();
		context.addServlet(new ServletHolder(new WrappingServlet()), "/*");
		server.setHandler(context);
		server.start();
		try {
			String base = "http://127.0.0.1:" + connector.getLocalPort() + "/?a=1&b=0&hide=x";
			// Without clear, a=1 stays, the query's b=0 is replaced by the added 2 and 3 rather
			// than joined with them, c is added and hide is gone.
			assertEquals("1 [2, 3] {a=[1], b=[2, 3], c=[4]}", get(base));
			// With clear=true, every query parameter is dropped, including clear itself, so a is
			// null and only the added ones remain.
			assertEquals("null [2, 3] {b=[2, 3], c=[4]}", get(base + "&clear=true"));
		}
		finally {
			// Stops the server even when an assertion fails, so its port and threads are released.
			server.stop();
		}
	}

	private static String get(String url) throws IOException {
		try (InputStream in = new URL(url).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}
}
