package edu.harvard.hul.ois.app;

/**
* The parent class for server objects.
*/
public class Server extends Framework {


	//***********************************************************************
	//****************************** FIELDS *********************************
	//***********************************************************************

	public static final String CONFIG_FILE = "configFile";


	//***********************************************************************
	//************************** PUBLIC METHODS *****************************
	//***********************************************************************

	/**
	* Constructs a new Server with the given name.
	* The name is used to construct default values for things like
	* the configuration file name (e.g., "myserver" -> "myserver.conf").
	*
	* @param name the name of this java server
	*/
	public Server(String name) {
		super(name);
	}

	/** {@inheritDoc}
	* Overrides {@link Framework#openLog()}.
	* Throws a {@link ServerException} if the log file cannot be written. */
	public void openLog()
	throws ServerException {
		try {
			super.openLog();
		}
		catch (FrameworkException fe) {
			throw new ServerException(fe.getMessage(), fe.getContext(), fe.getCode(), fe.getScope());
		}
	}

  /**
   * Loads the server's configuration file into the configuration hash table.
   * The following configuration parameters are read by the framework:
   *
   * <ul>
   * <li>The server's name: (<code>name</code>).</li>
	 * <li>The server's version: (<code>version</code>).</li>
	 * <li>The server's build date: (<code>buildDate</code>).</li>
	 * <li>The server's log file: (<code>logFile</code>).</li>
   * </ul>
	 *
	 * Any error is reported to <code>System.err</code> before being rethrown.
	 *
	 * @exception ServerException if an error occurs while parsing.
   */
	public void parseConfigFile()
	throws ServerException {
		try {
			super.parseConfigFile();
		}
		catch (FrameworkException fe) {
			System.err.println("# CONFIG ERROR " + fe.getMessage());
			System.err.println("#              " + fe.getContext());
			System.err.println("#              " + fe.getCode());
			System.err.println("#              " + fe.getScope());
			System.err.flush();
			throw new ServerException(fe.getMessage(), fe.getContext(), fe.getCode(), fe.getScope());
		}
	}


} // Server
