/*
 * Mutable holder for one grid shortcut, filled through setters and read by WifiMenuAdapter when it
 * binds a row.
 */
package com.dalrevex.clearmaster.bean;

/**
 * One tool shortcut of the Wi-Fi screen's grid; tag is its badge, empty for none.
 */
public class WifiMenuBean {
    /**
     * A drawable resource id passed straight to ImageView.setImageResource.
     */
    private int icon;
    private String text;
    /**
     * Passed unchanged to DeepLinkUtils.open on a tap, which parses it as a URI.
     */
    private String deepLink;
    private String tag;

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getDeepLink() {
        return deepLink;
    }

    public void setDeepLink(String deepLink) {
        this.deepLink = deepLink;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
