/*
 * Stand-in for the Tencent push SDK's shown-notification result; the receiver reads nothing from it.
 */
package com.tencent.android.tpush;

/**
 * The SDK's result also gives title and content; this one is empty.
 */
public class XGPushShowedResult {
}
