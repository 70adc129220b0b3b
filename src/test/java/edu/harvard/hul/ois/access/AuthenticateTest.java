/*
 * Runs AccessControl's login and logout inside an embedded Jetty server on a random local port,
 * with HTTP requests that carry hand-built hulaccess cookies. LoginServlet maps /logout to logout
 * and /session to the huid held in the servlet session. Any other path goes to authenticate, which
 * stores the huid in the session. A cookie-only test also checks how HulCookie splits its
 * pipe-separated fields when some of them are empty.
 */
package edu.harvard.hul.ois.access;

import static org.junit.Assert.*;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Web login and logout in a servlet container, and the login cookie. */
public class AuthenticateTest {

	@Rule public TemporaryFolder tmp = new TemporaryFolder();

	private Server server;
	private String base;

	/** Logs in (or out, on /logout) and answers the user's huid, or what the session holds. */
	public static class LoginServlet extends HttpServlet {
		private final AccessControl access;
		LoginServlet(AccessControl access) {
			this.access = access;
		}
		protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws IOException {
			if (req.getPathInfo().equals("/logout")) {
				access.logout(req, resp);
				return;
			}
			if (req.getPathInfo().equals("/session")) {
				HttpSession session = req.getSession(false);
				// getSession(false) creates no session, so "none" shows that logout invalidated
				// it.
				resp.getWriter().print(session == null ? "none" : session.getAttribute("huid"));
				return;
			}
			try {
				// The trailing "&echo=1" is added to the gateway redirect, as
				// withoutCookieRedirectsToTheGateway checks. When authenticate returns null this
				// servlet writes nothing, so any redirect comes from authenticate itself.
				User user = access.authenticate(req, resp, "drs", req.getParameter("scheme"), "&echo=1");
				if (user != null) {
					req.getSession().setAttribute("huid", user.getHuid());
					resp.getWriter().print(user.getHuid());
				}
			}
			catch (AccessException | java.sql.SQLException e) {
				// Refused cookies surface as 403, which the tests read through getResponseCode.
				resp.sendError(403, e.getMessage());
			}
		}
	}

	@Before
	public void start() throws Exception {
		// The database URL is fixed here rather than read from policy.jdbc.url, so these tests run
		// without the policy database and exercise only the cookie and session paths.
		AccessControl access = new AccessControl(
			AccessControlTest.config(tmp, "jdbc:postgresql://127.0.0.1:1/policy").getPath());
		server = new Server();
		ServerConnector connector = new ServerConnector(server);
		connector.setHost("127.0.0.1");
		server.addConnector(connector);
		// The SESSIONS flag enables HttpSession support, which the /session path and logout rely
		// on.
		ServletContextHandler context = new ServletContextHandler(ServletContextHandler.SESSIONS);
		context.addServlet(new ServletHolder(new LoginServlet(access)), "/*");
		server.setHandler(context);
		server.start();
		// No port was set on the connector, so one is chosen at start. getLocalPort is only
		// meaningful after server.start().
		base = "http://127.0.0.1:" + connector.getLocalPort();
	}

	@After
	public void stop() throws Exception {
		server.stop();
	}

	private HttpURLConnection get(String path, String cookie) throws IOException {
		HttpURLConnection c = (HttpURLConnection)new URL(base + path).openConnection();
		// Redirects are not followed, so a 302 and its Location header reach the test.
		c.setInstanceFollowRedirects(false);
		if (cookie != null) c.setRequestProperty("Cookie", cookie);
		return c;
	}

