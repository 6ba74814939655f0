package bundlemanager;

import java.lang.reflect.Field;

/**
 * Sets hidden fields of framework classes by name.
 */
public final class ReflectionHelper {

    /**
     * Returns false when the class or field cannot be found or set.
     */
    public static boolean setField(String className, String fieldName, Object target, Object value) {
        try {
            Field field = Class.forName(className).getDeclaredField(fieldName);
            field.setAccessible(true);
            field.set(target, value);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
