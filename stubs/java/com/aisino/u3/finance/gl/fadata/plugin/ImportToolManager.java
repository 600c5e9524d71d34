// Stand-in for the host platform: only what the plug-in calls, doing the plain thing.
package com.aisino.u3.finance.gl.fadata.plugin;

import com.aisino.platform.db.DbSvr;
import java.io.InputStream;
import java.net.URL;
import java.util.Enumeration;
import java.util.Properties;

/**
 * The import tools that plug-ins register in importtools.properties on the class path:
 * TYPE = tool class, TYPE.catalog = the source server's catalogue database.
 */
public class ImportToolManager {
	/** The tool registered for systemType, connected lazily to that server's catalogue; null if none. */
	public static ImportFromOther getImportTool(String systemType, String ip, String port, String pw) {
		try {
			Properties tools = new Properties();
			Enumeration<URL> files = ImportToolManager.class.getClassLoader().getResources("importtools.properties");
			while (files.hasMoreElements()) {
				try (InputStream in = files.nextElement().openStream()) {
					tools.load(in);
				}
			}
			String type = systemType == null ? null : tools.getProperty(systemType);
			if (type == null) {
				return null;
			}
			ImportFromOther tool = (ImportFromOther) Class.forName(type)
					.getConstructor(String.class, String.class, String.class, String.class)
					.newInstance(systemType, "sa", pw, ip);
			tool.xtdb = DbSvr.getDbServiceWithDataSource(
					DbSvr.sqlServer(ip, port, tools.getProperty(systemType + ".catalog"), "sa", pw));
			return tool;
		} catch (Exception e) {
			throw new IllegalStateException("cannot load import tool " + systemType, e);
		}
	}
}
