/*
 * Connects each player's cultivation data to gameplay through Forge events: it attaches the
 * capability, runs a once-per-second cultivation pass, rescales combat damage, revives or rewards
 * on death, and guards exploration sites and authority regions. Nearly every handler reads
 * CultivationData through CultivationCapabilities, delegates the rules to the gameplay services,
 * and pushes the result to clients through CultivationNetwork. Melee is split across several
 * events: the attack event records an intent on the player's entity NBT, the hurt handler scales
 * the amount, and the lowest-priority damage handler consumes that intent once. Death handling
 * also depends on priority, because revival runs at HIGHEST and cancels the event, and the kill
 * reward at LOWEST skips cancelled deaths.
 */
package zallevio.cultivation.event;

import java.util.Locale;
import java.util.UUID;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityCreature;
import net.minecraft.entity.EntityList;
import net.minecraft.entity.EntityLiving;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.SharedMonsterAttributes;
import net.minecraft.entity.ai.attributes.AttributeModifier;
import net.minecraft.entity.ai.attributes.IAttributeInstance;
import net.minecraft.entity.monster.IMob;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.init.MobEffects;
import net.minecraft.item.ItemStack;
import net.minecraft.potion.PotionEffect;
import net.minecraft.util.DamageSource;
import net.minecraft.util.EnumHand;
import net.minecraft.util.EnumHandSide;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.text.TextComponentTranslation;
import net.minecraft.world.WorldServer;
import net.minecraftforge.common.util.FakePlayer;
import net.minecraftforge.event.AttachCapabilitiesEvent;
import net.minecraftforge.event.entity.EntityJoinWorldEvent;
import net.minecraftforge.event.entity.EntityTravelToDimensionEvent;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingFallEvent;
import net.minecraftforge.event.entity.living.LivingHealEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.living.LivingKnockBackEvent;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.world.BlockEvent;
import net.minecraftforge.event.world.ExplosionEvent;
import net.minecraftforge.event.world.WorldEvent;
import net.minecraftforge.fml.common.FMLCommonHandler;
import net.minecraftforge.fml.common.eventhandler.EventPriority;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.gameevent.TickEvent;

import zallevio.cultivation.authority.AuthorityRegionManager;
import zallevio.cultivation.authority.TerrainScheduler;
import zallevio.cultivation.capability.CultivationCapabilities;
import zallevio.cultivation.capability.CultivationProvider;
import zallevio.cultivation.capability.ICultivation;
import zallevio.cultivation.config.CultivationConfig;
import zallevio.cultivation.core.CultivationData;
import zallevio.cultivation.core.CultivationPath;
import zallevio.cultivation.core.CultivationRules;
import zallevio.cultivation.core.LawType;
import zallevio.cultivation.core.MeditationRules;
import zallevio.cultivation.core.Physique;
import zallevio.cultivation.core.PlayerProgressionMigration;
import zallevio.cultivation.gameplay.CultivationEffects;
import zallevio.cultivation.gameplay.DoctrineGameplay;
import zallevio.cultivation.gameplay.ExplorationChestLoot;
import zallevio.cultivation.gameplay.ExplorationRewards;
import zallevio.cultivation.gameplay.ExplorationSites;
import zallevio.cultivation.gameplay.FlightCapabilityController;
import zallevio.cultivation.gameplay.FlightSustainment;
import zallevio.cultivation.gameplay.MeditationEnvironment;
import zallevio.cultivation.gameplay.ObservationService;
import zallevio.cultivation.gameplay.PathCombatVisualRules;
import zallevio.cultivation.gameplay.PathSkillRework;
import zallevio.cultivation.gameplay.PhysiqueAuthorityGameplay;
import zallevio.cultivation.gameplay.PhysiqueGameplay;
import zallevio.cultivation.gameplay.SectPvpRules;
import zallevio.cultivation.gameplay.SectTeamService;
import zallevio.cultivation.gameplay.SkillDamageTracker;
import zallevio.cultivation.gameplay.SkillExecutor;
import zallevio.cultivation.gameplay.SpiritCrystalEquipment;
import zallevio.cultivation.gameplay.SwordTechniqueRuntime;
import zallevio.cultivation.gameplay.TechniqueMarks;
import zallevio.cultivation.gameplay.TribulationManager;
import zallevio.cultivation.gameplay.VeinArtifactRules;
import zallevio.cultivation.network.ActionMessage;
import zallevio.cultivation.network.CultivationNetwork;
import zallevio.cultivation.registry.ModBlocks;
import zallevio.cultivation.registry.ModItems;
import zallevio.cultivation.util.CultivationMessages;
import zallevio.cultivation.world.AuraSample;
import zallevio.cultivation.world.SpiritGatheringArray;
import zallevio.cultivation.world.SpiritVeinManager;

/**
 * A single-constant enum gives exactly one handler object for the event bus. It holds no
 * per-instance state, so all changing state lives in player data or in entity NBT keys.
 */
public enum CultivationEvents {
    INSTANCE;

    /**
     * Key under which the provider is attached to players. CultivationCapabilities looks the state
     * up through the same capability.
     */
    private static final ResourceLocation CAPABILITY_ID = new ResourceLocation("zallevio_cultivation", "cultivation");
    /**
     * Fixed modifier ids let replaceModifier find and remove the modifier it added last time
     * before adding the new one. Because of this, reapplying realm bonuses every 100 ticks
     * replaces them instead of stacking them.
     */
    private static final UUID HEALTH_MODIFIER = UUID.fromString("2d693fb8-596a-45ca-9155-e3828a079e2f");
    private static final UUID SPEED_MODIFIER = UUID.fromString("13ac08e1-d876-4a0d-bb85-735c1b088b7a");
    private static final UUID ATTACK_MODIFIER = UUID.fromString("153cc5c3-4b5e-4f6c-822c-b4e5a20d1d92");
    private static final UUID ARMOR_MODIFIER = UUID.fromString("f638ea33-47fb-4caf-9939-85d6e28be0fb");
    private static final UUID TOUGHNESS_MODIFIER = UUID.fromString("7abda1b5-e381-47c9-84d1-c4b933275e19");
    private static final UUID KNOCKBACK_MODIFIER = UUID.fromString("d93d802d-f9bd-4c51-b6d7-b88faf13bf75");

    @SubscribeEvent
    public void attachCapabilities(AttachCapabilitiesEvent<Entity> event) {
        // Only players get the provider. Every later capability lookup in this class is made on a
        // player.
        if (event.getObject() instanceof EntityPlayer) {
            event.addCapability(CAPABILITY_ID, new CultivationProvider());
        }
    }

    @SubscribeEvent
    public void interactExplorationSite(PlayerInteractEvent.RightClickBlock event) {
        // The flag test and the EntityPlayerMP check together keep all feeding, site and loot
        // logic on the server.
        if (event.getWorld().field_72995_K || !(event.getEntityPlayer() instanceof EntityPlayerMP)) {
            return;
        }
        EntityPlayerMP player = (EntityPlayerMP) event.getEntityPlayer();
        // Feeding a gathering core needs all three conditions: main hand, a raw spirit crystal
        // held, and a clicked block that is the core. If any one is missing, the click falls
        // through to exploration sites and chest loot.
        if (event.getHand() == EnumHand.MAIN_HAND
                && player.func_184614_ca().func_77973_b() == ModItems.RAW_SPIRIT_CRYSTAL
                && event.getWorld().func_180495_p(event.getPos()).func_177230_c() == ModBlocks.SPIRIT_GATHERING_CORE) {
            // offerCrystal returns a positive expiry tick when the crystal is accepted. The held
            // stack shrinks by one only in that case, and only when the player capability flag
            // tested next is false.
            long expiry = SpiritGatheringArray.offerCrystal(player.func_71121_q(), event.getPos());
            if (expiry > 0L) {
                if (!player.field_71075_bZ.field_75098_d) {
                    player.func_184614_ca().func_190918_g(1);
                }
                // The remaining time is floored at zero and shown in whole minutes of 1200 ticks,
                // using integer division. For example, 3000 ticks left shows 2 and 1199 shows 0.
                long remaining = Math.max(0L, expiry - player.func_71121_q().func_82737_E());
                CultivationMessages.send(player, "message.zallevio_cultivation.gathering_array.fed", remaining / 1200L);
                event.setCanceled(true);
                return;
            }
            // -2 means the array is already at its limit; any other non-positive value means it is not formed
            CultivationMessages.send(player, expiry == -2L
                    ? "message.zallevio_cultivation.gathering_array.maxed"
                    : "message.zallevio_cultivation.gathering_array.inactive");
            // The click is cancelled in the failure cases as well, so clicking the core with a
            // crystal never reaches the block's normal interaction.
            event.setCanceled(true);
            return;
        }
        // A site that handles the click consumes it. Chest loot is injected only when no site
        // claimed the position, so a single click never triggers both.
        if (ExplorationSites.interact(player, event.getPos())) {
            event.setCanceled(true);
            return;
        }
        ExplorationChestLoot.inject(player, event.getPos());
    }

