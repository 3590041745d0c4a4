/*
 * Holds the mod's settings as five static category objects, which Forge's @Config system binds to
 * a file named zallevio-cultivation under the zallevio_cultivation mod id. Each public field's
 * initializer is its default, and RangeInt or RangeDouble bounds limit the values it may take.
 * Booleans and String arrays carry no bounds. Values are reached through the static category
 * instances, since the class itself cannot be instantiated.
 */
package zallevio.cultivation.config;

import net.minecraftforge.common.config.Config;

@Config(modid = "zallevio_cultivation", name = "zallevio-cultivation")
public final class CultivationConfig {
	@Config.Name("progression")
	public static final Progression PROGRESSION = new Progression();

	@Config.Name("authority")
	public static final Authority AUTHORITY = new Authority();

	@Config.Name("visuals")
	public static final Visuals VISUALS = new Visuals();

	@Config.Name("physiques")
	public static final Physiques PHYSIQUES = new Physiques();

	@Config.Name("exploration")
	public static final Exploration EXPLORATION = new Exploration();

	/**
	 * Every numeric field here is bounded, while the two keyword arrays and the three booleans
	 * accept any value.
	 */
	public static final class Progression {
		@Config.RangeInt(min = 1, max = 1000)
		public int meditationCultivationPerSecond = 2;
		@Config.RangeDouble(min = 0.0D, max = 10.0D)
		public double killRewardMultiplier = 0.325D;
		@Config.RangeDouble(min = 0.0D, max = 1.0D)
		public double lowHealthRewardCatchupRatio = 0.70D;
		/**
		 * Lower bounds of 1 keep both this cap and realmRequirementScale strictly positive.
		 */
		@Config.RangeDouble(min = 1.0D, max = 100000.0D)
		public double maxEffectiveMonsterHealth = 1000.0D;
		@Config.RangeDouble(min = 1.0D, max = 10000.0D)
		public double realmRequirementScale = 800.0D;
		public boolean environmentalMeditation = true;
		/**
		 * Keywords are plain strings with no pattern validation, and an empty array is allowed.
		 */
		public String[] spiritualFocusBlockKeywords = {"beacon", "enchanting_table", "dragon_egg", "altar", "mana_pylon", "aura_node", "crystal_cluster"};
		public String[] corruptedBiomeKeywords = {"abyssal", "defiled", "wasteland", "corrupt"};
		@Config.RangeInt(min = 2, max = 30)
		public int tribulationStrikeIntervalSeconds = 5;
		@Config.RangeDouble(min = 1.0D, max = 1000.0D)
		public double tribulationBaseDamage = 18.0D;
		public boolean announceMajorBreakthroughs = true;
		public boolean cultivationOpportunities = true;
		/**
		 * The three opportunity chances are probabilities in 0..1; their defaults are 1.2%, 7.5%
		 * and 2.5%.
		 */
		@Config.RangeDouble(min = 0.0D, max = 1.0D)
		public double opportunityBaseChance = 0.012D;
		@Config.RangeDouble(min = 0.0D, max = 1.0D)
		public double opportunityBossBonusChance = 0.075D;
		@Config.RangeDouble(min = 0.0D, max = 1.0D)
		public double opportunityHighThreatBonusChance = 0.025D;
		/**
		 * Seconds, from one minute to one day; the default of 5400 is 90 minutes.
		 */
		@Config.RangeInt(min = 60, max = 86400)
		public int opportunityCooldownSeconds = 5400;
		/**
		 * Capped at one half, unlike the other fractions in this category, which may reach 1.0.
		 */
		@Config.RangeDouble(min = 0.0D, max = 0.5D)
		public double opportunityRealmRequirementFraction = 0.035D;
	}

