package com.teldaza.hellohsk.utils;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.content.res.Resources;

import com.teldaza.hellohsk.pojo.CompleteProgress;

import java.security.NoSuchAlgorithmException;
import java.util.List;

public class Utils {

	/**
	 * The lesson total is the mean of its four parts, each a percent, so all complete gives 100.
	 */
	public static void calculateProgress(CompleteProgress record) {
		// Integer division: intro 100, practice 33 and the other two parts 0 give 133 / 4 = 33.
		record.total = (record.intro + record.words + record.phrase + record.practice) / 4;
	}

	/**
	 * How many groups of about 20 topics a lesson of count topics makes; the last group takes the
	 * rest.
	 */
	public static int getGroupCount(int count) {
		// Math.round rounds half up. 0 to 29 topics give 1 group, 30 gives 2, and 41 gives
		// round(2.05) = 2.
		return Math.max(1, Math.round(count / 20f));
	}

	public static String getTimestamp() {
		return String.valueOf(System.currentTimeMillis());
	}

	public static String encryptMD5(String str) {
		try {
			return MD5Utils.getMD5(str);
		} catch (NoSuchAlgorithmException e) {
			// Every Java platform must provide MD5, so this is not expected to throw.
			throw new IllegalStateException(e);
		}
	}

	public static int dp2px(float dp) {
		// Uses the system density, not a Context's. Adding 0.5 rounds positive values to the
		// nearest pixel: 5dp at density 1.5 is 7.5, which becomes 8.
		return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
	}

	public static int sp2px(Context context, float sp) {
		// scaledDensity includes the user's font scale.
		return (int) (sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
	}

	/**
	 * Whether the app's process is in the foreground.
	 */
	public static boolean isApplicationShowing(String packageName, Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<RunningAppProcessInfo> processes = am.getRunningAppProcesses();
		if (processes != null) {
			for (RunningAppProcessInfo info : processes) {
				// The process name must equal packageName exactly, so a process such as
				// "pkg:remote" doesn't count.
				if (info.processName.equals(packageName)
						&& info.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
					return true;
				}
			}
		}
		return false;
	}
}
