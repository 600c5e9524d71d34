// Stand-in for the host platform: only what the plug-in calls, doing the plain thing.
package com.aisino.platform.view;

import java.util.HashMap;
import java.util.List;

/** The values a form sends with a click: its fields and its list widgets' rows. */
public class DataMsgBus extends HashMap<String, Object> {
	public String getString(String name) {
		Object value = get(name);
		return value == null ? null : value.toString();
	}

	public List getList(String name) {
		return (List) get(name);
	}

	public void send(String name, Object value) {
		put(name, value);
	}
}
