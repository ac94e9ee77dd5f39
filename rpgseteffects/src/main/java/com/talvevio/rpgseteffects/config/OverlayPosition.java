package com.talvevio.rpgseteffects.config;

/**
 * Eight anchor points for the set HUD, chosen by the placement switch in SetStatusOverlay.
 */
public enum OverlayPosition {
    TOP_LEFT,
    TOP_RIGHT,
    BOTTOM_LEFT,
    BOTTOM_RIGHT,
    CENTER_LEFT,
    CENTER_RIGHT,
    TOP_CENTER,
    BOTTOM_CENTER
}
