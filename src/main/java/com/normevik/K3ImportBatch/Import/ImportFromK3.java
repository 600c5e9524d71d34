/*
 * Migrates ledger data from a source database, read through sdb, into target tables written
 * through ddb and upload.initBase, one step per public method. Each step reads source rows as
 * maps, gives every row a fresh key from SimpleKey, swaps codes and parent codes for the new
 * GUIDs, and flattens the maps into String[][] rows in the target table's field order; every
 * message initBase returns is logged. The steps share lookup maps kept in fields, so call order
 * matters: importAccts reads curCGMap, nativeCurCode and unitCGMap, which importCurrency and
 * importItems fill. importAccountLine, importAcctBook and importVoucher need the account maps from
 * importAccts and the item maps from importOtherItems. importSysInit empties the book and voucher
 * tables, so it must run before the balance and voucher imports. importAcctBook rolls balances up
 * to parent accounts through updateParent, and makeBook posts and closes each period up to the
 * current one.
 */
package com.normevik.K3ImportBatch.Import;

import com.aisino.platform.db.DbSvr;
import com.aisino.platform.db.Eso;
import com.aisino.platform.db.SqlInfo;
import com.aisino.platform.exception.BusinessException;
import com.aisino.platform.exception.CodeException;
import com.aisino.platform.keygen.SimpleKey;
import com.aisino.platform.preference.Prefer;
import com.aisino.platform.system.security.service.SecurityService;
import com.aisino.platform.util.Context;
import com.aisino.platform.view.DataMsgBus;
import com.aisino.u3.finance.gl.acctclose.plugin.CloseAcctPlugin;
import com.aisino.u3.finance.gl.fadata.plugin.Entry;
import com.aisino.u3.finance.gl.fadata.plugin.ImportFromOther;
import com.aisino.u3.finance.gl.fainit.plugin.TerminateInitPlugin;
import com.aisino.u3.gl.pz.service.PzService;
import com.aisino.u3.gl.voucher.write.plugin.GlVoucherWriteAccountList;

import java.math.BigDecimal;
import java.sql.Types;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * ImportFromOther is the source of sdb, ddb, upload, logger, finder, xtdb and createSql, none of
 * which are declared here. The import steps below talk to each other only through the map fields
 * that follow.
 */
public class ImportFromK3 extends ImportFromOther {
	/**
	 * Filled by importOtherItems with one entry per auxiliary item, keyed by FItemID. It is shared
	 * by all item types, so an id that repeats in a later type replaces the earlier GUID. Balance,
	 * check-init and voucher rows turn a nonzero F<FItemClassID> value into an item GUID through
	 * this map.
	 */
	private Map itemGUIDMap;// <FItemID,U3_GUID>核算项目GUID关系
	/**
	 * Values are the column names cAccItemGUID1, cAccItemGUID2, and so on, numbered in the order
	 * importOtherItems reads the item types. They become keys of assist-book, check-init and
	 * voucher-line rows.
	 */
	private Map itemClassGUIDMap;// <FItemClassID,cAccItemGUIDn>
	// 核算项目类型与U3辅助项字段的对应关系
	private Map<String, List<Map>> mulCurAcctMap;// 外币key科目code,value:List中含有tabelField为GL_Account对应字段值的键
	/**
	 * Keyed by cAcctName + "-" + cCurName, so an account named Bank held in USD gives the key
	 * "Bank-USD". importAccts fills it while it writes the child accounts.
	 */
	private Map<String, String> mulCurAcctGUIDMap;// 外币备份生成的U3科目对应的U3的GUID(由外币科目的拼接表示)
	/**
	 * Has the same key as mulCurAcctGUIDMap. importAcctBook uses the value, the generated child
	 * code, as the key that groups balances.
	 */
	private Map<String, String> mulCurAcctCodeMap;// 外币备份生成的U3科目对应的U3的科目code(由外币科目的拼接表示)
	/**
	 * Filled by importOtherItems. It maps FItemClassID, as a string, to the generated table name
	 * GL_AcctIItemType000 plus a two-digit counter.
	 */
	private Map<String, String> itemTableMap;// 核算项目类型在U3中的表名
	/**
	 * custMap through materialMap are rebuilt by importItems from the target tables after each
	 * insert, so their keys are the codes as stored there. Callers therefore pass source codes
	 * through upload.getU3RightStrings before they look them up.
	 */
	private Map custMap;// 客户信息<cCUStCode,U3GUID>
	private Map deptMap;// 部门信息<cDepCode,U3GUID>
	private Map empMap;// 职员信息<cEmpCode,U3GUID>
	private Map supMap;// 供应商信息<cSupCode,U3GUID>
	private Map curCGMap;// 币种信息<币种代码,U3币种GUID>
	private Map storeMap;// 仓库信息<cStorCode,U3仓库GUID>
	private Map materialMap;// 物料信息<cMateCode,U3物料GUID>
	/**
	 * Reloaded from gl_Account at the end of importAccts. It therefore covers every account
	 * written, the generated currency children included.
	 */
	private Map acctCGMap;// 科目信息<科目代码,U3科目GUID>
	/**
	 * Set by importCurrency from the row whose iNative is 1. importAccts gives no cCurGUID to
	 * accounts in this currency, and importCurrency writes no exchange rates for it.
	 */
	private String nativeCurCode;// 本位币代码

	private Map unitCGMap;// 计量单位信息<cUnitCode，计量单位的GUID>
	/**
	 * Built by importAccts, and currency children inherit the parent account's unit. importVoucher
	 * treats a missing entry as an account without a unit.
	 */
	private Map acctUnitMap;// 科目的计量单位信息<gl_Account的GUID，计量单位的GUID>
	/**
	 * importVoucher looks up rates here with GUIDs taken from unitCGMap and acctUnitMap. Those
	 * GUIDs must equal the ones generated in importItems for a rate to be found.
	 */
	private Map unitRateMap;// 计量单位的转换率<cUnitGUID,转换率>
	/**
	 * Passes the connection arguments unchanged to ImportFromOther. Every lookup map stays null
	 * until the import steps fill it.
	 */
	public ImportFromK3(String corpName, String userName, String passwd,
			String serverIP) {
		super(corpName, userName, passwd, serverIP);
	}