	private static String body(HttpURLConnection c) throws IOException {
		// HttpURLConnection throws an IOException here for error statuses, so body is only used on
		// successful responses.
		try (InputStream in = c.getInputStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	@Test
	public void cookieLogsInAndLogoutEndsIt() throws Exception {
		HttpURLConnection login = get("/login?scheme=pin", "hulaccess=1|10.0.0.1|1700000000|pin|12345678901|staff||||srv|sig");
		// The cookie's huid field has eleven digits, yet the test expects the eight-digit huid
		// 12345678 back.
		assertEquals("12345678", body(login));
		// Splitting at ';' keeps only name=value of the session cookie, which is what a Cookie
		// request header takes.
		String session = login.getHeaderField("Set-Cookie").split(";")[0];
		assertEquals("12345678", body(get("/session", session)));

		HttpURLConnection logout = get("/logout", session + "; hulaccess=1|10.0.0.1|1700000000|pin|12345678");
		assertEquals(200, logout.getResponseCode());
		List<String> cookies = logout.getHeaderFields().get("Set-Cookie");
		// Logout clears the hulaccess cookie by resending it with Max-Age=0 and the shared domain.
		// A cookie without the domain would not replace the one set for it.
		String cleared = cookies.stream().filter(c -> c.startsWith("hulaccess=")).findFirst().get();
		assertTrue(cleared, cleared.contains("Max-Age=0"));
		assertTrue(cleared, cleared.contains("Domain=" + HulCookie.DOMAIN));
		assertEquals("none", body(get("/session", session)));

		// Under pin_or_ip, an ip cookie with an empty huid logs in as User.HARVARD_UNKNOWN.
		assertEquals(User.HARVARD_UNKNOWN, body(get("/login?scheme=pin_or_ip", "hulaccess=1|10.0.0.1|1700000000|ip|")));
		// A four-digit huid under scheme pin is refused with 403. So is an x509 cookie when pin is
		// asked for, unlike the ip cookie below, which redirects.
		assertEquals(403, get("/login?scheme=pin", "hulaccess=1|10.0.0.1|1700000000|pin|1234").getResponseCode());
		assertEquals(403, get("/login?scheme=pin", "hulaccess=1|10.0.0.1|1700000000|x509|12345678").getResponseCode());
	}

	@Test
	public void withoutCookieRedirectsToTheGateway() throws Exception {
		HttpURLConnection c = get("/login?scheme=pin&a=1&q=x%26y%3Dz+w", null);
		assertEquals(302, c.getResponseCode());
		String location = c.getHeaderField("Location");
		// The gateway name and echo=1 come first, then the request's own parameters, each
		// re-appended with & and kept percent-encoded, as q shows.
		assertTrue(location, location.startsWith("http://127.0.0.1:8080/auth?__hulaccess_gateway=drs&echo=1&"));
		assertTrue(location, location.contains("&a=1"));
		assertTrue(location, location.contains("&scheme=pin"));
		assertTrue(location, location.contains("&q=x%26y%3Dz+w"));
		// an ip cookie is not enough when a pin is asked for
		assertEquals(302, get("/login?scheme=pin", "hulaccess=1|10.0.0.1|1700000000|ip|").getResponseCode());
	}

	@Test
	public void cookieFieldsKeepTheirPlacesWhenSomeAreEmpty() {
		HulCookie cookie = new HulCookie(new Cookie[] {new Cookie("other", "x"),
			new Cookie(HulCookie.NAME, "v1|1.2.3.4|1000|ip||||||srv|sig")});
		// Only the cookie name counts: an empty value is still a hulaccess cookie.
		assertTrue(HulCookie.isHulCookie(new Cookie[] {new Cookie(HulCookie.NAME, "")}));
		assertFalse(HulCookie.isHulCookie(new Cookie[] {new Cookie("other", "x")}));
		assertEquals("v1", cookie.getVersion());
		assertEquals("1.2.3.4", cookie.getIp());
		assertEquals("1000", cookie.getTime());
		assertEquals("ip", cookie.getScheme());
		assertEquals("", cookie.getHuid());
		assertEquals("", cookie.getSessionId());
		assertEquals("srv", cookie.getServer());
		assertEquals("sig", cookie.getSignature());
		// Position 12 lies past the eleven fields, so the value is null rather than an error.
		assertNull(cookie.getValueFromCookie(cookie.getCookieContent(), 12));
	}
}
