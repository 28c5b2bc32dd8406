// Stand-in for Minecraft/Forge: a configuration file in Forge's plain layout (category { # comment  S:key=value }).
package net.minecraftforge.common.config;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class Configuration {
    private final File file;
    private final Map<String, Map<String, Property>> categories = new TreeMap<String, Map<String, Property>>();
    private boolean changed;

    public Configuration(File file) {
        // Unlike Forge, whose constructor loads the file itself, this stub only keeps the path, so
        // load must be called before get.
        this.file = file;
    }

    /** Reads the file, when there is one. */
    public void load() {
        if (!file.isFile()) {
            return;
        }
        try {
            String category = null;
            for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
                line = line.trim();
                if (line.endsWith("{")) {
                    category = line.substring(0, line.length() - 1).trim();
                } else if (line.equals("}")) {
                    category = null;
                } else if (category != null && line.startsWith("S:") && line.contains("=")) {
                    int equals = line.indexOf('=');
                    category(category).put(line.substring(2, equals), new Property(line.substring(equals + 1)));
                }
            }
        } catch (IOException exception) {
            throw new IllegalStateException("Could not read " + file, exception);
        }
    }

    /** Returns the stored property, or a new one holding the default value. */
    public Property get(String category, String key, String defaultValue, String comment) {
        Property property = category(category).get(key);
        if (property == null) {
            property = new Property(defaultValue);
            category(category).put(key, property);
            changed = true;
        }
        property.comment = comment;
        return property;
    }

    public boolean hasChanged() {
        return changed;
    }

    /** Writes every category to the file. */
    public void save() {
        List<String> lines = new ArrayList<String>();
        lines.add("# Configuration file");
        for (Map.Entry<String, Map<String, Property>> category : categories.entrySet()) {
            lines.add("");
            lines.add(category.getKey() + " {");
            for (Map.Entry<String, Property> property : category.getValue().entrySet()) {
                if (property.getValue().comment != null) {
                    lines.add("    # " + property.getValue().comment);
                }
                lines.add("    S:" + property.getKey() + "=" + property.getValue().getString());
                lines.add("");
            }
            lines.add("}");
        }
        try {
            file.getParentFile().mkdirs();
            Files.write(file.toPath(), lines, StandardCharsets.UTF_8);
            changed = false;
        } catch (IOException exception) {
            throw new IllegalStateException("Could not write " + file, exception);
        }
    }

    private Map<String, Property> category(String name) {
        Map<String, Property> category = categories.get(name);
        if (category == null) {
            category = new TreeMap<String, Property>();
            categories.put(name, category);
        }
        return category;
    }
}
