// Stand-in of the Minecraft 1.12.2 / Forge host: only the members this mod calls.
package vazkii.patchouli.api;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import net.minecraft.client.resources.I18n;
import net.minecraft.util.ResourceLocation;

/**
 * Opening a book here only reads its book.json from the classpath and prints its translated name,
 * where Patchouli shows the book's screen.
 */
public class PatchouliAPI {
	public static PatchouliAPI.IPatchouliAPI instance = PatchouliAPI::openBook;

	public interface IPatchouliAPI {
		void openBookGUI(ResourceLocation p0);
	}

	/** Opens the book defined by data/<namespace>/patchouli_books/<path>/book.json: prints its translated name. */
	private static void openBook(ResourceLocation book) {
		String file = "data/" + book.func_110624_b() + "/patchouli_books/" + book.func_110623_a() + "/book.json";
		URL url = PatchouliAPI.class.getClassLoader().getResource(file);
		if (url == null) throw new IllegalStateException("Missing book: " + book);
		String json;
		try (InputStream in = url.openStream()) {
			json = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		} catch (IOException e) {
			throw new IllegalStateException("Unreadable book: " + book, e);
		}
		Matcher name = Pattern.compile("\"name\"\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)*)\"").matcher(json);
		if (!name.find()) throw new IllegalStateException("Book without a name: " + book);
		host.Host.print("[book] Opened " + I18n.func_135052_a(name.group(1)));
	}
}
