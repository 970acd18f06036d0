/*
 * Runs the send of a question off the main thread and applies the outcome back on it.
 * doInBackground reads the app's version name and passes the record, the product id and the device
 * language to NetWorkService. onPostExecute then takes one of three paths. On a null result it
 * shows a network-error toast. When Success is true it stores and shows the returned thread.
 * Otherwise it toasts the service's Message. The fragment's send button is enabled again on every
 * path.
 */
package com.teldaza.hellohsk.task;

import android.content.Context;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.AsyncTask;
import android.widget.Toast;

import com.teldaza.hellohsk.R;
import com.teldaza.hellohsk.db.ReplyRecorDBHelper;
import com.teldaza.hellohsk.fragment.PracticeFragment;
import com.teldaza.hellohsk.pojo.ReplyRecord;
import com.teldaza.hellohsk.service.NetWorkService;
import com.teldaza.hellohsk.utils.Constants;

import java.util.HashMap;
import java.util.Locale;

/**
 * Sends a question on a topic to the lesson service (kind 1: a question of a user without email)
 * and keeps the thread that comes back.
 */
public class SynchReplyTask extends AsyncTask<Void, Void, HashMap<String, Object>> {
	private final Context context;
	private final ReplyRecord record;
	private final PracticeFragment fragment;
	private final int kind;

	public SynchReplyTask(Context context, ReplyRecord record, PracticeFragment fragment, int kind) {
		this.context = context;
		this.record = record;
		this.fragment = fragment;
		this.kind = kind;
	}

	@Override
	protected HashMap<String, Object> doInBackground(Void... params) {
		// Any other kind returns null, and onPostExecute reports that as a network error.
		if (kind != 1) {
			return null;
		}
		String version;
		try {
			version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (NameNotFoundException e) {
			// If the package is not found, the question is still sent, with an empty version.
			version = "";
		}
		return new NetWorkService().sendNewWriteReply(record, Constants.PRODUCT_ID,
				Locale.getDefault().getLanguage(), version);
	}

	@Override
	protected void onPostExecute(HashMap<String, Object> result) {
		if (result == null) {
			Toast.makeText(context, R.string.network_error, Toast.LENGTH_SHORT).show();
		} else if (Boolean.TRUE.equals(result.get("Success"))) {
			ReplyRecord reply = (ReplyRecord) result.get("replyRecord");
			// The stored thread and the fragment's view both take the record the service returned,
			// not the one that was sent.
			new ReplyRecorDBHelper(context).merge(reply);
			fragment.updateReplyRecord(reply);
		} else {
			Toast.makeText(context, String.valueOf(result.get("Message")), Toast.LENGTH_SHORT).show();
		}
		fragment.sendBtn.setEnabled(true);
	}
}
