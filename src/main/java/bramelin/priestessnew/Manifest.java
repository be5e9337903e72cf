/*
 * Holds the app's custom C2D message permission name as a string constant.
 */
package bramelin.priestessnew;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "bramelin.priestessnew.permission.C2D_MESSAGE";
    }
}
