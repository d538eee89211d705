// The small CSV writer the export needs (CsvExportTask): no served CSV library has a class whose
// calls match (new CsvWriter(Writer), writeRow(String[]), close()). Writes rows as RFC 4180 CSV,
// every field quoted, one row per line.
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
            // A null field is written as an empty quoted field "".
            String field = row[i] == null ? "" : row[i];
            // Inner quotes are doubled, for example a"b becomes "a""b". Commas and line breaks
            // stay inside the quotes as part of the field.
            line.append('"').append(field.replace("\"", "\"\"")).append('"');
        }
        // Rows end with a lone \n. An empty array writes an empty line.
        line.append('\n');
        writer.write(line.toString());
    }

    @Override
    public void close() throws IOException {
        // This closes the Writer passed in, so the caller must not reuse it.
        writer.flush();
        writer.close();
    }
}
