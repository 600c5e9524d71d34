// Stand-in for the host platform: only what the plug-in calls, doing the plain thing.
package com.aisino.platform.db;

import com.aisino.platform.exception.CodeException;
import com.aisino.platform.util.Context;
import com.aisino.platform.view.DataMsgBus;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;
import javax.sql.DataSource;
import org.springframework.dao.DataAccessException;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.datasource.DriverManagerDataSource;

/**
 * A connection to one database; rows come back as maps whose keys ignore case. A statement or
 * connection that fails raises the platform's CodeException with the cause's message.
 */
public class DbSvr {
	private final DataSource dataSource;
	private final JdbcTemplate jdbc;

	private DbSvr(DataSource dataSource) {
		this.dataSource = dataSource;
		this.jdbc = new JdbcTemplate(dataSource);
	}

	/** The host's own connection to database dbName on its server; null means acc_sys. */
	public static DbSvr getDbService(String dbName) {
		return getDbServiceWithDataSource(sqlServer(Context.setting("server.host"),
				Context.setting("server.port"), dbName == null ? "acc_sys" : dbName, "sa",
				Context.setting("server.password")));
	}

	public static DbSvr getDbServiceWithDataSource(DataSource ds) {
		return new DbSvr(ds);
	}

	/** A SQL Server data source; it connects only when a statement runs. */
	public static DataSource sqlServer(String host, String port, String dbName, String user, String password) {
		DriverManagerDataSource ds = new DriverManagerDataSource();
		ds.setDriverClassName("com.microsoft.sqlserver.jdbc.SQLServerDriver");
		ds.setUrl("jdbc:sqlserver://" + host + ":" + port + ";databaseName=" + dbName);
		ds.setUsername(user);
		ds.setPassword(password);
		return ds;
	}

	public DataSource getDataSource() {
		return dataSource;
	}

	public int update(String sql, Object[] args) {
		return run(() -> jdbc.update(sql, args));
	}

	public List getListResult(String sql, Object... args) {
		return run(() -> jdbc.queryForList(sql, args));
	}

	public Map getOneRecorder(String sql, Object[] args) {
		List<Map<String, Object>> rows = run(() -> jdbc.queryForList(sql, args));
		return rows.isEmpty() ? null : rows.get(0);
	}

	public List queryForList(String id, Object... args) {
		return run(() -> jdbc.queryForList(SqlInfo.statement(id), args));
	}

	public String queryForString(String id, Object[] args) {
		List<Map<String, Object>> rows = run(() -> jdbc.queryForList(SqlInfo.statement(id), args));
		if (rows.isEmpty()) {
			return null;
		}
		Object value = rows.get(0).values().iterator().next();
		return value == null ? null : value.toString();
	}

	public List queryForListByPage(String id, DataMsgBus bus) {
		return executeQueryByPage(SqlInfo.createWithId(id).getEso(bus), bus);
	}

	/** The page of the result that the bus asks for (page 1 and 20 rows unless set). */
	public List executeQueryByPage(Eso eso, DataMsgBus bus) {
		List rows = run(() -> jdbc.queryForList(eso.sql, eso.values));
		Object size = bus.get(Page.SIZE);
		Object page = bus.get(Page.CURRENT);
		int n = size == null ? Page.DEFAULT_SIZE : (Integer) size;
		int from = Math.min(rows.size(), ((page == null ? 1 : (Integer) page) - 1) * n);
		return rows.subList(from, Math.min(rows.size(), from + n));
	}

	public int execute(Eso eso) {
		return run(() -> eso.types == null ? jdbc.update(eso.sql, eso.values) : jdbc.update(eso.sql, eso.values, eso.types));
	}

	public void executeAllEso(List esos) {
		for (Object eso : esos) {
			execute((Eso) eso);
		}
	}

	/** Runs a statement on a DbSvr's data source; its failure becomes the platform's CodeException. */
	public static <T> T run(Supplier<T> statement) {
		try {
			return statement.get();
		} catch (DataAccessException e) {
			throw new CodeException(e.getMostSpecificCause().getMessage());
		}
	}
}
