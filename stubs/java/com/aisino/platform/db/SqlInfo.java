// Stand-in for the host platform: only what the plug-in calls, doing the plain thing.
package com.aisino.platform.db;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * A statement being built. Named statements (namespace.id) come from sql/NAMESPACE.xml on the
 * class path; {name:'default'} in a statement takes the bus value name, or the default.
 */
public class SqlInfo {
	private static final Pattern BUS_PARAM = Pattern.compile("\\{(\\w+):'([^']*)'\\}");
	private static final Map<String, String> STATEMENTS = new HashMap<>();
	private final StringBuilder sql;

	public SqlInfo(String sql) {
		this.sql = new StringBuilder(sql);
	}

	public static SqlInfo createWithId(String id) {
		return new SqlInfo(statement(id));
	}

	public void addClause(String clause) {
		sql.append(clause);
	}

	public Eso getEso(Map bus) {
		List<Object> values = new ArrayList<>();
		Matcher m = BUS_PARAM.matcher(sql);
		StringBuffer text = new StringBuffer();
		while (m.find()) {
			Object value = bus.get(m.group(1));
			values.add(value == null || "".equals(value) ? m.group(2) : value);
			m.appendReplacement(text, "?");
		}
		m.appendTail(text);
		return new Eso(text.toString(), values.toArray(), null);
	}

	static synchronized String statement(String id) {
		String namespace = id.substring(0, id.indexOf('.'));
		if (!STATEMENTS.containsKey(namespace)) {
			STATEMENTS.put(namespace, null);
			try (InputStream in = SqlInfo.class.getResourceAsStream("/sql/" + namespace + ".xml")) {
				NodeList nodes = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in)
						.getElementsByTagName("sql");
				for (int i = 0; i < nodes.getLength(); i++) {
					Element e = (Element) nodes.item(i);
					STATEMENTS.put(namespace + "." + e.getAttribute("id"), e.getTextContent().trim());
				}
			} catch (Exception e) {
				throw new IllegalStateException("cannot read statements " + namespace, e);
			}
		}
		String sql = STATEMENTS.get(id);
		if (sql == null) {
			throw new IllegalArgumentException("no statement " + id);
		}
		return sql;
	}
}
