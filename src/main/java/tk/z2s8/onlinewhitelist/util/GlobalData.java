/*
 * Keeps the plugin, a ConfigHandler built from it and an enabled flag that starts true; the
 * getters read the port, the redirect URLs and the whitelist message from that handler's settings.
 */
package tk.z2s8.onlinewhitelist.util;

import tk.z2s8.onlinewhitelist.core.OnlineWhitelist;

public class GlobalData {

  public OnlineWhitelist plugin;
  public ConfigHandler config;

  private boolean enabled = true;

  public GlobalData(OnlineWhitelist pl) {
    plugin = pl;
    config = new ConfigHandler(plugin);
  }

  public ConfigHandler getConfigHandler() {
    return config;
  }

  public int getPort() {
    // If the port key is missing, 8072 is returned.
    if (config.getSettings().get("port") == null) {
      return 8072;
    } else {
      return config.getSettings().getInt("port");
    }
  }

  public String getSuccessURL() {
    return config.getSettings().getString("success");
  }

  public String getWhitelistErrorMessage(String name) {
    // Every %NAME% is replaced, so the template "No %NAME%" with the name Steve gives "No Steve".
    return config.getSettings().getString("whitelist").replace("%NAME%", name);
  }

  public String getFailureURL() {
    return config.getSettings().getString("failure");
  }

  public void setEnabled(boolean bool) {
    this.enabled = bool;
  }

  public boolean isEnabled() {
    return this.enabled;
  }
}
