/*
 * Drives the plug-in's screens as text steps through a host runner and keeps what they print for
 * assertions. The static block runs once, before any test of a subclass. It sets the port and
 * fresh database and log directories as system properties, then starts the local server, so every
 * subclass works on the same new databases.
 */
package com.normevik.K3ImportBatch.Import;

import com.aisino.platform.db.DbSvr;
import com.aisino.platform.runner.HostRunner;
import com.aisino.platform.runner.LocalServer;
import com.aisino.platform.util.Context;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

/** Runs the plug-in's handlers through the host runner, on a server and databases of the tests' own. */
public abstract class HostTestBase {
	static {
		try {
			// Port 0 lets the system pick a free port, and the socket is closed at once so the
			// server can bind it.
			try (ServerSocket s = new ServerSocket(0)) {
				System.setProperty("server.port", String.valueOf(s.getLocalPort()));
			}
			// A new directory for each run means databases and logs from earlier runs are not
			// reused.
			System.setProperty("db.dir", "target/test-data/" + System.nanoTime());
			System.setProperty("log.dir", "target/test-logs/" + System.nanoTime());
			LocalServer.ensureRunning();
		} catch (Exception e) {
			throw new ExceptionInInitializerError(e);
		}
	}

	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	protected final HostRunner host = new HostRunner(new PrintStream(out, true, StandardCharsets.UTF_8));
	protected final DbSvr accSys = DbSvr.getDbService(null);

	/** Runs the steps and returns what they printed. */
	protected String run(String... steps) throws Exception {
		// Clearing first makes the result hold only these steps' output, while the runner keeps
		// the form and fields of earlier calls.
		out.reset();
		for (String step : steps) {
			host.step(step);
		}
		return out.toString(StandardCharsets.UTF_8);
	}

	/** LoadAccounts with the K3 and acc_sys passwords given. */
	protected String load(String pw, String a6pw) throws Exception {
		// One local port serves both the K3 and the acc_sys connections.
		String port = Context.setting("server.port");
		return run("open InitImportBatch", "set systemType K3", "set ip localhost", "set port " + port,
				"set pw " + pw, "set a6port " + port, "set a6pw " + a6pw, "click LoadAccounts");
	}

	protected static String password() {
		return Context.setting("server.password");
	}

	protected List<Map> widget(String name) {
		return host.form().getWidgets().get(name);
	}
}
