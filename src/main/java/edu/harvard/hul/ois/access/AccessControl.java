package edu.harvard.hul.ois.access;

import edu.harvard.hul.ois.xml.XmlConfig;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.xml.sax.SAXException;

/**
 * The AccessControl object implements role-based, fine-grained
 * access control.  It communicates with an Oracle policy
 * database to retrieve security policies based on a user's
 * "roles" and "attributes".
 * <p>
 * An instance of this class has it's own policy database
 * connection that can be re-initialized as necessary.
 * This class is synchronized to prevent threading issues.
 **/
public class AccessControl {
	
	// JDBC connection for database queries
	private JdbcConnection _policyDb;
	
	// Xml configuration file
	private XmlConfig _config;
	
	// Pre-compiled SQL statements
	private PreparedStatement _roleMapPstmt;
	
	// A List of "literal" wildcards.
	private List _wildcards;
	
	// The URL of the Authentication gateway
	private String _authUrl;
	
	/**
	 * Creates an AccessControl object.
	 *
	 * @param configFile The configuration file to use.
	 * @exception IOException The file could not be read.
	 * @exception SAXException The configuration file could not be parsed.
	 **/
	public AccessControl(String configFile) throws FileNotFoundException, IOException, SAXException {
		_config = new XmlConfig(configFile);
		_config.parse();
		_authUrl = _config.getValue("authUrl");
		_policyDb = new JdbcConnection(_config.getValue("jdbcDriver"),
									   _config.getValue("jdbcConnect"),
									   _config.getValue("jdbcUsername"),
									   _config.getValue("jdbcPassword"));
		_wildcards = new ArrayList();
	}
	
	/**
	 * Returns the policy database connection, reconnecting if
	 * it is not currently connected.
	 *
	 * @exception SQLException The connection could not be initialized.
	 **/
	public synchronized Connection initPolicyDb() throws SQLException {
		return _policyDb.getConnection();
	}
	
	/**
	 * Authenticate the user with HUL security.  This should generally
	 * be the first thing called in a servlet using the access control.
	 * <p>
	 * This method first examines the cookies of a request.  If a
	 * <code>HulCookie</code> with the "pin" scheme is found, a User
	 * object is returned with the user's huid.  If the cookie uses the
	 * "ip" scheme and the requested scheme is "pin_or_ip", a User with
	 * the identity {@link User#HARVARD_UNKNOWN} is returned.  Otherwise
	 * this method sends an HTTP redirect to the authentication gateway,
	 * echoing the request parameters, and returns null.
	 * Note that some web application servers will silently discard any
	 * calls to the HttpServletResponse object if the headers have already
	 * been written to the response.
	 * <p>
	 * The identity of the user can be retrieved with {@link 
	 * User#getHuid()}.
	 * 
	 * @param request The HttpServletRequest.
	 * @param response The HttpServletResponse.
	 * @param gateway The gateway name to use with the authorization server.
	 * Ignored if a HulCookie is sent.
	 * @param scheme The authorization scheme to use.
	 * @param echoParams Any parameters to append to the URL. 
	 * @return A User object, or null if a redirect was sent.
	 * @exception AccessException The authentication failed for some reason.
	 * @exception IOException Some IO error occurred.
	 * @exception SQLException A database error occurred.
	 **/
	public synchronized User authenticate(HttpServletRequest request,
				  HttpServletResponse response,
				  String gateway,
				  String scheme,
				  String echoParams) throws IOException, AccessException, 
											SQLException {
		
		// Check for HulCookie
		Cookie[] cookies = request.getCookies();
		if (cookies != null) {
			if (HulCookie.isHulCookie(cookies)) {
				HulCookie cookie = new HulCookie(cookies);
				String cookieScheme = cookie.getScheme();
				if (!cookieScheme.equals(HulCookie.SCHEME_IP)) {
					if (cookieScheme.equals(HulCookie.SCHEME_PIN)) {
						// Only the first eight digits of the huid are used
						String huid = cookie.getHuid().trim();
						if (huid.length() < 8) {
							throw new AccessException("Invalid Harvard identity: not enough digits.");
						}
						huid = huid.substring(0,8);
						return new User(huid);
					} else {
						throw new AccessException("Invalid HulCookie scheme: " +
												  cookieScheme);
					}
				} else {
					if (scheme.equals("pin_or_ip")) {
						return new User(User.HARVARD_UNKNOWN);
					}
				}
			}
		}
		// Redirect to the authentication gateway
		String authUrl = _authUrl + "?__hulaccess_gateway=" + URLEncoder.encode(gateway, StandardCharsets.UTF_8);
		if (echoParams == null) {
			echoParams = "";
		}
		response.sendRedirect(authUrl + echoParams + chainParams(request));
		return null;
	}
	
