/*
 * Fills in the hooks that CommonProxy leaves empty. preInit registers seven key fields from
 * ClientEvents, installs CompassItemRenderer and puts ClientEvents.INSTANCE on the Forge event
 * bus, and each handle method routes one message type to a matching client class. No handler
 * applies its message inline: each passes a lambda to func_152344_a on the object from
 * Minecraft.func_71410_x(), so the client classes are only reached from inside those lambdas.
 */
package zallevio.cultivation.proxy;

import net.minecraft.client.Minecraft;
import net.minecraft.init.SoundEvents;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.client.registry.ClientRegistry;

import zallevio.cultivation.client.ClientAuraProfiles;
import zallevio.cultivation.client.ClientAuthorityRegions;
import zallevio.cultivation.client.ClientCultivationState;
import zallevio.cultivation.client.ClientEvents;
import zallevio.cultivation.client.ClientVisualEffects;
import zallevio.cultivation.client.CompassItemRenderer;
import zallevio.cultivation.network.AuraProfileMessage;
import zallevio.cultivation.network.AuthorityRegionMessage;
import zallevio.cultivation.network.EffectMessage;
import zallevio.cultivation.network.HudSyncMessage;
import zallevio.cultivation.network.SkillCastMessage;
import zallevio.cultivation.network.SyncCultivationMessage;

import vazkii.patchouli.api.PatchouliAPI;

public final class ClientProxy extends CommonProxy {

	@Override
	public void preInit() {
		super.preInit();
		// Only the key fields listed here are passed to ClientRegistry; a key field of
		// ClientEvents that is not listed is never registered.
		ClientRegistry.registerKeyBinding(ClientEvents.OPEN_MENU);
		ClientRegistry.registerKeyBinding(ClientEvents.PRIMARY_SKILL);
		ClientRegistry.registerKeyBinding(ClientEvents.SECONDARY_SKILL);
		ClientRegistry.registerKeyBinding(ClientEvents.TERTIARY_SKILL);
		ClientRegistry.registerKeyBinding(ClientEvents.QUATERNARY_SKILL);
		ClientRegistry.registerKeyBinding(ClientEvents.ULTIMATE_SKILL);
		ClientRegistry.registerKeyBinding(ClientEvents.MEDITATE);
		CompassItemRenderer.install();
		MinecraftForge.EVENT_BUS.register(ClientEvents.INSTANCE);
	}

	@Override
	public void handleSync(SyncCultivationMessage message) {
		Minecraft.func_71410_x().func_152344_a(() -> ClientCultivationState.INSTANCE.update(message));
	}

	@Override
	public void handleHudSync(HudSyncMessage message) {
		Minecraft.func_71410_x().func_152344_a(() -> ClientCultivationState.INSTANCE.updateHud(message));
	}

	@Override
	public void handleEffect(EffectMessage message) {
		Minecraft.func_71410_x().func_152344_a(() -> ClientVisualEffects.play(message));
	}

	@Override
	public void handleAuraProfile(AuraProfileMessage message) {
		Minecraft.func_71410_x().func_152344_a(() -> ClientAuraProfiles.update(message));
	}

	@Override
	public void handleSkillCast(SkillCastMessage message) {
		// markCast runs before the sound, so the cast and its cooldown are recorded even when no
		// player object is present.
		Minecraft.func_71410_x().func_152344_a(() -> {
			ClientCultivationState.INSTANCE.markCast(message.skill, message.cooldownTicks);
			// The null check guards only the sound call, not the state update above it.
			if (Minecraft.func_71410_x().field_71439_g != null) {
				Minecraft.func_71410_x().field_71439_g.func_184185_a(
					SoundEvents.field_190021_aL,
					0.32F,
					1.75F
				);
			}
		});
	}

	@Override
	public void handleAuthorityRegion(AuthorityRegionMessage message) {
		Minecraft.func_71410_x().func_152344_a(() -> ClientAuthorityRegions.add(message));
	}

	@Override
	public void openCultivationGuide() {
		// Unlike the message handlers, this opens the book straight away rather than through
		// func_152344_a. The book id is zallevio_cultivation:cultivation_guide.
		PatchouliAPI.instance.openBookGUI(
			new ResourceLocation("zallevio_cultivation", "cultivation_guide")
		);
	}

}
