// Stand-in for the host platform: only what the plug-in calls, doing the plain thing.
package com.aisino.platform.db;

/** One statement with its values (and their SQL types, or null to let the driver choose). */
public class Eso {
	final String sql;
	final Object[] values;
	final int[] types;

	public Eso(String sql, Object[] values, int[] types) {
		this.sql = sql;
		this.values = values;
		this.types = types;
	}
}
