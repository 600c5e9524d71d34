/*
 * Deletes the import-batch rows ticked in the submitted "list" grid. Each row whose "choose" value
 * is "1" has its k3ImportInfo record removed by trimmed cGUID, and then a single success or
 * failure message goes to the form.
 */
package com.normevik.K3ImportBatch.Import;

import com.aisino.platform.core.SqlPlugin;
import com.aisino.platform.db.DbSvr;
import com.aisino.platform.view.AbstractForm;
import com.aisino.platform.view.DataMsgBus;
import com.aisino.platform.view.listener.SubmitListener;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class DeleteImportBatch extends SqlPlugin implements SubmitListener {

	public void setValue(String arg0, String arg1) {

	}
	
	public void doSubmitAction(AbstractForm form, DataMsgBus bus) { 
		DbSvr dbAcc = DbSvr.getDbService(null);
		List rstList = (List)bus.getList("list");
		try {
			if( null != rstList && rstList.size() != 0 ){
				Iterator i = rstList.iterator();
				while(i.hasNext()){
					Map m = (Map)i.next();
					// A row without a "choose" or "cGUID" value throws a NullPointerException
					// here, which ends the loop and sends the failure message.
					if ("1".equals(m.get("choose").toString())) {
					    dbAcc.update("delete from acc_sys.dbo.k3ImportInfo where cGUID=?",new Object[]{m.get("cGUID").toString().trim()});
					}
				}
			}
			// This is also sent when the list is null or empty, in which case nothing was deleted.
			form.sendMessage("数据删除成功！");
		} catch (Exception e) {
			form.sendMessage("数据删除过程中出现异常！请重新操作！");
			e.printStackTrace();
		}
	}

}
