// Stand-in for the Bukkit server API: a player's 36 slots; slot 0 is the main hand.
package org.bukkit.inventory;

import java.util.HashMap;

public class PlayerInventory {
    private final ItemStack[] slots = new ItemStack[36];

    /** Puts each stack into the first empty slot; returns, by argument index, those that find no room. */
    public HashMap<Integer, ItemStack> addItem(ItemStack... items) {
        HashMap<Integer, ItemStack> left = new HashMap<>();
        for (int n = 0; n < items.length; n++) {
            left.put(n, items[n]);
            for (int i = 0; i < slots.length; i++) {
                if (slots[i] == null) {
                    slots[i] = left.remove(n);
                    break;
                }
            }
        }
        return left;
    }

    public ItemStack getItem(int slot) {
        return slots[slot];
    }

    public ItemStack getItemInMainHand() {
        return slots[0];
    }

    public void setItemInMainHand(ItemStack item) {
        slots[0] = item;
    }
}
