/*
 * Bridges JavaScript calls from a webview to a bound printer service, sending label commands and
 * reporting port status back through callbacks. onStart or connect binds the service, and the
 * inner connection object sets or clears the shared mGpService field later, so each method checks
 * it for null first. connect stores port settings from the JS arguments, then opens the port and
 * replies with the connect status. Every JS-facing method takes the callback ID as argument 0 and
 * answers once: a string on success, or a JSON object with code and msg on error.
 */
package com.cytera.dcloud.h5plus;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import com.gprinter.aidl.GpService;
import com.gprinter.command.GpCom;
import com.gprinter.service.GpPrintService;

import io.dcloud.common.DHInterface.IWebview;
import io.dcloud.common.DHInterface.StandardFeature;
import io.dcloud.common.util.JSUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GpSdkFeature extends StandardFeature
{
    /**
     * Written only by PrinterServiceConnection, and null until binding completes.
     */
    private GpService mGpService = null;
    private PrinterServiceConnection conn = null;

    /**
     * Never changed, so every service call addresses printer slot 0.
     */
    private int printerId = 0;
    private int portType = 3;
    private String deviceName = null;
    private int portNumber = 9100;

    @Override
    public void onStart(Context pContext, Bundle pSavedInstanceState, String[] pRuntimeArg){
        this.conn = new PrinterServiceConnection();
        Intent intent = new Intent(pContext, GpPrintService.class);
        pContext.bindService(intent, this.conn, Context.BIND_AUTO_CREATE);
    }

    void openPort() throws RemoteException{
        if (mGpService != null ) {
            mGpService.openPort(printerId, portType, deviceName, portNumber);
        }
    }

    public void connect(IWebview pWebview, JSONArray array) {
        String callBackID = array.optString(0);
        
        // Port settings are passed in from the JS side
        this.portType = array.optInt(1);
        // Missing arguments still overwrite the defaults, for example a missing port number
        // becomes 0 and a missing device name an empty string.
        this.deviceName=array.optString(2);
        this.portNumber=array.optInt(3);

        int rel=0;

        // With no connection yet, this only starts binding and does not open the port; mGpService
        // is still null, so the status below is 0 and a later connect call is needed to open it.
        if(this.conn==null){
            Activity activity = pWebview.getActivity();
            this.conn = new PrinterServiceConnection();
            Intent intent = new Intent(pWebview.getContext(), GpPrintService.class);
            activity.bindService(intent, this.conn, Context.BIND_AUTO_CREATE);
        }
        else{
            try {
                // If the service is not bound yet, openPort does nothing and no error is raised.
                this.openPort();
            } catch (RemoteException e) {
                e.printStackTrace();
                execCallbackForError(pWebview, callBackID,"-1", e.getMessage());
                return;
            }
        }

        try {
            rel=this.getPrinterConnectStatus();
        } catch (RemoteException e) {
            e.printStackTrace();
            
            execCallbackForError(pWebview, callBackID,"-1", e.getMessage());
            return;
        }

        // The status goes back as a decimal string, for example "0" when unbound.
        execCallbackForSucc(pWebview, callBackID,Integer.toString(rel));
    }

    public void disconnect(IWebview pWebview, JSONArray array) {
        String callBackID = array.optString(0);

        // When unbound, nothing is closed but success is still reported with an empty string.
        if (mGpService != null ) {
            try{
                mGpService.closePort(this.printerId);
            }
            catch (RemoteException e) {
                e.printStackTrace();

                execCallbackForError(pWebview, callBackID,"-1", e.getMessage());
                return;
            }            
        }

        execCallbackForSucc(pWebview, callBackID,"");
    }

    int getPrinterConnectStatus() throws RemoteException{
        int rel=0;

        // Returns 0 without calling the service when it is not bound.
        if (mGpService != null ) {
            rel = mGpService.getPrinterConnectStatus(this.printerId);
        }
        return rel; 
    }

    public void getConnectState(IWebview pWebview, JSONArray array) {
        String callBackID = array.optString(0);

        int rel=0;
        
        try {
            rel=this.getPrinterConnectStatus();
        } catch (RemoteException e) {
            e.printStackTrace();

            execCallbackForError(pWebview, callBackID,"-1", e.getMessage());
            return;
        }
        
        execCallbackForSucc(pWebview, callBackID,Integer.toString(rel));
    }

    /**
     * If a put throws, the exception is only printed and the object is returned as filled so far.
     */
    JSONObject genError(String code,String msg){
        JSONObject rel = new JSONObject();
        try {
            rel.put("code", code);
            rel.put("msg", msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return rel;
    }
    
 /*
 function执行成功。
 */
    void execCallbackForSucc(IWebview  pWebview,String  callBackID, String data){
        JSUtil.execCallback(pWebview, callBackID, data, JSUtil.OK, false);
    }

    void execCallbackForError(IWebview  pWebview,String  callBackID, String code, String msg){
        JSUtil.execCallback(pWebview, callBackID, genError(code, msg), JSUtil.ERROR, false);
    }

    public void printLabel(IWebview  pWebview, JSONArray array) {
        String callBackID = array.optString(0);
        String content = array.optString(1);

        int rel=0;try{
            // Without a bound service, the FAILED ordinal is used as the result so the error path
            // below handles it.
            rel = mGpService == null ? GpCom.ERROR_CODE.FAILED.ordinal() : mGpService.sendLabelCommand(this.printerId, content);

        } catch (RemoteException e) {
            e.printStackTrace();

            execCallbackForError(pWebview, callBackID,"-1", e.getMessage());
            return;
        }
        // The result is mapped to the enum by position, so it must be a valid ordinal; for
        // example, the unbound case gives FAILED.ordinal(), which maps back to FAILED.
        GpCom.ERROR_CODE r = GpCom.ERROR_CODE.values()[rel];
        if (r != GpCom.ERROR_CODE.SUCCESS) {
            // The error carries the numeric code and the library's text for that code.
            execCallbackForError(pWebview, callBackID,Integer.toString(rel), GpCom.getErrorText(r));
            return;
        }
        
        execCallbackForSucc(pWebview, callBackID,Integer.toString(rel));
    }

    // Tracks the bound printer service
        class PrinterServiceConnection implements ServiceConnection {

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Makes the null checks treat the service as gone until it reconnects.
            mGpService = null;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // From here on, the methods above call into the service through this proxy.
            mGpService = GpService.Stub.asInterface(service);
        }
    }
}
