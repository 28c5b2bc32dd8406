/*
 * Lists the saved panorama folders that PanoramaLibrary finds, each with a thumbnail of its
 * panorama_0.png and its resolution. The user can filter the list by name and then use, rename,
 * export, delete or open the chosen folder. Setup frees the old thumbnails, rebuilds allEntries
 * from disk and narrows it into entries through the search filter. The list, the buttons and every
 * action then read from entries through selectedIndex. selectedDirectory outlives each rebuild and
 * filter pass and is what re-selects a row afterwards. Delete and overwrite-export go through a
 * yes/no screen, so their targets wait in the pending fields until the confirmation callback runs.
 */
package com.allelin.panoramamaker;

import java.awt.Desktop;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.imageio.ImageIO;
import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileNameExtensionFilter;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiButton;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.gui.GuiSlot;
import net.minecraft.client.gui.GuiTextField;
import net.minecraft.client.gui.GuiYesNo;
import net.minecraft.client.gui.GuiYesNoCallback;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.util.EnumChatFormatting;
import net.minecraft.util.ResourceLocation;

import org.lwjgl.input.Keyboard;
import org.lwjgl.opengl.GL11;

public final class GuiPanoramaBrowser extends GuiScreen implements GuiYesNoCallback
{
    private static final int BUTTON_USE = 0;
    private static final int BUTTON_DELETE = 1;
    private static final int BUTTON_DEFAULT = 2;
    private static final int BUTTON_BACK = 3;
    private static final int BUTTON_RENAME = 4;
    private static final int BUTTON_OPEN_FOLDER = 5;
    private static final int BUTTON_EXPORT = 6;
    /**
     * Confirmation ids tell the shared yes/no callback which action is answering; they are kept
     * apart from the button ids 0 to 6.
     */
    private static final int DELETE_CONFIRMATION_ID = 100;
    /**
     * Thumbnails are scaled to a 96x96 texture but drawn at 56x56 in each row.
     */
    private static final int THUMBNAIL_TEXTURE_SIZE = 96;
    private static final int PREVIEW_DRAW_SIZE = 56;
    private static final int EXPORT_CONFIRMATION_ID = 101;

    private final GuiScreen parentScreen;
    /**
     * allEntries holds every folder found on disk and owns the preview textures; entries is the
     * filtered view that the list shows and selectedIndex points into.
     */
    private final List<PanoramaEntry> allEntries = new ArrayList<PanoramaEntry>();
    private final List<PanoramaEntry> entries = new ArrayList<PanoramaEntry>();

    private PanoramaSlotList panoramaList;
    private GuiTextField searchField;
    private GuiButton useButton;
    private GuiButton renameButton;
    private GuiButton deleteButton;
    private GuiButton exportButton;
    /**
     * Index into entries, or -1 for none; it is reset on every rebuild or filter pass and then
     * restored from selectedDirectory.
     */
    private int selectedIndex = -1;
    /**
     * The selection kept by folder rather than position, so it survives reloads and search changes
     * even while its row is filtered out.
     */
    private File selectedDirectory;
    private File pendingDeleteDirectory;
    /**
     * The export target is held here while the replace-file confirmation is open; both fields are
     * cleared once the callback runs.
     */
    private File pendingExportDirectory;
    private File pendingExportFile;
    private String searchText = "";
    private String statusMessage;
    private int statusColor = 0xFFFFFF;

    public GuiPanoramaBrowser(GuiScreen parentScreen)
    {
        this.parentScreen = parentScreen;
    }

