/*
 * Holds this app's custom permission names as string constants that other code can reference.
 */
package com.pridazo.batterybooster;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.pridazo.batterybooster.permission.C2D_MESSAGE";
    }
}
