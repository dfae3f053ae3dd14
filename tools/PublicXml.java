/*
 * Builds an aapt public.xml from a generated R.java so that resources keep fixed ids. It first
 * collects each type/name that the resource folder defines. It then scans R.java in source order,
 * taking the latest inner class name as the resource type. It emits a public entry for each int
 * constant whose type/name was found, and for every constant of the id class. The entries are
 * wrapped in a resources element and written to the third argument, whose folder is created first.
 */
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Writes res/values/public.xml for aapt from the given R.java, so that every resource that res/
 * defines keeps the id R.java gives it, and declares each R.id name.
 * Usage: java PublicXml.java R.java resDir out.xml
 */
public class PublicXml {
    public static void main(String[] args) throws IOException {
        Set<String> defined = defined(Path.of(args[1]));
        StringBuilder out = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
        String type = null;
        // Each match is either an inner class header, which sets type, or an int field; int[]
        // arrays don't match.
        Matcher m = Pattern.compile("class (\\w+) \\{|int (\\w+) = (\\d+);").matcher(Files.readString(Path.of(args[0])));
        while (m.find()) {
            if (m.group(1) != null) {
                type = m.group(1);
            } else if (type.equals("id") || defined.contains(type + "/" + m.group(2))) {
                if (type.equals("id")) {
                    out.append("  <item type=\"id\" name=\"").append(m.group(2)).append("\"/>\n");
                }
                out.append("  <public type=\"").append(type).append("\" name=\"").append(m.group(2))
                        .append("\" id=\"0x").append(Long.toHexString(Long.parseLong(m.group(3)))).append("\"/>\n");
            }
        }
        Path target = Path.of(args[2]);
        Files.createDirectories(target.getParent());
        Files.writeString(target, out.append("</resources>\n"));
    }

    /** "type/name" of each resource that the res folder defines. */
    private static Set<String> defined(Path res) throws IOException {
        Set<String> names = new HashSet<>();
        Pattern value = Pattern.compile("<(string|color|dimen|style|string-array|array|attr)\\s+name=\"(\\w+)\"");
        try (Stream<Path> files = Files.walk(res)) {
            for (Path file : files.filter(Files::isRegularFile).collect(Collectors.toList())) {
                // Qualifiers are cut at the first hyphen, so drawable-hdpi/icon.png gives
                // drawable/icon, and values-fr is read as values.
                String folder = file.getParent().getFileName().toString().split("-")[0];
                if (!folder.equals("values")) {
                    names.add(folder + "/" + file.getFileName().toString().split("\\.")[0]);
                    continue;
                }
                Matcher m = value.matcher(Files.readString(file));
                while (m.find()) {
                    // string-array entries are filed under array, matching R.java's class name.
                    names.add(m.group(1).replace("string-array", "array") + "/" + m.group(2));
                }
            }
        }
        return names;
    }
}
