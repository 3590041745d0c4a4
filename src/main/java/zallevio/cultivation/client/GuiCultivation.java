/*
 * Client screen for the cultivation system: a sidebar of path buttons, a paged two-column
 * technique catalog, four loadout slots and a row of actions, all read from the shared
 * ClientCultivationState singleton. Every click or wheel step changes fields here or in that state
 * and then reruns the layout method, which rebuilds every button from scratch. The draw method
 * paints the panel, header bars and slots around those buttons, then draws tooltips last. Requests
 * go to the server as ActionMessage pairs of an action name and an argument, and loadout edits are
 * also applied locally at once. Buttons are told apart by numeric id ranges that the click, draw
 * and tooltip code all share.
 */
package zallevio.cultivation.client;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiButton;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.resources.I18n;
import net.minecraft.util.ResourceLocation;

import org.lwjgl.input.Mouse;

import zallevio.cultivation.core.CultivationPath;
import zallevio.cultivation.core.CultivationRules;
import zallevio.cultivation.core.ProgressionRequirements;
import zallevio.cultivation.core.RealmDefinition;
import zallevio.cultivation.network.ActionMessage;
import zallevio.cultivation.network.CultivationNetwork;

public final class GuiCultivation extends GuiScreen {
    /**
     * Panel texture, blitted from the top-left of a 512x256 sheet, so a smaller panel shows only
     * the top-left part of it.
     */
    private static final ResourceLocation PANEL = new ResourceLocation("zallevio_cultivation", "textures/gui/technique_panel.png");
    /**
     * Catalog entries take ids 100 + their index on the current page, so ids stay clear of every
     * other button range.
     */
    private static final int SKILL_BUTTON_BASE = 100;
    /**
     * Row pitch of the catalog: each 25-pixel entry plus a 2-pixel gap.
     */
    private static final int ROW_HEIGHT = 27;
    private static final int CATALOG_MODE_BUTTON = 5;
    /**
     * Loadout hitboxes use ids 20 to 23, one per slot, and subtracting this base gives the slot
     * index 0 to 3.
     */
    private static final int LOADOUT_BUTTON_BASE = 20;

    /**
     * Every skill key in the current catalog (common or current path), sorted by minimum realm and
     * then by key; scroll indexes into this list.
     */
    private final List<String> filteredSkills = new ArrayList<String>();
    /**
     * The slice of filteredSkills shown on the current page, refilled on each layout pass.
     */
    private final List<String> visibleSkills = new ArrayList<String>();
    private int panelX;
    private int panelY;
    private int panelWidth;
    private int panelHeight;
    private int sidebarWidth;
    private int mainX;
    private int mainWidth;
    private int listY;
    private int loadoutY;
    private int actionY;
    private int visibleCount;
    /**
     * Index in filteredSkills of the first shown entry, kept between 0 and size minus
     * visibleCount.
     */
    private int scroll;
    /**
     * Loadout slot (0 to 3) that the next catalog click equips into; it starts at 0, the primary
     * slot.
     */
    private int selectedLoadoutSlot;
    /**
     * True shows skills with no required path; false shows the skills of the player's current
     * path.
     */
    private boolean commonView;

