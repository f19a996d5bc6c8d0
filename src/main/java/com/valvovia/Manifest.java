/*
 * Holds permission names as string constants so code can refer to them by field.
 */
package com.valvovia;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.valvovia.permission.C2D_MESSAGE";
        public static final String MAPS_RECEIVE="com.androidbunch.drawroutev2.permission.MAPS_RECEIVE";
    }
}