	public static final class Authority {
		public boolean terrainAbilities = true;
		public boolean personalDomain = true;
		@Config.RangeInt(min = 2, max = 100000)
		public int personalDomainDimensionId = 1777;
		@Config.RangeInt(min = 16, max = 128)
		public int blocksPerTick = 96;
		@Config.RangeInt(min = 512, max = 16384)
		public int maximumBlocksPerCast = 8192;
		/**
		 * Seconds, from 30 to one hour; the default of 300 is five minutes.
		 */
		@Config.RangeInt(min = 30, max = 3600)
		public int regionDurationSeconds = 300;
		@Config.RangeInt(min = 4, max = 128)
		public int maximumActiveRegions = 32;
		public boolean immortalPresence = true;
		@Config.RangeInt(min = 4, max = 48)
		public int immortalPresenceRadius = 14;
		@Config.RangeInt(min = 4, max = 64)
		public int maximumPresenceMobs = 16;
		/**
		 * All six resistances cap at 0.95, so none can be set to 1.0. Within both the cultivation
		 * and immortal sets, defaults rise from common to elite to boss, and each immortal value
		 * exceeds its cultivation counterpart.
		 */
		@Config.RangeDouble(min = 0.0D, max = 0.95D)
		public double cultivationCommonMobResistance = 0.12D;
		@Config.RangeDouble(min = 0.0D, max = 0.95D)
		public double cultivationBossResistance = 0.35D;
		@Config.RangeDouble(min = 0.0D, max = 0.95D)
		public double cultivationEliteResistance = 0.22D;
		@Config.RangeDouble(min = 0.0D, max = 0.95D)
		public double immortalCommonMobResistance = 0.35D;
		@Config.RangeDouble(min = 0.0D, max = 0.95D)
		public double immortalBossResistance = 0.70D;
		@Config.RangeDouble(min = 0.0D, max = 0.95D)
		public double immortalEliteResistance = 0.55D;
		/**
		 * Like the other String arrays, this list has no length limit and no validation.
		 */
		public String[] immortalResistantMobKeywords = {"boss", "dragon", "mutant", "scp", "abyssal", "demon", "lich", "wither"};
		/**
		 * Entries are written as namespace:path registry ids.
		 */
		public String[] protectedBlockIds = {
				"minecraft:bedrock", "minecraft:barrier", "minecraft:end_portal",
				"minecraft:end_portal_frame", "minecraft:command_block",
				"minecraft:chain_command_block", "minecraft:repeating_command_block"
		};
	}

	/**
	 * Four feature booleans come first, followed by bounded tuning values.
	 */
	public static final class Exploration {
		public boolean spiritVeins = true;
		public boolean spiritOreWorldGeneration = true;
		public boolean ancientExplorationSites = true;
		public boolean insightBreakthroughRequirements = true;
		@Config.RangeInt(min = 24, max = 96)
		public int structureRegionChunks = 36;
		@Config.RangeDouble(min = 0.01D, max = 1.0D)
		public double structureRegionChance = 0.35D;
		@Config.RangeInt(min = 1, max = 30)
		public int auraCacheSeconds = 5;
		@Config.RangeDouble(min = 0.1D, max = 10.0D)
		public double insightGainMultiplier = 1.0D;
		@Config.RangeDouble(min = 0.1D, max = 10.0D)
		public double inheritanceDropMultiplier = 1.0D;
		@Config.RangeDouble(min = 0.1D, max = 10.0D)
		public double rareOpportunityMultiplier = 1.0D;
		/**
		 * Each pity threshold has its own range; the defaults rise from fragment 400 through beast
		 * core 2000, complete manual 4000 and physique 10000 to path relic 12000.
		 */
		@Config.RangeInt(min = 10, max = 5000)
		public int fragmentPity = 400;
		@Config.RangeInt(min = 40, max = 20000)
		public int completeManualPity = 4000;
		@Config.RangeInt(min = 100, max = 50000)
		public int physiquePity = 10000;
		@Config.RangeInt(min = 100, max = 50000)
		public int beastCorePity = 2000;
		@Config.RangeInt(min = 100, max = 100000)
		public int pathRelicPity = 12000;
	}

