/*
 * Holds one permission name as a string constant in a nested static class.
 */
package aldevan.nameart;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "aldevan.nameart.permission.C2D_MESSAGE";
    }
}