    @Override
    public void func_73866_w_() {
        this.field_146292_n.clear();
        // Drops invalid skills from the local loadout before buttons are built, so the selected
        // highlights below never point at a skill that can no longer be equipped.
        normalizeSkillSlots();
        // Layout trace for a 427x240 screen: panel 419x232 at (4,4), sidebar 86 because 419 < 430,
        // main area x=98 width 313, actions y=212, loadout y=175, list y=78. The panel never
        // exceeds 512x256 and keeps a 4-pixel margin on smaller screens.
        this.panelWidth = Math.min(512, this.field_146294_l - 8);
        this.panelHeight = Math.min(256, this.field_146295_m - 8);
        this.panelX = (this.field_146294_l - this.panelWidth) / 2;
        this.panelY = (this.field_146295_m - this.panelHeight) / 2;
        this.sidebarWidth = this.panelWidth < 430 ? 86 : 98;
        this.mainX = this.panelX + this.sidebarWidth + 8;
        this.mainWidth = this.panelWidth - this.sidebarWidth - 20;
        this.actionY = this.panelY + this.panelHeight - 24;
        this.loadoutY = this.actionY - 37;
        this.listY = this.panelY + 74;
        // Rows that fit between list top and loadout, times two columns, with at least 6 entries.
        // At 427x240: (175-78)/27 = 3 rows, so 6 entries; a 600x300 screen gives (217-96)/27 = 4
        // rows, so 8 entries.
        this.visibleCount = Math.max(6, (this.loadoutY - this.listY) / ROW_HEIGHT * 2);
        rebuildSkillList();
        // The rebuilt list can be shorter than before (after a path or catalog change), so scroll
        // is clamped again here; with 14 skills and 6 per page the highest scroll is 8.
        this.scroll = Math.max(0, Math.min(this.scroll, Math.max(0, this.filteredSkills.size() - this.visibleCount)));

        // Id 99 closes the screen; ids 6 and 7 open the progression and sect screens, each given
        // this screen as its parent.
        this.field_146292_n.add(new CultivationButton(99, this.panelX + this.panelWidth - 22, this.panelY + 7, 15, 15, "x", 0xB54A43, false));
        this.field_146292_n.add(new CultivationButton(6, this.panelX + this.panelWidth - 148, this.panelY + 7, 121, 17, I18n.func_135052_a("gui.zallevio_cultivation.progression"), 0x8C6AAF, false));
        this.field_146292_n.add(new CultivationButton(7, this.panelX + this.panelWidth - 210, this.panelY + 7, 56, 17, I18n.func_135052_a("gui.zallevio_cultivation.sect"), 0xD0A245, false));

        int pathStart = this.panelY + 72;
        // Spacing between path buttons is a fifth of the panel height minus 82, clamped to 22..28;
        // a 232-high panel gives 150/5 = 30, clamped to 28.
        int pathGap = Math.max(22, Math.min(28, (this.panelHeight - 82) / 5));
        for (int i = 0; i < CultivationPath.values().length; i++) {
            CultivationPath path = CultivationPath.values()[i];
            // Path buttons take ids 10 + ordinal, and the one matching the player's current path
            // is drawn highlighted.
            this.field_146292_n.add(new CultivationButton(10 + i, this.panelX + 9, pathStart + i * pathGap, this.sidebarWidth - 14, 22, ClientLocalization.path(path), pathColor(path), ClientCultivationState.INSTANCE.path == path));
        }

        // The catalog toggle sits five path rows below the first path button, and its label and
        // color show which catalog is currently listed.
        this.field_146292_n.add(new CultivationButton(CATALOG_MODE_BUTTON, this.panelX + 9, pathStart + 5 * pathGap, this.sidebarWidth - 14, 18,
                this.commonView ? I18n.func_135052_a("gui.zallevio_cultivation.common") : I18n.func_135052_a("gui.zallevio_cultivation.path_techniques"),
                this.commonView ? 0x72B9A6 : pathColor(ClientCultivationState.INSTANCE.path), false));

        this.visibleSkills.clear();
        // Fills at most one page, stopping early on the last, partial page; entry i fills column i
        // % 2 of row i / 2.
        for (int i = 0; i < this.visibleCount && this.scroll + i < this.filteredSkills.size(); i++) {
            String skill = this.filteredSkills.get(this.scroll + i);
            this.visibleSkills.add(skill);
            boolean unlocked = isUnlocked(skill);
            // An entry is marked selected when it already sits in any of the four loadout slots.
            boolean selected = skill.equals(ClientCultivationState.INSTANCE.primarySkill)
                    || skill.equals(ClientCultivationState.INSTANCE.secondarySkill)
                    || skill.equals(ClientCultivationState.INSTANCE.tertiarySkill)
                    || skill.equals(ClientCultivationState.INSTANCE.quaternarySkill);
            // Both columns get at least 86 pixels; the right column takes the remainder so odd
            // widths still fill the main area, e.g. main width 313 gives 154 and 155 with a
            // 4-pixel gap.
            int columnWidth = Math.max(86, (this.mainWidth - 4) / 2);
            int column = i % 2;
            int row = i / 2;
            this.field_146292_n.add(new TechniqueEntryButton(SKILL_BUTTON_BASE + i,
                    this.mainX + column * (columnWidth + 4),
                    this.listY + row * ROW_HEIGHT,
                    column == 0 ? columnWidth : this.mainWidth - columnWidth - 4,
                    25,
                    skill,
                    ClientCultivationState.displaySkillName(skill, ClientCultivationState.INSTANCE.realmIndex),
                    skillDetail(skill),
                    SkillVisuals.icon(skill),
                    skillColor(skill),
                    unlocked,
                    selected));
        }

        int gap = 3;
        // Slot width is a quarter of the main width less 12, at least 58; the fourth slot takes
        // what is left, e.g. 313 gives three slots of 75 and a last one of 76, each starting 79
        // pixels apart.
        int slotWidth = Math.max(58, (this.mainWidth - 12) / 4);
        for (int i = 0; i < 4; i++) {
            int width = i == 3 ? this.mainWidth - (slotWidth + 4) * 3 : slotWidth;
            this.field_146292_n.add(new LoadoutHitbox(LOADOUT_BUTTON_BASE + i,
                    this.mainX + (slotWidth + 4) * i,
                    this.loadoutY,
                    width,
                    32));
        }

        // Four action buttons share the main width with 3-pixel gaps; 313 gives (313-9)/4 = 76
        // each.
        int actionWidth = Math.max(42, (this.mainWidth - gap * 3) / 4);
        // The first action toggles its label and highlight on the local meditating flag, but the
        // same "meditate" action is sent either way.
        this.field_146292_n.add(new CultivationButton(1, this.mainX, this.actionY, actionWidth, 18,
                ClientCultivationState.INSTANCE.meditating ? I18n.func_135052_a("gui.zallevio_cultivation.rise") : I18n.func_135052_a("gui.zallevio_cultivation.meditate"), 0x72B9A6, ClientCultivationState.INSTANCE.meditating));
        CultivationButton breakthrough = new CultivationButton(2, this.mainX + actionWidth + gap, this.actionY, actionWidth, 18, I18n.func_135052_a("gui.zallevio_cultivation.breakthrough"), 0xC85A4F, false);
        // The breakthrough button's field_146124_l follows canBreakthrough(), so it is recomputed
        // from the latest state on every layout pass.
        breakthrough.field_146124_l = canBreakthrough();
        this.field_146292_n.add(breakthrough);
        this.field_146292_n.add(new CultivationButton(3, this.mainX + (actionWidth + gap) * 2, this.actionY, actionWidth, 18, I18n.func_135052_a("gui.zallevio_cultivation.mark"), 0xD3A84F, false));
        this.field_146292_n.add(new CultivationButton(4, this.mainX + (actionWidth + gap) * 3, this.actionY, actionWidth, 18, I18n.func_135052_a("gui.zallevio_cultivation.return"), 0x76A7D3, false));
    }

