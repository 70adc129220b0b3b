package edu.harvard.hul.ois.access;

/**
 * The Wildcard class is used to pre-determine checks for attribute-based
 * roles.
 **/
public interface Wildcard {

	String DEFAULT_WILDCARD = "*";	

	/**
	 * Returns true if the attribute in the RoleMap matches whatever
	 * the interfacing class says matches.  In most cases, this means
	 * a literal match with the String "*".
	 *
	 * @param attribute The attribute to match in the RoleMap.
	 **/
	boolean matches(String attribute);

	/**
	 * Attempts to resolve any equality between the attribute in the RoleMap
	 * and a third-party attribute. 
	 *
	 * @param mapAttribute The RoleMap attribute.  
	 * @param actualAttribute A third-party attribute.
	 **/
	boolean attributesMatch(String mapAttribute, String actualAttribute);
}
