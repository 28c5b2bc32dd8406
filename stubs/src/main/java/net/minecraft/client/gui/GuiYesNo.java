// Stand-in for Minecraft/Forge: a confirmation screen with two lines and two buttons.
package net.minecraft.client.gui;

public class GuiYesNo extends GuiScreen {
    private final GuiYesNoCallback callback;
    private final String firstLine;
    private final String secondLine;
    private final String yesText;
    private final String noText;
    private final int id;

    public GuiYesNo(GuiYesNoCallback callback, String firstLine, String secondLine, String yesText, String noText,
            int id) {
        this.callback = callback;
        this.firstLine = firstLine;
        this.secondLine = secondLine;
        this.yesText = yesText;
        this.noText = noText;
        this.id = id;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void func_73866_w_() {
        field_146292_n.add(new GuiButton(0, field_146294_l / 2 - 155, field_146295_m / 6 + 96, 150, 20, yesText));
        field_146292_n.add(new GuiButton(1, field_146294_l / 2 + 5, field_146295_m / 6 + 96, 150, 20, noText));
    }

    @Override
    protected void func_146284_a(GuiButton button) {
        callback.func_73878_a(button.field_146127_k == 0, id);
    }

    @Override
    public void func_73863_a(int mouseX, int mouseY, float partialTicks) {
        func_146276_q_();
        func_73732_a(field_146289_q, firstLine, field_146294_l / 2, 70, 0xFFFFFF);
        func_73732_a(field_146289_q, secondLine, field_146294_l / 2, 90, 0xFFFFFF);
        super.func_73863_a(mouseX, mouseY, partialTicks);
    }
}
