// Stand-in for the Google API client / Drive v3 library (google-api-client-android,
// google-http-client-gson, google-api-services-drive), used together with the sign-in stand-in:
// Drive calls work on a local folder, one per signed-in account.
package com.google.api.client.http;

import java.io.File;

public final class FileContent {
    private final String type;
    private final File file;

    public FileContent(String type, File file) {
        this.type = type;
        this.file = file;
    }

    public String getType() {
        return type;
    }

    public File getFile() {
        return file;
    }
}
