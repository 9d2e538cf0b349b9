/*
 * Looks up a local IPv4 address by walking the device's network interfaces; the context argument
 * is never read.
 */
package app.server;

import android.content.Context;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * Address helpers for the local server.
 */
public final class ServerUtils {

    private ServerUtils() {
    }

    /**
     * The device's first non-loopback IPv4 address, or null when there is none.
     */
    public static String resolveHost(Context context) {
        try {
            // The first match in the order the platform lists interfaces and their addresses wins;
            // IPv6 and loopback addresses are skipped.
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            // Any exception while listing ends in null, the same result as finding no address.
            e.printStackTrace();
        }
        return null;
    }
}
