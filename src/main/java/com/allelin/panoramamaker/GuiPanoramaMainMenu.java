/*
 * Replaces the title screen with one that can draw the six-face panorama without the usual blur,
 * and adds two side buttons to switch the display style and open a panorama browser. Each frame,
 * in the sharp styles, the cube is rendered into a square viewport, copied into a dynamic texture,
 * and then stretched over the whole screen, optionally as three offset samples for a light blur.
 * The logo, splash text, branding lines and buttons are drawn over it. When the style setting
 * selects vanilla blur, the call goes straight to the inherited menu instead. The square texture
 * lives in fields shared by the create, ensure and delete helpers, and is rebuilt whenever the
 * display's smaller side changes.
 */
package com.allelin.panoramamaker;

import com.google.common.base.Strings;
import com.google.common.collect.Lists;

import cpw.mods.fml.common.FMLCommonHandler;
import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Random;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiButton;
import net.minecraft.client.gui.GuiMainMenu;
import net.minecraft.client.renderer.OpenGlHelper;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.util.MathHelper;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.client.ForgeHooksClient;

import org.apache.commons.io.Charsets;
import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL12;
import org.lwjgl.util.glu.Project;

/**
 * Main menu implementation with a sharp panorama mode available alongside the
 * original vanilla blurred menu.
 */
@SideOnly(Side.CLIENT)
public final class GuiPanoramaMainMenu extends GuiMainMenu {

    /**
     * Button ids that the action handler matches on; the handler passes any other id to the
     * inherited menu.
     */
    private static final int BUTTON_PANORAMA_STYLE = 4500;

    /**
     * Upper bound on the side of the square offscreen render, so large displays do not allocate an
     * oversized texture.
     */
    private static final int MAX_SHARP_RENDER_SIZE = 1024;
    private static final int BUTTON_PANORAMA_BROWSER = 4501;

    /**
     * Read once per instance by the constructor to pick a random splash line.
     */
    private static final ResourceLocation SPLASH_TEXTS = new ResourceLocation("texts/splashes.txt");
    private static final ResourceLocation MINECRAFT_TITLE = new ResourceLocation("textures/gui/title/minecraft.png");

    private static final ResourceLocation[] PANORAMA_TEXTURES = new ResourceLocation[] {
        new ResourceLocation("textures/gui/title/background/panorama_0.png"),
        new ResourceLocation("textures/gui/title/background/panorama_1.png"),
        new ResourceLocation("textures/gui/title/background/panorama_2.png"),
        new ResourceLocation("textures/gui/title/background/panorama_3.png"),
        new ResourceLocation("textures/gui/title/background/panorama_4.png"),
        new ResourceLocation("textures/gui/title/background/panorama_5.png")
    };

    /**
     * Shared by every instance for the splash pick and the logo variant roll.
     */
    private static final Random RANDOM = new Random();

    /**
     * Advanced once per update tick and combined with partialTicks to drive the camera sway and
     * spin.
     */
    private int sharpPanoramaTimer;
    /**
     * Drawn once per instance from [0,1); below 0.0001 (about one menu in ten thousand) the logo
     * is assembled from rearranged pieces.
     */
    private float titleVariant = RANDOM.nextFloat();
    /**
     * Kept as the splash if the splash file cannot be read or holds only blank lines.
     */
    private String splashText = "Panorama Maker";
    private DynamicTexture sharpViewportTexture;
    private ResourceLocation sharpViewportLocation;
    /**
     * Side length in pixels of the square render and of the texture it is copied into; always at
     * least 1.
     */
    private int sharpRenderSize;
    private GuiButton panoramaStyleButton;

    public GuiPanoramaMainMenu() {
        loadSplashText();
    }

