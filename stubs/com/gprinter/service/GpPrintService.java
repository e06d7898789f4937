/*
 * Binds a GpService on one shared socket, ignoring printerId: openPort connects only for port type
 * 3, sendLabelCommand writes decoded Base64, and status reads 3 until closePort.
 */
package com.gprinter.service;

import static com.gprinter.command.GpCom.ERROR_CODE.FAILED;
import static com.gprinter.command.GpCom.ERROR_CODE.SUCCESS;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Base64;

import com.gprinter.aidl.GpService;

import java.io.IOException;
import java.net.Socket;

/** Stand-in for the printer SDK's service (not served): drives a network printer, port type 3. */
public class GpPrintService extends Service {
    private Socket socket;

    @Override
    public IBinder onBind(Intent intent) {
        return new GpService.Stub() {
            public int openPort(int printerId, int portType, String deviceName, int portNumber) {
                if (portType != 3) return FAILED.ordinal();
                try {
                    socket = new Socket(deviceName, portNumber);
                    return SUCCESS.ordinal();
                } catch (IOException e) {
                    return FAILED.ordinal();
                }
            }

            public void closePort(int printerId) {
                try {
                    if (socket != null) socket.close();
                } catch (IOException ignored) {
                }
                socket = null;
            }

            public int getPrinterConnectStatus(int printerId) {
                return socket != null ? 3 : 0;
            }

            public int sendLabelCommand(int printerId, String base64) {
                try {
                    if (socket == null) return FAILED.ordinal();
                    socket.getOutputStream().write(Base64.decode(base64, Base64.DEFAULT));
                    return SUCCESS.ordinal();
                } catch (IOException e) {
                    return FAILED.ordinal();
                }
            }
        };
    }
}
