// Stand-in of the Minecraft 1.12.2 / Forge host: only the members this mod calls.
package net.minecraft.util.text.translation;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.JarURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import net.minecraft.util.text.ITextComponent;

/** Translations from every assets/<namespace>/lang/en_us.lang on the class path. */
public class I18n {
	private static final Pattern LANG_ENTRY = Pattern.compile("assets/[^/]+/lang/en_us\\.lang");
	private static final Pattern FORMAT = Pattern.compile("%(\\d+\\$)?[-#+ 0,(]*\\d*(\\.\\d+)?[a-zA-Z]");
	private static Map<String, String> table;

	/** translateToLocalFormatted: the text of a key formatted with its arguments (texts for text components). */
	public static String func_74837_a(String p0, Object... p1) {
		String text = func_74838_a(p0);
		Object[] args = p1 == null ? new Object[0] : p1.clone();
		for (int i = 0; i < args.length; i++) {
			if (args[i] instanceof ITextComponent) args[i] = ((ITextComponent) args[i]).func_150260_c();
		}
		try {
			return String.format(text, args);
		} catch (RuntimeException badFormat) {
			try {
				Matcher m = FORMAT.matcher(text.replace("%%", "\u0000"));
				StringBuffer plain = new StringBuffer();
				while (m.find()) m.appendReplacement(plain, m.group(1) == null ? "%s" : "%" + Matcher.quoteReplacement(m.group(1)) + "s");
				m.appendTail(plain);
				return String.format(plain.toString().replace("\u0000", "%%"), args);
			} catch (RuntimeException stillBad) {
				return text;
			}
		}
	}
	/** translateToLocal: the text of a key, or the key itself. */
	public static String func_74838_a(String p0) {
		String text = table().get(p0);
		return text == null ? p0 : text;
	}

	private static synchronized Map<String, String> table() {
		if (table != null) return table;
		table = new HashMap<>();
		Set<File> roots = new LinkedHashSet<>();
		for (String entry : System.getProperty("java.class.path", "").split(File.pathSeparator)) {
			if (!entry.isEmpty()) roots.add(new File(entry).getAbsoluteFile());
		}
		for (ClassLoader loader : new ClassLoader[] {Thread.currentThread().getContextClassLoader(), I18n.class.getClassLoader()}) {
			if (loader == null) continue;
			try {
				Enumeration<URL> found = loader.getResources("assets");
				while (found.hasMoreElements()) {
					URL url = found.nextElement();
					if ("file".equals(url.getProtocol())) roots.add(new File(url.toURI()).getParentFile().getAbsoluteFile());
					else if ("jar".equals(url.getProtocol())) roots.add(new File(((JarURLConnection) url.openConnection()).getJarFileURL().toURI()).getAbsoluteFile());
				}
			} catch (Exception ignored) {
				// roots from the class path are enough
			}
		}
		for (File root : roots) {
			try {
				if (root.isDirectory()) {
					File[] namespaces = new File(root, "assets").listFiles();
					if (namespaces == null) continue;
					for (File namespace : namespaces) {
						File lang = new File(namespace, "lang/en_us.lang");
						if (lang.isFile()) try (InputStream in = Files.newInputStream(lang.toPath())) { load(in); }
					}
				} else if (root.isFile()) {
					try (ZipFile zip = new ZipFile(root)) {
						Enumeration<? extends ZipEntry> entries = zip.entries();
						while (entries.hasMoreElements()) {
							ZipEntry entry = entries.nextElement();
							if (LANG_ENTRY.matcher(entry.getName()).matches()) try (InputStream in = zip.getInputStream(entry)) { load(in); }
						}
					}
				}
			} catch (IOException unreadable) {
				// skip this root
			}
		}
		return table;
	}

	private static void load(InputStream in) throws IOException {
		BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
		for (String line; (line = reader.readLine()) != null; ) {
			if (line.startsWith("\uFEFF")) line = line.substring(1);
			int split = line.indexOf('=');
			if (line.isEmpty() || line.charAt(0) == '#' || split <= 0) continue;
			table.put(line.substring(0, split), line.substring(split + 1));
		}
	}
}
