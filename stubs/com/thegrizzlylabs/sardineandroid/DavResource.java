// Stand-in for sardine-android's DavResource: one entry of a WebDAV PROPFIND listing.
package com.thegrizzlylabs.sardineandroid;

public class DavResource {
    private final String href;

    public DavResource(String href) {
        this.href = href;
    }

    /** Last segment of the decoded href path, without a trailing slash. */
    public String getName() {
        String path = href;
        try {
            path = java.net.URLDecoder.decode(href.replace("+", "%2B"), "UTF-8");
        } catch (java.io.UnsupportedEncodingException | IllegalArgumentException ignored) {
        }
        if (path.endsWith("/")) {
            path = path.substring(0, path.length() - 1);
        }
        return path.substring(path.lastIndexOf('/') + 1);
    }
}
