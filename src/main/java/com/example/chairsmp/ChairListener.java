/*
 * Tracks which player sits on which named armor-stand chair and grants chair-specific bonuses
 * while they sit. Right-clicking a stand whose name ends in " Chair" records the lowercase chair
 * type, applies a potion effect and starts a 20-second expiry task. Sneaking, switching chairs or
 * expiry removes the effect, but only standing up clears the seat. A "Chair Soul" item raises that
 * chair's level (0 to 3) behind a 60-second cooldown. The other handlers read the shared
 * UUID-keyed maps to apply block, breeding, combat, kill and food bonuses, and to block dropping
 * chair items.
 */
package com.example.chairsmp;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.BlockState;
import org.bukkit.block.data.Ageable;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.entity.EntityBreedEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractAtEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerItemConsumeEvent;
import org.bukkit.event.player.PlayerToggleSneakEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.scheduler.BukkitTask;

public class ChairListener implements Listener {

    private static final int ABILITY_DURATION_SECONDS = 20;
    /**
     * At 20 ticks per second this is 400 ticks; it is used both as the potion duration and as the
     * expiry task delay, so the two end together.
     */
    private static final long ABILITY_DURATION_TICKS = ABILITY_DURATION_SECONDS * 20L;
    /**
     * 60,000 ms between Chair Soul uses, measured from the last use.
     */
    private static final long ABILITY_COOLDOWN_MS = TimeUnit.SECONDS.toMillis(60);
    /**
     * Levels run from 0 to this value; a Chair Soul only raises a level while it is below it.
     */
    private static final int MAX_ABILITY_LEVEL = 3;

    private final ChairSMP plugin;
    /**
     * Player to lowercase chair type taken from the stand's name, e.g. "Miner Chair" gives
     * "miner"; an entry means the player counts as seated for every bonus handler.
     */
    private final Map<UUID, String> sittingPlayers = new HashMap<>();
    /**
     * Time in epoch milliseconds of each player's last Chair Soul use; written only when a soul is
     * used.
     */
    private final Map<UUID, Long> abilityCooldowns = new HashMap<>();
    /**
     * The pending expiry task per player; an entry means the timed ability is still running, which
     * the warrior damage bonus checks.
     */
    private final Map<UUID, BukkitTask> activeAbilityTasks = new HashMap<>();
    /**
     * Per player, per chair type, the upgrade level; missing entries read as 0.
     */
    private final Map<UUID, Map<String, Integer>> abilityLevels = new HashMap<>();

