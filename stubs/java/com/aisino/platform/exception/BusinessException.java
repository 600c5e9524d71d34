// Stand-in for the host platform: only what the plug-in calls, doing the plain thing.
package com.aisino.platform.exception;

public class BusinessException extends RuntimeException {
	public BusinessException(String message) {
		super(message);
	}
}
