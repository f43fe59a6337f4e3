/*
 * Throws IllegalStateException naming the value when it is null, otherwise returns it.
 */
package app.util;

public class Preconditions {
    public static <T> T requireNonNull(T t, String str) {
        if (t == null) {
            throw new IllegalStateException(str + " is null");
        }
        return t;
    }
}
