/*
 * Exposes the app's custom receive permission name as a nested string constant.
 */
package com.cytera.bap;

public final class Manifest {
    public static final class permission {
        public static final String MIPUSH_RECEIVE="com.cytera.bap.permission.MIPUSH_RECEIVE";
    }
}
