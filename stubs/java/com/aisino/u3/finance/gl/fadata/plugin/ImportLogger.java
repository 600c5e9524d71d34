// Stand-in for the host platform: only what the plug-in calls, doing the plain thing.
package com.aisino.u3.finance.gl.fadata.plugin;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;

/** The log of one import, one line a step, in a file of its own. */
public class ImportLogger {
	private final PrintWriter out;

	ImportLogger(File file) {
		try {
			file.getParentFile().mkdirs();
			out = new PrintWriter(file, StandardCharsets.UTF_8);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	public void makeLog(String line) {
		out.println(new SimpleDateFormat("HH:mm:ss ").format(new Date()) + line);
		out.flush();
	}

	void close() {
		out.close();
	}
}