    @SubscribeEvent
    public void protectExplorationSite(BlockEvent.BreakEvent event) {
        // Protection is decided only for server worlds, where ExplorationSites has dimension and
        // world context.
        if (event.getWorld().field_72995_K || !(event.getWorld() instanceof WorldServer)) {
            return;
        }
        WorldServer world = (WorldServer) event.getWorld();
        // Cancelling the break keeps the block in place, and the breaking player is told why.
        if (ExplorationSites.protectsBlock(world, world.field_73011_w.getDimension(), event.getPos())) {
            event.setCanceled(true);
            CultivationMessages.send(event.getPlayer(), "message.zallevio_cultivation.exploration.protected");
        }
    }

    @SubscribeEvent
    public void protectExplorationSite(ExplosionEvent.Detonate event) {
        if (event.getWorld().field_72995_K || !(event.getWorld() instanceof WorldServer)) {
            return;
        }
        WorldServer world = (WorldServer) event.getWorld();
        int dimension = world.field_73011_w.getDimension();
        // The explosion itself is not cancelled. Only the positions a site protects are removed
        // from the affected list, so the blast still destroys everything else.
        event.getAffectedBlocks().removeIf(pos -> ExplorationSites.protectsBlock(world, dimension, pos));
    }

    @SubscribeEvent
    public void clonePlayer(PlayerEvent.Clone event) {
        // Either player may lack the capability. In that case nothing is carried over and the new
        // player keeps its fresh state.
        ICultivation oldState = CultivationCapabilities.get(event.getOriginal());
        ICultivation newState = CultivationCapabilities.get(event.getEntityPlayer());
        if (oldState != null && newState != null) {
            // State moves by writing the old player's data out and reading it back into the new
            // player's capability, so progression survives the clone.
            newState.setData(CultivationCapabilities.read(CultivationCapabilities.write(oldState.getData())));
        }
    }

    @SubscribeEvent
    public void playerLogin(net.minecraftforge.fml.common.gameevent.PlayerEvent.PlayerLoggedInEvent event) {
        // The logged-in event hands over a generic player. Only server players are migrated and
        // synced.
        if (!(event.player instanceof EntityPlayerMP)) {
            return;
        }
        EntityPlayerMP joined = (EntityPlayerMP) event.player;
        CultivationData joinedData = CultivationCapabilities.data(joined);
        // Eligibility is read before migrate runs, because migration rewrites this same data
        // object and could change what the check sees.
        boolean legacyPhysiqueReroll = PlayerProgressionMigration.isLegacyPhysiqueRerollEligible(joinedData);
        boolean migrated = PlayerProgressionMigration.migrate(joinedData,
                joined.func_71121_q().func_72905_C(), joined.func_110124_au());
        // The summary goes out only when migration changed something and the player is already
        // awakened. It reports the physique, aptitude, insight and the count of observation marks.
        if (migrated && joinedData.isAwakened()) {
            CultivationMessages.send(joined,
                    "message.zallevio_cultivation.migration.complete",
                    CultivationMessages.translate(joinedData.getPhysique().getTranslationKey()),
                    joinedData.getAptitude(),
                    joinedData.getInsight(),
                    joinedData.getObservationMarks().size());
        }
        if (legacyPhysiqueReroll) {
            Physique candidate = PlayerProgressionMigration.legacyPhysiqueReroll(
                    joined.func_71121_q().func_72905_C(), joined.func_110124_au());
            // A NONE candidate means the reroll missed. The player is told, and the physique stays
            // as it was.
            if (candidate == Physique.NONE) {
                CultivationMessages.send(joined, "message.zallevio_cultivation.physique.legacy_miss");
            } else {
                // On a hit, the physique is set with a fixed reason string, 120 resonance is
                // seeded into the physique's law, and the awaken effect plays at scale 1.35.
                joinedData.setPhysique(candidate, "舊世天命重演");
                joinedData.addLawResonance(candidate.getLawSeed(), 120);
                CultivationMessages.send(joined,
                        "message.zallevio_cultivation.physique.legacy_hit",
                        CultivationMessages.translate(candidate.getTranslationKey()));
                CultivationEffects.sendPhysique(joined, candidate, PhysiqueGameplay.EVENT_AWAKEN, 1.35F, null);
            }
        }
        // This call runs on every login, but giveStarterManual guards itself with a flag stored in
        // the data.
        giveStarterManual(joined, joinedData);
        // The full sync comes after migration, reroll and the manual, so the client receives the
        // final state in one pass.
        CultivationNetwork.syncFull(joined);
        // Aura data is exchanged in both directions between the newcomer and every online player.
        // The online != joined test stops the newcomer's own pair from being sent twice.
        for (EntityPlayerMP online : joined.func_184102_h().func_184103_al().func_181057_v()) {
            CultivationNetwork.sendAura(online, joined);
            if (online != joined) {
                CultivationNetwork.sendAura(joined, online);
            }
        }
    }

    private static void giveStarterManual(EntityPlayerMP player, CultivationData data) {
        // The stored flag makes the manual a one-time gift per data record. The flag also travels
        // with the data on clone.
        if (data.hasReceivedStarterManual()) {
            return;
        }
        ItemStack manual = new ItemStack(ModItems.CULTIVATION_MANUAL);
        // If adding to the inventory fails, the fallback call hands the stack out another way. The
        // received flag below is set on both branches.
        if (!player.field_71071_by.func_70441_a(manual)) {
            player.func_71019_a(manual, false);
        }
        data.markStarterManualReceived();
        CultivationMessages.send(player, "message.zallevio_cultivation.manual.starter");
    }

    @SubscribeEvent
    public void startTracking(PlayerEvent.StartTracking event) {
        // Aura is sent only when one server player starts tracking another. Mobs and other
        // entities never trigger it.
        if (event.getEntityPlayer() instanceof EntityPlayerMP && event.getTarget() instanceof EntityPlayerMP) {
            CultivationNetwork.sendAura((EntityPlayerMP) event.getTarget(), (EntityPlayerMP) event.getEntityPlayer());
        }
    }

    @SubscribeEvent
    public void playerRespawn(net.minecraftforge.fml.common.gameevent.PlayerEvent.PlayerRespawnEvent event) {
        if (event.player instanceof EntityPlayerMP) {
            // Sword technique runtime state is cleared before the full sync, as it also is on
            // logout and on dimension change.
            SwordTechniqueRuntime.clear((EntityPlayerMP) event.player);
            CultivationNetwork.syncFull((EntityPlayerMP) event.player);
        }
    }

    @SubscribeEvent
    public void playerLogout(net.minecraftforge.fml.common.gameevent.PlayerEvent.PlayerLoggedOutEvent event) {
        // The cancel call sits before the EntityPlayerMP check, so it runs for any player type.
        // Every forget call below is keyed by the same per-player id value.
        SkillExecutor.cancelPendingCast(event.player.func_110124_au());
        if (event.player instanceof EntityPlayerMP) {
            SwordTechniqueRuntime.clear((EntityPlayerMP) event.player);
        }
        MeditationEnvironment.forget(event.player.func_110124_au());
        CultivationNetwork.forget(event.player.func_110124_au());
        ActionMessage.forget(event.player.func_110124_au());
        SectTeamService.forget(event.player.func_110124_au());
    }

