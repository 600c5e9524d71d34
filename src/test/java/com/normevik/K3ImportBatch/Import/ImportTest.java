/*
 * Imports two K3 sets once, then checks account 001, which the first set filled, and the refusal
 * of the second. JUnit makes a new instance for each test, so the import result lives in static
 * fields, and importOnce runs the import only while stateAfterImport is null. Tests that change
 * relations or K3 data for a second import put the values back in finally blocks. That way every
 * test sees what the first import left, in whatever order JUnit runs them.
 */
package com.normevik.K3ImportBatch.Import;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.aisino.platform.db.DbSvr;
import com.aisino.platform.util.Context;
import java.io.File;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import org.junit.Before;
import org.junit.Test;

/** ImportBatch imports the ticked K3 sets; the sample set goes to A6 account 001. */
public class ImportTest extends HostTestBase {
	/**
	 * This also marks that the import has run; if the import throws before it is set, the next
	 * test tries again.
	 */
	private static String stateAfterImport;
	private static String importOutput;
	private final DbSvr a6 = DbSvr.getDbService("A6_001");

	@Before
	public void importOnce() throws Exception {
		if (stateAfterImport == null) {
			// Starting with no relations lets SaveRelation below add both sets, because it refuses
			// a K3 set that already has one.
			accSys.update("delete from k3ImportInfo", new Object[0]);
			load(password(), password());
			// AIS20201101 goes to account 001 and AIS20210101 to 002; the connection fields set by
			// load stay in the runner, since no open comes between.
			run("set sDbName AIS20201101", "set dAccId 001", "click SaveRelation", "set sDbName AIS20210101",
					"set dAccId 002", "click SaveRelation");
			importOutput = importTicked(password(), "AIS20201101", "AIS20210101");
			stateAfterImport = state("AIS20201101");
		}
	}

	private String importTicked(String pw, String... k3Dbs) throws Exception {
		// Opening clears the runner's fields, so the connection fields must be set again here.
		List<String> steps = new ArrayList<>(Arrays.asList("open InitImportBatch", "set systemType K3",
				"set ip localhost", "set port " + Context.setting("server.port"), "set pw " + pw));
		for (String db : k3Dbs) {
			// Each tick marks the list rows whose cK3DBName matches; a name with no row ticks
			// nothing.
			steps.add("tick list cK3DBName=" + db);
		}
		steps.add("click ImportBatch");
		return run(steps.toArray(new String[0]));
	}

	private String state(String k3Db) {
		return accSys.getOneRecorder("select cState from k3ImportInfo where cK3DBName=?", new Object[] { k3Db })
				.get("cState").toString();
	}

	private Map account(String code) {
		return a6.getOneRecorder("select * from GL_Account where cCode=?", new Object[] { code });
	}

	/**
	 * Returns the first value of the first row, so each query here selects a single column such as
	 * a count.
	 */
	private Object one(DbSvr db, String sql, Object... args) {
		return db.getOneRecorder(sql, args).values().iterator().next();
	}

	private static void assertAmount(String expected, Object actual) {
		// compareTo ignores scale, so "1000" matches 1000.00; the message shows both values.
		assertEquals(expected + " <> " + actual, 0, new BigDecimal(expected).compareTo((BigDecimal) actual));
	}

	/** The newest import log of the K3 database. */
	private static String log(String k3Db) throws Exception {
		File[] logs = new File(Context.setting("log.dir")).listFiles((d, name) -> name.startsWith(k3Db));
		// Takes the file whose name sorts last; with no matching file the index is -1 and the read
		// throws.
		Arrays.sort(logs);
		return new String(Files.readAllBytes(logs[logs.length - 1].toPath()), StandardCharsets.UTF_8);
	}

	@Test
	public void importFillsTheAccountAndClosesUpToTheCurrentPeriod() throws Exception {
		// "1" is the imported state and "0" the unimported one.
		assertEquals("1", stateAfterImport);
		assertEquals("示例商贸有限公司", one(a6, "select cAccName from CO_CorporationInfo"));
		Map init = a6.getOneRecorder("select * from CO_SysInit where cSubSysCode='GL'", new Object[0]);
		assertEquals("2020-11-1", init.get("iYear") + "-" + init.get("iMonth") + "-" + init.get("iInitState"));
		List<String> closed = new ArrayList<>();
		for (Map m : (List<Map>) a6.getListResult("select * from CO_SysClosing order by iYear, iMonth")) {
			// cSign follows the month directly, so the year-end close reads "2020-12Y" and the
			// others end in M.
			closed.add(m.get("iYear") + "-" + m.get("iMonth") + m.get("cSign"));
		}
		assertEquals(Arrays.asList("2020-11M", "2020-12Y", "2021-1M"), closed);
		// There are 13 lines over 6 vouchers, none without an account, and 5 of the vouchers are
		// posted.
		assertEquals(6L, one(a6, "select count(*) from GL_Voucher"));
		assertEquals(13L, one(a6, "select count(*) from GL_VoucherLine"));
		assertEquals(0L, one(a6, "select count(*) from GL_VoucherLine where cAcctGUID is null"));
		assertEquals(5L, one(a6, "select count(*) from GL_Voucher where iPost=1"));
		String log = log("AIS20201101");
		assertTrue(log.contains("导入凭证及凭证子表结束"));
		assertTrue(log.contains("导入总账和辅助总账表结束"));
	}