    @Override
    public void func_73866_w_() {
        // The inherited setup runs first, so the two extra buttons are appended after the standard
        // ones in the button list.
        super.func_73866_w_();
        // Runs on each setup, so a date splash overrides the random one picked in the constructor.
        applySpecialDateSplash();

        final int sideButtonWidth = 90;
        final int sideButtonHeight = 20;
        final int sideGap = 6;
        final int normalMenuLeft = field_146294_l / 2 - 100;
        final int normalMenuRight = field_146294_l / 2 + 100;
        int customButtonX;
        // Places the buttons 6 px right of the centered 200 px column if a 90 px button still ends
        // 5 px inside the screen, otherwise 6 px to its left. Example: width 427 gives right edge
        // 313, and 313+6+90=409 ≤ 422, so x=319; width 400 gives 396 > 395, so x=100-6-90=4.
        if (normalMenuRight + sideGap + sideButtonWidth <= field_146294_l - 5) {
            customButtonX = normalMenuRight + sideGap;
        } else {
            customButtonX = normalMenuLeft - sideGap - sideButtonWidth;
        }

        final int customButtonY = field_146295_m / 4 + 72;
        panoramaStyleButton = new GuiButton(
            BUTTON_PANORAMA_STYLE,
            customButtonX,
            customButtonY,
            sideButtonWidth,
            sideButtonHeight,
            getShortStyleButtonText()
        );
        final GuiButton panoramaBrowserButton = new GuiButton(
            BUTTON_PANORAMA_BROWSER,
            customButtonX,
            customButtonY + 24,
            sideButtonWidth,
            sideButtonHeight,
            "Panoramas..."
        );

        field_146292_n.add(panoramaStyleButton);
        field_146292_n.add(panoramaBrowserButton);
        // Builds the render texture up front; ensureSharpViewportTexture only rebuilds it later if
        // the size changes.
        createSharpViewportTexture();
    }

    private String getShortStyleButtonText() {
        // Any mode other than LIGHT or VANILLA is labelled Sharp.
        switch (PanoramaDisplaySettings.INSTANCE.getBlurMode()) {
            case LIGHT:
                return "Style: Light";
            case VANILLA:
                return "Style: Blur";
            default:
                return "Style: Sharp";
        }
    }

    @Override
    public void func_73876_c() {
        super.func_73876_c();
        sharpPanoramaTimer++;
    }

    @Override
    public void func_146281_b() {
        super.func_146281_b();
        // Frees the registered texture so reopening the menu does not leave the previous one
        // allocated.
        deleteSharpViewportTexture();
    }

    @Override
    protected void func_146284_a(GuiButton button) {
        if (button.field_146127_k == BUTTON_PANORAMA_STYLE) {
            // Toggles the shared setting and relabels the button in place, without rebuilding the
            // screen.
            PanoramaDisplaySettings.INSTANCE.toggleBlurMode();
            button.field_146126_j = getShortStyleButtonText();
            return;
        }

        if (button.field_146127_k == BUTTON_PANORAMA_BROWSER) {
            field_146297_k.func_147108_a(new GuiPanoramaBrowser(this));
            return;
        }

        super.func_146284_a(button);
    }

    @Override
    public void func_73863_a(int mouseX, int mouseY, float partialTicks) {
        // Checked every frame, so toggling the style takes effect on the next draw with no
        // re-initialisation.
        if (PanoramaDisplaySettings.INSTANCE.isVanillaBlurEnabled()) {
            super.func_73863_a(mouseX, mouseY, partialTicks);
            return;
        }

        drawSharpMenu(mouseX, mouseY, partialTicks);
    }

    private void drawSharpMenu(final int mouseX, final int mouseY, final float partialTicks) {
        // Must come before rendering so that the copy below never targets a texture smaller than
        // the current render size.
        ensureSharpViewportTexture();
        // Alpha test is off while the panorama is drawn so translucent texels are blended rather
        // than discarded.
        GL11.glDisable(GL11.GL_ALPHA_TEST);
        renderSharpSkybox(partialTicks);
        GL11.glEnable(GL11.GL_ALPHA_TEST);
        // Two full-screen gradients tint the panorama before any text or widget is drawn.
        func_73733_a(0, 0, field_146294_l, field_146295_m, -2130706433, 16777215);
        func_73733_a(0, 0, field_146294_l, field_146295_m, 0, Integer.MIN_VALUE);

        drawMinecraftLogo();
        drawSplashText();
        drawForgeBranding();
        drawCopyright();

        // Buttons are drawn last so they sit above the panorama and every overlay.
        for (Object object : field_146292_n) {
            final GuiButton button = (GuiButton) object;
            button.func_146112_a(field_146297_k, mouseX, mouseY);
        }
    }

