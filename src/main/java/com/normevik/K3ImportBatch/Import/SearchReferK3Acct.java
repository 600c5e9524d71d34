/*
 * Filters the source-account reference grid "s" by code, name and link state on the named query
 * k3Import.loadK3Accts, ordered by k.cDBName. Code and name are substring matches with doubled
 * quotes. State is mapped to fixed conditions on ki.cState rather than being inserted as text.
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

public class SearchReferK3Acct extends SqlPlugin implements SubmitListener {

	public void setValue(String arg0, String arg1) {

	}

	public void doSubmitAction(AbstractForm form, DataMsgBus bus) {
		String valueCode = bus.getString("cCode");
		String valueName = bus.getString("cName");
		String state = bus.getString("cState");
		SqlInfo si = SqlInfo.createWithId("k3Import.loadK3Accts");
		// Always true through 1=1, so this clause only opens the WHERE that the optional filters
		// extend.
		si.addClause(" where (1=1 or '*'={cCode:'*'}) and (1=1 or '*'={cName:'*'}) and (1=1 or '*'={cState:'*'})");
		if (!"".equals(valueCode) && valueCode != null) {
			si.addClause(" and k.cDBName like '%" + valueCode.replace("'", "''") + "%'");
		}
		if (!"".equals(valueName) && valueName != null) {
			si.addClause(" and k.cAccName like '%" + valueName.replace("'", "''") + "%'");
		}
		// State "1" keeps only rows whose ki.cState is '1'.
		if ("1".equals(state)) {
			si.addClause(" and ki.cState is not null and ki.cState='1'");
		} else if ("0".equals(state)) {
			// State "0" keeps rows whose ki.cState is null or '0'. Any other value, including
			// empty or null, adds no state filter.
			si.addClause(" and (ki.cState is null or ki.cState='0')");
		}
		si.addClause(" order by k.cDBName");
		Eso eso = si.getEso(bus);
		DbSvr dbService=DbSvr.getDbService(null);
		List qList = dbService.executeQueryByPage(eso, bus);
		form.updateWidgetValue("s", qList, bus);
	}

}
