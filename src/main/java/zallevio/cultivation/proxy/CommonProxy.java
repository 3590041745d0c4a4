/*
 * Declares the proxy hooks for setup, for each incoming message type and for opening the guide,
 * all as empty methods. ClientProxy overrides every one except init, so when this class is used
 * directly each call does nothing.
 */
package zallevio.cultivation.proxy;

import zallevio.cultivation.network.AuraProfileMessage;
import zallevio.cultivation.network.AuthorityRegionMessage;
import zallevio.cultivation.network.EffectMessage;
import zallevio.cultivation.network.HudSyncMessage;
import zallevio.cultivation.network.SkillCastMessage;
import zallevio.cultivation.network.SyncCultivationMessage;

public class CommonProxy {
	public void preInit() {
	}

	public void init() {
	}

	public void handleSync(SyncCultivationMessage message) {
	}

	public void handleHudSync(HudSyncMessage message) {
	}

	public void handleEffect(EffectMessage message) {
	}

	public void handleAuraProfile(AuraProfileMessage message) {
	}

	public void handleSkillCast(SkillCastMessage message) {
	}

	public void handleAuthorityRegion(AuthorityRegionMessage message) {
	}

	public void openCultivationGuide() {
	}
}
