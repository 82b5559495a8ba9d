/*
 * Runs a Jetty server on the configured port that whitelists players from GET requests carrying an
 * "ign" name and a "key" equal to the configured key. The constructor stores the plugin in a
 * static field so the static servlet can reach it, then starts the server. onDisable later stops
 * the server through the static server field. Each request ends in a redirect to the failure or
 * success URL, and, when "log" is on, in an ActionLogger call with the outcome.
 */
package tk.z2s8.onlinewhitelist.servlet;

import java.io.IOException;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;

import tk.z2s8.onlinewhitelist.actions.WhitelistAddRequest;
import tk.z2s8.onlinewhitelist.core.OnlineWhitelist;
import tk.z2s8.onlinewhitelist.util.ActionLogger;

public class AuthorizedServletHandler {
	
	public static OnlineWhitelist plugin;
	public static Server server;
	
	public AuthorizedServletHandler(OnlineWhitelist plugin) {
		this.plugin = plugin;
		starter();
	}
	
	public static void starter() {
		server = new Server(plugin.getGlobalData().getPort());
		ServletContextHandler context = new ServletContextHandler(ServletContextHandler.SESSIONS);
		context.setContextPath("/whitelist");
		server.setHandler(context);
		context.addServlet(new ServletHolder(new WhitelistServlet()), "/*");
		try {
			// A failed start is only printed; server is already assigned, so onDisable still calls
			// stop on it.
			server.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static class WhitelistServlet extends HttpServlet {
		
		private static final long serialVersionUID = 4729512279424530269L;
		
	    @Override
	    protected void doGet(HttpServletRequest request, HttpServletResponse response) {
	        response.setContentType("text/html");
	        String name = request.getParameter("ign");
	        boolean status = false;
	        try {
		        // A missing "key" parameter makes getParameter return null, so equals throws
		        // NullPointerException, which the catch below handles as a wrong key.
		        if(!(request.getParameter("key").equals(plugin.getGlobalData().getConfigHandler().getSettings().getString("key")))) {
		        	// Passing null only logs "Bad request received."; no one is whitelisted.
		        	new WhitelistAddRequest(plugin, null);
		        	response.setStatus(HttpServletResponse.SC_OK);
		        	status = false;
		        	try {
						// sendRedirect replaces the 200 set just above with a redirect status.
						response.sendRedirect(plugin.getGlobalData().getFailureURL());
					} catch (IOException e) {
						e.printStackTrace();
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					}
					if(plugin.getGlobalData().getConfigHandler().getSettings().getBoolean("log") == true) {
				    	new ActionLogger(plugin, request, response, status);
				    }
		        	// Returning here skips the name checks and the logging at the end, which is
		        	// why this branch logs on its own.
		        	return;
		        }
	        } catch(NullPointerException e) {
	        	new WhitelistAddRequest(plugin, null);
	        	response.setStatus(HttpServletResponse.SC_OK);
	        	status = false;
	        	try {
					response.sendRedirect(plugin.getGlobalData().getFailureURL());
				} catch (IOException e1) {
					e1.printStackTrace();
				} catch (IllegalArgumentException e1) {
					e1.printStackTrace();
				}
	        	if(plugin.getGlobalData().getConfigHandler().getSettings().getBoolean("log") == true) {
			    	new ActionLogger(plugin, request, response, status);
			    }
	        	return;
	        }
	        if(name == null) {
	        	new WhitelistAddRequest(plugin, null);
	        	response.setStatus(HttpServletResponse.SC_OK);
	        	status = false;
	        	try {
					response.sendRedirect(plugin.getGlobalData().getFailureURL());
				} catch (IOException e) {
					e.printStackTrace();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				}
	        }
	        else if(StringUtils.isAlphanumeric(name) == false || name.length() < 2 || name.length() > 20) {
	        	// Names must be two to twenty letters or digits, so "Steve1" passes, while "x" or
	        	// "bad-name" lands here; status keeps its initial false.
	        	new WhitelistAddRequest(plugin, null);
	        	response.setStatus(HttpServletResponse.SC_OK);
	        	try {
					response.sendRedirect(plugin.getGlobalData().getFailureURL());
					status = false;
				} catch (IOException e) {
					e.printStackTrace();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				}
	        }
	        else {
	        	new WhitelistAddRequest(plugin, name);
	        	response.setStatus(HttpServletResponse.SC_OK);
	        	try {
					response.sendRedirect(plugin.getGlobalData().getSuccessURL());
					// status becomes true only if the redirect call returns without throwing, so a
					// redirect that throws is logged as false even though the player was
					// whitelisted.
					status = true;
				} catch (IOException e) {
					e.printStackTrace();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				}
	        }
	        if(plugin.getGlobalData().getConfigHandler().getSettings().getBoolean("log") == true) {
		    	new ActionLogger(plugin, request, response, status);
		    }
	    }
	    
	}

}