    @SubscribeEvent
    public void worldUnload(WorldEvent.Unload event) {
        if (!(event.getWorld() instanceof WorldServer)) {
            return;
        }
        WorldServer world = (WorldServer) event.getWorld();
        // Region and vein caches are cleared only for the unloading world. The meditation
        // environment cache is cleared entirely, so players in other loaded worlds have theirs
        // rebuilt.
        AuthorityRegionManager.clearWorld(world);
        SpiritVeinManager.clearCache(world);
        MeditationEnvironment.clearAll();
    }

    @SubscribeEvent
    public void playerChangedDimension(net.minecraftforge.fml.common.gameevent.PlayerEvent.PlayerChangedDimensionEvent event) {
        if (event.player instanceof EntityPlayerMP) {
            // A cast in progress is cancelled on a dimension change, so it cannot resolve in the
            // new world.
            SkillExecutor.cancelPendingCast(event.player.func_110124_au());
            SwordTechniqueRuntime.clear((EntityPlayerMP) event.player);
            CultivationNetwork.syncFull((EntityPlayerMP) event.player);
        }
    }

    @SubscribeEvent
    public void playerTick(TickEvent.PlayerTickEvent event) {
        // Only the END phase, on the server, for real non-fake players is processed, so each
        // player tick is handled here exactly once.
        if (event.phase != TickEvent.Phase.END || event.player.field_70170_p.field_72995_K || !(event.player instanceof EntityPlayerMP) || event.player instanceof FakePlayer) {
            return;
        }
        EntityPlayerMP player = (EntityPlayerMP) event.player;
        // These three calls run every tick because they drive timed casts and sword technique
        // state. Everything after the gate below runs once per 20 ticks of the player's counter.
        SkillExecutor.tickPendingCast(player);
        SkillExecutor.tickTaiyiEdict(player);
        SwordTechniqueRuntime.tick(player);
        // Every period tested further down (40, 100, 1200, 3000, 6000) is a multiple of 20, so
        // each one can line up with this gate. A period that is not a multiple of 20 would fire
        // only on common multiples of the two.
        if (player.field_70173_aa % 20 != 0) {
            return;
        }
        CultivationData data = CultivationCapabilities.data(player);
        // Unawakened players still have meditation forced off, flight re-evaluated, and attribute
        // modifiers refreshed every 100 ticks. Any bonus left from earlier is then replaced by
        // whatever CultivationRules now returns.
        if (!data.isAwakened()) {
            data.setMeditating(false);
            updateFlight(player, data);
            if (player.field_70173_aa % 100 == 0) {
                applyRealmAttributes(player, data);
            }
            CultivationNetwork.syncIfChanged(player);
            return;
        }

        // regenerate is given 20 ticks because this point is reached once every 20 ticks.
        CultivationRules.regenerate(data, 20);

        PhysiqueGameplay.tick(player, data);
        DoctrineGameplay.tick(player, data);
        PhysiqueAuthorityGameplay.tick(player, data);
        SpiritCrystalEquipment.recoverImmortalPower(player, data);
        CultivationEffects.tickPersistentVisual(player, player.field_70170_p.func_82737_E());
        maintainImmortalFasting(player, data);
        TribulationManager.tick(player, data);

        if (player.field_70173_aa % 100 == 0 && data.isAwakened()) {
            CultivationNetwork.broadcastAuraIfChanged(player);
        }
        // From realm index 47, the presence aura is applied every 40 ticks. Its effects last 60
        // ticks, so they overlap between passes.
        if (data.getRealmIndex() >= 47 && player.field_70173_aa % 40 == 0) {
            applyImmortalPresence(player);
        }

        // Gain is granted only while the two motion components have a squared length below 0.0025,
        // which is a speed under 0.05 per tick. Otherwise the else branch resets the meditation
        // tick count even if the meditating flag is still set.
        if (data.isMeditating() && player.field_70159_w * player.field_70159_w + player.field_70179_y * player.field_70179_y < 0.0025D) {
            // The environment multiplier is a product of the location multiplier, one plus the
            // aura's array boost, the vein artifact factor, realm efficiency, the physique factor,
            // and an optional time or height bonus. For example, 1.2 with a 0.25 array boost and
            // every other factor at 1 gives 1.5.
            double environment = zallevio.cultivation.gameplay.MeditationEnvironment.multiplier(player);
            AuraSample aura = SpiritVeinManager.sample((WorldServer) player.field_70170_p, player.func_180425_c());
            environment *= 1.0D + aura.getArrayBoost();
            environment *= VeinArtifactRules.meditationMultiplier(player, aura);
            environment *= CultivationRules.meditationEfficiency(data);
            environment *= PhysiqueGameplay.meditationMultiplier(data);
            // floorMod keeps the day time within 0 to 23999 even when world time is negative. For
            // example, -1000 becomes 23000.
            long dayTime = Math.floorMod(player.field_70170_p.func_72820_D(), 24_000L);
            // At most one physique bonus applies. Lunar needs time 13000 or later, solar needs
            // time before 12000 plus the check on the block above the player, and stellar needs
            // height 120 or more.
            if (data.getPhysique() == zallevio.cultivation.core.Physique.LUNAR_BODY
                    && dayTime >= 13_000L) {
                environment *= 1.12D;
            } else if (data.getPhysique() == zallevio.cultivation.core.Physique.SOLAR_BODY
                    && dayTime < 12_000L
                    && player.field_70170_p.func_175678_i(player.func_180425_c().func_177984_a())) {
                environment *= 1.10D;
            } else if (data.getPhysique() == zallevio.cultivation.core.Physique.STELLAR_BODY
                    && player.field_70163_u >= 120.0D) {
                environment *= 1.14D;
            }
            long gain = MeditationRules.cultivationGain(
                    CultivationConfig.PROGRESSION.meditationCultivationPerSecond,
                    data.getRealmIndex(),
                    environment);
            data.addCultivation(gain);
            // Qi refills by one 180th of its maximum each meditating second, at least 1, capped at
            // the maximum. An empty pool therefore fills in about 180 seconds.
            data.setQi(Math.min(CultivationRules.maxQi(data),
                    data.getQi() + Math.max(1L, CultivationRules.maxQi(data) / 180L)));
            // From realm index 38, every 100 ticks immortal power gains its maximum times
            // environment divided by 600, at least 1 and capped. With a maximum of 6000 and
            // environment 1.5, that is 15.
            if (data.getRealmIndex() >= 38 && player.field_70173_aa % 100 == 0) {
                long immortalGain = Math.max(1L, Math.round(
                    CultivationRules.maxImmortalPower(data) * environment / 600.0D));
                data.setImmortalPower(Math.min(CultivationRules.maxImmortalPower(data),
                    data.getImmortalPower() + immortalGain));
            }
            // The visual scale is capped at 1.5 even when environment runs higher.
            if (player.field_70173_aa % 40 == 0) {
                CultivationEffects.send(player, CultivationEffects.MEDITATION, (float) Math.min(1.5D, environment));
            }
            if (player.field_70173_aa % 100 == 0) {
                // The status text formats environment with Locale.ROOT to two decimals, so the
                // separator is a dot whatever the server locale.
                player.func_146105_b(new TextComponentTranslation(
                        "message.zallevio_cultivation.meditation.gain", gain,
                        String.format(Locale.ROOT, "%.2f", environment)), true);
            }
            // Meridian damage heals one point per period: 3000 ticks for MEDICINE_HEART, otherwise
            // 6000. The test is a modulo on the counter, so meditation must be active on that
            // exact tick.
            int meridianRecoveryPeriod = data.getPhysique() == Physique.MEDICINE_HEART ? 3_000 : 6_000;
            if (data.getMeridianDamage() > 0 && player.field_70173_aa % meridianRecoveryPeriod == 0) {
                data.setMeridianDamage(data.getMeridianDamage() - 1);
                CultivationMessages.send(player,
                        "message.zallevio_cultivation.meridian.recovered",
                        data.getMeridianDamage());
            }
            // The tribulation retry cooldown is stabilized only during qualifying meditation,
            // using the current world tick.
            TribulationManager.stabilizeRetryCooldown(data, player.field_70170_p.func_82737_E());
            if (player.field_70173_aa % 100 == 0) {
                ObservationService.tick(player, data);
                // The life law adds 1.5 percent of maximum health every 100 ticks, at least 0.5,
                // and only while health is below the maximum.
                if (data.getActiveLaw() == LawType.LIFE && player.func_110143_aJ() < player.func_110138_aP()) {
                    player.func_70691_i(Math.max(0.5F, player.func_110138_aP() * 0.015F));
                }
            }
        } else {
            // Any pass without qualifying meditation resets the accumulated meditation ticks, so
            // still meditation must be continuous.
            data.setMeditationTicks(0);
        }

        // Passive trickle from realm index 38: one 360th of the maximum immortal power every 1200
        // ticks, at least 1, whether or not the player is meditating.
        if (data.getRealmIndex() >= 38 && player.field_70173_aa % 1_200 == 0) {
            data.setImmortalPower(Math.min(CultivationRules.maxImmortalPower(data),
                    data.getImmortalPower() + Math.max(1L, CultivationRules.maxImmortalPower(data) / 360L)));
        }

        // POISON_BODY players have the listed effect removed on every once-per-second pass that
        // reaches this point.
        if (data.getPhysique() == zallevio.cultivation.core.Physique.POISON_BODY && player.field_70173_aa % 20 == 0) {
            player.func_184589_d(MobEffects.field_76436_u);
        }

        // Flight is re-evaluated after this pass's qi and power changes, so drain sees the updated
        // totals.
        updateFlight(player, data);

        // Attributes and effects refresh every 100 ticks. The granted effects last 140 or 240
        // ticks, so they stay on continuously between refreshes.
        if (player.field_70173_aa % 100 == 0) {
            applyRealmAttributes(player, data);
            applyRealmEffects(player, data);
        }
        // Sync comes last and only sends when CultivationNetwork detects a change, so every
        // mutation above goes out together.
        CultivationNetwork.syncIfChanged(player);
    }


