/*
 * Handles the player-only /chair command. The "get" and "reroll" subcommands pick a random type
 * from VALID_TYPES and build the item with createChairItem. The item goes into the inventory, and
 * whatever does not fit is dropped at the player's feet. Reroll is gated by a per-player timestamp
 * in rerollCooldowns: getRerollCooldownRemaining reads it, and clears it once it has expired,
 * before a new timestamp is stored. The "classes" subcommand, no arguments and unknown arguments
 * only print chat text.
 */
package com.example.chairsmp;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class ChairCommand implements CommandExecutor {

    private final ChairSMP plugin;
    /**
     * Keyed by player UUID; the value is System.currentTimeMillis() at that player's last
     * successful reroll. An entry is removed only when getRerollCooldownRemaining finds it
     * expired.
     */
    private final Map<UUID, Long> rerollCooldowns = new HashMap<>();
    /**
     * The help text states 5 minutes, so keep both in step.
     */
    private static final long REROLL_COOLDOWN_MS = 5 * 60 * 1000L;

    /**
     * Lowercase, as ChairListener matches chair types; display names come from capitalize().
     */
    static final List<String> VALID_TYPES = Arrays.asList(
        "miner", "farmer", "lumberjack", "warrior", "builder",
        "explorer", "enchanter", "merchant", "healer", "fisherman"
    );

    public ChairCommand(ChairSMP plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Non-players have no inventory or location to give a chair to. Returning true stops
        // Bukkit from also printing the command's usage text.
        if (!(sender instanceof Player)) {
            sender.sendMessage(ChatColor.RED + "Only players can use this command.");
            return true;
        }

        Player player = (Player) sender;

        if (args.length == 0) {
            sendHelp(player);
            return true;
        }

        // Lowercasing makes subcommands case-insensitive, so "GET" and "Get" both match "get".
        switch (args[0].toLowerCase()) {
            case "get": {
                // Math.random() is in [0,1), so scaling by the list size and truncating always
                // gives a valid index from 0 to 9. For example, 0.37 × 10 = 3.7 becomes 3, which
                // is "warrior". This subcommand neither checks nor sets the reroll cooldown.
                String type = VALID_TYPES.get((int)(Math.random() * VALID_TYPES.size()));
                // addItem returns the stacks it could not place. Dropping them keeps the chair
                // from being lost when the inventory is full.
                player.getInventory().addItem(createChairItem(type)).values()
                    .forEach(chair -> player.getWorld().dropItemNaturally(player.getLocation(), chair));
                player.sendMessage(ChatColor.GOLD + "✦ " + ChatColor.GREEN + "You received a "
                    + ChatColor.YELLOW + "" + ChatColor.BOLD + capitalize(type) + " Chair"
                    + ChatColor.GREEN + "!");
                return true;
            }
            case "reroll": {
                long cooldown = getRerollCooldownRemaining(player);
                // A result of 0 means either no entry exists or the old entry has just expired and
                // been removed.
                if (cooldown > 0) {
                    player.sendMessage(ChatColor.RED + "✗ Reroll is on cooldown for "
                        + ChatColor.YELLOW + (cooldown / 1000) + "s" + ChatColor.RED + " more.");
                    return true;
                }
                String type = VALID_TYPES.get((int)(Math.random() * VALID_TYPES.size()));
                // The timestamp is recorded only after the cooldown check passes, so a refused
                // attempt does not restart the five-minute wait.
                rerollCooldowns.put(player.getUniqueId(), System.currentTimeMillis());
                player.getInventory().addItem(createChairItem(type)).values()
                    .forEach(chair -> player.getWorld().dropItemNaturally(player.getLocation(), chair));
                player.sendMessage(ChatColor.GOLD + "✦ " + ChatColor.GREEN + "Rerolled! You got a "
                    + ChatColor.YELLOW + "" + ChatColor.BOLD + capitalize(type) + " Chair"
                    + ChatColor.GREEN + "!");
                return true;
            }
            case "classes": {
                sendClasses(player);
                return true;
            }
            // Any unrecognised subcommand falls back to the help text and still returns true.
            default: {
                sendHelp(player);
                return true;
            }
        }
    }

    private void sendHelp(Player player) {
        player.sendMessage(ChatColor.GOLD + "" + ChatColor.BOLD + "=== ChairSMP Commands ===");
        player.sendMessage(ChatColor.YELLOW + "/chair get" + ChatColor.GRAY + " - Get a random chair");
        player.sendMessage(ChatColor.YELLOW + "/chair reroll" + ChatColor.GRAY + " - Reroll your chair (5 min cooldown)");
        player.sendMessage(ChatColor.YELLOW + "/chair classes" + ChatColor.GRAY + " - View all chair classes");
    }

    private void sendClasses(Player player) {
        player.sendMessage(ChatColor.GOLD + "" + ChatColor.BOLD + "======= Chair Classes =======");
        player.sendMessage(ChatColor.YELLOW + "" + ChatColor.BOLD + "⚔ Warrior" + ChatColor.GRAY + " - Strength while active, +25% damage per level, drops Chair Souls on kills");
        player.sendMessage(ChatColor.YELLOW + "" + ChatColor.BOLD + "⛏ Miner" + ChatColor.GRAY + " - Haste while active, vein mines stone, 3x3 area break");
        player.sendMessage(ChatColor.YELLOW + "" + ChatColor.BOLD + "🌾 Farmer" + ChatColor.GRAY + " - Instantly matures crops, extra baby animal on breed");
        player.sendMessage(ChatColor.YELLOW + "" + ChatColor.BOLD + "🪓 Lumberjack" + ChatColor.GRAY + " - Fells entire trees in one chop");
        player.sendMessage(ChatColor.YELLOW + "" + ChatColor.BOLD + "🏗 Builder" + ChatColor.GRAY + " - 3x3 area break on stone and wood");
        player.sendMessage(ChatColor.YELLOW + "" + ChatColor.BOLD + "🏃 Explorer" + ChatColor.GRAY + " - Speed boost while active");
        player.sendMessage(ChatColor.YELLOW + "" + ChatColor.BOLD + "✨ Enchanter" + ChatColor.GRAY + " - Night vision while active, bonus XP from mob kills");
        player.sendMessage(ChatColor.YELLOW + "" + ChatColor.BOLD + "🏪 Merchant" + ChatColor.GRAY + " - Mob drops are doubled");
        player.sendMessage(ChatColor.YELLOW + "" + ChatColor.BOLD + "💚 Healer" + ChatColor.GRAY + " - Regeneration while active, extra healing from golden apples");
        player.sendMessage(ChatColor.YELLOW + "" + ChatColor.BOLD + "🎣 Fisherman" + ChatColor.GRAY + " - Luck boost while active");
        player.sendMessage(ChatColor.GOLD + "" + ChatColor.BOLD + "  Tip: " + ChatColor.GRAY + "Use a Chair Soul while sitting to upgrade your ability (max level 3)!");
    }

    /**
     * Produces an armor stand named from capitalize(type), so "miner" becomes a gold "Miner
     * Chair", with custom model data 1000. The type string is not checked against VALID_TYPES
     * here.
     */
    public static ItemStack createChairItem(String type) {
        ItemStack chair = new ItemStack(Material.ARMOR_STAND);
        ItemMeta meta = chair.getItemMeta();
        meta.setDisplayName(ChatColor.GOLD + capitalize(type) + " Chair");
        meta.setCustomModelData(1000);
        chair.setItemMeta(meta);
        return chair;
    }

    /**
     * Null or empty input is returned unchanged. Only the first character is uppercased and the
     * rest is kept as is, so "fisherman" becomes "Fisherman".
     */
    static String capitalize(String s) {
        if (s == null || s.isEmpty()) return s;
        return s.substring(0, 1).toUpperCase() + s.substring(1);
    }

    /**
     * Returns the milliseconds left on the cooldown. For example, with a last use at 1,000,000 and
     * the current time 1,120,000, the result is 1,300,000 − 1,120,000 = 180,000, shown as 180s. At
     * 1,300,000 or later the entry is removed and 0 is returned.
     */
    private long getRerollCooldownRemaining(Player player) {
        Long lastUse = rerollCooldowns.get(player.getUniqueId());
        if (lastUse == null) return 0;
        long remaining = (lastUse + REROLL_COOLDOWN_MS) - System.currentTimeMillis();
        if (remaining <= 0) {
            rerollCooldowns.remove(player.getUniqueId());
            return 0;
        }
        return remaining;
    }
}
