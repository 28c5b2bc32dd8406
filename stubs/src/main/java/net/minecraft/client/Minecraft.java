// Stand-in for Minecraft/Forge: the game client: its window, screens, ticks and frames.
package net.minecraft.client;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import cpw.mods.fml.common.FMLCommonHandler;
import cpw.mods.fml.common.Loader;
import cpw.mods.fml.common.gameevent.TickEvent;

import net.minecraft.client.entity.EntityClientPlayerMP;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.gui.FrameRecord;
import net.minecraft.client.gui.GuiMainMenu;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.multiplayer.WorldClient;
import net.minecraft.client.renderer.EntityRenderer;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.client.resources.DefaultResourcePack;
import net.minecraft.client.resources.IResourceManager;
import net.minecraft.client.resources.IResourcePack;
import net.minecraft.client.settings.GameSettings;
import net.minecraft.client.shader.Framebuffer;
import net.minecraftforge.client.event.GuiOpenEvent;
import net.minecraftforge.client.event.RenderGameOverlayEvent;
import net.minecraftforge.common.MinecraftForge;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.lwjgl.LWJGLException;
import org.lwjgl.opengl.Display;
import org.lwjgl.opengl.DisplayMode;
import org.lwjgl.opengl.GL11;

/**
 * Opens a fixed 854x480 window, loads the mods, then alternates 50 ms ticks with frames capped at
 * 120 a second until closed; frames record what they show through FrameRecord rather than
 * rendering a world as Minecraft does.
 */
public class Minecraft {
    private static final Logger LOGGER = LogManager.getLogger("Minecraft");
    private static Minecraft instance;

    public WorldClient field_71441_e;
    public EntityClientPlayerMP field_71439_g;
    public GuiScreen field_71462_r;
    public int field_71443_c = 854;
    public int field_71440_d = 480;
    public GameSettings field_71474_y = new GameSettings();
    public EntityRenderer field_71460_t = new EntityRenderer();
    public final FontRenderer fontRenderer = new FontRenderer();
    private final File gameDirectory;
    /** A click at GUI coordinates that the next frame's list may take. */
    public int[] pendingClick;

    private final List<IResourcePack> field_110449_ao = new ArrayList<IResourcePack>();
    private final IResourceManager resourceManager = new IResourceManager(field_110449_ao);
    private final Framebuffer framebuffer = new Framebuffer(field_71443_c, field_71440_d);
    private TextureManager textureManager;
    private boolean openToLan;
    private boolean running = true;

    public Minecraft(File gameDirectory) {
        this.gameDirectory = gameDirectory;
        field_110449_ao.add(new DefaultResourcePack());
        instance = this;
    }

    public static Minecraft func_71410_x() {
        return instance;
    }

    public static long func_71386_F() {
        return System.nanoTime() / 1000000L;
    }

    /** Opens the 854x480 window, loads the mods and shows the title screen. */
    public void startGame() throws Exception {
        Display.setDisplayMode(new DisplayMode(field_71443_c, field_71440_d));
        Display.setResizable(true);
        Display.setTitle("Minecraft 1.7.10");
        Display.create();
        GL11.glEnable(GL11.GL_TEXTURE_2D);
        GL11.glDepthFunc(GL11.GL_LEQUAL);
        GL11.glClearColor(0.5F, 0.7F, 1.0F, 1.0F);
        textureManager = new TextureManager(resourceManager);
        gameDirectory.mkdirs();
        Loader.loadMods(gameDirectory);
        func_147108_a(null);
    }

    /** Runs a tick every 50 ms and a frame up to 120 times a second until the game is closed. */
    public void run(Runnable console) {
        long nextTick = func_71386_F() + 50;
        while (running && !Display.isCloseRequested()) {
            if (func_71386_F() >= nextTick) {
                runTick(console);
                nextTick = Math.max(nextTick + 50, func_71386_F() - 50);
            }
            runFrame();
            Display.sync(120);
        }
        Display.destroy();
    }

    public void runTick(Runnable console) {
        FMLCommonHandler.instance().bus().post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        console.run();
        if (field_71462_r != null) {
            field_71462_r.func_73876_c();
        }
        FMLCommonHandler.instance().bus().post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
    }

