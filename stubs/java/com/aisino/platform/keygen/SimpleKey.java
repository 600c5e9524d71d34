// Stand-in for the host platform: only what the plug-in calls, doing the plain thing.
package com.aisino.platform.keygen;

import java.util.UUID;

public class SimpleKey {
	private static final SimpleKey INSTANCE = new SimpleKey();

	public static SimpleKey getInstance() {
		return INSTANCE;
	}

	public String genKey() {
		return UUID.randomUUID().toString().replace("-", "");
	}

	public String genKey(String type) {
		return genKey();
	}
}
