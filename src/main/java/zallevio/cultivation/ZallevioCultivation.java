/*
 * Registers the mod with Forge and runs its lifecycle hooks. Pre-initialisation logs the physique
 * settings, registers capabilities, networking, the dimension and two world generators, then hands
 * off to the sided proxy. Initialisation puts the shared event handler on the Forge bus, and
 * server start adds the chat command. Server stop empties the static state held by several
 * gameplay, authority, network and world services, so none of it carries into the next server
 * started in the same process.
 */
package zallevio.cultivation;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.SidedProxy;
import net.minecraftforge.fml.common.event.FMLInitializationEvent;
import net.minecraftforge.fml.common.event.FMLPreInitializationEvent;
import net.minecraftforge.fml.common.event.FMLServerStartingEvent;
import net.minecraftforge.fml.common.event.FMLServerStoppedEvent;
import net.minecraftforge.fml.common.registry.GameRegistry;

import org.apache.logging.log4j.Logger;

import zallevio.cultivation.authority.AuthorityRegionManager;
import zallevio.cultivation.capability.CultivationCapabilities;
import zallevio.cultivation.command.CommandCultivation;
import zallevio.cultivation.config.CultivationConfig;
import zallevio.cultivation.dimension.CultivationDimension;
import zallevio.cultivation.event.CultivationEvents;
import zallevio.cultivation.gameplay.MeditationEnvironment;
import zallevio.cultivation.gameplay.SectTeamService;
import zallevio.cultivation.gameplay.SkillExecutor;
import zallevio.cultivation.gameplay.SwordTechniqueRuntime;
import zallevio.cultivation.network.CultivationNetwork;
import zallevio.cultivation.proxy.CommonProxy;
import zallevio.cultivation.world.ExplorationStructureGenerator;
import zallevio.cultivation.world.SpiritOreGenerator;
import zallevio.cultivation.world.SpiritVeinManager;

/**
 * Patchouli must be present and load first; the other mods are only ordered with "after", so each
 * of them is optional.
 */
@Mod(
    modid = ZallevioCultivation.MODID,
    name = ZallevioCultivation.NAME,
    version = ZallevioCultivation.VERSION,
    acceptedMinecraftVersions = "[1.12.2]",
    dependencies =
        "required-after:patchouli;" +
        "after:slashblade;after:techguns;after:mutantbeasts;" +
        "after:iceandfire;after:champions;after:bloodmoon;after:abyssalcraft"
)
public final class ZallevioCultivation {

    public static final String MODID   = "zallevio_cultivation";
    public static final String NAME    = "Taixu Cultivation";
    public static final String VERSION = "0.9.0-rc67";

    /**
     * Stays null until preInit assigns it, so code that can run earlier has to check it first, as
     * TerrainTaskData does before it warns.
     */
    public static Logger LOGGER;

    /**
     * Forge fills this with an instance of the class named for the running side, so proxy calls
     * reach client-only code only on the client.
     */
    @SidedProxy(
        clientSide = "zallevio.cultivation.proxy.ClientProxy",
        serverSide = "zallevio.cultivation.proxy.CommonProxy"
    )
    public static CommonProxy proxy;

    @Mod.EventHandler
    public void preInit(FMLPreInitializationEvent event) {
        // Assigned first so that the log line below, and anything registered after it, has a
        // logger.
        LOGGER = event.getModLog();
        LOGGER.info("Physique runtime: enabled={}, resourceGain={}x, powerCooldown={}x, visuals={}, quality={}, distance={}, fullPlayers={}",
                CultivationConfig.PHYSIQUES.gameplayEnabled,
                CultivationConfig.PHYSIQUES.resourceGainMultiplier,
                CultivationConfig.PHYSIQUES.powerCooldownMultiplier,
                CultivationConfig.VISUALS.showPhysiqueEffects,
                CultivationConfig.VISUALS.physiqueVisualQuality,
                CultivationConfig.VISUALS.physiqueRenderDistance,
                CultivationConfig.VISUALS.maximumFullPhysiquePlayers);
        CultivationCapabilities.register();
        CultivationNetwork.register();
        CultivationDimension.register();
        // The second argument is a generation weight, and Forge runs heavier generators later, so
        // ore generation (8) runs before exploration structures (9).
        GameRegistry.registerWorldGenerator(new SpiritOreGenerator(), 8);
        GameRegistry.registerWorldGenerator(new ExplorationStructureGenerator(), 9);
        // Runs after the shared registrations so the side-specific setup can rely on them.
        proxy.preInit();
    }

    @Mod.EventHandler
    public void init(FMLInitializationEvent event) {
        // Handlers are registered here rather than in preInit, so they receive no events fired
        // before this phase.
        MinecraftForge.EVENT_BUS.register(CultivationEvents.INSTANCE);
        proxy.init();
    }

    @Mod.EventHandler
    public void serverStarting(FMLServerStartingEvent event) {
        event.registerServerCommand(new CommandCultivation());
    }

    @Mod.EventHandler
    public void serverStopped(FMLServerStoppedEvent event) {
        // AuthorityRegionManager, for one, holds World references, so without this clearing a new
        // server in the same process would still query zones tied to unloaded worlds.
        SkillExecutor.clearPendingCasts();
        SwordTechniqueRuntime.clearAll();
        AuthorityRegionManager.clearAll();
        CultivationNetwork.clearTracking();
        SpiritVeinManager.clearCache();
        MeditationEnvironment.clearAll();
        SectTeamService.clear();
    }
}
