/*
 * Builds jar names of the form OnlineWhitelist-major.minor.patch.jar.
 */
package tk.z2s8.onlinewhitelist.util;

public class VersionUtils {

	public static String parseFileNameFromInts(Integer major, Integer minor, Integer patch) {
		return "OnlineWhitelist-" + major.toString() + "." + minor.toString() + "."
				+ patch.toString() + ".jar";
	}

	/**
	 * Takes the first three decimal digits as one-digit parts, so 123 gives
	 * OnlineWhitelist-1.2.3.jar; later digits are dropped, and fewer than three throw
	 * StringIndexOutOfBoundsException.
	 */
	public static String parseFileNameFromInt(Integer version) {
		Integer major = Integer.parseInt(version.toString().substring(0, 1));
		Integer minor = Integer.parseInt(version.toString().substring(1, 2));
		Integer patch = Integer.parseInt(version.toString().substring(2, 3));
		return parseFileNameFromInts(major, minor, patch);
	}
}
