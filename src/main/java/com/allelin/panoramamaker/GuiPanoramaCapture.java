/*
 * Blank screen with no buttons that draws nothing; on Escape it asks PanoramaCaptureManager to
 * cancel the capture, and other keys are ignored because the superclass handler is never called.
 */
package com.allelin.panoramamaker;

import net.minecraft.client.gui.GuiScreen;

import org.lwjgl.input.Keyboard;

public final class GuiPanoramaCapture extends GuiScreen
{
    @Override
    public void func_73866_w_()
    {
        field_146292_n.clear();
    }

    @Override
    public void func_73863_a(int mouseX, int mouseY, float partialTicks)
    {
    }

    @Override
    protected void func_73869_a(char typedCharacter, int keyCode)
    {
        if (keyCode == Keyboard.KEY_ESCAPE)
        {
            PanoramaCaptureManager.INSTANCE.requestCancel();
        }
    }

    @Override
    public boolean func_73868_f()
    {
        return true;
    }
}
