// Stand-in of the Minecraft 1.12.2 / Forge host: only the members this mod calls.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

/** Measures text at a fixed 6 px a character (9 px a line) and keeps every string drawn since the last frame. */
public class FontRenderer {
	public static final int CHAR_WIDTH = 6;
	/** Host-internal: the strings drawn since the host last cleared this list. */
	public final List<String> drawn = new ArrayList<>();

	public int func_175063_a(String p0, float p1, float p2, int p3) { return draw(p0, (int) p1); }
	public int func_78276_b(String p0, int p1, int p2, int p3) { return draw(p0, p1); }

	private int draw(String text, int x) {
		if (text != null && !text.isEmpty()) drawn.add(text);
		return x + func_78256_a(text);
	}

	public int func_78256_a(String p0) { return p0 == null ? 0 : p0.length() * CHAR_WIDTH; }

	public String func_78269_a(String p0, int p1) {
		int fit = Math.max(0, p1 / CHAR_WIDTH);
		return p0.length() <= fit ? p0 : p0.substring(0, fit);
	}

	/** Word wrap: breaks at spaces (and newlines), splitting words longer than a line. */
	public List<String> func_78271_c(String p0, int p1) {
		int fit = Math.max(1, p1 / CHAR_WIDTH);
		List<String> lines = new ArrayList<>();
		for (String paragraph : p0.split("\n", -1)) {
			StringBuilder line = new StringBuilder();
			for (String word : paragraph.split(" ")) {
				while (word.length() > fit) {
					if (line.length() > 0) { lines.add(line.toString()); line.setLength(0); }
					lines.add(word.substring(0, fit));
					word = word.substring(fit);
				}
				if (line.length() > 0 && line.length() + 1 + word.length() > fit) { lines.add(line.toString()); line.setLength(0); }
				if (line.length() > 0) line.append(' ');
				line.append(word);
			}
			lines.add(line.toString());
		}
		return lines;
	}
}
