// Stand-in for the sardine-android WebDAV client (com.thegrizzlylabs.sardineandroid), which no
// registry here serves: only the members the app calls, implemented for real over HTTP.
package com.thegrizzlylabs.sardineandroid;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public interface Sardine {
    void setCredentials(String username, String password);

    boolean exists(String url) throws IOException;

    void createDirectory(String url) throws IOException;

    void put(String url, File localFile, String contentType) throws IOException;

    List<DavResource> list(String url) throws IOException;

    InputStream get(String url) throws IOException;
}