    private void createSharpViewportTexture() {
        // Example: a 1920x1080 display gives min 1080, capped to 1024; an 800x600 display gives
        // 600.
        final int availableSize = Math.min(field_146297_k.field_71443_c, field_146297_k.field_71440_d);
        sharpRenderSize = Math.min(MAX_SHARP_RENDER_SIZE, availableSize);
        if (sharpRenderSize < 1) {
            sharpRenderSize = 1;
        }

        // Releases any earlier texture before registering the new one under the same name.
        deleteSharpViewportTexture();
        sharpViewportTexture = new DynamicTexture(sharpRenderSize, sharpRenderSize);
        sharpViewportLocation = field_146297_k.func_110434_K().func_110578_a("panorama_maker_sharp", sharpViewportTexture);
        PanoramaMaker.logger.info("Created sharp title panorama framebuffer at {}x{}.", sharpRenderSize, sharpRenderSize);
    }

    private void deleteSharpViewportTexture() {
        if (sharpViewportLocation != null) {
            field_146297_k.func_110434_K().func_147645_c(sharpViewportLocation);
            sharpViewportTexture = null;
            sharpViewportLocation = null;
        }
    }

    private void ensureSharpViewportTexture() {
        final int availableSize = Math.min(field_146297_k.field_71443_c, field_146297_k.field_71440_d);
        // Repeats the size rule of createSharpViewportTexture, so a rebuild happens only when the
        // display's smaller side crosses a new value.
        final int requiredSize = Math.min(MAX_SHARP_RENDER_SIZE, availableSize) < 1 ? 1 : Math.min(MAX_SHARP_RENDER_SIZE, availableSize);
        if (sharpViewportTexture == null || sharpViewportLocation == null || sharpRenderSize != requiredSize) {
            createSharpViewportTexture();
        }
    }

    private void renderSharpSkybox(final float partialTicks) {
        // The bind calls around the drawing change the render target, and the viewport is cut to a
        // square at the origin. That is exactly the region the copy reads, so the copy has to
        // happen before the binding and full-screen viewport are restored.
        field_146297_k.func_147110_a().func_147609_e();
        GL11.glViewport(0, 0, sharpRenderSize, sharpRenderSize);
        drawSharpPanorama(partialTicks);
        copySharpPanoramaTexture();
        field_146297_k.func_147110_a().func_147610_a(true);
        GL11.glViewport(0, 0, field_146297_k.field_71443_c, field_146297_k.field_71440_d);
        drawSharpPanoramaToScreen();
    }

