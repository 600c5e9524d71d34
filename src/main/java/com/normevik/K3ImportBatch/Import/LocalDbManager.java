/*
 * Builds a DbSvr over a SQL Server database on localhost, logging in as sa with the given port and
 * password. One connection is opened and closed as a check before the service is created, so a
 * wrong port, password or database name fails here with a BusinessException.
 */
package com.normevik.K3ImportBatch.Import;

import com.aisino.platform.db.DbSvr;
import com.aisino.platform.exception.BusinessException;

import org.springframework.jdbc.datasource.DriverManagerDataSource;

/**
 * 数据迁移管理
 */

public class LocalDbManager {
	/**
	 * 装载本机 SQL Server 数据库连接，client 为 null 时返回 null
	 */
	public static DbSvr getZTDbLocal(String client, String dbName,
			String port, String pwd) {
		// Only null returns null; an empty string passes, and the value is not used further.
		if (client == null) {
			return null;
		}
		DbSvr db = null;
		DriverManagerDataSource ds = new DriverManagerDataSource();
		try {
			String ip = "localhost";
			ds.setDriverClassName("com.microsoft.sqlserver.jdbc.SQLServerDriver");
			ds.setUrl("jdbc:sqlserver://" + ip + ":" + port
					+ ";databaseName=" + dbName);
			ds.setUsername("sa");
			ds.setPassword(pwd);
			ds.getConnection().close();
			db = DbSvr.getDbServiceWithDataSource(ds);
		} catch (Exception ex) {
			ex.printStackTrace();
			// db is still null whenever an exception reaches this point, so this always throws.
			if (db == null) {
				throw new BusinessException("没有找到所选的数据库连接");
			}
			return db;
		}
		return db;
	}

}