    @Override
    protected void func_146284_a(GuiButton button) throws IOException {
        if (button.field_146127_k == 99) {
            this.field_146297_k.func_147108_a(null);
            return;
        }
        if (button.field_146127_k == 6) {
            this.field_146297_k.func_147108_a(new GuiProgression(this));
            return;
        }
        if (button.field_146127_k == 7) {
            this.field_146297_k.func_147108_a(new GuiSect(this));
            return;
        }

        if (button.field_146127_k == 1) {
            send("meditate", "");
        } else if (button.field_146127_k == 2) {
            send("breakthrough", "");
        } else if (button.field_146127_k == 3) {
            send("mark", "");
        } else if (button.field_146127_k == 4) {
            send("return", "");
        } else if (button.field_146127_k == CATALOG_MODE_BUTTON) {
            // Switching catalogs resets to the first page because the old scroll position means
            // nothing in the other list.
            this.commonView = !this.commonView;
            this.scroll = 0;
        } else if (button.field_146127_k >= LOADOUT_BUTTON_BASE && button.field_146127_k < LOADOUT_BUTTON_BASE + 4) {
            int clicked = button.field_146127_k - LOADOUT_BUTTON_BASE;
            // Clicking the already selected, filled slot clears it
            if (clicked == this.selectedLoadoutSlot && !loadoutSkill(clicked).isEmpty()) {
                setClientLoadout(clicked, "");
                send("equip", loadoutSlotName(clicked) + "|");
            } else {
                this.selectedLoadoutSlot = clicked;
            }
        } else if (button.field_146127_k >= 10 && button.field_146127_k < 15) {
            // Only the request is sent here; the local path is left unchanged, so the rebuilt list
            // still follows whatever ClientCultivationState.path holds until it is updated
            // elsewhere.
            CultivationPath selected = CultivationPath.values()[button.field_146127_k - 10];
            this.scroll = 0;
            send("path", selected.name());
        } else if (button instanceof TechniqueEntryButton) {
            TechniqueEntryButton entry = (TechniqueEntryButton) button;
            // Locked and ultimate entries are ignored, and the skill goes into whichever slot is
            // currently selected, e.g. "tertiary|" followed by the skill key for slot 2.
            if (entry.isUnlocked() && !CultivationRules.isUltimateSkill(entry.getSkill())) {
                String skill = entry.getSkill();
                setClientLoadout(this.selectedLoadoutSlot, skill);
                send("equip", loadoutSlotName(this.selectedLoadoutSlot) + "|" + skill);
            }
        }
        // Runs after every non-navigation branch so button labels, highlights and the visible page
        // match the new state.
        func_73866_w_();
    }

    @Override
    public void func_146274_d() throws IOException {
        super.func_146274_d();
        int wheel = Mouse.getEventDWheel();
        if (wheel != 0 && isMouseOverList()) {
            int maximum = Math.max(0, this.filteredSkills.size() - this.visibleCount);
            // A negative wheel value moves toward the end of the list, a positive one toward the
            // start.
            this.scroll = Math.max(0, Math.min(maximum, this.scroll + (wheel < 0 ? this.visibleCount : -this.visibleCount)));
            func_73866_w_();
            return;
        }
    }

    @Override
    public void func_73863_a(int mouseX, int mouseY, float partialTicks) {
        func_146276_q_();
        ClientCultivationState state = ClientCultivationState.INSTANCE;
        // Closes the screen on any frame where the player is no longer awakened, before anything
        // is drawn.
        if (!state.awakened) {
            this.field_146297_k.func_147108_a(null);
            return;
        }
        RealmDefinition realm = CultivationRules.realmAt(state.realmIndex);

        Gui.func_73734_a(this.panelX - 2, this.panelY - 2, this.panelX + this.panelWidth + 2, this.panelY + this.panelHeight + 2, 0xD0000000);
        prepareIconRendering();
        this.field_146297_k.func_110434_K().func_110577_a(PANEL);
        func_146110_a(this.panelX, this.panelY, 0, 0, this.panelWidth, this.panelHeight, 512, 256);

        drawHeader(state, realm);
        drawSidebarHead(state);

        int slotWidth = Math.max(58, (this.mainWidth - 12) / 4);
        drawLoadoutSlot(this.mainX, this.loadoutY, slotWidth, "R", I18n.func_135052_a("gui.zallevio_cultivation.free_slot"), state.primarySkill, 0x72B9A6);
        drawLoadoutSlot(this.mainX + slotWidth + 4, this.loadoutY, slotWidth, "V", I18n.func_135052_a("gui.zallevio_cultivation.free_slot"), state.secondarySkill, pathColor(state.path));
        drawLoadoutSlot(this.mainX + (slotWidth + 4) * 2, this.loadoutY, slotWidth, "X", I18n.func_135052_a("gui.zallevio_cultivation.free_slot"), state.tertiarySkill, pathColor(state.path));
        drawLoadoutSlot(this.mainX + (slotWidth + 4) * 3, this.loadoutY, this.mainWidth - (slotWidth + 4) * 3, "Z", I18n.func_135052_a("gui.zallevio_cultivation.free_slot"), state.quaternarySkill, pathColor(state.path));
        // The selected slot gets a 1-pixel gold outline built from four thin rectangles, using the
        // same x and width rules as the hitboxes.
        int selectedX = this.mainX + (slotWidth + 4) * this.selectedLoadoutSlot;
        int selectedWidth = this.selectedLoadoutSlot == 3 ? this.mainWidth - (slotWidth + 4) * 3 : slotWidth;
        Gui.func_73734_a(selectedX, this.loadoutY, selectedX + selectedWidth, this.loadoutY + 1, 0xFFF0D993);
        Gui.func_73734_a(selectedX, this.loadoutY + 31, selectedX + selectedWidth, this.loadoutY + 32, 0xFFF0D993);
        Gui.func_73734_a(selectedX, this.loadoutY, selectedX + 1, this.loadoutY + 32, 0xFFF0D993);
        Gui.func_73734_a(selectedX + selectedWidth - 1, this.loadoutY, selectedX + selectedWidth, this.loadoutY + 32, 0xFFF0D993);

        String catalog = this.commonView ? I18n.func_135052_a("gui.zallevio_cultivation.common")
                : ClientLocalization.path(state.path) + I18n.func_135052_a("gui.zallevio_cultivation.path_techniques");
        this.field_146289_q.func_78276_b(catalog, this.mainX, this.listY - 11, 0xFFE4D7AF);
        // Shows the range on the current page, e.g. scroll 6 with 6 per page of 14 reads "7 - 12 /
        // 14"; an empty list reads "0 / 0".
        String page = this.filteredSkills.isEmpty() ? "0 / 0"
                : (this.scroll + 1) + " - " + Math.min(this.filteredSkills.size(), this.scroll + this.visibleCount) + " / " + this.filteredSkills.size();
        this.field_146289_q.func_78276_b(page, this.mainX + this.mainWidth - this.field_146289_q.func_78256_a(page), this.listY - 11, 0xFF84928F);
        // From realm index 47 upward the path view also names the path's ultimate skill above the
        // loadout row, labelled with key "G".
        if (!this.commonView && state.realmIndex >= 47) {
            String ultimate = I18n.func_135052_a("gui.zallevio_cultivation.ultimate", "G",
                    ClientLocalization.skill(CultivationRules.ultimateForPath(state.path), state.realmIndex));
            this.field_146289_q.func_78276_b(ultimate, this.mainX, this.loadoutY - 10, 0xFFF0D993);
        }
        if (state.tribulationActive) {
            drawTribulationMark(state.tribulationWave, state.tribulationWavesRequired);
        }

        // Buttons are drawn after the panel and slots, so catalog entries and hitboxes sit on top
        // of the background.
        super.func_73863_a(mouseX, mouseY, partialTicks);
        drawPathIcons();
        drawTooltips(mouseX, mouseY);
    }

