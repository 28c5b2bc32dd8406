// Stand-in for Minecraft/Forge: what the last frame drew (texts, buttons, fields), for the console's screen and click.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

public class FrameRecord {
    private static List<FrameRecord> drawing = new ArrayList<FrameRecord>();
    private static List<FrameRecord> lastFrame = new ArrayList<FrameRecord>();

    public final String kind;
    public final String text;
    public final int x;
    public final int y;
    public final int width;
    public final int height;
    public final String state;

    FrameRecord(String kind, String text, int x, int y, int width, int height, String state) {
        this.kind = kind;
        this.text = text;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.state = state;
        drawing.add(this);
    }

    public static void record(String text, int x, int y, int width) {
        new FrameRecord("text", text, x, y, width, 9, "");
    }

    /** Ends the frame being drawn: it becomes the last frame. */
    public static void endFrame() {
        lastFrame = drawing;
        drawing = new ArrayList<FrameRecord>();
    }

    public static List<FrameRecord> lastFrame() {
        return lastFrame;
    }

    @Override
    public String toString() {
        return kind + " \"" + text + "\" at " + x + "," + y + (kind.equals("text") ? "" : " " + width + "x" + height + " " + state);
    }
}
