/*
 * Page calls; runScript takes callback JS.
 */
package io.dcloud.common.DHInterface;

import android.app.Activity;
import android.content.Context;

/** Stand-in for the HTML5+ runtime's page (a host, not rebuilt). */
public interface IWebview {
    Activity getActivity();
    Context getContext();
    void runScript(String js);
}
