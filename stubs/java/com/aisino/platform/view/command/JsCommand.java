// Stand-in for the host platform: only what the plug-in calls, doing the plain thing.
package com.aisino.platform.view.command;

/** Script the browser runs on the form. */
public class JsCommand {
	private final StringBuilder script = new StringBuilder();

	public void addCommandSentence(String sentence) {
		script.append(sentence);
	}

	public String toString() {
		return script.toString();
	}
}
