// Stand-in for the host platform: only what the plug-in calls, doing the plain thing.
package com.aisino.u3.finance.gl.acctclose.plugin;

import com.aisino.platform.db.DbSvr;
import com.aisino.platform.keygen.SimpleKey;
import com.aisino.platform.view.AbstractForm;
import com.aisino.platform.view.DataMsgBus;

/** Closes a period (sign M) or a year (sign Y); this stand-in records only that it was closed. */
public class CloseAcctPlugin {
	public void doSubmitAction(AbstractForm form, DataMsgBus bus, DbSvr db) {
		db.update("insert into CO_SysClosing (cGUID, cSubSysCode, iYear, iMonth, cSign) values (?, 'GL', ?, ?, ?)",
				new Object[] { SimpleKey.getInstance().genKey(), bus.get("year"), bus.get("month"), bus.get("sign") });
	}
}
