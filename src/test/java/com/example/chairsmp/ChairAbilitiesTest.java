/*
 * Puts the player on each class's chair with sitOn, then drives block breaks and fired events
 * through the plug-in and checks the blocks, drops, damage, health and effects that result. Local
 * helpers set the held tool, check for air, spawn a cow and fire a death event with chosen drops.
 */
package com.example.chairsmp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.data.Ageable;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.entity.LivingEntity;
import org.bukkit.event.entity.EntityBreedEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerItemConsumeEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffectType;
import org.junit.jupiter.api.Test;

class ChairAbilitiesTest extends PluginTest {

    /**
     * Null empties the main hand, which the Miner case uses to show the special breaks need a
     * pickaxe.
     */
    private void hold(Material tool) {
        player.getInventory().setItemInMainHand(tool == null ? null : new ItemStack(tool));
    }

    /**
     * True only if every given block is now air; with no blocks it is true.
     */
    private boolean broken(Block... blocks) {
        for (Block block : blocks) {
            if (block.getType() != Material.AIR) return false;
        }
        return true;
    }

    private LivingEntity cow() {
        return (LivingEntity) world.spawnEntity(new Location(world, 0, 64, 0), EntityType.COW);
    }

    /**
     * Drops go into an ArrayList because List.of cannot be changed and the listener adds drops, as
     * the Merchant and Warrior cases expect; 5 is the base experience the Enchanter case sees
     * become 7.
     */
    private EntityDeathEvent kill(ItemStack... drops) {
        LivingEntity cow = cow();
        cow.setKiller(player);
        return fire(new EntityDeathEvent(cow, new ArrayList<>(List.of(drops)), 5));
    }

    @Test
    void minerVeinMinesStoneAndBreaks3x3OtherwiseOnlyWithAPickaxe() {
        sitOn("Miner");
        hold(Material.IRON_PICKAXE);
        // Start and vein touch and are both stone; granite touches start but differs in type;
        // apart at x 3 is cut off by air at x 2, so only connected stone goes.
        Block start = block(0, 0, 0, Material.STONE), vein = block(1, 0, 0, Material.STONE);
        Block granite = block(0, 1, 0, Material.GRANITE), apart = block(3, 0, 0, Material.STONE);
        assertTrue(server.breakBlock(player, start).isCancelled());
        assertTrue(broken(start, vein));
        assertEquals(Material.GRANITE, granite.getType());
        assertEquals(Material.STONE, apart.getType());

        // Planks are not stone, so the 3x3 break applies: the corner at offset (1, 1, 1) falls,
        // and outside, two steps away on x, stays.
        Block planks = block(10, 0, 0, Material.OAK_PLANKS), corner = block(11, 1, 1, Material.STONE);
        Block outside = block(12, 0, 0, Material.OAK_PLANKS);
        server.breakBlock(player, planks);
        assertTrue(broken(planks, corner));
        assertEquals(Material.OAK_PLANKS, outside.getType());

        // With an empty hand the break is not cancelled, so the server breaks only the lone block.
        hold(null);
        Block lone = block(20, 0, 0, Material.STONE), next = block(21, 0, 0, Material.STONE);
        assertFalse(server.breakBlock(player, lone).isCancelled());
        assertEquals(Material.STONE, next.getType());
    }

    @Test
    void lumberjackFellsTheTreeFromAWoodBlock() {
        sitOn("Lumberjack");
        hold(Material.IRON_AXE);
        Block wood = block(0, 0, 0, Material.OAK_WOOD), log = block(0, 1, 0, Material.OAK_LOG);
        // The leaves touch the log, not the wood block, yet are expected gone; the planks below
        // stay.
        Block leaves = block(1, 1, 0, Material.OAK_LEAVES), floor = block(0, -1, 0, Material.OAK_PLANKS);
        assertTrue(server.breakBlock(player, wood).isCancelled());
        assertTrue(broken(wood, log, leaves));
        assertEquals(Material.OAK_PLANKS, floor.getType());
    }

