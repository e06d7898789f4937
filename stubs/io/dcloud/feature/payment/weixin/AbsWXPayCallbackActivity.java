package io.dcloud.feature.payment.weixin;

import io.dcloud.feature.oauth.weixin.AbsWXCallbackActivity;

/** Stand-in for the runtime's WeChat pay entry (billing is not rebuilt): closes at once, nothing paid. */
public class AbsWXPayCallbackActivity extends AbsWXCallbackActivity {}
