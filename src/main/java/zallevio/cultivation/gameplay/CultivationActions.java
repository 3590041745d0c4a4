/*
 * Turns a player's text action and optional argument into changes to their cultivation data, then
 * reports each outcome through translated chat messages. The public handle method dispatches every
 * action, and most actions reach a private helper or a gameplay service such as SkillExecutor,
 * SectTeamService or DomainTravel. After the action runs, the data is synced back to the client,
 * and aura-related changes are also broadcast. Two multi-step flows, path changes and the entry
 * into realm 10, keep short-lived pending state in the player's entity data, so the same request
 * has to arrive twice within a time window.
 */
package zallevio.cultivation.gameplay;

import java.util.Locale;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.TextComponentTranslation;

import zallevio.cultivation.capability.CultivationCapabilities;
import zallevio.cultivation.capability.ICultivation;
import zallevio.cultivation.config.CultivationConfig;
import zallevio.cultivation.core.AuraDisplay;
import zallevio.cultivation.core.BreakthroughResult;
import zallevio.cultivation.core.CultivationData;
import zallevio.cultivation.core.CultivationPath;
import zallevio.cultivation.core.CultivationRules;
import zallevio.cultivation.core.LawRules;
import zallevio.cultivation.core.LawType;
import zallevio.cultivation.core.ManualDefinition;
import zallevio.cultivation.core.ManualRegistry;
import zallevio.cultivation.core.PathChangeRules;
import zallevio.cultivation.core.Physique;
import zallevio.cultivation.core.ProgressionRequirements;
import zallevio.cultivation.dimension.DomainTravel;
import zallevio.cultivation.network.CultivationNetwork;
import zallevio.cultivation.registry.ModItems;
import zallevio.cultivation.util.CultivationMessages;
import zallevio.cultivation.world.AuraSample;
import zallevio.cultivation.world.SpiritVeinManager;

public final class CultivationActions {
    private CultivationActions(){}