    private void drawSharpPanorama(final float partialTicks) {
        final Tessellator tessellator = Tessellator.field_78398_a;

        GL11.glMatrixMode(GL11.GL_PROJECTION);
        GL11.glPushMatrix();
        GL11.glLoadIdentity();
        // A 120° field of view with aspect 1 matches the square viewport, so the faces are not
        // stretched before the copy.
        Project.gluPerspective(120.0F, 1.0F, 0.05F, 10.0F);

        GL11.glMatrixMode(GL11.GL_MODELVIEW);
        GL11.glPushMatrix();
        GL11.glLoadIdentity();
        GL11.glColor4f(1.0F, 1.0F, 1.0F, 1.0F);
        GL11.glRotatef(180.0F, 1.0F, 0.0F, 0.0F);
        GL11.glRotatef(90.0F, 0.0F, 0.0F, 1.0F);
        GL11.glEnable(GL11.GL_BLEND);
        GL11.glDisable(GL11.GL_ALPHA_TEST);
        GL11.glDisable(GL11.GL_CULL_FACE);
        GL11.glDepthMask(false);
        OpenGlHelper.func_148821_a(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA, GL11.GL_ONE, GL11.GL_ZERO);
        GL11.glPushMatrix();
        // Pitch sways as sin(t/400)*25+20, so between -5° and 45°, while yaw turns 0.1° per tick,
        // a full circle every 3600 ticks.
        GL11.glRotatef(MathHelper.func_76126_a((sharpPanoramaTimer + partialTicks) / 400.0F) * 25.0F + 20.0F, 1.0F, 0.0F, 0.0F);
        GL11.glRotatef(-(sharpPanoramaTimer + partialTicks) * 0.1F, 0.0F, 1.0F, 0.0F);

        // Each face is a unit quad at z=1 rotated into place, textured with the matching entry of
        // PANORAMA_TEXTURES.
        for (int face = 0; face < 6; face++) {
            GL11.glPushMatrix();
            rotateForFace(face);
            field_146297_k.func_110434_K().func_110577_a(PANORAMA_TEXTURES[face]);
            // Clamped edges and linear filtering keep seams between faces from picking up texels
            // from the opposite border.
            GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_WRAP_S, GL12.GL_CLAMP_TO_EDGE);
            GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_WRAP_T, GL12.GL_CLAMP_TO_EDGE);
            GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MIN_FILTER, GL11.GL_LINEAR);
            GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MAG_FILTER, GL11.GL_LINEAR);
            tessellator.func_78382_b();
            tessellator.func_78384_a(16777215, 255);
            tessellator.func_78374_a(-1.0D, -1.0D, 1.0D, 0.0D, 0.0D);
            tessellator.func_78374_a(1.0D, -1.0D, 1.0D, 1.0D, 0.0D);
            tessellator.func_78374_a(1.0D, 1.0D, 1.0D, 1.0D, 1.0D);
            tessellator.func_78374_a(-1.0D, 1.0D, 1.0D, 0.0D, 1.0D);
            tessellator.func_78381_a();
            GL11.glPopMatrix();
        }

        GL11.glPopMatrix();
        // Clears any translation left on the shared tessellator before other code reuses it.
        tessellator.func_78373_b(0.0D, 0.0D, 0.0D);
        GL11.glColorMask(true, true, true, true);
        GL11.glMatrixMode(GL11.GL_PROJECTION);
        GL11.glPopMatrix();
        GL11.glMatrixMode(GL11.GL_MODELVIEW);
        GL11.glPopMatrix();
        // Restores the depth, cull and mask state changed above so later GUI drawing is
        // unaffected.
        GL11.glDepthMask(true);
        GL11.glEnable(GL11.GL_CULL_FACE);
        GL11.glEnable(GL11.GL_DEPTH_TEST);
    }

    private void rotateForFace(final int face) {
        // Face 0 needs no rotation; 1 to 3 turn about the vertical axis and 4 and 5 tilt up and
        // down for the remaining two faces.
        switch (face) {
            case 1:
                GL11.glRotatef(90.0F, 0.0F, 1.0F, 0.0F);
                break;
            case 2:
                GL11.glRotatef(180.0F, 0.0F, 1.0F, 0.0F);
                break;
            case 3:
                GL11.glRotatef(-90.0F, 0.0F, 1.0F, 0.0F);
                break;
            case 4:
                GL11.glRotatef(90.0F, 1.0F, 0.0F, 0.0F);
                break;
            case 5:
                GL11.glRotatef(-90.0F, 1.0F, 0.0F, 0.0F);
                break;
        }
    }

    private void copySharpPanoramaTexture() {
        field_146297_k.func_110434_K().func_110577_a(sharpViewportLocation);
        GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MIN_FILTER, GL11.GL_LINEAR);
        GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MAG_FILTER, GL11.GL_LINEAR);
        // Copies the lower-left size-by-size pixels of the current read buffer into mip level 0 of
        // the bound texture; this relies on the texture having been created with the same size.
        GL11.glCopyTexSubImage2D(GL11.GL_TEXTURE_2D, 0, 0, 0, 0, 0, sharpRenderSize, sharpRenderSize);
    }

    private void drawSharpPanoramaToScreen() {
        field_146297_k.func_110434_K().func_110577_a(sharpViewportLocation);
        GL11.glEnable(GL11.GL_BLEND);
        OpenGlHelper.func_148821_a(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA, GL11.GL_ONE, GL11.GL_ZERO);

        // The light style draws three samples, shifted one texel either way with weights
        // 0.25/0.5/0.25, and blends them over one another to soften the image along one axis.
        if (PanoramaDisplaySettings.INSTANCE.isLightBlurEnabled()) {
            drawPanoramaScreenSample(-1.0F / sharpRenderSize, 0.25F);
            drawPanoramaScreenSample(0.0F, 0.5F);
            drawPanoramaScreenSample(1.0F / sharpRenderSize, 0.25F);
        } else {
            drawPanoramaScreenSample(0.0F, 1.0F);
        }

        // Resets the colour because the samples leave a partial alpha in the current colour.
        GL11.glColor4f(1.0F, 1.0F, 1.0F, 1.0F);
    }

    private void drawPanoramaScreenSample(final float textureOffset, final float opacity) {
        final Tessellator tessellator = Tessellator.field_78398_a;
        // The larger screen side is scaled to 120 units of a 256-unit texture. Example: 427x240
        // gives scale 120/427, horizontal 120/256≈0.47 and vertical≈0.26, so the quad samples a
        // centered window of the square texture.
        final float scale = field_146294_l > field_146295_m ? 120.0F / field_146294_l : 120.0F / field_146295_m;
        final float vertical = field_146295_m * scale / 256.0F;
        final float horizontal = field_146294_l * scale / 256.0F;

        tessellator.func_78382_b();
        tessellator.func_78369_a(1.0F, 1.0F, 1.0F, opacity);
        // Texture u follows the screen's height and v its width, so the copied image is laid on
        // the screen turned a quarter turn; the textureOffset shift therefore moves the sample
        // along the screen's vertical axis.
        tessellator.func_78374_a(0.0D, field_146295_m, field_73735_i, 0.5F - vertical + textureOffset, 0.5F + horizontal);
        tessellator.func_78374_a(field_146294_l, field_146295_m, field_73735_i, 0.5F - vertical + textureOffset, 0.5F - horizontal);
        tessellator.func_78374_a(field_146294_l, 0.0D, field_73735_i, 0.5F + vertical + textureOffset, 0.5F - horizontal);
        tessellator.func_78374_a(0.0D, 0.0D, field_73735_i, 0.5F + vertical + textureOffset, 0.5F + horizontal);
        tessellator.func_78381_a();
    }

    private void drawMinecraftLogo() {
        // The logo is two 155-px halves read from two rows of the title atlas and centered on the
        // screen.
        final int logoWidth = 256 + 18;
        final int startX = field_146294_l / 2 - logoWidth / 2;
        final int startY = 30;

        field_146297_k.func_110434_K().func_110577_a(MINECRAFT_TITLE);
        GL11.glColor4f(1.0F, 1.0F, 1.0F, 1.0F);

        // The rare variant rebuilds the first half from four slices taken at other atlas offsets.
        if (titleVariant < 0.0001F) {
            func_73729_b(startX, startY, 0, 0, 99, 44);
            func_73729_b(startX + 99, startY, 129, 0, 27, 44);
            func_73729_b(startX + 125, startY, 126, 0, 3, 44);
            func_73729_b(startX + 128, startY, 99, 0, 26, 44);
            func_73729_b(startX + 155, startY, 0, 45, 155, 44);
        } else {
            func_73729_b(startX, startY, 0, 0, 155, 44);
            func_73729_b(startX + 155, startY, 0, 45, 155, 44);
        }
    }

    private void drawSplashText() {
        GL11.glPushMatrix();
        GL11.glTranslatef(field_146294_l / 2 + 90, 70.0F, 0.0F);
        GL11.glRotatef(-20.0F, 0.0F, 0.0F, 1.0F);
        // Pulses between 1.7 and 1.8 once per second of wall-clock time. The second line divides
        // by the text width plus 32, so a 68-px splash keeps that size while longer ones shrink.
        float scale = 1.8F - MathHelper.func_76135_e(MathHelper.func_76126_a(Minecraft.func_71386_F() % 1000L / 1000.0F * 3.1415927F * 2.0F) * 0.1F);
        scale = scale * 100.0F / (field_146289_q.func_78256_a(splashText) + 32);
        GL11.glScalef(scale, scale, scale);
        func_73732_a(field_146289_q, splashText, 0, -8, -256);
        GL11.glPopMatrix();
    }

    private void drawForgeBranding() {
        // Reversed so the last branding line sits at the bottom.
        final List<String> brandings = Lists.reverse(
            FMLCommonHandler.instance().getBrandings(true)
        );
        for (int index = 0; index < brandings.size(); index++) {
            final String branding = brandings.get(index);
            // Empty entries are skipped but still use up a row, because the index advances anyway.
            if (!Strings.isNullOrEmpty(branding)) {
                // Row i is drawn at height minus 10 minus i times (font height plus 1).
                func_73731_b(field_146289_q, branding, 2, field_146295_m - (10 + index * (field_146289_q.field_78288_b + 1)), 16777215);
            }
        }
        // Lets Forge draw its own main-menu overlay after the branding lines.
        ForgeHooksClient.renderMainMenu(this, field_146289_q, field_146294_l, field_146295_m);
    }

    private void drawCopyright() {
        final String copyright = "Copyright Mojang AB. Do not distribute!";
        func_73731_b(field_146289_q, copyright, field_146294_l - field_146289_q.func_78256_a(copyright) - 2, field_146295_m - 10, -1);
    }

    private void loadSplashText() {
        BufferedReader reader = null;
        try {
            final ArrayList<String> splashes = new ArrayList<String>();
            reader = new BufferedReader(new InputStreamReader(
                Minecraft.func_71410_x().func_110442_L().func_110536_a(SPLASH_TEXTS).func_110527_b(),
                Charsets.UTF_8
            ));
            String line;
            while ((line = reader.readLine()) != null) {
                line = line.trim();
                // Lines are trimmed first, so whitespace-only lines are dropped too.
                if (!line.isEmpty()) {
                    splashes.add(line);
                }
            }

            if (!splashes.isEmpty()) {
                // Rerolls while the chosen line's hash equals one fixed value, so that line is
                // never shown.
                do {
                    splashText = splashes.get(RANDOM.nextInt(splashes.size()));
                } while (splashText.hashCode() == 125780783);
            }
        } catch (IOException exception) {
            PanoramaMaker.logger.warn("Could not load Minecraft splash text.", exception);
        } finally {
            // The reader is closed in finally so the resource stream is released even after a read
            // error.
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException exception) {
                    PanoramaMaker.logger.warn("Could not close the splash-text reader.", exception);
                }
            }
        }
    }

    private void applySpecialDateSplash() {
        final Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        // Calendar months are zero-based, so one is added to compare against calendar month
        // numbers.
        final int month = calendar.get(Calendar.MONTH) + 1;
        final int day = calendar.get(Calendar.DAY_OF_MONTH);

        // Only five fixed dates replace the splash; on any other day the random line stays.
        if (month == 11 && day == 9) {
            splashText = "Happy birthday, ez!";
        } else if (month == 6 && day == 1) {
            splashText = "Happy birthday, Notch!";
        } else if (month == 12 && day == 24) {
            splashText = "Merry X-mas!";
        } else if (month == 1 && day == 1) {
            splashText = "Happy new year!";
        } else if (month == 10 && day == 31) {
            splashText = "OOoooOOOoooo! Spooky!";
        }
    }
}