    /**
     * Draws the realm name (with the half-immortal prefix when flagged), the root, physique and
     * path line tinted by the root color, karma and meridian damage at the right, and up to three
     * resource bars.
     */
    private void drawHeader(ClientCultivationState state, RealmDefinition realm) {
        String realmName = state.halfImmortal
                ? I18n.func_135052_a("gui.zallevio_cultivation.half_immortal", ClientLocalization.realm(realm))
                : ClientLocalization.realm(realm);
        drawScaledText(realmName, this.mainX, this.panelY + 12, 1.25F, 0xFFF2E2AF);
        String lineage = ClientLocalization.root(state.spiritualRoot) + "  ·  " + ClientLocalization.physique(state.physique)
                + "  ·  " + ClientLocalization.path(state.path);
        this.field_146289_q.func_78276_b(lineage, this.mainX, this.panelY + 28, 0xFF000000 | state.spiritualRoot.getColor());
        String condition = I18n.func_135052_a("gui.zallevio_cultivation.condition", state.karma, state.meridianDamage);
        this.field_146289_q.func_78276_b(condition, this.panelX + this.panelWidth - 29 - this.field_146289_q.func_78256_a(condition), this.panelY + 29, 0xFFC3AAA0);

        drawThinResource(this.mainX, this.panelY + 42, this.mainWidth, I18n.func_135052_a("gui.zallevio_cultivation.cultivation.short"), state.cultivation, state.requiredCultivation, 0xC85A4F, 0x492725);
        if (state.maxQi > 0) drawThinResource(this.mainX, this.panelY + 53, this.mainWidth, I18n.func_135052_a("gui.zallevio_cultivation.qi"), state.qi, state.maxQi, 0x68CDBA, 0x21433E);
        // The immortal bar moves up into the qi row when there is no qi bar, so no empty gap is
        // left.
        if (state.maxImmortalPower > 0) drawThinResource(this.mainX, this.panelY + (state.maxQi > 0 ? 64 : 53), this.mainWidth, I18n.func_135052_a("gui.zallevio_cultivation.immortal"), state.immortalPower, state.maxImmortalPower, 0xD3A84F, 0x493A1F);
    }

    private void drawSidebarHead(ClientCultivationState state) {
        // Draws the current path's icon centered in the sidebar above the "paths" label.
        int cx = this.panelX + this.sidebarWidth / 2;
        prepareIconRendering();
        this.field_146297_k.func_110434_K().func_110577_a(SkillVisuals.pathIcon(state.path));
        GlStateManager.func_179131_c(1.0F, 1.0F, 1.0F, 1.0F);
        func_146110_a(cx - 22, this.panelY + 12, 0, 0, 44, 44, 32, 32);
        func_73732_a(this.field_146289_q, I18n.func_135052_a("gui.zallevio_cultivation.paths"), cx, this.panelY + 58, 0xFFCDBD91);
    }

    /**
     * Draws one loadout slot: framed box, accent strip, key letter, then the skill icon and name,
     * or an "empty" label. Text starts at x+57 past the icon, or at x+31 when empty, and is
     * trimmed to the remaining width; a 75-wide filled slot leaves 75-57-4 = 14 pixels.
     */
    private void drawLoadoutSlot(int x, int y, int width, String key, String category, String skill, int accent) {
        int height = 32;
        Gui.func_73734_a(x, y, x + width, y + height, 0xD0070A0A);
        Gui.func_73734_a(x + 1, y + 1, x + width - 1, y + height - 1, 0xC51A201F);
        Gui.func_73734_a(x + 1, y + 1, x + 3, y + height - 1, 0xFF000000 | accent);
        Gui.func_73734_a(x + 7, y + 7, x + 25, y + 25, 0xFF101514);
        func_73732_a(this.field_146289_q, key, x + 16, y + 12, 0xFFF0D993);
        String shown = skill == null || skill.isEmpty() ? I18n.func_135052_a("gui.zallevio_cultivation.empty_slot") : ClientCultivationState.displaySkillName(skill, ClientCultivationState.INSTANCE.realmIndex);
        if (skill != null && !skill.isEmpty()) {
            prepareIconRendering();
            this.field_146297_k.func_110434_K().func_110577_a(SkillVisuals.icon(skill));
            GlStateManager.func_179131_c(1.0F, 1.0F, 1.0F, 1.0F);
            func_146110_a(x + 29, y + 4, 0, 0, 24, 24, 32, 32);
        }
        int textX = skill == null || skill.isEmpty() ? x + 31 : x + 57;
        this.field_146289_q.func_78276_b(this.field_146289_q.func_78269_a(shown, Math.max(0, width - (textX - x) - 4)), textX, y + 6, 0xFFE4DFCF);
        this.field_146289_q.func_78276_b(this.field_146289_q.func_78269_a(category, Math.max(0, width - (textX - x) - 4)), textX, y + 18, 0xFF7F918C);
    }

