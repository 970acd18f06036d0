/*
 * Stand-in for the Tencent push SDK's pass-through text message; the receiver reads nothing from it.
 */
package com.tencent.android.tpush;

/**
 * The SDK's message also gives title and content; this one is empty.
 */
public class XGPushTextMessage {
}
