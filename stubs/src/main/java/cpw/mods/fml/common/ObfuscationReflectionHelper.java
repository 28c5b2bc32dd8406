// Stand-in for Minecraft/Forge (FML): reads a private field under any of its names.
package cpw.mods.fml.common;

import java.lang.reflect.Field;

public class ObfuscationReflectionHelper {
    /** Returns the value of the first declared field found under one of the names. */
    @SuppressWarnings("unchecked")
    public static <T, E> T getPrivateValue(Class<? super E> classToAccess, E instance, String... fieldNames) {
        for (String name : fieldNames) {
            try {
                Field field = classToAccess.getDeclaredField(name);
                field.setAccessible(true);
                return (T) field.get(instance);
            } catch (NoSuchFieldException exception) {
                // Try the next name.
            } catch (IllegalAccessException exception) {
                throw new IllegalStateException(exception);
            }
        }
        throw new IllegalArgumentException("No field of " + classToAccess.getName() + " is named "
                + String.join(" or ", fieldNames));
    }
}
