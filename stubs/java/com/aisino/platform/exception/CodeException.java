// Stand-in for the host platform: only what the plug-in calls, doing the plain thing.
package com.aisino.platform.exception;

public class CodeException extends RuntimeException {
	public CodeException(String message) {
		super(message);
	}
}
