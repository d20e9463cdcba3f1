/*
 * Runs chair subcommands as the player or a console and checks the colour-stripped replies and the
 * chair items handed out.
 */
package com.example.chairsmp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.stream.Collectors;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

class ChairCommandTest extends PluginTest {

    /**
     * Clearing first leaves only this command's replies in the list.
     */
    private List<String> run(String line) {
        player.getMessages().clear();
        server.dispatchCommand(player, line);
        return player.getMessages().stream().map(ChatColor::stripColor).collect(Collectors.toList());
    }

    @Test
    void getAndRerollGiveChairsThenRerollWaitsFiveMinutes() {
        assertTrue(run("chair get").get(0).matches("✦ You received a [A-Z][a-z]+ Chair!"));
        assertTrue(run("chair reroll").get(0).matches("✦ Rerolled! You got a [A-Z][a-z]+ Chair!"));
        // A reroll right after another is refused; 299 or 300 allows for a second passing before
        // the reply.
        assertTrue(run("chair reroll").get(0).matches("✗ Reroll is on cooldown for (299|300)s more."));
        // Get and the first reroll each add a chair, in slots 0 and 1; the refused reroll adds
        // none, so slot 2 stays empty.
        for (int slot = 0; slot < 2; slot++) {
            ItemStack chair = player.getInventory().getItem(slot);
            assertEquals(Material.ARMOR_STAND, chair.getType());
            // The display name minus " Chair", lower-cased, must be a valid type.
            String type = ChatColor.stripColor(chair.getItemMeta().getDisplayName()).replace(" Chair", "").toLowerCase();
            assertTrue(ChairCommand.VALID_TYPES.contains(type), type);
            assertEquals(1000, chair.getItemMeta().getCustomModelData());
        }
        assertNull(player.getInventory().getItem(2));
    }

    @Test
    void helpForNoOrUnknownSubcommandAndClassesInAnyCase() {
        List<String> help = run("chair");
        assertEquals(4, help.size());
        assertEquals("=== ChairSMP Commands ===", help.get(0));
        assertEquals(help, run("chair foo"));
        // Upper-case CLASSES still lists 12 lines, with the Fisherman at index 10.
        List<String> classes = run("chair CLASSES");
        assertEquals(12, classes.size());
        assertTrue(classes.get(10).startsWith("🎣 Fisherman"));
    }

    @Test
    void consoleIsRefused() {
        StringBuilder told = new StringBuilder();
        // CommandSender has only sendMessage, so an appending method reference acts as the
        // console.
        CommandSender console = told::append;
        server.dispatchCommand(console, "chair get");
        assertEquals(ChatColor.RED + "Only players can use this command.", told.toString());
    }
}
