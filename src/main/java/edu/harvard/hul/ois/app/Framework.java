package edu.harvard.hul.ois.app;

import edu.harvard.hul.ois.util.State;
import edu.harvard.hul.ois.xml.XmlConfig;
import edu.harvard.hul.ois.xml.XmlLog;
import edu.harvard.hul.ois.xml.XmlLogger;

import java.io.IOException;
import java.util.Hashtable;

/**
* The base class of all java framework programs.
*
* This class is responsible for providing standard logging
* and initialization capabilities to the framework based applications.
*/
public abstract class Framework extends State {


	//***********************************************************************
	//****************************** FIELDS *********************************
	//***********************************************************************

	public static final int OK       =  0;
	public static final int EACCESS  = -1;
	public static final int ECOMMIT  = -2;
	public static final int ECONFIG  = -3;
	public static final int ECONNECT = -4;
	public static final int EDRIVER  = -5;
	public static final int EIO      = -6;
	public static final int EJDBC    = -7;
	public static final int ELOAD    = -8;
	public static final int ELOG     = -9;
	public static final int EPARSE   = -10;
	public static final int EROLLBACK= -11;
	public static final int ERROR    = -12;
	public static final int ESYNTAX  = -13;
	public static final int EUSAGE   = -14;
	public static final int EVALID   = -15;
	public static final int EVERSION = -16;

	protected boolean _appendLog;
	protected String _buildDate;
	protected String _configFile;
	protected XmlConfig _config;
	protected XmlLog _log;
	protected String _logFile;
	protected String _name;
	protected String _version = "1.0";


	//***********************************************************************
	//************************** PUBLIC METHODS *****************************
	//***********************************************************************

	/**
	* Constructs a new framework object with the given <code>name</code>,
	* which must NOT be null.
	*
	* @param	name the name of this framework object
	*/
	public Framework(String name) {
		_name = name;
		_configFile = name + ".conf";
		_appendLog = true;
	}

	/**
	* Closes the application log.
	*/
	public void closeLog() {
		_log.close();
	}

	/**
	* Returns the build date for this application's binary.
	*/
	public String getBuildDate() {
		return _buildDate;
	}

	/**
	* Returns the String value associated with a given key or null
	* if no such configuration file entry exists.
	*
	* @param	key a configuration parameter's key
	*/
	public String getConfig(String key) {
		return _config.getString(key);
	}

	/**
	 * Returns the configuration parameter that would normally be
	 * a nested hash table.
	 *
	 * @param key a configuration parameter's key
	 */
	public Hashtable getConfigHash(String key) {
		return (Hashtable)_config.get(key);
	}

	/**
	* Returns the String value associated with the given key or
	* the default String value if no such configuration file
	* entry exists.
	*
	* @param	key a configuration parameter's key
	* @param	defaultValue the default String value
	*/
	public String getConfig(String key, String defaultValue) {
		return _config.getString(key, defaultValue);
	}

	/**
	* Returns the value associated with the given key as a primitive
	* double value or zero (0.0) if no such configuration file entry exists.
	*
	* @param	key	a configuration parameter's key
	*/
	public double getConfigDouble_t(String key) {
		String value = _config.getString(key);
		return (value != null) ? new Double(value).doubleValue() : 0.0;
	}

	/**
	* Returns the value associated with the given key as a primitive
	* double value or the default double value if no such configuration
	* file entry exists.
	*
	* @param	key a configuration parameter's key
	* @param	defaultValue the default Double value
	*/
	public double getConfigDouble_t(String key, Double defaultValue) {
		String value = _config.getString(key);
		return (value != null) ? new Double(value) : defaultValue;
	}

	/**
	* Returns the value associated with the given key as a primitive
	* double value or the default primitive double value if no such
	* configuration file entry exists.
	*
	* @param	key a configuration parameter's key
	* @param	defaultValue the default primitive double value
	*/
	public double getConfigDouble_t(String key, double defaultValue) {
		String value = _config.getString(key);
		return (value != null) ? new Double(value).doubleValue() : defaultValue;
	}

	/**
	* Returns the value associated with the given key as a primitive
	* int value or zero (0) if no such configuration file entry exists.
	*
	* @param	key	a configuration parameter's key
	*/
	public int getConfigInt_t(String key) {
		String value = _config.getString(key);
		return (value != null) ? new Integer(value).intValue() : 0;
	}

