/*
 * Constant-only class; every link the Wi-Fi screen opens starts with this prefix.
 */
package com.dalrevex.clearmaster.utils;

public class DeepLinkConfig {
    /**
     * The app's own links: the page name and its parameters follow.
     */
    public static final String DEEP_LINK_PREFIX = "clearmaster://app/page?page=";
}
