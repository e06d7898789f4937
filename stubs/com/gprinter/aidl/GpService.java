/*
 * Printer service calls; asInterface only casts, so only an in-process binder works.
 */
package com.gprinter.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.RemoteException;

/** Stand-in for the printer SDK's service interface (not served). */
public interface GpService {
    int openPort(int printerId, int portType, String deviceName, int portNumber) throws RemoteException;
    void closePort(int printerId) throws RemoteException;
    int getPrinterConnectStatus(int printerId) throws RemoteException;
    int sendLabelCommand(int printerId, String base64) throws RemoteException;

    abstract class Stub extends Binder implements GpService {
        public static GpService asInterface(IBinder binder) { // same process
            return (GpService) binder;
        }
    }
}
