/*
 * Stand-in for the Tencent push SDK's clicked-notification result: the action type and the
 * activity name that the broadcast carries.
 */
package com.tencent.android.tpush;

import android.content.Intent;

/**
 * Unlike the SDK's, no title or content getters.
 */
public class XGPushClickedResult {
	private final long actionType;
	private final String activityName;

	public XGPushClickedResult(Intent intent) {
		actionType = intent.getLongExtra("actionType", 0);
		activityName = intent.getStringExtra("activity");
	}

	public long getActionType() {
		return actionType;
	}

	public String getActivityName() {
		return activityName;
	}
}