    @Override
    public void func_73866_w_()
    {
        Keyboard.enableRepeatEvents(true);
        // Frees the previous set of thumbnails before loadEntries builds a new one, so repeated
        // setup does not pile up textures.
        releasePreviews();
        field_146292_n.clear();
        searchField = new GuiTextField(field_146289_q, field_146294_l / 2 - 140, 29, 280, 20);
        searchField.func_146203_f(PanoramaLibrary.MAX_NAME_LENGTH);
        searchField.func_146180_a(searchText);
        // loadEntries runs before the buttons exist, which is why updateButtons checks each button
        // for null.
        loadEntries();
        panoramaList = new PanoramaSlotList(field_146297_k, this);

        int actionGap = 4;
        int actionButtonWidth = 78;
        // Four 78 px buttons with three 4 px gaps give 324 px; on a 480 px wide screen actionRowX
        // = 240 - 162 = 78.
        int actionRowWidth = actionButtonWidth * 4 + actionGap * 3;
        int actionRowX = field_146294_l / 2 - actionRowWidth / 2;
        int actionRowY = field_146295_m - 52;
        useButton = new GuiButton(BUTTON_USE, actionRowX, actionRowY, actionButtonWidth, 20, "Use");
        renameButton = new GuiButton(BUTTON_RENAME, actionRowX + actionButtonWidth + actionGap, actionRowY, actionButtonWidth, 20, "Rename");
        exportButton = new GuiButton(BUTTON_EXPORT, actionRowX + (actionButtonWidth + actionGap) * 2, actionRowY, actionButtonWidth, 20, "Export");
        deleteButton = new GuiButton(BUTTON_DELETE, actionRowX + (actionButtonWidth + actionGap) * 3, actionRowY, actionButtonWidth, 20, "Delete");

        int navigationGap = 4;
        int openFolderButtonWidth = 110;
        int navigationButtonWidth = 82;
        // 110 + 2*82 + 2*4 = 282 px, so on a 480 px wide screen the row starts at 240 - 141 = 99.
        int navigationRowWidth = openFolderButtonWidth + navigationButtonWidth * 2 + navigationGap * 2;
        int navigationRowX = field_146294_l / 2 - navigationRowWidth / 2;
        int navigationRowY = field_146295_m - 28;
        GuiButton openFolderButton = new GuiButton(BUTTON_OPEN_FOLDER, navigationRowX, navigationRowY, openFolderButtonWidth, 20, "Open Folder");
        GuiButton defaultButton = new GuiButton(BUTTON_DEFAULT, navigationRowX + openFolderButtonWidth + navigationGap, navigationRowY, navigationButtonWidth, 20, "Default");
        GuiButton backButton = new GuiButton(BUTTON_BACK, navigationRowX + openFolderButtonWidth + navigationButtonWidth + navigationGap * 2, navigationRowY, navigationButtonWidth, 20, "Back");
        field_146292_n.add(useButton);
        field_146292_n.add(renameButton);
        field_146292_n.add(exportButton);
        field_146292_n.add(deleteButton);
        field_146292_n.add(openFolderButton);
        field_146292_n.add(defaultButton);
        field_146292_n.add(backButton);
        // Disables Use, Rename, Export and Delete unless the restored selection is visible in the
        // filtered list.
        updateButtons();
    }

    @Override
    public void func_73876_c()
    {
        super.func_73876_c();
        if (searchField != null)
        {
            searchField.func_146178_a();
        }
    }

    @Override
    public void func_73863_a(int mouseX, int mouseY, float partialTicks)
    {
        func_146276_q_();
        if (panoramaList != null)
        {
            panoramaList.func_148128_a(mouseX, mouseY, partialTicks);
        }
        func_73732_a(field_146289_q, "Select Panorama", field_146294_l / 2, 8, 0xFFFFFF);
        field_146289_q.func_78276_b("Search:", field_146294_l / 2 - 190, 35, 0xA0A0A0);
        if (searchField != null)
        {
            searchField.func_146194_f();
        }
        // The empty message tells an empty library apart from a search that matched nothing.
        if (entries.isEmpty())
        {
            String emptyMessage = allEntries.isEmpty() ? "No saved panoramas were found." : "No panoramas match the search.";
            func_73732_a(field_146289_q, emptyMessage, field_146294_l / 2, field_146295_m / 2 - 10, 0xA0A0A0);
        }
        if (statusMessage != null)
        {
            // Drawn at height - 68, just above the action row at height - 52.
            func_73732_a(field_146289_q, statusMessage, field_146294_l / 2, field_146295_m - 68, statusColor);
        }
        super.func_73863_a(mouseX, mouseY, partialTicks);
    }

