/*
 * Collects a folder name and two capture options before a panorama capture starts, then hands that
 * name to PanoramaCaptureManager. func_73866_w_ builds a text field and four buttons. Ticks and
 * handled key presses keep the Capture button's flag equal to whether the trimmed text is
 * non-empty. Capture or Enter runs attemptCapture, which applies validateName's rules, rejects
 * names already present under PanoramaMaker.panoramaDirectory, and only then calls beginCapture.
 * The delay and resolution buttons cycle shared singleton settings and relabel themselves from
 * them, and drawing reads the same singletons for the description lines. Escape or Cancel goes
 * through closeScreen, and the close hook always notifies PanoramaCaptureManager.
 */
package com.allelin.panoramamaker;

import java.io.File;
import java.util.Locale;

import net.minecraft.client.gui.GuiButton;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.gui.GuiTextField;

import org.lwjgl.input.Keyboard;

/**
 * Screen shown immediately before panorama capture begins.
 *
 * <p>The player must provide an unused folder name before capture starts.</p>
 */
public final class GuiPanoramaName extends GuiScreen {

    /**
     * Button ids matched by the switch in func_146284_a, so each must stay distinct.
     */
    private static final int BUTTON_CAPTURE = 0;
    private static final int BUTTON_CANCEL = 1;
    private static final int BUTTON_DELAY = 2;
    private static final int BUTTON_RESOLUTION = 3;

    /**
     * validateName has no length rule of its own, so this cap on the text field is the only length
     * limit for names typed here.
     */
    private static final int MAX_NAME_LENGTH = 40;

    private GuiTextField nameField;
    private GuiButton captureButton;
    private GuiButton delayButton;
    private GuiButton resolutionButton;
    private String errorMessage;
    private boolean captureAccepted;

    @Override
    public void func_73866_w_() {
        Keyboard.enableRepeatEvents(true);

        // nameField is null only before the first run, so any later run copies the typed text and
        // puts it back into the freshly built field.
        String previousValue = this.nameField == null ? "" : this.nameField.func_146179_b();
        this.field_146292_n.clear();

        int centerX = this.field_146294_l / 2;
        int centerY = this.field_146295_m / 2;

        // Rows are offsets from the centre: with a height of 240 (centerY 120) the field sits at y
        // 52, resolution at 82, delay at 120 and the action row at 158, leaving the descriptions
        // drawn at 107 and 145 between them.
        int fieldWidth = 240;
        int fieldY = centerY - 68;
        int switchButtonY = centerY - 38;
        int delayButtonY = centerY;
        int actionButtonY = centerY + 38;

        this.nameField = new GuiTextField(
                this.field_146289_q,
                centerX - fieldWidth / 2,
                fieldY,
                fieldWidth,
                20
        );
        this.nameField.func_146203_f(MAX_NAME_LENGTH);
        this.nameField.func_146180_a(previousValue);
        this.nameField.func_146195_b(true);

        this.resolutionButton = new GuiButton(
                BUTTON_RESOLUTION,
                centerX - 100,
                switchButtonY,
                200,
                20,
                PanoramaCaptureResolutionSettings.INSTANCE.getButtonText()
        );

        this.delayButton = new GuiButton(
                BUTTON_DELAY,
                centerX - 100,
                delayButtonY,
                200,
                20,
                PanoramaCaptureDelaySettings.INSTANCE.getButtonText()
        );

        // Capture spans centerX-105 to centerX-5 and Cancel spans centerX+5 to centerX+105, so the
        // pair is centred with a 10-pixel gap.
        this.captureButton = new GuiButton(
                BUTTON_CAPTURE,
                centerX - 105,
                actionButtonY,
                100,
                20,
                "Capture"
        );

        GuiButton cancelButton = new GuiButton(
                BUTTON_CANCEL,
                centerX + 5,
                actionButtonY,
                100,
                20,
                "Cancel"
        );

        this.field_146292_n.add(this.resolutionButton);
        this.field_146292_n.add(this.delayButton);
        this.field_146292_n.add(this.captureButton);
        this.field_146292_n.add(cancelButton);

        // Sets the Capture flag from the restored text at once, so a screen opened with an empty
        // name starts with the flag false.
        updateCaptureButton();
    }

    @Override
    public void func_73876_c() {
        super.func_73876_c();

        if (this.nameField != null) {
            this.nameField.func_146178_a();
        }

        // The flag is recomputed on every tick as well as after handled key presses.
        updateCaptureButton();
    }

