// Stand-in for the host platform: only what the plug-in calls, doing the plain thing.
package com.aisino.u3.gl.voucher.write.plugin;

import com.aisino.platform.db.DbSvr;
import java.util.List;

/** Posts vouchers to the books; this stand-in records only that each voucher was posted. */
public class GlVoucherWriteAccountList {
	public void addGlAccountAndAssitBook(List vouchers, DbSvr db, String err) {
		for (Object guid : vouchers) {
			db.update("update GL_Voucher set iPost=1 where cGUID=?", new Object[] { guid });
		}
	}
}
