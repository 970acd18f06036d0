/*
 * Stand-in for the Tencent push SDK's registration result; the receiver reads nothing from it.
 */
package com.tencent.android.tpush;

/**
 * The SDK's result also gives the token; this one is empty.
 */
public class XGPushRegisterResult {
}
