// Stand-in for the Bukkit server API: the kinds of entity the plug-in and its tests use.
package org.bukkit.entity;

public enum EntityType {
    PLAYER, ARMOR_STAND, ITEM, COW
}
