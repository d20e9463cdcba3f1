// Stand-in for the Bukkit server API: a thing at a location in a world.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.World;

public class Entity {
    private final UUID uuid = UUID.randomUUID();
    private final Location location;
    private final EntityType type;

    public Entity(Location location, EntityType type) {
        this.location = location;
        this.type = type;
    }

    public UUID getUniqueId() {
        return uuid;
    }

    public World getWorld() {
        return location.getWorld();
    }

    public Location getLocation() {
        return location.clone();
    }

    public EntityType getType() {
        return type;
    }
}
