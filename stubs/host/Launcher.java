// Stand-in of the Minecraft 1.12.2 / Forge host: the launcher (loads and starts the mod as Forge would, then reads lines).
package host;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.UncheckedIOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;
import net.minecraft.block.Block;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.item.Item;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.capabilities.CapabilityManager;
import net.minecraftforge.common.config.Config;
import net.minecraftforge.event.RegistryEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.SidedProxy;
import net.minecraftforge.fml.common.event.FMLInitializationEvent;
import net.minecraftforge.fml.common.event.FMLPreInitializationEvent;
import net.minecraftforge.fml.common.event.FMLServerStartingEvent;
import net.minecraftforge.fml.common.event.FMLServerStoppedEvent;
import net.minecraftforge.fml.common.network.simpleimpl.SimpleNetworkWrapper;

public final class Launcher {
	/** Packages that are not a mod's: the host, libraries, test frameworks. */
	private static final String[] NOT_MODS = {"net.minecraft.", "net.minecraftforge.", "host.", "org.lwjgl.", "vazkii.", "io.netty.",
			"org.apache.", "javax.", "com.google.", "org.junit.", "org.opentest4j.", "org.apiguardian.", "META-INF.", "module-info", "java.", "jdk."};
	private static final byte[] MOD_DESCRIPTOR = "Lnet/minecraftforge/fml/common/Mod;".getBytes(StandardCharsets.UTF_8);
	private static final List<String> CLIENT_LINES = Arrays.asList("key", "screen", "click", "scroll", "type", "close", "frame");

	private Launcher() {}

	public static void main(String[] args) {
		System.setProperty("org.apache.logging.log4j.level", "INFO");
		run(args, System.in, System.out);
	}