	/**
	 * Returns a String of the key-value parameters for the HttpServletRequest
	 * object in the form &quot;&amp;paramName=paramValue&quot;, each name and value URL-encoded.
	 * This method is useful for echoing HTTP parameters.  Note that we must avoid using request.getQueryString(),
	 * which might return URL-encoded Strings.	
	 **/
	private synchronized String chainParams(HttpServletRequest req) {
		StringBuffer url = new StringBuffer();
		// Get the value from the request
		Enumeration e = req.getParameterNames();
		while (e.hasMoreElements()) {
			String pname = (String)e.nextElement();
			String[] pvalues = req.getParameterValues(pname);
			if (pvalues != null) {
				for (int i=0; i<pvalues.length; i++) {
					url.append("&" + URLEncoder.encode(pname, StandardCharsets.UTF_8) + "=" +
							   URLEncoder.encode(pvalues[i], StandardCharsets.UTF_8));
				}
			}
		}
		return url.toString();
	}
	
	/**
	 * Logs out the user, destroying session state,  and invalidating
	 * cookies.  This method locates the &quot;hulaccess&quot; cookie and
	 * sends a replacement with its domain, path, and a max age of zero.
	 * The HttpSession object is also invalidated.
	 *
	 * @param request The HttpServletRequest object.
	 * @param response The HttpServletResponse object.
	 **/
	public synchronized void logout(HttpServletRequest request, HttpServletResponse response) {
		// Invalidate the cookie by forcing the age to zero
		Cookie[] cookies = request.getCookies();
		if (cookies != null) {
			for (int i=0; i < cookies.length; i++) {
				if (cookies[i].getName().equals(HulCookie.NAME)) {
					Cookie cookie = new Cookie(HulCookie.NAME,
											   "");
					cookie.setDomain(HulCookie.DOMAIN);
					cookie.setPath("/");
					cookie.setMaxAge(0);
					response.addCookie(cookie);
				}
			}
		}
		// Destroy the HttpSession object.
		HttpSession session = request.getSession();
		session.invalidate();
	}
	
