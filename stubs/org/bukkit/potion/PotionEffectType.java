// Stand-in for the Bukkit server API: the potion effects the plug-in gives.
package org.bukkit.potion;

public enum PotionEffectType {
    ABSORPTION, HASTE, LUCK, NIGHT_VISION, REGENERATION, SPEED, STRENGTH
}