    @Test
    void builderBreaks3x3OnStoneLogsAndPlanksOnly() {
        sitOn("Builder");
        // No tool is held. The log's 3x3 reaches the stone corner (-1, -1, 1), but the bedrock
        // below stays, as its hardness is -1.
        Block log = block(0, 0, 0, Material.OAK_LOG), corner = block(-1, -1, 1, Material.STONE);
        Block bedrock = block(0, -1, 0, Material.BEDROCK);
        server.breakBlock(player, log);
        assertTrue(broken(log, corner));
        assertEquals(Material.BEDROCK, bedrock.getType());
        // Leaves are not stone, log or planks, so their neighbour stays; getBlockAt returns the
        // same block object set here.
        block(10, 0, 0, Material.OAK_LEAVES);
        Block beside = block(11, 0, 0, Material.STONE);
        server.breakBlock(player, world.getBlockAt(10, 0, 0));
        assertEquals(Material.STONE, beside.getType());
    }

    @Test
    void farmerGrowsUnripeCropsAndBreedsAnExtraAnimal() {
        sitOn("Farmer");
        Block wheat = block(0, 0, 0, Material.WHEAT);
        // New wheat is age 0 of a maximum 7, so the first break is cancelled and grows it to 7;
        // the second, on ripe wheat, breaks it.
        assertTrue(server.breakBlock(player, wheat).isCancelled());
        assertEquals(7, ((Ageable) wheat.getBlockData()).getAge());
        assertFalse(server.breakBlock(player, wheat).isCancelled());
        assertTrue(broken(wheat));

        // Only one cow exists before the event, so a count of two means the breed added one.
        fire(new EntityBreedEvent(cow(), player));
        assertEquals(2, world.getEntities().stream().filter(e -> e.getType() == EntityType.COW).count());
    }

    @Test
    void warriorHitsHarderPerLevelWhileActiveAndKillsDropSouls() {
        sitOn("Warrior");
        player.getInventory().setItemInMainHand(chairSouls(1));
        useHeldItem();
        // One soul lifts the Warrior to level 1, turning 4 damage into 5; after the 400 ticks of
        // the ability it is 4 again.
        assertEquals(5.0, fire(new EntityDamageByEntityEvent(player, 4)).getDamage());
        server.getScheduler().tick(400);
        assertEquals(4.0, fire(new EntityDamageByEntityEvent(player, 4)).getDamage());

        // The kill passes no drops, so index 0 is the soul the listener added.
        ItemStack soul = kill().getDrops().get(0);
        assertEquals(Material.DIAMOND, soul.getType());
        assertEquals("Chair Soul", ChatColor.stripColor(soul.getItemMeta().getDisplayName()));
        assertTrue(player.hasPotionEffect(PotionEffectType.ABSORPTION));
    }

    @Test
    void enchanterKillsGiveMoreExperience() {
        sitOn("Enchanter");
        assertEquals(7, kill().getDroppedExp());
    }

    @Test
    void merchantKillsDropTwice() {
        sitOn("Merchant");
        // Two drops become four, with the log at the end.
        List<ItemStack> drops = kill(new ItemStack(Material.DIAMOND), new ItemStack(Material.OAK_LOG)).getDrops();
        assertEquals(4, drops.size());
        assertEquals(Material.OAK_LOG, drops.get(3).getType());
    }

    @Test
    void healerGoldenAppleHealsMoreUpToMaxHealth() {
        sitOn("Healer");
        // From 10 the apple brings health to 12; from 19 the same gain stops at 20.
        player.setHealth(10);
        fire(new PlayerItemConsumeEvent(player, new ItemStack(Material.GOLDEN_APPLE)));
        assertEquals(12, player.getHealth());
        player.setHealth(19);
        fire(new PlayerItemConsumeEvent(player, new ItemStack(Material.GOLDEN_APPLE)));
        assertEquals(20, player.getHealth());
    }

    @Test
    void chairsCannotBeDropped() {
        Location at = new Location(world, 0, 64, 0);
        // A chair item's drop is cancelled with a message, while a soul drops freely.
        PlayerDropItemEvent chair = fire(new PlayerDropItemEvent(player, new Item(at, ChairCommand.createChairItem("miner"))));
        assertTrue(chair.isCancelled());
        assertEquals("✗ You cannot drop a chair.", lastMessage());
        assertFalse(fire(new PlayerDropItemEvent(player, new Item(at, chairSouls(1)))).isCancelled());
    }
}
