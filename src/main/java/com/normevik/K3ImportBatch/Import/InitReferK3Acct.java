/*
 * Fills the "s" reference grid with the rows of the named query k3Import.loadK3Accts, paged from
 * the bus.
 */
package com.normevik.K3ImportBatch.Import;

import com.aisino.platform.core.SqlPlugin;
import com.aisino.platform.db.DbSvr;
import com.aisino.platform.db.Page;
import com.aisino.platform.view.AbstractForm;
import com.aisino.platform.view.DataMsgBus;
import com.aisino.platform.view.listener.SubmitListener;

import java.util.List;

public class InitReferK3Acct extends SqlPlugin implements SubmitListener{

	public void setValue(String arg0, String arg1) {		
		
	}

	public void doSubmitAction(AbstractForm form, DataMsgBus bus) {
		// Set before the query so the paged call uses it; rows beyond the first 5000 fall on later
		// pages.
		Page.setPageSize(bus, 5000);
		DbSvr dbService=DbSvr.getDbService(null);
		List qList = dbService.queryForListByPage("k3Import.loadK3Accts",bus);
		form.updateWidgetValue("s",qList);		
	}

}
