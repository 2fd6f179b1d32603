/*
 * Proxy plugin entry point that, when enabled, stores itself in a static field for global access
 * and registers the report command with the proxy.
 */
package PrilaTo;

import PrilaTo.commands.ReportCmd;

import net.md_5.bungee.api.plugin.Plugin;

public class PrilaTo_2 extends Plugin {

    private static Plugin plugin;
    private static FuncHandle FuncHandle;




    @Override
    public void onEnable() {
        plugin = this;

        getProxy().getPluginManager().registerCommand(getPlugin(), new ReportCmd("report"));
        getLogger().info("REPORT: Now accepting reports");

    }

    public static Plugin getPlugin() {
        return plugin;
    }
}
