// Stand-in for Minecraft/Forge (FML): finds the @Mod classes in the class path's folders and runs their lifecycle.
package cpw.mods.fml.common;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import cpw.mods.fml.common.event.FMLInitializationEvent;
import cpw.mods.fml.common.event.FMLPostInitializationEvent;
import cpw.mods.fml.common.event.FMLPreInitializationEvent;

public class Loader {
    private static int modCount;

    public static int getModCount() {
        return modCount;
    }

    /** Creates each mod, fills its instance and proxy fields, then runs pre-init, init and post-init. */
    public static void loadMods(File gameDirectory) throws Exception {
        List<Object> mods = new ArrayList<Object>();
        ClassLoader classLoader = Loader.class.getClassLoader();
        Enumeration<URL> roots = classLoader.getResources("");
        while (roots.hasMoreElements()) {
            URL root = roots.nextElement();
            // Only folder roots of the class path are searched, unlike FML, which also reads mods
            // packed in jars.
            if ("file".equals(root.getProtocol())) {
                findMods(new File(root.toURI()), "", classLoader, mods);
            }
        }
        modCount = mods.size();
        for (Object mod : mods) {
            String modId = mod.getClass().getAnnotation(Mod.class).modid();
            for (Field field : mod.getClass().getDeclaredFields()) {
                if (field.isAnnotationPresent(Mod.Instance.class)) {
                    field.set(mod, mod);
                } else if (field.isAnnotationPresent(SidedProxy.class)) {
                    // The client-side proxy is always used, unlike FML, which picks clientSide or
                    // serverSide by the side the game runs on.
                    field.set(mod, Class.forName(field.getAnnotation(SidedProxy.class).clientSide()).newInstance());
                }
            }
            runHandlers(mod, new FMLPreInitializationEvent(modId, gameDirectory));
        }
        for (Object mod : mods) {
            runHandlers(mod, new FMLInitializationEvent());
        }
        for (Object mod : mods) {
            runHandlers(mod, new FMLPostInitializationEvent());
        }
    }

    private static void findMods(File file, String className, ClassLoader classLoader, List<Object> mods)
            throws Exception {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                findMods(child, className + child.getName() + (child.isDirectory() ? "." : ""), classLoader, mods);
            }
        } else if (className.endsWith(".class") && !className.contains("-")) {
            Class<?> type = Class.forName(className.substring(0, className.length() - 6), false, classLoader);
            if (type.isAnnotationPresent(Mod.class)) {
                mods.add(type.newInstance());
            }
        }
    }

    private static void runHandlers(Object mod, Object event) throws Exception {
        for (Method method : mod.getClass().getMethods()) {
            if (method.isAnnotationPresent(Mod.EventHandler.class)
                    && method.getParameterTypes().length == 1
                    && method.getParameterTypes()[0] == event.getClass()) {
                method.invoke(mod, event);
            }
        }
    }
}
