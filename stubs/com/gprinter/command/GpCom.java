/*
 * Two codes, fixed error text.
 */
package com.gprinter.command;

/** Stand-in for the printer SDK's answer codes (not served). */
public class GpCom {
    public enum ERROR_CODE { SUCCESS, FAILED }

    public static String getErrorText(ERROR_CODE code) {
        return code == ERROR_CODE.SUCCESS ? "Success" : "Port closed or write failed";
    }
}
