// Stand-in of the Minecraft 1.12.2 / Forge host: only the members this mod calls.
package net.minecraft.util;

public class ActionResult<T> {
	private final EnumActionResult type;
	private final T result;

	public ActionResult(EnumActionResult p0, T p1) { type = p0; result = p1; }
	/** Host-internal: getResult. */
	public T func_188398_b() { return result; }
}
