// Stand-in for the Bukkit server API: two animals bred by someone have a baby.
package org.bukkit.event.entity;

import org.bukkit.entity.LivingEntity;
import org.bukkit.event.Event;

public class EntityBreedEvent extends Event {
    private final LivingEntity baby;
    private final LivingEntity breeder;

    public EntityBreedEvent(LivingEntity baby, LivingEntity breeder) {
        this.baby = baby;
        this.breeder = breeder;
    }

    public LivingEntity getEntity() {
        return baby;
    }

    public LivingEntity getBreeder() {
        return breeder;
    }
}
