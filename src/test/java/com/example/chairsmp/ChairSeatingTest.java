/*
 * Checks placing, sitting on and standing up from chairs, and the timed class effect that sitting
 * grants and a Chair Soul upgrades and restarts. A chair is an armor stand whose custom name, a
 * class followed by " Chair", picks the class; most tests sit by firing an interact on such a
 * stand instead of placing one.
 */
package com.example.chairsmp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.ArmorStand;
import org.bukkit.event.player.PlayerInteractAtEntityEvent;
import org.bukkit.event.player.PlayerToggleSneakEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffectType;
import org.junit.jupiter.api.Test;

class ChairSeatingTest extends PluginTest {

    /**
     * Right-clicking the top of ground makes the server spawn a stand one block up, the newest
     * entity. It is expected unnamed until one scheduler tick passes.
     */
    private ArmorStand placeChair(Block ground) {
        server.dispatchCommand(player, "chair get");
        server.rightClickBlock(player, ground, BlockFace.UP);
        ArmorStand placed = (ArmorStand) world.getEntities().get(world.getEntities().size() - 1);
        assertNull(placed.getCustomName());
        server.getScheduler().tick(1);
        return placed;
    }

    @Test
    void placedChairIsNamedAfterItsItemAndANamedStandKeepsItsName() {
        Block ground = block(0, 63, 0, Material.STONE);
        ArmorStand first = placeChair(ground);
        assertTrue(ChatColor.stripColor(first.getCustomName()).endsWith(" Chair"));
        assertFalse(first.isCustomNameVisible());
        first.setCustomName("Kept");
        // Both chairs stand at the same spot, so naming the second must leave the already named
        // first alone.
        ArmorStand second = placeChair(ground);
        assertEquals("Kept", first.getCustomName());
        assertTrue(ChatColor.stripColor(second.getCustomName()).endsWith(" Chair"));
    }

    @Test
    void sittingGivesEachClassItsEffectAndStandsUpFromTheOldChair() {
        // Classes and effects pair by index; each sit must also clear the previous chair's effect.
        String[] classes = {"Warrior", "Explorer", "Healer", "Miner", "Fisherman", "Enchanter"};
        PotionEffectType[] effects = {PotionEffectType.STRENGTH, PotionEffectType.SPEED, PotionEffectType.REGENERATION,
            PotionEffectType.HASTE, PotionEffectType.LUCK, PotionEffectType.NIGHT_VISION};
        for (int i = 0; i < classes.length; i++) {
            sitOn(classes[i]);
            assertEquals("✦ Sitting on " + classes[i] + " Chair. Ability active for 20s!", lastMessage());
            assertTrue(player.hasPotionEffect(effects[i]));
            if (i > 0) assertFalse(player.hasPotionEffect(effects[i - 1]));
        }
    }

    @Test
    void unnamedStandOrOffHandDoesNothing() {
        // A stand with no name, one without " Chair", and a real chair clicked with the off hand
        // are all ignored: nothing cancelled, said or applied.
        fire(new PlayerInteractAtEntityEvent(player, standNamed(null), EquipmentSlot.HAND));
        fire(new PlayerInteractAtEntityEvent(player, standNamed("Bob"), EquipmentSlot.HAND));
        PlayerInteractAtEntityEvent offHand = fire(new PlayerInteractAtEntityEvent(player,
                standNamed(ChatColor.GOLD + "Warrior Chair"), EquipmentSlot.OFF_HAND));
        assertFalse(offHand.isCancelled());
        assertTrue(player.getMessages().isEmpty());
        assertFalse(player.hasPotionEffect(PotionEffectType.STRENGTH));
    }

    @Test
    void sneakingStandsUpAndStopsTheTimer() {
        fire(new PlayerToggleSneakEvent(player, true));
        assertTrue(player.getMessages().isEmpty());
        sitOn("Miner");
        fire(new PlayerToggleSneakEvent(player, true));
        assertEquals("✦ Stood up from Miner Chair.", lastMessage());
        assertFalse(player.hasPotionEffect(PotionEffectType.HASTE));
        // 400 ticks would end the ability, yet the stand-up message stays last, so standing
        // stopped the timer.
        server.getScheduler().tick(400);
        assertEquals("✦ Stood up from Miner Chair.", lastMessage());
    }

    @Test
    void abilityExpiresAfterTwentySeconds() {
        sitOn("Explorer");
        // 399 ticks keep the effect; the 400th, 20 seconds at 20 ticks a second, ends it.
        server.getScheduler().tick(399);
        assertTrue(player.hasPotionEffect(PotionEffectType.SPEED));
        server.getScheduler().tick(1);
        assertEquals("✦ Your Explorer ability has expired.", lastMessage());
        assertFalse(player.hasPotionEffect(PotionEffectType.SPEED));
    }

    @Test
    void chairSoulUpgradesOnceAMinuteOnlyWhileSitting() {
        ItemStack souls = chairSouls(2);
        player.getInventory().setItemInMainHand(souls);
        useHeldItem();
        // Unseated use is refused and no soul is used up.
        assertEquals("✗ You must be sitting on a chair to use a Chair Soul.", lastMessage());
        assertEquals(2, souls.getAmount());

        sitOn("Healer");
        // Using the soul 200 ticks in shows the restart: otherwise the effect would end 200 ticks
        // after the upgrade.
        server.getScheduler().tick(200);
        assertTrue(useHeldItem().isCancelled());
        assertEquals("⬆ Healer ability upgraded to level 1!", lastMessage());
        assertEquals(1, souls.getAmount());
        useHeldItem();
        // The second use falls inside the one-minute cooldown, so 59 or 60 seconds remain and the
        // stack stays at 1.
        assertTrue(lastMessage().matches("✗ Ability on cooldown for (59|60)s more."));
        assertEquals(1, souls.getAmount());
        // The soul restarted the ability, so it lasts 400 ticks from the upgrade.
        server.getScheduler().tick(399);
        assertTrue(player.hasPotionEffect(PotionEffectType.REGENERATION));
        server.getScheduler().tick(1);
        assertFalse(player.hasPotionEffect(PotionEffectType.REGENERATION));
    }
}