    /**
     * Draws a labelled bar with compact "value/max" figures at the right; the bar spans from the
     * 34-pixel label to just before the numbers and is at least 20 wide.
     */
    private void drawThinResource(int x, int y, int width, String label, long value, long maximum, int foreground, int background) {
        int labelWidth = 34;
        String numbers = compact(value) + "/" + compact(maximum);
        this.field_146289_q.func_78276_b(label, x, y, 0xFFB9C0BC);
        this.field_146289_q.func_78276_b(numbers, x + width - this.field_146289_q.func_78256_a(numbers), y, 0xFF899590);
        int barX = x + labelWidth;
        int barWidth = Math.max(20, width - labelWidth - this.field_146289_q.func_78256_a(numbers) - 5);
        Gui.func_73734_a(barX, y + 2, barX + barWidth, y + 6, 0xFF080B0B);
        Gui.func_73734_a(barX + 1, y + 3, barX + barWidth - 1, y + 5, 0xFF000000 | background);
        if (maximum > 0) {
            // The fill is proportional inside the 1-pixel border, e.g. bar width 200 with 50 of
            // 200 fills 198*50/200 = 49 pixels; it is clamped to 0..barWidth-2 and skipped when
            // the maximum is 0 to avoid dividing by zero.
            int filled = (int) Math.max(0, Math.min(barWidth - 2L, value * (barWidth - 2L) / maximum));
            Gui.func_73734_a(barX + 1, y + 3, barX + 1 + filled, y + 5, 0xFF000000 | foreground);
        }
    }

    /**
     * Overlays each path button with its path icon at a 3-pixel inset, found by id range, since
     * the buttons themselves draw only text.
     */
    private void drawPathIcons() {
        for (GuiButton button : this.field_146292_n) {
            if (button.field_146127_k >= 10 && button.field_146127_k < 15) {
                CultivationPath path = CultivationPath.values()[button.field_146127_k - 10];
                prepareIconRendering();
                this.field_146297_k.func_110434_K().func_110577_a(SkillVisuals.pathIcon(path));
                GlStateManager.func_179131_c(1.0F, 1.0F, 1.0F, 0.92F);
                func_146110_a(button.field_146128_h + 3, button.field_146129_i + 3, 0, 0, 16, 16, 32, 32);
            }
        }
        // Restores opaque white so the 0.92 alpha used for the icons does not tint whatever is
        // drawn next.
        GlStateManager.func_179131_c(1.0F, 1.0F, 1.0F, 1.0F);
    }

    /**
     * Puts GL state into a textured, alpha-blended mode with source-alpha blending and an opaque
     * white color, so icons draw with their own colors and transparency; it is called before each
     * texture bind in this screen.
     */
    private static void prepareIconRendering() {
        GlStateManager.func_179098_w();
        GlStateManager.func_179141_d();
        GlStateManager.func_179147_l();
        GlStateManager.func_187401_a(GlStateManager.SourceFactor.SRC_ALPHA, GlStateManager.DestFactor.ONE_MINUS_SRC_ALPHA);
        GlStateManager.func_179131_c(1.0F, 1.0F, 1.0F, 1.0F);
    }

    /**
     * Draws the tribulation wave counter, centered on the sidebar and 12 pixels above the panel
     * bottom.
     */
    private void drawTribulationMark(int wave, int required) {
        String text = I18n.func_135052_a("hud.zallevio_cultivation.tribulation", wave, required);
        int x = this.panelX + this.sidebarWidth / 2 - this.field_146289_q.func_78256_a(text) / 2;
        this.field_146289_q.func_175063_a(text, x, this.panelY + this.panelHeight - 12, 0xE4BC58);
    }

    /**
     * Shows a tooltip for the first hovered button only and then returns. Catalog entries get the
     * full skill tooltip, breakthrough gets the computed status, loadout slots explain select or
     * clear, and the rest use fixed keys; a hovered button with no key shows nothing.
     */
    private void drawTooltips(int mouseX, int mouseY) {
        for (GuiButton button : this.field_146292_n) {
            if (!button.func_146115_a()) continue;
            if (button instanceof TechniqueEntryButton) {
                drawHoveringText(skillTooltip(((TechniqueEntryButton) button).getSkill()), mouseX, mouseY, this.field_146289_q);
                return;
            }
            String key = null;
            if (button.field_146127_k == 1) key = "tooltip.zallevio_cultivation.meditate";
            else if (button.field_146127_k == 2) {
                drawHoveringText(Arrays.asList(breakthroughTooltip()), mouseX, mouseY, this.field_146289_q);
                return;
            }
            else if (button.field_146127_k == 3) key = "tooltip.zallevio_cultivation.mark";
            else if (button.field_146127_k == 4) key = "tooltip.zallevio_cultivation.return";
            else if (button.field_146127_k == 6) key = "tooltip.zallevio_cultivation.progression";
            else if (button.field_146127_k == 7) key = "tooltip.zallevio_cultivation.sect";
            else if (button.field_146127_k >= LOADOUT_BUTTON_BASE && button.field_146127_k < LOADOUT_BUTTON_BASE + 4) {
                int slot = button.field_146127_k - LOADOUT_BUTTON_BASE;
                // The text matches what a click would do: clear when this slot is already selected
                // and filled, otherwise select, with the slot's key letter.
                String text = slot == this.selectedLoadoutSlot && !loadoutSkill(slot).isEmpty()
                        ? I18n.func_135052_a("tooltip.zallevio_cultivation.loadout_clear")
                        : I18n.func_135052_a("tooltip.zallevio_cultivation.loadout_select", loadoutKey(slot));
                drawHoveringText(Arrays.asList(text), mouseX, mouseY, this.field_146289_q);
                return;
            } else if (button.field_146127_k >= 10 && button.field_146127_k < 15) key = "tooltip.zallevio_cultivation.path";
            if (key != null) drawHoveringText(Arrays.asList(I18n.func_135052_a(key)), mouseX, mouseY, this.field_146289_q);
            return;
        }
    }