    @Override
    protected void func_146284_a(GuiButton button)
    {
        switch (button.field_146127_k)
        {
            case BUTTON_USE:
                useSelectedPanorama();
                break;
            case BUTTON_DELETE:
                requestDelete();
                break;
            case BUTTON_DEFAULT:
                // Clears the active panorama before going back to the main menu, rather than just
                // returning to the parent.
                PanoramaResourceManager.INSTANCE.clearSelection();
                field_146297_k.func_147108_a(new GuiPanoramaMainMenu());
                break;
            case BUTTON_BACK:
                field_146297_k.func_147108_a(parentScreen);
                break;
            case BUTTON_RENAME:
                openRenameScreen();
                break;
            case BUTTON_OPEN_FOLDER:
                openPanoramaFolder();
                break;
            case BUTTON_EXPORT:
                exportSelectedPanorama();
                break;
            default:
                // Ids not handled above are passed on to the list.
                if (panoramaList != null)
                {
                    panoramaList.func_148147_a(button);
                }
        }
    }

    @Override
    protected void func_73869_a(char character, int keyCode)
    {
        // Escape goes straight to the parent screen, so the search field never receives it.
        if (keyCode == Keyboard.KEY_ESCAPE)
        {
            field_146297_k.func_147108_a(parentScreen);
            return;
        }
        if (searchField != null)
        {
            String previousText = searchField.func_146179_b();
            boolean handled = searchField.func_146201_a(character, keyCode);
            String currentText = searchField.func_146179_b();
            // The filter is reapplied only when the text really changed, so cursor moves and other
            // handled keys do not reset the selection.
            if (!previousText.equals(currentText))
            {
                searchText = currentText;
                applySearchFilter();
            }
            // A key the search field used stops here; only unhandled keys reach the superclass.
            if (handled)
            {
                return;
            }
        }
        super.func_73869_a(character, keyCode);
    }

    @Override
    protected void func_73864_a(int mouseX, int mouseY, int mouseButton)
    {
        super.func_73864_a(mouseX, mouseY, mouseButton);
        if (searchField != null)
        {
            searchField.func_146192_a(mouseX, mouseY, mouseButton);
        }
    }

    @Override
    public void func_73878_a(boolean confirmed, int confirmationId)
    {
        // Runs when a yes/no screen returns; the id says whether it was the delete or the export
        // confirmation.
        if (confirmationId == DELETE_CONFIRMATION_ID)
        {
            if (confirmed && pendingDeleteDirectory != null)
            {
                File deletedDirectory = pendingDeleteDirectory;
                try
                {
                    // The active selection is cleared before its folder is deleted, so it never
                    // points at a removed directory.
                    if (PanoramaResourceManager.INSTANCE.isSelected(deletedDirectory))
                    {
                        PanoramaResourceManager.INSTANCE.clearSelection();
                    }
                    PanoramaLibrary.deletePanorama(deletedDirectory);
                    statusMessage = "Deleted \"" + deletedDirectory.getName() + "\".";
                    statusColor = 0x55FF55;
                    selectedIndex = -1;
                    // Clearing selectedDirectory stops the rebuild that follows from trying to
                    // re-select the deleted folder.
                    selectedDirectory = null;
                }
                catch (Exception exception)
                {
                    statusMessage = "Could not delete the panorama.";
                    statusColor = 0xFF5555;
                    PanoramaMaker.logger.error("Could not delete panorama: {}", deletedDirectory.getAbsolutePath(), exception);
                }
            }
        }
        else if (confirmationId == EXPORT_CONFIRMATION_ID)
        {
            if (confirmed && pendingExportDirectory != null && pendingExportFile != null)
            {
                performExport(pendingExportDirectory, pendingExportFile);
            }
        }
        // The pending targets are cleared on every path, confirmed or cancelled, so a stale target
        // cannot be reused by a later answer.
        pendingDeleteDirectory = null;
        pendingExportDirectory = null;
        pendingExportFile = null;
        // Showing this screen again brings the browser back after the yes/no screen; the next
        // setup rebuilds the list and picks up the delete or the export status.
        field_146297_k.func_147108_a(this);
    }

