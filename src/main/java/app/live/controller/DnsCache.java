/*
 * An OkHttp Dns that checks a map of per-domain IP overrides before falling back to a replaceable
 * resolver. Domains are lower-cased with the root locale both when stored and when looked up, so
 * case never matters. The map is concurrent and the resolver field volatile, so overrides and
 * resolver changes made on one thread are seen by lookups running on others.
 */
package app.live.controller;

import com.google.common.net.InetAddresses;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Dns;
import okhttp3.OkHttpClient;
import okhttp3.dnsoverhttps.DnsOverHttps;

/**
 * Per-domain IP overrides for the app's DNS lookups: the DNS of the app's HTTP client. A domain
 * with an override answers with its IP; any other goes to the DNS-over-HTTPS resolver when one is
 * set, else to the system's DNS.
 */
public final class DnsCache implements Dns {
    public static final DnsCache instance = new DnsCache();

    private final ConcurrentHashMap<String, InetAddress> overrides = new ConcurrentHashMap<>();
    /**
     * Starts as the system DNS, so lookups work before any resolver URL is set.
     */
    private volatile Dns resolver = Dns.SYSTEM;

    /**
     * Makes lookups of domain answer with ip. An ip that is not an IPv4 or IPv6 address throws
     * IllegalArgumentException and changes nothing.
     */
    public void setDomainIp(String domain, String ip) {
        overrides.put(domain.toLowerCase(Locale.ROOT), InetAddresses.forString(ip.trim()));
    }

    /**
     * Sends lookups to the DNS-over-HTTPS resolver at url; null turns DNS-over-HTTPS off.
     */
    public void setUrl(okhttp3.HttpUrl url) {
        // Each call builds a fresh resolver with its own OkHttpClient, and that client resolves
        // its own requests with the default DNS rather than this one.
        resolver = url == null ? Dns.SYSTEM : new DnsOverHttps.Builder().client(new OkHttpClient()).url(url).build();
    }

    @Override
    public List<InetAddress> lookup(String hostname) throws UnknownHostException {
        InetAddress address = overrides.get(hostname.toLowerCase(Locale.ROOT));
        if (address != null) {
            // An override answers with just that one address and never reaches the resolver.
            return Collections.singletonList(address);
        }
        return resolver.lookup(hostname);
    }
}
