// Stand-in for Mojang library's PoseStack (stubs/): only what rpgseteffects calls, not the real class.
package com.mojang.blaze3d.vertex;

/** A stack of transforms. Drawing is a no-op in the stand-in, so only the push/pop depth is kept. */
public class PoseStack {
    private int depth;

    /** pushPose */
    public void m_85836_() {
        depth++;
    }

    /** popPose */
    public void m_85849_() {
        if (depth == 0) throw new IllegalStateException("popPose without pushPose");
        depth--;
    }

    /** translate */
    public void m_252880_(float x, float y, float z) {
    }

    /** scale */
    public void m_85841_(float x, float y, float z) {
    }
}
