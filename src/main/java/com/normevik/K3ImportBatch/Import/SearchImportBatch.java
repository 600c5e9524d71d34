/*
 * Filters the import-batch grid by source database name, target account id and state. Each
 * non-empty criterion is appended to the named query k3Import.loadImportMessages, and the result
 * is ordered by cState and paged into "list".
 */
package com.normevik.K3ImportBatch.Import;

import com.aisino.platform.core.SqlPlugin;
import com.aisino.platform.db.DbSvr;
import com.aisino.platform.db.Eso;
import com.aisino.platform.db.SqlInfo;
import com.aisino.platform.view.AbstractForm;
import com.aisino.platform.view.DataMsgBus;
import com.aisino.platform.view.listener.SubmitListener;

import java.util.List;

public class SearchImportBatch extends SqlPlugin implements SubmitListener {

	public void setValue(String arg0, String arg1) {

	}
	
	public void doSubmitAction(AbstractForm form, DataMsgBus bus) { 
		String valueDbName = bus.getString("sDbName");
		String valueA6 = bus.getString("dAccId");
		String state = bus.getString("cState");
		SqlInfo si = SqlInfo.createWithId("k3Import.loadImportMessages");
		// Each bracket is true through 1=1, so this clause only opens the WHERE that later
		// criteria join with "and".
		si.addClause(" where (1=1 or '*'={sDbName:'*'}) and (1=1 or '*'={dAccId:'*'}) and (1=1 or '*'={cState:'*'})");
		if (valueDbName != null && !"".equals(valueDbName)) {
			// Doubling single quotes keeps a value such as a'b inside the string literal. Name and
			// id match as substrings, while state must match exactly.
			si.addClause(" and cK3DBName like '%" + valueDbName.replace("'", "''") + "%'");
		}
		if (valueA6 != null && !"".equals(valueA6)) {
			si.addClause(" and cA6ACCID like '%" + valueA6.replace("'", "''") + "%'");
		}
		if (state != null && !"".equals(state)) {
			si.addClause(" and cState ='" + state.replace("'", "''") + "'");
		}
		si.addClause(" order by cState");
		Eso eso = si.getEso(bus);
		DbSvr dbService=DbSvr.getDbService(null);
		List qList = dbService.executeQueryByPage(eso, bus);
		form.updateWidgetValue("list", qList, bus);
	}
		

}
