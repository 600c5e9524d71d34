// Stand-in for the host platform: only what the plug-in calls, doing the plain thing.
package com.aisino.platform.db;

import com.aisino.platform.view.DataMsgBus;

/** The page a list widget asks for, carried on the bus. */
public class Page {
	static final String CURRENT = "pt_page_current";
	static final String SIZE = "pt_page_size";
	static final int DEFAULT_SIZE = 20;

	public static void setCurrPage(DataMsgBus bus, int page) {
		bus.send(CURRENT, page);
	}

	public static void setPageSize(DataMsgBus bus, int size) {
		bus.send(SIZE, size);
	}
}
