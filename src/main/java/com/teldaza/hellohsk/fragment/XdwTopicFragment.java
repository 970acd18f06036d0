/*
 * Builds a writing page from the topic at the "position" argument, with a help button that opens
 * PracticeFragment's help popup. The help status is built from the owning PracticeFragment's
 * replyRecords entry at the same index. It is drawn once the view exists and again whenever
 * updateReplyRecord passes on a new thread.
 */
package com.teldaza.hellohsk.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.teldaza.hellohsk.R;
import com.teldaza.hellohsk.activity.LessonDetailActivity;
import com.teldaza.hellohsk.pojo.ReplyRecord;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * A writing topic: the question, a help button that asks a teacher, and the thread asked so far.
 */
public class XdwTopicFragment extends Fragment {
	LessonDetailActivity ldActivity;
	int position;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ldActivity = (LessonDetailActivity) getActivity();
		position = getArguments().getInt("position");
		View view = inflater.inflate(R.layout.topic_writing, container, false);
		((TextView) view.findViewById(R.id.topic_text)).setText(PracticeFragment.topics.get(position).text);
		view.findViewById(R.id.btn_help).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ldActivity.practiceFragment.showHelp();
			}
		});
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Called here, not in onCreateView, because setTopicHelpStatus needs getView(), which is
		// null until onCreateView has returned.
		setTopicHelpStatus();
	}

	/**
	 * Shows whether a question was asked on this topic, and the thread of its replies.
	 */
	public void setTopicHelpStatus() {
		ReplyRecord record = ldActivity.practiceFragment.replyRecords[position];
		TextView status = (TextView) getView().findViewById(R.id.help_status);
		if (record == null || TextUtils.isEmpty(record.getContents())) {
			status.setText(R.string.not_asked);
			return;
		}
		StringBuffer thread = new StringBuffer(getString(R.string.asked));
		try {
			// The contents are a JSON array of objects with a "Contents" key. For example,
			// [{"Contents":"a"},{"Contents":"b"}] adds the lines "a" and "b" under the asked text,
			// and a missing key adds an empty line.
			JSONArray records = new JSONArray(record.getContents());
			for (int i = 0; i < records.length(); i++) {
				thread.append("\n").append(records.getJSONObject(i).optString("Contents"));
			}
		} catch (JSONException e) {
			// Contents that are not such an array are shown whole on one line. Any lines already
			// added before the failure stay in place.
			thread.append("\n").append(record.getContents());
		}
		status.setText(thread);
	}
}
