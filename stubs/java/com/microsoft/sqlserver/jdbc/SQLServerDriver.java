// Stand-in for the SQL Server JDBC driver: hands jdbc:sqlserver://HOST:PORT;databaseName=DB on to
// the H2 TCP server at HOST:PORT, database DB, in H2's MSSQLServer mode, with the same user and password.
package com.microsoft.sqlserver.jdbc;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.util.Properties;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SQLServerDriver implements Driver {
	/** H2's settings that make it answer as SQL Server does: names kept as declared, matched ignoring case. */
	public static final String H2_MODE = ";MODE=MSSQLServer;DATABASE_TO_UPPER=FALSE;CASE_INSENSITIVE_IDENTIFIERS=TRUE";
	private static final Pattern URL = Pattern.compile("jdbc:sqlserver://([^:;]+):(\\d+);databaseName=([^;]+)");

	static {
		try {
			DriverManager.registerDriver(new SQLServerDriver());
		} catch (SQLException e) {
			throw new ExceptionInInitializerError(e);
		}
	}

	public Connection connect(String url, Properties info) throws SQLException {
		Matcher m = URL.matcher(url);
		if (!m.lookingAt()) {
			return null;
		}
		return new org.h2.Driver().connect("jdbc:h2:tcp://" + m.group(1) + ":" + m.group(2) + "/" + m.group(3)
				+ H2_MODE + ";SCHEMA=dbo", info);
	}

	public boolean acceptsURL(String url) {
		return url.startsWith("jdbc:sqlserver:");
	}

	public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
		return new DriverPropertyInfo[0];
	}

	public int getMajorVersion() {
		return 1;
	}

	public int getMinorVersion() {
		return 0;
	}

	public boolean jdbcCompliant() {
		return false;
	}

	public Logger getParentLogger() {
		return Logger.getGlobal();
	}
}
