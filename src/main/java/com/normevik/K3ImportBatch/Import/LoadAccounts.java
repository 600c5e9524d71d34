/*
 * Copies the account-set list of a source system into the local acc_sys table k3_accinfo. The
 * import tool for the submitted system type lists the accounts, and each one whose code is not yet
 * stored as cDBName gets a new row with a generated key. A separate local connection to acc_sys,
 * built from its own port and password, is kept in a field for the length of the submit.
 */
package com.normevik.K3ImportBatch.Import;

import com.aisino.platform.core.SqlPlugin;
import com.aisino.platform.db.DbSvr;
import com.aisino.platform.exception.BusinessException;
import com.aisino.platform.keygen.SimpleKey;
import com.aisino.platform.view.AbstractForm;
import com.aisino.platform.view.DataMsgBus;
import com.aisino.platform.view.listener.SubmitListener;
import com.aisino.u3.finance.gl.fadata.plugin.ImportFromOther;
import com.aisino.u3.finance.gl.fadata.plugin.ImportToolManager;

import java.sql.SQLException;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class LoadAccounts extends SqlPlugin implements SubmitListener {

	/**
	 * Set on each submit by LocalDbManager and read by the existence check, the insert and the
	 * finally block.
	 */
	protected DbSvr dbSvrAccSys = null;

	public void setValue(String arg0, String arg1) {

	}

	public void doSubmitAction(AbstractForm form, DataMsgBus bus) { 
		// 数据库类型
		String systemType = bus.getString("systemType");
		// 服务器ip
		String ip = bus.getString("ip");
		// 端口
		String port = bus.getString("port");
		// sa密码
		String pw = bus.getString("pw");
		// acc_sys端口
		String a6port = bus.getString("a6port");
		// acc_sys的sa密码
		String a6pw = bus.getString("a6pw");
		ImportFromOther iFromOther = ImportToolManager.getImportTool(
				systemType, ip, port, pw);
		// An empty client string, not null, is passed, so LocalDbManager builds the connection
		// instead of returning null.
		dbSvrAccSys = LocalDbManager.getZTDbLocal("", "acc_sys", a6port, a6pw);
		if (dbSvrAccSys == null){
			throw new BusinessException("没有找到acc_sys的数据库连接！");
		}
		// When no tool is found, nothing is loaded, no message is sent and the finally block below
		// does not run.
		if (iFromOther != null) {
			List K3Accts = iFromOther.getAccounts();
			if (K3Accts == null) {
				throw new BusinessException(
						"没有找到任何K3源数据账套，请确认已经安装所选系统，并且数据库sa密码和端口号正确。");
			}
			try {
				String cAccName;
				String cDBName;
				String cId;
				for (Iterator i = K3Accts.iterator(); i.hasNext();) {
					Map m = (Map) i.next();
					cAccName = m.get("name").toString();
					cDBName = m.get("code").toString();
						// Codes already stored are skipped, so submitting twice adds no duplicate
						// rows.
						if (!IsExitByCDBName(dbSvrAccSys, cDBName)) {
							cId = SimpleKey.getInstance().genKey(null);
							insertK3AcctInfo(dbSvrAccSys, cId, cAccName, cDBName);
						}
				}
				form.sendMessage("账套装载成功！");
			} catch (Exception e) {
				e.printStackTrace();
				form.sendMessage("没有成功获取K3的账套信息，请仔细检查SQL的端口号与登录密码是否正确！再进行导入!");
			}finally{
				try {
					if(dbSvrAccSys!=null){
						dbSvrAccSys.getDataSource().getConnection().close();
						System.out.print("关闭acc_sys数据库连接成功");
					}
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Returns true when at least one k3_accinfo row already has this cDBName.
	 */
	private boolean IsExitByCDBName(DbSvr db, String CDBName) throws SQLException {
		List queryReuslt = db
				.getListResult(
						"select * from k3_accinfo where cDBName=?",
						new Object[] { CDBName });
		if (queryReuslt.size() > 0) {
			return true;
		}

		return false;
	}

	private void insertK3AcctInfo(DbSvr db, String cId, String cAccName,
			String cDBName) throws SQLException {
		// No column list is given, so the values must match the table's column order: key, account
		// name, database name.
		db.update("Insert into k3_accinfo values(?,?,?)", new Object[] { cId,
				cAccName, cDBName });
	}

}
