// Stand-in for the host platform: only what the plug-in calls, doing the plain thing.
package com.aisino.platform.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

public class Context {
	private static Properties settings;

	/** The bean registered under name in the host settings (bean.NAME = class). */
	public static Object getBean(String name) {
		try {
			return Class.forName(setting("bean." + name)).getDeclaredConstructor().newInstance();
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException("no bean " + name, e);
		}
	}

	/** A host setting: a system property of the same name, else host.properties on the class path. */
	public static String setting(String name) {
		return System.getProperty(name, settings().getProperty(name));
	}

	public static synchronized Properties settings() {
		if (settings == null) {
			settings = new Properties();
			try (InputStream in = Context.class.getResourceAsStream("/host.properties")) {
				settings.load(new InputStreamReader(in, StandardCharsets.UTF_8));
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
		}
		return settings;
	}
}