    public void runFrame() {
        FMLCommonHandler.instance().bus().post(new TickEvent.RenderTickEvent(TickEvent.Phase.START));
        framebuffer.func_147610_a(true);
        GL11.glClear(GL11.GL_COLOR_BUFFER_BIT | GL11.GL_DEPTH_BUFFER_BIT);
        int scale = guiScale();
        GL11.glMatrixMode(GL11.GL_PROJECTION);
        GL11.glLoadIdentity();
        GL11.glOrtho(0, field_71443_c / scale, field_71440_d / scale, 0, 1000, 3000);
        GL11.glMatrixMode(GL11.GL_MODELVIEW);
        GL11.glLoadIdentity();
        GL11.glTranslatef(0.0F, 0.0F, -2000.0F);
        // The HUD is only recorded, not drawn; as in Forge, a cancelled Pre event for ALL skips
        // it.
        if (field_71441_e != null
                && !MinecraftForge.EVENT_BUS.post(new RenderGameOverlayEvent.Pre(RenderGameOverlayEvent.ElementType.ALL))) {
            FrameRecord.record("HUD", 2, 2, 18);
        }
        if (field_71462_r != null) {
            // The screen always gets mouse 0,0 and partial tick 0, unlike Minecraft, which passes
            // the cursor position.
            field_71462_r.func_73863_a(0, 0, 0.0F);
        }
        FMLCommonHandler.instance().bus().post(new TickEvent.RenderTickEvent(TickEvent.Phase.END));
        int error = GL11.glGetError();
        if (error != GL11.GL_NO_ERROR) {
            LOGGER.error("GL error {} in a frame", error);
        }
        Display.update();
        FrameRecord.endFrame();
        pendingClick = null;
    }

    /** Shows a screen; null with no world open means the title screen. */
    public void func_147108_a(GuiScreen screen) {
        if (screen == null && field_71441_e == null) {
            screen = new GuiMainMenu();
        }
        GuiOpenEvent event = new GuiOpenEvent(screen);
        // A cancelled GuiOpenEvent still opens event.gui in this stub, unlike Forge, which then
        // returns and keeps the current screen.
        MinecraftForge.EVENT_BUS.post(event);
        screen = event.gui;
        if (field_71462_r != null) {
            field_71462_r.func_146281_b();
        }
        field_71462_r = screen;
        if (screen != null) {
            screen.setWorldAndResolution(this, field_71443_c / guiScale(), field_71440_d / guiScale());
        }
    }

    public void func_71370_a(int width, int height) {
        field_71443_c = Math.max(1, width);
        field_71440_d = Math.max(1, height);
        framebuffer.field_147621_c = field_71443_c;
        framebuffer.field_147618_d = field_71440_d;
        if (field_71462_r != null) {
            field_71462_r.setWorldAndResolution(this, field_71443_c / guiScale(), field_71440_d / guiScale());
        }
    }

    public Framebuffer func_147110_a() {
        return framebuffer;
    }

    public boolean func_71372_G() {
        return Display.isFullscreen();
    }

    public void func_71352_k() {
        try {
            if (func_71372_G()) {
                Display.setFullscreen(false);
            } else {
                Display.setDisplayModeAndFullscreen(Display.getDesktopDisplayMode());
            }
        } catch (LWJGLException exception) {
            throw new IllegalStateException("Could not toggle fullscreen.", exception);
        }
        func_71370_a(Display.getWidth(), Display.getHeight());
    }

    public boolean func_71356_B() {
        return field_71441_e != null && !openToLan;
    }

    public void func_110436_a() {
        textureManager.reloadTextures();
    }

    public TextureManager func_110434_K() {
        return textureManager;
    }

    public IResourceManager func_110442_L() {
        return resourceManager;
    }

    /** Opens a new single-player world with a player, and closes the screen. */
    public void loadWorld() {
        field_71441_e = new WorldClient();
        field_71439_g = new EntityClientPlayerMP();
        openToLan = false;
        func_147108_a(null);
    }

    public void openToLan() {
        openToLan = true;
    }

    public void shutdown() {
        running = false;
    }

    /** The display size divided by the largest factor that keeps it at least 320x240. */
    private int guiScale() {
        int scale = 1;
        while (field_71443_c / (scale + 1) >= 320 && field_71440_d / (scale + 1) >= 240) {
            scale++;
        }
        return scale;
    }
}
