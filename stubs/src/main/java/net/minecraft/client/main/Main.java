// Stand-in for Minecraft/Forge: starts the game; --gameDir names its folder (run by default).
package net.minecraft.client.main;

import java.io.File;

import net.minecraft.client.Minecraft;

/**
 * Reads only --gameDir; every other argument is ignored.
 */
public class Main {
    public static void main(String[] arguments) throws Exception {
        File gameDirectory = new File("run");
        for (int index = 0; index + 1 < arguments.length; index++) {
            if (arguments[index].equals("--gameDir")) {
                gameDirectory = new File(arguments[index + 1]);
            }
        }
        Minecraft minecraft = new Minecraft(gameDirectory);
        minecraft.startGame();
        Console console = new Console(minecraft);
        console.listen(System.in);
        minecraft.run(console);
        System.exit(0);
    }
}
