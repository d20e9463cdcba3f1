/*
 * Each test gets a fresh server, world and player, so no blocks, entities, messages or cooldowns
 * carry over; the helpers build events and items and feed them through the plug-in manager.
 */
package com.example.chairsmp;

import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractAtEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.junit.jupiter.api.BeforeEach;

/** Starts the stand-in server with the plug-in from plugin.yml and one player. */
abstract class PluginTest {
    Server server;
    World world;
    Player player;

    @BeforeEach
    void startServer() throws Exception {
        server = Server.start();
        world = server.getWorld();
        player = server.addPlayer();
    }

    <T extends Event> T fire(T event) {
        // Returns what callEvent gives back, so tests can check cancellation or changed values
        // after listeners ran.
        return server.getPluginManager().callEvent(event);
    }

    String lastMessage() {
        List<String> messages = player.getMessages();
        // An empty string when nothing was said, so comparisons need no empty check.
        return messages.isEmpty() ? "" : ChatColor.stripColor(messages.get(messages.size() - 1));
    }

    ArmorStand standNamed(String name) {
        ArmorStand stand = (ArmorStand) world.spawnEntity(new Location(world, 5.5, 64, 5.5), EntityType.ARMOR_STAND);
        stand.setCustomName(name);
        return stand;
    }

    void sitOn(String chairClass) {
        // The gold "Class Chair" name is the form the tests treat as a seat.
        fire(new PlayerInteractAtEntityEvent(player, standNamed(ChatColor.GOLD + chairClass + " Chair"), EquipmentSlot.HAND));
    }

    ItemStack chairSouls(int amount) {
        ItemStack souls = new ItemStack(Material.DIAMOND, amount);
        ItemMeta meta = souls.getItemMeta();
        meta.setDisplayName(ChatColor.LIGHT_PURPLE + "Chair Soul");
        souls.setItemMeta(meta);
        return souls;
    }

    PlayerInteractEvent useHeldItem() {
        // Right-clicking air has no block or face, hence the two nulls.
        return fire(new PlayerInteractEvent(player, Action.RIGHT_CLICK_AIR, EquipmentSlot.HAND, null, null));
    }

    Block block(int x, int y, int z, Material type) {
        // The world keeps one block object per position, so the returned block shows later
        // changes.
        Block block = world.getBlockAt(x, y, z);
        block.setType(type);
        return block;
    }
}
