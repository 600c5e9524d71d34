/*
 * Links a source account set (sDbName) to a target account (dAccId) by inserting a k3ImportInfo
 * row with state '0'. The source name is copied from k3_accinfo, and the target name and database
 * from accinfo. A source database may have only one link, which is checked before the insert.
 * Afterwards both selection fields are cleared through a JavaScript command.
 */
package com.normevik.K3ImportBatch.Import;

import com.aisino.platform.core.SqlPlugin;
import com.aisino.platform.db.DbSvr;
import com.aisino.platform.keygen.SimpleKey;
import com.aisino.platform.view.AbstractForm;
import com.aisino.platform.view.DataMsgBus;
import com.aisino.platform.view.command.JsCommand;
import com.aisino.platform.view.listener.SubmitListener;

import java.util.List;
import java.util.Map;

public class SaveRelation extends SqlPlugin implements SubmitListener {

	public void setValue(String arg0, String arg1) {

	}
	
	public void doSubmitAction(AbstractForm form, DataMsgBus bus) {  
		String cGUID = bus.getString("cGUID");
		String cK3DBName = bus.getString("sDbName");
		String cA6ACCID = bus.getString("dAccId");
		try {
			// A non-empty cGUID skips the whole insert, but still reports success and clears the
			// fields.
			if ("".equals(cGUID) || null == cGUID) {
				DbSvr dbAcc = DbSvr.getDbService(null);
				List findDupl = dbAcc.getListResult("select cGUID from acc_sys.dbo.k3ImportInfo where cK3DBName=?",new Object[]{cK3DBName});
				// An existing row for this source database, or a null result, blocks the insert
				// and returns before the fields are cleared.
				if ( null == findDupl || findDupl.size()>0) {
					form.sendMessage("对不起，该K3账套已经与A6账套建立关系，请重新指定其他K3账套！\n"+"若是想重新对该K3账套建立关系，请先删除原有该K3账套的关联记录！");
						return ;
				}
				String cGuid = SimpleKey.getInstance().genKey(null);
				List queryReuslt = dbAcc.getListResult("select cAccName from acc_sys.dbo.k3_accinfo where cDBName=?",new Object[]{cK3DBName});
				List queryReuslt2 = dbAcc.getListResult("select ACCID,DBNAME,ACCNAME from acc_sys.dbo.accinfo where ACCID=?",new Object[]{cA6ACCID});
				// If either lookup finds nothing, get(0) throws before the insert, and the catch
				// reports failure.
				String cK3AccName = ((Map)queryReuslt.get(0)).get("cAccName").toString();
				String dbName = ((Map)queryReuslt2.get(0)).get("DBNAME").toString();
				String accName = ((Map)queryReuslt2.get(0)).get("ACCNAME").toString();
				dbAcc.update("insert into acc_sys.dbo.k3ImportInfo(cGUID,cK3AccName,cK3DBName,cA6ACCID,cA6ACCNAME,cA6DBNAME,cState) values(?,?,?,?,?,?,?)",new Object[]{cGuid,cK3AccName,cK3DBName,cA6ACCID,accName,dbName,"0"});
			} 
			 form.sendMessage("账套关系添加成功！");
				// 清空值
				JsCommand jc = new JsCommand();
				jc.addCommandSentence("PT.setValue('sDbName','');PT.setValue('dAccId','');");
				form.sendCommand(jc);
		} catch (Exception e) {
			form.sendMessage("账套关系添加失败！请仔细检查信息是否选择正确！");
			e.printStackTrace();
		}
	}
	

}
