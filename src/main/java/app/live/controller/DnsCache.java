package app.live.controller;

/**
 * Per-domain IP overrides for the app's DNS lookups.
 */
public final class DnsCache {
    public static final DnsCache instance = new DnsCache();

    /**
     * Makes lookups of domain answer with ip.
     */
    public void setDomainIp(String domain, String ip) {
        throw new UnsupportedOperationException("issue 10");
    }

    /**
     * Sends lookups to the DNS-over-HTTPS resolver at url; null turns DNS-over-HTTPS off.
     */
    public void setUrl(okhttp3.HttpUrl url) {
        throw new UnsupportedOperationException("issue 10");
    }
}