    @Override
    public void func_146281_b()
    {
        // Turns off the key repeat that setup turned on, and frees the thumbnails.
        Keyboard.enableRepeatEvents(false);
        releasePreviews();
        super.func_146281_b();
    }

    private void loadEntries()
    {
        // A row the user picked before the reload wins over the panorama that is currently active;
        // if neither matches, selectedDirectory becomes null.
        File previousSelection = selectedDirectory;
        File restoredPreviousSelection = null;
        File activeSelection = null;
        allEntries.clear();
        entries.clear();
        selectedIndex = -1;
        List<File> folders = PanoramaLibrary.findPanoramas();
        for (File folder : folders)
        {
            PanoramaEntry entry = new PanoramaEntry(folder);
            // Every folder's thumbnail is loaded right away, one image read per folder on each
            // rebuild.
            entry.loadPreview(field_146297_k);
            allEntries.add(entry);
            // If more than one folder matches, the last match in findPanoramas order is kept.
            if (sameDirectory(folder, previousSelection))
            {
                restoredPreviousSelection = folder;
            }
            if (PanoramaResourceManager.INSTANCE.isSelected(folder))
            {
                activeSelection = folder;
            }
        }
        if (restoredPreviousSelection != null)
        {
            selectedDirectory = restoredPreviousSelection;
        }
        else
        {
            selectedDirectory = activeSelection;
        }
        // Builds entries and turns selectedDirectory back into selectedIndex.
        applySearchFilter();
    }

    private void releasePreviews()
    {
        // Each entry frees its texture before the lists are cleared, so no texture stays loaded
        // after its entry is dropped.
        for (PanoramaEntry entry : allEntries)
        {
            entry.releasePreview(field_146297_k);
        }
        allEntries.clear();
        entries.clear();
        selectedIndex = -1;
    }

    private void selectEntry(int index)
    {
        // Any out-of-range index, including -1, clears both the index and the remembered folder.
        if (index >= 0 && index < entries.size())
        {
            selectedIndex = index;
            selectedDirectory = entries.get(index).directory;
        }
        else
        {
            selectedIndex = -1;
            selectedDirectory = null;
        }
        updateButtons();
    }

    private void useSelectedPanorama()
    {
        PanoramaEntry entry = getSelectedEntry();
        if (entry == null)
        {
            return;
        }
        try
        {
            // If selecting the panorama throws a RuntimeException, the browser stays open with an
            // error status instead of going to the menu.
            PanoramaResourceManager.INSTANCE.selectPanorama(entry.directory);
            field_146297_k.func_147108_a(new GuiPanoramaMainMenu());
        }
        catch (RuntimeException exception)
        {
            setStatusMessage("Could not load that panorama.", 0xFF5555);
            PanoramaMaker.logger.error("Could not select panorama: {}", entry.directory.getAbsolutePath(), exception);
        }
    }

    private void requestDelete()
    {
        PanoramaEntry entry = getSelectedEntry();
        if (entry == null)
        {
            return;
        }
        // The folder is stored now because the confirmation screen replaces this one, and the
        // callback reads it from here.
        pendingDeleteDirectory = entry.directory;
        GuiYesNo confirmationScreen = new GuiYesNo(this,
                "Delete panorama?",
                "Are you sure you want to permanently delete \"" + entry.name + "\"?",
                "Delete",
                "Cancel",
                DELETE_CONFIRMATION_ID);
        field_146297_k.func_147108_a(confirmationScreen);
    }

