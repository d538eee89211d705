// Stand-in for the CSV writer library the app used (lib.csv.CsvWriter; no served library has this
// class): writes rows as RFC 4180 CSV, every field quoted, one row per line.
package lib.csv;

import java.io.Closeable;
import java.io.IOException;
import java.io.Writer;

public class CsvWriter implements Closeable {
    private final Writer writer;

    public CsvWriter(Writer writer) {
        this.writer = writer;
    }

    public void writeRow(String[] row) throws IOException {
        StringBuilder line = new StringBuilder();
        for (int i = 0; i < row.length; i++) {
            if (i > 0) {
                line.append(',');
            }
            String field = row[i] == null ? "" : row[i];
            line.append('"').append(field.replace("\"", "\"\"")).append('"');
        }
        line.append('\n');
        writer.write(line.toString());
    }

    @Override
    public void close() throws IOException {
        writer.flush();
        writer.close();
    }
}
