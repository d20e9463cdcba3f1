// Stand-in for the Bukkit server API: one block of a world; its world hands out one object per position.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.data.Ageable;
import org.bukkit.block.data.BlockData;
import org.bukkit.inventory.ItemStack;

public class Block {
    private final World world;
    private final int x, y, z;
    private Material type = Material.AIR;
    private BlockData data = new BlockData();

    public Block(World world, int x, int y, int z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public World getWorld() {
        return world;
    }

    public Location getLocation() {
        return new Location(world, x, y, z);
    }

    public Material getType() {
        return type;
    }

    public void setType(Material type) {
        this.type = type;
        data = type.maximumAge > 0 ? new Ageable(type.maximumAge) : new BlockData();
    }

    public BlockData getBlockData() {
        return data.clone();
    }

    public void setBlockData(BlockData data) {
        this.data = data.clone();
    }

    public BlockState getState() {
        return new BlockState(this);
    }

    public Block getRelative(BlockFace face) {
        return world.getBlockAt(x + face.dx, y + face.dy, z + face.dz);
    }

    /**
     * Drops the block itself; Bukkit follows loot rules, so stone gives cobblestone.
     */
    public boolean breakNaturally() {
        if (type == Material.AIR) return false;
        world.dropItemNaturally(getLocation(), new ItemStack(type));
        setType(Material.AIR);
        return true;
    }

    /**
     * Ignores the tool; Bukkit drops what that tool would yield.
     */
    public boolean breakNaturally(ItemStack tool) {
        return breakNaturally();
    }
}
