/*
 * Builds callback(id,status,msg,keep) JS; only the String overload quotes msg.
 */
package io.dcloud.common.util;

import io.dcloud.common.DHInterface.IWebview;
import org.json.JSONObject;

/** Stand-in for the HTML5+ runtime's helper: answers a callback id with one line of JS. */
public class JSUtil {
    public static final int OK = 1, ERROR = 2;

    public static void execCallback(IWebview pWebview, String callBackID, String msg, int status, boolean keep) {
        execCallback(pWebview, callBackID, (Object) JSONObject.quote(msg), status, keep);
    }

    public static void execCallback(IWebview pWebview, String callBackID, Object msg, int status, boolean keep) {
        pWebview.runScript("callback(" + JSONObject.quote(callBackID) + "," + status + "," + msg + "," + keep + ");");
    }
}
