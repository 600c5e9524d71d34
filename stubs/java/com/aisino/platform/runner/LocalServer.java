// Stand-in for the SQL Server that the host and K3 run on: an H2 TCP server on this machine, with
// the databases of the host settings, each made from its scripts the first time.
package com.aisino.platform.runner;

import com.aisino.platform.util.Context;
import com.microsoft.sqlserver.jdbc.SQLServerDriver;
import java.io.File;
import java.io.IOException;
import java.net.Socket;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;

public class LocalServer {
	/** Starts the server on the settings' port unless something already listens there. */
	public static void ensureRunning() throws SQLException {
		String port = Context.setting("server.port");
		try (Socket s = new Socket(Context.setting("server.host"), Integer.parseInt(port))) {
			return;
		} catch (IOException e) {
			// nothing listens: start it
		}
		File dir = new File(Context.setting("db.dir")).getAbsoluteFile();
		for (String name : Context.settings().stringPropertyNames()) {
			if (name.startsWith("db.") && !name.equals("db.dir")) {
				create(dir, name.substring(3), Context.setting(name).split(","));
			}
		}
		org.h2.tools.Server.createTcpServer("-tcpPort", port, "-baseDir", dir.getPath(), "-tcpDaemon").start();
	}

	private static void create(File dir, String db, String[] scripts) throws SQLException {
		if (new File(dir, db + ".mv.db").exists()) {
			return;
		}
		try (Connection c = DriverManager.getConnection("jdbc:h2:" + dir + "/" + db + SQLServerDriver.H2_MODE, "sa",
				Context.setting("server.password")); Statement s = c.createStatement()) {
			s.execute("create schema if not exists dbo");
			s.execute("set schema dbo");
			for (String script : scripts) {
				s.execute("runscript from 'classpath:/" + script + "' charset 'UTF-8'");
			}
		}
	}
}
