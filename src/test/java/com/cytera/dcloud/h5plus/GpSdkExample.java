/*
 * Acts as the HTML5+ page for the GpSdk plug-in under Robolectric: startFeature binds the stub
 * print service and builds and starts the class named in the runtime properties, and call invokes
 * plug-in methods by name, returning the last script runScript kept. run drives connect, status,
 * print and disconnect against a local ServerSocket, then prints the bytes it received and whether
 * both WeChat entry activities finish at once.
 */
package com.cytera.dcloud.h5plus;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.util.Base64;

import com.cytera.bap.wxapi.WXEntryActivity;
import com.cytera.bap.wxapi.WXPayEntryActivity;
import com.gprinter.service.GpPrintService;

import io.dcloud.common.DHInterface.IWebview;
import io.dcloud.common.DHInterface.StandardFeature;

import java.net.ServerSocket;
import java.net.Socket;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The start (see README); does the runtime's part for the tests too. */
@RunWith(RobolectricTestRunner.class)
public class GpSdkExample implements IWebview {
    private final Activity activity = Robolectric.setupActivity(Activity.class);
    private String script;

    public Activity getActivity() { return activity; }
    public Context getContext() { return activity; }
    /**
     * Each callback overwrites script, so only the latest answer survives until call reads it.
     */
    public void runScript(String js) { System.out.println(script = js); }

    /** Starts the class registered as GpSdk; binds its service as Android would. */
    StandardFeature startFeature() throws Exception {
        Application app = activity.getApplication();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, GpPrintService.class),
                Robolectric.setupService(GpPrintService.class).onBind(null));
        String xml = new String(app.getAssets().open("data/dcloud_properties.xml").readAllBytes());
        // Index 2 takes the text after the second match, up to the next quote, as a class name;
        // fewer than two matches throws ArrayIndexOutOfBoundsException.
        String registered = xml.split("name=\"GpSdk\" value=\"")[2].split("\"")[0]; // the service entry
        StandardFeature feature = (StandardFeature) Class.forName(registered).newInstance();
        feature.onStart(app, null, new String[0]);
        // Runs work that onStart posted to the main looper before the feature is used.
        ShadowLooper.idleMainLooper();
        return feature;
    }

    /** Calls a plug-in method by name, as a page does. */
    String call(StandardFeature feature, String method, Object... args) throws Exception {
        JSONArray array = new JSONArray().put("cb");
        for (Object arg : args) array.put(arg);
        feature.getClass().getMethod(method, IWebview.class, JSONArray.class).invoke(feature, this, array);
        // If the invoked method ran no script, this is still the previous call's answer.
        return script;
    }

    @Test
    public void run() throws Exception {
        String label = Base64.encodeToString(System.getProperty("label", "CLS\r\nPRINT 1\r\n").getBytes(), 0);
        try (ServerSocket printer = new ServerSocket(0)) {
            StandardFeature feature = startFeature();
            call(feature, "connect", 3, "127.0.0.1", printer.getLocalPort());
            Socket received = printer.accept();
            call(feature, "getConnectState");
            call(feature, "printLabel", label);
            // Closing the port ends the stream, which readAllBytes below needs in order to return.
            call(feature, "disconnect");
            System.out.println("printer received: " + new String(received.getInputStream().readAllBytes()));
        }
        System.out.println("WXEntryActivity closed: " + Robolectric.setupActivity(WXEntryActivity.class).isFinishing());
        System.out.println("WXPayEntryActivity closed: " + Robolectric.setupActivity(WXPayEntryActivity.class).isFinishing());
    }
}