    /**
     * Collects the skills for the current catalog: skills with no required path in common view,
     * otherwise those whose required path equals the player's path. Ties on minimum realm are
     * broken by key, so the order is stable across rebuilds.
     */
    private void rebuildSkillList() {
        this.filteredSkills.clear();
        CultivationPath path = ClientCultivationState.INSTANCE.path;
        for (String skill : CultivationRules.skills().keySet()) {
            CultivationPath required = CultivationRules.pathForSkill(skill);
            if (this.commonView ? required == null : required == path) this.filteredSkills.add(skill);
        }
        Collections.sort(this.filteredSkills, new Comparator<String>() {
            @Override
            public int compare(String left, String right) {
                int realm = Integer.compare(CultivationRules.minimumRealmForSkill(left), CultivationRules.minimumRealmForSkill(right));
                return realm != 0 ? realm : left.compareTo(right);
            }
        });
    }

    /**
     * Empties any local loadout slot whose skill is no longer selectable (e.g. after a path change
     * or a loss of mastery); only local state changes, and nothing is sent.
     */
    private void normalizeSkillSlots() {
        ClientCultivationState state = ClientCultivationState.INSTANCE;
        if (!state.primarySkill.isEmpty() && !isSelectable(state.primarySkill)) state.primarySkill = "";
        if (!state.secondarySkill.isEmpty() && !isSelectable(state.secondarySkill)) state.secondarySkill = "";
        if (!state.tertiarySkill.isEmpty() && !isSelectable(state.tertiarySkill)) state.tertiarySkill = "";
        if (!state.quaternarySkill.isEmpty() && !isSelectable(state.quaternarySkill)) state.quaternarySkill = "";
    }

    /**
     * Writes a skill into one slot and first removes that same skill from any slot holding it, so
     * a skill occupies at most one slot; e.g. equipping the primary skill into slot 2 empties
     * primary. An empty skill skips that removal and just clears the slot. Any index other than 0
     * to 2 writes the quaternary slot.
     */
    private void setClientLoadout(int slot, String skill) {
        ClientCultivationState state = ClientCultivationState.INSTANCE;
        if (!skill.isEmpty()) {
            if (skill.equals(state.primarySkill)) state.primarySkill = "";
            if (skill.equals(state.secondarySkill)) state.secondarySkill = "";
            if (skill.equals(state.tertiarySkill)) state.tertiarySkill = "";
            if (skill.equals(state.quaternarySkill)) state.quaternarySkill = "";
        }
        if (slot == 0) state.primarySkill = skill;
        else if (slot == 1) state.secondarySkill = skill;
        else if (slot == 2) state.tertiarySkill = skill;
        else state.quaternarySkill = skill;
    }

    /**
     * Maps slot index to its skill field, with anything other than 0 to 2 falling to the
     * quaternary slot, as in setClientLoadout.
     */
    private String loadoutSkill(int slot) {
        ClientCultivationState state = ClientCultivationState.INSTANCE;
        return slot == 0 ? state.primarySkill : slot == 1 ? state.secondarySkill
                : slot == 2 ? state.tertiarySkill : state.quaternarySkill;
    }

    /**
     * Slot names sent in "equip" arguments, in slot order 0 to 3.
     */
    private static String loadoutSlotName(int slot) {
        return slot == 0 ? "primary" : slot == 1 ? "secondary" : slot == 2 ? "tertiary" : "quaternary";
    }

    /**
     * Key letters shown on the slot boxes and in the loadout tooltip, in the same slot order.
     */
    private static String loadoutKey(int slot) {
        return slot == 0 ? "R" : slot == 1 ? "V" : slot == 2 ? "X" : "Z";
    }

    /**
     * Breakthrough needs no active tribulation, a positive cultivation requirement that has been
     * met, and enough insight and observation marks for the next realm (realmIndex + 1).
     */
    private boolean canBreakthrough() {
        ClientCultivationState state = ClientCultivationState.INSTANCE;
        return !state.tribulationActive && state.requiredCultivation > 0
                && state.cultivation >= state.requiredCultivation
                && state.insight >= ProgressionRequirements.requiredInsight(state.realmIndex + 1)
                && state.observationMarks >= ProgressionRequirements.requiredMarks(state.realmIndex + 1);
    }

    /**
     * Chooses the breakthrough tooltip in priority order: an active tribulation first, then the
     * ready texts, then the missing-requirement texts. When not ready, missing insight or marks
     * take precedence over missing cultivation. Realm index 46 has its own ascension texts, and
     * from 37 upward the next realm's tribulation success chance is shown as a rounded percentage,
     * e.g. 0.835 becomes 84.
     */
    private String breakthroughTooltip() {
        ClientCultivationState state = ClientCultivationState.INSTANCE;
        if (state.tribulationActive) {
            return I18n.func_135052_a("tooltip.zallevio_cultivation.breakthrough.active",
                    state.tribulationWave, state.tribulationWavesRequired);
        }
        if (canBreakthrough()) {
            if (state.realmIndex == 46) {
                return I18n.func_135052_a("tooltip.zallevio_cultivation.breakthrough.ascension");
            }
            if (state.realmIndex >= 37) {
                long chance = Math.round(CultivationRules.minorTribulationSuccessChance(state.realmIndex + 1) * 100D);
                return I18n.func_135052_a("tooltip.zallevio_cultivation.breakthrough.tribulation", chance);
            }
            return I18n.func_135052_a("tooltip.zallevio_cultivation.breakthrough");
        }
        // Each shortfall is floored at zero so an exceeded requirement never shows as negative.
        long missing = Math.max(0, state.requiredCultivation - state.cultivation);
        long insightMissing = Math.max(0, ProgressionRequirements.requiredInsight(state.realmIndex + 1) - state.insight);
        int markMissing = Math.max(0, ProgressionRequirements.requiredMarks(state.realmIndex + 1) - state.observationMarks);
        if (insightMissing > 0 || markMissing > 0) {
            return I18n.func_135052_a("tooltip.zallevio_cultivation.breakthrough.insight_locked", compact(insightMissing), markMissing);
        }
        if (state.realmIndex == 46) {
            return I18n.func_135052_a("tooltip.zallevio_cultivation.breakthrough.locked_ascension", compact(missing));
        }
        if (state.realmIndex >= 37) {
            long chance = Math.round(CultivationRules.minorTribulationSuccessChance(state.realmIndex + 1) * 100D);
            return I18n.func_135052_a("tooltip.zallevio_cultivation.breakthrough.locked_tribulation", compact(missing), chance);
        }
        return I18n.func_135052_a("tooltip.zallevio_cultivation.breakthrough.locked", compact(missing));
    }

