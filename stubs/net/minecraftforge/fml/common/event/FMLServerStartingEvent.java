// Stand-in of the Minecraft 1.12.2 / Forge host: only the members this mod calls.
package net.minecraftforge.fml.common.event;

import net.minecraft.command.ICommand;

public class FMLServerStartingEvent {
	public void registerServerCommand(ICommand p0) { host.Commands.register(p0); }
}
