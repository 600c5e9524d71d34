// Stand-in for the host platform: only what the plug-in calls, doing the plain thing.
package com.aisino.platform.preference;

import com.aisino.platform.util.Context;

public class Prefer {
	/** A preference of the host, from the host settings (prefer.NAME). */
	public static String get(String name) {
		return Context.setting("prefer." + name);
	}
}
