/*
 * Runs access checks against a live policy database, and is skipped when policy.jdbc.url is unset.
 * The shipped access.xml is copied into a temporary folder with its JDBC URL swapped, and a fresh
 * AccessControl is built from that copy before each test. The tests cover plain and
 * attribute-scoped grants, a custom Wildcard, the role maps copied into a User, and statement
 * cleanup after a denied check.
 */
package edu.harvard.hul.ois.access;

import static org.junit.Assert.*;
import static org.junit.Assume.assumeNotNull;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Against the policy database that .ci/policy-db starts with policy.sql;
 * its JDBC URL comes in the system property policy.jdbc.url.
 */
public class AccessControlTest {

	@Rule public TemporaryFolder tmp = new TemporaryFolder();

	private AccessControl access;

	/** The shipped access.xml, pointed at the test database. */
	static File config(TemporaryFolder tmp, String url) throws Exception {
		// Every jdbc:postgresql URL in the shipped file is replaced, up to the next tag, so the
		// copy points only at the given database.
		String xml = new String(Files.readAllBytes(new File(
			"src/main/resources/edu/harvard/hul/ois/access/access.xml").toPath()), "UTF-8");
		File file = tmp.newFile("access.xml");
		Files.write(file.toPath(), xml.replaceAll("jdbc:postgresql:[^<]*", url).getBytes("UTF-8"));
		return file;
	}

	@Before
	public void connect() throws Exception {
		String url = System.getProperty("policy.jdbc.url");
		// assumeNotNull makes JUnit skip, not fail, every test when the property is missing.
		assumeNotNull(url);
		access = new AccessControl(config(tmp, url).getPath());
		assertNotNull(access.initPolicyDb());
	}

	@Test
	public void authorizesGrantedOperationsOnly() throws Exception {
		assertTrue(access.isAuthorized("drs", "12345678", "view_object"));
		assertTrue(access.isAuthorized("drs", "12345678", "update_object"));
		assertFalse(access.isAuthorized("drs", "12345678", "delete_billing"));
		assertFalse(access.isAuthorized("drs", "99999999", "view_object"));
		assertFalse(access.isAuthorized("other", "12345678", "view_object"));

		// the admin role holds only on its attribute, the viewer role on any
		assertTrue(access.isAuthorized("drs", "12345678", "HUL.TEST", "update_object"));
		assertFalse(access.isAuthorized("drs", "12345678", "HUL.OTHER", "update_object"));
		assertTrue(access.isAuthorized("drs", "12345678", "HUL.OTHER", "view_object"));
		// A null attribute is denied even for viewer, which holds on any attribute.
		assertFalse(access.isAuthorized("drs", "12345678", null, "view_object"));
	}

	@Test
	public void wildcardDecidesWhichAttributesMatch() throws Exception {
		// This Wildcard treats only DEFAULT_WILDCARD as a wildcard, and it matches an attribute
		// only by a dotted prefix. So HUL.TEST.SUB passes for the admin map on HUL.TEST, while
		// HUL.TEST itself no longer matches. The viewer map on DEFAULT_WILDCARD still lets ANY
		// view.
		Wildcard prefix = new Wildcard() {
			public boolean matches(String attribute) {
				return DEFAULT_WILDCARD.equals(attribute);
			}
			public boolean attributesMatch(String mapAttribute, String actualAttribute) {
				return actualAttribute.startsWith(mapAttribute + ".");
			}
		};
		assertTrue(access.isAuthorized("drs", "12345678", "HUL.TEST.SUB", "update_object", prefix));
		assertFalse(access.isAuthorized("drs", "12345678", "HUL.TEST", "update_object", prefix));
		assertTrue(access.isAuthorized("drs", "12345678", "ANY", "view_object", prefix));
	}

	@Test
	public void roleMapsFillTheUser() throws Exception {
		User user = new User("12345678");
		// getRoleMaps also fills the User, adding roles and attributes in map order. The '*'
		// attribute is what sets hasWildcard.
		RoleMap[] maps = access.getRoleMaps("drs", user);
		assertEquals(2, maps.length);
		assertEquals(Arrays.asList("admin", "viewer"), user.getRoles());
		assertEquals(Arrays.asList("HUL.TEST", "*"), user.getAttributes());
		assertTrue(user.hasWildcard());
		// The String overload answers null, not an empty array, for a huid with no maps.
		assertNull(access.getRoleMaps("drs", "99999999"));
	}

	@Test
	public void deniedCheckClosesItsStatement() throws Exception {
		Connection real = access.initPolicyDb();
		List<Statement> made = new ArrayList<>();
		// The proxy forwards every Connection call to the real connection and records each
		// Statement it returns. This lets the test check afterwards that the denied lookup closed
		// its statement.
		Connection conn = (Connection)Proxy.newProxyInstance(getClass().getClassLoader(),
			new Class<?>[] {Connection.class}, (proxy, method, args) -> {
				Object result = method.invoke(real, args);
				if (result instanceof Statement) made.add((Statement)result);
				return result;
			});
		assertFalse(new RoleMap("drs", "viewer", "*").isAuthorized(conn, "delete_billing"));
		assertTrue(made.get(0).isClosed());
	}
}
