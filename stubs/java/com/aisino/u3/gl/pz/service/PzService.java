// Stand-in for the host platform: only what the plug-in calls, doing the plain thing.
package com.aisino.u3.gl.pz.service;

import com.aisino.platform.db.DbSvr;
import com.aisino.u3.finance.gl.fadata.plugin.Entry;
import com.aisino.u3.finance.gl.fadata.plugin.ImportUpload;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The host's voucher service: stores each voucher in GL_Voucher and its voucherLine rows in GL_VoucherLine. */
public class PzService {
	public void saveVoucher(List vouchers, DbSvr db, Object[] args) {
		List<Map> messages = new ArrayList<>();
		String[] head = ImportUpload.fields(db, "GL_Voucher");
		String[] line = ImportUpload.fields(db, "GL_VoucherLine");
		for (Object v : vouchers) {
			Entry.insert(db, "GL_Voucher", head, (Map) v, messages);
			for (Object l : (List) ((Map) v).get("voucherLine")) {
				Entry.insert(db, "GL_VoucherLine", line, (Map) l, messages);
			}
		}
		if (!messages.isEmpty()) {
			throw new IllegalStateException(messages.toString());
		}
	}
}
