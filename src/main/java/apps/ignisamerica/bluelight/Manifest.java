/*
 * Holds the custom C2D_MESSAGE permission name, prefixed with this package, as a string constant.
 */
package apps.ignisamerica.bluelight;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "apps.ignisamerica.bluelight.permission.C2D_MESSAGE";
    }
}
