// Stand-in for the Bukkit server API: the block and item types the plug-in and its tests use.
package org.bukkit;

public enum Material {
    AIR, BEDROCK, STONE, COBBLESTONE, ANDESITE, DIORITE, GRANITE, OAK_LOG, OAK_WOOD, OAK_LEAVES, OAK_PLANKS, OAK_SAPLING,
    WHEAT(7), CARROTS(7), POTATOES(7), BEETROOTS(3),
    IRON_PICKAXE, IRON_AXE, ARMOR_STAND, GOLDEN_APPLE, DIAMOND;

    /** Highest growth stage of a crop; 0 for blocks that do not grow. */
    public final int maximumAge;

    Material() {
        this(0);
    }

    Material(int maximumAge) {
        this.maximumAge = maximumAge;
    }

    /** -1 for blocks that cannot be broken. */
    public float getHardness() {
        return this == BEDROCK ? -1 : 1;
    }
}
