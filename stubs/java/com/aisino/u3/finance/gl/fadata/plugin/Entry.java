// Stand-in for the host platform: only what the plug-in calls, doing the plain thing.
package com.aisino.u3.finance.gl.fadata.plugin;

import com.aisino.platform.db.DbSvr;
import com.aisino.platform.exception.CodeException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.springframework.util.LinkedCaseInsensitiveMap;

/** Rows for one table, stored together: each row's values whose names are columns of the table. */
public class Entry {
	private final String table;
	private final List<Map> rows = new ArrayList<>();

	public Entry(String table) {
		this.table = table;
	}

	public void addRow(Map row) {
		rows.add(row);
	}

	public void saveData(DbSvr db, ImportLogger logger) {
		String[] fields = ImportUpload.fields(db, table);
		List<Map> messages = new ArrayList<>();
		for (Map row : rows) {
			insert(db, table, fields, row, messages);
		}
		for (Map m : messages) {
			logger.makeLog(m.get("rtnmsg").toString());
		}
	}

	/** Inserts the row's values for the given columns; a failure adds a message (rtnmsg). */
	public static void insert(DbSvr db, String table, String[] fields, Map row, List<Map> messages) {
		Map values = new LinkedCaseInsensitiveMap();
		values.putAll(row);
		StringBuilder names = new StringBuilder();
		StringBuilder marks = new StringBuilder();
		List<Object> args = new ArrayList<>();
		for (String field : fields) {
			if (values.containsKey(field)) {
				names.append(names.length() == 0 ? "" : ",").append(field);
				marks.append(marks.length() == 0 ? "?" : ",?");
				args.add(values.get(field));
			}
		}
		try {
			db.update("insert into " + table + " (" + names + ") values (" + marks + ")", args.toArray());
		} catch (CodeException e) {
			Map message = new HashMap();
			message.put("rtnmsg", table + ": " + e.getMessage());
			messages.add(message);
		}
	}
}
