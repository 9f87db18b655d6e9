/*
 * Holds the app's C2D_MESSAGE custom permission name as a constant for code to reference.
 */
package com.jalrivo.free_radarsonarengineering;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.jalrivo.free_radarsonarengineering.permission.C2D_MESSAGE";
    }
}
