/*
 * Pages the topics of PracticeFragment.topics through a ViewPager, with one fragment per topic
 * chosen by its type. Each page finds its topic by the "position" argument. It also keeps
 * replyRecords, an array indexed like the pages and loaded from the database; writing pages read
 * it for their help status, and updateReplyRecord replaces entries in it. The help popup, the
 * group list popup and the check-result button belong to it too. refresh rebuilds the records and
 * the adapter whenever the topic list changes.
 */
package com.teldaza.hellohsk.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.teldaza.hellohsk.R;
import com.teldaza.hellohsk.activity.LessonDetailActivity;
import com.teldaza.hellohsk.db.PracticeRecordDBHelper;
import com.teldaza.hellohsk.db.ReplyRecorDBHelper;
import com.teldaza.hellohsk.db.TopicGroupDBHelper;
import com.teldaza.hellohsk.pojo.ReplyRecord;
import com.teldaza.hellohsk.pojo.Topic;
import com.teldaza.hellohsk.pojo.TopicGroup;
import com.teldaza.hellohsk.utils.Constants;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The lesson's topics, one per page, with the check-result bar, the groups and the help popup.
 */
public class PracticeFragment extends Fragment {
	/**
	 * Set by LessonDetailActivity.showGroup before this fragment's view is built. Every page
	 * fragment reads it by index.
	 */
	public static List<Topic> topics;
	ViewPager practiceViewPager;
	int currentItem;
	boolean writable = true;
	String uid;
	LessonDetailActivity lessonDetailActivity;
	PopupWindow popupHelp;
	PopupWindow popupGroup;
	EditText questionView;
	public Button sendBtn;
	// the question thread of each page's topic
	ReplyRecord[] replyRecords;
	private PracticeFragmentPageChangeListener pageChangeListener;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		lessonDetailActivity = (LessonDetailActivity) getActivity();
		uid = lessonDetailActivity.uid;
		View view = inflater.inflate(R.layout.fragment_practice, container, false);
		practiceViewPager = (ViewPager) view.findViewById(R.id.practice_view_pager);
		pageChangeListener = new PracticeFragmentPageChangeListener(this);
		// The same listener is also called directly for the first page, both in onCreateView and
		// in refresh.
		practiceViewPager.setOnPageChangeListener(pageChangeListener);
		view.findViewById(R.id.check_result_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				saveResult();
			}
		});
		View groups = view.findViewById(R.id.btn_groups);
		// The groups button is shown only when the lesson has grouped topics in the database.
		groups.setVisibility(new TopicGroupDBHelper(getActivity()).countTopics(lessonDetailActivity.lessonId) > 0
				? View.VISIBLE : View.GONE);
		groups.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showGroups(v);
			}
		});
		// The last argument makes the popup focusable, so its text field can take typing.
		popupHelp = new PopupWindow(inflater.inflate(R.layout.popup_help, null),
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		sendBtn = (Button) popupHelp.getContentView().findViewById(R.id.send_btn);
		sendBtn.setOnClickListener(new PracticeFragmentSendListener(this));
		loadReplyRecords();
		practiceViewPager.setAdapter(new TopicPagerAdapter());
		// the pager tells only of later pages, so the first one is selected once it is shown
		view.post(new Runnable() {
			@Override
			public void run() {
				if (!topics.isEmpty())
					pageChangeListener.onPageSelected(currentItem);
			}
		});
		return view;
	}

	/**
	 * Shows PracticeFragment.topics anew from the first page.
	 */
	public void refresh() {
		currentItem = 0;
		// Records are reloaded before the new adapter is set, so pages built by it read an array
		// sized to the new topic list.
		loadReplyRecords();
		practiceViewPager.setAdapter(new TopicPagerAdapter());
		pageChangeListener.onPageSelected(0);
	}

	private void loadReplyRecords() {
		// One database query per topic. Entry i belongs to the page at index i.
		replyRecords = new ReplyRecord[topics.size()];
		ReplyRecorDBHelper helper = new ReplyRecorDBHelper(getActivity());
		for (int i = 0; i < topics.size(); i++) {
			replyRecords[i] = helper.querySingleRecord(uid, topics.get(i).getOid());
		}
	}

	/**
	 * Keeps the thread that the service sent back and shows it on its page.
	 */
	public void updateReplyRecord(ReplyRecord record) {
		for (int i = 0; i < topics.size(); i++) {
			if (topics.get(i).getOid().equals(record.getTopicId())) {
				replyRecords[i] = record;
				// instantiateItem returns the page fragment at index i. KtyczjTopicFragment and
				// SxtTopicFragment extend XdwTopicFragment, so the instanceof test covers them
				// too. Every page whose topic id matches is refreshed.
				Object page = practiceViewPager.getAdapter().instantiateItem(practiceViewPager, i);
				if (page instanceof XdwTopicFragment) {
					((XdwTopicFragment) page).setTopicHelpStatus();
				}
			}
		}
		questionView.setText("");
		popupHelp.dismiss();
	}

	void showHelp() {
		popupHelp.showAtLocation(getView(), Gravity.BOTTOM, 0, 0);
	}

	private void showGroups(View anchor) {
		LinearLayout list = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.popup_group, null);
		Map<Integer, TopicGroup> groups = new TopicGroupDBHelper(getActivity())
				.queryGrouProgress(lessonDetailActivity.lessonId);
		// Copying into a TreeMap lists the groups by ascending id, so the keys {3, 1, 2} show as
		// 1, 2, 3.
		for (TopicGroup group : new TreeMap<Integer, TopicGroup>(groups).values()) {
			TextView item = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.group_item, list, false);
			item.setText(getString(R.string.group_item, group.groupId, group.finished, group.count));
			// The click listener reads the group id from this tag.
			item.setTag(R.id.tag_two, group.groupId);
			item.setOnClickListener(new PracticeFragmentGroupClickListener(this));
			list.addView(item);
		}
		popupGroup = new PopupWindow(list, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popupGroup.showAsDropDown(anchor);
	}

	/**
	 * Saves the answers given on this screen and shows how many topics were answered right.
	 */
	private void saveResult() {
		new PracticeRecordDBHelper(getActivity()).merge(Constants.PRACTICE_RECORDS, true, uid);
		// Cleared after merging, so a second check does not merge the same records again.
		Constants.PRACTICE_RECORDS.clear();
		((TextView) getView().findViewById(R.id.check_result_text)).setText(
				getString(R.string.check_result, Constants.PRACTICE_RESULT.size(), topics.size()));
	}

	private class TopicPagerAdapter extends FragmentStatePagerAdapter {

		TopicPagerAdapter() {
			super(getFragmentManager());
		}

		@Override
		public Fragment getItem(int position) {
			// Any unknown or null type falls back to TyxtTopicFragment.
			String type = topics.get(position).type;
			Fragment fragment;
			if ("choice".equals(type)) {
				fragment = new ChoiceTopicFragment();
			} else if ("order".equals(type)) {
				fragment = new OrderTopicFragment();
			} else if ("pyxhz".equals(type)) {
				fragment = new PyxhzTopicFragment();
			} else if ("essay".equals(type)) {
				fragment = new EssayTopicFragment();
			} else if ("xdw".equals(type)) {
				fragment = new XdwTopicFragment();
			} else if ("ktyczj".equals(type)) {
				fragment = new KtyczjTopicFragment();
			} else if ("sxt".equals(type)) {
				fragment = new SxtTopicFragment();
			} else {
				fragment = new TyxtTopicFragment();
			}
			Bundle args = new Bundle();
			args.putInt("position", position);
			fragment.setArguments(args);
			return fragment;
		}

		@Override
		public int getCount() {
			return topics.size();
		}
	}
}
