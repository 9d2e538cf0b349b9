/*
 * Holds one static address value, null until some caller assigns it; the class cannot be
 * instantiated.
 */
package app.config;

/**
 * Addresses of the app's own web service.
 */
public final class ApiConfig {
    /** Host part of the address-resolving service (LiveAddressParser.resolveUrl). */
    public static String endpoint;

    private ApiConfig() {
    }
}
