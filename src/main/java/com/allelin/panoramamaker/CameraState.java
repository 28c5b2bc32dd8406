/*
 * Saves fourteen player rotation and rendering values when created, lets the caller overwrite them
 * for panorama capture, then writes the saved values back. The expected order is capture, then
 * applyCaptureSettings, then pointAtFace for each face from 0 to 5, then restore. After restore,
 * applyCaptureSettings and pointAtFace throw. Further restore calls return without doing anything.
 */
package com.allelin.panoramamaker;

import net.minecraft.client.Minecraft;

/**
 * Captures and applies the temporary camera changes needed for panorama
 * rendering.
 */
public final class CameraState {

    /**
     * Upper bound for face indexes. pointAtFace accepts 0 to FACE_COUNT - 1.
     */
    private static final int FACE_COUNT = 6;
    /**
     * Written to field_78532_q before every face, and again after applyCaptureSettings, so that
     * field holds this value for the whole capture.
     */
    private static final int DEBUG_VIEW_FORWARD = 1;

    /**
     * The four level faces step a quarter turn apart: 0, 90, 180 and -90, which is the same
     * heading as 270. Faces 4 and 5 reuse the yaw of 0.
     */
    private static final float CAPTURE_YAW_SOUTH = 0.0F;
    private static final float CAPTURE_YAW_WEST = 90.0F;
    private static final float CAPTURE_YAW_NORTH = 180.0F;
    private static final float CAPTURE_YAW_EAST = -90.0F;

    private static final float CAPTURE_PITCH_LEVEL = 0.0F;
    /**
     * Face 4 uses pitch -90 and face 5 uses pitch 90. Level faces use 0.
     */
    private static final float CAPTURE_PITCH_UP = -90.0F;
    private static final float CAPTURE_PITCH_DOWN = 90.0F;

    /**
     * Each original field is set once in the constructor and read back only by restore.
     * originalYaw is also returned by getOriginalYaw.
     */
    private final float originalYaw;
    private final float originalPitch;
    private final float originalPreviousYaw;
    private final float originalPreviousPitch;

    private final float originalYawHead;
    private final float originalPreviousYawHead;
    private final float originalRenderYawOffset;
    private final float originalPreviousRenderYawOffset;
    private final float originalFov;
    private final int originalThirdPersonView;
    private final boolean originalHideGui;
    private final boolean originalViewBobbing;
    private final boolean originalSmoothCamera;
    private final int originalDebugViewDirection;
    /**
     * Set only at the end of a successful restore. It makes repeat restores do nothing and makes
     * checkUsable reject further changes.
     */
    private boolean restored;

    /**
     * Reads through field_71439_g, field_71474_y and field_71460_t without null checks, so callers
     * must go through capture, which checks field_71439_g.
     */
    private CameraState(Minecraft minecraft) {
        this.originalYaw = minecraft.field_71439_g.field_70177_z;
        this.originalPitch = minecraft.field_71439_g.field_70125_A;
        this.originalPreviousYaw = minecraft.field_71439_g.field_70126_B;
        this.originalPreviousPitch = minecraft.field_71439_g.field_70127_C;
        this.originalYawHead = minecraft.field_71439_g.field_70759_as;
        this.originalPreviousYawHead = minecraft.field_71439_g.field_70758_at;
        this.originalRenderYawOffset = minecraft.field_71439_g.field_70761_aq;
        this.originalPreviousRenderYawOffset = minecraft.field_71439_g.field_70760_ar;
        this.originalFov = minecraft.field_71474_y.field_74334_X;
        this.originalThirdPersonView = minecraft.field_71474_y.field_74320_O;
        this.originalHideGui = minecraft.field_71474_y.field_74319_N;
        this.originalViewBobbing = minecraft.field_71474_y.field_74336_f;
        this.originalSmoothCamera = minecraft.field_71474_y.field_74326_T;
        this.originalDebugViewDirection = minecraft.field_71460_t.field_78532_q;
    }

    /**
     * Captures the player camera and rendering settings before panorama capture.
     *
     * @param minecraft active Minecraft client instance
     * @return saved camera state
     */
    public static CameraState capture(Minecraft minecraft) {
        // Rejects a missing client or a null field_71439_g before any field is read.
        if (minecraft == null || minecraft.field_71439_g == null) {
            throw new IllegalStateException("The player camera is unavailable.");
        }

        return new CameraState(minecraft);
    }

    /**
     * Applies stable rendering settings used throughout face capture.
     *
     * @param minecraft active Minecraft client instance
     */
    public void applyCaptureSettings(Minecraft minecraft) {
        this.checkUsable(minecraft);

        // These writes are not checked against the saved values; restore puts each one back.
        minecraft.field_71474_y.field_74320_O = 0;
        minecraft.field_71474_y.field_74319_N = true;
        minecraft.field_71474_y.field_74336_f = false;
        minecraft.field_71474_y.field_74326_T = false;
        // A value of 90 matches the 90-degree spacing between the face yaws, so neighbouring faces
        // line up.
        minecraft.field_71474_y.field_74334_X = 90.0F;
        minecraft.field_71460_t.field_78532_q = DEBUG_VIEW_FORWARD;

        // Leaves the rotation at face 0 until the first pointAtFace call.
        this.setPlayerRotation(minecraft, CAPTURE_YAW_SOUTH, CAPTURE_PITCH_LEVEL);
    }

