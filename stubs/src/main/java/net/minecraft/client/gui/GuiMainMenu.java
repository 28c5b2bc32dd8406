// Stand-in for Minecraft/Forge: Minecraft's title screen, with "Singleplayer" and "Quit Game" (no vanilla art).
package net.minecraft.client.gui;

/**
 * Only two of Minecraft's title buttons; Singleplayer opens a world at once instead of a world
 * list.
 */
public class GuiMainMenu extends GuiScreen {
    private static final int BUTTON_SINGLEPLAYER = 1;
    private static final int BUTTON_QUIT = 4;

    @SuppressWarnings("unchecked")
    @Override
    public void func_73866_w_() {
        int top = field_146295_m / 4 + 48;
        field_146292_n.add(new GuiButton(BUTTON_SINGLEPLAYER, field_146294_l / 2 - 100, top, 200, 20, "Singleplayer"));
        field_146292_n.add(new GuiButton(BUTTON_QUIT, field_146294_l / 2 - 100, top + 84, 200, 20, "Quit Game"));
    }

    @Override
    protected void func_146284_a(GuiButton button) {
        if (button.field_146127_k == BUTTON_SINGLEPLAYER) {
            field_146297_k.loadWorld();
        } else if (button.field_146127_k == BUTTON_QUIT) {
            field_146297_k.shutdown();
        }
    }
}
