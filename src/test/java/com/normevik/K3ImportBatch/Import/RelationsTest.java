/*
 * Checks the relations screen and the K3 and A6 pick-lists, with every test starting from no
 * loaded K3 sets and no relations. The helper relate opens a fresh form and saves one K3-to-A6
 * pair, and count counts the rows of an acc_sys query.
 */
package com.normevik.K3ImportBatch.Import;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.Map;
import org.junit.Before;
import org.junit.Test;

/** The relations screen and its two pick-lists. */
public class RelationsTest extends HostTestBase {
	@Before
	public void clear() {
		// Both the relations and the loaded K3 sets are cleared; the A6 pick-list works without
		// any load.
		accSys.update("delete from k3ImportInfo", new Object[0]);
		accSys.update("delete from k3_accinfo", new Object[0]);
	}

	private String relate(String k3Db, String accId) throws Exception {
		return run("open InitImportBatch", "set sDbName " + k3Db, "set dAccId " + accId, "click SaveRelation");
	}

	private int count(String sql) {
		return accSys.getListResult(sql).size();
	}

	@Test
	public void loadAccountsAddsEachK3SetOnce() throws Exception {
		assertTrue(load(password(), password()).contains("message: 账套装载成功！"));
		// A second load must not add duplicates, so the sample's two sets stay two rows.
		load(password(), password());
		assertEquals(2, count("select * from k3_accinfo"));
		assertEquals(1, count("select * from k3_accinfo where cAccName='示例商贸有限公司' and cDBName='AIS20201101'"));
	}

	@Test
	public void loadAccountsReportsWrongPasswords() throws Exception {
		// A wrong K3 password and a wrong acc_sys password give different errors, and neither
		// stores a set; "error: " marks a handler that threw.
		assertTrue(load("wrong", password()).contains(
				"error: 没有找到任何K3源数据账套，请确认已经安装所选系统，并且数据库sa密码和端口号正确。"));
		assertTrue(load(password(), "wrong").contains("error: 没有找到所选的数据库连接"));
		assertEquals(0, count("select * from k3_accinfo"));
	}

	@Test
	public void k3PickListFiltersByNameAndState() throws Exception {
		load(password(), password());
		run("open InitReferK3Acct");
		assertEquals(2, widget("s").size());
		run("set cName 示例", "click SearchReferK3Acct");
		assertEquals("AIS20201101", widget("s").get(0).get("cDBName"));
		assertEquals(1, widget("s").size());
		relate("AIS20201101", "001");
		// Marking every relation imported lets the state filter separate the related set from
		// AIS20210101, which has no relation.
		accSys.update("update k3ImportInfo set cState='1'", new Object[0]);
		run("open InitReferK3Acct", "set cState 0", "click SearchReferK3Acct");
		assertEquals("AIS20210101", widget("s").get(0).get("cDBName"));
		// With no open in between, this value replaces the earlier cState, and only the imported
		// set remains.
		run("set cState 1", "click SearchReferK3Acct");
		assertEquals("AIS20201101", widget("s").get(0).get("cDBName"));
		assertEquals(1, widget("s").size());
	}

	@Test
	public void a6PickListFiltersByDatabase() throws Exception {
		run("open InitReferA6Acct");
		assertEquals(2, widget("s").size());
		// Filtering on the database name A6_002 leaves only the second account.
		run("set cCode A6_002", "click SearchReferA6Acct");
		assertEquals(1, widget("s").size());
		assertEquals("演示账套二", widget("s").get(0).get("ACCNAME"));
	}

	@Test
	public void saveRelationStoresOnceAndClearsTheFields() throws Exception {
		load(password(), password());
		String out = relate("AIS20201101", "001");
		assertTrue(out.contains("message: 账套关系添加成功！"));
		// After a save, the handler clears both input fields with a PT.setValue command, which the
		// runner writes back into its fields.
		assertTrue(out.contains("command: PT.setValue('sDbName','');PT.setValue('dAccId','');"));
		Map row = accSys.getOneRecorder("select * from k3ImportInfo", new Object[0]);
		assertEquals("示例商贸有限公司|AIS20201101|001|演示账套一|A6_001|0", row.get("cK3AccName") + "|"
				+ row.get("cK3DBName") + "|" + row.get("cA6ACCID") + "|" + row.get("cA6ACCNAME") + "|"
				+ row.get("cA6DBNAME") + "|" + row.get("cState"));
		// A K3 set may have only one relation, and a save without a K3 set fails; either way the
		// table keeps one row.
		assertTrue(relate("AIS20201101", "002").contains("对不起，该K3账套已经与A6账套建立关系"));
		assertTrue(run("open InitImportBatch", "set dAccId 001", "click SaveRelation")
				.contains("message: 账套关系添加失败！"));
		assertEquals(1, count("select * from k3ImportInfo"));
	}

	@Test
	public void relationsListPagesSearchesAndDeletes() throws Exception {
		load(password(), password());
		relate("AIS20201101", "001");
		relate("AIS20210101", "002");
		accSys.update("update k3ImportInfo set cState='1' where cK3DBName='AIS20201101'", new Object[0]);
		run("open InitImportBatch");
		List<Map> list = widget("list");
		assertEquals("AIS20210101", list.get(0).get("cK3DBName"));
		assertEquals(2, list.size());
		// With one row per page, page 2 holds AIS20201101; the page size and the current page go
		// on the bus of the next click.
		run("pagesize list 1", "set pt_control_currentpage 2", "click InitImportBatch");
		assertEquals("AIS20201101", widget("list").get(0).get("cK3DBName"));
		assertEquals(1, widget("list").size());
		for (String search : new String[] { "sDbName 2020", "dAccId 001", "cState 1" }) {
			// Each search opens a fresh form, so only one filter applies; the name part, the A6 id
			// and the state each select only AIS20201101.
			run("open InitImportBatch", "set " + search, "click SearchImportBatch");
			assertEquals(search, "AIS20201101", widget("list").get(0).get("cK3DBName"));
			assertEquals(search, 1, widget("list").size());
		}
		// Deleting the ticked AIS20210101 row leaves only the other relation.
		String out = run("open InitImportBatch", "tick list cK3DBName=AIS20210101", "click DeleteImportBatch");
		assertTrue(out.contains("message: 数据删除成功！"));
		assertEquals(1, count("select * from k3ImportInfo where cK3DBName='AIS20201101'"));
		assertEquals(1, count("select * from k3ImportInfo"));
	}
}
