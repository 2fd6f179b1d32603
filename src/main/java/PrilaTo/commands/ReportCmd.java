/*
 * Handles the /report command, in which a player names a user and gives a reason, and every online
 * player holding the view-reports permission receives the report tagged with server names.
 * Execution checks sender type, argument count, cooldown and reason length in that order,
 * returning early with a message at each failed check except the first, which returns silently.
 * The cooldown starts only after a report is broadcast, so rejected attempts do not cost the
 * reporter a wait. Tab completion suggests online player names for the first argument.
 */
package PrilaTo.commands;

import PrilaTo.FuncHandle;

import java.util.ArrayList;
import java.util.List;

import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.plugin.Command;
import net.md_5.bungee.api.plugin.TabExecutor;

public class ReportCmd extends Command implements TabExecutor {
    public ReportCmd(String name) {
        super(name);
    }

    /**
     * Cooldown checks, cooldown starts and usage formatting all go through this one helper
     * instance held by the command.
     */
    FuncHandle fh = new FuncHandle();

    @Override
    public void execute(CommandSender commandSender, String[] strings) {
        if (!(commandSender instanceof ProxiedPlayer)) {
            return;
        }
        if (strings.length < 2) {
            commandSender.sendMessage(fh.formatMessage("Usage: " + ChatColor.GOLD + "/report <username> <reason>"));
            return;
        }
        ProxiedPlayer reporter = ProxyServer.getInstance().getPlayer(commandSender.getName());
        ProxiedPlayer reportee = ProxyServer.getInstance().getPlayer(strings[0]);
        if (fh.isOnReportCooldown(reporter)) {
            commandSender.sendMessage(ChatColor.RED + "Wait a bit before reporting again!");
            return;
        }
        //COMPILE MESSAGE
        String reason = "";
        // Joins every argument after the target, each followed by a space, so [Bob, bad, guy]
        // gives "bad guy " with a trailing space.
        for (int i = 1; i < strings.length; i++) {
            reason += strings[i] + " ";
        }
        // Spaces are ignored when measuring, so "bad guy " counts as 6 characters and passes,
        // while "ok" counts as 2 and is rejected.
        if (reason.replace(" ", "").length() < 5) {
            commandSender.sendMessage(ChatColor.RED + "You need to include a reason!");
            return;
        }
        //SEND STUFF TO EACH STAFF

        for (ProxiedPlayer player : ProxyServer.getInstance().getPlayers()) {
            if (player.hasPermission("prilato.viewreports")) {

                // An offline or unknown target has no server to show, so the name exactly as typed
                // is used without a server tag.
                if (reportee == null) {
                    player.sendMessage(ChatColor.RED + "[REPORT] " + ChatColor.GOLD + strings[0] + ChatColor.DARK_AQUA
                            + " has been reported by " + ChatColor.GOLD + "[" + reporter.getServer().getInfo().getName() + "] "
                            + reporter.getName() + ChatColor.DARK_AQUA + " for ");
                    player.sendMessage(ChatColor.GOLD + reason);
                } else {
                    player.sendMessage(ChatColor.RED + "[REPORT] " + ChatColor.GOLD + "["
                            + reportee.getServer().getInfo().getName() + "] " + reportee.getName() + ChatColor.DARK_AQUA + " has been reported by "
                            + ChatColor.GOLD + "[" + reporter.getServer().getInfo().getName() + "] " + reporter.getName() + ChatColor.DARK_AQUA + " for ");
                    player.sendMessage(ChatColor.GOLD + reason);
                }
            }
        }
        fh.startCooldown(reporter);
        reporter.sendMessage(ChatColor.RED + "[REPORT] " + ChatColor.DARK_AQUA + "Your report has been received by staff and appropriate action will be taken, thanks!");
        reporter.sendMessage(ChatColor.RED + "[REPORT] " + ChatColor.DARK_AQUA + "Note: Fake / Joke reports are NOT funny and punishment will be placed on users that abuse this command.");
    }

    @Override
    public Iterable<String> onTabComplete(CommandSender commandSender, String[] strings) {
        List<String> matches = new ArrayList<>();
        if (strings.length == 1) {
            String search = strings[0];
            for (ProxiedPlayer player : ProxyServer.getInstance().getPlayers()) {
                // Matching is a case-insensitive prefix check, but suggestions keep each player's
                // actual capitalisation.
                if (player.getName().toLowerCase().startsWith(search.toLowerCase())) {
                    matches.add(player.getName());
                }
            }
        }
        return matches;
    }
}