    /**
     * A skill can be equipped only if it is a known, unlocked, non-passive, non-ultimate skill
     * that is either common or belongs to the player's current path; null and empty are rejected
     * first.
     */
    private boolean isSelectable(String skill) {
        if (skill == null || skill.isEmpty() || !CultivationRules.skills().containsKey(skill)
                || CultivationRules.isPassiveSkill(skill) || CultivationRules.isUltimateSkill(skill) || !isUnlocked(skill)) return false;
        CultivationPath required = CultivationRules.pathForSkill(skill);
        return required == null || required == ClientCultivationState.INSTANCE.path;
    }

    /**
     * Unlocked means the current realm index has reached the skill's minimum realm and the
     * player's mastery meets its minimum. Common skills check mastery on the current path, path
     * skills on their own path.
     */
    private boolean isUnlocked(String skill) {
        ClientCultivationState state = ClientCultivationState.INSTANCE;
        if (CultivationRules.minimumRealmForSkill(skill) > state.realmIndex) return false;
        CultivationPath required = CultivationRules.pathForSkill(skill);
        CultivationPath masteryPath = required == null ? state.path : required;
        return state.mastery(masteryPath) >= CultivationRules.minimumMasteryForSkill(skill);
    }

    /**
     * Builds the second line of a catalog entry. Locked skills show either the mastery shortfall
     * (realm already reached) or the realm that unlocks them. Unlocked ones show realm plus
     * passive, ultimate or cost text, with both costs computed first from the player's body, laws
     * and manual.
     */
    private String skillDetail(String skill) {
        ClientCultivationState state = ClientCultivationState.INSTANCE;
        long trueQiCost = CultivationRules.displayedTrueQiCost(
                state.realmIndex, skill, state.physique, state.physiqueStage,
                state.activeLaw, state.lawRank(state.activeLaw), state.lawAuthority(state.activeLaw),
                state.secondaryLaw, state.lawRank(state.secondaryLaw), state.lawAuthority(state.secondaryLaw),
                state.activeManual, state.manualFragments(state.activeManual));
        long immortalCost = CultivationRules.displayedImmortalCost(
                state.realmIndex, skill, state.physique, state.physiqueStage,
                state.activeLaw, state.lawRank(state.activeLaw), state.lawAuthority(state.activeLaw),
                state.secondaryLaw, state.lawRank(state.secondaryLaw), state.lawAuthority(state.secondaryLaw),
                state.activeManual, state.manualFragments(state.activeManual));
        String realm = ClientLocalization.realm(CultivationRules.realmAt(CultivationRules.minimumRealmForSkill(skill)));
        if (!isUnlocked(skill)) {
            if (ClientCultivationState.INSTANCE.realmIndex >= CultivationRules.minimumRealmForSkill(skill)) {
                CultivationPath required = CultivationRules.pathForSkill(skill);
                CultivationPath masteryPath = required == null ? ClientCultivationState.INSTANCE.path : required;
                int current = ClientCultivationState.INSTANCE.mastery(masteryPath);
                return I18n.func_135052_a("gui.zallevio_cultivation.mastery_locked",
                        current, CultivationRules.minimumMasteryForSkill(skill));
            }
            return I18n.func_135052_a("gui.zallevio_cultivation.locked_at", realm);
        }
        // Narrow main areas (below 280, which happens on screens narrower than 394) show a single
        // cost: the true qi cost when positive, otherwise the immortal cost.
        if (this.mainWidth < 280) {
            return realm + "  ·  " + (CultivationRules.isPassiveSkill(skill) ? I18n.func_135052_a("gui.zallevio_cultivation.passive")
                    : trueQiCost > 0 ? I18n.func_135052_a("gui.zallevio_cultivation.cost.qi", trueQiCost)
                    : I18n.func_135052_a("gui.zallevio_cultivation.cost.immortal", immortalCost));
        }
        if (CultivationRules.isPassiveSkill(skill)) {
            return realm + "  ·  " + I18n.func_135052_a("gui.zallevio_cultivation.passive");
        }
        if (CultivationRules.isUltimateSkill(skill)) {
            return realm + "  ·  " + I18n.func_135052_a("gui.zallevio_cultivation.ultimate", "G", ClientLocalization.skill(skill, ClientCultivationState.INSTANCE.realmIndex));
        }
        return I18n.func_135052_a("gui.zallevio_cultivation.skill_cost_compact", realm, trueQiCost, immortalCost);
    }

    /**
     * Builds the hover lines for a catalog skill: category and name, required realm, the mastery
     * line only when the requirement is above zero, passive or cost line, then the description
     * wrapped at 230 pixels.
     */
    private List<String> skillTooltip(String skill) {
        CultivationPath required = CultivationRules.pathForSkill(skill);
        String category = required == null ? I18n.func_135052_a("gui.zallevio_cultivation.common") : ClientLocalization.path(required);
        CultivationRules.skillCost(skill);
        long cooldown = CultivationRules.skillCooldownTicks(skill);
        int realmIndex = ClientCultivationState.INSTANCE.realmIndex;
        List<String> tooltip = new ArrayList<String>();
        tooltip.add(category + " | " + ClientLocalization.skill(skill, realmIndex));
        tooltip.add(I18n.func_135052_a("tooltip.zallevio_cultivation.skill_realm",
                ClientLocalization.realm(CultivationRules.realmAt(CultivationRules.minimumRealmForSkill(skill)))));
        int masteryRequirement = CultivationRules.minimumMasteryForSkill(skill);
        if (masteryRequirement > 0) {
            CultivationPath masteryPath = required == null ? ClientCultivationState.INSTANCE.path : required;
            tooltip.add(I18n.func_135052_a("tooltip.zallevio_cultivation.skill_mastery",
                    ClientLocalization.path(masteryPath),
                    ClientCultivationState.INSTANCE.mastery(masteryPath), masteryRequirement));
        }
        if (CultivationRules.isPassiveSkill(skill)) {
            tooltip.add(I18n.func_135052_a("tooltip.zallevio_cultivation.skill_passive"));
        } else {
            // Cooldown shown in whole seconds, rounded up
            tooltip.add(I18n.func_135052_a("tooltip.zallevio_cultivation.skill_cost",
                    displayedTrueQiCost(realmIndex, skill),
                    displayedImmortalCost(realmIndex, skill),
                    (cooldown + 19L) / 20L));
        }
        tooltip.addAll(this.field_146289_q.func_78271_c(I18n.func_135052_a(CultivationRules.skillDescriptionKey(skill)), 230));
        return tooltip;
    }

