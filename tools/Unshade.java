import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.commons.ClassRemapper;
import org.objectweb.asm.commons.Remapper;

/**
 * kotlin-android-extensions.jar on Maven Central is built for kotlin-compiler-embeddable, whose
 * IntelliJ classes are relocated to org.jetbrains.kotlin.com.intellij. kotlin-maven-plugin runs the
 * plain kotlin-compiler (com.intellij). This rewrites the plugin's class references back.
 * usage: java -cp asm.jar:asm-commons.jar Unshade.java in.jar out.jar
 */
public class Unshade {
  static final String SHADED = "org/jetbrains/kotlin/com/intellij/";

  public static void main(String[] args) throws Exception {
    Remapper remapper = new Remapper() {
      @Override
      public String map(String name) {
        return name.startsWith(SHADED) ? name.substring("org/jetbrains/kotlin/".length()) : name;
      }
    };
    try (InputStream fin = Files.newInputStream(Path.of(args[0]));
         ZipInputStream in = new ZipInputStream(fin);
         OutputStream fout = Files.newOutputStream(Path.of(args[1]));
         ZipOutputStream out = new ZipOutputStream(fout)) {
      for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
        if (e.isDirectory()) continue;
        byte[] b = in.readAllBytes();
        if (e.getName().endsWith(".class")) {
          ClassWriter cw = new ClassWriter(0);
          new ClassReader(b).accept(new ClassRemapper(cw, remapper), 0);
          b = cw.toByteArray();
        }
        out.putNextEntry(new ZipEntry(e.getName()));
        out.write(b);
        out.closeEntry();
      }
    }
  }
}
