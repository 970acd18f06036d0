/*
 * Stand-in for the Tencent push SDK's base receiver (the SDK is not served here). It hands each
 * received broadcast to the callback that its "type" extra names.
 */
package com.tencent.android.tpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class XGPushBaseReceiver extends BroadcastReceiver {
	public static final String TYPE_CLICKED = "clicked";
	public static final String TYPE_SHOWED = "showed";
	public static final String TYPE_TEXT = "text";
	public static final String TYPE_REGISTER = "register";
	public static final String TYPE_UNREGISTER = "unregister";
	public static final String TYPE_SET_TAG = "setTag";
	public static final String TYPE_DELETE_TAG = "deleteTag";

	@Override
	public void onReceive(Context context, Intent intent) {
		String type = intent.getStringExtra("type");
		int errorCode = intent.getIntExtra("errorCode", 0);
		String tagName = intent.getStringExtra("tagName");
		if (TYPE_CLICKED.equals(type)) {
			onNotifactionClickedResult(context, new XGPushClickedResult(intent));
		} else if (TYPE_SHOWED.equals(type)) {
			onNotifactionShowedResult(context, new XGPushShowedResult());
		} else if (TYPE_TEXT.equals(type)) {
			onTextMessage(context, new XGPushTextMessage());
		} else if (TYPE_REGISTER.equals(type)) {
			onRegisterResult(context, errorCode, new XGPushRegisterResult());
		} else if (TYPE_UNREGISTER.equals(type)) {
			onUnregisterResult(context, errorCode);
		} else if (TYPE_SET_TAG.equals(type)) {
			onSetTagResult(context, errorCode, tagName);
		} else if (TYPE_DELETE_TAG.equals(type)) {
			onDeleteTagResult(context, errorCode, tagName);
		}
	}

	public abstract void onNotifactionClickedResult(Context context, XGPushClickedResult message);

	public abstract void onNotifactionShowedResult(Context context, XGPushShowedResult showedResult);

	public abstract void onSetTagResult(Context context, int errorCode, String tagName);

	public abstract void onTextMessage(Context context, XGPushTextMessage message);

	public abstract void onUnregisterResult(Context context, int errorCode);

	public abstract void onDeleteTagResult(Context context, int errorCode, String tagName);

	public abstract void onRegisterResult(Context context, int errorCode, XGPushRegisterResult message);
}
