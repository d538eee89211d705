// Stand-in for the Google API client / Drive v3 library (google-api-client-android,
// google-http-client-gson, google-api-services-drive), used together with the sign-in stand-in:
// Drive calls work on a local folder, one per signed-in account.
package com.google.api.services.drive.model;

import java.util.List;

public class FileList {
    private List<File> files;
    private String nextPageToken;

    public List<File> getFiles() {
        return files;
    }

    public FileList setFiles(List<File> files) {
        this.files = files;
        return this;
    }

    public String getNextPageToken() {
        return nextPageToken;
    }

    public FileList setNextPageToken(String nextPageToken) {
        this.nextPageToken = nextPageToken;
        return this;
    }
}
