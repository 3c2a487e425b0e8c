/*
 * Holds one promoted app: its numeric id, store link, display name, package name and icon link.
 */
package com.a.c.a;

public class PromoApp {
    public int id;
    public String url;
    public String name;
    public String packageName;
    public String iconUrl;

    public PromoApp(int id, String url, String name, String packageName, String iconUrl) {
        this.id = id;
        this.url = url;
        this.name = name;
        this.packageName = packageName;
        this.iconUrl = iconUrl;
    }

    /**
     * Copies each field; the strings are immutable, so reassigning a copy's fields leaves the
     * source unchanged.
     */
    public PromoApp(PromoApp other) {
        this.id = other.id;
        this.url = other.url;
        this.name = other.name;
        this.packageName = other.packageName;
        this.iconUrl = other.iconUrl;
    }
}
