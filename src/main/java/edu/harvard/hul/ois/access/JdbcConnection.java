package edu.harvard.hul.ois.access;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * Creates a usable JDBC connection.  The connection will automatically attempt
 * to reconnect if it detects state that it is unusable.
 **/
public class JdbcConnection {
	
	// Internal connection
	private Connection _connection;
	
	// Database properties
	private String _url;
	private String _username;
	private String _password;
	
	/**
	 * Creates a JdbcConnection object.  The connection will not be initialized
	 * until getConnection() is called.
	 *
	 * @param driver The driver class to use.
	 * @param url The URL to use to connect to the database.
	 * @param username The username for the JDBC connection.
	 * @param password The password for the JDBC connection.
	 **/
	protected JdbcConnection(String driver,
							 String url,
							 String username,
							 String password) {
		// Set before the driver is loaded, so that a JDBC 4 driver found by DriverManager is used
		// when the named one can't be loaded.
		_url = url;
		_username = username;
		_password = password;
		try {
			Class.forName(driver).newInstance();
		} catch (Exception e) {}
	}
	
	/**
	 * Returns a usable connection.  The internal connection state is checked
	 * for validity.  If it does not exist or is not usable, it will be
	 * reinitialized.
	 *
	 * @exception SQLException A problem occurred while initializing the connection.
	 **/
	protected Connection getConnection() throws SQLException {
		if ((_connection == null) || isClosed()) {
			_connection = DriverManager.getConnection(_url,
													  _username,
													  _password);
		}
		return _connection;
	}
	
	/**
	 * Returns true if the connection is open.
	 **/
	protected boolean isOpen() {
		return !isClosed();
	}
	
	
	/**
	 * True if the connection is closed, false otherwise.
	 **/
	protected boolean isClosed() {
		if (_connection == null) {
			return true;
		}
		try (Statement statement = _connection.createStatement()) {
			statement.executeQuery("select count(*) from dual").close();
			return false;
		} catch(SQLException e) {
			return true;
		}
	}
	
}
