package com.torlarel.theone.android;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class Manifest {
    public static final class permission {
        /**
         * The package name followed by .permission.C2D_MESSAGE.
         */
        public static final String C2D_MESSAGE = "com.torlarel.theone.android.permission.C2D_MESSAGE";
    }
}
