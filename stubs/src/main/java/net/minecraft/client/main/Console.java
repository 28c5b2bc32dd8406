// Stand-in for Minecraft/Forge: the player's keyboard and mouse, one action a line (see the README).
package net.minecraft.client.main;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.FrameRecord;
import net.minecraftforge.client.ClientCommandHandler;

import org.lwjgl.input.Keyboard;

public class Console implements Runnable {
    private static final String END_OF_INPUT = "quit";

    private final Minecraft minecraft;
    private final BlockingQueue<String> lines = new LinkedBlockingQueue<String>();
    private long waitUntil;

    public Console(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    /** Reads lines from the stream on a thread of its own; the end of input closes the game. */
    public void listen(final InputStream input) {
        Thread reader = new Thread("Console") {
            @Override
            public void run() {
                BufferedReader reader = new BufferedReader(new InputStreamReader(input, StandardCharsets.UTF_8));
                try {
                    for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                        lines.add(line);
                    }
                } catch (IOException exception) {
                    // The end of input.
                }
                lines.add(END_OF_INPUT);
            }
        };
        reader.setDaemon(true);
        reader.start();
    }

    /** Takes the next line at a tick, unless a wait is running. */
    @Override
    public void run() {
        if (Minecraft.func_71386_F() >= waitUntil) {
            String line = lines.poll();
            if (line != null) {
                System.out.print(perform(line));
            }
        }
    }

    /** Carries out one action; returns what it prints. */
    public String perform(String line) {
        String action = line.trim();
        String argument = action.contains(" ") ? action.substring(action.indexOf(' ') + 1) : "";
        if (action.startsWith("/")) {
            if (minecraft.field_71439_g == null) {
                return "No world is open.\n";
            }
            ClientCommandHandler.instance.executeCommand(minecraft.field_71439_g, action);
        } else if (action.startsWith("type ")) {
            for (char character : argument.toCharArray()) {
                if (minecraft.field_71462_r != null) {
                    minecraft.field_71462_r.handleKey(character, 0);
                }
            }
        } else if (action.startsWith("key ") && minecraft.field_71462_r != null) {
            minecraft.field_71462_r.handleKey('\0', Keyboard.getKeyIndex(argument.toUpperCase()));
        } else if (action.startsWith("click ")) {
            return click(argument);
        } else if (action.startsWith("wait ")) {
            waitUntil = Minecraft.func_71386_F() + (long) (Double.parseDouble(argument) * 1000);
        } else if (action.equals("screen")) {
            StringBuilder screen = new StringBuilder("Screen: " + (minecraft.field_71462_r == null
                    ? "none" : minecraft.field_71462_r.getClass().getName()) + "\n");
            for (FrameRecord record : FrameRecord.lastFrame()) {
                screen.append("  ").append(record).append('\n');
            }
            return screen.toString();
        } else if (action.equals("lan")) {
            minecraft.openToLan();
        } else if (action.equals("fullscreen")) {
            minecraft.func_71352_k();
        } else if (action.equals("quit")) {
            minecraft.shutdown();
        } else if (!action.isEmpty()) {
            return "Unknown console action: " + action + "\n";
        }
        return "";
    }

    private String click(String argument) {
        String[] words = argument.split(" ");
        int[] point = null;
        if (words.length == 2 && words[0].matches("-?\\d+") && words[1].matches("-?\\d+")) {
            point = new int[] {Integer.parseInt(words[0]), Integer.parseInt(words[1])};
        } else {
            for (String kind : new String[] {"button", "field", "text"}) {
                for (FrameRecord record : FrameRecord.lastFrame()) {
                    if (point == null && record.kind.equals(kind) && record.text.contains(argument)) {
                        point = new int[] {record.x + record.width / 2, record.y + record.height / 2};
                    }
                }
            }
        }
        if (point == null) {
            return "Nothing on the screen says \"" + argument + "\".\n";
        }
        if (minecraft.field_71462_r != null) {
            minecraft.pendingClick = point;
            minecraft.field_71462_r.handleClick(point[0], point[1]);
        }
        return "";
    }
}