	/**
	 * The density settings share a 0..3 scale. Intensities cap at 2.0, except
	 * firstPersonPathIntensity and physiqueCombatIntensity at 1.5 and physiqueIdleIntensity at
	 * 1.0.
	 */
	public static final class Visuals {
		@Config.RangeInt(min = 0, max = 3)
		public int particleDensity = 2;
		@Config.RangeInt(min = 16, max = 256)
		public int effectDistance = 96;
		public boolean screenEffects = true;
		public boolean realmAura = true;
		public boolean cinematicSounds = true;
		public boolean cameraShake = true;
		public boolean authorityBoundaries = true;
		public boolean showPathAttackEffects = true;
		public boolean showPathSkillEffects = true;
		public boolean showFirstPersonPathCombat = true;
		@Config.RangeDouble(min = 0.0D, max = 2.0D)
		public double pathAttackIntensity = 1.0D;
		@Config.RangeDouble(min = 0.0D, max = 2.0D)
		public double pathSkillIntensity = 1.0D;
		@Config.RangeDouble(min = 0.0D, max = 1.5D)
		public double firstPersonPathIntensity = 0.85D;
		@Config.RangeInt(min = 0, max = 3)
		public int pathAttackParticleDensity = 1;
		@Config.RangeInt(min = 0, max = 3)
		public int pathSkillParticleDensity = 2;
		/**
		 * Both visibility floors are fractions in 0..1.
		 */
		@Config.RangeDouble(min = 0.0D, max = 1.0D)
		public double minimumLocalAttackVisibility = 0.55D;
		@Config.RangeDouble(min = 0.0D, max = 1.0D)
		public double minimumLocalSkillVisibility = 0.65D;
		@Config.RangeDouble(min = 0.0D, max = 2.0D)
		public double cameraShakeStrength = 0.65D;
		@Config.RangeInt(min = 4, max = 32)
		public int maximumAspectPlayers = 16;
		@Config.RangeInt(min = 4, max = 32)
		public int maximumAuthorityBoundaries = 16;
		public boolean showPhysiqueEffects = true;
		/**
		 * This is the only boolean in this category that defaults to false.
		 */
		public boolean showFirstPersonPhysiqueEffects = false;
		public boolean showOtherPlayersPhysiqueEffects = true;
		public boolean physiqueEventAnimations = true;
		public boolean showPlayerCultivationInspection = true;
		@Config.RangeDouble(min = 4.0D, max = 48.0D)
		public double playerCultivationInspectionDistance = 24.0D;
		@Config.RangeInt(min = 0, max = 3)
		public int physiqueVisualQuality = 2;
		@Config.RangeDouble(min = 0.0D, max = 1.0D)
		public double physiqueIdleIntensity = 0.35D;
		@Config.RangeDouble(min = 0.0D, max = 1.5D)
		public double physiqueCombatIntensity = 0.75D;
		@Config.RangeDouble(min = 16.0D, max = 128.0D)
		public double physiqueRenderDistance = 64.0D;
		/**
		 * Bounded from 1 to 32, with a default of 8.
		 */
		@Config.RangeInt(min = 1, max = 32)
		public int maximumFullPhysiquePlayers = 8;
		public boolean reducePhysiqueEffectsWithShaders = true;
	}

	/**
	 * Both multipliers run from 0.25 to 4, a factor of four either side of the 1.0 default.
	 */
	public static final class Physiques {
		public boolean gameplayEnabled = true;
		@Config.RangeDouble(min = 0.25D, max = 4.0D)
		public double resourceGainMultiplier = 1.0D;
		@Config.RangeDouble(min = 0.25D, max = 4.0D)
		public double powerCooldownMultiplier = 1.0D;
	}

	/**
	 * A private constructor means no instance is ever made; all state lives in the static category
	 * fields.
	 */
	private CultivationConfig() {
	}
}
