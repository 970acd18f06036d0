package com.teldaza.hellohsk.fragment;

/**
 * A writing topic, shown and helped as XdwTopicFragment.
 */
public class SxtTopicFragment extends XdwTopicFragment {
}
