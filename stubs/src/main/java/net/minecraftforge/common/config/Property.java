// Stand-in for Minecraft/Forge: one string value of a configuration file, with its comment.
package net.minecraftforge.common.config;

public class Property {
    private String value;
    String comment;

    Property(String value) {
        this.value = value;
    }

    public String getString() {
        return value;
    }

    public void set(String value) {
        this.value = value;
    }
}
