package edu.harvard.hul.ois.access;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Types;

/**
 * The RoleMap object encapsulates <i>role</i> and 
 * <i>attribute</i> information, and associates
 * operations with a role.  This object calls a PL/SQL
 * procedure to perform authorization actions for a given
 * role and attribute.
 **/
public class RoleMap
{
	
	// Role, attribute, application
	private String app;
	private String role;
	private String attribute;
	
	/**
	 * Creates a RoleMap object instance.  This constructor
	 * does not make direct connections to the database.
	 * Instead, calls to the database are delegated to
	 * the Connection object.
	 *
	 * @param application The application using the role map.
	 * @param role The role.
	 * @param attribute The attribute.
	 **/
	public RoleMap(String application,
				   String role,
				   String attribute) {
		this.app = application;
		this.role = role;
		this.attribute = attribute;
	}
	
	/**
	 * Returns true if the role has authorization to perform
	 * the operation on an application.
	 * <p>
	 * The PL/SQL procedure policy.policy.authorize raises an
	 * error if the role is not authorized; any SQL error
	 * results in false.
	 *
	 * @param conn A pre-configured connection to the policy database.
	 * @param operation The operation to authorize.
	 * @return true if the RoleMap has permission to perform the operation, false otherwise.
	 **/
	public boolean isAuthorized(Connection conn,
								String operation) {
		try (CallableStatement cstmt =
				conn.prepareCall("{CALL policy.policy.authorize(?,?,?,?)}")) {
			cstmt.setString(1, this.role);
			cstmt.setString(2, this.app);
			cstmt.setNull(3, Types.VARCHAR);
			cstmt.setString(4, operation);
			cstmt.executeUpdate();
		} catch (SQLException se) {
			return false;
		}
		return true;
	}
	
	/**
	 * Tests to see whether the role has permission to perform
	 * the operation on the given attribute value.  This RoleMap
	 * may have a "*" value; this matches any attribute.
	 *
	 * @param conn A pre-configured connection to the policy database.
	 * @param testAttribute The attribute to test against.
	 * @param operation The operation to authorize.
	 * @return true if authorization succeeds, false otherwise.
	 **/
	public boolean isAuthorized(Connection conn,
								String testAttribute,
								String operation) {
		if (testAttribute == null) {
			return false;
		} else if ((this.attribute.equals("*")) ||
				   (this.attribute.equals(testAttribute))) {
			return isAuthorized(conn, operation);
		} else {
			return false;
		}
	}
	
	/**
	 * Tests to see whether the role has permission to perform
	 * the operation on the given attribute value.
	 * <p>
	 * If the Wildcard does not match this RoleMap's attribute,
	 * the RoleMap will use {@link
	 * edu.harvard.hul.ois.access.Wildcard#attributesMatch(java.lang.String, java.lang.String)}
	 * to check for a valid match.
	 *
	 * @param conn A pre-configured connection to the policy database.
	 * @param testAttribute The attribute to test against.
	 * @param operation The operation to authorize.
	 * @param wild An implemented Wildcard instance.
	 * @return true if authorization succeeds, false otherwise.
	 **/
	public boolean isAuthorized(Connection conn,
								String testAttribute,
								String operation,
								Wildcard wild) {
		if (testAttribute == null) {
			return false;
		} else if (wild.matches(this.attribute) ||
				   wild.attributesMatch(this.attribute, testAttribute)) {
			return isAuthorized(conn, operation);
		} else {
			return false;
		}
	}
	
	/**
	 * Retrieves the Role or Role template for the RoleMap.
	 **/
	public String getRole() {
		return role;
	}
	
	/**
	 * Retrieves the Attribute or Attribute template for the RoleMap.
	 **/
	public String getAttribute() {
		return attribute;
	}
	
	/**
	 * Sets the Role.
	 **/
	public void setRole(String role) {
		this.role = role;
	}
	
	/**
	 * Sets the Attribute.
	 **/
	public void setAttribute(String attribute) {
		this.attribute = attribute;
	}
}