    /**
     * Fasting applies to half-immortals and to realm index 38 or higher.
     */
    private static void maintainImmortalFasting(EntityPlayerMP player, CultivationData data) {
        if (!data.isHalfImmortal() && data.getRealmIndex() < 38) {
            return;
        }
        // The first food value is raised to 20 when below it. A small add of 1 and 2.5 is applied
        // whenever the second value is under 5.
        if (player.func_71024_bL().func_75116_a() < 20) {
            player.func_71024_bL().func_75114_a(20);
        }
        if (player.func_71024_bL().func_75115_e() < 5.0F) {
            player.func_71024_bL().func_75122_a(1, 2.5F);
        }
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public void rememberPathAttack(AttackEntityEvent event) {
        if (event.getEntityPlayer().field_70170_p.field_72995_K) {
            return;
        }
        if (!(event.getEntityPlayer() instanceof EntityPlayerMP)
                || !(event.getTarget() instanceof EntityLivingBase)) {
            return;
        }
        EntityPlayerMP player = (EntityPlayerMP) event.getEntityPlayer();
        if (SectPvpRules.isProtectedAlly(player, (EntityLivingBase) event.getTarget())) {
            event.setCanceled(true);
            return;
        }
        CultivationData data = CultivationCapabilities.data(player);
        // Without awakening or a primary path, no intent is recorded, so committedPathAttackVisual
        // finds nothing to commit.
        if (!data.isAwakened() || data.getPrimaryPath() == null) {
            return;
        }
        long now = player.field_70170_p.func_82737_E();
        // The intent tick, the target entity id and the clamped attack strength are stored in the
        // player's entity NBT. committedPathAttackVisual reads these keys to tie a later damage
        // event to this swing.
        player.getEntityData().func_74772_a("ZallevioPathAttackIntent", now);
        player.getEntityData().func_74768_a("ZallevioPathAttackTarget", event.getTarget().func_145782_y());
        player.getEntityData().func_74776_a("ZallevioPathAttackStrength",
                PathCombatVisualRules.clampAttackStrength(player.func_184825_o(0.5F)));
        // The side code is 2 for a left main hand and 1 otherwise. The same code is used for the
        // hit visual.
        int attackSide = player.func_184591_cq() == EnumHandSide.LEFT ? 2 : 1;
        CultivationEffects.sendVariant(player, CultivationEffects.PATH_ATTACK,
                PathCombatVisualRules.attackScale(data.getRealmIndex(),
                        player.getEntityData().func_74760_g("ZallevioPathAttackStrength")),
                CultivationEffects.VARIANT_GENERIC, attackSide, (EntityLivingBase) event.getTarget());
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public void preventSectFriendlyFire(LivingAttackEvent event) {
        if (event.getEntityLiving().field_70170_p.field_72995_K) {
            return;
        }
        // The true source is checked, so indirect damage from a sect ally is cancelled as well as
        // direct hits.
        if (!(event.getSource().func_76346_g() instanceof EntityPlayer)) {
            return;
        }
        EntityPlayer attacker = (EntityPlayer) event.getSource().func_76346_g();
        if (SectPvpRules.isProtectedAlly(attacker, event.getEntityLiving())) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent(priority = EventPriority.LOWEST, receiveCanceled = true)
    public void committedPathAttackVisual(LivingDamageEvent event) {
        SkillDamageTracker.observe(event);
        if (event.isCanceled() || event.getAmount() <= 0.0F) {
            return;
        }
        if (!(event.getSource().func_76346_g() instanceof EntityPlayerMP)) {
            return;
        }
        EntityPlayerMP player = (EntityPlayerMP) event.getSource().func_76346_g();
        // The direct source must be the player itself, so indirect hits never consume the intent.
        // Damage flagged as a doctrine proc is excluded.
        if (event.getSource().func_76364_f() != player || DoctrineGameplay.isProcDamage(player)) {
            return;
        }
        CultivationData data = CultivationCapabilities.data(player);
        long now = player.field_70170_p.func_82737_E();
        long intentTick = player.getEntityData().func_74763_f("ZallevioPathAttackIntent");
        // Intent counts only within 5 ticks of the attack event. A stored tick in the future fails
        // the check, and so does an unset key, which reads as 0 and lies far in the past.
        if (!data.isAwakened() || data.getPrimaryPath() == null || intentTick > now || now - intentTick > 5L) {
            return;
        }
        // At most one committed hit per tick, tracked by its own NBT key.
        if (now - player.getEntityData().func_74763_f("ZallevioPathAttackVisual") < 1L) {
            return;
        }
        // The damaged entity must be the one recorded at attack time, so splash or sweep damage to
        // other entities does not commit.
        if (player.getEntityData().func_74762_e("ZallevioPathAttackTarget") != event.getEntityLiving().func_145782_y()) {
            return;
        }
        player.getEntityData().func_74772_a("ZallevioPathAttackVisual", now);
        float attackStrength = player.getEntityData().func_74760_g("ZallevioPathAttackStrength");
        // Spirit crystal empowerment replaces the amount before body force is computed, so body
        // force scales from the empowered value.
        event.setAmount(zallevio.cultivation.gameplay.SpiritCrystalEquipment.empowerAttack(
                player, data, event.getEntityLiving(), event.getAmount(),
                attackStrength));
        if (data.getPrimaryPath() == CultivationPath.BODY) {
            // Body force is 40 percent of the amount, rounded and clamped to 3 through 12. For
            // example, 10 damage gives 4 and 50 damage gives 12.
            zallevio.cultivation.gameplay.PathSkillRework.gainBodyForce(data,
                    Math.max(3, Math.min(12, Math.round(event.getAmount() * 0.40F))));
            showGoldenBodyForce(player, data, now);
        }
        // The intent is reset so one swing commits at most one hit. -100 keeps now minus intent
        // above 5 straight away.
        player.getEntityData().func_74772_a("ZallevioPathAttackIntent", -100L);
        player.getEntityData().func_74768_a("ZallevioPathAttackTarget", -1);
        int attackSide = player.func_184591_cq() == EnumHandSide.LEFT ? 2 : 1;
        CultivationEffects.sendVariant(player, CultivationEffects.PATH_HIT,
                PathCombatVisualRules.attackScale(data.getRealmIndex(), attackStrength),
                CultivationEffects.VARIANT_GENERIC, attackSide, event.getEntityLiving());
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public void incomingDamage(LivingHurtEvent event) {
        if (event.getEntityLiving().field_70170_p.field_72995_K) {
            return;
        }
        DamageSource source = event.getSource();
        Entity trueSource = source.func_76346_g();
        if (trueSource instanceof EntityPlayer) {
            EntityPlayer attackingPlayer = (EntityPlayer) trueSource;
            CultivationData attacker = CultivationCapabilities.data(attackingPlayer);
            if (attacker.isAwakened()) {
                // Proc damage from doctrine or spirit crystal skips the multiplier chain. Path
                // instability and the cap still apply to it.
                boolean doctrineProc = attackingPlayer instanceof EntityPlayerMP
                        && (DoctrineGameplay.isProcDamage((EntityPlayerMP) attackingPlayer)
                        || zallevio.cultivation.gameplay.SpiritCrystalEquipment.isProcDamage(attackingPlayer));
                float scaled = event.getAmount();
                if (!doctrineProc) {
                    // The realm multiplier applies first, then physique, doctrine and authority,
                    // each working on the previous result.
                    scaled *= CultivationRules.outgoingDamageMultiplier(attacker);
                    if (attackingPlayer instanceof EntityPlayerMP) {
                        scaled = PhysiqueGameplay.outgoingDamage((EntityPlayerMP) attackingPlayer, attacker,
                                event.getEntityLiving(), scaled);
                        scaled = DoctrineGameplay.outgoingDamage((EntityPlayerMP) attackingPlayer, attacker,
                                event.getEntityLiving(), scaled);
                        scaled = PhysiqueAuthorityGameplay.outgoingDamage((EntityPlayerMP) attackingPlayer,
                                attacker, event.getEntityLiving(), scaled);
                    }
                }
                // An active path_instability cooldown cuts outgoing damage to 85 percent.
                if (attacker.getCooldown("path_instability") > attackingPlayer.field_70170_p.func_82737_E()) {
                    scaled *= 0.85F;
                }
                // The cap of one million is applied before mob resistance.
                event.setAmount(Math.min(1_000_000.0F, scaled));
                // Resistance applies only to non-player targets. With a resistance of 0.4, 100
                // damage becomes 60.
                if (!(event.getEntityLiving() instanceof EntityPlayer)) {
                    double resistance = cultivationResistance(attacker, event.getEntityLiving());
                    if (resistance > 0.0D) {
                        event.setAmount((float) (event.getAmount() * (1.0D - resistance)));
                    }
                }
            }
        }
        // This block runs for any player target. Unawakened players still get ward and region
        // effects, but no reduction or gameplay hooks.
        if (event.getEntityLiving() instanceof EntityPlayer) {
            EntityPlayer target = (EntityPlayer) event.getEntityLiving();
            CultivationData defender = CultivationCapabilities.data(target);
            if (target instanceof EntityPlayerMP && defender.isAwakened()) {
                // Mirror deflection acts first, on the amount left after attacker scaling.
                event.setAmount(SpiritCrystalEquipment.deflectWithMirror(
                        (EntityPlayerMP) target, defender, source, event.getAmount()));
            }
            long wardNow = target.field_70170_p.func_82737_E();
            int wardCharges = target.getEntityData().func_74762_e("ZallevioWardCharges");
            // A ward needs charges left and an expiry tick not yet passed. Each absorbed hit costs
            // one charge and cuts the amount to 35 percent.
            if (wardCharges > 0 && target.getEntityData().func_74763_f("ZallevioWardUntil") >= wardNow) {
                event.setAmount(event.getAmount() * 0.35F);
                target.getEntityData().func_74768_a("ZallevioWardCharges", wardCharges - 1);
                if (target instanceof EntityPlayerMP) {
                    CultivationEffects.sendVariant((EntityPlayerMP) target, CultivationEffects.TALISMAN, 1.15F, CultivationEffects.VARIANT_TALISMAN_WARD);
                }
            }
            double reduction = defender.isAwakened() ? CultivationRules.incomingDamageReduction(defender) : 0.0D;
            // A player flagged by the tribulation strike key bypasses the region multiplier. For
            // others, 100 damage with reduction 0.2 and a region multiplier of 0.5 becomes 40.
            float sanctuary = target.getEntityData().func_74767_n("ZallevioTribulationStrike")
                    ? 1.0F : AuthorityRegionManager.protectedDamageMultiplier(target);
            event.setAmount((float) (event.getAmount() * (1.0D - reduction) * sanctuary));
            if (target instanceof EntityPlayerMP && defender.isAwakened()) {
                event.setAmount(PhysiqueGameplay.incomingDamage((EntityPlayerMP) target, defender, source,
                        event.getAmount()));
                event.setAmount(DoctrineGameplay.incomingDamage((EntityPlayerMP) target, defender, source,
                        event.getAmount()));
                event.setAmount(PhysiqueAuthorityGameplay.incomingDamage((EntityPlayerMP) target,
                        defender, source, event.getAmount()));
                // Sword interception comes after physique, doctrine and authority, so it sees the
                // already reduced amount.
                event.setAmount(SwordTechniqueRuntime.intercept((EntityPlayerMP) target, source,
                        event.getAmount()));
                // Body force for the defender is 55 percent of the final amount, rounded and
                // clamped to 2 through 15. For example, 10 gives 6.
                if (defender.getPrimaryPath() == CultivationPath.BODY && event.getAmount() > 0.0F) {
                    PathSkillRework.gainBodyForce(defender,
                            Math.max(2, Math.min(15, Math.round(event.getAmount() * 0.55F))));
                    showGoldenBodyForce((EntityPlayerMP) target, defender, target.field_70170_p.func_82737_E());
                }
            }

            long now = target.field_70170_p.func_82737_E();
            // The body counter mark needs a source that exists and is not the target, and it is
            // consumed on its first trigger.
            if (trueSource != null && trueSource != target && TechniqueMarks.active(target, "body_counter", now)) {
                TechniqueMarks.clear(target, "body_counter");
                zallevio.cultivation.gameplay.PathSkillRework.gainBodyForce(defender, 18);
                if (target instanceof EntityPlayerMP) {
                    showGoldenBodyForce((EntityPlayerMP) target, defender, now);
                }
                // Reflection uses the amount before the counter cut. With 20 damage at realm index
                // 30, that is 8 + 15 + 24 = 47 sent back, and the player takes 9.
                float reflected = Math.min(250.0F, 8.0F + event.getAmount() * 0.75F + defender.getRealmIndex() * 0.8F);
                event.setAmount(event.getAmount() * 0.45F);
                // The reflected damage uses a source built from the defender, so it reaches this
                // handler again as damage with the defender as true source.
                trueSource.func_70097_a(DamageSource.func_92087_a(target), reflected);
                if (target instanceof EntityPlayerMP) {
                    CultivationEffects.sendPersistentProc((EntityPlayerMP) target,
                            trueSource instanceof EntityLivingBase ? (EntityLivingBase) trueSource : null);
                    CultivationEffects.send((EntityPlayerMP) target, CultivationEffects.BODY, 1.4F);
                }
            }
        }
    }

    private static void showGoldenBodyForce(EntityPlayerMP player, CultivationData data, long now) {
        // The status line shows at most once per 10 ticks. A stored tick in the future also
        // suppresses it.
        long last = player.getEntityData().func_74763_f("ZallevioGoldenBodyStatus");
        if (last > now || now - last < 10L) {
            return;
        }
        player.getEntityData().func_74772_a("ZallevioGoldenBodyStatus", now);
        player.func_146105_b(new net.minecraft.util.text.TextComponentTranslation(
                "message.zallevio_cultivation.skill.body_force_status", data.getGoldenBodyForce()), true);
    }

    @SubscribeEvent(priority = EventPriority.LOWEST)
    public void physiqueHealing(LivingHealEvent event) {
        // LOWEST priority lets this handler adjust the amount after other heal listeners.
        // Non-positive heals are ignored.
        if (!(event.getEntityLiving() instanceof EntityPlayerMP)
                || event.getEntityLiving().field_70170_p.field_72995_K
                || event.getAmount() <= 0.0F) {
            return;
        }
        EntityPlayerMP player = (EntityPlayerMP) event.getEntityLiving();
        CultivationData data = CultivationCapabilities.data(player);
        if (data.isAwakened()) {
            // The amount is rewritten first, then onHeal receives the adjusted value.
            event.setAmount(PhysiqueAuthorityGameplay.healing(data, event.getAmount()));
            PhysiqueGameplay.onHeal(player, data, event.getAmount());
        }
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public void resistKnockback(LivingKnockBackEvent event) {
        if (event.getEntityLiving() instanceof EntityPlayer
                && !event.getEntityLiving().field_70170_p.field_72995_K) {
            EntityPlayer player = (EntityPlayer) event.getEntityLiving();
            // An active body_anchor mark cancels knockback entirely.
            if (TechniqueMarks.active(player, "body_anchor", player.field_70170_p.func_82737_E())) {
                event.setCanceled(true);
            }
        }
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public void preventImmortalDeath(LivingDeathEvent event) {
        if (!(event.getEntityLiving() instanceof EntityPlayerMP)
                || event.getEntityLiving().field_70170_p.field_72995_K) {
            return;
        }
        EntityPlayerMP player = (EntityPlayerMP) event.getEntityLiving();
        CultivationData data = CultivationCapabilities.data(player);
        if (!data.isAwakened()) {
            return;
        }

        long deathNow = player.field_70170_p.func_82737_E();
        // The undying mark saves the player while its expiry tick has not passed. It is set to -1
        // so it fires once, health is set to 35 percent of maximum (at least 1), and a 120-tick
        // effect at amplifier 3 is added.
        if (player.getEntityData().func_74763_f("ZallevioUndyingUntil") >= deathNow) {
            event.setCanceled(true);
            player.getEntityData().func_74772_a("ZallevioUndyingUntil", -1L);
            player.func_70606_j(Math.max(1.0F, player.func_110138_aP() * 0.35F));
            player.func_70690_d(new PotionEffect(MobEffects.field_76428_l, 120, 3, false, true));
            CultivationEffects.sendVariant(player, CultivationEffects.BODY_AUTHORITY, 2.0F, CultivationEffects.VARIANT_BODY_DEFENSE);
            CultivationNetwork.sync(player);
            return;
        }
        // During an active tribulation, death becomes a tribulation failure and is always
        // cancelled.
        if (data.isTribulationActive()) {
            event.setCanceled(true);
            TribulationManager.fail(player, data);
            return;
        }
        if (PhysiqueGameplay.preventDeath(player, data)) {
            event.setCanceled(true);
            CultivationNetwork.sync(player);
            return;
        }
        if (DoctrineGameplay.preventDeath(player, data)) {
            event.setCanceled(true);
            CultivationNetwork.sync(player);
            return;
        }
        if (PhysiqueAuthorityGameplay.preventDeath(player, data)) {
            event.setCanceled(true);
            CultivationNetwork.sync(player);
            return;
        }
        long now = player.field_70170_p.func_82737_E();
        // The 100-tick lock stops a second resurrection within five seconds of the first. If the
        // lock is active or tryResurrect refuses, the death proceeds.
        if (data.getCooldown("resurrection_lock") > now) {
            return;
        }
        if (!CultivationRules.tryResurrect(data)) {
            return;
        }

        event.setCanceled(true);
        data.setCooldown("resurrection_lock", now + 100L);
        player.func_70606_j(Math.max(1.0F, player.func_110138_aP() * 0.35F));
        player.func_70674_bp();
        player.func_70690_d(new PotionEffect(MobEffects.field_76428_l, 200, 4, false, true));
        player.func_70690_d(new PotionEffect(MobEffects.field_76429_m, 200, 4, false, true));
        CultivationEffects.sendPhysique(player, data.getPhysique(), PhysiqueGameplay.EVENT_RECONSTRUCTION, 1.25F, null);
        CultivationMessages.send(player, "message.zallevio_cultivation.resurrection");
        CultivationNetwork.sync(player);
    }

    @SubscribeEvent(priority = EventPriority.LOWEST)
    public void rewardKill(LivingDeathEvent event) {
        // Deaths cancelled by the revival handler never reach rewards, because this handler runs
        // at LOWEST and checks the cancel flag.
        if (event.isCanceled() || event.getEntityLiving().field_70170_p.field_72995_K) {
            return;
        }
        if (event.getEntityLiving() instanceof EntityPlayerMP) {
            // A dying player's pending cast is cancelled even when the killer is not a player.
            SkillExecutor.cancelPendingCast(event.getEntityLiving().func_110124_au());
        }
        Entity source = event.getSource().func_76346_g();
        if (!(source instanceof EntityPlayerMP)) {
            return;
        }
        EntityPlayerMP player = (EntityPlayerMP) source;
        ResourceLocation id = EntityList.func_191301_a(event.getEntityLiving());
        String modId = id == null ? "minecraft" : id.func_110624_b();
        // An entity counts as a boss if its own flag says so or if its simple class name contains
        // "boss".
        boolean boss = !event.getEntityLiving().func_184222_aU()
                || event.getEntityLiving().getClass().getSimpleName().toLowerCase().contains("boss");
        // The base reward is computed before the awakening check from maximum health, the boss
        // status and the mod namespace, with "minecraft" used when the entity has no registry id.
        long reward = Math.round(CultivationRules.killReward(event.getEntityLiving().func_110138_aP(), boss, modId, false)
                * CultivationConfig.PROGRESSION.killRewardMultiplier);
        CultivationData data = CultivationCapabilities.data(player);
        if (!data.isAwakened()) {
            return;
        }
        // The realm multiplier is applied with a floor of 1 before adjustedKillReward gets the
        // final say.
        reward = Math.max(1L, Math.round(reward * CultivationRules.killRewardMultiplier(data)));
        reward = CultivationRules.adjustedKillReward(data, reward, event.getEntityLiving().func_110138_aP(), boss);
        data.addCultivation(reward);
        PhysiqueGameplay.onKill(player, data, event.getEntityLiving(), boss, reward);
        DoctrineGameplay.onKill(player, data, event.getEntityLiving(), boss);
        PhysiqueAuthorityGameplay.onKill(player, data, boss);
        applyLawAndPhysiqueKillReward(player, data, reward, boss);
        // Mastery is reward / 20 clamped to 1 through 100, halved during path instability, then
        // plus 2 for sword up to 150. For example, 500 reward gives 25, or 12 under instability.
        int mastery = (int) Math.max(1L, Math.min(100L, reward / 20L));
        if (data.getCooldown("path_instability") > player.field_70170_p.func_82737_E()) {
            mastery = Math.max(1, mastery / 2);
        }
        if (data.getPrimaryPath() == CultivationPath.SWORD) {
            mastery = Math.min(150, mastery + 2);
        }
        data.addPathMastery(data.getPrimaryPath(), mastery);
        applyKillPathReward(player, data, reward, boss);
        rollOpportunity(player, data, reward, boss,
                event.getEntityLiving().func_110138_aP());
        ExplorationRewards.onKill(player, event.getEntityLiving(), boss);
        // Bosses drop 1 to 3 spirit stones. Other kills drop one stone with a 1 in 40 chance.
        if (boss || player.func_70681_au().nextInt(40) == 0) {
            event.getEntityLiving().func_70099_a(new ItemStack(
                    ModItems.SPIRIT_STONE, boss ? 1 + player.func_70681_au().nextInt(3) : 1), 0.25F);
        }
        if (boss) {
            CultivationMessages.send(player, "message.zallevio_cultivation.kill.reward.boss", reward);
        } else if (reward >= 250L) {
            CultivationMessages.send(player, "message.zallevio_cultivation.kill.reward", reward);
        }
        CultivationNetwork.sync(player);
    }


    private static void applyLawAndPhysiqueKillReward(EntityPlayerMP player, CultivationData data,
                                                      long reward, boolean boss) {
        LawType law = data.getActiveLaw();
        // Slaughter or death law, or a SOUL_VESSEL physique, refill one 120th of maximum qi per
        // kill, at least 1.
        if (law == LawType.SLAUGHTER || law == LawType.DEATH
                || data.getPhysique() == Physique.SOUL_VESSEL) {
            long qi = Math.max(1L, CultivationRules.maxQi(data) / 120L);
            data.setQi(Math.min(CultivationRules.maxQi(data), data.getQi() + qi));
        }
        if (law == LawType.BLOOD && player.func_110143_aJ() < player.func_110138_aP()) {
            // Blood law heals the smaller of 4 percent of maximum health and reward / 80, at least
            // 0.5. For example, 160 reward heals 2.
            player.func_70691_i(Math.max(0.5F, Math.min(player.func_110138_aP() * 0.04F, reward / 80.0F)));
        }
        if (law == LawType.KARMA && boss) {
            // Karma law grants boss kills insight of reward / 20, at least 10.
            data.addInsight(Math.max(10L, reward / 20L));
        }
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public void swordGuard(LivingAttackEvent event) {
        // The guard acts only for sources that pass the check on the damage source, and only for
        // server players.
        if (!(event.getEntityLiving() instanceof EntityPlayerMP) || !event.getSource().func_76352_a()) {
            return;
        }
        EntityPlayerMP player = (EntityPlayerMP) event.getEntityLiving();
        CultivationData data = CultivationCapabilities.data(player);
        // The guard needs realm index 26, sword mastery of 100 and at least 8 qi. Each blocked hit
        // costs 8 qi and cancels the attack.
        if (!data.isAwakened() || data.getRealmIndex() < 26 || data.getPathMastery(CultivationPath.SWORD) < 100 || data.getQi() < 8L) {
            return;
        }
        data.setQi(data.getQi() - 8L);
        event.setCanceled(true);
        CultivationEffects.send(player, CultivationEffects.SWORD, 0.7F);
    }

    @SubscribeEvent
    public void bodyLanding(LivingFallEvent event) {
        // Falls shorter than 6 are left alone.
        if (!(event.getEntityLiving() instanceof EntityPlayerMP) || event.getDistance() < 6.0F) {
            return;
        }
        EntityPlayerMP player = (EntityPlayerMP) event.getEntityLiving();
        CultivationData data = CultivationCapabilities.data(player);
        if (!data.isAwakened() || data.getPrimaryPath() != CultivationPath.BODY || data.getRealmIndex() < 10) {
            return;
        }
        // Fall damage is multiplied by 0.35 minus 0.007 per realm index, floored at zero. Realm 20
        // gives 0.21, and realm 50 or more gives 0.
        event.setDamageMultiplier(Math.max(0.0F, 0.35F - data.getRealmIndex() * 0.007F));
        // Monsters in the box around the player, grown by 6, take 8 plus the fall distance.
        for (Entity entity : player.field_70170_p.func_72839_b(player, player.func_174813_aQ().func_186662_g(6.0D))) {
            if (entity instanceof IMob) {
                entity.func_70097_a(DamageSource.func_76365_a(player), 8.0F + event.getDistance());
            }
        }
        CultivationEffects.send(player, CultivationEffects.BODY, 1.0F);
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public void suppressSpawn(EntityJoinWorldEvent event) {
        if (!event.getWorld().field_72995_K && AuthorityRegionManager.suppressesSpawn(event.getEntity())) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public void blockTravel(EntityTravelToDimensionEvent event) {
        // No side check is made here, so AuthorityRegionManager decides for every entity the event
        // reports.
        if (AuthorityRegionManager.blocksTravel(event.getEntity())) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public void serverTick(net.minecraftforge.fml.common.gameevent.TickEvent.ServerTickEvent event) {
        // Terrain work is scheduled once per server tick, at the END phase.
        if (event.phase == net.minecraftforge.fml.common.gameevent.TickEvent.Phase.END) {
            TerrainScheduler.tick(FMLCommonHandler.instance().getMinecraftServerInstance());
        }
    }

    private static void updateFlight(EntityPlayerMP player, CultivationData data) {
        long now = player.field_70170_p.func_82737_E();
        // A region that blocks flight overrides everything. Drain is skipped, and the controller
        // is told the flight is blocked.
        boolean blocked = AuthorityRegionManager.blocksFlight(player);
        boolean active = data.isAwakened() && FlightSustainment.isActive(data, now);
        FlightCapabilityController.update(player, active, blocked);
        FlightSustainment.DrainResult result = blocked ? FlightSustainment.DrainResult.NONE
            : FlightSustainment.drainIfDue(data, now,
            player.field_71075_bZ.field_75100_b, FlightCapabilityController.ownsPermission(player));
        // When drain exhausts the reserve, flight is revoked straight away. Otherwise an inactive
        // flight only has its expired state cleared.
        if (result == FlightSustainment.DrainResult.EXHAUSTED) {
            FlightCapabilityController.update(player, false, false);
            CultivationMessages.send(player, "message.zallevio_cultivation.flight.exhausted");
        } else if (!active) {
            FlightSustainment.clearExpired(data, now);
        }
    }

    /**
     * Speed uses operation 2, which multiplies the total, while every other bonus uses operation
     * 0, which adds to the base.
     */
    private static void applyRealmAttributes(EntityPlayer player, CultivationData data) {
        replaceModifier(player.func_110148_a(SharedMonsterAttributes.field_111267_a), HEALTH_MODIFIER,
                "Cultivation vitality", CultivationRules.healthBonus(data), 0);
        replaceModifier(player.func_110148_a(SharedMonsterAttributes.field_111263_d), SPEED_MODIFIER,
                "Cultivation movement", CultivationRules.movementBonus(data), 2);
        replaceModifier(player.func_110148_a(SharedMonsterAttributes.field_111264_e), ATTACK_MODIFIER,
                "Cultivation force", CultivationRules.attackDamageBonus(data), 0);
        replaceModifier(player.func_110148_a(SharedMonsterAttributes.field_188791_g), ARMOR_MODIFIER,
                "Cultivation body armor", CultivationRules.armorBonus(data), 0);
        replaceModifier(player.func_110148_a(SharedMonsterAttributes.field_189429_h), TOUGHNESS_MODIFIER,
                "Cultivation body toughness", CultivationRules.armorToughnessBonus(data), 0);
        replaceModifier(player.func_110148_a(SharedMonsterAttributes.field_111266_c), KNOCKBACK_MODIFIER,
                "Cultivation rooted stance", CultivationRules.knockbackResistanceBonus(data), 0);
        // A lower health bonus can drop maximum health below current health, so current health is
        // clamped back down.
        if (player.func_110143_aJ() > player.func_110138_aP()) {
            player.func_70606_j(player.func_110138_aP());
        }
    }

    private static void applyRealmEffects(EntityPlayer player, CultivationData data) {
        // Amplifiers grow with realm. At realm 34 the first effect is min(2, 24 / 12) = 2 and the
        // regeneration-type one is min(4, 3) = 3. At realm 40 the last is 1 + 2 / 3 = 1.
        int realm = data.getRealmIndex();
        if (realm >= 10) {
            player.func_70690_d(new PotionEffect(MobEffects.field_76422_e, 140,
                    Math.min(2, (realm - 10) / 12), false, false));
        }
        if (realm >= 14) {
            player.func_70690_d(new PotionEffect(MobEffects.field_76428_l, 140,
                    Math.min(4, realm / 10), false, false));
        }
        if (realm >= 18) {
            player.func_70690_d(new PotionEffect(MobEffects.field_76439_r, 240, 0, false, false));
        }
        if (realm >= 34) {
            player.func_70690_d(new PotionEffect(MobEffects.field_76426_n, 240, 0, false, false));
            player.func_70690_d(new PotionEffect(MobEffects.field_76427_o, 240, 0, false, false));
        }
        if (realm >= 38) {
            player.func_70690_d(new PotionEffect(MobEffects.field_76429_m, 140,
                Math.min(3, 1 + (realm - 38) / 3), false, false));
        }
    }

    private static void applyImmortalPresence(EntityPlayerMP player) {
        // The config gate turns the presence aura off entirely. The radius and the mob limit come
        // from the same config section.
        if (!CultivationConfig.AUTHORITY.immortalPresence) {
            return;
        }
        double radius = CultivationConfig.AUTHORITY.immortalPresenceRadius;
        int maximum = CultivationConfig.AUTHORITY.maximumPresenceMobs;
        int affected = 0;
        int fleeing = 0;
        for (Entity entity : player.field_70170_p.func_72839_b(
                player, player.func_174813_aQ().func_186662_g(radius))) {
            // Only hostile living mobs that pass the entity flag and have at most 100 maximum
            // health are affected.
            if (!(entity instanceof EntityLiving) || !(entity instanceof IMob)
                    || !entity.func_184222_aU() || ((EntityLiving) entity).func_110138_aP() > 100.0F) {
                continue;
            }
            EntityLiving mob = (EntityLiving) entity;
            // Both target references are cleared with null, then two 60-tick effects are applied.
            // The first is amplifier 3 within 6 blocks and 1 beyond.
            mob.func_70624_b(null);
            mob.func_70604_c(null);
            mob.func_70690_d(new PotionEffect(MobEffects.field_76421_d, 60,
                    mob.func_70032_d(player) < 6.0F ? 3 : 1, false, false));
            mob.func_70690_d(new PotionEffect(MobEffects.field_76437_t, 60, 4, false, false));
            // At most 6 creatures are sent to a point 8 blocks straight away from the player
            // horizontally. The length is floored at 0.01 so a mob on the player's spot does not
            // divide by zero.
            if (entity instanceof EntityCreature && fleeing < 6) {
                double dx = mob.field_70165_t - player.field_70165_t;
                double dz = mob.field_70161_v - player.field_70161_v;
                double length = Math.max(0.01D, Math.sqrt(dx * dx + dz * dz));
                ((EntityCreature) entity).func_70661_as().func_75492_a(
                        mob.field_70165_t + dx / length * 8.0D,
                        mob.field_70163_u,
                        mob.field_70161_v + dz / length * 8.0D,
                        1.15D);
                fleeing++;
            }
            // The loop stops once the limit is reached. A limit of zero or less still lets the
            // first eligible mob be affected.
            if (++affected >= maximum) {
                return;
            }
        }
    }

    private static void applyKillPathReward(EntityPlayerMP player, CultivationData data, long reward, boolean boss) {
        // Each primary path gets its own kill bonus. Paths not listed get nothing.
        switch (data.getPrimaryPath()) {
            case BODY:
                if (boss) {
                    player.func_70690_d(new PotionEffect(MobEffects.field_76444_x, 300, 2, false, true));
                }
                break;
            case ALCHEMY:
                // Alchemy heals 1 plus reward / 150, up to 8. For example, 300 reward heals 3.
                player.func_70691_i(Math.min(8.0F, 1.0F + reward / 150.0F));
                if (boss && data.getMeridianDamage() > 0) {
                    data.setMeridianDamage(data.getMeridianDamage() - 1);
                }
                break;
            case TALISMAN:
                if (boss) {
                    // Talisman boss kills open a sanctuary region of size 10 around the player.
                    AuthorityRegionManager.create(player, AuthorityRegionManager.Type.SANCTUARY, 10.0D);
                }
                break;
            case SOUL:
                // Soul path gains the smaller of one 12th of maximum qi and half the reward, at
                // least 1. From realm index 38 it also gains reward / 100 immortal power, from 1
                // to 12.
                long qi = Math.max(1L, Math.min(CultivationRules.maxQi(data) / 12L, reward / 2));
                data.setQi(Math.min(CultivationRules.maxQi(data), data.getQi() + qi));
                if (data.getRealmIndex() >= 38) {
                    data.setImmortalPower(Math.min(CultivationRules.maxImmortalPower(data),
                            data.getImmortalPower() + Math.max(1L, Math.min(12L, reward / 100L))));
                }
                break;
            default:
                break;
        }
    }

    private static double cultivationResistance(CultivationData attacker, EntityLivingBase target) {
        // Only hostile mobs resist. Every result is clamped to 0 through 0.95, so a misconfigured
        // value can never reach full immunity or turn negative.
        if (!(target instanceof IMob)) {
            return 0.0D;
        }
        boolean immortal = attacker.getRealmIndex() >= 38;
        if (target.func_184222_aU()) {
            // A mob that passes the entity flag with under 120 maximum health and no keyword match
            // counts as common. Other flagged mobs use elite resistance, and the rest use boss
            // resistance.
            if (target.func_110138_aP() < 120.0F && !matchesImmortalResistantKeyword(target)) {
                return Math.max(0.0D, Math.min(0.95D,
                        immortal ? CultivationConfig.AUTHORITY.immortalCommonMobResistance
                        : CultivationConfig.AUTHORITY.cultivationCommonMobResistance));
            }
            return Math.max(0.0D, Math.min(0.95D,
                    immortal ? CultivationConfig.AUTHORITY.immortalEliteResistance
                    : CultivationConfig.AUTHORITY.cultivationEliteResistance));
        }
        return Math.max(0.0D, Math.min(0.95D,
                immortal ? CultivationConfig.AUTHORITY.immortalBossResistance
                : CultivationConfig.AUTHORITY.cultivationBossResistance));
    }

    private static boolean matchesImmortalResistantKeyword(EntityLivingBase target) {
        ResourceLocation id = EntityList.func_191301_a(target);
        // The name is the lower-cased registry id, or the class name when there is no id, so
        // keywords can match either a namespace or a path.
        String name = (id == null ? target.getClass().getName() : id.toString()).toLowerCase(Locale.ROOT);
        for (String keyword : CultivationConfig.AUTHORITY.immortalResistantMobKeywords) {
            // Null or blank keywords are skipped so an empty entry cannot match every name.
            if (keyword == null || keyword.trim().isEmpty()) {
                continue;
            }
            if (name.contains(keyword.trim().toLowerCase(Locale.ROOT))) {
                return true;
            }
        }
        return false;
    }

    private static void rollOpportunity(EntityPlayerMP player, CultivationData data, long reward, boolean boss, double maxHealth) {
        if (!CultivationConfig.PROGRESSION.cultivationOpportunities || !data.isAwakened()) {
            return;
        }
        long now = player.field_70170_p.func_82737_E();
        // The opportunity lock caps successes to one per configured cooldown.
        if (data.getCooldown("opportunity_lock") > now) {
            return;
        }
        double chance = CultivationConfig.PROGRESSION.opportunityBaseChance;
        if (boss) {
            chance += CultivationConfig.PROGRESSION.opportunityBossBonusChance;
        }
        if (reward >= 250L || maxHealth >= 100.0D) {
            chance += CultivationConfig.PROGRESSION.opportunityHighThreatBonusChance;
        }
        // Chance shrinks with realm. At realm 25 it is divided by 3, so a 0.06 total becomes 0.02.
        chance /= 1.0D + data.getRealmIndex() * 0.08D;
        if (player.func_70681_au().nextDouble() >= chance) {
            return;
        }
        long required = zallevio.cultivation.core.CultivationRules.realmAt(data.getRealmIndex()).getRequiredCultivation();
        // The payout is the configured fraction of the realm requirement, at least 25, then capped
        // at the larger of 50 and six times the reward. For example, a 5-point kill pays at most
        // 50.
        long insight = Math.max(25L, Math.round(required * CultivationConfig.PROGRESSION.opportunityRealmRequirementFraction));
        insight = Math.min(insight, Math.max(50L, reward * 6L));
        data.addCultivation(insight);
        // Mastery is insight / 20, clamped to 10 through 300.
        data.addPathMastery(data.getPrimaryPath(), (int) Math.max(10L, Math.min(300L, insight / 20L)));
        // The cooldown is configured in seconds and converted to ticks at 20 per second.
        data.setCooldown("opportunity_lock", now + CultivationConfig.PROGRESSION.opportunityCooldownSeconds * 20L);
        CultivationMessages.send(player, "message.zallevio_cultivation.opportunity", insight, CultivationMessages.translate(data.getPrimaryPath().getTranslationKey()));
        CultivationEffects.send(player, CultivationEffects.BREAKTHROUGH, 1.4F);
    }

    private static void replaceModifier(IAttributeInstance attribute, UUID id, String name, double amount, int operation) {
        // A missing attribute instance is skipped without error.
        if (attribute == null) {
            return;
        }
        AttributeModifier old = attribute.func_111127_a(id);
        // The old modifier is removed by its fixed id first, because the attribute refuses a
        // second modifier with the same id.
        if (old != null) {
            attribute.func_111124_b(old);
        }
        // A zero amount leaves the attribute with no modifier at all. Setting a bonus to zero is
        // therefore how it is removed.
        if (amount != 0.0D) {
            attribute.func_111121_a(new AttributeModifier(id, name, amount, operation).func_111168_a(false));
        }
    }
}
