/*
 * Lets the player rename a stored panorama folder from the browser screen and then returns to that
 * browser. The text field starts with the folder's current name. The Rename button's flag stays
 * true only while the trimmed text is non-empty and differs from that name. submitRename validates
 * and renames through PanoramaLibrary. If the old folder was selected, it points
 * PanoramaResourceManager at the new one, then gives the parent the new folder and a status
 * message before showing it again. Escape and Cancel return to the parent with no change.
 */
package com.allelin.panoramamaker;

import java.io.File;

import net.minecraft.client.gui.GuiButton;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.gui.GuiTextField;

import org.lwjgl.input.Keyboard;

public final class GuiPanoramaRename extends GuiScreen {

    private static final int BUTTON_RENAME = 0;
    private static final int BUTTON_CANCEL = 1;

    /**
     * The screen shown again on cancel, Escape or a successful rename; it also receives the new
     * folder and the status text.
     */
    private final GuiPanoramaBrowser parentScreen;
    /**
     * Fixed for the life of this screen; it seeds the text field and is the name the Rename flag
     * compares against.
     */
    private final File originalDirectory;

    private GuiTextField nameField;
    private GuiButton renameButton;
    private String errorMessage;

    public GuiPanoramaRename(GuiPanoramaBrowser parentScreen, File originalDirectory) {
        this.parentScreen = parentScreen;
        this.originalDirectory = originalDirectory;
    }

    @Override
    public void func_73866_w_() {
        Keyboard.enableRepeatEvents(true);

        this.field_146292_n.clear();

        int fieldWidth = 240;
        int fieldX = this.field_146294_l / 2 - fieldWidth / 2;
        int fieldY = this.field_146295_m / 2 - 20;

        this.nameField = new GuiTextField(
                this.field_146289_q,
                fieldX,
                fieldY,
                fieldWidth,
                20
        );

        // The cap comes from PanoramaLibrary, so this field and the library share one length
        // limit.
        this.nameField.func_146203_f(PanoramaLibrary.MAX_NAME_LENGTH);
        this.nameField.func_146180_a(originalDirectory.getName());
        this.nameField.func_146195_b(true);

        // With 118-pixel buttons and a 2-pixel gap either side of the centre, the pair spans 240
        // pixels, the same width as the text field.
        int buttonWidth = 118;
        int buttonY = fieldY + 30;

        this.renameButton = new GuiButton(
                BUTTON_RENAME,
                this.field_146294_l / 2 - buttonWidth - 2,
                buttonY,
                buttonWidth,
                20,
                "Rename"
        );

        GuiButton cancelButton = new GuiButton(
                BUTTON_CANCEL,
                this.field_146294_l / 2 + 2,
                buttonY,
                buttonWidth,
                20,
                "Cancel"
        );

        this.field_146292_n.add(this.renameButton);
        this.field_146292_n.add(cancelButton);

        updateRenameButton();
    }

    @Override
    public void func_73876_c() {
        super.func_73876_c();

        if (this.nameField != null) {
            this.nameField.func_146178_a();
        }
    }

    @Override
    public void func_73863_a(int mouseX, int mouseY, float partialTicks) {
        this.func_146276_q_();

        this.func_73732_a(
                this.field_146289_q,
                "Rename Panorama",
                this.field_146294_l / 2,
                this.field_146295_m / 2 - 62,
                0xFFFFFF
        );

        this.func_73732_a(
                this.field_146289_q,
                "Enter a new folder name:",
                this.field_146294_l / 2,
                this.field_146295_m / 2 - 40,
                0xA0A0A0
        );

        if (this.nameField != null) {
            this.nameField.func_146194_f();
        }

        // Drawn only while an error is set; any key other than Escape or Enter clears it.
        if (this.errorMessage != null) {
            this.func_73732_a(
                    this.field_146289_q,
                    this.errorMessage,
                    this.field_146294_l / 2,
                    this.field_146295_m / 2 + 38,
                    0xFF5555
            );
        }

        super.func_73863_a(mouseX, mouseY, partialTicks);
    }

