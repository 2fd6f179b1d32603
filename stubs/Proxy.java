// Stand-in for the proxy, a host program that is not rebuilt here: a Mockito ProxyServer with the
// API's real PluginManager loads the plug-in jars of a folder and dispatches typed commands.
// Run: java -cp <dependency classpath> stubs/Proxy.java <folder> name:server[:permission...]...
import static org.mockito.Mockito.*;

import java.io.File;
import java.util.*;
import java.util.logging.Logger;

import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.plugin.PluginManager;

public class Proxy {

    static <T extends CommandSender> T sender(Class<T> type, String name) {
        T s = mock(type, RETURNS_DEEP_STUBS);
        when(s.getName()).thenReturn(name);
        doAnswer(i -> {
            System.out.println(name + " < " + ChatColor.stripColor(i.getArgument(0)));
            return null;
        }).when(s).sendMessage(anyString());
        return s;
    }

    public static void main(String[] args) {
        ProxyServer proxy = mock(ProxyServer.class, RETURNS_DEEP_STUBS);
        when(proxy.getLogger()).thenReturn(Logger.getLogger("Proxy"));
        PluginManager manager = new PluginManager(proxy);
        Map<String, ProxiedPlayer> players = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        for (int a = 1; a < args.length; a++) {
            List<String> parts = Arrays.asList(args[a].split(":"));
            ProxiedPlayer p = sender(ProxiedPlayer.class, parts.get(0));
            when(p.getServer().getInfo().getName()).thenReturn(parts.get(1));
            when(p.hasPermission(anyString())).thenAnswer(i -> parts.indexOf(i.getArgument(0)) > 1);
            players.put(parts.get(0), p);
        }
        // Unlike the proxy's real console, which holds every permission, this mock answers false
        // to each permission check and only prints what it is sent.
        CommandSender console = sender(CommandSender.class, "CONSOLE");
        when(proxy.getPluginManager()).thenReturn(manager);
        when(proxy.getConsole()).thenReturn(console);
        when(proxy.getPlayers()).thenReturn(players.values());
        when(proxy.getPlayer(anyString())).thenAnswer(i -> players.get(i.getArgument(0)));
        ProxyServer.setInstance(proxy);
        manager.detectPlugins(new File(args[0]));
        manager.loadPlugins();
        manager.enablePlugins();
        Scanner in = new Scanner(System.in);
        while (in.hasNextLine()) {
            String line = in.nextLine();
            String[] words = line.split(" /", 2);
            if (words.length < 2) continue;
            CommandSender s = players.containsKey(words[0]) ? players.get(words[0]) : console;
            List<String> tab = line.endsWith("\t") ? new ArrayList<>() : null;
            if (!manager.dispatchCommand(s, words[1].replace("\t", ""), tab)) {
                // Where the real proxy passes an unknown command on to the player's server, this
                // only prints a notice.
                System.out.println(s.getName() + " < Unknown command");
            } else if (tab != null) {
                System.out.println(s.getName() + " tab " + tab);
            }
        }
    }
}
