/*
 * Filters the target-account reference grid "s" by database code and account name on the named
 * query k3Import.loadA6Accts. Each non-empty value is applied as a substring match, and the rows
 * are ordered by a.DBNAME.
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

public class SearchReferA6Acct extends SqlPlugin implements SubmitListener{

	public void setValue(String arg0, String arg1) {
		
	}

	public void doSubmitAction(AbstractForm form, DataMsgBus bus) {
		String valueCode = bus.getString("cCode");
		String valueName = bus.getString("cName");
		SqlInfo si = SqlInfo.createWithId("k3Import.loadA6Accts");
		// Always true through 1=1, so this clause only opens the WHERE that the optional filters
		// extend.
		si.addClause(" where (1=1 or '*'={cCode:'*'}) and (1=1 or '*'={cName:'*'})");
		// The equals test is false for null, so a null value also skips the clause without error.
		// Doubled quotes keep the value inside the literal.
		if (!"".equals(valueCode) && valueCode != null)
			si.addClause(" and a.DBNAME like '%" + valueCode.replace("'", "''") + "%'");
		if (!"".equals(valueName) && valueName != null)
			si.addClause(" and a.ACCNAME like '%" + valueName.replace("'", "''") + "%'");
		si.addClause(" order by a.DBNAME");
		Eso eso = si.getEso(bus);
		DbSvr dbService=DbSvr.getDbService(null);
		List qList = dbService.executeQueryByPage(eso, bus);
		form.updateWidgetValue("s", qList, bus);
	}

}
