// Stand-in for the host platform: only what the plug-in calls, doing the plain thing.
package com.aisino.u3.finance.gl.fainit.plugin;

import com.aisino.platform.db.DbSvr;

/** Ends the ledger's initialisation; this stand-in records only that it ended. */
public class TerminateInitPlugin {
	public void terminate(int mode, int year, int month, DbSvr db) {
		db.update("update CO_SysInit set iInitState=1 where cSubSysCode='GL'", new Object[0]);
	}
}