    @Override
    protected void func_146284_a(GuiButton button) {
        // Buttons whose flag is false are ignored; for Capture this is the flag
        // updateCaptureButton maintains, so a click never reaches attemptCapture while the name is
        // blank.
        if (!button.field_146124_l) return;

        switch (button.field_146127_k) {
            case BUTTON_CAPTURE:
                attemptCapture();
                break;

            case BUTTON_CANCEL:
                closeScreen();
                break;

            case BUTTON_DELAY:
                PanoramaCaptureDelaySettings.INSTANCE.toggleDelayMode();
                // The label is re-read from the singleton after toggling, so it always shows the
                // mode the shared settings now hold.
                button.field_146126_j = PanoramaCaptureDelaySettings.INSTANCE.getButtonText();
                break;

            case BUTTON_RESOLUTION:
                PanoramaCaptureResolutionSettings.INSTANCE.toggleResolutionMode();
                button.field_146126_j = PanoramaCaptureResolutionSettings.INSTANCE.getButtonText();
                break;

            default:
                break;
        }
    }

    @Override
    protected void func_73869_a(char typedCharacter, int keyCode) {
        // Escape is handled before the text field can see the key.
        if (keyCode == Keyboard.KEY_ESCAPE) {
            closeScreen();
            return;
        }

        // Enter is consumed in every case but starts a capture only while the Capture flag is set,
        // the same gate a click passes.
        if (keyCode == Keyboard.KEY_RETURN || keyCode == Keyboard.KEY_NUMPADENTER) {
            if (this.captureButton != null && this.captureButton.field_146124_l) {
                attemptCapture();
            }
            return;
        }

        // The error is cleared only when the field reports it handled the key, so ignored keys
        // leave a previous error on screen.
        if (this.nameField != null && this.nameField.func_146201_a(typedCharacter, keyCode)) {
            this.errorMessage = null;
            updateCaptureButton();
        }
    }

    @Override
    protected void func_73864_a(int mouseX, int mouseY, int mouseButton) {
        super.func_73864_a(mouseX, mouseY, mouseButton);

        if (this.nameField != null) {
            this.nameField.func_146192_a(mouseX, mouseY, mouseButton);
        }
    }

    @Override
    public void func_73863_a(int mouseX, int mouseY, float partialTicks) {
        this.func_146276_q_();

        int centerX = this.field_146294_l / 2;
        int centerY = this.field_146295_m / 2;

        this.func_73732_a(
                this.field_146289_q,
                "Create Panorama",
                centerX,
                centerY - 108,
                0xFFFFFF
        );

        this.func_73732_a(
                this.field_146289_q,
                "Enter a name for this panorama:",
                centerX,
                centerY - 88,
                0xC0C0C0
        );

        if (this.nameField != null) {
            this.nameField.func_146194_f();
        }

        this.func_73732_a(
                this.field_146289_q,
                PanoramaCaptureResolutionSettings.INSTANCE.getDescription(),
                centerX,
                centerY - 13,
                0xA0A0A0
        );

        this.func_73732_a(
                this.field_146289_q,
                PanoramaCaptureDelaySettings.INSTANCE.getDescription(),
                centerX,
                centerY + 25,
                0xA0A0A0
        );

        // This row shows either the last error in red or the save-location hint, never both; the
        // two fixed hints sit 15 and 30 pixels lower.
        int messageY = centerY + 68;

        if (this.errorMessage != null) {
            this.func_73732_a(
                    this.field_146289_q,
                    this.errorMessage,
                    centerX,
                    messageY,
                    0xFF5555
            );
        } else {
            this.func_73732_a(
                    this.field_146289_q,
                    "Images will be saved in the panoramas folder.",
                    centerX,
                    messageY,
                    0x808080
            );
        }

        this.func_73732_a(
                this.field_146289_q,
                "Invalid filename characters cannot be used.",
                centerX,
                messageY + 15,
                0x808080
        );

        this.func_73732_a(
                this.field_146289_q,
                "Press the ESC key at any point during capture to cancel.",
                centerX,
                messageY + 30,
                0xFFFF55
        );

        super.func_73863_a(mouseX, mouseY, partialTicks);
    }

    @Override
    public void func_146281_b() {
        Keyboard.enableRepeatEvents(false);

        // Runs on every close of this screen, whether it was cancelled or a capture was started.
        PanoramaCaptureManager.INSTANCE.onNameScreenClosed();

        super.func_146281_b();
    }

