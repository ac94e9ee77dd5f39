// Stand-in for Minecraft's Bootstrap (stubs/): makes the vanilla holder classes register their entries.
package standin;

/**
 * Vanilla entries (Attributes.*, MobEffects.*, Items.*, EntityType.*, ...) register in their holder class's static
 * init. The first registry read (or standin.ModLoader.load()) initializes those classes once.
 */
public final class Bootstrap {
    private static final String[] HOLDERS = {
        "net.minecraft.world.entity.ai.attributes.Attributes",
        "net.minecraft.world.effect.MobEffects",
        "net.minecraft.world.entity.EntityType",
        "net.minecraft.world.item.Items",
        "net.minecraft.world.item.enchantment.Enchantments",
        "net.minecraft.world.inventory.MenuType",
        "net.minecraft.world.item.CreativeModeTabs",
    };

    private static boolean started;

    public static void ensure() {
        if (started) {
            return;
        }
        started = true;
        for (String name : HOLDERS) {
            try {
                Class.forName(name, true, Bootstrap.class.getClassLoader());
            } catch (ClassNotFoundException e) {
                // this holder does not exist in the stand-in
            }
        }
    }
}