	/**
	 * Determines whether the user is authorized to perform an operation
	 * on the given resource attribute of an application.  It will return
	 * true if one of the user's role maps matches the attribute (or has
	 * the "*" attribute) and is authorized for the operation.
	 * 
	 * @param application The calling application (aka. "service").
	 * @param user The huid of the user.
	 * @param attribute The resource attribute to use in a role map.
	 * @param operation The operation to authorize on the resource.
	 * @return true if the action is authorized, false otherwise.
	 * @exception AccessException An exception occurred during the process.
	 * @exception SQLException An error occurred connecting to the database.
	 **/
	public synchronized boolean isAuthorized(String application,
			String user,
			String attribute,
			String operation)
	throws AccessException, SQLException {
		RoleMap[] roles = getRoleMaps(application, user);
		if (roles == null) {
			return false;
		}	
		for (int i=0; i<roles.length; i++) {
			if (roles[i].isAuthorized(_policyDb.getConnection(),
					attribute,
					operation)) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Determines whether the user is authorized to perform an operation
	 * on an application.  It will return true if any of the user's
	 * roles is authorized for the operation.
	 *
	 * @param application The calling application (aka. "service").
	 * @param user The huid of the user.
	 * @param operation The operation to authorize.
	 * @return true if the action is authorized, false otherwise.
	 * @exception AccessException An exception occurred during the process.
	 * @exception SQLException An error occurred connecting to the database.
	 **/
	public synchronized boolean isAuthorized(String application,
			String user,
			String operation)
	throws AccessException, SQLException {
		RoleMap[] roles = getRoleMaps(application, user);
		if (roles == null) {
			return false;
		}	
		for (int i=0; i<roles.length; i++) {
			if (roles[i].isAuthorized(_policyDb.getConnection(),
					operation)) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Determines whether the user is authorized to perform an operation
	 * on the given resource attribute of an application, using the given
	 * Wildcard to match role map attributes.
	 *
	 * @param application The calling application (aka. "service").
	 * @param user The huid of the user.
	 * @param attribute The attribute to authorize against.
	 * @param operation The operation to authorize.
	 * @param wild A concrete Wildcard implementation.
	 * @return true if the action is authorized, false otherwise.
	 * @exception AccessException An exception occurred during the process.
	 * @exception SQLException An error occurred connecting to the database.
	 **/
	public synchronized boolean isAuthorized(String application,
			String user,
			String attribute,
			String operation,
			Wildcard wild)
	throws AccessException, SQLException {
		RoleMap[] roles = getRoleMaps(application, user);
		if (roles == null) {
			return false;
		}	
		for (int i=0; i<roles.length; i++) {
			if (roles[i].isAuthorized(_policyDb.getConnection(),
					attribute,
					operation,
					wild)) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Populates and returns the RoleMaps for the given user. After this
	 * call,  the list of roles and attributes may be inspected by the user
	 * or a debugging method.
	 *
	 * @param application The calling application (aka. "service").
	 * @param user A User object.
	 * @return An array of role maps, or null if there are none.
	 * @exception AccessException An exception occurred during the process.
	 * @exception SQLException An error occurred with the database.
	 **/
	public synchronized RoleMap[] getRoleMaps(String application, User user)
	throws AccessException, SQLException {
		RoleMap[] roleMaps = getRoleMaps(application, user.getHuid());
		user.setRoleMaps(roleMaps);
		return roleMaps;
	}
	
	/**
	 * Returns the RoleMaps for the given user.
	 *
	 * @param application The calling application (aka. "service").
	 * @param user The huid of the user.
	 * @return An array of role maps, or null if there are none.
	 * @exception AccessException An exception occurred during the process.
	 * @exception SQLException An error occurred with the database.
	 **/
	public synchronized RoleMap[] getRoleMaps(String application, String user)
	throws AccessException, SQLException {
		
		PreparedStatement pstmt = getRoleMapStatement();
		pstmt.setString(1, application);
		pstmt.setString(2, user);
		
		// Send the query to the database
		ResultSet rs = pstmt.executeQuery();
		
		// Add the results to the local storage
		LinkedList ll = new LinkedList();
		while (rs.next()) {
			ll.add(new RoleMap(application, rs.getString(1), rs.getString(2)));
		}
		rs.close();
		
		// Return the values
		if (ll.size()<1) return null;
		return (RoleMap[])ll.toArray(new RoleMap[ll.size()]);
	}
	
	/**
	 * Returns a PreparedStatement for retrieving RoleMap information.
	 * The getRoleMaps() method uses the returned statement to populate
	 * RoleMap objects.  The PreparedStatement is cached and prepared
	 * again only when the policy database connection is no longer open.
	 *
	 * The SQL statement takes the form of:
	 *
	 *     select role,attribute from policy.map where app=? and identity=?
	 **/
	private synchronized PreparedStatement getRoleMapStatement() throws SQLException {
		if (_policyDb.isOpen() && (_roleMapPstmt != null)) {
			return _roleMapPstmt;
		}
		_roleMapPstmt = _policyDb.getConnection().prepareStatement(
				"select role,attribute from policy.map where app=? and identity=?");
		return _roleMapPstmt;
	}
	
	/**
	 * Sets the list of wildcard attributes, replacing any previous ones.
	 *
	 * @param attrs The wildcard attributes.
	 **/
	public synchronized void setWildcardList(List attrs) {
		_wildcards.clear();
		_wildcards.addAll(attrs);
	}
	
	/**
	 * Returns the List of wildcard attributes.
	 * <p>
	 * A copy of the original List is returned.
	 *
	 * @return A copy of the List of wildcard attributes.
	 **/
	public synchronized List getWildcardList() {
		return new ArrayList(_wildcards);
	}
	
	/**
	 * Creates an AccessControl object, initializes a policy
	 * database connection, and prints the results of the
	 * isAuthorized calls and the user's roles and attributes
	 * for the given test data.
	 **/
	public static void main(String[] args) {
		try {
			User user = new User("12345678");
			AccessControl access = new AccessControl("/users/jdoe/java/packages/access/src/edu/harvard/hul/ois/access/access.xml");
			access.initPolicyDb();
			System.out.println(access.isAuthorized("drs",
					"12345678",
					"HUL.TEST",
					"update_object"));
			System.out.println(access.isAuthorized("drs",
					"12345678",
					"HUL.TEST",
					"delete_billing"));
			access.getRoleMaps("drs", user);
			List roles = user.getRoles();
			Iterator it  = roles.iterator();
			System.out.println("Roles:");
			while (it.hasNext()) {
				System.out.println(it.next());
			}
			List attributes = user.getAttributes();
			it = attributes.iterator();
			System.out.println("Attributes:");
			while (it.hasNext()) {
				System.out.println(it.next());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
}
