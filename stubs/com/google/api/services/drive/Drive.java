// Stand-in for the Google API client / Drive v3 library (google-api-client-android,
// google-http-client-gson, google-api-services-drive), used together with the sign-in stand-in:
// Drive calls work on a local folder, one per signed-in account.
package com.google.api.services.drive;

import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.http.FileContent;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.json.JsonFactory;
import com.google.api.services.drive.model.File;
import com.google.api.services.drive.model.FileList;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Properties;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Drive {
    private static final int PAGE_SIZE = 100;
    private static final Pattern CLAUSE = Pattern.compile("\\s*(\\w+)\\s*=\\s*'((?:[^'\\\\]|\\\\.)*)'\\s*");

    private final java.io.File root;
    private final String applicationName;

    private Drive(java.io.File root, String applicationName) {
        this.root = root;
        this.applicationName = applicationName;
    }

    public String getApplicationName() {
        return applicationName;
    }

    public Files files() {
        return new Files();
    }

    public static class Builder {
        private final GoogleAccountCredential credential;
        private String applicationName;

        public Builder(HttpTransport transport, JsonFactory jsonFactory, GoogleAccountCredential credential) {
            this.credential = credential;
        }

        public Builder setApplicationName(String applicationName) {
            this.applicationName = applicationName;
            return this;
        }

        public Drive build() {
            String account = credential.getSelectedAccountName();
            java.io.File base = new java.io.File(credential.getContext().getNoBackupFilesDir(), "drive_stand_in");
            return new Drive(new java.io.File(base, account == null ? "_" : account), applicationName);
        }
    }

    public class Files {
        public List list() {
            return new List();
        }

        public Create create(File content) {
            return new Create(content, null);
        }

        public Create create(File content, FileContent mediaContent) {
            return new Create(content, mediaContent);
        }

        public Delete delete(String fileId) {
            return new Delete(fileId);
        }

        public Get get(String fileId) {
            return new Get(fileId);
        }

        public class List {
            private String q;
            private String pageToken;

            public List setSpaces(String spaces) {
                return this;
            }

            public List setFields(String fields) {
                return this;
            }

            public List setQ(String q) {
                this.q = q;
                return this;
            }

            public List setPageToken(String pageToken) {
                this.pageToken = pageToken;
                return this;
            }

            public FileList execute() throws IOException {
                java.util.List<String[]> clauses = parseQuery(q);
                java.util.List<File> matches = new ArrayList<>();
                for (File file : allFiles()) {
                    if (matchesAll(file, clauses)) {
                        matches.add(file);
                    }
                }
                int start = pageToken == null ? 0 : Integer.parseInt(pageToken);
                int end = Math.min(start + PAGE_SIZE, matches.size());
                FileList result = new FileList().setFiles(new ArrayList<>(matches.subList(Math.min(start, end), end)));
                return result.setNextPageToken(end < matches.size() ? String.valueOf(end) : null);
            }
        }

        public class Create {
            private final File content;
            private final FileContent mediaContent;

            Create(File content, FileContent mediaContent) {
                this.content = content;
                this.mediaContent = mediaContent;
            }

            public Create setFields(String fields) {
                return this;
            }

            public File execute() throws IOException {
                if (!root.exists() && !root.mkdirs()) {
                    throw new IOException("Cannot create " + root);
                }
                String id = UUID.randomUUID().toString().replace("-", "");
                if (mediaContent != null) {
                    copy(new FileInputStream(mediaContent.getFile()), new FileOutputStream(dataFile(id)));
                }
                Properties meta = new Properties();
                meta.setProperty("name", content.getName() == null ? "Untitled" : content.getName());
                String mimeType = content.getMimeType() != null ? content.getMimeType()
                        : mediaContent != null && mediaContent.getType() != null ? mediaContent.getType()
                        : "application/octet-stream";
                meta.setProperty("mimeType", mimeType);
                if (content.getParents() != null) {
                    meta.setProperty("parents", String.join(",", content.getParents()));
                }
                try (OutputStream out = new FileOutputStream(metaFile(id))) {
                    meta.store(out, null);
                }
                return readFile(id);
            }
        }

        public class Delete {
            private final String fileId;

            Delete(String fileId) {
                this.fileId = fileId;
            }

            public Void execute() throws IOException {
                if (!metaFile(fileId).delete()) {
                    throw new IOException("File not found: " + fileId);
                }
                dataFile(fileId).delete();
                return null;
            }
        }

        public class Get {
            private final String fileId;

            Get(String fileId) {
                this.fileId = fileId;
            }

            public File execute() throws IOException {
                return readFile(fileId);
            }

            public void executeMediaAndDownloadTo(OutputStream outputStream) throws IOException {
                if (!dataFile(fileId).isFile()) {
                    throw new IOException("File not found: " + fileId);
                }
                try (InputStream in = new FileInputStream(dataFile(fileId))) {
                    byte[] buffer = new byte[8192];
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        outputStream.write(buffer, 0, read);
                    }
                }
            }
        }
    }

    private java.io.File dataFile(String id) {
        return new java.io.File(root, id);
    }

    private java.io.File metaFile(String id) {
        return new java.io.File(root, id + ".meta");
    }

    private File readFile(String id) throws IOException {
        java.io.File metaFile = metaFile(id);
        if (!metaFile.isFile()) {
            throw new IOException("File not found: " + id);
        }
        Properties meta = new Properties();
        try (InputStream in = new FileInputStream(metaFile)) {
            meta.load(in);
        }
        String parents = meta.getProperty("parents");
        return new File().setId(id).setName(meta.getProperty("name")).setMimeType(meta.getProperty("mimeType"))
                .setParents(parents == null ? null : Arrays.asList(parents.split(",")));
    }

    private java.util.List<File> allFiles() throws IOException {
        java.io.File[] metas = root.listFiles((dir, name) -> name.endsWith(".meta"));
        java.util.List<File> files = new ArrayList<>();
        if (metas == null) {
            return files;
        }
        Arrays.sort(metas);
        for (java.io.File meta : metas) {
            files.add(readFile(meta.getName().substring(0, meta.getName().length() - ".meta".length())));
        }
        return files;
    }

    /** Supports the query form "field = 'value' and field = 'value'" for name and mimeType. */
    private static java.util.List<String[]> parseQuery(String q) throws IOException {
        if (q == null || q.trim().isEmpty()) {
            return Collections.emptyList();
        }
        java.util.List<String[]> clauses = new ArrayList<>();
        for (String part : q.split("(?i)\\s+and\\s+")) {
            Matcher matcher = CLAUSE.matcher(part);
            if (!matcher.matches() || !(matcher.group(1).equals("name") || matcher.group(1).equals("mimeType"))) {
                throw new IOException("Invalid query: " + q);
            }
            clauses.add(new String[]{matcher.group(1), matcher.group(2).replaceAll("\\\\(.)", "$1")});
        }
        return clauses;
    }

    private static boolean matchesAll(File file, java.util.List<String[]> clauses) {
        for (String[] clause : clauses) {
            String value = clause[0].equals("name") ? file.getName() : file.getMimeType();
            if (!clause[1].equals(value)) {
                return false;
            }
        }
        return true;
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        try (InputStream input = in; OutputStream output = out) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = input.read(buffer)) != -1) {
                output.write(buffer, 0, read);
            }
        }
    }
}
