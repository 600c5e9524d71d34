// Stand-in for the host platform: only what the plug-in calls, doing the plain thing.
package com.aisino.u3.finance.gl.fadata.plugin;

import com.aisino.platform.db.DbSvr;
import com.aisino.platform.db.SqlInfo;
import com.aisino.platform.util.Context;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * The host's base of an import tool: xtdb is the source server's catalogue database, sdb the
 * source account set's database, ddb the target account's database.
 */
public abstract class ImportFromOther {
	protected DbSvr xtdb;
	protected DbSvr sdb;
	protected DbSvr ddb;
	protected ImportLogger logger;
	protected ImportUpload upload;
	protected SpellFinder finder = new SpellFinder();
	private final String userName;

	public ImportFromOther(String corpName, String userName, String passwd, String serverIP) {
		this.userName = userName;
	}

	public void initLogger(String accName, String dbName) {
		String stamp = new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date());
		logger = new ImportLogger(new File(Context.setting("log.dir"), dbName + "_" + stamp + ".log"));
		logger.makeLog(accName + " (" + dbName + ")");
	}

	public ImportLogger getLogger() {
		return logger;
	}

	public void closeLogger() {
		logger.close();
	}

	public void createSDb(String dbName, String ip, String port, String pw) {
		sdb = DbSvr.getDbServiceWithDataSource(DbSvr.sqlServer(ip, port, dbName, userName, pw));
	}

	/** Connects ddb to the database of the host account accId (accinfo.DBNAME). */
	public void createDDb(String accId) {
		Map acc = DbSvr.getDbService(null).getOneRecorder("select DBNAME from accinfo where ACCID=?",
				new Object[] { accId });
		ddb = DbSvr.getDbService(acc.get("DBNAME").toString());
		upload = new ImportUpload(ddb);
	}

	public SqlInfo createSql(String sql) {
		return new SqlInfo(sql);
	}

	public abstract List<Map> getAccounts();

	public abstract Map importSysInit();

	public abstract void importItems();

	public abstract Map importOtherItems();

	public abstract void importCurrency(String sysDate);

	public abstract Map importCashFlowItem();

	public abstract void importSettleMode();

	public abstract Map importAccts();

	public abstract void importAccountLine(Map accts);

	public abstract Map importVoucherType(Map accts);

	public abstract void importVoucher(String start, Map head, Map strt, Map accountB);

	public abstract void importAcctBook(Map head, Map currentPeriod);

	public abstract void makeBook();
}
