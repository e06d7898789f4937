/*
 * Adds no code of its own; all behavior comes from the inherited OAuth callback activity.
 */
package com.cytera.bap.wxapi;

import io.dcloud.feature.oauth.weixin.AbsWXCallbackActivity;

public class WXEntryActivity extends AbsWXCallbackActivity {}
