// Stand-in for the Bukkit server API: an item's display name and custom model data.
package org.bukkit.inventory.meta;

/**
 * getCustomModelData gives null when unset, where Bukkit returns an int that should be checked
 * first with hasCustomModelData.
 */
public class ItemMeta implements Cloneable {
    private String displayName;
    private Integer customModelData;

    public boolean hasDisplayName() {
        return displayName != null;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public Integer getCustomModelData() {
        return customModelData;
    }

    public void setCustomModelData(Integer customModelData) {
        this.customModelData = customModelData;
    }

    @Override
    public ItemMeta clone() {
        try {
            return (ItemMeta) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