    public ChairListener(ChairSMP plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onPlayerInteractAtEntity(PlayerInteractAtEntityEvent event) {
        // The interact event fires once per hand, so off-hand calls are ignored to avoid sitting
        // twice.
        if (event.getHand() != EquipmentSlot.HAND) return;
        if (!(event.getRightClicked() instanceof ArmorStand)) return;

        ArmorStand as = (ArmorStand) event.getRightClicked();
        String customName = as.getCustomName();
        if (customName == null) return;
        String stripped = ChatColor.stripColor(customName);
        if (!stripped.endsWith(" Chair")) return;

        Player player = event.getPlayer();
        UUID uuid = player.getUniqueId();

        // Standing up first removes the previous chair's effect and cancels its timer before the
        // new chair replaces the map entry.
        if (sittingPlayers.containsKey(uuid)) {
            standUp(player);
        }

        // Removes every " Chair" in the name and lowercases the rest; types that match no case
        // below are still recorded but get no potion or bonus.
        String chairType = stripped.replace(" Chair", "").toLowerCase();
        sittingPlayers.put(uuid, chairType);

        ensureAbilityLevel(uuid, chairType);
        applyChairEffect(player, chairType);
        startAbilityTimer(player, chairType);

        player.sendMessage(ChatColor.GOLD + "✦ " + ChatColor.GREEN + "Sitting on "
                + ChatColor.YELLOW + ChatColor.BOLD + ChairCommand.capitalize(chairType) + " Chair"
                + ChatColor.GREEN + ". Ability active for " + ChatColor.YELLOW + ABILITY_DURATION_SECONDS + "s" + ChatColor.GREEN + "!");

        // Cancelled so the stand's own interaction does not also run.
        event.setCancelled(true);
    }

    @EventHandler
    public void onPlayerToggleSneak(PlayerToggleSneakEvent event) {
        // Only the press of sneak counts, not the release.
        if (!event.isSneaking()) return;

        Player player = event.getPlayer();
        if (!sittingPlayers.containsKey(player.getUniqueId())) return;

        // Read before standUp, which removes the entry the message needs.
        String chairType = sittingPlayers.get(player.getUniqueId());
        standUp(player);

        player.sendMessage(ChatColor.GRAY + "✦ Stood up from " + ChatColor.YELLOW + ChairCommand.capitalize(chairType)
                + " Chair" + ChatColor.GRAY + ".");
    }

    /**
     * Removing the seat first means handlers stop treating the player as seated even if effect
     * removal or cancelling does more work; a player not seated gets no changes.
     */
    private void standUp(Player player) {
        UUID uuid = player.getUniqueId();
        String chairType = sittingPlayers.remove(uuid);

        if (chairType == null) return;

        removeChairEffect(player, chairType);
        cancelAbilityTimer(uuid);
    }

    @EventHandler
    public void onPlayerInteract(PlayerInteractEvent event) {
        // Only main-hand right clicks count, so one click uses at most one soul.
        if (event.getHand() != EquipmentSlot.HAND) return;
        if (event.getAction() != Action.RIGHT_CLICK_AIR && event.getAction() != Action.RIGHT_CLICK_BLOCK) return;

        Player player = event.getPlayer();
        UUID uuid = player.getUniqueId();

        ItemStack item = player.getInventory().getItemInMainHand();
        if (item == null || !item.hasItemMeta()) return;

        ItemMeta meta = item.getItemMeta();
        if (!meta.hasDisplayName()) return;

        String name = ChatColor.stripColor(meta.getDisplayName());
        if (!name.equals("Chair Soul")) return;

        if (!sittingPlayers.containsKey(uuid)) {
            player.sendMessage(ChatColor.RED + "✗ You must be sitting on a chair to use a Chair Soul.");
            return;
        }

        String chairType = sittingPlayers.get(uuid);

        long soulRemaining = getSoulCooldownRemaining(uuid);
        if (soulRemaining > 0) {
            // Remaining time is truncated to whole seconds, e.g. 59,500 ms shows as 59s.
            player.sendMessage(ChatColor.RED + "✗ Ability on cooldown for " + ChatColor.YELLOW + (soulRemaining / 1000) + "s"
                    + ChatColor.RED + " more.");
            return;
        }

        int currentLevel = getAbilityLevel(uuid, chairType);
        // At level 2 the soul raises the level to 3; at level 3 it only sends a message, yet the
        // cooldown, effect refresh and item use below still happen.
        if (currentLevel < MAX_ABILITY_LEVEL) {
            setAbilityLevel(uuid, chairType, currentLevel + 1);
            player.sendMessage(ChatColor.AQUA + "⬆ " + ChatColor.YELLOW + ChairCommand.capitalize(chairType)
                    + ChatColor.AQUA + " ability upgraded to level " + ChatColor.GOLD + (currentLevel + 1) + ChatColor.AQUA + "!");
        } else {
            player.sendMessage(ChatColor.YELLOW + "✦ " + ChairCommand.capitalize(chairType) + ChatColor.GRAY + " ability is already at max level.");
        }

        // Resetting the timer and recording the use time restarts the full 20-second ability and
        // the 60-second cooldown together.
        cancelAbilityTimer(uuid);
        abilityCooldowns.put(uuid, System.currentTimeMillis());

        // Potions are always level I; the stored level changes only the warrior, enchanter and
        // healer bonuses.
        applyChairEffect(player, chairType);
        startAbilityTimer(player, chairType);

        // Uses up exactly one soul, clearing the hand when it was the last one.
        if (item.getAmount() > 1) {
            item.setAmount(item.getAmount() - 1);
        } else {
            player.getInventory().setItemInMainHand(null);
        }

        event.setCancelled(true);
    }

    @EventHandler
    public void onPlayerPlaceChair(PlayerInteractEvent event) {
        if (event.getHand() != EquipmentSlot.HAND) return;
        if (event.getAction() != Action.RIGHT_CLICK_BLOCK) return;

        ItemStack item = event.getPlayer().getInventory().getItemInMainHand();
        if (item == null || item.getType() != Material.ARMOR_STAND) return;
        if (!item.hasItemMeta()) return;

        ItemMeta meta = item.getItemMeta();
        if (!meta.hasDisplayName()) return;

        String name = ChatColor.stripColor(meta.getDisplayName());
        if (!name.endsWith(" Chair")) return;

        // The colored display name is kept so the stand shows the same text, and its stripped form
        // still ends in " Chair" for sitting.
        String chairName = meta.getDisplayName();

        // Wait a tick so the placed armor stand exists, then give it the chair's name
        plugin.getServer().getScheduler().runTaskLater(plugin, () -> {
            Block clicked = event.getClickedBlock();
            if (clicked == null) return;

            Block above = clicked.getRelative(event.getBlockFace());
            // The stand is looked for in the block next to the clicked face, at its horizontal
            // center.
            Location placeLoc = above.getLocation().add(0.5, 0, 0.5);

            // Searches one block in each direction and names only the first unnamed armor stand
            // found, so stands that already have a name are left alone.
            for (Entity entity : placeLoc.getWorld().getNearbyEntities(placeLoc, 1, 1, 1)) {
                if (entity instanceof ArmorStand) {
                    ArmorStand as = (ArmorStand) entity;
                    if (as.getCustomName() == null) {
                        as.setCustomName(chairName);
                        as.setCustomNameVisible(false);
                        break;
                    }
                }
            }
        }, 1L);
    }

    @EventHandler
    public void onBlockBreak(BlockBreakEvent event) {
        Player player = event.getPlayer();
        UUID uuid = player.getUniqueId();
        String chairType = sittingPlayers.get(uuid);
        if (chairType == null) return;

        Block block = event.getBlock();
        Material type = block.getType();
        ItemStack tool = player.getInventory().getItemInMainHand();

        // Bonuses apply to any seated player, whether or not the timed ability has expired.
        switch (chairType) {
            case "miner":
                // Matching on the material name accepts every pickaxe, e.g. IRON_PICKAXE.
                if (tool == null || !tool.getType().name().contains("PICKAXE")) return;
                if (isStoneType(type)) {
                    // The event is cancelled because veinMine breaks the starting block itself, as
                    // it matches the vein type.
                    event.setCancelled(true);
                    veinMine(block, type);
                } else {
                    // Not cancelled here: the surrounding 3×3×3 cube is broken with the held tool
                    // and the event then goes on.
                    break3x3(player, block);
                }
                break;
            case "lumberjack":
                // Needs a name ending in "_AXE", so DIAMOND_AXE passes while DIAMOND_PICKAXE,
                // which ends in "KAXE", does not.
                if (tool == null || !tool.getType().name().endsWith("_AXE")) return;
                if (type.name().contains("LOG") || type.name().contains("WOOD")) {
                    event.setCancelled(true);
                    fellTree(block);
                }
                break;
            case "builder":
                // Builder needs no particular tool.
                if (isStoneType(type) || type.name().contains("LOG") || type.name().contains("PLANK")) {
                    break3x3(player, block);
                }
                break;
            case "farmer":
                if (type == Material.WHEAT || type == Material.CARROTS ||
                    type == Material.POTATOES || type == Material.BEETROOTS) {
                    // The state is a copy, so the new age only reaches the world through update().
                    BlockState state = block.getState();
                    if (state.getBlockData() instanceof Ageable) {
                        Ageable ageable = (Ageable) state.getBlockData();
                        // Unripe crops are grown to full instead of being broken
                        if (ageable.getAge() < ageable.getMaximumAge()) {
                            // Ripe crops fall through and break normally.
                            event.setCancelled(true);
                            ageable.setAge(ageable.getMaximumAge());
                            state.setBlockData(ageable);
                            state.update();
                        }
                    }
                }
                break;
        }
    }

    @EventHandler
    public void onEntityBreed(EntityBreedEvent event) {
        // Only player breeders count, and only when seated on a farmer chair.
        if (!(event.getBreeder() instanceof Player)) return;
        Player player = (Player) event.getBreeder();
        if (!"farmer".equals(sittingPlayers.get(player.getUniqueId()))) return;

        Entity baby = event.getEntity();
        // Spawns one more entity of the baby's type at the baby's position for each breeding.
        baby.getWorld().spawnEntity(baby.getLocation(), baby.getType());
    }

    @EventHandler
    public void onEntityDamageByEntity(EntityDamageByEntityEvent event) {
        if (!(event.getDamager() instanceof Player)) return;
        UUID uuid = ((Player) event.getDamager()).getUniqueId();
        if (!"warrior".equals(sittingPlayers.get(uuid))) return;
        // Unlike the block bonuses, this needs the timed ability still running.
        if (!activeAbilityTasks.containsKey(uuid)) return;

        int level = getAbilityLevel(uuid, "warrior");
        // Each level adds 25%: level 0 gives ×1.0 and level 3 gives ×1.75, so 8 damage at level 2
        // becomes 12.
        double boost = 1.0 + (level * 0.25);
        event.setDamage(event.getDamage() * boost);
    }

    @EventHandler
    public void onEntityDeath(EntityDeathEvent event) {
        // Deaths with no killing player give no bonus.
        Player killer = event.getEntity().getKiller();
        if (killer == null) return;

        UUID uuid = killer.getUniqueId();
        String chairType = sittingPlayers.get(uuid);
        if (chairType == null) return;

        switch (chairType) {
            case "warrior":
                // The drop is a diamond named "Chair Soul"; the upgrade handler matches only the
                // name after stripping color.
                ItemStack soul = new ItemStack(Material.DIAMOND);
                ItemMeta meta = soul.getItemMeta();
                meta.setDisplayName(ChatColor.LIGHT_PURPLE + "" + ChatColor.BOLD + "Chair Soul");
                soul.setItemMeta(meta);
                event.getDrops().add(soul);

                // 200 ticks is 10 seconds of Absorption I.
                killer.addPotionEffect(new PotionEffect(PotionEffectType.ABSORPTION, 200, 0));
                break;

            case "enchanter":
                // Adds 2 XP plus the level, e.g. 3 extra at level 1.
                int bonusXp = 2 + getAbilityLevel(uuid, "enchanter");
                event.setDroppedExp(event.getDroppedExp() + bonusXp);
                break;

            case "merchant":
                // The size is taken before the loop so the added clones are not copied again,
                // doubling each original drop once.
                int originalSize = event.getDrops().size();
                for (int i = 0; i < originalSize; i++) {
                    ItemStack drop = event.getDrops().get(i);
                    if (drop != null) {
                        event.getDrops().add(drop.clone());
                    }
                }
                break;
        }
    }

    @EventHandler
    public void onPlayerItemConsume(PlayerItemConsumeEvent event) {
        Player player = event.getPlayer();
        if (!"healer".equals(sittingPlayers.get(player.getUniqueId()))) return;

        if (event.getItem().getType() != Material.GOLDEN_APPLE) return;

        // Adds 2 plus the level in health points on top of the apple, capped at max health, e.g.
        // 15 of 20 at level 3 reaches 20.
        double bonus = 2 + getAbilityLevel(player.getUniqueId(), "healer");
        double currentHealth = player.getHealth();
        double maxHealth = player.getMaxHealth();
        player.setHealth(Math.min(maxHealth, currentHealth + bonus));
    }

    @EventHandler
    public void onPlayerDropItem(PlayerDropItemEvent event) {
        ItemStack dropped = event.getItemDrop().getItemStack();
        if (!dropped.hasItemMeta()) return;
        ItemMeta meta = dropped.getItemMeta();
        if (!meta.hasDisplayName()) return;
        String name = ChatColor.stripColor(meta.getDisplayName());
        // Any item whose stripped name ends in " Chair" stays in the inventory.
        if (name.endsWith(" Chair")) {
            event.setCancelled(true);
            event.getPlayer().sendMessage(ChatColor.RED + "✗ You cannot drop a chair.");
        }
    }

    private void startAbilityTimer(Player player, String chairType) {
        UUID uuid = player.getUniqueId();
        // Cancelling first keeps at most one expiry task per player.
        cancelAbilityTimer(uuid);

        BukkitTask task = new BukkitRunnable() {
            @Override
            public void run() {
                // Removed first so the warrior bonus stops at expiry; the seat itself is kept, so
                // the player stays seated.
                activeAbilityTasks.remove(uuid);
                Player p = plugin.getServer().getPlayer(uuid);
                if (p != null && p.isOnline()) {
                    p.sendMessage(ChatColor.RED + "✦ Your " + ChatColor.YELLOW + ChairCommand.capitalize(chairType)
                            + ChatColor.RED + " ability has expired.");
                    // Only online players can lose the effect; an offline player keeps whatever
                    // the potion's own duration leaves.
                    removeChairEffect(p, chairType);
                }
            }
        }.runTaskLater(plugin, ABILITY_DURATION_TICKS);

        // Stored after scheduling so cancelAbilityTimer and the warrior check can find it.
        activeAbilityTasks.put(uuid, task);
    }

    private void cancelAbilityTimer(UUID uuid) {
        // Removing before cancelling means a missing entry simply does nothing.
        BukkitTask existing = activeAbilityTasks.remove(uuid);
        if (existing != null) {
            existing.cancel();
        }
    }

    private long getSoulCooldownRemaining(UUID uuid) {
        Long last = abilityCooldowns.get(uuid);
        // A player who never used a soul has no cooldown.
        if (last == null) return 0L;
        long elapsed = System.currentTimeMillis() - last;
        // Used 45,000 ms ago leaves 15,000 ms; once past 60,000 ms the result stays 0 rather than
        // going negative.
        return Math.max(0L, ABILITY_COOLDOWN_MS - elapsed);
    }

    private void applyChairEffect(Player player, String chairType) {
        switch (chairType) {
            case "warrior":
                player.addPotionEffect(new PotionEffect(PotionEffectType.STRENGTH, (int) ABILITY_DURATION_TICKS, 0, true, true));
                break;
            case "explorer":
                player.addPotionEffect(new PotionEffect(PotionEffectType.SPEED, (int) ABILITY_DURATION_TICKS, 0, true, true));
                break;
            case "healer":
                player.addPotionEffect(new PotionEffect(PotionEffectType.REGENERATION, (int) ABILITY_DURATION_TICKS, 0, true, true));
                break;
            case "miner":
                player.addPotionEffect(new PotionEffect(PotionEffectType.HASTE, (int) ABILITY_DURATION_TICKS, 0, true, true));
                break;
            case "fisherman":
                player.addPotionEffect(new PotionEffect(PotionEffectType.LUCK, (int) ABILITY_DURATION_TICKS, 0, true, true));
                break;
            case "enchanter":
                player.addPotionEffect(new PotionEffect(PotionEffectType.NIGHT_VISION, (int) ABILITY_DURATION_TICKS, 0, true, true));
                break;
        }
    }

    private void removeChairEffect(Player player, String chairType) {
        // Mirrors applyChairEffect, removing the effect of that type whatever added it.
        switch (chairType) {
            case "warrior":
                player.removePotionEffect(PotionEffectType.STRENGTH);
                break;
            case "explorer":
                player.removePotionEffect(PotionEffectType.SPEED);
                break;
            case "healer":
                player.removePotionEffect(PotionEffectType.REGENERATION);
                break;
            case "miner":
                player.removePotionEffect(PotionEffectType.HASTE);
                break;
            case "fisherman":
                player.removePotionEffect(PotionEffectType.LUCK);
                break;
            case "enchanter":
                player.removePotionEffect(PotionEffectType.NIGHT_VISION);
                break;
        }
    }

    private void ensureAbilityLevel(UUID uuid, String chairType) {
        // putIfAbsent keeps an existing level, so sitting again never resets an upgrade.
        abilityLevels.computeIfAbsent(uuid, k -> new HashMap<>()).putIfAbsent(chairType, 0);
    }

    private int getAbilityLevel(UUID uuid, String chairType) {
        Map<String, Integer> levels = abilityLevels.get(uuid);
        if (levels == null) return 0;
        return levels.getOrDefault(chairType, 0);
    }

    private void setAbilityLevel(UUID uuid, String chairType, int level) {
        abilityLevels.computeIfAbsent(uuid, k -> new HashMap<>()).put(chairType, level);
    }

    private boolean isStoneType(Material type) {
        return type == Material.STONE || type == Material.COBBLESTONE ||
               type == Material.ANDESITE || type == Material.DIORITE ||
               type == Material.GRANITE;
    }

    private void veinMine(Block start, Material type) {
        Set<Block> visited = new HashSet<>();
        veinMineRecursive(start, type, visited);
    }

    private void veinMineRecursive(Block block, Material type, Set<Block> visited) {
        // Caps how many blocks one vein mine can visit
        if (visited.size() > 64) return;
        if (!visited.add(block)) return;
        // Only blocks of the same material as the first one are broken.
        if (block.getType() != type) return;

        block.breakNaturally();

        // BlockFace.values() also includes horizontal diagonals and SELF, so the vein spreads
        // diagonally too; SELF returns a block already visited.
        for (BlockFace face : BlockFace.values()) {
            Block neighbor = block.getRelative(face);
            veinMineRecursive(neighbor, type, visited);
        }
    }

    private void break3x3(Player player, Block center) {
        Location loc = center.getLocation();
        ItemStack tool = player.getInventory().getItemInMainHand();

        for (int x = -1; x <= 1; x++) {
            for (int y = -1; y <= 1; y++) {
                for (int z = -1; z <= 1; z++) {
                    Block b = loc.getWorld().getBlockAt(loc.clone().add(x, y, z));
                    // Skips air and materials with negative hardness, which cannot be mined, such
                    // as bedrock.
                    if (b.getType() != Material.AIR && b.getType().getHardness() >= 0) {
                        // Breaking with the tool gives the drops that tool would give.
                        b.breakNaturally(tool);
                    }
                }
            }
        }
    }

    private void fellTree(Block start) {
        Set<Block> visited = new HashSet<>();
        fellTreeRecursive(start, visited);
    }

    private void fellTreeRecursive(Block block, Set<Block> visited) {
        // Caps how many blocks one tree felling can visit
        if (visited.size() > 150) return;
        if (!visited.add(block)) return;

        Material type = block.getType();
        // Leaves are followed as well, so a tree's canopy is cleared along with its logs.
        if (!type.name().contains("LOG") && !type.name().contains("WOOD") && !type.name().contains("LEAVES")) return;

        block.breakNaturally();

        // Each broken block has a 5% chance to also drop an oak sapling, whatever the wood type.
        if (Math.random() < 0.05) {
            block.getWorld().dropItemNaturally(block.getLocation(), new ItemStack(Material.OAK_SAPLING));
        }

        for (BlockFace face : BlockFace.values()) {
            Block neighbor = block.getRelative(face);
            fellTreeRecursive(neighbor, visited);
        }
    }
}