    private void exportSelectedPanorama()
    {
        PanoramaEntry entry = getSelectedEntry();
        if (entry == null)
        {
            return;
        }
        File selectedFile;
        try
        {
            // Any failure while opening the dialog, including a thread interruption or an error
            // inside the dialog task, is shown as a status message instead of being thrown.
            selectedFile = showExportFileChooser(entry);
        }
        catch (Exception exception)
        {
            setStatusMessage("Could not open the export window.", 0xFF5555);
            PanoramaMaker.logger.error("Could not open panorama export dialog.", exception);
            return;
        }
        // Null means the user cancelled the dialog.
        if (selectedFile == null)
        {
            return;
        }
        File exportFile = addZipExtension(selectedFile);
        // An existing file is overwritten only after the Replace confirmation; the callback then
        // calls performExport with the pending fields.
        if (exportFile.exists())
        {
            pendingExportDirectory = entry.directory;
            pendingExportFile = exportFile;
            GuiYesNo confirmationScreen = new GuiYesNo(this,
                    "Replace existing file?",
                    "\"" + exportFile.getName() + "\" already exists.",
                    "Replace",
                    "Cancel",
                    EXPORT_CONFIRMATION_ID);
            field_146297_k.func_147108_a(confirmationScreen);
            return;
        }
        performExport(entry.directory, exportFile);
    }

    private File showExportFileChooser(final PanoramaEntry entry) throws Exception
    {
        // A one-element array lets the dialog task hand its result back, since the anonymous class
        // cannot assign a local variable.
        final File[] selectedFile = new File[1];
        Runnable chooserTask = new Runnable()
        {
            @Override
            public void run()
            {
                JFileChooser chooser = new JFileChooser();
                chooser.setDialogTitle("Export Panorama");
                chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
                // Only the ZIP filter is offered, but a typed name may still lack the extension,
                // which addZipExtension adds later.
                chooser.setAcceptAllFileFilterUsed(false);
                chooser.setFileFilter(new FileNameExtensionFilter("ZIP archive (*.zip)", "zip"));
                File startingDirectory = PanoramaMaker.panoramaDirectory;
                // The dialog opens in the panorama directory only when it exists; otherwise
                // JFileChooser keeps its own starting folder.
                if (startingDirectory != null && startingDirectory.isDirectory())
                {
                    chooser.setCurrentDirectory(startingDirectory);
                }
                chooser.setSelectedFile(new File(entry.name + ".zip"));
                int result = chooser.showSaveDialog(null);
                if (result == JFileChooser.APPROVE_OPTION)
                {
                    selectedFile[0] = chooser.getSelectedFile();
                }
            }
        };
        // Swing dialogs must run on the event dispatch thread, and invokeAndWait cannot be called
        // from that thread, so the task runs directly there; on any other thread this call blocks
        // until the dialog closes.
        if (SwingUtilities.isEventDispatchThread())
        {
            chooserTask.run();
        }
        else
        {
            SwingUtilities.invokeAndWait(chooserTask);
        }
        return selectedFile[0];
    }

    private File addZipExtension(File file)
    {
        String filename = file.getName();
        // The check ignores case, so "pano.ZIP" is kept as it is; "pano" becomes "pano.zip" and
        // "pano.tar" becomes "pano.tar.zip".
        if (filename.toLowerCase(Locale.ENGLISH).endsWith(".zip"))
        {
            return file;
        }
        File parent = file.getParentFile();
        // A bare file name with no parent stays relative, with no directory added.
        if (parent == null)
        {
            return new File(filename + ".zip");
        }
        return new File(parent, filename + ".zip");
    }

    private void performExport(File panoramaDirectory, File exportFile)
    {
        try
        {
            PanoramaExporter.exportPanorama(panoramaDirectory, exportFile);
            setStatusMessage("Exported \"" + exportFile.getName() + "\".", 0x55FF55);
            PanoramaMaker.logger.info("Exported panorama '{}' to {}.", panoramaDirectory.getName(), exportFile.getAbsolutePath());
        }
        catch (Exception exception)
        {
            setStatusMessage("Could not export the panorama.", 0xFF5555);
            PanoramaMaker.logger.error("Could not export panorama '{}' to {}.",
                    panoramaDirectory.getAbsolutePath(),
                    exportFile.getAbsolutePath(),
                    exception);
        }
    }