	@Test
	public void exchangeRatesCoverEachMonthAcrossTheYearEnd() {
		// Ordering by code, then year, then month puts 2021-1 after 2020-12, so each currency
		// reads as a timeline.
		List<Map> rates = a6.getListResult("select c.cCode, r.* from GL_ExchangRate r join GL_Currency c on"
				+ " c.cGUID = r.cCurGUID order by c.cCode, r.iYear, r.iMonth");
		List<String> found = new ArrayList<>();
		for (Map r : rates) {
			found.add(r.get("cCode") + " " + r.get("iYear") + "-" + r.get("iMonth") + " " + r.get("dCurDate"));
		}
		// Each currency gets one rate per month from 2020-11 to 2021-2, dated on the first of the
		// month.
		assertEquals(Arrays.asList("HKD 2020-11 2020-11-01", "HKD 2020-12 2020-12-01", "HKD 2021-1 2021-01-01",
				"HKD 2021-2 2021-02-01", "USD 2020-11 2020-11-01", "USD 2020-12 2020-12-01", "USD 2021-1 2021-01-01",
				"USD 2021-2 2021-02-01"), found);
	}

	@Test
	public void multiCurrencyAccountIsSplitIntoCurrencyChildren() {
		// The parent 100202 becomes a non-leaf with no currency; its child 10020202 carries USD
		// and 10020201 carries none.
		Map parent = account("100202");
		assertEquals(0, parent.get("iLeaf"));
		assertNull(parent.get("cCurGUID"));
		Map usd = account("10020202");
		assertEquals("外币户-美元", usd.get("cName"));
		assertEquals(parent.get("cGUID"), usd.get("cParentID"));
		assertEquals(one(a6, "select cGUID from GL_Currency where cCode='USD'"), usd.get("cCurGUID"));
		assertNull(account("10020201").get("cCurGUID"));
		// The USD foreign debits, 1000 in all, land on the child; the parent has no voucher or
		// ledger lines, and its children hold 3 ledger lines between them.
		assertAmount("1000", one(a6, "select sum(iDebitAMT_F) from GL_VoucherLine where cAcctGUID=?", usd.get("cGUID")));
		assertEquals(0L, one(a6, "select count(*) from GL_VoucherLine where cAcctGUID=?", parent.get("cGUID")));
		assertEquals(0L, one(a6, "select count(*) from GL_AccountLine where cAcctGUID=?", parent.get("cGUID")));
		assertEquals(3L, one(a6, "select count(*) from GL_AccountLine l join GL_Account a on a.cGUID = l.cAcctGUID"
				+ " where a.cParentID=?", parent.get("cGUID")));
	}

	@Test
	public void accountClassesMapToAccountTypes() {
		String[][] expected = { { "1001", "Asset" }, { "2202", "Liability" }, { "4001", "Equity" },
				{ "5001", "Cost" }, { "6001", "Profit/Loss" } };
		for (String[] e : expected) {
			// The account code is the assertion message; one sample code checks each of the
			// classes 1, 2, 4, 5 and 6.
			assertEquals(e[0], e[1], one(a6, "select t.cNameEn from GL_Account a join GL_AccountType t"
					+ " on t.cGUID = a.cAcctTypeGUID where a.cCode=?", e[0]));
		}
	}

	@Test
	public void voucherQuantityIsRestatedInTheAccountsUnit() {
		Map line = a6.getOneRecorder("select l.* from GL_VoucherLine l join GL_Account a on a.cGUID = l.cAcctGUID"
				+ " where a.cCode='1405' and l.iDebitQTY > 0", new Object[0]);
		// The debit quantity on account 1405 reads 120 in that account's unit, and the line must
		// carry that same unit.
		assertAmount("120", line.get("iDebitQTY"));
		assertEquals(account("1405").get("cUOMGUID"), line.get("cUOMGUID"));
	}

