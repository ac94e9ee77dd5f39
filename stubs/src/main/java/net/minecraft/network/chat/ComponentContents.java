// Stand-in for Minecraft's ComponentContents (stubs/): only what rpgseteffects calls, not the real class.
package net.minecraft.network.chat;

/** What a component shows before its siblings: nothing, a literal text or a translated key. */
public interface ComponentContents {
    ComponentContents EMPTY = new ComponentContents() {
        @Override public String text() { return ""; }
        @Override public String toString() { return "empty"; }
    };

    /** Stand-in: the plain text these contents resolve to now (translations through Language). */
    String text();
}
