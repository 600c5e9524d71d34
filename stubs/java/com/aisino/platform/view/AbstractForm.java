// Stand-in for the host platform: only what the plug-in calls, doing the plain thing.
package com.aisino.platform.view;

import com.aisino.platform.view.command.JsCommand;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The form a handler works on; it keeps what the handler sent, in order, and its widgets' rows. */
public class AbstractForm {
	private final List<String> sent = new ArrayList<>();
	private final Map<String, List<Map>> widgets = new LinkedHashMap<>();

	public void sendMessage(String message) {
		sent.add("message: " + message);
	}

	public void sendCommand(JsCommand command) {
		sent.add("command: " + command);
	}

	public void setReturn(Object value) {
		sent.add("return: " + value);
	}

	/** Shows rows in a widget; a list widget gives each row its checkbox column choose, "0" until ticked. */
	public void updateWidgetValue(String widget, List rows) {
		for (Object row : rows) {
			((Map) row).putIfAbsent("choose", "0");
		}
		widgets.put(widget, rows);
		sent.add("widget " + widget + ": " + rows.size() + " rows");
		for (Object row : rows) {
			sent.add("  " + row);
		}
	}

	public void updateWidgetValue(String widget, List rows, DataMsgBus bus) {
		updateWidgetValue(widget, rows);
	}

	public List<String> getSent() {
		return sent;
	}

	public Map<String, List<Map>> getWidgets() {
		return widgets;
	}
}