    /**
     * Points the player camera at one panorama capture face.
     *
     * @param minecraft active Minecraft client instance
     * @param faceIndex face index from 0 to 5
     */
    public void pointAtFace(Minecraft minecraft, int faceIndex) {
        this.checkUsable(minecraft);

        // Range check done first. The switch default below keeps Java's definite-assignment rule
        // satisfied, so yaw and pitch are assigned on every path.
        if (faceIndex < 0 || faceIndex >= FACE_COUNT) {
            throw new IllegalArgumentException("Invalid panorama face index: " + faceIndex);
        }

        float yaw;
        float pitch;

        // Example: faceIndex 1 gives yaw 90 and pitch 0. faceIndex 5 gives yaw 0 and pitch 90.
        switch (faceIndex) {
            case 0:
                yaw = CAPTURE_YAW_SOUTH;
                pitch = CAPTURE_PITCH_LEVEL;
                break;

            case 1:
                yaw = CAPTURE_YAW_WEST;
                pitch = CAPTURE_PITCH_LEVEL;
                break;

            case 2:
                yaw = CAPTURE_YAW_NORTH;
                pitch = CAPTURE_PITCH_LEVEL;
                break;

            case 3:
                yaw = CAPTURE_YAW_EAST;
                pitch = CAPTURE_PITCH_LEVEL;
                break;

            case 4:
                yaw = CAPTURE_YAW_SOUTH;
                pitch = CAPTURE_PITCH_UP;
                break;

            case 5:
                yaw = CAPTURE_YAW_SOUTH;
                pitch = CAPTURE_PITCH_DOWN;
                break;

            default:
                throw new IllegalArgumentException("Invalid panorama face index: " + faceIndex);
        }

        // Re-applied for every face, so a change to field_78532_q made between calls is
        // overwritten before the next face.
        minecraft.field_71460_t.field_78532_q = DEBUG_VIEW_FORWARD;
        this.setPlayerRotation(minecraft, yaw, pitch);

        PanoramaMaker.logger.debug(
                "Pointed panorama camera at face {} using player yaw {} and pitch {}.",
                faceIndex,
                yaw,
                pitch
        );
    }

    /**
     * Restores all camera and rendering settings captured earlier.
     *
     * @param minecraft active Minecraft client instance
     */
    public void restore(Minecraft minecraft) {
        // A second restore is silently ignored, so cleanup paths can call it more than once.
        if (this.restored) {
            return;
        }

        // Throwing here leaves restored false, so a later call can still try to put the values
        // back.
        if (minecraft == null || minecraft.field_71439_g == null) {
            throw new IllegalStateException("The player camera is unavailable during restoration.");
        }

        minecraft.field_71460_t.field_78532_q = this.originalDebugViewDirection;
        minecraft.field_71474_y.field_74334_X = this.originalFov;
        minecraft.field_71474_y.field_74320_O = this.originalThirdPersonView;
        minecraft.field_71474_y.field_74319_N = this.originalHideGui;
        minecraft.field_71474_y.field_74336_f = this.originalViewBobbing;
        minecraft.field_71474_y.field_74326_T = this.originalSmoothCamera;

        minecraft.field_71439_g.field_70177_z = this.originalYaw;
        minecraft.field_71439_g.field_70125_A = this.originalPitch;
        minecraft.field_71439_g.field_70126_B = this.originalPreviousYaw;
        minecraft.field_71439_g.field_70127_C = this.originalPreviousPitch;

        minecraft.field_71439_g.field_70759_as = this.originalYawHead;
        minecraft.field_71439_g.field_70758_at = this.originalPreviousYawHead;

        minecraft.field_71439_g.field_70761_aq = this.originalRenderYawOffset;
        minecraft.field_71439_g.field_70760_ar = this.originalPreviousRenderYawOffset;

        // Set only after every field has been written back.
        this.restored = true;
    }

    /**
     * Returns the yaw saved at capture time. It works before and after restore.
     */
    public float getOriginalYaw() {
        return this.originalYaw;
    }

    /**
     * Writes yaw to all six yaw fields, current and previous, and pitch to both pitch fields. Each
     * current and previous pair then holds the same value.
     */
    private void setPlayerRotation(Minecraft minecraft, float yaw, float pitch) {
        minecraft.field_71439_g.field_70177_z = yaw;
        minecraft.field_71439_g.field_70126_B = yaw;
        minecraft.field_71439_g.field_70125_A = pitch;
        minecraft.field_71439_g.field_70127_C = pitch;

        minecraft.field_71439_g.field_70759_as = yaw;
        minecraft.field_71439_g.field_70758_at = yaw;

        minecraft.field_71439_g.field_70761_aq = yaw;
        minecraft.field_71439_g.field_70760_ar = yaw;
    }

    /**
     * Shared guard for methods that change state. It rejects use after restore and a missing
     * client or field_71439_g.
     */
    private void checkUsable(Minecraft minecraft) {
        if (this.restored) {
            throw new IllegalStateException("This camera state has already been restored.");
        }

        if (minecraft == null || minecraft.field_71439_g == null) {
            throw new IllegalStateException("The player camera is unavailable.");
        }
    }
}