    private void openRenameScreen()
    {
        PanoramaEntry entry = getSelectedEntry();
        if (entry == null)
        {
            return;
        }
        field_146297_k.func_147108_a(new GuiPanoramaRename(this, entry.directory));
    }

    private void openPanoramaFolder()
    {
        PanoramaEntry selectedEntry = getSelectedEntry();
        // With no row selected the root panorama directory is opened; otherwise the folder of the
        // selected row.
        File directory = selectedEntry == null ? PanoramaMaker.panoramaDirectory : selectedEntry.directory;
        if (directory == null)
        {
            setStatusMessage("The panorama folder is unavailable.", 0xFF5555);
            return;
        }
        // The folder is created if missing; a failed mkdirs still passes when the directory exists
        // by then, for example if another process created it first.
        if (!directory.exists() && !directory.mkdirs() && !directory.isDirectory())
        {
            setStatusMessage("Could not create the panorama folder.", 0xFF5555);
            return;
        }
        try
        {
            // Missing desktop support throws into the same catch block, so every failure gets one
            // status message and one log entry.
            if (!Desktop.isDesktopSupported())
            {
                throw new UnsupportedOperationException("Desktop integration is unavailable.");
            }
            Desktop desktop = Desktop.getDesktop();
            if (!desktop.isSupported(Desktop.Action.OPEN))
            {
                throw new UnsupportedOperationException("Opening folders is unsupported.");
            }
            desktop.open(directory);
            setStatusMessage(selectedEntry == null ? "Opened the panoramas folder." : "Opened \"" + selectedEntry.name + "\".", 0x55FF55);
        }
        catch (Exception exception)
        {
            setStatusMessage("Could not open the panorama folder.", 0xFF5555);
            PanoramaMaker.logger.error("Could not open panorama directory: {}", directory.getAbsolutePath(), exception);
        }
    }

    private PanoramaEntry getSelectedEntry()
    {
        // Range-checked because entries can shrink after a filter pass or a reload while
        // selectedIndex is still set.
        if (selectedIndex >= 0 && selectedIndex < entries.size())
        {
            return entries.get(selectedIndex);
        }
        return null;
    }

    private void updateButtons()
    {
        // All four actions that need a row share one enabled state; the navigation buttons are
        // always enabled.
        boolean hasSelection = getSelectedEntry() != null;
        if (useButton != null)
        {
            useButton.field_146124_l = hasSelection;
        }
        if (renameButton != null)
        {
            renameButton.field_146124_l = hasSelection;
        }
        if (exportButton != null)
        {
            exportButton.field_146124_l = hasSelection;
        }
        if (deleteButton != null)
        {
            deleteButton.field_146124_l = hasSelection;
        }
    }

    private void applySearchFilter()
    {
        // A null or blank query keeps every entry; otherwise the match is a case-insensitive
        // substring match, so " Sky " keeps "MySkyline".
        String query = searchText == null ? "" : searchText.trim().toLowerCase(Locale.ENGLISH);
        entries.clear();
        // The index is reset and then looked up again by folder, because an entry's position
        // changes when the filtered set changes.
        selectedIndex = -1;
        for (PanoramaEntry entry : allEntries)
        {
            String lowerName = entry.name.toLowerCase(Locale.ENGLISH);
            if (!query.isEmpty() && !lowerName.contains(query))
            {
                continue;
            }
            entries.add(entry);
        }
        // If the remembered folder is filtered out, selectedIndex stays -1 but selectedDirectory
        // is kept, so clearing the search selects it again.
        if (selectedDirectory != null)
        {
            for (int index = 0; index < entries.size(); index++)
            {
                if (sameDirectory(entries.get(index).directory, selectedDirectory))
                {
                    selectedIndex = index;
                    break;
                }
            }
        }
        updateButtons();
    }