    /**
     * Status (or an empty or null action) is answered even for a dormant player, and every other
     * action first requires an awakened state. Unknown actions fall through to the help message.
     * Sync still runs after help and after dormant refusals, because it sits outside the dispatch
     * chain.
     */
    public static void handle(EntityPlayerMP p, String action, String arg){
        if(p==null) return;
        ICultivation cap=CultivationCapabilities.get(p); if(cap==null) return;
        // A null action becomes "" and so shows status. Lower-casing here uses the default locale,
        // not Locale.ROOT as elsewhere in this class.
        CultivationData d=cap.getData(); String a=action==null?"":action.toLowerCase();
        if(a.isEmpty()||"status".equals(a)) status(p,d);
        else if(!d.isAwakened()) CultivationMessages.send(p,"message.zallevio_cultivation.awakening.dormant");
        else if("meditate".equals(a)){
            // Meditation is a toggle, so sending the same action twice returns it to the earlier
            // state.
            d.setMeditating(!d.isMeditating());
            CultivationMessages.send(p,d.isMeditating()?"message.zallevio_cultivation.meditation.on":"message.zallevio_cultivation.meditation.off");
        } else if("path".equals(a)){
            CultivationPath path=CultivationPath.parseOrNull(arg);
            if(path==null) CultivationMessages.send(p,"message.zallevio_cultivation.path.invalid");
            else changePath(p,d,path);
        } else if("law".equals(a)){
            chooseLaw(p,d,arg);
        } else if("manual".equals(a)){
            chooseManual(p,d,arg);
        } else if("physique_authority".equals(a)){
            choosePhysiqueAuthority(p,d,arg);
        } else if("breakthrough".equals(a)){
            breakthrough(p,d);
        } else if("skill".equals(a)) SkillExecutor.cast(p,d,arg==null?"":arg);
        else if("equip".equals(a)) equip(p,d,arg);
        else if("sect_create".equals(a)) SectTeamService.create(p,arg);
        else if("sect_invite".equals(a)) SectTeamService.invite(p,arg);
        else if("sect_accept".equals(a)) SectTeamService.accept(p);
        else if("sect_decline".equals(a)) SectTeamService.decline(p);
        else if("sect_leave".equals(a)) SectTeamService.leave(p);
        else if("mark".equals(a)){
            BlockPos pos=p.func_180425_c();
            // The anchor is stored at the centre of the block column (x+0.5, z+0.5) and at the
            // block's integer y, together with the player's dimension field.
            d.setAnchor(p.field_71093_bK,pos.func_177958_n()+0.5,pos.func_177956_o(),pos.func_177952_p()+0.5);
            CultivationMessages.send(p,"message.zallevio_cultivation.anchor.marked");
        } else if("return".equals(a)) returnToAnchor(p,d);
        else if("skills".equals(a)) SkillExecutor.listUnlocked(p,d);
        else CultivationMessages.send(p,"message.zallevio_cultivation.help");
        // The skill action is the only one that skips the sync here.
        if(!"skill".equals(a)) CultivationNetwork.sync(p);
        // The aura broadcast runs for these six actions whether or not the action actually changed
        // anything.
        if("meditate".equals(a)||"path".equals(a)||"law".equals(a)||"manual".equals(a)||"physique_authority".equals(a)||"breakthrough".equals(a)) CultivationNetwork.broadcastAura(p);
    }
    private static void choosePhysiqueAuthority(EntityPlayerMP p, CultivationData d, String arg){
        // A missing or non-numeric argument becomes branch 0. CultivationData decides whether that
        // branch or any other is allowed.
        int branch; try{branch=Integer.parseInt(arg==null?"":arg);}catch(NumberFormatException e){branch=0;}
        // The name key is built from the lower-cased physique and the branch, for example
        // "physique_authority.zallevio_cultivation.<physique>.2.name".
        if(d.choosePhysiqueAuthorityBranch(branch)) CultivationMessages.send(p,"message.zallevio_cultivation.physique_authority.selected",CultivationMessages.translate("physique_authority.zallevio_cultivation."+d.getPhysique().name().toLowerCase(Locale.ROOT)+"."+branch+".name"));
        else CultivationMessages.send(p,"message.zallevio_cultivation.physique_authority.locked");
    }
    // argument format: "<slot>|<skill id>", an empty skill id clears the slot
    private static void equip(EntityPlayerMP p, CultivationData d, String arg){
        // With no '|' or with '|' first (split<=0), the method returns without a message, and the
        // same happens for an unknown slot name below.
        String raw=arg==null?"":arg; int split=raw.indexOf('|'); if(split<=0) return; String slot=raw.substring(0,split); String id=raw.substring(split+1);
        if("primary".equals(slot)||"secondary".equals(slot)||"tertiary".equals(slot)||"quaternary".equals(slot)){
            if(id.isEmpty()){setLoadoutSlot(d,slot,"");CultivationMessages.send(p,"message.zallevio_cultivation.skill.unequipped");return;}
            // A skill is refused unless it exists, is neither passive nor ultimate, is usable by
            // this player and fits the current primary path.
            if(!CultivationRules.skills().containsKey(id)||CultivationRules.isPassiveSkill(id)||CultivationRules.isUltimateSkill(id)||!CultivationRules.canUseSkill(d,id)||!CultivationRules.isSkillAvailableForPath(id,d.getPrimaryPath())){CultivationMessages.send(p,"message.zallevio_cultivation.skill.loadout_invalid");return;}
            // Clearing the skill from every other slot first keeps one skill id in at most one
            // loadout slot.
            removeDuplicateLoadoutSkill(d,slot,id);
            setLoadoutSlot(d,slot,id);
            CultivationMessages.send(p,"message.zallevio_cultivation.skill.equipped",id);
        }
    }
    /**
     * Any slot name other than the first three writes the quaternary skill, so callers must pass
     * only the four names that equip checks.
     */
    private static void setLoadoutSlot(CultivationData d,String slot,String id){
        if("primary".equals(slot)) d.setPrimarySkill(id);
        else if("secondary".equals(slot)) d.setSecondarySkill(id);
        else if("tertiary".equals(slot)) d.setTertiarySkill(id);
        else d.setQuaternarySkill(id);
    }
    private static void removeDuplicateLoadoutSkill(CultivationData d,String selectedSlot,String id){
        if(!"primary".equals(selectedSlot)&&id.equals(d.getPrimarySkill())) d.setPrimarySkill("");
        if(!"secondary".equals(selectedSlot)&&id.equals(d.getSecondarySkill())) d.setSecondarySkill("");
        if(!"tertiary".equals(selectedSlot)&&id.equals(d.getTertiarySkill())) d.setTertiarySkill("");
        if(!"quaternary".equals(selectedSlot)&&id.equals(d.getQuaternarySkill())) d.setQuaternarySkill("");
    }
    public static void status(EntityPlayerMP p, CultivationData d){
        if(!d.isAwakened()){CultivationMessages.send(p,"message.zallevio_cultivation.awakening.dormant");return;}
        // This is the cultivation needed to leave the current realm, shown next to the current
        // cultivation.
        long required=CultivationRules.realmAt(d.getRealmIndex()).getRequiredCultivation();
        CultivationMessages.send(p,"message.zallevio_cultivation.status.realm",CultivationMessages.translate(CultivationRules.realmAt(d.getRealmIndex()).getTranslationKey()),CultivationMessages.translate(d.getPrimaryPath().getTranslationKey()));
        CultivationMessages.send(p,"message.zallevio_cultivation.status.root",CultivationMessages.translate(d.getSpiritualRoot().getTranslationKey()));
        CultivationMessages.send(p,"message.zallevio_cultivation.status.cultivation",d.getCultivation(),required);
        // The qi line is shown only when the computed maximum qi is positive.
        if(CultivationRules.maxQi(d)>0L)CultivationMessages.send(p,"message.zallevio_cultivation.status.qi",d.getQi(),CultivationRules.maxQi(d));
        // Immortal power is shown from realm index 38 upward, or earlier when the half-immortal
        // flag is set.
        if(d.getRealmIndex()>=38||d.isHalfImmortal()) CultivationMessages.send(p,"message.zallevio_cultivation.status.immortal",d.getImmortalPower(),CultivationRules.maxImmortalPower(d));
        CultivationMessages.send(p,"message.zallevio_cultivation.status.condition",d.getKarma(),d.getMeridianDamage());
        CultivationMessages.send(p,"message.zallevio_cultivation.status.innate",CultivationMessages.translate(d.getPhysique().getTranslationKey()),d.getAptitude(),CultivationMessages.translate("origin.zallevio_cultivation."+originKey(d.getPhysiqueOrigin())));
        CultivationMessages.send(p,"message.zallevio_cultivation.status.insight",d.getInsight(),d.getObservationMarks().size(),CultivationMessages.translate(d.getActiveLaw().getTranslationKey()));
        // Aura is sampled at the player's current position, so the concentration, level key and
        // array boost describe where the player stands. The boost is shown as a rounded
        // percentage: a boost of 0.256 gives 26.
        AuraSample s=SpiritVeinManager.sample(p.func_71121_q(),p.func_180425_c());
        CultivationMessages.send(p,"message.zallevio_cultivation.status.aura",String.format(Locale.ROOT,"%.2f",s.getConcentration()),new TextComponentTranslation(AuraDisplay.levelKey(s.getConcentration())),Math.round(s.getArrayBoost()*100.0));
    }
    public static void breakthrough(EntityPlayerMP p, CultivationData d){
        // The insight gate is checked only when the config option is on and the target realm is a
        // gate. On failure it reports the current and required insight and observation mark
        // counts.
        int target=d.getRealmIndex()+1; if(CultivationConfig.EXPLORATION.insightBreakthroughRequirements&&ProgressionRequirements.isInsightGate(target)&&!ProgressionRequirements.meets(d,target)){CultivationMessages.send(p,"message.zallevio_cultivation.breakthrough.insight_missing",d.getInsight(),ProgressionRequirements.requiredInsight(target),d.getObservationMarks().size(),ProgressionRequirements.requiredMarks(target));return;}
        // entering realm 10 locks the path in: the first attempt only asks for confirmation, a repeat within 600 ticks proceeds
        if(target==10&&d.getCultivation()>=CultivationRules.realmAt(d.getRealmIndex()).getRequiredCultivation()){long now=p.field_70170_p.func_82737_E();String chosen=d.getPrimaryPath().name();String pending=p.getEntityData().func_74779_i("ZallevioFoundationPath");long until=p.getEntityData().func_74763_f("ZallevioFoundationPathUntil");if(!chosen.equals(pending)||until<now){p.getEntityData().func_74778_a("ZallevioFoundationPath",chosen);p.getEntityData().func_74772_a("ZallevioFoundationPathUntil",now+600L);CultivationMessages.send(p,"message.zallevio_cultivation.path.foundation_confirm",CultivationMessages.translate(d.getPrimaryPath().getTranslationKey()));return;}p.getEntityData().func_82580_o("ZallevioFoundationPath");p.getEntityData().func_82580_o("ZallevioFoundationPathUntil");}
        // From realm index 37 on, advancement goes entirely through TribulationManager. When the
        // start is refused, the player sees the terminal message at the last realm
        // (realmCount()-1) and the insufficient message otherwise.
        if(d.getRealmIndex()>=37){if(!TribulationManager.start(p,d))CultivationMessages.send(p,d.getRealmIndex()>=CultivationRules.realmCount()-1?"message.zallevio_cultivation.breakthrough.terminal":"message.zallevio_cultivation.breakthrough.insufficient");return;}
        int before=d.getRealmIndex();
        // The random draw is passed in, so success odds are decided inside
        // CultivationRules.breakthrough.
        BreakthroughResult result=CultivationRules.breakthrough(d,p.func_70681_au().nextDouble());
        // A failed tribulation also plays the failure effect. Terminal and insufficient failures
        // only send a message.
        if(!result.isSuccess()){CultivationMessages.send(p,result.isTerminal()?"message.zallevio_cultivation.breakthrough.terminal":result.isTribulation()?"message.zallevio_cultivation.breakthrough.tribulation_failed":"message.zallevio_cultivation.breakthrough.insufficient");if(result.isTribulation())CultivationEffects.send(p,CultivationEffects.TRIBULATION_FAILURE,1.0F);return;}
        CultivationMessages.send(p,"message.zallevio_cultivation.breakthrough.success",CultivationMessages.translate(CultivationRules.realmAt(d.getRealmIndex()).getTranslationKey()));
        // Effect strength grows with the new realm: reaching index 10 gives 1.0+10/20=1.5. From
        // index 38 the tribulation-success effect is used instead of the plain breakthrough one.
        int type=d.getRealmIndex()>=38?CultivationEffects.TRIBULATION_SUCCESS:CultivationEffects.BREAKTHROUGH; CultivationEffects.send(p,type,1.0F+d.getRealmIndex()/20.0F);
        // The physique effect scales more slowly: index 12 gives 1.0+12/24=1.5.
        if(d.getPhysique()!=Physique.NONE) CultivationEffects.sendPhysique(p,d.getPhysique(),PhysiqueGameplay.EVENT_BREAKTHROUGH,1.0F+d.getRealmIndex()/24.0F,null);
        // A major breakthrough means the major realm changed between the realm before and after.
        // Only such breakthroughs can be announced to every player, and only when the config
        // option is enabled.
        boolean major=!CultivationRules.realmAt(before).getMajorRealm().equals(CultivationRules.realmAt(d.getRealmIndex()).getMajorRealm());
        if(major&&CultivationConfig.PROGRESSION.announceMajorBreakthroughs){MinecraftServer server=p.func_71121_q().func_73046_m();server.func_184103_al().func_148539_a(new TextComponentTranslation("message.zallevio_cultivation.breakthrough.broadcast",p.func_145748_c_(),CultivationMessages.translate(CultivationRules.realmAt(d.getRealmIndex()).getTranslationKey())));}
    }
    private static void returnToAnchor(EntityPlayerMP p, CultivationData d){
        if(!d.hasAnchor()){CultivationMessages.send(p,"message.zallevio_cultivation.anchor.missing");return;}
        DomainTravel.returnToAnchor(p,d);
    }
    // argument format: "[mode:]<law>", mode defaults to "primary"
    private static void chooseLaw(EntityPlayerMP p, CultivationData d, String arg){
        // A colon at index 0 is not treated as a mode separator, so ":fire" is parsed whole as the
        // law name.
        String raw=arg==null?"":arg; int split=raw.indexOf(':'); String mode=split>0?raw.substring(0,split):"primary";
        LawType law=LawType.parse(split>0?raw.substring(split+1):raw);
        if(law==LawType.NONE){CultivationMessages.send(p,"message.zallevio_cultivation.law.invalid");return;}
        // Choosing the current secondary law again clears it. Otherwise setSecondaryLaw's return
        // value decides whether the choice is accepted.
        if("secondary".equals(mode)){if(d.getSecondaryLaw()==law){d.setSecondaryLaw(LawType.NONE);CultivationMessages.send(p,"message.zallevio_cultivation.law.secondary_cleared");}else if(d.setSecondaryLaw(law))CultivationMessages.send(p,"message.zallevio_cultivation.law.secondary_set",CultivationMessages.translate(law.getTranslationKey()));else CultivationMessages.send(p,"message.zallevio_cultivation.law.secondary_invalid");return;}
        // authority1 and authority2 map to branches 1 and 2, and CultivationData decides whether
        // the branch is unlocked.
        if("authority1".equals(mode)||"authority2".equals(mode)){int branch="authority1".equals(mode)?1:2;if(d.chooseLawAuthority(law,branch)){CultivationMessages.send(p,"message.zallevio_cultivation.law_authority.selected",CultivationMessages.translate("law_authority.zallevio_cultivation."+law.name().toLowerCase(Locale.ROOT)+"."+branch+".name"));CultivationEffects.send(p,CultivationEffects.BREAKTHROUGH,1.8F);}else CultivationMessages.send(p,"message.zallevio_cultivation.law_authority.locked");return;}
        // On failure, the requirements of the next rank are shown, capped at MAX_RANK. For
        // example, at rank 2 the realm and resonance for rank 3 are reported.
        if("cultivate".equals(mode)){int current=d.getLawRank(law);if(d.advanceLaw(law)){CultivationMessages.send(p,"message.zallevio_cultivation.law.rank_advanced",CultivationMessages.translate(law.getTranslationKey()),d.getLawRank(law));CultivationEffects.send(p,CultivationEffects.BREAKTHROUGH,1.2F+d.getLawRank(law)*0.2F);}else{int need=Math.min(LawRules.MAX_RANK,current+1);CultivationMessages.send(p,"message.zallevio_cultivation.law.rank_requirements",CultivationMessages.translate(CultivationRules.realmAt(LawRules.requiredRealm(need)).getTranslationKey()),LawRules.requiredResonance(need));}return;}
        // The primary mode and any unrecognised mode end up here. A law that is already mastered
        // is simply made active.
        if(d.hasMasteredLaw(law)){d.setActiveLaw(law);CultivationMessages.send(p,"message.zallevio_cultivation.law.active",CultivationMessages.translate(law.getTranslationKey()));return;}
        // Mastery depends on both the realm index and the resonance built up for this law, and the
        // threshold shown is MASTERY_RESONANCE.
        int resonance=d.getLawResonance(law); if(!LawRules.canMaster(d.getRealmIndex(),resonance)){CultivationMessages.send(p,"message.zallevio_cultivation.law.locked",CultivationMessages.translate(law.getTranslationKey()),resonance,LawRules.MASTERY_RESONANCE);return;}
        // Mastering a law does not make it active. A later primary request takes the
        // hasMasteredLaw branch and activates it.
        d.masterLaw(law); CultivationMessages.send(p,"message.zallevio_cultivation.law.mastered",CultivationMessages.translate(law.getTranslationKey())); CultivationEffects.send(p,CultivationEffects.BREAKTHROUGH,1.6F);
    }
    private static void chooseManual(EntityPlayerMP p, CultivationData d, String arg){
        ManualDefinition manual=ManualRegistry.get(arg);
        // A manual can be made active once at least one fragment is held, even before it is fully
        // learned.
        if(manual==null||(d.getManualFragments(manual.getId())<=0&&!d.hasLearnedManual(manual.getId())))CultivationMessages.send(p,"message.zallevio_cultivation.manual.not_learned");
        else{d.setActiveManual(manual.getId());CultivationMessages.send(p,"message.zallevio_cultivation.manual.active",CultivationMessages.translate(manual.getTranslationKey()),CultivationMessages.translate("manual.zallevio_cultivation.stage."+manual.getStage(d.getManualFragments(manual.getId()))));}
    }
    private static void changePath(EntityPlayerMP p, CultivationData d, CultivationPath path){
        // Choosing the path already held does nothing and sends no message.
        if(path==d.getPrimaryPath())return; long now=p.field_70170_p.func_82737_E();
        // The remaining cooldown is shown in seconds with a floor of 1: 12000 ticks left gives
        // 600, and 10 ticks left gives 1.
        if(d.getCooldown("path_switch")>now){CultivationMessages.send(p,"message.zallevio_cultivation.path.cooldown",Math.max(1L,(d.getCooldown("path_switch")-now)/20L));return;}
        // Below realm index 10 a switch is free and immediate, apart from a 12000-tick cooldown.
        if(d.getRealmIndex()<10){d.setPrimaryPath(path);d.setCooldown("path_switch",now+12000L);CultivationMessages.send(p,"message.zallevio_cultivation.path.selected",CultivationMessages.translate(path.getTranslationKey()));return;}
        AuraSample aura=SpiritVeinManager.sample(p.func_71121_q(),p.func_180425_c());
        // From realm index 47 on, a different item and a different rule set apply. hasItem only
        // checks whether the item is present, and nothing is consumed here.
        boolean immortal=d.getRealmIndex()>=47; Item required=immortal?ModItems.IMMORTAL_PATH_SCRIPT:ModItems.PATH_CHANGE_JADE; boolean hasItem=p.field_71071_by.func_70431_c(new ItemStack(required));
        boolean ready=immortal?PathChangeRules.canChangeImmortal(d.getRealmIndex(),hasItem,d.isMeditating(),aura.getConcentration(),d.getMeditationTicks()):PathChangeRules.canChange(d.getRealmIndex(),hasItem,d.isMeditating(),aura.getConcentration(),d.getMeditationTicks());
        // The requirement message reports the required item, the local aura concentration and the
        // meditation time in whole seconds (ticks/20).
        if(!ready){CultivationMessages.send(p,"message.zallevio_cultivation.path.requirements",new ItemStack(required).func_151000_E(),String.format(Locale.ROOT,"%.2f",aura.getConcentration()),d.getMeditationTicks()/20);return;}
        // a change must be requested twice for the same path within 600 ticks; only the second request consumes the item
        String pending=p.getEntityData().func_74779_i("ZallevioPendingPath"); long until=p.getEntityData().func_74763_f("ZallevioPendingPathUntil");
        // On confirmation, meditation time is reset, a long switch cooldown and a separate
        // instability cooldown are set, and the pending keys are removed so the next request
        // starts over. Item removal is skipped when the player capability flag checked here is
        // set.
        if(path.name().equals(pending)&&until>=now){if(!p.field_71075_bZ.field_75098_d)p.field_71071_by.func_174925_a(required,-1,1,null);d.setPrimaryPath(path);d.setMeditationTicks(0);d.setCooldown("path_switch",now+1728000L);d.setCooldown("path_instability",now+144000L);p.getEntityData().func_82580_o("ZallevioPendingPath");p.getEntityData().func_82580_o("ZallevioPendingPathUntil");CultivationMessages.send(p,"message.zallevio_cultivation.path.changed",CultivationMessages.translate(path.getTranslationKey()));return;}
        // A first request, or a request for a different path, or one after the window has expired,
        // overwrites the pending path and restarts the 600-tick window.
        p.getEntityData().func_74778_a("ZallevioPendingPath",path.name()); p.getEntityData().func_74772_a("ZallevioPendingPathUntil",now+600L);
        CultivationMessages.send(p,"message.zallevio_cultivation.path.confirm",CultivationMessages.translate(path.getTranslationKey()));
    }
    /**
     * The stored origin label is mapped to a translation-key suffix by exact string match. Null or
     * any other value gives "unknown".
     */
    private static String originKey(String origin){
        if("啟靈天命".equals(origin)) return "awakening";
        if("創造測試".equals(origin)) return "creative";
        if("後天機緣".equals(origin)) return "acquired";
        if("舊世天命重演".equals(origin)) return "legacy_reroll";
        if("管理員啟靈".equals(origin)) return "admin_awakened";
        if("管理員設定".equals(origin)) return "admin_set";
        if("凡體基準".equals(origin)) return "mortal";
        return "unknown";
    }
}
