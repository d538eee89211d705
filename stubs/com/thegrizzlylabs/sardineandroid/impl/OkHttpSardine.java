// Stand-in for sardine-android's OkHttpSardine: a small WebDAV client over OkHttp with only the
// calls the app makes (PROPFIND depth 0 and 1, MKCOL, PUT, GET), using Basic credentials.
package com.thegrizzlylabs.sardineandroid.impl;

import com.thegrizzlylabs.sardineandroid.DavResource;
import com.thegrizzlylabs.sardineandroid.Sardine;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import okhttp3.Credentials;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class OkHttpSardine implements Sardine {
    private static final String DAV_NS = "DAV:";
    private static final String PROPFIND_BODY = "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
            + "<d:propfind xmlns:d=\"DAV:\"><d:allprop/></d:propfind>";

    private final OkHttpClient client;
    private String authorization;

    public OkHttpSardine() {
        this(new OkHttpClient());
    }

    public OkHttpSardine(OkHttpClient client) {
        this.client = client;
    }

    @Override
    public void setCredentials(String username, String password) {
        authorization = Credentials.basic(username == null ? "" : username, password == null ? "" : password);
    }

    @Override
    public boolean exists(String url) throws IOException {
        RequestBody body = RequestBody.create(PROPFIND_BODY, MediaType.parse("text/xml; charset=utf-8"));
        try (Response response = execute(request(url).header("Depth", "0").method("PROPFIND", body).build())) {
            if (response.isSuccessful()) {
                return true;
            }
            if (response.code() == 404) {
                return false;
            }
            throw new IOException("PROPFIND " + url + " failed: " + response.code());
        }
    }

    @Override
    public void createDirectory(String url) throws IOException {
        try (Response response = execute(request(url).method("MKCOL", null).build())) {
            check(response, "MKCOL", url);
        }
    }

    @Override
    public void put(String url, File localFile, String contentType) throws IOException {
        RequestBody body = RequestBody.create(localFile, contentType == null ? null : MediaType.parse(contentType));
        try (Response response = execute(request(url).put(body).build())) {
            check(response, "PUT", url);
        }
    }

    @Override
    public List<DavResource> list(String url) throws IOException {
        RequestBody body = RequestBody.create(PROPFIND_BODY, MediaType.parse("text/xml; charset=utf-8"));
        Request propfind = request(url).header("Depth", "1").method("PROPFIND", body).build();
        try (Response response = execute(propfind)) {
            check(response, "PROPFIND", url);
            ResponseBody responseBody = response.body();
            List<DavResource> resources = new ArrayList<>();
            if (responseBody == null) {
                return resources;
            }
            try {
                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                factory.setNamespaceAware(true);
                Document document = factory.newDocumentBuilder().parse(responseBody.byteStream());
                NodeList responses = document.getElementsByTagNameNS(DAV_NS, "response");
                for (int i = 0; i < responses.getLength(); i++) {
                    NodeList hrefs = ((Element) responses.item(i)).getElementsByTagNameNS(DAV_NS, "href");
                    if (hrefs.getLength() > 0) {
                        // Only the href is kept, whereas sardine's DavResource also carries the
                        // listed properties, such as content length and modified date.
                        resources.add(new DavResource(hrefs.item(0).getTextContent().trim()));
                    }
                }
            } catch (Exception e) {
                throw new IOException("PROPFIND " + url + ": unreadable response", e);
            }
            return resources;
        }
    }

    @Override
    public InputStream get(String url) throws IOException {
        Response response = execute(request(url).get().build());
        if (!response.isSuccessful() || response.body() == null) {
            response.close();
            throw new IOException("GET " + url + " failed: " + response.code());
        }
        // closing the stream releases the response
        return response.body().byteStream();
    }

    private Request.Builder request(String url) {
        Request.Builder builder = new Request.Builder().url(url);
        if (authorization != null) {
            builder.header("Authorization", authorization);
        }
        return builder;
    }

    private Response execute(Request request) throws IOException {
        return client.newCall(request).execute();
    }

    private static void check(Response response, String method, String url) throws IOException {
        if (!response.isSuccessful()) {
            throw new IOException(method + " " + url + " failed: " + response.code());
        }
    }
}
