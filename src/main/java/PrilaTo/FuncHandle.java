/*
 * Formats report messages behind a coloured tag and keeps a per-player report cooldown keyed by
 * name: startCooldown stamps an end time sixty seconds ahead, and isOnReportCooldown compares that
 * stamp against the clock.
 */
package PrilaTo;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.connection.ProxiedPlayer;

public class FuncHandle {

    private static final long COOLDOWN_MILLIS = 60 * 1000;
    private final Map<String, Long> cooldownEnds = new ConcurrentHashMap<>();

    public String formatMessage(String message) {
        return ChatColor.RED + "[REPORT] " + ChatColor.DARK_AQUA + message;
    }

    public boolean isOnReportCooldown(ProxiedPlayer player) {
        Long end = cooldownEnds.get(player.getName());
        // Expired stamps are never removed; they just compare as past, and names match
        // case-sensitively as exact getName strings.
        return end != null && end > System.currentTimeMillis();
    }

    public void startCooldown(ProxiedPlayer player) {
        cooldownEnds.put(player.getName(), System.currentTimeMillis() + COOLDOWN_MILLIS);
    }
}
