// Stand-in for the host platform: only what the plug-in calls, doing the plain thing.
package com.aisino.platform.system.security.service;

import com.aisino.platform.util.Context;

public class SecurityService {
	/** The signed-in user's id; this stand-in has no sign-in and takes it from the host settings. */
	public static String getId() {
		return Context.setting("user.id");
	}
}