    @Override
    public boolean func_73868_f() {
        return true;
    }

    private void attemptCapture() {
        String validationError = validateName();

        if (validationError != null) {
            this.errorMessage = validationError;
            return;
        }

        // The trimmed text is both the folder checked here and the name given to beginCapture, so
        // surrounding spaces never reach the file system.
        String panoramaName = this.nameField.func_146179_b().trim();
        File destinationDirectory = new File(PanoramaMaker.panoramaDirectory, panoramaName);

        // Any existing entry with this name, file or folder, blocks the capture and leaves the
        // earlier panorama untouched.
        if (destinationDirectory.exists()) {
            this.errorMessage = "A panorama with that name already exists.";
            return;
        }

        // Set before beginCapture, so it is already true while that call runs; a RuntimeException
        // resets it, keeps the screen open with a message and sends the stack trace to the log.
        this.captureAccepted = true;

        try {
            PanoramaCaptureManager.INSTANCE.beginCapture(panoramaName);
            this.field_146297_k.func_147108_a(null);
        } catch (RuntimeException exception) {
            this.captureAccepted = false;
            this.errorMessage = "Could not start panorama capture.";
            PanoramaMaker.logger.error("Could not begin panorama capture.", exception);
        }
    }

    /**
     * Returns the first failing rule's message, or null when all pass; order decides the message,
     * so "  ..  " trims to ".." and hits the dot rule before the trailing-period rule.
     */
    private String validateName() {
        if (this.nameField == null) {
            return "The panorama name field is unavailable.";
        }

        String enteredName = this.nameField.func_146179_b();

        if (enteredName == null || enteredName.trim().isEmpty()) {
            return "Please enter a panorama name.";
        }

        String trimmedName = enteredName.trim();

        if (".".equals(trimmedName) || "..".equals(trimmedName)) {
            return "That panorama name is not allowed.";
        }

        if (trimmedName.endsWith(".") || trimmedName.endsWith(" ")) {
            return "The name cannot end with a period or space.";
        }

        if (containsInvalidCharacter(trimmedName)) {
            return "The name contains an invalid character.";
        }

        if (isReservedWindowsName(trimmedName)) {
            return "That name is reserved by Windows.";
        }

        return null;
    }

    /**
     * Characters below 32 cover control characters such as tab (9) and newline (10); the nine
     * punctuation marks are rejected alongside them.
     */
    private boolean containsInvalidCharacter(String name) {
        for (int index = 0; index < name.length(); index++) {
            char character = name.charAt(index);

            if (character < 32
                    || character == '\\'
                    || character == '/'
                    || character == ':'
                    || character == '*'
                    || character == '?'
                    || character == '"'
                    || character == '<'
                    || character == '>'
                    || character == '|') {
                return true;
            }
        }

        return false;
    }

    /**
     * Only the text before the first period is compared, ignoring case: "com1.txt" becomes "COM1"
     * and is reserved, while "Console" stays "CONSOLE" and passes. COM and LPT are checked only
     * with digits 1 to 9, so "COM10" is allowed.
     */
    private boolean isReservedWindowsName(String name) {
        String upperName = name.toUpperCase(Locale.ENGLISH);
        int firstPeriod = upperName.indexOf('.');

        if (firstPeriod >= 0) {
            upperName = upperName.substring(0, firstPeriod);
        }

        if ("CON".equals(upperName)
                || "PRN".equals(upperName)
                || "AUX".equals(upperName)
                || "NUL".equals(upperName)) {
            return true;
        }

        for (int number = 1; number <= 9; number++) {
            if (("COM" + number).equals(upperName)
                    || ("LPT" + number).equals(upperName)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Does nothing before the widgets exist; otherwise the flag is true only when the text has a
     * non-whitespace character, the same test validateName starts with.
     */
    private void updateCaptureButton() {
        if (this.captureButton == null || this.nameField == null) {
            return;
        }

        String enteredName = this.nameField.func_146179_b();
        this.captureButton.field_146124_l = enteredName != null && !enteredName.trim().isEmpty();
    }

    private void closeScreen() {
        // Clearing captureAccepted means a cancel never leaves it true; handing null to
        // func_147108_a is the same call a started capture makes.
        this.captureAccepted = false;
        this.field_146297_k.func_147108_a(null);
    }
}
