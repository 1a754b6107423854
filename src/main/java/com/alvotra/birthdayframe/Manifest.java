/*
 * Holds the read-phone-state permission name as a string constant.
 */
package com.alvotra.birthdayframe;

public final class Manifest {
    public static final class permission
    {
        public static final String READ_PHONE_STATE = "android.permission.READ_PHONE_STATE";
    }
}
