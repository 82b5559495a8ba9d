package tk.z2s8.onlinewhitelist.util;

import org.bukkit.configuration.file.FileConfiguration;

import tk.z2s8.onlinewhitelist.core.OnlineWhitelist;

public class ConfigHandler {

  public OnlineWhitelist plugin;

  public ConfigHandler(OnlineWhitelist pl) {
    plugin = pl;
    // Writes the default config.yml into the data folder on first start.
    plugin.saveDefaultConfig();
  }

  public FileConfiguration getSettings() {
    return plugin.getConfig();
  }
}
