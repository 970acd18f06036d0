/*
 * Builds a pinyin-to-hanzi page from the topic at the "position" argument. The check button
 * carries the topic's answer under tag_one and its oid under tag_two, so its listener gets both
 * from the view it is handed. A separate listener is set on the page's container.
 */
package com.teldaza.hellohsk.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.teldaza.hellohsk.R;
import com.teldaza.hellohsk.activity.LessonDetailActivity;
import com.teldaza.hellohsk.pojo.Topic;

/**
 * Pinyin to hanzi: the learner types the hanzi of the pinyin shown and checks it.
 */
public class PyxhzTopicFragment extends Fragment {
	LessonDetailActivity ldActivity;
	int position;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ldActivity = (LessonDetailActivity) getActivity();
		position = getArguments().getInt("position");
		Topic topic = PracticeFragment.topics.get(position);
		View view = inflater.inflate(R.layout.topic_pyxhz, container, false);
		((TextView) view.findViewById(R.id.topic_text)).setText(topic.text);
		view.findViewById(R.id.container_layout).setOnClickListener(new PyxhzTopicFragmentHideKeyboardListener(this));
		View check = view.findViewById(R.id.btn_check);
		check.setTag(R.id.tag_one, topic.answer);
		check.setTag(R.id.tag_two, topic.oid);
		check.setOnClickListener(new PyxhzTopicFragmentCheckListener(this));
		return view;
	}
}
