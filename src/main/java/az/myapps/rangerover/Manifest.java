/*
 * Holds the app's custom C2D_MESSAGE permission name as a constant.
 */
package az.myapps.rangerover;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="az.myapps.rangerover.permission.C2D_MESSAGE";
    }
}