	/**
	 * On any exception the stack trace is printed and null is returned. Callers must therefore
	 * handle null as well as an empty list.
	 */
	public List<Map> getAccounts() {
		List result = null;
		try {
			result = this.xtdb.queryForList("queryFromK3.getAccount");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 导入科目核算项目类型
	 * 
	 * @param line
	 */
	public void importAccountLine(Map line) {
		// Writes one GL_AccountLine row for each pair of an account and an item type that the
		// source marks as used. Reads acctCGMap and mulCurAcctMap, so importAccts must run first,
		// and itemTableMap, so importOtherItems must run first. The line parameter is not
		// consulted.
		logger.makeLog("开始导入科目核算项目表");
		// Maps each target item-type table name (cSQLTableName) to its GUID. Built-in types are
		// found under literal table names such as CM_Employee, and generated types under the names
		// held in itemTableMap.
		List<Map> temp = ddb
				.queryForList("finance_gl_fadata_kjkm.getAccItemTypeGUID");
		Map gGUID = new HashMap();
		for (Map m : temp) {
			gGUID.put(m.get("cSQLTableName"), m.get("cGUID"));
		}

		// Each source account row carries flag columns F1 to F8 plus one F<FItemClassID> column
		// for each extra item class, and any value other than "0" means the account uses that
		// type. Judging by the branches below, F1 is customer, F2 department, F3 employee, F4
		// material, F5 storehouse and F8 supplier.
		List<Map> list = sdb.queryForList("queryFromK3.getAcctAndItem");
		List<Map> itemClass = sdb
				.queryForList("queryFromK3.getItemClassNameAndID");
		List<Map> re = new ArrayList<Map>();
		for (Map acct : list) {
			// For an account split by currency, the links go on each generated child, because the
			// parent is written as a non-leaf with iAcctItem 0. The parent itself gets no link.
			// The child's cCode is looked up in acctCGMap as it stands.
			if (mulCurAcctMap.containsKey(acct.get("cCode"))) {
				List<Map> accCurList = mulCurAcctMap.get(acct.get("cCode"));
				for (Map accCur : accCurList) {
					String acctCG = acctCGMap.get(accCur.get("cCode")).toString();
					if (!acct.get("F3").toString().equals("0")) {
						Map temp1 = new HashMap();
						temp1.put("cAcctGUID", acctCG);
						temp1.put("cAcctItemTypeGUID", gGUID.get("CM_Employee"));
						temp1.put("cRelView", 0);
						re.add(temp1);
					}
					if (!acct.get("F1").toString().equals("0")) {
						Map temp1 = new HashMap();
						temp1.put("cAcctGUID", acctCG);
						temp1.put("cAcctItemTypeGUID", gGUID.get("CM_Customer"));
						temp1.put("cRelView", 0);
						re.add(temp1);
					}
					if (!acct.get("F8").toString().equals("0")) {
						Map temp1 = new HashMap();
						temp1.put("cAcctGUID", acctCG);
						temp1.put("cAcctItemTypeGUID", gGUID.get("CM_Supplier"));
						temp1.put("cRelView", 0);
						re.add(temp1);
					}
					if (!acct.get("F2").toString().equals("0")) {
						Map temp1 = new HashMap();
						temp1.put("cAcctGUID", acctCG);
						temp1
								.put("cAcctItemTypeGUID", gGUID
										.get("CM_Department"));
						temp1.put("cRelView", 0);
						re.add(temp1);
					}
					if (!acct.get("F4").toString().equals("0")) {
						Map temp1 = new HashMap();
						temp1.put("cAcctGUID", acctCG);
						temp1.put("cAcctItemTypeGUID", gGUID.get("CM_Material"));
						temp1.put("cRelView", 0);
						re.add(temp1);
					}
					if (!acct.get("F5").toString().equals("0")) {
						Map temp1 = new HashMap();
						temp1.put("cAcctGUID", acctCG);
						temp1
								.put("cAcctItemTypeGUID", gGUID
										.get("CM_Storehouse"));
						temp1.put("cRelView", 0);
						re.add(temp1);
					}
					// An extra item class resolves in two steps: FItemClassID gives a table name
					// through itemTableMap, and that name gives the type GUID through gGUID. A
					// class missing from either map leaves cAcctItemTypeGUID null.
					for (Map m : itemClass) {
						if (!acct.get("F" + m.get("FItemClassID")).toString()
								.equals("0")) {
							Map temp1 = new HashMap();
							temp1.put("cAcctGUID", acctCG);
							temp1.put("cAcctItemTypeGUID", gGUID
									.get(itemTableMap.get(m.get("FItemClassID")
											.toString())));
							temp1.put("cRelView", 0);
							re.add(temp1);
						}
					}
				}
			} else {
				// For an ordinary account the source code goes through upload.getU3RightStrings
				// and is upper-cased to match the stored codes. If no account with that code was
				// imported, toString() on the null lookup result throws.
				String acctCG = acctCGMap
						.get(
								upload.getU3RightStrings("cCode", "GL_Account",
										acct.get("cCode").toString()).toUpperCase())
						.toString();
				if (!acct.get("F3").toString().equals("0")) {
					Map temp1 = new HashMap();
					temp1.put("cAcctGUID", acctCG);
					temp1.put("cAcctItemTypeGUID", gGUID.get("CM_Employee"));
					temp1.put("cRelView", 0);
					re.add(temp1);
				}
				if (!acct.get("F1").toString().equals("0")) {
					Map temp1 = new HashMap();
					temp1.put("cAcctGUID", acctCG);
					temp1.put("cAcctItemTypeGUID", gGUID.get("CM_Customer"));
					temp1.put("cRelView", 0);
					re.add(temp1);
				}
				if (!acct.get("F8").toString().equals("0")) {
					Map temp1 = new HashMap();
					temp1.put("cAcctGUID", acctCG);
					temp1.put("cAcctItemTypeGUID", gGUID.get("CM_Supplier"));
					temp1.put("cRelView", 0);
					re.add(temp1);
				}
				if (!acct.get("F2").toString().equals("0")) {
					Map temp1 = new HashMap();
					temp1.put("cAcctGUID", acctCG);
					temp1.put("cAcctItemTypeGUID", gGUID.get("CM_Department"));
					temp1.put("cRelView", 0);
					re.add(temp1);
				}
				if (!acct.get("F4").toString().equals("0")) {
					Map temp1 = new HashMap();
					temp1.put("cAcctGUID", acctCG);
					temp1.put("cAcctItemTypeGUID", gGUID.get("CM_Material"));
					temp1.put("cRelView", 0);
					re.add(temp1);
				}
				if (!acct.get("F5").toString().equals("0")) {
					Map temp1 = new HashMap();
					temp1.put("cAcctGUID", acctCG);
					temp1.put("cAcctItemTypeGUID", gGUID.get("CM_Storehouse"));
					temp1.put("cRelView", 0);
					re.add(temp1);
				}
				for (Map m : itemClass) {
					if (!acct.get("F" + m.get("FItemClassID")).toString()
							.equals("0")) {
						Map temp1 = new HashMap();
						temp1.put("cAcctGUID", acctCG);
						temp1.put("cAcctItemTypeGUID", gGUID
								.get(itemTableMap.get(m.get("FItemClassID")
										.toString())));
						temp1.put("cRelView", 0);
						re.add(temp1);
					}
				}
			}
		}

		// Flattens each row map into the table's field order, turning any field that is absent or
		// null into an empty string; every step below repeats this pattern. Each link row also
		// receives its fresh cGUID here, just before it is copied.
		String[] fields = this.upload.getTableFields("GL_AccountLine");
		String[][] strSrcs = new String[re.size()][fields.length];
		for (int i = 0; i < re.size(); i++) {
			Map line2 = re.get(i);
			line2.put("cGUID", SimpleKey.getInstance().genKey());
			for (int j = 0; j < fields.length; j++) {
				if (line2.containsKey(fields[j])) {
					if (line2.get(fields[j]) != null)
						strSrcs[i][j] = line2.get(fields[j]) + "";
					else
						strSrcs[i][j] = "";
				} else
					strSrcs[i][j] = "";
			}
		}
		// initBase returns a list of message maps. Each rtnmsg is logged, and the step finishes
		// whether or not any message came back.
		List l = upload.initBase(0, "GL_AccountLine", strSrcs, ddb, "U3", null);
		if (!l.isEmpty()) {
			Map m1 = null;
			Iterator itor = l.iterator();
			while (itor.hasNext()) {
				m1 = (Map) itor.next();
				this.logger.makeLog(m1.get("rtnmsg") + "");
			}
		}
		logger.makeLog("导入科目核算项目表结束");
	}

	/**
	 * Writes opening balances for currentPeriod. Each account group gets one GL_AccountBook row
	 * with its summed figures, and each source row with a nonzero FDetailID gets one GL_AssistBook
	 * row. Optionally GL_AcctCheckInit rows are written and linked to the assist rows. Then bare
	 * book rows are added, and updateParent rolls the totals up to the parent accounts.
	 */
	public void importAcctBook(Map head, Map currentPeriod) {
		String preAcctCode = "";
		Map acctGUIDMap = new HashMap();
		String iY = currentPeriod.get("iYear").toString();
		String iM = currentPeriod.get("iMonth").toString();
		// The extra item classes, used to copy each row's F<FItemClassID> values into the
		// cAccItemGUIDn columns.
		List itemkey = sdb.queryForList("queryFromK3.getItemClassNameAndID");
		// Maps target account codes to GUIDs. Source codes go through getU3RightStrings and are
		// upper-cased before they are looked up here.
		List temp = ddb.queryForList("finance_gl_fadata_kjkm.getSimpleAcct");
		for (Map m : (List<Map>) temp) {
			acctGUIDMap.put(m.get("cCode"), m.get("cGUID"));
		}
		String detailKey = "";// 辅助余额项
		String detailGuid = "";// 辅助余额项数据ID
		Map abook = new HashMap();
		Map dbook = new HashMap();
		// Running totals for the current account group. They are reset whenever the grouping key
		// changes and written out when the group closes.
		BigDecimal iInitAMT = new BigDecimal(0);
		BigDecimal iInitAMT_F = new BigDecimal(0);
		BigDecimal iInitQTY = new BigDecimal(0);
		BigDecimal iDebitAMT = new BigDecimal(0);
		BigDecimal iDebitAMT_F = new BigDecimal(0);
		BigDecimal iDebitQTY = new BigDecimal(0);
		BigDecimal iCreditAMT = new BigDecimal(0);
		BigDecimal iCreditAMT_F = new BigDecimal(0);
		BigDecimal iCreditQTY = new BigDecimal(0);
		BigDecimal iYearDebitAMT = new BigDecimal(0);
		BigDecimal iYearDebitAMT_F = new BigDecimal(0);
		BigDecimal iYearCreditAMT = new BigDecimal(0);
		BigDecimal iYearCreditAMT_F = new BigDecimal(0);
		BigDecimal iYearDebitQTY = new BigDecimal(0);
		BigDecimal iYearCreditQTY = new BigDecimal(0);

		// Rows must arrive grouped by account. The loop starts a new group only when the key
		// differs from the previous row's, so a key that shows up again later opens a second
		// GL_AccountBook row for the same account.
		List<Map> initBalance = sdb.queryForList(
				"queryFromK3.getInitBalance", new Object[] { iY, iM });
		Entry AcctBook = new Entry("GL_AccountBook");
		Entry AssistBook = new Entry("GL_AssistBook");
		Entry AcctCheckInit = new Entry("GL_AcctCheckInit");
		for (int i = 0; i < initBalance.size(); i++) {
			Map line2 = initBalance.get(i);
			String selectKey = line2.get("cAcctCode").toString();
			// For an account split by currency, the grouping key becomes the generated child code.
			// Source 1002 with its second currency, for example, becomes 100202, so each currency
			// gets its own totals.
			if (mulCurAcctMap.containsKey(selectKey)) {
				selectKey = this.mulCurAcctCodeMap.get(line2.get("cAcctName")
						+ "-" + line2.get("cCurName"));
			}
			if (!selectKey.equals(preAcctCode)) {
				// Closes the previous group by writing its totals. This is skipped on the first
				// row, while preAcctCode is still empty.
				if (preAcctCode.length() > 0) {
					abook.put("iInitAMT", iInitAMT);
					abook.put("iInitAMT_F", iInitAMT_F);
					abook.put("iInitQTY", iInitQTY);
					abook.put("iDebitAMT", iDebitAMT);
					abook.put("iDebitAMT_F", iDebitAMT_F);
					abook.put("iDebitQTY", iDebitQTY);
					abook.put("iCreditAMT", iCreditAMT);
					abook.put("iCreditAMT_F", iCreditAMT_F);
					abook.put("iCreditQTY", iCreditQTY);
					abook.put("iYearDebitAMT", iYearDebitAMT);
					abook.put("iYearDebitAMT_F", iYearDebitAMT_F);
					abook.put("iYearCreditAMT", iYearCreditAMT);
					abook.put("iYearCreditAMT_F", iYearCreditAMT_F);
					abook.put("iYearDebitQTY", iYearDebitQTY);
					abook.put("iYearCreditQTY", iYearCreditQTY);
					AcctBook.addRow(abook);
				}
				abook = new HashMap();
				preAcctCode = selectKey;
				abook.put("iYear", line2.get("iYear"));
				abook.put("iMonth", line2.get("iMonth"));
				// The book row takes its account, currency and unit from the first row of the
				// group only. Later rows in the group add to the amounts but do not change these
				// keys.
				abook.put("cAcctGUID", acctGUIDMap.get(upload.getU3RightStrings(
						"cCode", "GL_Account", preAcctCode).toUpperCase()));
				abook.put("cCurGUID", this.curCGMap.get(upload.getU3RightStrings(
						"cCode", "GL_Currency", line2.get("cCurCode").toString())));
				// A null unit code leaves cUomGUID null. Otherwise the code passes through
				// finder.getSpelling and then getU3RightStrings, the same treatment importItems
				// gave unit codes before storing them.
				if(line2.get("cUnitCode")!=null){
					abook.put("cUomGUID", this.unitCGMap.get(upload
							.getU3RightStrings("cCode", "CM_Unit", finder.getSpelling(line2.get("cUnitCode")
									.toString()))));
				}else{
					abook.put("cUomGUID", null);
				}
				abook.put("cGUID", SimpleKey.getInstance().genKey());
				iInitAMT = new BigDecimal(0);
				iInitAMT_F = new BigDecimal(0);
				iInitQTY = new BigDecimal(0);
				iDebitAMT = new BigDecimal(0);
				iDebitAMT_F = new BigDecimal(0);
				iDebitQTY = new BigDecimal(0);
				iCreditAMT = new BigDecimal(0);
				iCreditAMT_F = new BigDecimal(0);
				iCreditQTY = new BigDecimal(0);
				iYearDebitAMT = new BigDecimal(0);
				iYearDebitAMT_F = new BigDecimal(0);
				iYearCreditAMT = new BigDecimal(0);
				iYearCreditAMT_F = new BigDecimal(0);
				iYearDebitQTY = new BigDecimal(0);
				iYearCreditQTY = new BigDecimal(0);
			}

			Map temp1 = new HashMap();
			temp1.put("iYear", line2.get("iYear"));
			temp1.put("iMonth", line2.get("iMonth"));
			// For a split account, the assist row points at the generated currency child, found
			// through the name-currency key. For any other account it points at the ordinary
			// account GUID.
			if(mulCurAcctMap.containsKey(line2.get("cAcctCode"))){
				temp1.put("cAcctGUID", this.mulCurAcctGUIDMap.get(line2.get("cAcctName")
						+"-"+line2.get("cCurName")));
			}else{
				temp1.put("cAcctGUID", acctGUIDMap.get(upload.getU3RightStrings("cCode",
						"GL_Account", line2.get("cAcctCode").toString())
						.toUpperCase()));
			}
				
			temp1.put("cCurGUID", this.curCGMap.get(upload.getU3RightStrings(
					"cCode", "GL_Currency", line2.get("cCurCode").toString())));
			if(line2.get("cUnitCode")!=null){
				temp1.put("cUomGUID", this.unitCGMap.get(upload.getU3RightStrings("cCode",
						"CM_Unit", finder.getSpelling(line2.get("cUnitCode").toString()))));
			}else{
				temp1.put("cUomGUID", null);
			}
			
			// detailKey joins the grouping key and FDetailID, so 100202 with detail 57 gives
			// "10020257". dbook stores the new assist-row GUID under it so check-init rows can
			// link back, and a repeated key replaces the earlier entry.
			detailKey = preAcctCode + line2.get("FDetailID");
			detailGuid = SimpleKey.getInstance().genKey();
			temp1.put("cGUID", detailGuid);
			dbook.put(detailKey, detailGuid);
			// Every amount column is parsed with new BigDecimal(String), so a null column throws
			// before any parsing takes place.
			BigDecimal k3iInitAMT = new BigDecimal(line2.get("iInitAMT")
					.toString());
			BigDecimal k3iInitAMT_F = new BigDecimal(line2.get("iInitAMT_F")
					.toString());
			BigDecimal k3iInitQTY = new BigDecimal(line2.get("iInitQTY")
					.toString());
			BigDecimal k3iDebitAMT = new BigDecimal(line2.get("iDebitAMT")
					.toString());
			BigDecimal k3iDebitAMT_F = new BigDecimal(line2.get("iDebitAMT_F")
					.toString());
			BigDecimal k3iDebitQTY = new BigDecimal(line2.get("iDebitQTY")
					.toString());
			BigDecimal k3iCreditAMT = new BigDecimal(line2.get("iCreditAMT")
					.toString());
			BigDecimal k3iCreditAMT_F = new BigDecimal(line2.get("iCreditAMT_F")
					.toString());
			BigDecimal k3iCreditQTY = new BigDecimal(line2.get("iCreditQTY")
					.toString());
			BigDecimal k3iYearDebitAMT = new BigDecimal(line2.get("iYearDebitAMT")
					.toString());
			BigDecimal k3iYearDebitAMT_F = new BigDecimal(line2.get("iYearDebitAMT_F")
					.toString());
			BigDecimal k3iYearDebitQTY = new BigDecimal(line2.get("iYearDebitQTY")
					.toString());
			BigDecimal k3iYearCreditAMT = new BigDecimal(line2.get("iYearCreditAMT")
					.toString());
			BigDecimal k3iYearCreditAMT_F = new BigDecimal(line2.get("iYearCreditAMT_F")
					.toString());
			BigDecimal k3iYearCreditQTY = new BigDecimal(line2.get("iYearCreditQTY")
					.toString());
			 
			temp1.put("iInitAMT", k3iInitAMT);
			temp1.put("iInitAMT_F", k3iInitAMT_F);
			temp1.put("iInitQTY", k3iInitQTY);
			temp1.put("iDebitAMT", k3iDebitAMT);
			temp1.put("iCreditAMT", k3iCreditAMT);
			temp1.put("iDebitAMT_F", k3iDebitAMT_F);
			temp1.put("iCreditAMT_F", k3iCreditAMT_F);
			temp1.put("iDebitQTY", k3iDebitQTY);
			temp1.put("iCreditQTY", k3iCreditQTY);
			temp1.put("iYearDebitAMT", k3iYearDebitAMT);
			temp1.put("iYearCreditAMT", k3iYearCreditAMT);
			temp1.put("iYearDebitAMT_F", k3iYearDebitAMT_F);
			temp1.put("iYearCreditAMT_F", k3iYearCreditAMT_F);
			temp1.put("iYearDebitQTY", k3iYearDebitQTY);
			temp1.put("iYearCreditQTY", k3iYearCreditQTY);
			// Every row, with or without detail, adds to the group totals. The GL_AccountBook row
			// therefore equals the sum of its assist rows plus any rows whose FDetailID is 0.
			iInitAMT = iInitAMT.add(k3iInitAMT);
			iInitAMT_F = iInitAMT_F.add(k3iInitAMT_F);
			iInitQTY = iInitQTY.add(k3iInitQTY);
			iDebitAMT = iDebitAMT.add(k3iDebitAMT);
			iDebitAMT_F = iDebitAMT_F.add(k3iDebitAMT_F);
			iDebitQTY = iDebitQTY.add(k3iDebitQTY);
			iCreditAMT = iCreditAMT.add(k3iCreditAMT);
			iCreditAMT_F = iCreditAMT_F.add(k3iCreditAMT_F);
			iCreditQTY = iCreditQTY.add(k3iCreditQTY);
			iYearDebitAMT = iYearDebitAMT.add(k3iYearDebitAMT);
			iYearDebitAMT_F = iYearDebitAMT_F.add(k3iYearDebitAMT_F);
			iYearDebitQTY = iYearDebitQTY.add(k3iYearDebitQTY);
			iYearCreditAMT = iYearCreditAMT.add(k3iYearCreditAMT);
			iYearCreditAMT_F = iYearCreditAMT_F.add(k3iYearCreditAMT_F);
			iYearCreditQTY = iYearCreditQTY.add(k3iYearCreditQTY);
			 
			// All ten item slots start as null so that each assist row carries the same keys. Only
			// the slots the row uses are filled below.
			temp1.put("cCustGUID", null);
			temp1.put("cDeptGUID", null);
			temp1.put("cEmpGUID", null);
			temp1.put("cSupGUID", null);
			temp1.put("cMateGUID", null);
			temp1.put("cStorGUID", null);
			temp1.put("cAccItemGUID1", null);
			temp1.put("cAccItemGUID2", null);
			temp1.put("cAccItemGUID3", null);
			temp1.put("cAccItemGUID4", null);
			temp1.put("cAccItemGUID5", null);
			temp1.put("cAccItemGUID6", null);
			temp1.put("cAccItemGUID7", null);
			temp1.put("cAccItemGUID8", null);
			temp1.put("cAccItemGUID9", null);
			temp1.put("cAccItemGUID10", null);
			// Each dimension is looked up only when its source code is present. A code the map
			// does not know leaves the column null.
			if (line2.get("cCustCode") != null)
				temp1.put("cCustGUID", custMap.get(upload.getU3RightStrings(
						"cCode", "CM_Customer", line2.get("cCustCode")
								.toString())));
			if (line2.get("cDeptCode") != null)
				temp1.put("cDeptGUID", deptMap.get(upload.getU3RightStrings(
						"cCode", "CM_Department", line2.get("cDeptCode")
								.toString())));
			if (line2.get("cEmpCode") != null)
				temp1.put("cEmpGUID", empMap.get(upload.getU3RightStrings(
						"cCode", "CM_Employee", line2.get("cEmpCode")
								.toString())));
			if (line2.get("cSupCode") != null)
				temp1.put("cSupGUID", supMap.get(upload.getU3RightStrings(
						"cCode", "CM_Supplier", line2.get("cSupCode")
								.toString())));
			if (line2.get("cMateCode") != null)
				temp1.put("cMateGUID", materialMap.get(upload
						.getU3RightStrings("cMatCode", "CM_Material", line2
								.get("cMateCode").toString())));
			if (line2.get("cStorCode") != null)
				temp1.put("cStorGUID", storeMap.get(upload.getU3RightStrings(
						"cCode", "CM_Storehouse", line2.get("cStorCode")
								.toString())));
			// For each item class whose F<FItemClassID> value is nonzero, the item GUID goes into
			// the column that itemClassGUIDMap names. The second class read by importOtherItems,
			// for example, fills cAccItemGUID2.
			for (Map m : (List<Map>) itemkey) {
				if (!line2.get("F" + m.get("FItemClassID")).toString().equals(
						"0"))
					temp1.put(this.itemClassGUIDMap.get(m.get("FItemClassID")),
							this.itemGUIDMap.get(line2.get("F"
									+ m.get("FItemClassID"))));
			}
			// Rows with FDetailID 0 count only toward the account totals and are not written to
			// GL_AssistBook, though their key is still stored in dbook.
			if (!line2.get("FDetailID").toString().equals("0")) {
				AssistBook.addRow(temp1);
			}
		}
		// Writes the last group, which the loop never closes by itself; nothing is written when
		// there were no rows.
		if (preAcctCode.length() > 0) {
			abook.put("iInitAMT", iInitAMT);
			abook.put("iInitAMT_F", iInitAMT_F);
			abook.put("iInitQTY", iInitQTY);
			abook.put("iDebitAMT", iDebitAMT);
			abook.put("iDebitAMT_F", iDebitAMT_F);
			abook.put("iDebitQTY", iDebitQTY);
			abook.put("iCreditAMT", iCreditAMT);
			abook.put("iCreditAMT_F", iCreditAMT_F);
			abook.put("iCreditQTY", iCreditQTY);
			abook.put("iYearDebitAMT", iYearDebitAMT);
			abook.put("iYearDebitAMT_F", iYearDebitAMT_F);
			abook.put("iYearCreditAMT", iYearCreditAMT);
			abook.put("iYearCreditAMT_F", iYearCreditAMT_F);
			abook.put("iYearDebitQTY", iYearDebitQTY);
			abook.put("iYearCreditQTY", iYearCreditQTY);
			AcctBook.addRow(abook);
		}
		// Check-init detail is read only when the preference GL_Param_IsIniCheckDetail equals y,
		// in any letter case.
		if (Prefer.get("GL_Param_IsIniCheckDetail").equalsIgnoreCase("y")){
			List<Map> initBalanceCheck = sdb
					.queryForList("queryFromK3.getAcctCheckInit");
			for (int j = 0; j < initBalanceCheck.size(); j++) {
				Map line = initBalanceCheck.get(j);
				Map initTemp = new HashMap();
				String acctCode = line.get("cAcctCode").toString();
				// Split accounts are mapped to the child code exactly as in the balance loop, so
				// that the key matches the entries in dbook.
				if(mulCurAcctMap.containsKey(acctCode)){
					acctCode=mulCurAcctCodeMap.get(line.get("cAcctName")+"-"+line.get("cCurName"));
				}
				 
				String detailkey2 = acctCode + line.get("FDetailID");
				 
				// A check-init row whose key never appeared among the balance rows is dropped,
				// because it has no assist row to reference.
				if(!dbook.containsKey(detailkey2)){
					continue;
				}
				initTemp.put("cAssistBookGUID", dbook.get(detailkey2).toString());
				
				// Year and month come from currentPeriod rather than from the source row.
				initTemp.put("iYear", iY);
				initTemp.put("iMonth", iM);
				initTemp.put("cAcctGUID", acctGUIDMap.get(upload.getU3RightStrings(
						"cCode", "GL_Account", acctCode).toUpperCase()));
				initTemp.put("cCurGUID", this.curCGMap.get(upload.getU3RightStrings(
						"cCode", "GL_Currency", line.get("cCurCode").toString())));
				initTemp.put("cCustGUID", null);
				initTemp.put("cDeptGUID", null);
				initTemp.put("cEmpGUID", null);
				initTemp.put("cSupGUID", null);
				initTemp.put("cMateGUID", null);
				initTemp.put("cStorGUID", null);
				initTemp.put("cAccItemGUID1", null);
				initTemp.put("cAccItemGUID2", null);
				initTemp.put("cAccItemGUID3", null);
				initTemp.put("cAccItemGUID4", null);
				initTemp.put("cAccItemGUID5", null);
				initTemp.put("cAccItemGUID6", null);
				initTemp.put("cAccItemGUID7", null);
				initTemp.put("cAccItemGUID8", null);
				initTemp.put("cAccItemGUID9", null);
				initTemp.put("cAccItemGUID10", null);
				initTemp.put("cTranNo", line.get("cTranNo"));
				initTemp.put("dTranDate", line.get("dTranDate"));
				initTemp.put("iInitAMT", line.get("iInitAMT"));
				initTemp.put("iInitAMT_F", line.get("iInitAMT_F"));
				initTemp.put("iInitQTY", line.get("iInitQTY"));
				if (line.get("cCustCode") != null)
					initTemp.put("cCustGUID", custMap.get(upload.getU3RightStrings(
							"cCode", "CM_Customer", line.get("cCustCode")
									.toString())));
				if (line.get("cDeptCode") != null)
					initTemp.put("cDeptGUID", deptMap.get(upload.getU3RightStrings(
							"cCode", "CM_Department", line.get("cDeptCode")
									.toString())));
				if (line.get("cEmpCode") != null)
					initTemp.put("cEmpGUID", empMap.get(upload.getU3RightStrings(
							"cCode", "CM_Employee", line.get("cEmpCode")
									.toString())));
				if (line.get("cSupCode") != null)
					initTemp.put("cSupGUID", supMap.get(upload.getU3RightStrings(
							"cCode", "CM_Supplier", line.get("cSupCode")
									.toString())));
				if (line.get("cMateCode") != null)
					initTemp.put("cMateGUID", materialMap.get(upload
							.getU3RightStrings("cMatCode", "CM_Material", line
									.get("cMateCode").toString())));
				if (line.get("cStorCode") != null)
					initTemp.put("cStorGUID", storeMap.get(upload.getU3RightStrings(
							"cCode", "CM_Storehouse", line.get("cStorCode")
									.toString())));
				for (Map aitem : (List<Map>) itemkey) {
					if (!line.get("F" + aitem.get("FItemClassID")).toString()
							.equals("0"))
						initTemp.put(this.itemClassGUIDMap.get(aitem
								.get("FItemClassID")), this.itemGUIDMap.get(line
								.get("F" + aitem.get("FItemClassID"))));
				}
				AcctCheckInit.addRow(initTemp);
			}
		}
		logger.makeLog("开始导入总账和辅助总账表");
		AcctBook.saveData(this.ddb, logger);
		AssistBook.saveData(this.ddb, logger);
		AcctCheckInit.saveData(this.ddb, logger);
		// Every row that finance_gl_fadata_kmye.getSimpleBookList returns gets a bare
		// GL_AccountBook row for the current year and month. The row has only keys, currency and
		// unit, plus a System.nanoTime string as cTimeStamp, and its amount columns are not set.
		List listData = ddb.queryForList(
				"finance_gl_fadata_kmye.getSimpleBookList", new Object[0]);
		String strInto = "insert into gl_accountbook (cGUID,cAcctGUID,cCurGUID,iYear,iMonth,cUomGUID,cTimeStamp) values("
				+ "?,?,?,?,?,?,?)";
		if (listData.size() > 0) {
			List esoList = new ArrayList();
			for (int m = 0; m < listData.size(); m++) {
				Map line = (Map) listData.get(m);
				Object[] values = new Object[] { SimpleKey.getInstance().genKey(),
						line.get("cGUID"), line.get("cCurGUID"), iY, iM,
						line.get("cUomGUID"), System.nanoTime() + "" };
				int[] types = new int[] { Types.VARCHAR, Types.VARCHAR,
						Types.VARCHAR, Types.SMALLINT, Types.SMALLINT,
						Types.VARCHAR, Types.VARCHAR };
				esoList.add(new Eso(strInto, values, types));
			}
			this.ddb.executeAllEso(esoList);
		}
		logger.makeLog("导入总账和辅助总账表结束");
		// Runs last, so parent totals are computed from the book rows just written.
		updateParent(ddb);
	}

	/**
	 * 导入科目表
	 */
	public Map importAccts() {
		// Imports account types, then the accounts with their generated per-currency children,
		// then reloads acctCGMap. Returns a map from source code (and from generated child code)
		// to the GUID assigned here. Returns null, writing no accounts, when the account-type step
		// reports anything.
		logger.makeLog("开始导入科目类型表");
		String[][] strInfoAT = new String[0][this.upload
				.getTableFields("GL_AccountType").length];
		Map sysInfoMap = ddb.getOneRecorder(
				"select top 1 cTradeFinCode from CO_CorporationInfo",
				new Object[0]);
		// The account-type call passes zero rows plus the corporation record read above. Any
		// message that comes back counts as failure.
		List resAT = this.upload.initBase(0, "GL_AccountType", strInfoAT, ddb,
				"U3", sysInfoMap);
		if (!resAT.isEmpty()) {
			Map m1 = null;
			Iterator itor = resAT.iterator();
			while (itor.hasNext()) {
				m1 = (Map) itor.next();
				this.logger.makeLog(m1.get("rtnmsg") + "");
			}
			this.logger.makeLog("导入科目类型表失败，无法继续导入科目及其他信息");
			return null;
		}
		logger.makeLog("导入科目类型表结束");
		// 科目编码与新生成的科目GUID的对应关系
		Map acctKeyGUIDMap = new HashMap();

		List<Map> temp = ddb
				.queryForList("finance_gl_fadata_kjkm.getAccTypeGUID");
		// Account-type GUIDs are keyed by the English type name cNameEn, which the class matching
		// below relies on.
		Map gGUID = new HashMap();// 科目分类的GUID
		for (Map m : temp) {
			gGUID.put(m.get("cNameEn"), m.get("cGUID"));
		}
		List<Map> re = sdb.queryForList("queryFromK3.getAcctInfo");
		List<Map> mulCurAccts = sdb.queryForList("queryFromK3.getMulCurAcct");
		List<Map> a = new ArrayList<Map>();
		mulCurAcctMap = new HashMap<String, List<Map>>();
		mulCurAcctGUIDMap = new HashMap<String, String>();
		mulCurAcctCodeMap = new HashMap<String, String>();
		acctUnitMap = new HashMap();

		String preAcctCode = "";
		Map create = new HashMap();
		int key = 1;
		int sum1 = 0;
		int sum2 = 0;
		int parentContact = 0;
		int parentAcctItem = 0;
		if (mulCurAccts != null && mulCurAccts.size() > 0) {
			for (Map m : mulCurAccts) {
				// mulCurAccts must be sorted by cAcctCode. Each change of code stores the finished
				// group and starts a new one.
				if (!m.get("cAcctCode").toString().equals(preAcctCode)) {
					if (preAcctCode.length() > 0) {
						mulCurAcctMap.put(preAcctCode, a);
					}
					preAcctCode = m.get("cAcctCode").toString();
					a = new ArrayList<Map>();
					key = 1;
				}
				create = new HashMap();
				String aKey = "";
				// A child code is the parent code plus a two-digit counter that restarts for each
				// parent. For parent 1002 this gives 100201, 100202, and so on, and the tenth
				// child gets 100210.
				if (key >= 10) {
					aKey = preAcctCode + key;
				} else {
					aKey = preAcctCode + "0" + key;
				}
				create.put("cCode", aKey);
				create.put("cName", m.get("cAcctName")+"-"+m.get("cCurName"));
				create.put("cFullName", m.get("cAcctName")+"-"+m.get("cCurName"));
				create.put("cCurName", m.get("cCurName").toString());
				create.put("cCurCode", m.get("cCurCode").toString());
				a.add(create);
				key++;
				this.mulCurAcctCodeMap.put(m.get("cAcctName")+"-"+m.get("cCurName"), (String)create.get("cCode"));
			}
			// Stores the last group, which the loop cannot close by itself.
			if (preAcctCode.length() > 0 && a.size() > 0) {
				mulCurAcctMap.put(preAcctCode, a);
			}
		}
		// The row array holds every account plus one row for each currency child, that is
		// re.size() + mulCurAccts.size().
		if (re != null) {
			sum1 = sum1 + re.size();
		}
		if (mulCurAccts != null) {
			sum1 = sum1 + mulCurAccts.size();
		}
		String[] fields = this.upload.getTableFields("GL_Account");
		String[][] strSrcs = new String[sum1][fields.length];
		// Rows must list parents before children. A child's cParentID is replaced by the GUID
		// already recorded for the parent's code, and a parent not seen yet becomes null.
		for (int i = 0; i < re.size(); i++) {
			Map line2 = re.get(i);
			String cClass = line2.get("cclass").toString();
			String cGuid = SimpleKey.getInstance().genKey();
			line2.put("cGUID", cGuid);
			acctKeyGUIDMap.put(line2.get("cCode"), cGuid);
			// A cParentID of "000000" marks a top-level account and is kept as the literal value.
			if (!line2.get("cParentID").toString().equals("000000")) {
				line2.put("cParentID", acctKeyGUIDMap.get(line2.get("cParentID")));
			}
			// The type comes from the first substring of cclass that matches, and the order
			// matters because some names contain others. 净资产 contains 资产 and 收入费用 contains 收入, so
			// the longer names are tested first. A class that matches none leaves cAcctTypeGUID
			// unset.
			if (cClass.contains("净资产")) {
				line2.put("cAcctTypeGUID", gGUID.get("Net Assets"));
			} else if (cClass.contains("负债")) {
				line2.put("cAcctTypeGUID", gGUID.get("Liability"));
			} else if (cClass.contains("权益")) {
				line2.put("cAcctTypeGUID", gGUID.get("Equity"));
			} else if (cClass.contains("成本")) {
				line2.put("cAcctTypeGUID", gGUID.get("Cost"));
			} else if (cClass.contains("损益")) {
				line2.put("cAcctTypeGUID", gGUID.get("Profit/Loss"));
			} else if (cClass.contains("共同") || cClass.contains("公共")
					|| cClass.contains("表外")) {
				line2.put("cAcctTypeGUID", gGUID.get("public"));
			} else if (cClass.contains("地勘")) {
				line2.put("cAcctTypeGUID", gGUID.get("geologic reconnoitre"));
			} else if (cClass.contains("资产")) {
				line2.put("cAcctTypeGUID", gGUID.get("Asset"));
			} else if (cClass.contains("来源")) {
				line2.put("cAcctTypeGUID", gGUID.get("Source"));
			} else if (cClass.contains("收入费用")) {
				line2.put("cAcctTypeGUID", gGUID.get("Income/Expenditure"));
			} else if (cClass.contains("支出")) {
				line2.put("cAcctTypeGUID", gGUID.get("Expenditure"));
			} else if (cClass.contains("收入")) {
				line2.put("cAcctTypeGUID", gGUID.get("Income"));
			} else if (cClass.contains("基金")) {
				line2.put("cAcctTypeGUID", gGUID.get("Fund"));
			} else if (cClass.contains("占用")) {
				line2.put("cAcctTypeGUID", gGUID.get("Occupation"));
			}
			line2.remove("cclass");
			// Only foreign-currency accounts get a cCurGUID set here, and cCurCode is then removed
			// because the target row carries the GUID instead.
			if (!line2.get("cCurCode").toString().equals(this.nativeCurCode)) {
				line2.put("cCurGUID", curCGMap.get(upload.getU3RightStrings(
						"cCode", "GL_Currency", line2.get("cCurCode")
								.toString())));
			}
			line2.remove("cCurCode");
			// An account with a unit code gets cUOMGUID and an acctUnitMap entry. importVoucher
			// later converts line quantities into that unit.
			if (line2.get("cUnitCode") != null
					&& line2.get("cUnitCode").toString().length() > 0) {
				line2.put("cUOMGUID", this.unitCGMap.get(upload.getU3RightStrings(
						"cCode", "CM_Unit", finder.getSpelling(line2.get("cUnitCode")
								.toString()))));
				acctUnitMap.put(line2.get("cGUID"), line2.get("cUOMGUID"));
			}else{
				line2.put("cUOMGUID", null);
			}
			// Boolean flags arrive as text. Only the exact string "true" becomes 1; anything else,
			// null included, becomes 0.
			if (line2.get("iJournal") != null&&line2.get("iJournal").toString().equals("true")) {
				line2.put("iJournal", 1);
			}else{
				line2.put("iJournal", 0);
			}
			if (line2.get("iBank") != null&&line2.get("iBank").toString().equals("true")) {
				line2.put("iBank", 1);
			}else{
				line2.put("iBank", 0);
			}
			if (line2.get("iCash") != null&&line2.get("iCash").toString().equals("true")) {
				line2.put("iCash", 1);
			}else{
				line2.put("iCash", 0);
			}
			if (line2.get("iCashFlow") != null&&line2.get("iCashFlow").toString().equals("true")) {
				line2.put("iCashFlow", 1);
			}else{
				line2.put("iCashFlow", 0);
			}
			if (line2.get("iAdjustRate") != null&&line2.get("iAdjustRate").toString().equals("true")) {
				line2.put("iAdjustRate", 1);
			}else{
				line2.put("iAdjustRate", 0);
			}
			line2.put("iBookType", 1);
			// A multi-currency account is written as a non-leaf parent with no currency, contact
			// or item flag. Its original flags are held in parentContact and parentAcctItem for
			// the children.
			if (mulCurAcctMap.containsKey(line2.get("cCode"))) {
				parentContact = Integer.parseInt(line2.get("iContact").toString());
				parentAcctItem = Integer.parseInt(line2.get("iAcctItem").toString());

				line2.put("iLeaf", 0);
				line2.put("iContact", 0);
				line2.put("iAcctItem", 0);
				line2.put("cCurGUID", null);
			}
			for (int k = 0; k < fields.length; k++) {
				if (line2.containsKey(fields[k])) {
					if (line2.get(fields[k]) != null)
						strSrcs[sum2][k] = line2.get(fields[k]) + "";
					else
						strSrcs[sum2][k] = "";
				} else
					strSrcs[sum2][k] = "";
			}
			sum2++;
			// The same map is reused for every child. iLeaf, iLevel, the parent and the saved
			// flags are set once, then each child overwrites cGUID, code, names and currency. The
			// reuse works because each row is copied to strings before the next child changes the
			// map.
			if (mulCurAcctMap.containsKey(line2.get("cCode"))) {
				 Map line1 = line2;
				 line1.put("iLeaf", 1);
				 line1.put("iLevel", Integer.parseInt(line2.get(
				 "iLevel").toString())+1);
				 line1.put("cParentID",cGuid);
				 line1.put("iContact", parentContact);
				 line1.put("iAcctItem", parentAcctItem);
				List<Map> set = mulCurAcctMap.get(line2.get("cCode"));
				for (int h = 0; h < set.size(); h++) {
					Map create1 = set.get(h);
					String ccGuid = SimpleKey.getInstance().genKey();
					line1.put("cGUID", ccGuid);
					acctUnitMap.put(line1.get("cGUID"), line1.get("cUOMGUID"));
					acctKeyGUIDMap.put(create1.get("cCode"), ccGuid);
					mulCurAcctGUIDMap.put(create1.get("cName").toString(), ccGuid);
					 line1.putAll(create1);
					 // A child in the native currency gets a null cCurGUID, like a native ordinary
					 // account; any other child gets its currency's GUID.
					 if (!create1.get("cCurCode").toString().equals(this.nativeCurCode)){
					 line1.put("cCurGUID", curCGMap.get(upload.getU3RightStrings("cCode","GL_Currency", create1.get("cCurCode").toString())));
					 }else{
						 line1.put("cCurGUID",null);
					 }
					 
					for (int q = 0; q < fields.length; q++) {
						if (line1.containsKey(fields[q])) {
							if (line1.get(fields[q]) != null)
								strSrcs[sum2][q] = line1.get(fields[q]) + "";
							else
								strSrcs[sum2][q] = "";
						} else
							strSrcs[sum2][q] = "";
					}
					sum2++;
				}
			}
		}
		logger.makeLog("开始导入科目表");
		// All accounts go in one call, in the order they were built, with each parent ahead of its
		// own children.
		List rs1 = this.upload.initBase(0, "GL_Account", strSrcs, ddb, "U3", sysInfoMap);
		if (!rs1.isEmpty()) {
			Map m1 = null;
			Iterator itor = rs1.iterator();
			while (itor.hasNext()) {
				m1 = (Map) itor.next();
				this.logger.makeLog(m1.get("rtnmsg") + "");
			}
		}
		upload.k3BatchImportupdateFull(ddb);
		logger.makeLog("导入科目表结束");
		// acctCGMap is read back from gl_Account, so its keys are the codes as stored, the
		// generated child codes included.
		List<Map> templist = ddb
				.getListResult("select cCode,cGUID from gl_Account");
		acctCGMap = new HashMap();
		for (Map line : templist) {
			acctCGMap.put(line.get("cCode"), line.get("cGUID"));
		}
		return  acctKeyGUIDMap;
	}

	/**
	 * 导入现金流量项目表
	 */
	public Map importCashFlowItem() {
		// Gives each cash-flow item a new GUID and replaces a cParentID other than "000000" with
		// the parent's GUID, so parents must come first. Returns a map from source code to the new
		// GUID.
		logger.makeLog("开始导入现金流量项目表");
		List<Map> lstAcct = new ArrayList<Map>();
		List<Map> lstcI = sdb.queryForList("queryFromK3.getCashFlowItem");
		Map mCash = new HashMap();
		for (int i = 0; i < lstcI.size(); i++) {
			Map temp1 = lstcI.get(i);
			String cGuid = SimpleKey.getInstance().genKey();
			temp1.put("cGUID", cGuid);
			mCash.put(temp1.get("cCode"), cGuid);
			String key = temp1.get("cParentID").toString();
			if (!key.equals("000000")) {
				temp1.put("cParentID", mCash.get(key));
			}
			lstAcct.add(temp1);
		}
		String[] fields = this.upload.getTableFields("GL_CashflowItem");
		String[][] strSrcs = new String[lstAcct.size()][fields.length];
		for (int i = 0; i < lstAcct.size(); i++) {
			Map quMap = lstAcct.get(i);
			for (int j = 0; j < fields.length; j++) {
				if (quMap.containsKey(fields[j])) {
					if (quMap.get(fields[j]) != null)
						strSrcs[i][j] = quMap.get(fields[j]) + "";
					else
						strSrcs[i][j] = "";
				} else
					strSrcs[i][j] = "";
			}
		}
		List rs1 = this.upload.initBase(0, "GL_CashflowItem", strSrcs, this.ddb, "U3", null);
		if (!rs1.isEmpty()) {
			Map m1 = null;
			Iterator itor = rs1.iterator();
			while (itor.hasNext()) {
				m1 = (Map) itor.next();
				this.logger.makeLog(m1.get("rtnmsg") + "");
			}
		}
		logger.makeLog("导入现金流量项目表结束");
		return mCash;
	}

	/**
	 * Clears GL_ExchangRate and writes GL_Currency. It then writes one rate row for each foreign
	 * currency for each period from the start period to the current period. Sets nativeCurCode and
	 * curCGMap for the later steps; sysDate is not consulted.
	 */
	@SuppressWarnings("deprecation")
	public void importCurrency(String sysDate) {
		curCGMap = new HashMap();
		logger.makeLog("开始导入币种表");
		// All existing rates are deleted first, so running the step again does not stack extra
		// rate rows.
		SqlInfo delr = this.createSql("delete from GL_ExchangRate");
		this.ddb.execute(delr.getEso(new HashMap()));
		List itemC = sdb.queryForList("queryFromK3.getCurInfo");
		String[] fields = null;
		String[][] strCU = null;
		Map line1 = new HashMap();
		fields = this.upload.getTableFields("GL_Currency");
		strCU = new String[itemC.size()][fields.length];
		for (int i = 0; i < itemC.size(); i++) {
			line1 = (Map) itemC.get(i);
			String cGuid = SimpleKey.getInstance().genKey();
			line1.put("cGUID", cGuid);
			// If several rows have iNative 1 the last one wins, and if none does, nativeCurCode
			// keeps its earlier value.
			if (line1.get("iNative").toString().equals("1")) {
				this.nativeCurCode = line1.get("cCode").toString();
			}
			for (int j = 0; j < fields.length; j++) {
				if (line1.containsKey(fields[j])) {
					if (line1.get(fields[j]) != null)
						strCU[i][j] = line1.get(fields[j]) + "";
					else
						strCU[i][j] = "";
				} else
					strCU[i][j] = "";
			}
		}
		List rs1 = this.upload.initBase(1, "GL_Currency", strCU, this.ddb, "U3", null);
		if (!rs1.isEmpty()) {
			Map m1 = null;
			Iterator itor = rs1.iterator();
			while (itor.hasNext()) {
				m1 = (Map) itor.next();
				this.logger.makeLog(m1.get("rtnmsg") + "");
			}
		}
		logger.makeLog("导入币种表结束");

		logger.makeLog("开始导入汇率表");
		
		// Maps leaf periods to their begin date under the year followed by the month with no
		// padding, so 2021 and 3 give "20213". The rate loop builds the same key with j + "" + f.
		// A month with no leaf period gets a null dCurDate.
		List<Map> period = sdb
				.queryForList("queryFromK3.getPeriod");
		Map pDate = new HashMap();
		for (Map pe : period) {
			if (pe.get("iLeaf").toString().equals("1")) {
				pDate.put(pe.get("iYear").toString().trim()
						+ pe.get("iMonth"
								.toString().trim()), pe
						.get("dBeginDate"));
			}
		}
		// curCGMap is read back from the target after the insert, so later steps use the stored
		// codes and GUIDs.
		List<Map> temp1 = ddb
				.queryForList("finance_gl_fadata_kjkm.getCurNG");
		for (Map m : temp1) {
			curCGMap.put(m.get("cCode"), m.get("cGUID"));
		}
		
		int curLength=itemC.size();
		int startY = Integer.parseInt(getSysProfile("StartYear", "GL"));
		int startM = Integer.parseInt(getSysProfile("StartPeriod", "GL"));
		int currentM = Integer.parseInt(getSysProfile("CurrentPeriod", "GL"));
		int currentY = Integer.parseInt(getSysProfile("CurrentYear", "GL"));
		String[] fields2 = this.upload.getTableFields("GL_ExchangRate");
		// Allocates one row per foreign currency per period: (currencies - 1) × (12 × (currentY -
		// startY) + (currentM - startM) + 1). A start of 2020/11 and a current period of 2021/2
		// give 12 - 9 + 1 = 4 periods, so three currencies need 8 rows. The minus one counts
		// exactly one native currency.
		String[][] strSrcs = new String[(curLength-1)*(12*(currentY-startY)+(currentM-startM)+1)][fields2.length];
		int present=0;
		Map exchange;
		for(int b=0;b<itemC.size();b++){
			exchange=(Map)itemC.get(b);
			// present becomes 1 once the native row has been passed. (b - present) therefore
			// numbers the foreign currencies 0, 1, 2 and so on, wherever the native row sits.
			if(exchange.get("cCode").toString().equals(this.nativeCurCode)){
				present=1;
			}else{
				exchange.put("cCurGUID",curCGMap.get(upload.getU3RightStrings("cCode", "GL_Currency", exchange.get("cCode").toString())));
				// Month range per year: the start year runs from startM, the current year runs up
				// to currentM, and years in between run 1 to 12. When both are the same year the
				// range is startM to currentM.
				for (int j=startY; j<=currentY;j++){
					int month1,month2;
					if(startY==currentY){
						month1=startM;
						month2=currentM;
					}else{
						if(j==startY){
							month1=startM;
							month2=12;
						}else if(j==currentY){
							month1=1;
							month2=currentM;
						}else{
							month1=1;
							month2=12;
						}
					}
					 // Row index = 12 × (year - startY) + (month - startM) + currency offset ×
					 // periods. With a start of 2020/11, 2020/11 maps to 0, 2020/12 to 1, 2021/1
					 // to 12 - 10 = 2 and 2021/2 to 3. The exchange map is reused, which works
					 // because its values are copied to strings at once.
					 for(int f=month1;f<=month2;f++){
						 exchange.put("cGUID", SimpleKey.getInstance().genKey());
						 exchange.put("iYear", j);
							exchange.put("iMonth", f);
							exchange.put("dCurDate", pDate.get(j+""+f));
						for (int q = 0; q < fields2.length; q++) {
							if (exchange.containsKey(fields2[q])) {
								if (exchange.get(fields2[q]) != null)
									strSrcs[12*(j-startY)+(f-startM)+(b-present)*(12*(currentY-startY)+(currentM-startM)+1)][q] = exchange.get(fields2[q]) + "";
								else
									strSrcs[12*(j-startY)+(f-startM)+(b-present)*(12*(currentY-startY)+(currentM-startM)+1)][q] = "";
							} else
								strSrcs[12*(j-startY)+(f-startM)+(b-present)*(12*(currentY-startY)+(currentM-startM)+1)][q] = "";
						}
					}
				}
			}
		}
		
		List rss = this.upload.initBase(0, "GL_ExchangRate", strSrcs, ddb,
				"U3", null);
		if (!rss.isEmpty()) {
			Map m1 = null;
			Iterator itor = rss.iterator();
			while (itor.hasNext()) {
				m1 = (Map) itor.next();
				this.logger.makeLog(m1.get("rtnmsg") + "");
			}
		}
		logger.makeLog("导入汇率表结束");
	}

	/**
	 * 导入计量单位、部门、职员、客户、供应商、仓库及物品
	 */
	public void importItems() {
		// Imports master data in dependency order: unit classes and units, then departments,
		// employee types and employees, then customer and supplier classes and their members, then
		// storehouses, material classes and materials. After each table, code-to-GUID pairs are
		// reloaded from the target, so later rows and later steps resolve references through the
		// stored values.
		Map key=new HashMap();
		Map empTypeMap = new HashMap();
		Map custTypeMap = new HashMap();
		Map custClass = new HashMap();
		Map unit =new HashMap();
		custMap = new HashMap();
		empMap = new HashMap();
		deptMap = new HashMap();
		supMap = new HashMap();
		storeMap = new HashMap();
		materialMap = new HashMap();
		unitCGMap = new HashMap();
		unitRateMap = new HashMap();
		logger.makeLog("开始导入计量单位表");
		List<Map> temp1 = sdb.queryForList("queryFromK3.getUnitClass");
		List<Map> temp5 = sdb.queryForList("queryFromK3.getUnits");
		String[] fields = this.upload.getTableFields("CM_UnitClass");
		String[][] strSrcs = new String[temp1.size()][fields.length];
		for (int i = 0; i < temp1.size(); i++) {
			Map line = temp1.get(i);
			String cGuid=SimpleKey.getInstance().genKey();
			// Unit classes get generated codes with the row index appended. key remembers the
			// generated code under each source code so that units can find their class.
			key.put(line.get("cCode"), "K3UnitType"+i);
			line.put("cCode", "K3UnitType"+i);
			line.put("cGUID", cGuid);
			line.put("iRateFlag", 1);
			for (int j = 0; j < fields.length; j++) {
				if (line.containsKey(fields[j])) {
					if (line.get(fields[j]) != null)
						strSrcs[i][j] = line.get(fields[j]) + "";
					else
						strSrcs[i][j] = "";
				} else
					strSrcs[i][j] = "";
			}
		}
		this.upload.initBase(1, "CM_UnitClass", strSrcs, ddb, "U3", null);
		List<Map> temp = ddb.getListResult("select cCode,cGUID from CM_UnitClass");
		Map th = new HashMap();
		for (Map m : temp) {
			th.put(m.get("cCode"), m.get("cGUID"));
		}

		fields = this.upload.getTableFields("CM_Unit");
		strSrcs = new String[temp5.size()][fields.length];
		for (int i = 0; i < temp5.size(); i++) {
			Map line = temp5.get(i);
			String cGuid=SimpleKey.getInstance().genKey();
			line.put("cGUID", cGuid);
			// unitRateMap records iChangeRate under the GUID generated here. importVoucher divides
			// one such rate by another to convert quantities.
			unitRateMap.put(cGuid, line.get("iChangeRate"));
			// The unit's class resolves in two steps: source class code to generated code through
			// key, then generated code to stored GUID through th. A unit whose class code is
			// missing from key throws on toString().
			line.put("cClassGUID", th.get(upload.getU3RightStrings("cCode", "CM_UnitClass", key.get(line.get("cClassCode")).toString())));
			// The unit code is stored after finder.getSpelling. Every later unit lookup applies
			// the same call before matching.
			line.put("cCode", finder.getSpelling(line.get("cCode").toString()));
			for (int j = 0; j < fields.length; j++) {
				if (line.containsKey(fields[j])) {
					if (line.get(fields[j]) != null)
						strSrcs[i][j] = line.get(fields[j]) + "";
					else
						strSrcs[i][j] = "";
				} else
					strSrcs[i][j] = "";
			}
		}
		List rs1 = this.upload.initBase(1, "CM_Unit", strSrcs, this.ddb, "U3", null);
		if (!rs1.isEmpty()) {
			Map m1 = null;
			Iterator itor = rs1.iterator();
			while (itor.hasNext()) {
				m1 = (Map) itor.next();
				this.logger.makeLog(m1.get("rtnmsg") + "");
			}
		}
		logger.makeLog("导入计量单位表结束");
		List<Map> temp2 = ddb.getListResult("select cCode, cGUID from CM_Unit");
		for (Map m : temp2) {
			unitCGMap.put(m.get("cCode"), m.get("cGUID"));
		}
		logger.makeLog("开始导入部门信息表");
		// A child department's cParentID becomes the parent's new GUID, so parents must come
		// before children in this list.
		List<Map> temp4 = sdb.queryForList("queryFromK3.getItemInfo",
				2);
		for (Map i : temp4) {
			String temp3 = SimpleKey.getInstance().genKey();
			i.put("cGUID", temp3);
			deptMap.put(i.get("cCode"), temp3);
			if (!i.get("cParentID").toString().equals("000000")) {
				String aKey = i.get("cParentID").toString();
				i.put("cParentID", deptMap.get(aKey));
			}
		}
		// A fallback department with a fixed code is added unless the source already has that
		// code. Employees without a department are assigned to it below.
		if (!deptMap.containsKey("KingDee")) {
			Map dep1 = new HashMap();
			String temp3 = SimpleKey.getInstance().genKey();
			dep1.put("cGUID", temp3);
			dep1.put("cCode", "KingDee");
			dep1.put("cName", "用于处理由金碟导入的未指定部门的职员");
			dep1.put("cSName", "金碟部门");
			dep1.put("cParentID", "000000");
			temp4.add(dep1);
			deptMap.put("KingDee", temp3);
		}
		fields = this.upload.getTableFields("CM_Department");
		strSrcs = new String[temp4.size()][fields.length];
		for (int i = 0; i < temp4.size(); i++) {
			Map line = temp4.get(i);
			if (line.get("cGUID") == null) {
				line.put("cGUID", SimpleKey.getInstance().genKey());
			}
			for (int j = 0; j < fields.length; j++) {
				if (line.containsKey(fields[j])) {
					if (line.get(fields[j]) != null)
						strSrcs[i][j] = line.get(fields[j]) + "";
					else
						strSrcs[i][j] = "";
				} else
					strSrcs[i][j] = "";
			}
		}
		List res = upload.initBase(1, "CM_Department", strSrcs, this.ddb, "U3", null);
		if (!res.isEmpty()) {
			Map m1 = null;
			Iterator itor = res.iterator();
			while (itor.hasNext()) {
				m1 = (Map) itor.next();
				this.logger.makeLog(m1.get("rtnmsg") + "");
			}
		}
		logger.makeLog("导入部门信息表结束");
		// deptMap is rebuilt from CM_Department so that later lookups use the stored codes and
		// GUIDs. The same reload follows employees, customers, suppliers, storehouses and
		// materials.
		List<Map> Temp = ddb
				.getListResult("select cCode, cGUID from CM_Department");
		for (Map i : Temp) {
			deptMap.put(i.get("cCode"), i.get("cGUID"));
		}
		logger.makeLog("开始导入职员分类表");
		// A fallback employee type with the same fixed code is always added. The source types'
		// parent IDs pass through unchanged.
		temp5 = sdb.queryForList("queryFromK3.getItemClass",
				30);
		Map e1 = new HashMap();
		String cGuid=SimpleKey.getInstance().genKey();
		e1.put("cGUID", cGuid);
		e1.put("cCode", "KingDee");
		e1.put("cName", "用于处理由金碟导入的未指定类型的职员");
		e1.put("cSName", "金蝶职员");
		e1.put("cParentID", "000000");
		temp5.add(e1);
		fields = this.upload.getTableFields("CM_EmployeeType");
		strSrcs = new String[temp5.size()][fields.length];
		for (int i = 0; i < temp5.size(); i++) {
			Map line = temp5.get(i);
			if (line.get("cGUID") == null) {
				line.put("cGUID", SimpleKey.getInstance().genKey());
			}
			for (int j = 0; j < fields.length; j++) {
				if (line.containsKey(fields[j])) {
					if (line.get(fields[j]) != null)
						strSrcs[i][j] = line.get(fields[j]) + "";
					else
						strSrcs[i][j] = "";
				} else
					strSrcs[i][j] = "";
			}
		}
		List res1 = upload.initBase(1, "CM_EmployeeType", strSrcs, this.ddb,
				"U3", null);
		if (!res1.isEmpty()) {
			Map m1 = null;
			Iterator itor = res1.iterator();
			while (itor.hasNext()) {
				m1 = (Map) itor.next();
				this.logger.makeLog(m1.get("rtnmsg") + "");
			}
		}
		logger.makeLog("导入职员分类表结束");

		logger.makeLog("开始导入职员信息表");
		temp2 = sdb.queryForList("queryFromK3.getEmpInfo");
		List<Map> temp6 = ddb
				.getListResult("select cCode, cGUID from CM_EmployeeType");
		Map typeMap=new HashMap();
		for (Map m : temp6) {
			typeMap.put(m.get("cCode"), m.get("cGUID"));
		}
		fields = this.upload.getTableFields("CM_Employee");
		strSrcs = new String[temp2.size()][fields.length];
		// Type and department each fall back to the fixed-code entry when the source code is null,
		// while a code that is present but unknown gives null. Every employee has iForeigner,
		// iStopPayment and iDimission set to 0.
		for (int i = 0; i < temp2.size(); i++) {
			Map line = temp2.get(i);
			if (line.get("cEmpClassCode") != null){
				line.put("cEmployeeTypeGUID", typeMap.get(this.upload
					.getU3RightStrings("cCode", "CM_EmployeeType",
							line.get("cEmpClassCode").toString())));
			}else{
				line.put("cEmployeeTypeGUID", typeMap.get("KingDee"));
			}
			 if (line.get("cDepCode") != null){
				 line.put("cDeptGUID",
					deptMap.get(this.upload.getU3RightStrings("cCode",
							"CM_Department", line.get("cDepCode").toString())));
			}else{
				line.put("cDeptGUID", deptMap.get("KingDee"));
			}
			line.put("iForeigner", 0);
			line.put("iStopPayment", 0);
			line.put("iDimission", 0);
			if (line.get("cGUID") == null) {
				line.put("cGUID", SimpleKey.getInstance().genKey());
			}
			for (int j = 0; j < fields.length; j++) {
				if (line.containsKey(fields[j])) {
					if (line.get(fields[j]) != null)
						strSrcs[i][j] = line.get(fields[j]) + "";
					else
						strSrcs[i][j] = "";
				} else
					strSrcs[i][j] = "";
			}
		}
		List res2 = upload.initBase(1, "CM_Employee", strSrcs, ddb, "U3", null);
		if (!res2.isEmpty()) {
			Map m1 = null;
			Iterator itor = res2.iterator();
			while (itor.hasNext()) {
				m1 = (Map) itor.next();
				logger.makeLog(m1.get("rtnmsg") + "");
			}
		}
		logger.makeLog("导入职员信息表结束");
		Temp = ddb.getListResult("select cCode, cGUID from CM_Employee");
		for (Map i : Temp) {
			empMap.put(i.get("cCode"), i.get("cGUID"));
		}

		logger.makeLog("开始导入客户分类表");
		List<Map> temp7 = sdb.queryForList("queryFromK3.getCustomerClass");
		Map e2 = new HashMap();
		e2.put("cGUID", SimpleKey.getInstance().genKey());
		e2.put("cCode", "KingDee");
		e2.put("cName", "用于处理由金碟导入的未指定类型的客户");
		e2.put("cSName", "金蝶客户");
		e2.put("cParentID", "000000");
		temp7.add(e2);
		fields = this.upload.getTableFields("CM_CustomerClass");
		strSrcs = new String[temp7.size()][fields.length];
		for (int i = 0; i < temp7.size(); i++) {
			Map line = temp7.get(i);
			if (line.get("cGUID") == null) {
				line.put("cGUID", SimpleKey.getInstance().genKey());
			}
			// custTypeMap records each class's GUID so that a later class can take its parent's
			// GUID. Parents must therefore come first.
			custTypeMap.put(line.get("cCode"), line.get("cGUID"));
			if (!line.get("cParentID").toString().equals("000000")) {
				line.put("cParentID",
						custTypeMap.get(line.get("cParentID")));
			}
			for (int j = 0; j < fields.length; j++) {
				if (line.containsKey(fields[j])) {
					if (line.get(fields[j]) != null)
						strSrcs[i][j] = line.get(fields[j]) + "";
					else
						strSrcs[i][j] = "";
				} else
					strSrcs[i][j] = "";
			}
		}
		List res3 = upload.initBase(1, "CM_CustomerClass", strSrcs, this.ddb,
				"U3", null);
		if (!res3.isEmpty()) {
			Map m1 = null;
			Iterator itor = res3.iterator();
			while (itor.hasNext()) {
				m1 = (Map) itor.next();
				logger.makeLog(m1.get("rtnmsg") + "");
			}
		}

		logger.makeLog("导入客户分类表结束");

		logger.makeLog("开始导入客户信息表");
		// Customer classes are read back from the target, so cClassGUID uses the stored GUIDs. A
		// customer without a class code gets the fallback class.
		List<Map> temp8 = ddb
				.queryForList("finance_gl_fadata_wldw.getCustClass");
		for (Map t : temp8) {
			custClass.put(t.get("cCode"), t.get("cGUID"));
		}
		List<Map> temp3 = sdb.queryForList("queryFromK3.getCustInfo");
		fields = this.upload.getTableFields("CM_Customer");
		strSrcs = new String[temp3.size()][fields.length];
		for (int i = 0; i < temp3.size(); i++) {
			Map line = temp3.get(i);
			if (line.get("cGUID") == null) {
				line.put("cGUID", SimpleKey.getInstance().genKey());
			}
			if (line.get("cCCCode") != null){
				line.put("cClassGUID", custClass.get(this.upload.getU3RightStrings("cCode", "CM_CustomerClass", line.get("cCCCode").toString())));
			}else{
				line.put("cClassGUID", custClass.get("KingDee"));
			}
			for (int j = 0; j < fields.length; j++) {
				if (line.containsKey(fields[j])) {
					if (line.get(fields[j]) != null)
						strSrcs[i][j] = line.get(fields[j]) + "";
					else
						strSrcs[i][j] = "";
				} else
					strSrcs[i][j] = "";
			}
		}
		List res4 = upload.initBase(1, "CM_Customer", strSrcs, this.ddb, "U3",
				null);
		if (!res4.isEmpty()) {
			Map m = null;
			Iterator it = res4.iterator();
			while (it.hasNext()) {
				m = (Map) it.next();
				this.logger.makeLog(m.get("rtnmsg") + "");
			}
		}
		logger.makeLog("导入客户信息表结束");
		temp5 = ddb.getListResult("select cCode, cGUID from CM_Customer");
		for (Map i : temp5) {
			custMap.put(i.get("cCode"), i.get("cGUID"));
		}

		logger.makeLog("开始导入供应商分类表");
		List<Map> temp10 = sdb.queryForList("queryFromK3.getSupClass");
		Map e5 = new HashMap();
		e5.put("cGUID", SimpleKey.getInstance().genKey());
		e5.put("cCode", "KingDee");
		e5.put("cName", "用于处理由金碟导入的未指定类型的供应商");
		e5.put("cSName", "金蝶供应商");
		e5.put("cParentID", "000000");
		temp10.add(e5);
		fields = this.upload.getTableFields("CM_SupplierClass");
		strSrcs = new String[temp10.size()][fields.length];
		for (int i = 0; i < temp10.size(); i++) {
			Map line = temp10.get(i);
			if (line.get("cGUID") == null) {
				line.put("cGUID", SimpleKey.getInstance().genKey());
			}
			// empTypeMap serves here as the code-to-GUID map for supplier classes, used for the
			// parent lookups.
			empTypeMap.put(line.get("cCode"), line.get("cGUID"));
			if (!line.get("cParentID").toString().equals("000000")) {
				line.put("cParentID",
						empTypeMap.get(line.get("cParentID")));
			}
			for (int j = 0; j < fields.length; j++) {
				if (line.containsKey(fields[j])) {
					if (line.get(fields[j]) != null)
						strSrcs[i][j] = line.get(fields[j]) + "";
					else
						strSrcs[i][j] = "";
				} else
					strSrcs[i][j] = "";
			}
		}
		List res7 = upload.initBase(1, "CM_SupplierClass", strSrcs, this.ddb,
				"U3", null);
		if (!res7.isEmpty()) {
			Map m1 = null;
			Iterator itor = res7.iterator();
			while (itor.hasNext()) {
				m1 = (Map) itor.next();
				this.logger.makeLog(m1.get("rtnmsg") + "");
			}
		}
		logger.makeLog("导入供应商分类表结束");

		logger.makeLog("开始导入供应商表");
		List<Map> temp11 = ddb
				.queryForList("finance_gl_fadata_wldw.getSupClass");
		Map supClass = new HashMap();
		for (Map t : temp11) {
			supClass.put(t.get("cCode"), t.get("cGUID"));
		}
		temp7 = sdb.queryForList("queryFromK3.getSupInfo");
		fields = this.upload.getTableFields("CM_Supplier");
		strSrcs = new String[temp7.size()][fields.length];
		for (int i = 0; i < temp7.size(); i++) {
			Map line = temp7.get(i);
			if (line.get("cGUID") == null) {
				line.put("cGUID", SimpleKey.getInstance().genKey());
			}
			if (line.get("cVCCode") != null){
				line.put("cClassGUID", supClass.get(this.upload
					.getU3RightStrings("cCode", "CM_SupplierClass", line.get(
							"cVCCode").toString())));
			}else{
				line.put("cClassGUID",supClass.get("KingDee"));
			}
			for (int j = 0; j < fields.length; j++) {
				if (line.containsKey(fields[j])) {
					if (line.get(fields[j]) != null)
						strSrcs[i][j] = line.get(fields[j]) + "";
					else
						strSrcs[i][j] = "";
				} else
					strSrcs[i][j] = "";
			}
		}
		List res6 = upload.initBase(1, "CM_Supplier", strSrcs, this.ddb, "U3",
				null);
		if (!res6.isEmpty()) {
			Map m = null;
			Iterator it = res6.iterator();
			while (it.hasNext()) {
				m = (Map) it.next();
				this.logger.makeLog(m.get("rtnmsg") + "");
			}
		}
		logger.makeLog("导入供应商表结束");
		temp5 = ddb.getListResult("select cCode, cGUID from CM_Supplier");
		for (Map i : temp5) {
			supMap.put(i.get("cCode"), i.get("cGUID"));
		}
		logger.makeLog("开始导入仓库表");
		List<Map> temp9 = sdb.queryForList("queryFromK3.getStoreInfo");
		// key is reset and now maps each storehouse code to its new GUID for parent lookups.
		key=new HashMap();
		fields = this.upload.getTableFields("CM_Storehouse");
		strSrcs = new String[temp9.size()][fields.length];
		for (int i = 0; i < temp9.size(); i++) {
			Map line = temp9.get(i);
			if (line.get("cGUID") == null) {
				line.put("cGUID", SimpleKey.getInstance().genKey());
			}
			key.put(line.get("cCode"), line.get("cGUID"));
			if (!line.get("cParentID").toString().equals("000000")) {
				line.put("cParentID", key.get(line.get("cParentID")));
			}
			for (int j = 0; j < fields.length; j++) {
				if (line.containsKey(fields[j])) {
					if (line.get(fields[j]) != null)
						strSrcs[i][j] = line.get(fields[j]) + "";
					else
						strSrcs[i][j] = "";
				} else
					strSrcs[i][j] = "";
			}
		}
		List res8 = upload.initBase(1, "CM_Storehouse", strSrcs, this.ddb,
				"U3", null);
		if (!res8.isEmpty()) {
			Map m = null;
			Iterator it = res8.iterator();
			while (it.hasNext()) {
				m = (Map) it.next();
				this.logger.makeLog(m.get("rtnmsg") + "");
			}
		}
		logger.makeLog("导入仓库表结束");
		temp5 = ddb.getListResult("select cCode, cGUID from CM_Storehouse");
		for (Map i : temp5) {
			this.storeMap.put(i.get("cCode"), i.get("cGUID"));
		}

		logger.makeLog("开始导入物品类型表");
		List<Map> temp12 = sdb.queryForList("queryFromK3.getMaterialClass");
		Map e3 = new HashMap();
		e3.put("cGUID", SimpleKey.getInstance().genKey());
		e3.put("cCode", "KingDee");
		e3.put("cName", "用于处理由金碟导入的未指定类型的物品");
		e3.put("cSName", "金蝶物品");
		e3.put("cParentID", "000000");
		temp12.add(e3);
		Map matTypeMap = new HashMap();
		fields = this.upload.getTableFields("CM_MatClass");
		strSrcs = new String[temp12.size()][fields.length];
		for (int i = 0; i < temp12.size(); i++) {
			Map line = temp12.get(i);
			line.put("cGUID", SimpleKey.getInstance().genKey());
			matTypeMap.put(line.get("cCode"), line.get("cGUID"));
			if (!line.get("cParentID").toString().equals("000000")) {
				line.put("cParentID", matTypeMap.get(line.get("cParentID")));
			}
			for (int j = 0; j < fields.length; j++) {
				if (line.containsKey(fields[j])) {
					if (line.get(fields[j]) != null)
						strSrcs[i][j] = line.get(fields[j]) + "";
					else
						strSrcs[i][j] = "";
				} else
					strSrcs[i][j] = "";
			}
		}
		List res9 = upload.initBase(1, "CM_MatClass", strSrcs, this.ddb, "U3",
				null);
		if (!res9.isEmpty()) {
			Map m1 = null;
			Iterator itor = res9.iterator();
			while (itor.hasNext()) {
				m1 = (Map) itor.next();
				this.logger.makeLog(m1.get("rtnmsg") + "");
			}
		}
		logger.makeLog("导入物品类型表结束");

		logger.makeLog("开始导入物品表");
		List<Map> temp13 = sdb.queryForList("queryFromK3.getMaterialInfo");
		List<Map> temp14 = ddb.getListResult("select cCode, cGUID from CM_MatClass");
		Map matClass = new HashMap();
		for (Map t : temp14) {
			matClass.put(t.get("cCode"), t.get("cGUID"));
		}
		fields = this.upload.getTableFields("CM_Material");
		strSrcs = new String[temp13.size()][fields.length];
		for (int i = 0; i < temp13.size(); i++) {
			Map line = temp13.get(i);
			line.put("cGUID", SimpleKey.getInstance().genKey());
			// Every material is written as a top-level leaf, with cParentID "000000" and iLeaf 1.
			// Grouping is carried only by cMatCGUID.
			line.put("cParentID", "000000");
			line.put("iLeaf", 1);
			// The source puts codes in the GUID-named columns (cMatCGUID, cStoreGUID, cUnitGUID,
			// cStkUnitID, cSaUGUID, cPuUGUID), and each one is replaced in place by the matching
			// GUID. A missing class falls back to the fixed-code class, while missing unit or
			// store columns stay null.
			if (line.get("cMatCGUID") != null){
				line.put("cMatCGUID", matClass.get(this.upload.getU3RightStrings("cCode", "CM_MatClass", line.get("cMatCGUID").toString())));
			}else{
				line.put("cMatCGUID", matClass.get("KingDee"));
			}
			if (line.get("cStoreGUID") != null)
				line.put("cStoreGUID", storeMap.get(this.upload
						.getU3RightStrings("cCode", "CM_Storehouse", line.get(
								"cStoreGUID").toString())));
			if (line.get("cUnitGUID") != null)
				line
						.put("cUnitGUID", this.unitCGMap.get(upload
								.getU3RightStrings("cCode", "CM_Unit", finder.getSpelling(line.get("cUnitGUID")
										.toString()))));
			if (line.get("cStkUnitID") != null)
				line
						.put("cStkUnitID", this.unitCGMap.get(upload
								.getU3RightStrings("cCode", "CM_Unit", finder.getSpelling(line.get("cStkUnitID")
										.toString()))));
			if (line.get("cSaUGUID") != null)
				line.put("cSaUGUID", this.unitCGMap.get(upload
						.getU3RightStrings("cCode", "CM_Unit", finder.getSpelling(line.get(
								"cSaUGUID").toString()))));
			if (line.get("cPuUGUID") != null)
				line.put("cPuUGUID", this.unitCGMap.get(upload
						.getU3RightStrings("cCode", "CM_Unit", finder.getSpelling(line.get(
								"cPuUGUID").toString()))));
			for (int j = 0; j < fields.length; j++) {
				if (line.containsKey(fields[j])) {
					if (line.get(fields[j]) != null)
						strSrcs[i][j] = line.get(fields[j]) + "";
					else
						strSrcs[i][j] = "";
				} else
					strSrcs[i][j] = "";
			}
		}
		List res10 = upload.initBase(1, "CM_Material", strSrcs, this.ddb, "U3",
				null);
		if (!res10.isEmpty()) {
			Map m = null;
			Iterator it = res10.iterator();
			while (it.hasNext()) {
				m = (Map) it.next();
				this.logger.makeLog(m.get("rtnmsg") + "");
			}
		}
		logger.makeLog("导入物品表结束");
		// materialMap is keyed by cMatCode, which is why material lookups elsewhere pass cMatCode
		// to getU3RightStrings.
		temp14 = ddb.getListResult("select cMatCode, cGUID from CM_Material");
		for (Map m : temp14) {
			materialMap.put(m.get("cMatCode"), m.get("cGUID"));
		}
	}

	/**
	 * 导入其它辅助核算项目信息
	 * 
	 * @return
	 */
	public Map importOtherItems() {
		// Creates one item table per extra item type and then registers the types in
		// GL_AcctItemType. The n-th type gets table GL_AcctIItemType000 plus two digits, so the
		// first is GL_AcctIItemType00001 and the tenth GL_AcctIItemType00010, and assist column
		// cAccItemGUIDn. The returned map is always empty.
		itemTableMap = new HashMap();
		String temp = "GL_AcctIItemType000";
		List<Map> queryItemType = sdb.queryForList("queryFromK3.getItemTypes");
		List<Map> quAList = new ArrayList<Map>();
		Map m = new HashMap();
		String[] fields = null;
		String[] fields2 = null;
		String[][] strSrcs = null;
		String[][] strSrcs2 = null;
		int num = 1;
		List<Map> lstItem = null;
		List<Map> iEn = null;
		Map line1 = null;
		String teKey = "";
		String aKey = "";
		itemGUIDMap = new HashMap();
		itemClassGUIDMap = new HashMap();
		for (Map map : queryItemType) {
			if (num < 10) {
				aKey = temp + "0" + num;
			} else {
				aKey = temp + num;
			}
			itemTableMap.put(map.get("FItemClassID").toString(), aKey);

			this.itemClassGUIDMap.put(map.get("FItemClassID"), "cAccItemGUID"
					+ num);
			num++;
			teKey = map.get("cItemName").toString();
			this.logger.makeLog("开始导入【" + teKey + "】信息表");
			// Items are queried per FItemClassID. codeGUIDMap is rebuilt for each type, so parent
			// lookups stay within one type, and parents must come before children.
			lstItem = sdb.queryForList("queryFromK3.getItemInfo",
					new Object[] { map.get("FItemClassID") });
			iEn = new ArrayList<Map>();
			Map codeGUIDMap = new HashMap();// 本类型内<cCode,cGUID>，用于取上级
			for (int i = 0; i < lstItem.size(); i++) {
				line1 = lstItem.get(i);
				String cGuid = SimpleKey.getInstance().genKey();
				line1.put("cGUID", cGuid);
				codeGUIDMap.put(line1.get("cCode"), cGuid);
				if (line1.get("cParentID") != null&&!line1.get("cParentID").toString().equals("000000")) {
					line1.put("cParentID", codeGUIDMap.get(line1.get(
									"cParentID")));
				}
				iEn.add(line1);
				itemGUIDMap.put(line1.get("FItemID"), cGuid);
			}
			fields = this.upload.getTableFields(aKey);
			strSrcs = new String[iEn.size()][fields.length];
			for (int i = 0; i < iEn.size(); i++) {
				Map line2 = iEn.get(i);
				for (int j = 0; j < fields.length; j++) {
					if (line2.containsKey(fields[j])) {
						if (line2.get(fields[j]) != null)
							strSrcs[i][j] = line2.get(fields[j]) + "";
						else
							strSrcs[i][j] = "";
					} else
						strSrcs[i][j] = "";
				}
			}
			List rs1 = this.upload.initBase(1, aKey, strSrcs, this.ddb, "U3",
					null);
			if (!rs1.isEmpty()) {
				Map m1 = null;
				Iterator itor = rs1.iterator();
				while (itor.hasNext()) {
					m1 = (Map) itor.next();
					this.logger.makeLog(m1.get("rtnmsg") + "");
				}
			}
			this.logger.makeLog("导入【" + teKey + "】信息表结束");

			// The type row stores the generated table name in cSQLTableName, which
			// importAccountLine uses to find the type GUID.
			Map c = new HashMap();
			c.put("cGUID", SimpleKey.getInstance().genKey());
			c.put("cCode", map.get("cCode"));
			c.put("cName", teKey);
			c.put("cSQLTableName", aKey);
			quAList.add(c);
		}
		this.logger.makeLog("开始修改核算项目类型表");
		fields2 = this.upload.getTableFields("GL_AcctItemType");
		strSrcs2 = new String[quAList.size()][fields2.length];
		for (int j = 0; j < quAList.size(); j++) {
			Map line2 = quAList.get(j);
			for (int q = 0; q < fields2.length; q++) {
				if (line2.containsKey(fields2[q])) {
					if (line2.get(fields2[q]) != null)
						strSrcs2[j][q] = line2.get(fields2[q]) + "";
					else
						strSrcs2[j][q] = "";
				} else
					strSrcs2[j][q] = "";
			}
		}
		List resItem = this.upload.initBase(1, "GL_AcctItemType", strSrcs2,
				this.ddb, "U3", null);
		if (!resItem.isEmpty()) {
			Iterator itor = resItem.iterator();
			while (itor.hasNext()) {
				Map mm = (Map) itor.next();
				this.logger.makeLog(mm.get("rtnmsg") + "");
			}
		}
		this.logger.makeLog("修改核算项目类型表结束");
		return m;
	}

	/**
	 * 导入结算方式表
	 */
	public void importSettleMode() {
		// Imports settlement modes with each parent code replaced by the parent's new GUID, so
		// parents must come first. importVoucher later resolves cSettleType by code against
		// CA_SettleMode.
		this.logger.makeLog("开始导入结算方式表");
		List<Map> queryItemType = sdb.queryForList("queryFromK3.getSettleMode");
		Map m = new HashMap();
		String cGuid = "";
		String[] fields = this.upload.getTableFields("CA_SettleMode");
		String[][] strSrcs = new String[queryItemType.size()][fields.length];
		for (int i = 0; i < queryItemType.size(); i++) {
			Map line1 = queryItemType.get(i);
			cGuid = SimpleKey.getInstance().genKey();
			line1.put("cGUID", cGuid);
			m.put(line1.get("cCode"), cGuid);
			if (!line1.get("cParentID").toString().equals("000000")) {
				line1.put("cParentID", m.get(line1.get("cParentID")));
			}
			for (int j = 0; j < fields.length; j++) {
				if (line1.containsKey(fields[j])) {
					if (line1.get(fields[j]) != null)
						strSrcs[i][j] = line1.get(fields[j]) + "";
					else
						strSrcs[i][j] = "";
				} else
					strSrcs[i][j] = "";
			}
		}
		List resItem = this.upload.initBase(1, "CA_SettleMode", strSrcs,
				this.ddb, "U3", null);
		if (!resItem.isEmpty()) {
			Iterator itor = resItem.iterator();
			while (itor.hasNext()) {
				Map mm = (Map) itor.next();
				this.logger.makeLog(mm.get("rtnmsg") + "");
			}
		}
		this.logger.makeLog("导入结算方式表结束");
	}

	/**
	 * 导入企业信息、系统启用及会计期间，并清空期初、总账和凭证数据
	 * 
	 * @return
	 */
	public Map importSysInit() {

		// Writes the corporation record, the ledger start record and the period tree. It then
		// deletes every check-init, book, voucher-line, voucher, sequence and closing row. Returns
		// the start period's iYear and iMonth as strings.
		Map m = new HashMap();
		String start = getSysProfile("StartYear", "GL");
		String period = getSysProfile("StartPeriod", "GL");
		// The start year counts as missing when it is null, empty or the text "null"; the whole
		// step then stops with a BusinessException.
		if (start == null || start.length() == 0 || start.equals("null")) {
			throw new BusinessException("金蝶K3系统总账模块没有初始化，无法进行数据迁移");
		}
		m.put("iMonth", period);
		m.put("iYear", start);
		String tradeF = "03";
		String cCompanyName = getSysProfile("CompanyName", "General");
		String[] fields = this.upload.getTableFields("CO_CorporationInfo");
		String[] fieldsSI = new String[fields.length];
		Map sysInfoM = new HashMap();
		sysInfoM.put("cGUID", SimpleKey.getInstance().genKey());
		sysInfoM.put("cAccName", cCompanyName);
		sysInfoM.put("cTradeFinCode", tradeF);
		for (int g = 0; g < fields.length; g++) {
			if (sysInfoM.containsKey(fields[g])) {
				if (sysInfoM.get(fields[g]) != null)
					fieldsSI[g] = sysInfoM.get(fields[g]) + "";
				else
					fieldsSI[g] = "";
			} else
				fieldsSI[g] = "";
		}
		String[][] strInfo = new String[1][fields.length];
		strInfo[0] = fieldsSI;
		this.logger.makeLog("开始导入企业信息表");
		List resInfo = this.upload.initBase(0, "CO_CorporationInfo", strInfo,
				this.ddb, "U3", null);
		if (!resInfo.isEmpty()) {
			Map m1 = null;
			Iterator itor = resInfo.iterator();
			while (itor.hasNext()) {
				m1 = (Map) itor.next();
				this.logger.makeLog(m1.get("rtnmsg") + "");
			}
		}
		this.logger.makeLog("导入企业信息表结束");

		fields = this.upload.getTableFields("CO_SysInit");
		fieldsSI = new String[fields.length];
		sysInfoM = new HashMap();
		sysInfoM.put("cGUID", SimpleKey.getInstance().genKey());
		sysInfoM.put("cSubSysCode", "GL");
		sysInfoM.put("iYear", start);
		sysInfoM.put("iInitYear", start);
		sysInfoM.put("iMonth", period);
		sysInfoM.put("iInitMonth", period);
		sysInfoM.put("iInitState", 0);
		for (int g = 0; g < fields.length; g++) {
			if (sysInfoM.containsKey(fields[g])) {
				if (sysInfoM.get(fields[g]) != null)
					fieldsSI[g] = sysInfoM.get(fields[g]) + "";
				else
					fieldsSI[g] = "";
			} else
				fieldsSI[g] = "";
		}
		strInfo = new String[1][fields.length];
		strInfo[0] = fieldsSI;
		this.logger.makeLog("开始导入系统启用表");
		resInfo = this.upload.initBase(0, "CO_SysInit", strInfo, this.ddb, "U3",
				null);
		if (!resInfo.isEmpty()) {
			Map m1 = null;
			Iterator itor = resInfo.iterator();
			while (itor.hasNext()) {
				m1 = (Map) itor.next();
				this.logger.makeLog(m1.get("rtnmsg") + "");
			}
		}
		this.logger.makeLog("导入系统启用表结束");

		List<Map> periods = sdb
				.queryForList("queryFromK3.getPeriod");
		Map key = new HashMap();
		String cGuid = "";
		for (Map m_ : periods) {
			cGuid = SimpleKey.getInstance().genKey();
			m_.put("cGUID", cGuid);
			// Each year row (iLeaf 0) must come before its months. Year rows become roots and
			// record their GUID under iYear, and month rows take that GUID as their parent.
			if (m_.get("iLeaf").toString().equals("0")) {
				m_.put("cParentID", "000000");
				key.put(m_.get("iYear"), cGuid);
			} else {
				m_.put("cParentID", key.get(m_.get("iYear")));
			}
		}
		String[] fields2 = this.upload.getTableFields("GL_Period");
		String[][] strSrcs2 = new String[periods.size()][fields2.length];
		for (int i = 0; i < periods.size(); i++) {
			Map m_ = periods.get(i);
			for (int j = 0; j < fields2.length; j++) {
				if (m_.containsKey(fields2[j])) {
					// Period values are trimmed here, unlike the other tables, so padded source
					// text is stored without spaces.
					if (m_.get(fields2[j]) != null)
						strSrcs2[i][j] = m_.get(fields2[j]).toString().trim();
					else
						strSrcs2[i][j] = "";
				} else
					strSrcs2[i][j] = "";
			}
		}
		this.logger.makeLog("开始导入会计期间表");
		List resPeriod = this.upload.initBase(1, "GL_Period", strSrcs2,
				this.ddb, "U3", null);
		if (!resPeriod.isEmpty()) {
			Map m1 = null;
			Iterator itor = resPeriod.iterator();
			while (itor.hasNext()) {
				m1 = (Map) itor.next();
				this.logger.makeLog(m1.get("rtnmsg") + "");
			}
		}
		this.logger.makeLog("导入会计期间表结束");
		// 清空期初、总账、凭证、发号及结账数据
		SqlInfo delCheckInit = createSql("delete from GL_AcctCheckInit");
		SqlInfo delAssistBook = createSql("delete from GL_AssistBook");
		SqlInfo delAccountBook = createSql("delete from GL_AccountBook");
		SqlInfo delVoucherLine = createSql("delete from GL_VoucherLine");
		SqlInfo delVoucher = createSql("delete from gl_voucher");
		SqlInfo delSeqKey = createSql("delete from PT_SequenceKeyTable");
		SqlInfo delClose = createSql("delete from CO_SysClosing");
		// Voucher lines are cleared before their vouchers. What remains is an empty ledger for
		// importAcctBook, importVoucher and makeBook to fill.
		this.logger.makeLog("清空往来期初表");
		this.ddb.execute(delCheckInit.getEso(new HashMap()));
		this.logger.makeLog("清空辅助总账表");
		this.ddb.execute(delAssistBook.getEso(new HashMap()));
		this.logger.makeLog("清空科目总账表");
		this.ddb.execute(delAccountBook.getEso(new HashMap()));
		this.logger.makeLog("清空凭证行表");
		this.ddb.execute(delVoucherLine.getEso(new HashMap()));
		this.logger.makeLog("清空凭证表");
		this.ddb.execute(delVoucher.getEso(new HashMap()));
		this.logger.makeLog("清空发号表");
		this.ddb.execute(delSeqKey.getEso(new HashMap()));
		this.logger.makeLog("清空结账表");
		this.ddb.execute(delClose.getEso(new HashMap()));
		return m;
	}

	/**
	 * 导入凭证
	 */

	@SuppressWarnings("deprecation")
	public void importVoucher(String start, Map head, Map strt, Map accountB) {
		// Builds one voucher map per source voucher, holding its lines and totals, then hands the
		// whole list to PzService.saveVoucher in one call. accountB gives the voucher-type GUID
		// for each header's cVouTypeName.
		List<Map> vou = new ArrayList<Map>();
		Map settleModeGUIDMap = new HashMap();
		Map acctGUIDMap = new HashMap();
		Map acctNameMap = new HashMap();
		String preVouID = "";
		String vouG = "";
		String csign = "";
		String ino_id = "";
		BigDecimal iDebitAMT = new BigDecimal(0);
		BigDecimal iDebitAMTF = new BigDecimal(0);
		BigDecimal iCreditAMT = new BigDecimal(0);
		BigDecimal iCreditAMTF = new BigDecimal(0);
		try {
			List itemkey = sdb
					.queryForList("queryFromK3.getItemClassNameAndID");
			List<Map> settleModes = ddb
					.getListResult("select cCode, cGUID from CA_SettleMode");
			for (Map m : settleModes) {
				settleModeGUIDMap.put(m.get("cCode"), m.get("cGUID"));
			}
			List<Map> temp = ddb
					.queryForList("finance_gl_fadata_kjkm.getSimpleAcct");
			for (Map m : temp) {
				acctGUIDMap.put(m.get("cCode"), m.get("cGUID"));
				acctNameMap.put(m.get("cCode"), m.get("cName"));
			}
			Map v = new HashMap();
			List lstv = new ArrayList();
			Map v2 = new HashMap();

			// Headers are indexed by FVoucherID. Lines must be ordered by FVoucherID, because a
			// voucher is closed each time the id changes. A line whose id has no header leaves v
			// null, and the next put throws.
			List<Map> quIn = sdb.queryForList("queryFromK3.getVoucher");
			List<Map> quV2 = sdb.queryForList("queryFromK3.getVoucherLine");
			SimpleDateFormat sdFormat = new SimpleDateFormat("yyyy-MM-dd");
			for (Map m : quIn) {
				v2.put(m.get("FVoucherID").toString(), m);
			}
			for (Map m : quV2) {
				String add = m.get("FVoucherID").toString();
				if (!add.equals(preVouID)) {
					if (preVouID.length() > 0) {
						v.put("voucherLine", lstv);
						v.put("iDebitTotal", iDebitAMT);
						v.put("iCreditTotal", iCreditAMT);
						v.put("iDebitTotal_F", iDebitAMTF);
						v.put("iCreditTotal_F", iCreditAMTF);
						v.put("csign", csign);
						v.put("ino_id", ino_id);
						vou.add(v);
					}
					// csign and ino_id come from the first line of each voucher. ino_id is the
					// source FVoucherID.
					csign = m.get("cVouTypeName").toString();
					ino_id = m.get("FVoucherID").toString();

					iDebitAMT = new BigDecimal(0);
					iDebitAMTF = new BigDecimal(0);
					iCreditAMT = new BigDecimal(0);
					iCreditAMTF = new BigDecimal(0);

					preVouID = m.get("FVoucherID").toString();
					v = (Map) v2.get(preVouID);
					lstv = new ArrayList();
					v.put("ino_id", m.get("FVoucherID").toString());
					v.put("cVouTypeGUID", accountB.get(v
							.get("cVouTypeName")));
					v.put("cCreatorGUID", SecurityService.getId());
					v.put("iTranType", 10);
					v.put("cSysType", "GL");
					v.put("DbAct", "insert");
					// Only iStatus "1" is saved as final (save); every other status is saved as a
					// draft (tempSave).
					if (v.get("iStatus").toString().equals("1")) {
						v.put("saveWhat", "save");
					} else {
						v.put("saveWhat", "tempSave");
					}
					v.put("act", "new");
					vouG = SimpleKey.getInstance().genKey();
					v.put("cGUID", vouG);
				}
				Map l = new HashMap();

				l.put("cCustGUID", null);
				l.put("cDeptGUID", null);
				l.put("cEmpGUID", null);
				l.put("cSupGUID", null);
				l.put("cMateGUID", null);
				l.put("cStorGUID", null);
				l.put("cAccItemGUID1", null);
				l.put("cAccItemGUID2", null);
				l.put("cAccItemGUID3", null);
				l.put("cAccItemGUID4", null);
				l.put("cAccItemGUID5", null);
				l.put("cAccItemGUID6", null);
				l.put("cAccItemGUID7", null);
				l.put("cAccItemGUID8", null);
				l.put("cAccItemGUID9", null);
				l.put("cAccItemGUID10", null);
				if (m.get("cCustCode") != null)
					l.put("cCustGUID", this.custMap.get(upload
							.getU3RightStrings("cCode", "CM_Customer", m.get(
									"cCustCode").toString())));
				if (m.get("cDeptCode") != null)
					l.put("cDeptGUID", this.deptMap.get(upload
							.getU3RightStrings("cCode", "CM_Department", m.get(
									"cDeptCode").toString())));
				if (m.get("cEmpCode") != null)
					l.put("cEmpGUID", this.empMap.get(upload
							.getU3RightStrings("cCode", "CM_Employee", m.get(
									"cEmpCode").toString())));
				if (m.get("cSupCode") != null)
					l.put("cSupGUID", this.supMap.get(upload
							.getU3RightStrings("cCode", "CM_Supplier", m.get(
									"cSupCode").toString())));
				if (m.get("cMateCode") != null)
					l.put("cMateGUID", this.materialMap.get(upload
							.getU3RightStrings("cMatCode", "CM_Material", m
									.get("cMateCode").toString())));
				if (m.get("cStorCode") != null)
					l.put("cStorGUID", this.storeMap.get(upload
							.getU3RightStrings("cCode", "CM_Storehouse", m.get(
									"cStorCode").toString())));
				for (Map aitem : (List<Map>) itemkey) {
					if (!m.get("F" + aitem.get("FItemClassID")).toString()
							.equals("0"))
						l.put(this.itemClassGUIDMap.get(aitem.get("FItemClassID")),
								this.itemGUIDMap.get(m.get("F"
										+ aitem.get("FItemClassID"))));
				}

				l.put("cSettleTypeGUID", settleModeGUIDMap
						.get(m.get("cSettleType")));
				l.put("cTranNo", m.get("cTranNo"));
				l.put("dTranDate", m.get("dTranDate"));
				l.put("iRows", m.get("iRows"));
				l.put("cSummary", m.get("cSummary"));
				// For a split account, the line's account is found through the name-currency key,
				// such as "Bank-USD", and is the generated child GUID. Any other account is looked
				// up by its transformed, upper-cased code.
				if(this.mulCurAcctMap.containsKey(m.get("cAcctCode"))){
					l.put("cAcctGUID", this.mulCurAcctGUIDMap.get(m.get("cAcctName")+"-"+m.get("cCurName")));
					if(l.get("cAcctGUID")==null){
						System.out.print(1);
					}
				}else{
					l.put("cAcctGUID",acctGUIDMap.get(upload.getU3RightStrings(
							"cCode", "GL_Account", m.get("cAcctCode")
									.toString()).toUpperCase()));
					if(l.get("cAcctGUID")==null){
						System.out.print(1);
					}
				}
				
				// The display name is the raw source code joined with the name stored under that
				// raw code, so 1002 and Bank give "1002_Bank". If the raw code is not found as it
				// stands, the name part reads null.
				l.put("cAcctDispName", m.get("cAcctCode") + "_"
						+ acctNameMap.get(m.get("cAcctCode")));
				BigDecimal m_iDebitAMT = new BigDecimal(m.get("iDebitAMT")
						.toString());
				BigDecimal m_iCreditAMT = new BigDecimal(m.get("iCreditAMT")
						.toString());
				BigDecimal m_iDebitAMTF = new BigDecimal(m.get("iDebitAMT_F")
						.toString());
				BigDecimal m_iCreditAMTF = new BigDecimal(m.get("iCreditAMT_F")
						.toString());
				BigDecimal m_iDebitQTY = new BigDecimal(m.get("iDebitQTY")
						.toString());
				BigDecimal m_iCreditQTY = new BigDecimal(m.get("iCreditQTY")
						.toString());
				BigDecimal m_iCurRate = new BigDecimal(m.get("iCurRate")
						.toString());
				// toString() is called on the lookup result, so a line whose currency was not
				// imported throws here.
				String cCurGUID = this.curCGMap.get(upload.getU3RightStrings(
						"cCode", "GL_Currency", m.get("cCurCode").toString())).toString();
				
				// Quantities are converted only when the line's unit differs from its account's
				// unit. If the account has no unit, the line is logged and the whole import stops
				// through the generic exception below.
				if(m.get("cUnitCode")!=null&&m.get("cUnitCode").toString().length()>0){
					l.put("cUOMGUID", this.unitCGMap.get(upload.getU3RightStrings("cCode", "CM_Unit", finder.getSpelling(m.get("cUnitCode").toString()))));
					if(!l.get("cUOMGUID").toString().equals(acctUnitMap.get(l.get("cAcctGUID")))){
						if(null==acctUnitMap.get(l.get("cAcctGUID"))){
							this.logger.makeLog("对不起，该凭证分录信息所属科目的计量单位为空，请修改了科目的相关信息之后再进行导入！ 该科目显示名称为："+l.get("cAcctDispName"));
							throw new Exception();
						}
						BigDecimal transAcctRate = new BigDecimal(unitRateMap.get(acctUnitMap.get(l.get("cAcctGUID"))).toString());
						BigDecimal transRate = new BigDecimal(unitRateMap.get(l.get("cUOMGUID")).toString());
						// Restates the quantity in the account's unit: qty * line unit rate /
						// account unit rate. Example: 10 of a unit with rate 12, on an account
						// whose unit has rate 1, gives 120. The result keeps the scale of the
						// product.
						m_iDebitQTY = m_iDebitQTY.multiply(transRate).divide(transAcctRate, BigDecimal.ROUND_HALF_UP);
						m_iCreditQTY = m_iCreditQTY.multiply(transRate).divide(transAcctRate, BigDecimal.ROUND_HALF_UP);
						l.put("cUOMGUID",acctUnitMap.get(l.get("cAcctGUID")));
					}
				}else{
					l.put("cUOMGUID", null);
				}
					
				l.put("iUnitPrice", m.get("iUnitPrice"));
				// Voucher totals add up local and foreign amounts only; quantities are not
				// totaled.
				iDebitAMT = iDebitAMT.add(m_iDebitAMT);
				iDebitAMTF = iDebitAMTF.add(m_iDebitAMTF);
				iCreditAMT = iCreditAMT.add(m_iCreditAMT);
				iCreditAMTF = iCreditAMTF.add(m_iCreditAMTF);
				l.put("iDebitAMT", m_iDebitAMT);
				l.put("iCreditAMT", m_iCreditAMT);
				l.put("iDebitQTY", m_iDebitQTY);
				l.put("iCreditQTY", m_iCreditQTY);
				l.put("cCurGUID", cCurGUID);
				l.put("iCurRate", m_iCurRate);
				l.put("iDebitAMT_F", m_iDebitAMTF);
				l.put("iCreditAMT_F", m_iCreditAMTF);
				// The line's dTranDate is overwritten with the header's date, replacing the value
				// taken from the line above.
				l.put("dTranDate", v.get("dTranDate"));
				l.put("cGUID", SimpleKey.getInstance().genKey());
				l.put("cVouGUID", vouG);
				l.put("iStatus", m.get("iStatus"));
				l.put("DbAct", "insert");
				// The opposite account is looked up only by transformed code, never through the
				// currency-split maps.
				if (m.get("cOppAcctCode") != null
						&& m.get("cOppAcctCode").toString().length() > 0) {
					l.put("cOppAcctGUID", acctGUIDMap.get(upload
							.getU3RightStrings("cCode", "GL_Account",
									m.get("cOppAcctCode").toString())
							.toUpperCase()));
				} else {
					l.put("cOppAcctGUID", null);
				}

				lstv.add(l);
			}
			// Closes the last voucher, which the loop cannot close by itself.
			if (preVouID.length() > 0) {
				v.put("voucherLine", lstv);
				v.put("iDebitTotal", iDebitAMT);
				v.put("iCreditTotal", iCreditAMT);
				v.put("iDebitTotal_F", iDebitAMTF);
				v.put("iCreditTotal_F", iCreditAMTF);
				v.put("csign", csign);
				v.put("ino_id", ino_id);
				vou.add(v);
			}

			this.logger.makeLog("开始导入凭证及凭证子表");
			// Every voucher goes to PzService in a single saveVoucher call after all lines are
			// built.
			PzService pz = (PzService) Context.getBean("PzService");
			pz.saveVoucher(vou, ddb, new Object[0]);
			
			this.logger.makeLog("导入凭证及凭证子表结束");
		} catch (Exception e) {
			// BusinessException and CodeException pass through unchanged. Any other exception,
			// including the one thrown for a missing account unit, is printed and replaced by a
			// BusinessException with a fixed message.
			if (e instanceof BusinessException)
				throw (BusinessException) e;
			else if (e instanceof CodeException)
				throw (CodeException) e;
			else
				e.printStackTrace();
				throw new BusinessException("导入凭证时发生异常。");
		}

	}

	/**
	 * 导入凭证类别及摘要
	 * 
	 * @return
	 */

	public Map importVoucherType(Map m2) {
		// Imports voucher types and returns a map from code to new GUID. Then imports summaries,
		// with parent codes replaced by the parents' GUIDs and cRelaAcct mapped through acctCGMap
		// by raw code. A related account not found there becomes null.
		this.logger.makeLog("开始导入凭证类别表");
		List<Map> quIn = sdb.queryForList("queryFromK3.getVouType");
		Map m = new HashMap();
		String cGuid = "";
		String[] fields = this.upload.getTableFields("GL_VoucherType");
		String[][] strSrcs = new String[quIn.size()][fields.length];
		for (int i = 0; i < quIn.size(); i++) {
			Map line1 = quIn.get(i);
			cGuid = SimpleKey.getInstance().genKey();
			line1.put("cGUID", cGuid);
			String cCod = line1.get("cCode").toString();
			for (int j = 0; j < fields.length; j++) {
				if (line1.containsKey(fields[j])) {
					if (line1.get(fields[j]) != null)
						strSrcs[i][j] = line1.get(fields[j]) + "";
					else
						strSrcs[i][j] = "";
				} else
					strSrcs[i][j] = "";
			}
			m.put(cCod, cGuid);
		}
		List resItem = this.upload.initBase(0, "GL_VoucherType", strSrcs,
				this.ddb, "U3", null);
		if (!resItem.isEmpty()) {
			Map mm = null;
			Iterator itor = resItem.iterator();
			while (itor.hasNext()) {
				mm = (Map) itor.next();
				this.logger.makeLog(mm.get("rtnmsg") + "");
			}
		}
		this.logger.makeLog("导入凭证类别表结束");
		this.logger.makeLog("开始导入摘要表");
		List<Map> quItem = sdb.queryForList("queryFromK3.getSummary");
		Map m3 = new HashMap();
		String cGuid2 = "";
		String[] fields2 = this.upload.getTableFields("GL_Summary");
		String[][] strSrcs2 = new String[quItem.size()][fields2.length];
		for (int i = 0; i < quItem.size(); i++) {
			Map line1 = quItem.get(i);
			cGuid2 = SimpleKey.getInstance().genKey();
			line1.put("cGUID", cGuid2);
			m3.put(line1.get("cCode"), cGuid2);
			if (!line1.get("cParentID").toString().equals("000000")) {
				line1.put("cParentID", m3.get(line1.get("cParentID")));
			}
			if (line1.get("cRelaAcct") != null) {
				line1.put("cRelaAcct", this.acctCGMap.get(line1
						.get("cRelaAcct")));
			}
			for (int j = 0; j < fields2.length; j++) {
				if (line1.containsKey(fields2[j])) {
					if (line1.get(fields2[j]) != null)
						strSrcs2[i][j] = line1.get(fields2[j]) + "";
					else
						strSrcs2[i][j] = "";
				} else
					strSrcs2[i][j] = "";
			}
		}
		List resItem2 = this.upload.initBase(1, "GL_Summary", strSrcs2,
				this.ddb, "U3", null);
		if (!resItem2.isEmpty()) {
			Map mm = null;
			Iterator itor = resItem2.iterator();
			while (itor.hasNext()) {
				mm = (Map) itor.next();
				this.logger.makeLog(mm.get("rtnmsg") + "");
			}
		}
		this.logger.makeLog("导入摘要表结束");
		return m;
	}

	/**
	 * 结账
	 */
	public void makeBook() {
		// Removes all closing records, ends the initial phase, then posts and closes every period
		// from the start period up to, but not including, the current one. With a start of 2020/11
		// and a current period of 2021/2, it closes 2020/11, 2020/12 and 2021/1, and 2021/2 stays
		// open.
		try {
			SqlInfo delClose = createSql("delete from CO_SysClosing");
			this.ddb.execute(delClose.getEso(new HashMap()));
			int startY = Integer.parseInt(getSysProfile("StartYear", "GL"));
			int startM = Integer.parseInt(getSysProfile("StartPeriod", "GL"));
			int currentM = Integer.parseInt(getSysProfile("CurrentPeriod", "GL"));
			int currentY = Integer.parseInt(getSysProfile("CurrentYear", "GL"));
			// mode is 1 when the ledger starts after month 1 and 0 otherwise; it goes to terminate
			// with the start year and month.
			int mode=0;
			if(startM>1){
				mode=1;
			}
			new TerminateInitPlugin().terminate(mode,startY, startM, ddb);

			DataMsgBus dm = new DataMsgBus();
			String err = "";
			for (int j = startY; j <= currentY; j++) {
				int month1, month2;
				if (startY == currentY) {
					month1 = startM;
					month2 = currentM;
				} else {
					if (j == startY) {
						month1 = startM;
						month2 = 12;
					} else if (j == currentY) {
						month1 = 1;
						month2 = currentM;
					} else {
						month1 = 1;
						month2 = 12;
					}
				}
				for (int f = month1; f <= month2; f++) {
					// 当前期间不结账
					if(!(j==currentY&&f==currentM)){
						// Each period's vouchers are posted to the account and assist books before
						// that period is closed. A period without vouchers is still closed.
						List<Map> mm = this.ddb.queryForList("finance_gl_fadata_jzpz.getVouGUID1", new Object[] {j,f });
						if(mm!=null&&mm.size()>0){
							 List vouList = new ArrayList();
							 for(Map map : mm){
								 vouList.add(map.get("cGUID"));
							 }
							 new GlVoucherWriteAccountList().addGlAccountAndAssitBook(vouList, ddb,err);
						}
						dm.send("year", j);
						dm.send("month", f);
						// Month 12 is closed with sign "Y" and every other month with "M".
						if(f == 12){
							dm.send("sign", "Y");
						}
						else{
							dm.send("sign", "M");
						}
						new CloseAcctPlugin().doSubmitAction(null,dm,this.ddb);
					}
				}
			}

		} catch (Exception e) {
			// Every exception is printed. BusinessException and CodeException are rethrown as they
			// are, and anything else is wrapped in a RuntimeException.
			e.printStackTrace();
			if (e instanceof BusinessException)
				throw (BusinessException) e;
			else if (e instanceof CodeException)
				throw (CodeException) e;
			else
				throw new RuntimeException(e);
		}
	}

	/**
	 * Reads one profile value by name and group from the source. Callers pass the period values to
	 * Integer.parseInt, which throws when a value is missing.
	 */
	private String getSysProfile(String name, String code) {
		return sdb.queryForString("queryFromK3.getSysProfile", 
				new Object[] { name, code });
	}

	public void importCodingScheme() {
	}

	/**
	 * Prints a String[][] to standard output as nested braces with quoted cells, such as
	 * {{"a","b"},{"c"}}. cT marks the first row so that no leading comma is printed, and cC does
	 * the same for the first cell of each row.
	 */
	public void sayArr(String[][] arr) {
		boolean cT = true;
		System.out.print("{");
		for (int j = 0; j < arr.length; j++) {
			if (cT) {
				cT = false;
				boolean cC = true;
				System.out.print("{");
				for (int i = 0; i < arr[j].length; i++) {
					if (cC) {
						System.out.print("\"");
						System.out.print(arr[j][i]);
						System.out.print("\"");
						cC = false;
						continue;
					}
					System.out.print(",");
					System.out.print("\"");
					System.out.print(arr[j][i]);
					System.out.print("\"");
				}
				System.out.print("}");
				continue;
			}
			System.out.print(",");
			boolean cC = true;
			System.out.print("{");
			for (int i = 0; i < arr[j].length; i++) {
				if (cC) {
					System.out.print("\"");
					System.out.print(arr[j][i]);
					System.out.print("\"");
					cC = false;
					continue;
				}
				System.out.print(",");
				System.out.print("\"");
				System.out.print(arr[j][i]);
				System.out.print("\"");
			}
			System.out.print("}");
		}
		System.out.print("}");
	}
	public void updateParent(DbSvr ddb){
		// Each row carries cAcctGUID, cParentID and the amount columns read below.
		List<Map> parents = ddb.queryForList("queryFromK3.getAccountDatas", new Object[]{});
		List eso=new ArrayList();
		Map map=new HashMap();
		// For every account, records its balance direction, whether it has a unit, and its
		// currency row with operator and rate.
		List accGUID=ddb.getListResult("select a.cGUID,a.iBalanceDir,a.cUomGUID,a.cCurGUID,c.cOperator,c.iCurRate from gl_account a left join v_gl_AC_Currency  c on a.cCurGUID=c.cGUID");
		String strInto = "update GL_AccountBook set iInitAMT=?,iInitAMT_F=?,iInitQTY=?,iDebitAMT=?,iDebitAMT_F=?,"+
		"iDebitQTY=?,iCreditAMT=?,iCreditAMT_F=?,iCreditQTY=?,iYearDebitAMT=?,iYearDebitAMT_F=?,"+
		"iYearDebitQTY=?,iYearCreditAMT=?,iYearCreditAMT_F=?,iYearCreditQTY=? where cAcctGUID=?";
		Map balanceDir = new HashMap();
		List uomList = new ArrayList();// 进行数量核算的科目
		Map curChange = new HashMap();
		if(accGUID!=null&&accGUID.size()>0){
			for(Map line:(List<Map>)accGUID){
				balanceDir.put(line.get("cGUID"), line.get("iBalanceDir"));
				if(line.get("cUomGUID")!=null){
					uomList.add(line.get("cGUID").toString());
				}
				if(line.get("cCurGUID")!=null){
					curChange.put(line.get("cGUID").toString(), line);
				}
			}
		}
		// Each child adds its figures into its parent's entry in map. If the child already has its
		// own entry from earlier children, that summed entry replaces the row. Totals therefore
		// climb more than one level only when deeper rows come first. Top-level rows add nothing.
		for(Map line:parents){
			String key=line.get("cAcctGUID").toString();
			String pKey=line.get("cParentID").toString();
			if(pKey.equals("000000")){
				continue;
			}
			Map data = new HashMap();
			if(map.containsKey(pKey)){
				data = (Map)map.get(pKey);
			}
			if(map.containsKey(key)){
				line = (Map)map.get(key);
			}
			// A missing or empty amount counts as zero.
			BigDecimal ipMIT=new BigDecimal(0);
			if(line.get("iInitAMT")!=null&&line.get("iInitAMT").toString().length()>0){
				ipMIT=new BigDecimal(line.get("iInitAMT").toString());
			}
			BigDecimal ipMIT1=new BigDecimal(0);
			if(line.get("iInitQTY")!=null&&line.get("iInitQTY").toString().length()>0){
				ipMIT1=new BigDecimal(line.get("iInitQTY").toString());
			}
			// 余额方向与上级不同时取反
			if(!balanceDir.get(key).toString().equals(balanceDir.get(pKey).toString())){
				ipMIT=ipMIT.multiply(new BigDecimal(-1));
				ipMIT1=ipMIT1.multiply(new BigDecimal(-1));
			}
			// Only the opening amount and opening quantity are negated. Debit, credit and year
			// columns are added as they are.
			BigDecimal ipMDT=new BigDecimal(0);
			if(line.get("iDebitAMT")!=null&&line.get("iDebitAMT").toString().length()>0){
				ipMDT=new BigDecimal(line.get("iDebitAMT").toString());
			}
			BigDecimal ipMDT1=new BigDecimal(0);
			if(line.get("iDebitQTY")!=null&&line.get("iDebitQTY").toString().length()>0){
				ipMDT1=new BigDecimal(line.get("iDebitQTY").toString());
			}
			BigDecimal ipMCT=new BigDecimal(0);
			if(line.get("iCreditAMT")!=null&&line.get("iCreditAMT").toString().length()>0){
				ipMCT=new BigDecimal(line.get("iCreditAMT").toString());
			}
			BigDecimal ipMCT1=new BigDecimal(0);
			if(line.get("iCreditQTY")!=null&&line.get("iCreditQTY").toString().length()>0){
				ipMCT1=new BigDecimal(line.get("iCreditQTY").toString());
			}
			BigDecimal yDebitAMT=new BigDecimal(0);
			if(line.get("iYearDebitAMT")!=null&&line.get("iYearDebitAMT").toString().length()>0){
				yDebitAMT=new BigDecimal(line.get("iYearDebitAMT").toString());
			}
			BigDecimal yDebitQTY=new BigDecimal(0);
			if(line.get("iYearDebitQTY")!=null&&line.get("iYearDebitQTY").toString().length()>0){
				yDebitQTY=new BigDecimal(line.get("iYearDebitQTY").toString());
			}
			BigDecimal yCreditAMT=new BigDecimal(0);
			if(line.get("iYearCreditAMT")!=null&&line.get("iYearCreditAMT").toString().length()>0){
				yCreditAMT=new BigDecimal(line.get("iYearCreditAMT").toString());
			}
			BigDecimal yCreditQTY=new BigDecimal(0);
			if(line.get("iYearCreditQTY")!=null&&line.get("iYearCreditQTY").toString().length()>0){
				yCreditQTY=new BigDecimal(line.get("iYearCreditQTY").toString());
			}
			if(data.get("iInitAMT")!=null){
				data.put("iInitAMT", ((BigDecimal)data.get("iInitAMT")).add(ipMIT));
			}else{
				data.put("iInitAMT",ipMIT);
			}
			if(data.get("iDebitAMT")!=null){
				data.put("iDebitAMT", ((BigDecimal)data.get("iDebitAMT")).add(ipMDT));	
			}else{
				data.put("iDebitAMT",ipMDT);
			}
			if(data.get("iCreditAMT")!=null){
				data.put("iCreditAMT", ((BigDecimal)data.get("iCreditAMT")).add(ipMCT));	
			}else{
				data.put("iCreditAMT",ipMCT);
			}
			if(data.get("iYearDebitAMT")!=null){
				data.put("iYearDebitAMT", ((BigDecimal)data.get("iYearDebitAMT")).add(yDebitAMT));	
			}else{
				data.put("iYearDebitAMT",yDebitAMT);
			}
			if(data.get("iYearCreditAMT")!=null){
				data.put("iYearCreditAMT", ((BigDecimal)data.get("iYearCreditAMT")).add(yCreditAMT));	
			}else{
				data.put("iYearCreditAMT",yCreditAMT);
			}
			// Quantities roll up only into parents that have a unit. A parent without one gets
			// zero quantities, which each child resets.
			if((uomList.contains(pKey))){
				if(data.get("iInitQTY")!=null){
					data.put("iInitQTY", ((BigDecimal)data.get("iInitQTY")).add(ipMIT1));
				}else{
					data.put("iInitQTY",ipMIT1);
				}
				if(data.get("iDebitQTY")!=null){
					data.put("iDebitQTY", ((BigDecimal)data.get("iDebitQTY")).add(ipMDT1));
				}else{
					data.put("iDebitQTY",ipMDT1);
				}
				if(data.get("iCreditQTY")!=null){
					data.put("iCreditQTY", ((BigDecimal)data.get("iCreditQTY")).add(ipMCT1));
				}else{
					data.put("iCreditQTY",ipMCT1);
				}
				if(data.get("iYearDebitQTY")!=null){
					data.put("iYearDebitQTY", ((BigDecimal)data.get("iYearDebitQTY")).add(yDebitQTY));
				}else{
					data.put("iYearDebitQTY",yDebitQTY);
				}
				if(data.get("iYearCreditQTY")!=null){
					data.put("iYearCreditQTY", ((BigDecimal)data.get("iYearCreditQTY")).add(yCreditQTY));
				}else{
					data.put("iYearCreditQTY",yCreditQTY);
				}
			}else{
				data.put("iInitQTY", new BigDecimal(0));
				data.put("iDebitQTY", new BigDecimal(0));
				data.put("iCreditQTY", new BigDecimal(0));
				data.put("iYearDebitQTY", new BigDecimal(0));
				data.put("iYearCreditQTY", new BigDecimal(0));
			}
			
			map.put(pKey, data);
 
		}
		// Issues one UPDATE per parent. Local totals fill the amount columns, and for a parent
		// with a currency the _F columns are derived from them. For a parent with no currency, the
		// _F columns equal the local totals.
		Set keys = map.keySet();
		for(String KAcct:(Set<String>)keys){
			Map m = (Map)map.get(KAcct);
			int scale = 8;
			BigDecimal c,c1,c2,c3,c4;
			// For a parent in a foreign currency, the _F columns are derived from the local
			// totals. Operator "*" divides by the rate; any other operator multiplies. Example:
			// rate 6.5 with "*" turns 650 into 100. The quotient keeps the dividend's scale.
			if(curChange.containsKey(KAcct)){
				Map NC=(Map)curChange.get(KAcct);
				BigDecimal iCurRate=new BigDecimal(NC.get("iCurRate").toString());
				if(NC.get("cOperator").toString().equals("*")) {
					c=((BigDecimal)m.get("iInitAMT")).divide(iCurRate,BigDecimal.ROUND_HALF_UP);
					c1=((BigDecimal)m.get("iDebitAMT")).divide(iCurRate,BigDecimal.ROUND_HALF_UP);
					c2=((BigDecimal)m.get("iCreditAMT")).divide(iCurRate,BigDecimal.ROUND_HALF_UP);
					c3=((BigDecimal)m.get("iYearDebitAMT")).divide(iCurRate,BigDecimal.ROUND_HALF_UP);
					c4=((BigDecimal)m.get("iYearCreditAMT")).divide(iCurRate,BigDecimal.ROUND_HALF_UP);
				}else {
					c=((BigDecimal)m.get("iInitAMT")).multiply(iCurRate);
					c1=((BigDecimal)m.get("iDebitAMT")).multiply(iCurRate);
					c2=((BigDecimal)m.get("iCreditAMT")).multiply(iCurRate);
					c3=((BigDecimal)m.get("iYearDebitAMT")).multiply(iCurRate);
					c4=((BigDecimal)m.get("iYearCreditAMT")).multiply(iCurRate);
				}
			}else{
				c=(BigDecimal)m.get("iInitAMT");
				c1=(BigDecimal)m.get("iDebitAMT");
				c2=(BigDecimal)m.get("iCreditAMT");
				c3=(BigDecimal)m.get("iYearDebitAMT");
				c4=(BigDecimal)m.get("iYearCreditAMT");
			}
			// Values are set to scale 8 in the column order of strInto, with the account GUID last
			// for the WHERE clause.
			Object values[] = { ((BigDecimal)m.get("iInitAMT")).setScale(scale), c.setScale(scale), 
					((BigDecimal)m.get("iInitQTY")).setScale(scale), ((BigDecimal)m.get("iDebitAMT")).setScale(scale),
					c1.setScale(scale), ((BigDecimal)m.get("iDebitQTY")).setScale(scale),
					((BigDecimal)m.get("iCreditAMT")).setScale(scale), c2.setScale(scale),
					((BigDecimal)m.get("iCreditQTY")).setScale(scale), ((BigDecimal)m.get("iYearDebitAMT")).setScale(scale), 
					c3.setScale(scale), ((BigDecimal)m.get("iYearDebitQTY")).setScale(scale),
					((BigDecimal)m.get("iYearCreditAMT")).setScale(scale), c4.setScale(scale), 
					((BigDecimal)m.get("iYearCreditQTY")).setScale(scale), KAcct };
			int types[] = { Types.NUMERIC, Types.NUMERIC, Types.NUMERIC, 
					Types.NUMERIC, Types.NUMERIC, Types.NUMERIC,
					Types.NUMERIC, Types.NUMERIC, Types.NUMERIC, 
					Types.NUMERIC, Types.NUMERIC, Types.NUMERIC,
					Types.NUMERIC, Types.NUMERIC, Types.NUMERIC, Types.VARCHAR };
			eso.add(new Eso(strInto, values, types));
		}
		ddb.executeAllEso(eso);
	}

}
