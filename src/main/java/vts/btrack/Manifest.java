/*
 * Exposes the C2D_MESSAGE permission name as a constant in a nested class.
 */
package vts.btrack;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "vts.aditischooltrack.permission.C2D_MESSAGE";
    }
}
