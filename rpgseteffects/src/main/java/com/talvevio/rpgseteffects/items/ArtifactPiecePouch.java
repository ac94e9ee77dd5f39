/*
 * Turns a consumable pouch item into a random reward on the server. On use it builds loot
 * parameters from the player's position and entity, runs the mod's pouch loot table, gives the
 * player one of the produced stacks and removes one pouch. The tooltip adds one translated
 * description line, and the item reports the EAT use animation. When the guard below fails,
 * nothing is rolled or consumed and the method only returns the result holder.
 */
package com.talvevio.rpgseteffects.items;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;

public class ArtifactPiecePouch extends Item {

    /**
     * The table is looked up through the server on every use, so whatever table is loaded under
     * this id at that moment decides the rewards.
     */
    private static final ResourceLocation LOOT_TABLE = new ResourceLocation("rpgseteffects", "items/artifact_piece_pouch");

    public ArtifactPiecePouch(Properties properties) {
        super(properties);
    }

    @Override
    public void m_7373_(ItemStack stack, Level level, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.m_237115_("item.rpgseteffects.artifact_piece_pouch.desc"));
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);

        // The ServerLevel cast below depends on this guard. When f_46443_ is true or the player is
        // not a ServerPlayer, nothing is rolled or consumed.
        if (!level.f_46443_ && player instanceof ServerPlayer serverPlayer) {
            ServerLevel serverLevel = (ServerLevel) level;

            LootTable lootTable = serverLevel.m_7654_().m_278653_().m_278676_(LOOT_TABLE);

            // The only parameters supplied are the player's position and the player entity. The
            // table is run against LootContextParamSets.f_81412_, so it can rely only on what that
            // set allows.
            LootParams.Builder lootParams = new LootParams.Builder(serverLevel)
                    .m_287286_(LootContextParams.f_81460_, serverPlayer.m_20182_())
                    .m_287286_(LootContextParams.f_81455_, serverPlayer);

            List<ItemStack> loot = lootTable.m_287195_(lootParams.m_287235_(LootContextParamSets.f_81412_));

            if (!loot.isEmpty()) {
                // Only one stack is kept even when the table yields several. With three stacks the
                // index comes from m_188503_(3), and the other two stacks are discarded.
                ItemStack reward = loot.get(serverLevel.f_46441_.m_188503_(loot.size()));
                // When m_36356_ returns false for the reward, the same stack is passed to m_36176_
                // instead.
                if (!serverPlayer.m_36356_(reward)) {
                    serverPlayer.m_36176_(reward, false);
                }

                level.m_5594_(null, player.m_20183_(), SoundEvents.f_12019_, SoundSource.PLAYERS, 0.75F, 1.2F);

                // The shrink sits inside the non-empty branch, so a roll that yields nothing
                // leaves the pouch unspent.
                stack.m_41774_(1);
            }
        }

        return InteractionResultHolder.m_19092_(stack, level.m_5776_());
    }

    @Override
    public UseAnim m_6164_(ItemStack stack) {
        return UseAnim.EAT;
    }
}
