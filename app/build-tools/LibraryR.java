/*
 * Builds R classes for libraries from the ids the app was given. The app's R.txt (first argument)
 * becomes a lookup from type and name to the Java type and value. Each subdirectory of the second
 * argument with a non-empty R.txt and a manifest package adds the names it declares. Each package
 * then gets an R.java under the third argument. Sorted maps fix the order of classes and fields in
 * the output.
 */
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Writes each library's R class (androidx.appcompat.R, ...) from its AAR's R.txt, with the ids that aapt gave
 * the app (the app's R.txt). Usage: java LibraryR.java app-R.txt aars-dir out-dir
 */
public class LibraryR {
    public static void main(String[] args) throws IOException {
        Map<String, String> appValues = new HashMap<>();
        for (String line : Files.readAllLines(Paths.get(args[0]))) {
            // With a limit of 4, "int[] styleable View { 0x7f010000, 0x7f010001 }" keeps the whole
            // braced list in parts[3]. A later line with the same type and name overwrites the
            // earlier one.
            String[] parts = line.split(" ", 4);
            appValues.put(parts[1] + " " + parts[2], parts[0] + " " + parts[3]);
        }
        Pattern packagePattern = Pattern.compile("package=\"([^\"]+)\"");
        Map<String, Map<String, TreeMap<String, String>>> packages = new TreeMap<>();
        try (var aars = Files.list(Paths.get(args[1]))) {
            for (Path aar : (Iterable<Path>) aars::iterator) {
                Path rTxt = aar.resolve("R.txt");
                if (!Files.exists(rTxt) || Files.size(rTxt) == 0) continue;
                Matcher matcher = packagePattern.matcher(Files.readString(aar.resolve("AndroidManifest.xml")));
                if (!matcher.find()) continue;
                Map<String, TreeMap<String, String>> types = packages.computeIfAbsent(matcher.group(1), p -> new TreeMap<>());
                for (String line : Files.readAllLines(rTxt)) {
                    String[] parts = line.split(" ", 4);
                    String value = appValues.get(parts[1] + " " + parts[2]);
                    // Library names that the app's R.txt lacks are dropped, and AARs that share a
                    // package merge into one class.
                    if (value != null) types.computeIfAbsent(parts[1], t -> new TreeMap<>()).put(parts[2], value);
                }
            }
        }
        for (var entry : packages.entrySet()) {
            // The package equal to the fourth argument gets no file.
            if (entry.getKey().equals(args[3])) continue;
            StringBuilder source = new StringBuilder("package " + entry.getKey() + ";\n\npublic final class R {\n");
            for (var type : entry.getValue().entrySet()) {
                source.append("    public static final class ").append(type.getKey()).append(" {\n");
                for (var symbol : type.getValue().entrySet()) {
                    String[] value = symbol.getValue().split(" ", 2);
                    // Any type other than int, such as int[], becomes a non-final array field
                    // initialised with the braced list.
                    source.append(value[0].equals("int") ? "        public static final int " : "        public static int[] ")
                            .append(symbol.getKey()).append(" = ").append(value[1]).append(";\n");
                }
                source.append("    }\n");
            }
            Path file = Paths.get(args[2], entry.getKey().replace('.', '/'), "R.java");
            Files.createDirectories(file.getParent());
            Files.writeString(file, source.append("}\n"));
        }
    }
}