	@Test
	public void materialUnitsPointAtTheUnitsStoredUnderTheirSpelling() {
		Map material = a6.getOneRecorder("select * from CM_Material where cMatCode='01.001'", new Object[0]);
		// Both unit columns must point at the CM_Unit rows found by the unit's code.
		assertEquals(one(a6, "select cGUID from CM_Unit where cCode='xiang'"), material.get("cStkUnitID"));
		assertEquals(one(a6, "select cGUID from CM_Unit where cCode='PCS'"), material.get("cUnitGUID"));
	}

	@Test
	public void parentsRollUpTheirChildrenAgainstOppositeDirections() {
		Map fixed = a6.getOneRecorder("select b.* from GL_AccountBook b join GL_Account a on a.cGUID = b.cAcctGUID"
				+ " where a.cCode='1601'", new Object[0]);
		assertAmount("240000", fixed.get("iInitAMT"));
		Map foreign = a6.getOneRecorder("select b.* from GL_AccountBook b join GL_Account a on a.cGUID = b.cAcctGUID"
				+ " where a.cCode='1012'", new Object[0]);
		assertAmount("2000", foreign.get("iInitAMT_F"));
	}

	@Test
	public void voucherLineWithAUnitOnAnAccountWithoutOneStopsTheVouchers() throws Exception {
		DbSvr k3 = DbSvr.getDbService("AIS20201101");
		// Gives the first entry of voucher 4 a unit and a quantity; the finally block sets both
		// back to 0.
		k3.update("update t_VoucherEntry set FMeasureUnitID=1, FQuantity=1 where FVoucherID=4 and FEntryID=0", new Object[0]);
		// Points the relation at account 002 with state 0, so this second import writes there and
		// not into account 001.
		accSys.update("update k3ImportInfo set cA6ACCID='002', cState='0' where cK3DBName='AIS20201101'", new Object[0]);
		try {
			importTicked(password(), "AIS20201101");
			// The import must stop before any voucher is written and leave the relation
			// unimported.
			assertTrue(log("AIS20201101").contains("对不起，该凭证分录信息所属科目的计量单位为空"));
			assertEquals(0L, one(DbSvr.getDbService("A6_002"), "select count(*) from GL_Voucher"));
			assertEquals("0", state("AIS20201101"));
		} finally {
			k3.update("update t_VoucherEntry set FMeasureUnitID=0, FQuantity=0 where FVoucherID=4 and FEntryID=0", new Object[0]);
			accSys.update("update k3ImportInfo set cA6ACCID='001', cState='1' where cK3DBName='AIS20201101'", new Object[0]);
		}
	}

	@Test
	public void importWithAWrongK3PasswordKeepsTheRelationUnimported() throws Exception {
		// Setting the state to 0 first means the later check shows that the failed import did not
		// mark the relation imported.
		accSys.update("update k3ImportInfo set cState='0' where cK3DBName='AIS20201101'", new Object[0]);
		try {
			importTicked("WrongPw", "AIS20201101");
			assertTrue(log("AIS20201101").contains("Wrong user name or password"));
			assertEquals("0", state("AIS20201101"));
		} finally {
			accSys.update("update k3ImportInfo set cState='1' where cK3DBName='AIS20201101'", new Object[0]);
		}
	}

	@Test
	public void importIntoAnUnknownA6AccountIsReportedAndKeepsTheRelationUnimported() throws Exception {
		// 009 is an A6 account the test setup does not have, so the handler's message must reach
		// the output.
		accSys.update("update k3ImportInfo set cA6ACCID='009', cState='0' where cK3DBName='AIS20201101'", new Object[0]);
		try {
			assertTrue(importTicked(password(), "AIS20201101").contains("message: "));
			assertEquals("0", state("AIS20201101"));
		} finally {
			accSys.update("update k3ImportInfo set cA6ACCID='001', cState='1' where cK3DBName='AIS20201101'", new Object[0]);
		}
	}

	@Test
	public void neverInitialisedLedgerIsRefused() throws Exception {
		// Relies on importOnce: AIS20210101 was ticked together with the other set and refused,
		// and the refusal appears both in the screen output and in its log.
		assertEquals("0", state("AIS20210101"));
		assertTrue(importOutput.contains("message: 金蝶K3系统总账模块没有初始化，无法进行数据迁移"));
		assertTrue(log("AIS20210101").contains("金蝶K3系统总账模块没有初始化，无法进行数据迁移"));
	}
}
