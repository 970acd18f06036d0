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
 * A choice topic: the question with the audio it is asked by.
 */
public class ChoiceTopicFragment extends Fragment {
	LessonDetailActivity ldActivity;
	String audioFile;
	// times to play and the pause between plays in ms
	long[] loopParams;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ldActivity = (LessonDetailActivity) getActivity();
		// The position from the arguments indexes PracticeFragment.topics, which must already hold
		// this page's topic.
		Topic topic = PracticeFragment.topics.get(getArguments().getInt("position"));
		// The array is the topic's own, not a copy.
		loopParams = topic.loop;
		View view = inflater.inflate(R.layout.topic_choice, container, false);
		((TextView) view.findViewById(R.id.topic_text)).setText(topic.text);
		View audioIcon = view.findViewById(R.id.practice_audio_icon);
		// The audio file name rides on the icon's tag for its click listener.
		audioIcon.setTag(topic.audio);
		audioIcon.setOnClickListener(new ChoiceTopicClickListener(this));
		return view;
	}
}
