/*
 * On enable, hands the chair command to a ChairCommand and registers a ChairListener for events.
 */
package com.example.chairsmp;

import org.bukkit.plugin.java.JavaPlugin;

public class ChairSMP extends JavaPlugin {

    @Override
    public void onEnable() {
        getCommand("chair").setExecutor(new ChairCommand(this));
        getServer().getPluginManager().registerEvents(new ChairListener(this), this);
    }
}