    /**
     * Same cost inputs that skillDetail passes, taken from the shared state, with the realm index
     * given by the caller.
     */
    private static long displayedTrueQiCost(int realmIndex, String skill) {
        ClientCultivationState state = ClientCultivationState.INSTANCE;
        return CultivationRules.displayedTrueQiCost(
                realmIndex, skill, state.physique, state.physiqueStage,
                state.activeLaw, state.lawRank(state.activeLaw), state.lawAuthority(state.activeLaw),
                state.secondaryLaw, state.lawRank(state.secondaryLaw), state.lawAuthority(state.secondaryLaw),
                state.activeManual, state.manualFragments(state.activeManual));
    }

    private static long displayedImmortalCost(int realmIndex, String skill) {
        ClientCultivationState state = ClientCultivationState.INSTANCE;
        return CultivationRules.displayedImmortalCost(
                realmIndex, skill, state.physique, state.physiqueStage,
                state.activeLaw, state.lawRank(state.activeLaw), state.lawAuthority(state.activeLaw),
                state.secondaryLaw, state.lawRank(state.secondaryLaw), state.lawAuthority(state.secondaryLaw),
                state.activeManual, state.manualFragments(state.activeManual));
    }

    /**
     * Common skills use the same accent as the default path color; path skills take their path's
     * color.
     */
    private int skillColor(String skill) {
        CultivationPath path = CultivationRules.pathForSkill(skill);
        return path == null ? 0x72B9A6 : pathColor(path);
    }

    /**
     * Converts the raw mouse event position into this screen's coordinates using the ratio of
     * screen size to the Minecraft instance's pixel size. Y is flipped because LWJGL counts from
     * the bottom. The test covers the main area from list top down to the loadout row, so the
     * wheel does nothing over the sidebar or slots.
     */
    private boolean isMouseOverList() {
        int mouseX = Mouse.getEventX() * this.field_146294_l / this.field_146297_k.field_71443_c;
        int mouseY = this.field_146295_m - Mouse.getEventY() * this.field_146295_m / this.field_146297_k.field_71440_d - 1;
        return mouseX >= this.mainX && mouseX < this.mainX + this.mainWidth && mouseY >= this.listY && mouseY < this.loadoutY;
    }

    @Override
    public boolean func_73868_f() {
        return false;
    }

    /**
     * Scaling also scales positions, so the coordinates are divided by the scale first; at 1.25,
     * x=98 becomes 78, which lands back near 98 on screen. The push and pop keep the scale from
     * leaking into later drawing.
     */
    private void drawScaledText(String text, int x, int y, float scale, int color) {
        GlStateManager.func_179094_E();
        GlStateManager.func_179152_a(scale, scale, 1.0F);
        this.field_146289_q.func_78276_b(text, Math.round(x / scale), Math.round(y / scale), color);
        GlStateManager.func_179121_F();
    }

    /**
     * Accent color per path; any path not listed falls back to the common-skill color.
     */
    private static int pathColor(CultivationPath path) {
        switch (path) {
            case SWORD:
                return 0x64BDD0;
            case BODY:
                return 0xCE654B;
            case ALCHEMY:
                return 0x70B978;
            case TALISMAN:
                return 0xD0A245;
            case SOUL:
                return 0x9B75B5;
            default:
                return 0x72B9A6;
        }
    }

    /**
     * Shortens large numbers to one decimal with a B, M or K suffix, e.g. 1500 gives "1.5K" and
     * 2500000 gives "2.5M"; values below 1000, including negatives, print as plain integers.
     * Locale.ROOT keeps the decimal point a dot everywhere.
     */
    private static String compact(long value) {
        if (value >= 1000000000L) return String.format(Locale.ROOT, "%.1fB", value / 1_000_000_000D);
        if (value >= 1000000L) return String.format(Locale.ROOT, "%.1fM", value / 1_000_000D);
        if (value >= 1000L) return String.format(Locale.ROOT, "%.1fK", value / 1000D);
        return Long.toString(value);
    }

    /**
     * Every server request goes through here; the actions used are meditate, breakthrough, mark,
     * return, path and equip.
     */
    private static void send(String action, String argument) {
        CultivationNetwork.CHANNEL.sendToServer(new ActionMessage(action, argument));
    }

    // Invisible button over a loadout slot; only tracks hover state
    private static final class LoadoutHitbox extends GuiButton {
        private LoadoutHitbox(int id, int x, int y, int width, int height) {
            super(id, x, y, width, height, "");
        }

        @Override
        public void func_191745_a(Minecraft minecraft, int mouseX, int mouseY, float partialTicks) {
            // Hover is recomputed every frame from a half-open rectangle, and nothing is drawn, so
            // the slot art from drawLoadoutSlot stays visible underneath.
            this.field_146123_n = mouseX >= this.field_146128_h && mouseY >= this.field_146129_i
                    && mouseX < this.field_146128_h + this.field_146120_f
                    && mouseY < this.field_146129_i + this.field_146121_g;
        }
    }
}
