/*
 * Drives the plugin's report command through a real PluginManager over a deep-stubbed mock proxy,
 * then uses Mockito verification to check which mocked players receive which messages. The static
 * block installs the shared mock before any test instance builds its players. Each @Before enables
 * a fresh plugin on a fresh PluginManager, so command registrations and cooldowns do not carry
 * between tests.
 */
package PrilaTo;

import static org.junit.Assert.assertEquals;
import static org.mockito.Mockito.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Logger;

import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.plugin.PluginManager;
import org.junit.Before;
import org.junit.Test;

public class ReportTest {

    static final ProxyServer proxy = mock(ProxyServer.class, RETURNS_DEEP_STUBS);
    PluginManager manager;
    ProxiedPlayer staff = player("Alice", "lobby", true), bob = player("bob", "survival", false),
            carol = player("carol", "hub", false);

    static {
        ProxyServer.setInstance(proxy);
        // This catch-all must be stubbed before player() adds per-name answers, because Mockito
        // uses the latest matching stubbing; unregistered names such as dave then resolve to null.
        when(proxy.getPlayer(anyString())).thenReturn(null);
    }

    @Before
    public void enable() {
        when(proxy.getLogger()).thenReturn(Logger.getLogger("proxy"));
        manager = new PluginManager(proxy);
        when(proxy.getPluginManager()).thenReturn(manager);
        when(proxy.getPlayers()).thenReturn(Arrays.asList(staff, bob, carol));
        // A mock with real methods skips the constructor, so the proxy and logger a loaded plugin
        // would get are stubbed in, letting the real onEnable run.
        PrilaTo_2 plugin = mock(PrilaTo_2.class, CALLS_REAL_METHODS);
        doReturn(proxy).when(plugin).getProxy();
        doReturn(Logger.getLogger("PrilaTo")).when(plugin).getLogger();
        plugin.onEnable();
    }

    static ProxiedPlayer player(String name, String server, boolean staff) {
        ProxiedPlayer p = mock(ProxiedPlayer.class, RETURNS_DEEP_STUBS);
        when(p.getName()).thenReturn(name);
        when(p.getServer().getInfo().getName()).thenReturn(server);
        when(p.hasPermission("prilato.viewreports")).thenReturn(staff);
        when(proxy.getPlayer(name)).thenReturn(p);
        return p;
    }

    @Test
    public void reportReachesStaffAndThanksReporter() {
        manager.dispatchCommand(carol, "report bob fly hacking");
        // Each verify without times expects exactly one matching message, so the target's server,
        // the reporter's server and the reason are each checked once.
        verify(staff).sendMessage(contains("[survival] bob"));
        verify(staff).sendMessage(contains("[hub] carol"));
        verify(staff).sendMessage(contains("fly hacking"));
        verify(bob, never()).sendMessage(anyString());
        verify(carol).sendMessage(contains("thanks!"));
    }

    @Test
    public void tabCompletesOnlineNamesByPrefix() {
        List<String> names = new ArrayList<>();
        // Passing a list asks PluginManager for completions instead of executing; the prefix aL is
        // expected to match Alice regardless of case.
        manager.dispatchCommand(carol, "report aL", names);
        assertEquals(Arrays.asList("Alice"), names);
        manager.dispatchCommand(carol, "report bob ", names);
        assertEquals(Arrays.asList("Alice"), names);
    }

    @Test
    public void refusalsStartNoCooldown() {
        manager.dispatchCommand(carol, "report bob");
        verify(carol).sendMessage(contains("Usage"));
        manager.dispatchCommand(carol, "report bob fly x");
        verify(carol).sendMessage(contains("include a reason"));
        manager.dispatchCommand(carol, "report bob fly hacking");
        manager.dispatchCommand(carol, "report bob speed hacking");
        verify(carol).sendMessage(contains("Wait a bit"));
        // The one accepted report yields exactly two staff messages, so the usage, short-reason
        // and cooldown refusals must add none.
        verify(staff, times(2)).sendMessage(anyString());
    }

    @Test
    public void offlineTargetNamedAsTypedAndConsoleIgnored() {
        manager.dispatchCommand(carol, "report dave cheating");
        verify(staff).sendMessage(contains("dave"));
        manager.dispatchCommand(mock(CommandSender.class), "report bob cheating");
        // The count stays at the two messages from dave's report, showing a sender that is not a
        // ProxiedPlayer reaches no staff.
        verify(staff, times(2)).sendMessage(anyString());
    }
}
