package edu.harvard.hul.ois.app;

import edu.harvard.hul.ois.util.Argument;
import edu.harvard.hul.ois.util.ArgumentParser;
import edu.harvard.hul.ois.util.Store;

import java.io.PrintStream;

/**
* The parent class for command-line driven objects.
*/
public class Application extends Framework {


	//***********************************************************************
	//****************************** FIELDS *********************************
	//***********************************************************************

	protected static final String _defaultOpts = "c:hLv";
	protected static final String ARG = "_ARG";

	protected Store _argument;
	protected int _argCount;
	protected Store _option;

	protected static final String NO_VALUE = "_NO_VALUE";

	protected int _exitCode;
	protected String _exitMessage;
	protected boolean _exitUsage;
	protected String _usage;


	//***********************************************************************
	//************************** PUBLIC METHODS *****************************
	//***********************************************************************

	/**
	* Constructs a new Application with the given name.
	* The name is used to construct default values for things like
	* the configuration file name (e.g., "myprog" -> "myprog.conf").
	*
	* @param name the name of this java program
	*/
	public Application(String name) {
		super(name);
		_usage = "java " + name;
		_argCount = 0;
 		_argument = new Store();
		_option = new Store();
		_exitCode = 0;
		_exitUsage = false;
	}

  /**
   * Exits this application with the current exit code, exit message and
   * state of the usage flag.
   */
	public void exit() {
		exit(_exitCode, _exitMessage, _exitUsage);
	}

	/**
	* Exits this application with the given exit code and the current
	* exit message and state of the usage flag.
	*
	* @param	code	the exit code
	*/
	public void exit(int code) {
		exit(code, _exitMessage, _exitUsage);
	}

	/**
	* Exits this application with the given exit code and message and
	* the current state of the usage flag.
	*
	* @param	code	the exit code
	* @param	message	the exit message
	*/
	public void exit(int code, String message) {
		exit(code, message, _exitUsage);
	}

	/**
	* Exits this application with the given exit code, message and
	* usage flag status. If the message is not null, it is output to
	* <code>System.err</code> with the name of this application as a
	* prefix. If the usage flag is set, the usage string is printed
	* to <code>System.err</code>. The given exit code is provided
	* to the JDK via <code>System.exit(code)</code>, thus terminating
	* the JVM.
	*
	* @param	code	the exit code
	* @param	message	the exit message
	* @param	usage	flag indicating whether or not usage should be displayed
	*/
	public void exit(int code, String message, boolean usage) {
		// Report any messages.
		if ( message != null ) {
			System.err.println(_name + ": " + message);
		}
		// Print out the usage string if desired.
		if ( usage ) {
			printUsage(System.err);
		}
		// Halt the JVM with the given code.
		System.exit(code);
	}

	/**
	* Returns the value associated with the nth mandatory argument or
	* null if no such argument exists.
	*/
	public String getArgument(int argCount) {
		return _argument.getString(ARG + argCount);
	}

	/**
	* Returns the value associated with the given option character
	* or null if no such option exists.
	*
	* @param	option	the option key character
	*/
	public String getOption(char option) {
		return _option.getString((new Character(option)).toString());
	}

	/**
	* Returns the value associated with the given option character
	* or the given default value if no such option exists.
	*
	* @param	option	the option key character
	* @param	defaultValue	the default value
	*/
	public String getOption(char option, String defaultValue) {
		String value = _option.getString((new Character(option)).toString());
		return (value != null) ? value : defaultValue;
	}

	/**
	* Returns true if the given option exists and has no value.
	*
	* @param	option	the option key character
	*/
	public boolean isOption(char option) {
		return (_option.get((new Character(option)).toString()) == NO_VALUE);
	}

	/** {@inheritDoc}
	* Overrides {@link Framework#openLog()}. Throws an <code>ApplicationException</code> if an error is encountered. */
	public void openLog()
	throws ApplicationException {
		try {
			super.openLog();
		}
		catch (FrameworkException fe) {
			throw new ApplicationException(fe.getMessage(), fe.getContext(), fe.getCode());
		}
	}

