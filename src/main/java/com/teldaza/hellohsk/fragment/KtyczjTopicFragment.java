package com.teldaza.hellohsk.fragment;

/**
 * A writing topic, shown and helped as XdwTopicFragment.
 */
public class KtyczjTopicFragment extends XdwTopicFragment {
}