	/** Loads and starts the mod, logs in Dev, then runs one line of `in` at a time until EOF. */
	public static void run(String[] args, InputStream in, PrintStream out) {
		Host.out = out;
		Host.client = !Arrays.asList(args).contains("--server");
		Object mod;
		try {
			mod = start(Launcher.class.getClassLoader());
		} catch (Exception e) {
			e.printStackTrace(out);
			throw new IllegalStateException("The mod failed to start", e);
		}
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
			for (String line = reader.readLine(); line != null; line = reader.readLine()) {
				line = line.trim();
				if (line.isEmpty() || line.startsWith("#")) continue;
				Host.print("> " + line);
				try {
					line(line);
				} catch (Throwable t) {
					t.printStackTrace(out);
				}
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		fml(mod, new FMLServerStoppedEvent());
	}

	private static void line(String line) {
		if (line.startsWith("/")) {
			Commands.execute(Host.acting, line);
			return;
		}
		String[] words = line.split("\\s+");
		if (words[0].equals("wait")) {
			try {
				Thread.sleep(words.length > 1 ? Long.parseLong(words[1]) : 60L);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			return;
		}
		boolean clientLine = CLIENT_LINES.contains(words[0]);
		boolean done = clientLine ? Host.client && ClientHost.line(words) : ServerHost.line(words);
		if (!done) Host.print("Unknown line: " + line + (clientLine && !Host.client ? " (no client with --server)" : ""));
	}

	/** Finds and constructs the mod, then starts it in Forge's order; returns the @Mod instance. */
	private static Object start(ClassLoader loader) throws Exception {
		Class<?> modClass = null;
		Map<String, byte[]> modRoot = null;
		for (File root : roots(loader)) {
			Map<String, byte[]> classes = classes(root);
			for (Map.Entry<String, byte[]> e : classes.entrySet()) {
				if (!contains(e.getValue(), MOD_DESCRIPTOR)) continue;
				Class<?> c = load(e.getKey(), loader);
				if (c != null && c.isAnnotationPresent(Mod.class)) {
					modClass = c;
					modRoot = classes;
					// Only the first @Mod class found in class-path order is started, and the
					// classes of its root are taken as the mod's; Forge, by contrast, loads every
					// mod it finds.
					break;
				}
			}
			if (modClass != null) break;
		}
		if (modClass == null) throw new IllegalStateException("No @Mod class on the class path");
		Mod info = modClass.getAnnotation(Mod.class);
		Host.print("[host] " + info.name() + " " + info.version() + " loaded (" + (Host.client ? "client" : "server") + ")");

		// Config, proxy and subscriber handling below reach only classes under the @Mod class's
		// package, while Forge goes by the annotations found anywhere in the mod's files.
		String pkg = modClass.getPackage().getName() + ".";
		List<Class<?>> classes = new ArrayList<>();
		for (String name : modRoot.keySet()) {
			Class<?> c = name.startsWith(pkg) ? load(name, loader) : null;
			if (c != null) classes.add(c);
		}
		CapabilityManager.scanned(classes);
		for (Class<?> c : classes) if (c.isAnnotationPresent(Config.class)) applyConfig(c);
		for (Class<?> c : classes) injectProxies(c, loader);
		Object mod = construct(modClass);
		// The subscriber annotation's side and modid values are not read, so a client-only
		// subscriber is registered even with --server, unlike Forge.
		for (Class<?> c : classes) if (c.isAnnotationPresent(Mod.EventBusSubscriber.class)) MinecraftForge.EVENT_BUS.register(c);

		fml(mod, new FMLPreInitializationEvent(info.modid()));
		// Only the block and item registry events are posted here; Forge also fires them for its
		// other registries, such as entities, biomes, sounds, potions and recipes.
		MinecraftForge.EVENT_BUS.post(new RegistryEvent.Register<>(Block.class));
		MinecraftForge.EVENT_BUS.post(new RegistryEvent.Register<>(Item.class));
		fml(mod, new FMLInitializationEvent());
		ServerHost.start();
		fml(mod, new FMLServerStartingEvent());
		EntityPlayerMP dev = ServerHost.login(Host.CLIENT_NAME);
		Host.acting = dev;
		if (Host.client) {
			Host.clientPlayer = dev;
			ClientHost.start();
			ClientHost.tick(); // the client has joined its world before the packets queued for it arrive
			SimpleNetworkWrapper.clientReady();
			ClientHost.tick(); // and has handled them
		}
		return mod;
	}

	/** Calls the @Mod.EventHandler methods of the mod instance that take this FML event. */
	private static void fml(Object mod, Object event) {
		for (Method m : mod.getClass().getDeclaredMethods()) {
			if (!m.isAnnotationPresent(Mod.EventHandler.class) || m.getParameterCount() != 1 || !m.getParameterTypes()[0].isInstance(event)) continue;
			try {
				m.setAccessible(true);
				m.invoke(mod, event);
			} catch (InvocationTargetException e) {
				Throwable cause = e.getCause();
				if (cause instanceof RuntimeException) throw (RuntimeException) cause;
				if (cause instanceof Error) throw (Error) cause;
				throw new RuntimeException(cause);
			} catch (IllegalAccessException e) {
				throw new RuntimeException(e);
			}
		}
	}

	private static void injectProxies(Class<?> c, ClassLoader loader) throws ReflectiveOperationException {
		for (Field f : c.getDeclaredFields()) {
			SidedProxy side = f.getAnnotation(SidedProxy.class);
			if (side == null) continue;
			f.setAccessible(true);
			f.set(null, construct(Class.forName(Host.client ? side.clientSide() : side.serverSide(), true, loader)));
		}
	}

	private static Object construct(Class<?> c) throws ReflectiveOperationException {
		Constructor<?> constructor = c.getDeclaredConstructor();
		constructor.setAccessible(true);
		return constructor.newInstance();
	}

	private static Class<?> load(String name, ClassLoader loader) {
		try {
			return Class.forName(name, false, loader);
		} catch (Throwable t) {
			return null;
		}
	}

	/** The class path roots: the class loaders' URLs, then java.class.path. */
	private static Set<File> roots(ClassLoader loader) {
		Set<File> roots = new LinkedHashSet<>();
		for (ClassLoader l = loader; l != null; l = l.getParent()) {
			if (!(l instanceof URLClassLoader)) continue;
			for (URL url : ((URLClassLoader) l).getURLs()) {
				try {
					roots.add(new File(url.toURI()).getAbsoluteFile());
				} catch (Exception ignored) {
					// not a file URL
				}
			}
		}
		for (String entry : System.getProperty("java.class.path", "").split(File.pathSeparator))
			if (!entry.isEmpty()) roots.add(new File(entry).getAbsoluteFile());
		return roots;
	}

	/** The classes (name → bytes) of a directory or jar, outside the packages that are not a mod's. */
	private static Map<String, byte[]> classes(File root) throws IOException {
		Map<String, byte[]> classes = new TreeMap<>();
		if (root.isDirectory()) {
			Path base = root.toPath();
			try (Stream<Path> paths = Files.walk(base)) {
				for (Path p : (Iterable<Path>) paths::iterator) {
					String name = className(base.relativize(p).toString().replace(File.separatorChar, '/'));
					if (name != null) classes.put(name, Files.readAllBytes(p));
				}
			}
		} else if (root.isFile() && root.getName().endsWith(".jar")) {
			try (JarFile jar = new JarFile(root)) {
				for (Enumeration<JarEntry> entries = jar.entries(); entries.hasMoreElements();) {
					JarEntry entry = entries.nextElement();
					String name = className(entry.getName());
					if (name != null) {
						try (InputStream in = jar.getInputStream(entry)) {
							classes.put(name, in.readAllBytes());
						}
					}
				}
			}
		}
		return classes;
	}

	private static String className(String path) {
		if (!path.endsWith(".class")) return null;
		String name = path.substring(0, path.length() - 6).replace('/', '.');
		for (String prefix : NOT_MODS) if (name.startsWith(prefix)) return null;
		return name;
	}

	private static boolean contains(byte[] bytes, byte[] part) {
		outer:
		for (int i = 0; i + part.length <= bytes.length; i++) {
			for (int j = 0; j < part.length; j++) if (bytes[i + j] != part[j]) continue outer;
			return true;
		}
		return false;
	}

	/**
	 * Applies config/<name>.cfg (Forge's format) to a @Config class, if the file exists: category "general" is the
	 * class's static fields, a sub-category is the object in the field of that name (@Config.Name or field name).
	 */
	private static void applyConfig(Class<?> type) throws IOException {
		Config config = type.getAnnotation(Config.class);
		File file = new File("config", (config.name().isEmpty() ? config.modid() : config.name()) + ".cfg");
		if (!file.isFile()) return;
		List<String> lines = Files.readAllLines(file.toPath(), StandardCharsets.UTF_8);
		for (int i = 0; i < lines.size();) i = configBlock(lines, i, type, null, true);
		Host.print("[host] config " + file.getPath() + " applied");
	}

	/** Reads lines from i to the block's closing brace into target's fields (type null: skip); returns the next line. */
	private static int configBlock(List<String> lines, int i, Class<?> type, Object target, boolean top) {
		while (i < lines.size()) {
			String line = lines.get(i++).trim();
			if (line.isEmpty() || line.startsWith("#")) continue;
			if (line.equals("}")) return i;
			if (line.endsWith("{")) {
				String name = unquote(line.substring(0, line.length() - 1).trim());
				// A top-level category named general, in any letter case, maps to the static
				// fields; the @Config category attribute that Forge reads is ignored here.
				if (top && name.equalsIgnoreCase("general")) {
					i = configBlock(lines, i, type, null, false);
					continue;
				}
				Field f = type == null ? null : configField(type, name, true);
				Object child = null;
				try {
					if (f != null) child = f.get(target);
				} catch (IllegalAccessException ignored) {
					child = null;
				}
				i = configBlock(lines, i, child == null ? null : child.getClass(), child, false);
				continue;
			}
			int colon = line.indexOf(':');
			List<String> values = new ArrayList<>();
			String name;
			if (line.endsWith("<")) {
				name = unquote(line.substring(colon + 1, line.length() - 1).trim());
				while (i < lines.size() && !lines.get(i).trim().equals(">")) values.add(lines.get(i++).trim());
				i++;
			} else {
				int eq = line.indexOf('=');
				if (eq < 0) continue;
				name = unquote(line.substring(colon < eq ? colon + 1 : 0, eq).trim());
				values.add(line.substring(eq + 1));
			}
			Field f = type == null ? null : configField(type, name, false);
			if (f != null) setConfigValue(f, target, values);
		}
		return i;
	}

	private static Field configField(Class<?> type, String name, boolean category) {
		for (Field f : type.getDeclaredFields()) {
			Config.Name n = f.getAnnotation(Config.Name.class);
			String fieldName = n != null ? n.value() : f.getName();
			if (category ? fieldName.equalsIgnoreCase(name) : fieldName.equals(name)) {
				f.setAccessible(true);
				return f;
			}
		}
		return null;
	}

	/** Sets a field from its text value(s) as its type reads it; a bad number keeps the default; ranges are clamped. */
	private static void setConfigValue(Field f, Object target, List<String> values) {
		if (Modifier.isFinal(f.getModifiers()) || Modifier.isStatic(f.getModifiers()) != (target == null)) return;
		// Only int, double, float, long, boolean, String and String[] fields are read; enum, map
		// and primitive-array fields keep their defaults, though Forge's @Config reads those too.
		Class<?> t = f.getType();
		String v = values.get(0).trim();
		try {
			if (t == int.class) {
				Config.RangeInt r = f.getAnnotation(Config.RangeInt.class);
				int x = Integer.parseInt(v);
				f.setInt(target, r == null ? x : Math.max(r.min(), Math.min(r.max(), x)));
			} else if (t == double.class) {
				Config.RangeDouble r = f.getAnnotation(Config.RangeDouble.class);
				double x = Double.parseDouble(v);
				f.setDouble(target, r == null ? x : Math.max(r.min(), Math.min(r.max(), x)));
			} else if (t == float.class) f.setFloat(target, Float.parseFloat(v));
			else if (t == long.class) f.setLong(target, Long.parseLong(v));
			else if (t == boolean.class) f.setBoolean(target, Boolean.parseBoolean(v));
			else if (t == String.class) f.set(target, values.get(0));
			else if (t == String[].class) f.set(target, values.toArray(new String[0]));
		} catch (NumberFormatException | IllegalAccessException ignored) {
			// keeps the default, as Forge does for a value it cannot read
		}
	}

	private static String unquote(String s) {
		return s.length() >= 2 && s.startsWith("\"") && s.endsWith("\"") ? s.substring(1, s.length() - 1) : s;
	}
}
