/*
 * Declares an empty subclass of AbsWXCallbackActivity, so all of its behavior comes from that
 * parent.
 */
package com.lannedex.habor.app.wxapi;

import io.dcloud.feature.oauth.weixin.AbsWXCallbackActivity;

public class WXEntryActivity extends AbsWXCallbackActivity {
}