  /**
   * Parses the given command-line arguments. This method calls
   * <code>parseCommandLine(args,"")</code>.
   * <p>
   * Arguments without a preceding dash are referred to as mandatory
   * arguments. These arguments can be accessed by calling
   * {@link #getArgument(int)} with a number specifying the ordinal
   * position of the argument within the argument list.  The first
   * argument's number is one.
   * <p>
   * Options with a preceding dash can be accessed by calling
   * {@link #getOption(char)}.  Some options do not require an argument,
   * for example, <code>-v</code>. These options can be tested with the
   * {@link #isOption(char)} method.
   * <p>
   * Options with the following letters are reserved for use by this
   * framework: <code>c</code>,<code>h</code>,<code>L</code>,<code>v</code>.
   * These options are <i>not</i> stored in this
   * application's <code>Store</code> and are <i>not</i> available.
   * See also the javadoc for the
   * {@link edu.harvard.hul.ois.util.ArgumentParser} class.
   *
   * @param args <code>String</code> array of command-line arguments.
   * @exception ApplicationException if a command-line syntax error is encountered.
   */
	public void parseCommandLine(String[] args)
	throws ApplicationException {
		parseCommandLine(args, "");
	}

	/**
	* Parses the given command-line arguments using the "extra" set of
	* option characters. Arguments without a preceding dash are referred
	to as mandatory
	* arguments. These arguments can be accessed using an index.
	* See {@link #getArgument(int) getArgument}.  Options with a
	* preceding dash can be accessed by character value.
	* See {@link #getOption(char) getOption}.  Some options do not
	* require an argument, for example, <code>-v</code>.  These options
	* can be tested with the {@link #isOption(char) isOption} method.
	* <p>
	* The following option key letters are reserved and should not be used
	* by applications or provided in the "extra" parameter: [chLv].
	* These options are <i>not</i> stored in this application's <code>Store</code>
	* and are <i>not</i> available.
	* See also the javadoc for the
	* {@link edu.harvard.hul.ois.util.ArgumentParser} class.
	*
	* @param	args	the String array of command-line
	* arguments
	* @param	extra	the String of extra option letters
	*/
	public void parseCommandLine(String[] args, String extra)
	throws ApplicationException {
		ArgumentParser cli = new ArgumentParser(args, extra + _defaultOpts);
		// Parse through the options array.
		Argument arg = null;
		while (cli.hasMoreElements()) {
			arg = (Argument)cli.nextElement();
			if (arg.isOk()) {
				if (arg.isOption()) {
					char option = arg.getOption();
					String value = arg.getValue();
					switch (option) {
						case 'L':
							_appendLog = false;
							break;
						case 'c':
							_configFile = value;
							break;
						case 'h':
							printUsage(System.out);
							exit(EUSAGE);
							break;
						case 'v':
							System.out.println(_name + "/" + _version + " [" + _buildDate + "]");
							exit(EVERSION);
							break;
						default:
							_option.set((new Character(option)).toString(),
									(value != null) ? value : NO_VALUE);
							break;
					}
				}
				else {
					_argCount++;
					_argument.set(ARG + _argCount, arg.getValue());
				}
			}
			else break;
		} // while
		// Handle error conditions.
		if (arg != null && ! arg.isOk()) {
			String message = null;
			char option = arg.getOption();
			switch (arg.getError()) {
				case Argument.INVALID_OPTION:
					message = "illegal option -- " + option;
					break;
				case Argument.NO_OPTION_VALUE:
					message = "missing value -- " + option;
					break;
			}
			throw new ApplicationException(message, (new Character(option)).toString(),
								ESYNTAX, true);
		}
	}

  /**
   * Parses this application's configuration file.
	 *
	 * @exception ApplicationException if an error occurs while parsing the configuration file.
   */
	public void parseConfigFile()
	throws ApplicationException {
		try {
			super.parseConfigFile();
		}
		catch (FrameworkException fe) {
			throw new ApplicationException(fe.getMessage(), fe.getContext(), fe.getCode());
		}
	}

	/**
	* Prints the usage string for this application to the given
	* <code>PrintStream</code>.
	*
	* @param	stream the <code>PrintStream</code> for output
	*/
	public void printUsage(PrintStream stream) {
		stream.println("usage: " + _usage);
	}

	/**
	* Prints the version string for this application to the given
	* <code>PrintStream</code>.
	*
	* @param	stream the <code>PrintStream</code> for output
	*/
	public void printVersion(PrintStream stream) {
		stream.println(_name + "/" + _version + " [" + _buildDate + "]");
	}

	/**
	* Sets the given exit code for later use.
	*/
	public void setExitCode(int code) {
		_exitCode = code;
	}

	/**
	* Sets the given exit message for later use.
	*/
	public void setExitMessage(String message) {
		_exitMessage = message;
	}

	/**
	* Sets the given usage flag for later use.
	*/
	public void setExitUsage(boolean usage) {
		_exitUsage = usage;
	}

	/**
	* Sets the usage string.
	*/
	public void setUsage(String usage) {
		_usage = usage;
	}


} // Application