    private boolean sameDirectory(File first, File second)
    {
        if (first == null || second == null)
        {
            return false;
        }
        try
        {
            // Canonical paths make relative, "..", and linked forms of one folder compare equal;
            // if resolving them fails, a plain path comparison is used instead.
            return first.getCanonicalFile().equals(second.getCanonicalFile());
        }
        catch (IOException exception)
        {
            return first.equals(second);
        }
    }

    void setSelectedDirectory(File directory)
    {
        // Only the remembered folder is set here; it becomes the selected row the next time
        // loadEntries or applySearchFilter runs.
        this.selectedDirectory = directory;
    }

    void setStatusMessage(String message, int color)
    {
        this.statusMessage = message;
        this.statusColor = color;
    }

    private void drawPreview(ResourceLocation texture, int x, int y, int size)
    {
        // A 1 px grey border is drawn first, one pixel outside the preview square on each side.
        Gui.func_73734_a(x - 1, y - 1, x + size + 1, y + size + 1, 0xFF808080);
        if (texture == null)
        {
            Gui.func_73734_a(x, y, x + size, y + size, 0xFF202020);
            func_73732_a(field_146289_q, "No Preview", x + size / 2, y + size / 2 - 4, 0xA0A0A0);
            return;
        }
        // The whole texture is mapped onto the square with texture coordinates 0 to 1 on both
        // axes, so the 96 px thumbnail is scaled down to the draw size.
        field_146297_k.func_110434_K().func_110577_a(texture);
        GL11.glColor4f(1.0F, 1.0F, 1.0F, 1.0F);
        Tessellator tessellator = Tessellator.field_78398_a;
        tessellator.func_78382_b();
        tessellator.func_78374_a(x, y + size, field_73735_i, 0.0D, 1.0D);
        tessellator.func_78374_a(x + size, y + size, field_73735_i, 1.0D, 1.0D);
        tessellator.func_78374_a(x + size, y, field_73735_i, 1.0D, 0.0D);
        tessellator.func_78374_a(x, y, field_73735_i, 0.0D, 0.0D);
        tessellator.func_78381_a();
    }

    private final class PanoramaSlotList extends GuiSlot
    {
        private PanoramaSlotList(Minecraft minecraft, GuiPanoramaBrowser owner)
        {
            // The list area runs from y = 56 down to height - 78, just above the status line, and
            // each row is 68 px tall: a 4 px top margin plus the 56 px preview plus 8 px.
            super(minecraft, owner.field_146294_l, owner.field_146295_m, 56, owner.field_146295_m - 78, 68);
            this.func_148130_a(true);
            // The x value passed here is the left edge, 190 px left of centre, matching where the
            // "Search:" label is drawn.
            this.func_148140_g(owner.field_146294_l / 2 - 190);
        }

        @Override
        protected int func_148127_b()
        {
            // Row count, index lookups and selection all use the filtered list, so row indices
            // match selectedIndex.
            return entries.size();
        }

        @Override
        protected void func_148144_a(int index, boolean doubleClick, int mouseX, int mouseY)
        {
            // A single click and a double click both only select the row; neither uses the
            // panorama.
            selectEntry(index);
        }

        @Override
        protected boolean func_148131_a(int index)
        {
            return index == selectedIndex;
        }

        @Override
        protected void func_148123_a()
        {
        }

        @Override
        protected void func_148126_a(int index, int slotX, int slotY, int slotHeight, Tessellator tessellator, int mouseX, int mouseY)
        {
            PanoramaEntry entry = entries.get(index);
            // Text starts at slotX + 70, past the preview, which ends at slotX + 60.
            drawPreview(entry.previewTexture, slotX + 4, slotY + 4, PREVIEW_DRAW_SIZE);
            // Long folder names are cut to 275 px so they stay inside the row.
            String displayedName = field_146289_q.func_78269_a(entry.name, 275);
            field_146289_q.func_78276_b(displayedName, slotX + 70, slotY + 12, 0xFFFFFF);
            if (PanoramaResourceManager.INSTANCE.isSelected(entry.directory))
            {
                field_146289_q.func_78276_b(EnumChatFormatting.GREEN + "Currently selected", slotX + 70, slotY + 30, 0xFFFFFF);
            }
            else
            {
                field_146289_q.func_78276_b("Click to select", slotX + 70, slotY + 30, 0xA0A0A0);
            }
            field_146289_q.func_78276_b(entry.getResolutionText(), slotX + 70, slotY + 44, 0x707070);
        }