	/**
	* Returns the value associated with the given key as a primitive
	* int value or the default Integer value if no such configuration file
	* entry exists.
	*
	* @param	key a configuration parameter's key
	* @param	defaultValue the default Integer value
	*/
	public int getConfigInt_t(String key, Integer defaultValue) {
		String value = _config.getString(key);
		return (value != null) ? new Integer(value) : defaultValue;
	}

	/**
	* Returns the value associated with the given key as a primitive
	* int value or the default primitive int value if no such configuration
	* file entry exists.
	*
	* @param	key a configuration parameter's key
	* @param	defaultValue the default primitive int value
	*/
	public int getConfigInt_t(String key, int defaultValue) {
		String value = _config.getString(key);
		return (value != null) ? new Integer(value).intValue() : defaultValue;
	}

	/**
	* Returns the value associated with the given key as a primitive
	* boolean value or false if no such configuration file entry exists.
	*
	* @param	key	a configuration parameter's key
	*/
	public boolean getConfigBoolean_t(String key) {
		String value = _config.getString(key);
		return (value != null) ? new Boolean(value).booleanValue() : false;
	}

	/**
	* Returns the value associated with the given key as a primitive
	* boolean value or the default Boolean value if no such configuration
	* file entry exists.
	*
	* @param	key a configuration parameter's key
	* @param	defaultValue the default Boolean value
	*/
	public boolean getConfigBoolean_t(String key, Boolean defaultValue) {
		String value = _config.getString(key);
		return (value != null) ? new Boolean(value) : defaultValue;
	}

	/**
	* Returns the value associated with the given key as a primitive
	* boolean value or the default primitive boolean value if no such
	* configuration file entry exists.
	*
	* @param	key a configuration parameter's key
	* @param	defaultValue the default primitive boolean value
	*/
	public boolean getConfigBoolean_t(String key, boolean defaultValue) {
		String value = _config.getString(key);
		return (value != null) ? new Boolean(value).booleanValue() : defaultValue;
	}

	/**
	* Returns the name of the configuration file.
	*/
	public String getConfigFile() {
		return _configFile;
	}


	/**
	* Returns the framework's <code>XmlLog</code>.
	*/
	public XmlLog getLog() {
		return _log;
	}

	/**
	* Returns the name of the log.
	*/
	public String getLogFile() {
		return _logFile;
	}

	/**
	* Returns the name of the framework object.
	*/
	public String getName() {
		return _name;
	}

	/**
	* Returns the version of the program.
	*/
	public String getVersion() {
		return _version;
	}

  /**
   * Logs an error entry in the XML log for the given context and message.
   *
   * @param context the context to be logged, e.g., the name of a class or method being called
   * @param message the message to be logged
   */
	public void logError(String context, String message) {
		if (_log != null) _log.error(context, message);
	}

  /**
   * Logs an error entry in the XML log for the given context and logger.
   *
   * @param context the context to be logged, e.g., the name of a class or method being called
   * @param logger the logger to be logged
   */
	public void logError(String context, XmlLogger logger) {
		if (_log != null) _log.error(context, logger);
	}

  /**
   * Logs an error entry in the XML log for the given context, message, and
   * scope.
   *
   * @param context the context to be logged, e.g., the name of a class or method being called
   * @param message the message to be logged
   * @param scope the scope of this message, e.g. a short description
   */
	public void logError(String context, String message, String scope) {
		if (_log != null) _log.error(context, message, scope);
	}

  /**
   * Logs an error entry in the XML log for the given context, logger, and
   * scope.
   *
   * @param context the context to be logged, e.g., the name of a class or method being called
   * @param logger the logger to be logged
   * @param scope the scope of this message, e.g. a short description
   */
	public void logError(String context, XmlLogger logger, String scope) {
		if (_log != null) _log.error(context, logger, scope);
	}

   /**
   * Logs an info entry in the XML log for the given context.
   *
   * @param context the context to be logged, e.g., the name of a class or method being called
   */
	public void logInfo(String context) {
		if (_log != null) _log.info(context);
	}

  /**
   * Logs an info entry in the XML log for the given context and message.
   *
   * @param context the context to be logged, e.g., the name of a class or method being called
   * @param message the message to be logged
   */
	public void logInfo(String context, String message) {
		if (_log != null) _log.info(context, message);
	}

