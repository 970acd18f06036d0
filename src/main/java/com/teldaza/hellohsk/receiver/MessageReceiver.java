/*
 * Reacts to push-notification events from the push library; only the notification-click callback
 * does work, and every other callback is left empty. On a click it decides whether the app needs
 * to be opened from its start page.
 */
package com.teldaza.hellohsk.receiver;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.teldaza.hellohsk.activity.MyApplication;
import com.teldaza.hellohsk.activity.StartPageActivity;
import com.teldaza.hellohsk.utils.Utils;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;

import java.util.LinkedList;

public class MessageReceiver extends XGPushBaseReceiver {
	// 通知被点击时的回调
	@Override
	public void onNotifactionClickedResult(Context context, XGPushClickedResult message) {
		// Both arguments are needed below, so a missing one ends the callback silently.
		if (context == null || message == null) {
			return;
		}
		// Only action type 0 is handled; clicks with any other action type are ignored.
		if (message.getActionType() == 0) {
			LinkedList<Activity> acts = MyApplication.getInstance().getAllAtys();
			// Opens the start page only when the app is not on screen, has no tracked activities,
			// or already has StartPageActivity as the last tracked one; when another screen is
			// showing, the click leaves it in place.
			if (!Utils.isApplicationShowing(context.getPackageName(), context) || acts == null || acts.size() == 0
					|| acts.getLast() instanceof StartPageActivity) {
				if (message.getActivityName().equals("defaultActivity")) {
					Intent it = new Intent(context, StartPageActivity.class);
					// NEW_TASK is needed because the receiver's Context is not an Activity.
					it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(it);
				}
			}
		}
	}

	// 通知展示时回调
	@Override
	public void onNotifactionShowedResult(Context context, XGPushShowedResult showedResult) {

	}

	// 设置tag成功和失败后的回调
	@Override
	public void onSetTagResult(Context context, int errorCode, String tagName) {

	}

	// 透传消息的回调
	@Override
	public void onTextMessage(Context context, XGPushTextMessage message) {

	}

	// 反注册回调
	@Override
	public void onUnregisterResult(Context context, int errorCode) {

	}

	// 删除tag成功和失败后的回调
	@Override
	public void onDeleteTagResult(Context context, int errorCode, String tagName) {

	}

	// 注册回调
	@Override
	public void onRegisterResult(Context context, int errorCode, XGPushRegisterResult message) {

	}
}
