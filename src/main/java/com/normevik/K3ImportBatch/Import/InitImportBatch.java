/*
 * Fills the import-batch grid. On form creation and on each submit it runs the named query
 * k3Import.loadImportMessages with " order by cState" appended, pages it with the bus settings and
 * puts the rows into the "list" widget. A submit differs only in first moving to the page number
 * the pager sent.
 */
package com.normevik.K3ImportBatch.Import;

import com.aisino.platform.core.SqlPlugin;
import com.aisino.platform.db.DbSvr;
import com.aisino.platform.db.Eso;
import com.aisino.platform.db.Page;
import com.aisino.platform.db.SqlInfo;
import com.aisino.platform.view.AbstractForm;
import com.aisino.platform.view.DataMsgBus;
import com.aisino.platform.view.listener.FormCreateListener;
import com.aisino.platform.view.listener.SubmitListener;

import java.util.List;

public class InitImportBatch extends SqlPlugin implements FormCreateListener,SubmitListener {
	public void setValue(String name, String value) {

	}

	@Override
	public void onFormCreate(AbstractForm form, DataMsgBus bus) {
		SqlInfo si = SqlInfo.createWithId("k3Import.loadImportMessages");
		si.addClause(" order by cState");
		Eso eso = si.getEso(bus);
		DbSvr dbService=DbSvr.getDbService(null);
		List qList = dbService.executeQueryByPage(eso, bus);
		form.updateWidgetValue("list", qList, bus);
	}

	public void doSubmitAction(AbstractForm form, DataMsgBus bus) { 
		String strPage = bus.getString("pt_control_currentpage");
		// An absent or empty page value keeps the current page. A non-numeric one makes
		// Integer.valueOf throw NumberFormatException out of this handler.
		if (null != strPage && !"".equals(strPage)) {
			Page.setCurrPage(bus, Integer.valueOf(strPage));
		}
		SqlInfo si = SqlInfo.createWithId("k3Import.loadImportMessages");
		si.addClause(" order by cState");
		Eso eso = si.getEso(bus);
		DbSvr dbService=DbSvr.getDbService(null);
		List qList = dbService.executeQueryByPage(eso, bus);
		form.updateWidgetValue("list", qList, bus);
	}

}
