package edu.harvard.hul.ois.drs2.callservice;

import java.io.File;

import org.junit.rules.ExternalResource;

import standin.DrsServer;

/** The DRS stand-in, on a free port, loaded with the test data of src/test/resources/drs. */
public class StandIn extends ExternalResource {

	public DrsServer server;
	public ServiceWrapper wrapper;

	protected void before() throws Exception {
		server = new DrsServer(0, new File("src/test/resources/drs")).start();
		wrapper = new ServiceWrapper(url(), "TESTKEY", 1);
	}

	public String url() {
		return "http://127.0.0.1:" + server.getPort();
	}

	protected void after() {
		server.stop();
	}

	/** Runs the call and returns the error code of the CallServiceException it must throw. */
	public static CallServiceException.ServiceErrorCode error(Call call) {
		try {
			call.run();
		}
		catch (CallServiceException e) {
			return e.getErrorCode();
		}
		catch (Exception e) {
			throw new AssertionError("not a CallServiceException", e);
		}
		throw new AssertionError("no error");
	}

	public interface Call {
		void run() throws Exception;
	}
}
