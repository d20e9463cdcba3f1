// Stand-in for the Bukkit server API: a world of blocks at whole coordinates and the entities in it.
package org.bukkit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.entity.LivingEntity;
import org.bukkit.inventory.ItemStack;

public class World {
    private final Map<List<Integer>, Block> blocks = new HashMap<>();
    private final List<Entity> entities = new ArrayList<>();

    public Block getBlockAt(int x, int y, int z) {
        return blocks.computeIfAbsent(List.of(x, y, z), k -> new Block(this, x, y, z));
    }

    public Block getBlockAt(Location loc) {
        return getBlockAt((int) Math.floor(loc.x), (int) Math.floor(loc.y), (int) Math.floor(loc.z));
    }

    /**
     * Returns the live list, so later spawns appear in it; Bukkit returns a copy.
     */
    public List<Entity> getEntities() {
        return entities;
    }

    public List<Entity> getNearbyEntities(Location loc, double dx, double dy, double dz) {
        List<Entity> near = new ArrayList<>();
        for (Entity e : entities) {
            Location at = e.getLocation();
            if (Math.abs(at.x - loc.x) <= dx && Math.abs(at.y - loc.y) <= dy && Math.abs(at.z - loc.z) <= dz) {
                near.add(e);
            }
        }
        return near;
    }

    public Entity spawnEntity(Location loc, EntityType type) {
        Entity entity = type == EntityType.ARMOR_STAND ? new ArmorStand(loc) : new LivingEntity(loc, type);
        entities.add(entity);
        return entity;
    }

    /**
     * Drops exactly at the point; Bukkit adds a random offset.
     */
    public Item dropItemNaturally(Location loc, ItemStack stack) {
        Item item = new Item(loc.clone(), stack);
        entities.add(item);
        return item;
    }
}