    @Override
    protected void func_146284_a(GuiButton button) {
        switch (button.field_146127_k) {
            case BUTTON_RENAME:
                submitRename();
                break;

            case BUTTON_CANCEL:
                this.field_146297_k.func_147108_a(this.parentScreen);
                break;

            default:
                break;
        }
    }

    @Override
    protected void func_73869_a(char character, int keyCode) {
        // Escape and Enter are handled before the field sees them; Enter submits only while the
        // Rename flag is set.
        if (keyCode == Keyboard.KEY_ESCAPE) {
            this.field_146297_k.func_147108_a(this.parentScreen);
            return;
        }

        if (keyCode == Keyboard.KEY_RETURN || keyCode == Keyboard.KEY_NUMPADENTER) {
            if (this.renameButton != null && this.renameButton.field_146124_l) {
                submitRename();
            }
            return;
        }

        if (this.nameField != null) {
            this.nameField.func_146201_a(character, keyCode);
        }

        // Cleared for every other key even if the field ignored it, then the flag is recomputed
        // from the current text.
        this.errorMessage = null;
        updateRenameButton();
    }

    @Override
    protected void func_73864_a(int mouseX, int mouseY, int mouseButton) {
        super.func_73864_a(mouseX, mouseY, mouseButton);

        if (this.nameField != null) {
            this.nameField.func_146192_a(mouseX, mouseY, mouseButton);
        }
    }

    @Override
    public void func_146281_b() {
        Keyboard.enableRepeatEvents(false);
        super.func_146281_b();
    }

    private void submitRename() {
        // The name is trimmed before validation and renaming, so " Sky " and "Sky" request the
        // same folder.
        String requestedName = this.nameField.func_146179_b().trim();
        String validationError = PanoramaLibrary.validatePanoramaName(requestedName);

        if (validationError != null) {
            this.errorMessage = validationError;
            return;
        }

        // Read before renamePanorama runs, so it reflects whether the folder was selected under
        // its old name.
        boolean wasSelected = PanoramaResourceManager.INSTANCE.isSelected(this.originalDirectory);
        File renamedDirectory;

        try {
            renamedDirectory = PanoramaLibrary.renamePanorama(
                    this.originalDirectory,
                    requestedName
            );
        } catch (IllegalArgumentException exception) {
            this.errorMessage = exception.getMessage();
            return;
        } catch (Exception exception) {
            this.errorMessage = "Could not rename the panorama.";
            PanoramaMaker.logger.error(
                    "Could not rename panorama: {}",
                    this.originalDirectory.getAbsolutePath(),
                    exception
            );
            return;
        }

        // Stays true when the folder was not selected, so renaming an unselected folder always
        // gives the success message.
        boolean reselectionSucceeded = true;

        if (wasSelected) {
            try {
                // Point the active selection at the renamed folder.
                PanoramaResourceManager.INSTANCE.selectPanorama(renamedDirectory);
            } catch (RuntimeException exception) {
                reselectionSucceeded = false;

                PanoramaMaker.logger.error(
                        "The panorama was renamed, but its active selection could not be updated.",
                        exception
                );

                // Fall back to the default panorama.
                PanoramaResourceManager.INSTANCE.clearSelection();
            }
        }

        // The parent is pointed at the new folder whether or not reselection worked; only the
        // status text and colour differ.
        this.parentScreen.setSelectedDirectory(renamedDirectory);

        if (reselectionSucceeded) {
            this.parentScreen.setStatusMessage(
                    "Renamed panorama to \"" + renamedDirectory.getName() + "\".",
                    0x55FF55
            );
        } else {
            this.parentScreen.setStatusMessage(
                    "The folder was renamed, but the active panorama was reset to Default.",
                    0xFFFF55
            );
        }

        this.field_146297_k.func_147108_a(this.parentScreen);
    }

    /**
     * With an original name of "Sky", the text " Sky " trims to "Sky" and gives false, "sky"
     * differs by case and gives true, and an empty field gives false.
     */
    private void updateRenameButton() {
        if (this.renameButton == null) {
            return;
        }

        String requestedName = this.nameField == null
                ? ""
                : this.nameField.func_146179_b().trim();

        this.renameButton.field_146124_l =
                !requestedName.isEmpty()
                && !requestedName.equals(this.originalDirectory.getName());
    }
}
