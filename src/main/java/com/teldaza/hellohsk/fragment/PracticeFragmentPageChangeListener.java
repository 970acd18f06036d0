/*
 * Updates the practice screen each time the pager settles on a new page. It fetches the page's
 * fragment through the adapter. On the listening menu it clears the audio queue, cancels any
 * pending auto page change, then picks a file by topic type and plays it. Three topic types get
 * their help status refreshed. For the remaining types, when writable, it shows the check-result
 * bar only on the final topic.
 */
package com.teldaza.hellohsk.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.teldaza.hellohsk.R;
import com.teldaza.hellohsk.utils.Constants;

class PracticeFragmentPageChangeListener implements ViewPager.OnPageChangeListener {
	final PracticeFragment owner;

	PracticeFragmentPageChangeListener(PracticeFragment owner){
		this.owner = owner;
	}
	

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int pos) {
		owner.lessonDetailActivity.playedTimes = owner.lessonDetailActivity.needTimes;
		// instantiateItem is used here to get the fragment for pos.
		Fragment currentFragment = (Fragment) owner.practiceViewPager
				.getAdapter().instantiateItem(owner.practiceViewPager,
						pos);
		if (currentFragment != null) {
			owner.currentItem = pos;
			// listening
			if (Constants.CUR_SLIDE_MENU_ID == R.id.slide_menu_listening) {
				String audioFile = "";
				owner.lessonDetailActivity.clearAudioFile();
				View topicView;
				owner.lessonDetailActivity.cancelChangePageTimer();
				topicView = currentFragment.getView();
				// choices
				if (currentFragment instanceof ChoiceTopicFragment) {
					// The page view can still be null if the fragment has not created it yet;
					// audioFile then stays "".
					if (topicView!=null){
						audioFile = topicView.findViewById(
								R.id.practice_audio_icon).getTag().toString();
						// The file is queued again only when needTimes exceeds 1, in addition to
						// the playAudio call below.
						if (owner.lessonDetailActivity.needTimes > 1) {
							owner.lessonDetailActivity.audioFiles
							.add(audioFile);
						}

					}

				} else if (currentFragment instanceof EssayTopicFragment) {// essay
					owner.lessonDetailActivity.releasePlayer();
					if (topicView!=null){
						Object tag = topicView.findViewById(R.id.container_layout).getTag();
						if (tag!=null){
							// The tag holds colon-separated names. For example, "a:b:c" plays a
							// now and appends b and c to audioFiles in that order.
							String[] str = tag.toString().split(":");
							int i = 0;
							for (String s : str) {
								if (i == 0) {
									audioFile = s;
								} else {
									owner.lessonDetailActivity.audioFiles
									.add(s);
								}
								i++;
							}
						}
					}

				} else if (currentFragment instanceof TyxtTopicFragment) {
					owner.lessonDetailActivity.releasePlayer();
					audioFile = ((TyxtTopicFragment) currentFragment)
							.getAudioFile();
					// For this type the file is always queued as well as played, whatever
					// needTimes is.
					owner.lessonDetailActivity.audioFiles.add(audioFile);
				}
				// When no branch matched, audioFile is still "" and is passed on as is.
				owner.lessonDetailActivity.playAudio(audioFile);
			}
			if( currentFragment instanceof XdwTopicFragment){
				((XdwTopicFragment)currentFragment).setTopicHelpStatus();
			}
			else if (currentFragment instanceof KtyczjTopicFragment){
				((KtyczjTopicFragment)currentFragment).setTopicHelpStatus();
			}
			else if (currentFragment instanceof SxtTopicFragment){
				((SxtTopicFragment)currentFragment).setTopicHelpStatus();
			}
		}
		// This check runs even when currentFragment is null, since instanceof is false for null.
		// For example, with 10 topics only pos 9 shows the bar.
		if (owner.writable && !(
				currentFragment instanceof XdwTopicFragment || 
				currentFragment instanceof KtyczjTopicFragment ||
				currentFragment instanceof SxtTopicFragment
			)) {
			
			if ((PracticeFragment.topics != null) && 
					(pos+1)==PracticeFragment.topics.size()) {
				owner.lessonDetailActivity.showCheckResultBar(owner.getView());
				owner.lessonDetailActivity.isTheLastItem = true;
			} else {
				owner.lessonDetailActivity.hideCheckResultBar(owner.getView());
				owner.lessonDetailActivity.isTheLastItem = false;
			}
		}
	}
}
