// Stand-in for the host platform: only what the plug-in calls, doing the plain thing.
package com.aisino.platform.view.listener;

import com.aisino.platform.view.AbstractForm;
import com.aisino.platform.view.DataMsgBus;

public interface SubmitListener {
	void doSubmitAction(AbstractForm form, DataMsgBus bus);
}
