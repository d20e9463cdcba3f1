// Stand-in for the Bukkit server API and the Minecraft server: loads the plug-in named by plugin.yml, runs
// commands, fires events through its plug-in manager and ticks its scheduler. main() reads commands from stdin.
package org.bukkit;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

public class Server {
    private final World world = new World();
    private final Map<UUID, Player> players = new HashMap<>();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final PluginManager pluginManager = new PluginManager();
    private final BukkitScheduler scheduler = new BukkitScheduler();

    /** Starts a server with the plug-in that plugin.yml on the classpath names, enabled. */
    @SuppressWarnings("unchecked")
    public static Server start() throws Exception {
        Server server = new Server();
        Map<String, Object> description;
        try (InputStream in = Server.class.getResourceAsStream("/plugin.yml")) {
            description = new Yaml().load(in);
        }
        JavaPlugin plugin = (JavaPlugin) Class.forName((String) description.get("main"))
                .getDeclaredConstructor().newInstance();
        plugin.init(server);
        ((Map<String, Object>) description.get("commands")).keySet()
                .forEach(name -> server.commands.put(name, new PluginCommand()));
        plugin.onEnable();
        return server;
    }

    public World getWorld() {
        return world;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    public PluginCommand getCommand(String name) {
        return commands.get(name);
    }

    public Player addPlayer() {
        Player player = new Player(this, new Location(world, 0.5, 64, 0.5));
        players.put(player.getUniqueId(), player);
        return player;
    }

    public Player getPlayer(UUID uuid) {
        return players.get(uuid);
    }

    /** Runs a command line without its slash: the first word picks the command. False if there is none. */
    public boolean dispatchCommand(CommandSender sender, String line) {
        String[] words = line.trim().split("\\s+");
        PluginCommand command = commands.get(words[0].toLowerCase());
        if (command == null) return false;
        command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
        return true;
    }

    /** A player right-clicks a face of a block; unless cancelled, an armor stand in hand is placed against it. */
    public PlayerInteractEvent rightClickBlock(Player player, Block block, BlockFace face) {
        PlayerInteractEvent event = pluginManager.callEvent(
                new PlayerInteractEvent(player, Action.RIGHT_CLICK_BLOCK, EquipmentSlot.HAND, block, face));
        ItemStack item = player.getInventory().getItemInMainHand();
        if (!event.isCancelled() && item != null && item.getType() == Material.ARMOR_STAND) {
            world.spawnEntity(block.getRelative(face).getLocation().add(0.5, 0, 0.5), EntityType.ARMOR_STAND);
            if (item.getAmount() > 1) item.setAmount(item.getAmount() - 1);
            else player.getInventory().setItemInMainHand(null);
        }
        return event;
    }

    /** A player breaks a block; unless cancelled, it drops as it would by hand. */
    public BlockBreakEvent breakBlock(Player player, Block block) {
        BlockBreakEvent event = pluginManager.callEvent(new BlockBreakEvent(block, player));
        if (!event.isCancelled()) block.breakNaturally(player.getInventory().getItemInMainHand());
        return event;
    }

    /** Loads the plug-in, puts one player on the server and reads lines: "/..." is the player's, the rest the console's. */
    public static void main(String[] args) throws Exception {
        Server server = start();
        Player player = server.addPlayer();
        CommandSender console = message -> System.out.println(ChatColor.stripColor(message));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            if (line.isBlank()) continue;
            boolean chat = line.startsWith("/");
            System.out.println((chat ? "player> " : "console> ") + line);
            if (!server.dispatchCommand(chat ? player : console, chat ? line.substring(1) : line)) {
                System.out.println("Unknown command.");
            }
            player.getMessages().forEach(message -> System.out.println(ChatColor.stripColor(message)));
            player.getMessages().clear();
        }
    }
}
