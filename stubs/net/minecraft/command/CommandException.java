// Stand-in of the Minecraft 1.12.2 / Forge host: only the members this mod calls.
package net.minecraft.command;

public class CommandException extends Exception {
	public final Object[] args;

	public CommandException(String p0, Object... p1) { super(p0); this.args = p1; }
}
