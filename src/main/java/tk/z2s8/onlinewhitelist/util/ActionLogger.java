/*
 * Appends one timestamped line per call to logs/log.txt in the plugin's data folder, naming the
 * player from the ign parameter, the outcome from status and the client's remote address. The
 * constructor stores its arguments and runs action at once, printing any exception instead of
 * throwing, so creating an instance is itself the log call.
 */
package tk.z2s8.onlinewhitelist.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import tk.z2s8.onlinewhitelist.core.OnlineWhitelist;

public class ActionLogger {

  public OnlineWhitelist plugin;
  public HttpServletRequest request;
  public HttpServletResponse response;
  public boolean status;

  public ActionLogger(OnlineWhitelist pl, HttpServletRequest req, HttpServletResponse res,
      boolean sta) {
    plugin = pl;
    request = req;
    response = res;
    status = sta;
    try {
      action();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public void action() throws IOException, NullPointerException {
    String date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    String player;
    if (request.getParameter("ign") == null) {
      player = "an unknown player";
    } else {
      // Line breaks would let a client forge extra log entries
      player = request.getParameter("ign").replaceAll("[\r\n]", "_");
    }
    String action;
    // A true status is logged as an addition to the whitelist, and false as a bad request.
    if (status) {
      action = "has been added to the whitelist";
    } else {
      action = "has issued a bad request";
    }
    String address = request.getRemoteAddr();
    String logmsg = date + " " + player + " " + action + " from " + address + "." + "\n";
    File logfile = new File(plugin.getDataFolder() + File.separator + "logs", "log.txt");
    // On first use, mkdirs creates the logs directory so that createNewFile can succeed.
    if (!logfile.exists()) {
      logfile.getParentFile().mkdirs();
      logfile.createNewFile();
    }
    // Append mode keeps earlier entries, and the finally block closes the stream even if the write
    // fails.
    FileOutputStream log = new FileOutputStream(logfile, true);
    try {
      log.write(logmsg.getBytes());
      log.flush();
    } finally {
      log.close();
    }
  }
}
