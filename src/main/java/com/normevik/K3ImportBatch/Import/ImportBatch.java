/*
 * Runs the migration for each ticked row of the submitted "list". Connection settings come from
 * the bus. transData drives an ImportFromOther tool through a fixed sequence of import steps for
 * the row's source database and target account. The row's k3ImportInfo state is then set to '1'.
 * Failures are reported per row, so the remaining rows still run.
 */
package com.normevik.K3ImportBatch.Import;

import com.aisino.platform.core.SqlPlugin;
import com.aisino.platform.db.DbSvr;
import com.aisino.platform.exception.BusinessException;
import com.aisino.platform.exception.CodeException;
import com.aisino.platform.view.AbstractForm;
import com.aisino.platform.view.DataMsgBus;
import com.aisino.platform.view.listener.SubmitListener;
import com.aisino.u3.finance.gl.fadata.plugin.ImportFromOther;
import com.aisino.u3.finance.gl.fadata.plugin.ImportToolManager;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ImportBatch extends SqlPlugin implements SubmitListener {

	public void setValue(String arg0, String arg1) {

	}
	
	public void doSubmitAction(AbstractForm form, DataMsgBus bus) { 
		Map reta = new HashMap();
		String systemType = bus.getString("systemType");
		String port = bus.getString("port");
		String pw= bus.getString("pw");
		String ip = bus.getString("ip");
		System.out.println(systemType+"--"+ip+"--"+port);
		List rstList = (List)bus.getList("list");
		try {
			if( null != rstList && rstList.size() != 0 ){
				DbSvr dbAcc = DbSvr.getDbService(null);
				Iterator i = rstList.iterator();
				while(i.hasNext()){
					// The try sits inside the loop, so a failing row only sends its message and
					// the next row proceeds. A row is marked '1' only when transData returned
					// without throwing.
					try {
						Map m = (Map)i.next();
						if ("1".equals(m.get("choose").toString())) {
						String dbName = m.get("cK3DBName").toString().trim();
						transData(systemType, ip, port, pw, dbName, m.get("cA6ACCID").toString().trim(), m.get("cK3AccName").toString().trim());
						// The row is matched by cK3DBName rather than cGUID, so every record for
						// that source database is marked.
						dbAcc.update("update acc_sys.dbo.k3ImportInfo set cState='1' where  cK3DBName=?",new Object[]{dbName});
						}
					}catch(Exception e) {
						form.sendMessage(e.getMessage());
					}
					
				}
			}
		} catch (Exception e) {
			e.printStackTrace(); 
		}
		finally{
			// reta is never filled, so the form always receives an empty map.
			form.setReturn(reta);
		}
	}

	/**
	 * The logger and both databases are set up before any import step. The system-init result
	 * supplies the iYear used by the currency and voucher steps, and the project, cash-flow and
	 * account maps feed the later steps.
	 */
	private void transData(String systemType, String ip, String port, String pw, String dbName, String accId, String accName) {
		ImportFromOther iFromOther =null;
		 try {
			iFromOther = ImportToolManager
					.getImportTool(systemType, ip, port, pw);
			iFromOther.initLogger(accName, dbName);
			iFromOther.createSDb(dbName, ip, port, pw);
			iFromOther.createDDb(accId);

			// 系统初始化整理
			Map initSys = iFromOther.importSysInit();
			// 项目
			iFromOther.importItems();
			// 导入其他项目设置
			Map otherItems = iFromOther.importOtherItems();
			// 币种汇率
			iFromOther.importCurrency(initSys.get("iYear").toString());
			// 现金流量项目
			Map cashFlowItems = iFromOther.importCashFlowItem();
			// 结算方式设置
			iFromOther.importSettleMode();
			// 导入科目设置
			Map accts = iFromOther.importAccts();
			// When importAccts returns null, opening balances, voucher types, vouchers, account
			// books and makeBook are all skipped, yet no exception is raised, so the caller still
			// marks the row done.
			if (accts != null) {
				// 初始化期初余额
				iFromOther.importAccountLine(accts);
				// 导入凭证字
				Map voucherTypes = iFromOther.importVoucherType(accts);
				// 导入凭证信息
				iFromOther.importVoucher(initSys.get("iYear").toString(),
						cashFlowItems, otherItems, voucherTypes);
				// 导入账册设置
				iFromOther.importAcctBook(otherItems, initSys);
				iFromOther.makeBook();
			}
		} catch (Exception e) {
			// The tool is null when getImportTool threw, and then nothing is logged.
			// BusinessException and CodeException are rethrown unchanged and any other exception
			// is wrapped in RuntimeException. The finally block closes the logger whenever a tool
			// exists.
			if (iFromOther != null)
				iFromOther.getLogger().makeLog(e.getMessage());
			e.printStackTrace();
			if (e instanceof BusinessException)
				throw (BusinessException) e;
			if (e instanceof CodeException)
				throw (CodeException) e;
			throw new RuntimeException(e);
		} finally {
			if (iFromOther != null)
				iFromOther.closeLogger();
		}
	}
	
}
