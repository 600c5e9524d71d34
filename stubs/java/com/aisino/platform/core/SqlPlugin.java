// Stand-in for the host platform: only what the plug-in calls, doing the plain thing.
package com.aisino.platform.core;

public abstract class SqlPlugin {
}