        @Override
        public int func_148139_c()
        {
            // 380 is twice the 190 px offset given as the left edge, so the list is centred on the
            // screen.
            return 380;
        }

        @Override
        protected int func_148137_d()
        {
            // Returns an x 4 px to the right of the list's right edge at centre + 190.
            return GuiPanoramaBrowser.this.field_146294_l / 2 + 194;
        }
    }

    private static final class PanoramaEntry
    {
        private final File directory;
        private final String name;
        /**
         * -1 means the size is unknown; getResolutionText then shows "Unknown".
         */
        private int imageWidth = -1;
        private int imageHeight = -1;
        private ResourceLocation previewTexture;

        private PanoramaEntry(File directory)
        {
            this.directory = directory;
            this.name = directory.getName();
        }

        private void loadPreview(Minecraft minecraft)
        {
            // Only panorama_0.png is read for the thumbnail and the resolution; the folder's other
            // images are not checked.
            File previewFile = new File(directory, "panorama_0.png");
            try
            {
                BufferedImage sourceImage = ImageIO.read(previewFile);
                // ImageIO.read returns null when no reader accepts the file; the entry then keeps
                // no texture and "Unknown" as its resolution.
                if (sourceImage == null)
                {
                    return;
                }
                // The size is taken from the source before scaling, so the row shows the real
                // image size and not 96 x 96.
                imageWidth = sourceImage.getWidth();
                imageHeight = sourceImage.getHeight();
                BufferedImage thumbnail = new BufferedImage(THUMBNAIL_TEXTURE_SIZE,
                        THUMBNAIL_TEXTURE_SIZE,
                        BufferedImage.TYPE_INT_ARGB);
                Graphics2D graphics = thumbnail.createGraphics();
                try
                {
                    graphics.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
                    // The image is stretched to a 96x96 square whatever its aspect ratio, with
                    // bilinear filtering to soften the reduction.
                    graphics.drawImage(sourceImage, 0, 0, THUMBNAIL_TEXTURE_SIZE, THUMBNAIL_TEXTURE_SIZE, null);
                }
                finally
                {
                    graphics.dispose();
                }
                DynamicTexture dynamicTexture = new DynamicTexture(thumbnail);
                // The texture name comes from the hash of the absolute path in hex (a hash of -1
                // gives "ffffffff"); two paths with the same hash would share one name.
                previewTexture = minecraft.func_110434_K().func_110578_a(
                        "aglpm_preview_" + Integer.toHexString(directory.getAbsolutePath().hashCode()),
                        dynamicTexture);
            }
            catch (IOException exception)
            {
                PanoramaMaker.logger.warn("Could not load panorama preview: {}", previewFile.getAbsolutePath(), exception);
            }
        }

        private String getResolutionText()
        {
            if (imageWidth > 0 && imageHeight > 0)
            {
                // For example, a 1024 x 1024 source gives "Resolution: 1024 x 1024"; a zero or
                // negative size also counts as unknown.
                return "Resolution: " + imageWidth + " x " + imageHeight;
            }
            return "Resolution: Unknown";
        }

        private void releasePreview(Minecraft minecraft)
        {
            if (previewTexture == null)
            {
                return;
            }
            // The texture is deleted from the texture manager and the field is nulled, so calling
            // this twice does nothing the second time.
            minecraft.func_110434_K().func_147645_c(previewTexture);
            previewTexture = null;
        }
    }
}