  /**
   * Logs an info entry in the XML log for the given context and logger.
   *
   * @param context the context to be logged, e.g., the name of a class or method being called
   * @param logger the logger to be logged
   */
	public void logInfo(String context, XmlLogger logger) {
		if (_log != null) _log.info(context, logger);
	}

  /**
   * Logs an info entry in the XML log for the given context, message, and
   * scope.
   *
   * @param context the context to be logged, e.g., the name of a class or method being called
   * @param message the message to be logged
   * @param scope the scope of this message, e.g. a short description
   */
	public void logInfo(String context, String message, String scope) {
		if (_log != null) _log.info(context, message, scope);
	}

  /**
   * Logs an info entry in the XML log for the given context, logger, and
   * scope.
   *
   * @param context the context to be logged, e.g., the name of a class or method being called
   * @param logger the logger to be logged
   * @param scope the scope of this message, e.g. a short description
   */
	public void logInfo(String context, XmlLogger logger, String scope) {
		if (_log != null) _log.info(context, logger, scope);
	}

  /**
   * Logs a warning entry in the XML log for the given context and message.
   *
   * @param context the context to be logged, e.g., the name of a class or method being called
   * @param message the message to be logged
   */
	public void logWarning(String context, String message) {
		if (_log != null) _log.warning(context, message);
	}

   /**
   * Logs a warning entry in the XML log for the given context and logger.
   *
   * @param context the context to be logged, e.g., the name of a class or method being called
   * @param logger the logger to be logged
   */
	public void logWarning(String context, XmlLogger logger) {
		if (_log != null) _log.warning(context, logger);
	}

  /**
   * Logs a warning entry in the XML log for the given context, message, and
   * scope.
   *
   * @param context the context to be logged, e.g., the name of a class or method being called
   * @param message the message to be logged
   * @param scope the scope of this message, e.g. a short description
   */
	public void logWarning(String context, String message, String scope) {
		if (_log != null) _log.warning(context, message, scope);
	}

  /**
   * Logs a warning entry in the XML log for the given context, logger, and
   * scope.
   *
   * @param context the context to be logged, e.g., the name of a class or method being called
   * @param logger the logger to be logged
   * @param scope the scope of this message, e.g. a short description
   */
	public void logWarning(String context, XmlLogger logger, String scope) {
		if (_log != null) _log.warning(context, logger, scope);
	}

  /**
   * Opens the application log.
   * @throws FrameworkException if the log cannot be opened
   */
	public void openLog()
	throws FrameworkException {
		try {
			_log = new XmlLog(_logFile, _appendLog, "logFile", _name);
		}
		catch (IOException e) {
			throw new FrameworkException(e.getMessage(), _logFile, ELOG);
		}
	}

  /**
   * Loads the application's configuration file into the configuration hash table.
   * @throws FrameworkException if the configuration file cannot be parsed
   */
	public void parseConfigFile()
	throws FrameworkException {
		try {
			_config = new XmlConfig(_configFile);
			_config.parse();
			// Set the name from the config file.
			String value;
			if ( (value = _config.getString("name")) != null ) {
				_name = value;
			}
			// Set the version from the config file.
			if ( (value = _config.getString("version")) != null ) {
				_version = value;
			}
			// Set the build date from the config file.
			if ( (value = _config.getString("buildDate")) != null ) {
				_buildDate = value;
			}
			// Set the log file from the config file.
			if ( (value = _config.getString("logFile")) != null ) {
				_logFile = value;
			}
		}
		catch (Exception e) {
			throw new FrameworkException(e.getMessage(), _configFile, ECONFIG);
		}
	}

	/**
	* Sets the build date for this application's binary.
	*/
	public void setBuildDate(String buildDate) {
		_buildDate = buildDate;
	}

	/**
	* Sets the application's internal name of the configuration file.
	* The default value is the name + ".conf".
	*
	* @param	configFile the configuration file name
	*/
	public void setConfigFile(String configFile) {
		_configFile = configFile;
	}

	/**
	* Sets the application's internal name of the log file.
	*
	* @param	logFile the log file name
	*/
	public void setLogFile(String logFile) {
		_logFile = logFile;
	}

	/**
	* Sets the application's version name.
	* The default is the <code>String</code> literal "1.0".
	*
	* @param	version the version String
	*/
	public void setVersion(String version) {
		_version = version;
	}

} // Framework
