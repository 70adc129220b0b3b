package edu.harvard.hul.ois.access;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * The User object encapsulates a user's <i>identity</i> separately
 * from the <i>roles</i> the user has in a policy database.  The
 * role maps are typically populated by {@link
 * AccessControl#getRoleMaps(String, User)}.
 **/
public class User {
	
	// The user's identity and a List of RoleMap objects
	// to query for possible roles.
	private String huid = null;
	private LinkedList roleMaps = null;
	
	// Constants for special access privileges
	public static final String UNKNOWN = "unknown";
	public static final String HARVARD_UNKNOWN = "harvard_unknown";
	
	/**
	 * Constructs a new User object with the given huid.
	 *
	 * @param huid The user's huid.  This parameter may be null.
	 **/
	public User(String huid) {
		this.huid = huid;
		this.roleMaps = new LinkedList();
	}
	
	/**
	 * Adds a RoleMap to the list of role maps for this user.
	 * The best way to populate the list of role maps is to use
	 * <code>AccessControl.getRoleMaps(String,User)</code>.
	 *
	 * @param map The role map to add.
	 **/
	public void addRoleMap(RoleMap map) {
		this.roleMaps.add(map);
	}
	
	/**
	 * Populates the User object with an array of RoleMaps.  This
	 * method clears the internal RoleMap list so that the State of
	 * the object remains "consistent".  A null array is ignored.
	 **/
	public void setRoleMaps(RoleMap[] maps) {
		if (maps == null) {
			return;
		} else {
			this.roleMaps.clear();
			for (int i=0; i<maps.length; i++) {
				this.addRoleMap(maps[i]);
			}
		}
	}
	
	/**
	* Returns the huid of the User object.
	**/
	public String getHuid() {
		return this.huid;
	}
	
	/**
	* Returns an array of RoleMaps, or null if there are none.
	**/
	public RoleMap[] getRoleMaps() {
		if (this.roleMaps.size() < 1) return null;
		return (RoleMap[])this.roleMaps.toArray(new RoleMap[this.roleMaps.size()]);
	}
	
	/**
	 * Returns a List of role names (Strings) for the user.  The order of the 
	 * List should match the order returned from getAttributes().  If there are
	 * no roles, this method returns null.
	 **/
	public List getRoles() {
		if (this.roleMaps.size() < 1) return null;
		ArrayList roles = new ArrayList();
		Iterator it = this.roleMaps.iterator();
		while (it.hasNext()) {
			RoleMap roleMap = (RoleMap)it.next();
			roles.add(roleMap.getRole());
		}
		return roles;
	}
	
	/**
	 * Returns a List of attributes (Strings) for the user.  The order of the
	 * List should match the order returned from getRoles().  If there are
	 * no attributes, this method returns null.
	 **/
	public List getAttributes() {
		if (this.roleMaps.size() < 1) return null;
		ArrayList attributes = new ArrayList();
		Iterator it = this.roleMaps.iterator();
		while (it.hasNext()) {
			RoleMap roleMap = (RoleMap)it.next();
			attributes.add(roleMap.getAttribute());
		}
		return attributes;

	}

    /**
     * Returns true if the user has an attribute of "*", false otherwise.
     **/
    public boolean hasWildcard() {
        List attributes = getAttributes();
        if (attributes != null) {
            return attributes.contains("*");
        }
        return false;
    }
}
