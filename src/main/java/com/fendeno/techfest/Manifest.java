/*
 * Holds one permission-name string constant, C2D_MESSAGE.
 */
package com.fendeno.techfest;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.example.project.ogirinalproject.permission.C2D_MESSAGE";
    }
}
