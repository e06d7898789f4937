/*
 * Plug-in base; onStart is empty.
 */
package io.dcloud.common.DHInterface;

import android.content.Context;
import android.os.Bundle;

/** Stand-in for the HTML5+ runtime's plug-in base (a host, not rebuilt). */
public class StandardFeature {
    public void onStart(Context pContext, Bundle pSavedInstanceState, String[] pRuntimeArg) {}
}
