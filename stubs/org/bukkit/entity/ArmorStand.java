// Stand-in for the Bukkit server API: an armor stand, which a placed chair is.
package org.bukkit.entity;

import org.bukkit.Location;

public class ArmorStand extends LivingEntity {
    private String customName;
    private boolean customNameVisible;

    public ArmorStand(Location location) {
        super(location, EntityType.ARMOR_STAND);
    }

    public String getCustomName() {
        return customName;
    }

    public void setCustomName(String customName) {
        this.customName = customName;
    }

    public boolean isCustomNameVisible() {
        return customNameVisible;
    }

    public void setCustomNameVisible(boolean customNameVisible) {
        this.customNameVisible = customNameVisible;
    }
}
