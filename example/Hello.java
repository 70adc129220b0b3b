import edu.harvard.hul.ois.app.Application;
import edu.harvard.hul.ois.app.ApplicationException;

/** The shortest program on the framework: its options, its config file and its log. */
public class Hello extends Application {

	public Hello() {
		super("hello");
	}

	public static void main(String[] args) {
		Hello app = new Hello();
		try {
			app.parseCommandLine(args, "n:");
			app.parseConfigFile();
			app.openLog();
		}
		catch (ApplicationException e) {
			app.exit(e.getCode(), e.getMessage(), e.getUsage());
		}
		String greeting = "Hello, " + app.getOption('n', app.getConfig("who", "world"));
		System.out.println(greeting);
		app.logInfo("main", greeting);
		app.closeLog();
	}
}
