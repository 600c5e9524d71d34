// Stand-in for the host platform: only what the plug-in calls, doing the plain thing.
package com.aisino.u3.finance.gl.fadata.plugin;

import com.aisino.platform.db.DbSvr;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.springframework.jdbc.core.JdbcTemplate;

/** The host's writer of base data into an account's tables. */
public class ImportUpload {
	private final DbSvr db;

	ImportUpload(DbSvr db) {
		this.db = db;
	}

	/** The table's column names as declared, in their order. */
	public String[] getTableFields(String table) {
		return fields(db, table);
	}

	public static String[] fields(DbSvr db, String table) {
		return DbSvr.run(() -> new JdbcTemplate(db.getDataSource()).query("select * from " + table + " where 1=0", rs -> {
			String[] names = new String[rs.getMetaData().getColumnCount()];
			for (int i = 0; i < names.length; i++) {
				names[i] = rs.getMetaData().getColumnLabel(i + 1);
			}
			return names;
		}));
	}

	/**
	 * Stores each row, one value a column in getTableFields order ("" stores NULL). Returns a
	 * message (rtnmsg) for each row that could not be stored.
	 */
	public List initBase(int iType, String table, String[][] rows, DbSvr db, String sys, Map info) {
		String[] fields = fields(db, table);
		List<Map> messages = new ArrayList<>();
		for (String[] row : rows) {
			Map<String, Object> values = new HashMap<>();
			for (int i = 0; i < fields.length; i++) {
				values.put(fields[i], "".equals(row[i]) ? null : row[i]);
			}
			Entry.insert(db, table, fields, values, messages);
		}
		return messages;
	}

	/** The value as the host stores it in that field. */
	public String getU3RightStrings(String field, String table, String value) {
		return value.trim();
	}

	/** Gives accounts without a full name their parent's full name and their own name. */
	public void k3BatchImportupdateFull(DbSvr db) {
		while (db.update("update GL_Account a set cFullName = (select p.cFullName + '-' + a.cName from GL_Account p"
				+ " where p.cGUID = a.cParentID) where a.cFullName is null and exists (select 1 from GL_Account p"
				+ " where p.cGUID = a.cParentID and p.cFullName is not null)", new Object[0]) > 0) {
		}
	}
}
