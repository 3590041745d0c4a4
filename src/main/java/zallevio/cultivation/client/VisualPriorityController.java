/*
 * Tracks, per entity id, which effect currently dominates its visuals so that competing layers can
 * fade. trigger ranks an incoming effect message and stores its priority with a countdown. tick
 * counts every countdown down and drops expired states. weight turns the gap between the stored
 * priority and a layer's priority into an opacity factor. States expire only while tick keeps
 * being called.
 */
package zallevio.cultivation.client;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import zallevio.cultivation.config.CultivationConfig;
import zallevio.cultivation.gameplay.CultivationEffects;
import zallevio.cultivation.gameplay.PhysiqueGameplay;
import zallevio.cultivation.network.EffectMessage;

public final class VisualPriorityController {
    public static final int IDLE = 25;
    public static final int MANUAL = 45;
    public static final int LAW = 65;
    public static final int PHYSIQUE = 75;

    private static final Map<Integer, State> STATES = new HashMap<>();
    private VisualPriorityController(){}

    /**
     * With 100 active and 20 ticks left, an 85 is dropped, but once 6 or fewer ticks remain it is
     * taken; equal priority restarts the countdown.
     */
    public static void trigger(EffectMessage m){
        if(m==null || m.actorId<0) return;
        int priority=priority(m), duration=duration(m);
        State current=STATES.get(m.actorId);
        // A lower-priority effect only replaces the current one once it is nearly over
        if(current==null || priority>=current.priority || current.remaining<=6)
            STATES.put(m.actorId,new State(priority,duration));
    }

    public static float weight(int entityId,int layerPriority){
        State s=STATES.get(entityId);
        // A layer at or above the active priority, or an entity with no state, gets full weight.
        if(s==null || s.priority<=layerPriority) return 1f;
        // Larger gaps fade harder: state 100 against layer 65 is a gap of 35, giving 0.35.
        int gap=s.priority-layerPriority;
        if(gap>=45)return .18f;
        if(gap>=25)return .35f;
        if(gap>=10)return .60f;
        return .78f;
    }

    public static float combatWeight(int entityId, boolean local, boolean skill) {
        // Skills are weighed as layer 85 and attacks as 65; for the local entity the config
        // minimum acts as a floor.
        float base = weight(entityId, skill ? 85 : 65);
        if (!local) return base;
        float minimum = (float) (skill
                ? CultivationConfig.VISUALS.minimumLocalSkillVisibility
                : CultivationConfig.VISUALS.minimumLocalAttackVisibility);
        return Math.max(base, minimum);
    }

    public static int priorityFor(int entityId){ State s=STATES.get(entityId); return s==null?IDLE:s.priority; }

    public static void tick(){
        Iterator<State> it=STATES.values().iterator();
        // The decrement comes before the test, so a duration of 12 survives 11 calls and is
        // removed on the 12th.
        while(it.hasNext()){ State s=it.next(); if(--s.remaining<=0) it.remove(); }
    }
    public static void clear(){ STATES.clear(); }

    /**
     * Law and physique events are tested first, so they keep their own ranks even if their ids
     * fall in a later range; unmatched effects get 60.
     */
    static int priority(EffectMessage m){
        if(m.effect==CultivationEffects.LAW_EVENT)return m.detail==CultivationEffects.LAW_AUTHORITY?110:82;
        if(m.effect==CultivationEffects.PHYSIQUE_EVENT)switch(m.detail){case PhysiqueGameplay.EVENT_AWAKEN:case PhysiqueGameplay.EVENT_EVOLVE:case PhysiqueGameplay.EVENT_BREAKTHROUGH:case PhysiqueGameplay.EVENT_RECONSTRUCTION:return 100;case PhysiqueGameplay.EVENT_CAST:case PhysiqueGameplay.EVENT_CLEANSE:case PhysiqueGameplay.EVENT_TELEPORT:return 85;case PhysiqueGameplay.EVENT_HURT:case PhysiqueGameplay.EVENT_DODGE:case PhysiqueGameplay.EVENT_BOSS_MARK:return 75;case PhysiqueGameplay.EVENT_AUTHORITY_OFFENSE:case PhysiqueGameplay.EVENT_AUTHORITY_DEFENSE:case PhysiqueGameplay.EVENT_AUTHORITY_UTILITY:return 90;case PhysiqueGameplay.EVENT_AUTHORITY_REBIRTH:return 105;default:return 70;}
        if(m.effect==CultivationEffects.AWAKENING||m.effect==CultivationEffects.BREAKTHROUGH||m.effect==CultivationEffects.TRIBULATION_SUCCESS||m.effect==CultivationEffects.TRIBULATION_FAILURE)return 100;
        if(m.effect>=CultivationEffects.SWORD_AUTHORITY&&m.effect<=CultivationEffects.DOMAIN_AUTHORITY)return 100;
        if(m.effect>=CultivationEffects.SWORD&&m.effect<=CultivationEffects.SOUL)return 85;
        if(m.effect==CultivationEffects.ARMAMENT_STRIKE)return 82;
        if(m.effect==CultivationEffects.PATH_HIT)return 75;
        if(m.effect==CultivationEffects.PATH_ATTACK)return 65;
        return 60;
    }
    static int duration(EffectMessage m){
        if(m.effect==CultivationEffects.LAW_EVENT)return LawAuraRenderer.durationForStage(m.detail);
        // Physique events other than these four fall through to the default 38.
        if(m.effect==CultivationEffects.PHYSIQUE_EVENT&&(m.detail==PhysiqueGameplay.EVENT_AWAKEN||m.detail==PhysiqueGameplay.EVENT_EVOLVE||m.detail==PhysiqueGameplay.EVENT_BREAKTHROUGH||m.detail==PhysiqueGameplay.EVENT_RECONSTRUCTION))return m.detail==PhysiqueGameplay.EVENT_RECONSTRUCTION?50:80;
        if(m.effect>=CultivationEffects.SWORD_AUTHORITY&&m.effect<=CultivationEffects.DOMAIN_AUTHORITY)return 54;
        if(m.effect==CultivationEffects.PATH_ATTACK)return 12;
        if(m.effect==CultivationEffects.PATH_HIT)return 14;
        if(m.effect==CultivationEffects.ARMAMENT_STRIKE)return 18;
        return 38;
    }
    /**
     * Priority is fixed at creation; remaining is the only value tick changes.
     */
    private static final class State{
        private final int priority; private int remaining;
        private State(int p,int r){priority=p;remaining=r;}
    }
}
