/*
 * Builds and draws a cultivation progression screen. It shows physique, manual, aura, vein and law
 * summaries, plus a grid of law buttons whose click meaning depends on one of five selectable
 * action modes. Layout runs first: it computes every panel coordinate into instance fields and
 * rebuilds the button list, and drawing and hover tooltips read those fields back. State is read
 * from ClientCultivationState.INSTANCE on each frame. Clicks never change that state directly;
 * they send ActionMessage requests through CultivationNetwork, and open sibling screens with this
 * one as their parent.
 */
package zallevio.cultivation.client;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.client.gui.GuiButton;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.resources.I18n;
import net.minecraft.util.ResourceLocation;

import zallevio.cultivation.core.AuraDisplay;
import zallevio.cultivation.core.CultivationRules;
import zallevio.cultivation.core.LawBehavior;
import zallevio.cultivation.core.LawRules;
import zallevio.cultivation.core.LawType;
import zallevio.cultivation.core.ManualAbility;
import zallevio.cultivation.core.ManualDefinition;
import zallevio.cultivation.core.ManualRegistry;
import zallevio.cultivation.core.Physique;
import zallevio.cultivation.core.PhysiqueAuthorityRegistry;
import zallevio.cultivation.core.PhysiqueRuntimeRules;
import zallevio.cultivation.network.ActionMessage;
import zallevio.cultivation.network.CultivationNetwork;

/**
 * Button ids are partitioned: 1 to 4 are the back and toolbar buttons, 5 to 9 the law modes, and
 * 100 plus a LawType ordinal the law grid, so the click handler can route purely by id range.
 */
public final class GuiProgression extends GuiScreen {
    /**
     * Offset added to LawType.ordinal() for law button ids; it must stay above 9 so law ids never
     * collide with the mode buttons.
     */
    private static final int LAW_BUTTON_BASE = 100;
    /**
     * Mode buttons use ids 5..9; the mode index is the id minus this base.
     */
    private static final int LAW_MODE_BUTTON_BASE = 5;
    /**
     * Each icon atlas is a grid of 32-pixel cells, drawn at half size by drawAtlasIcon.
     */
    private static final ResourceLocation MANUAL_ICONS =
            new ResourceLocation("zallevio_cultivation", "textures/gui/progression/manual_icons.png");
    private static final ResourceLocation PHYSIQUE_ICONS =
            new ResourceLocation("zallevio_cultivation", "textures/gui/progression/physique_icons.png");
    private static final ResourceLocation LAW_ICONS =
            new ResourceLocation("zallevio_cultivation", "textures/gui/progression/law_icons.png");
    /**
     * Screen shown again when the back button (id 1) is pressed.
     */
    private final GuiScreen parent;
    private int panelX;
    private int panelY;
    private int panelWidth;
    private int panelHeight;
    /**
     * Selected law action mode, 0 to 4; it is never reset by the layout method, so it survives the
     * rebuild that a mode click triggers.
     */
    private int lawActionMode;
    /**
     * X of the vertical rule between the physique summary on the left and the manual summary on
     * the right.
     */
    private int summarySplitX;
    private int toolbarY;
    private int lawStatusY;
    private int lawGridY;
    /**
     * Columns in the law grid, chosen from the vertical space left below lawGridY.
     */
    private int lawColumns;
    private int lawGap;
    private int lawButtonWidth;
    private int lawButtonHeight;
    /**
     * Top-left corners of the 16x16 physique and manual icons; the tooltip hit tests use the same
     * corners.
     */
    private int physiqueIconX;
    private int physiqueIconY;
    private int manualIconX;
    private int manualIconY;

    public GuiProgression(GuiScreen parent) {
        this.parent = parent;
    }

    @Override
    public void func_73866_w_() {
        field_146292_n.clear();
        // Panel is capped at 456x272 but keeps a 6-pixel margin on small screens; e.g. a 480x300
        // screen gives 456x272 at panelX 12, panelY 14.
        panelWidth = Math.min(456, field_146294_l - 12);
        panelHeight = Math.min(272, field_146295_m - 12);
        panelX = (field_146294_l - panelWidth) / 2;
        panelY = (field_146295_m - panelHeight) / 2;
        summarySplitX = panelX + panelWidth / 2;
        physiqueIconX = panelX + 12;
        physiqueIconY = panelY + 34;
        manualIconX = summarySplitX + 8;
        manualIconY = panelY + 34;
        toolbarY = panelY + 68;
        lawStatusY = panelY + 94;
        lawGridY = panelY + 108;

        field_146292_n.add(new CultivationButton(1, panelX + panelWidth - 54, panelY + 8, 44, 18,
                I18n.func_135052_a("gui.zallevio_cultivation.back"), 0x87938E, false));
        int modeWidth = 50;
        int modeGap = 3;
        // Right-aligns the five 50-wide mode buttons (262 pixels including gaps) so they end 3
        // pixels left of the back button at panelWidth - 54.
        int modeStart = panelX + panelWidth - 54 - modeGap - (modeWidth * 5 + modeGap * 4);
        for (int i = 0; i < 5; i++) {
            field_146292_n.add(new CultivationButton(LAW_MODE_BUTTON_BASE + i,
                    modeStart + i * (modeWidth + modeGap), panelY + 8, modeWidth, 18,
                    lawModeShortName(i), 0xC3A15E, lawActionMode == i));
        }
        int toolGap = 4;
        // Splits the inner width into three toolbar buttons; with panelWidth 456 this is (456 - 24
        // - 8) / 3 = 141.
        int toolW = (panelWidth - 24 - toolGap * 2) / 3;
        field_146292_n.add(new CultivationButton(4, panelX + 12, toolbarY, toolW, 18,
                I18n.func_135052_a("gui.zallevio_cultivation.multiplier_breakdown"), 0x72B9A6, false));
        field_146292_n.add(new CultivationButton(3, panelX + 12 + toolW + toolGap, toolbarY, toolW, 18,
                I18n.func_135052_a("gui.zallevio_cultivation.physique_codex"), 0xB692C8, false));
        // The last toolbar button takes whatever width remains (142 in the 456 case), absorbing
        // the rounding lost in toolW.
        GuiButton manual = new CultivationButton(2, panelX + 12 + (toolW + toolGap) * 2, toolbarY,
                panelWidth - 24 - (toolW + toolGap) * 2, 18,
                I18n.func_135052_a("gui.zallevio_cultivation.manual.cycle"), 0xD0AE74, false);
        // The cycle button's field_146124_l is true only when at least one manual id is known,
        // matching cycleManual's early return on an empty list.
        manual.field_146124_l = ClientCultivationState.INSTANCE.manualProgressIds.length > 0;
        field_146292_n.add(manual);

        LawType[] laws = LawType.values();
        // Counts the laws minus one, for the NONE value that the loop below skips.
        int lawCount = laws.length - 1;
        // Space from the grid top down to 10 pixels above the panel bottom; at full panel height
        // this is 272 - 118 = 154, giving 3 columns, while a 188-high panel leaves 70 and falls to
        // 6 columns.
        int availableHeight = panelY + panelHeight - 10 - lawGridY;
        lawColumns = availableHeight >= 126 ? 3 : availableHeight >= 92 ? 4 : 6;
        lawGap = 3;
        // Ceiling division; e.g. 18 laws in 3 columns gives 6 rows.
        int rows = (lawCount + lawColumns - 1) / lawColumns;
        lawButtonWidth = (panelWidth - 24 - lawGap * (lawColumns - 1)) / lawColumns;
        // Button height fills the rows but is clamped to 16..22; 6 rows in 154 pixels gives (154 -
        // 15) / 6 = 23, clamped to 22.
        lawButtonHeight = Math.max(16, Math.min(22, (availableHeight - lawGap * (rows - 1)) / rows));
        // Position index counts only shown laws, so skipping NONE leaves no hole in the grid.
        int lawIndex = 0;
        for (LawType law : laws) {
            if (law == LawType.NONE) {
                continue;
            }
            int col = lawIndex % lawColumns;
            int row = lawIndex / lawColumns;
            // Id encodes the ordinal for the click handler; the four leading spaces in the label
            // leave room for the law icon drawn over the button at x + 3.
            GuiButton button = new CultivationButton(LAW_BUTTON_BASE + law.ordinal(),
                    panelX + 12 + col * (lawButtonWidth + lawGap),
                    lawGridY + row * (lawButtonHeight + lawGap),
                    lawButtonWidth, lawButtonHeight, "    " + ClientLocalization.law(law),
                    lawAccent(law), lawSelected(law));
            // Whether the law can take the current mode's action, per lawModeAvailable.
            button.field_146124_l = lawModeAvailable(law);
            field_146292_n.add(button);
            lawIndex++;
        }
    }

    @Override
    protected void func_146284_a(GuiButton button) throws IOException {
        if (button.field_146127_k == 1) {
            field_146297_k.func_147108_a(parent);
        } else if (button.field_146127_k == 2) {
            cycleManual();
        } else if (button.field_146127_k == 3) {
            field_146297_k.func_147108_a(new GuiPhysiqueCodex(this));
        } else if (button.field_146127_k == 4) {
            field_146297_k.func_147108_a(new GuiMultiplierBreakdown(this));
        } else if (button.field_146127_k >= LAW_MODE_BUTTON_BASE && button.field_146127_k < LAW_MODE_BUTTON_BASE + 5) {
            lawActionMode = button.field_146127_k - LAW_MODE_BUTTON_BASE;
            func_73866_w_();
        } else if (button.field_146127_k >= LAW_BUTTON_BASE) {
            // Decodes the law from the id; the bounds check rejects ids past the LawType range.
            int ordinal = button.field_146127_k - LAW_BUTTON_BASE;
            LawType[] laws = LawType.values();
            if (ordinal >= 0 && ordinal < laws.length) {
                // Payload is the mode token and the constant name, e.g. "cultivate:FIRE" in mode
                // 2.
                CultivationNetwork.CHANNEL.sendToServer(new ActionMessage("law",
                        lawModeAction() + ":" + laws[ordinal].name()));
            }
        }
    }

    /**
     * Requests the manual after the active one in manualProgressIds, wrapping at the end; it only
     * sends a message and does not change local state.
     */
    private void cycleManual() {
        ClientCultivationState state = ClientCultivationState.INSTANCE;
        if (state.manualProgressIds.length == 0) {
            return;
        }
        // Stays -1 when the active manual is absent from the list, so the request below falls to
        // index 0.
        int current = -1;
        for (int i = 0; i < state.manualProgressIds.length; i++) {
            if (state.manualProgressIds[i].equals(state.activeManual)) {
                current = i;
                break;
            }
        }
        // E.g. with three ids and the active one at index 2, (2 + 1) % 3 selects index 0.
        String next = state.manualProgressIds[(current + 1) % state.manualProgressIds.length];
        CultivationNetwork.CHANNEL.sendToServer(new ActionMessage("manual", next));
    }

    @Override
    public void func_73863_a(int mouseX, int mouseY, float partialTicks) {
        // Paints the panel as a dark outer fill with a slightly lighter fill one pixel inside,
        // forming a border.
        func_146276_q_();
        func_73734_a(panelX, panelY, panelX + panelWidth, panelY + panelHeight, 0xE20A0E0D);
        func_73734_a(panelX + 1, panelY + 1, panelX + panelWidth - 1, panelY + panelHeight - 1, 0xD51A211F);
        ClientCultivationState state = ClientCultivationState.INSTANCE;

        field_146289_q.func_78276_b(
                I18n.func_135052_a("gui.zallevio_cultivation.progression"),
                panelX + 12, panelY + 12, 0xFFF0D993);
        drawDivider(panelY + 29);
        func_73734_a(summarySplitX, panelY + 33, summarySplitX + 1, panelY + 50, 0xFF35413D);
        // Any stage of 0 or below is shown as stage 0.
        String physiqueSummary = I18n.func_135052_a("gui.zallevio_cultivation.progression.physique_summary",
                ClientLocalization.physique(state.physique),
                state.physiqueStage > 0 ? ClientLocalization.physiqueStage(state.physiqueStage)
                        : ClientLocalization.physiqueStage(0),
                state.aptitude);
        // Summary is trimmed to the left half, leaving 22 pixels at its start for the icon and a
        // margin before the divider.
        field_146289_q.func_78276_b(
                field_146289_q.func_78269_a(physiqueSummary, summarySplitX - physiqueIconX - 30),
                physiqueIconX + 22, panelY + 36, 0xFFD9E2DC);

        ManualDefinition manual = ManualRegistry.get(state.activeManual);
        // Fragment count doubles as the chapter count shown against getRequiredChapters.
        int fragments = manual == null ? 0 : state.manualFragments(manual.getId());
        String manualSummary = manual == null
                ? I18n.func_135052_a("gui.zallevio_cultivation.progression.manual_none", state.learnedManuals)
                : I18n.func_135052_a("gui.zallevio_cultivation.progression.manual_summary",
                ClientLocalization.manual(manual), fragments, manual.getRequiredChapters(),
                ClientLocalization.manualStage(manual, fragments), state.learnedManuals);
        field_146289_q.func_78276_b(
                field_146289_q.func_78269_a(manualSummary, panelX + panelWidth - manualIconX - 30),
                manualIconX + 22, panelY + 36, 0xFFB7A6D0);
        String vein = state.veinGrade > 0
                ? I18n.func_135052_a("gui.zallevio_cultivation.vein.summary",
                ClientLocalization.root(state.veinElement), state.veinGrade)
                : I18n.func_135052_a("gui.zallevio_cultivation.vein.none");
        String summary = I18n.func_135052_a("gui.zallevio_cultivation.aura.summary",
                String.format(Locale.ROOT, "%.2f", state.auraConcentration),
                I18n.func_135052_a(AuraDisplay.levelKey(state.auraConcentration)), vein);
        // Boost is shown as a whole percentage, e.g. 0.347 rounds to 35.
        String gathering = state.gatheringArrayBoost > 0.0D
                ? I18n.func_135052_a("gui.zallevio_cultivation.gathering_array",
                Long.valueOf(Math.round(state.gatheringArrayBoost * 100.0D)))
                : I18n.func_135052_a("gui.zallevio_cultivation.gathering_array.none");
        int gatheringWidth = field_146289_q.func_78256_a(gathering);
        // Gathering text is right-aligned, and the aura summary is trimmed to the space left of
        // it, never below 20 pixels.
        int gatheringX = panelX + panelWidth - 12 - gatheringWidth;
        drawDivider(panelY + 50);
        field_146289_q.func_78276_b(field_146289_q.func_78269_a(summary, Math.max(20, gatheringX - panelX - 20)),
                panelX + 12, panelY + 53, 0xFF76C9B0);
        field_146289_q.func_78276_b(gathering, gatheringX, panelY + 53,
                state.gatheringArrayBoost > 0.0D ? 0xFF72D8BD : 0xFF718078);
        drawDivider(toolbarY - 5);
        drawDivider(lawStatusY - 5);
        String lawSummary = I18n.func_135052_a("gui.zallevio_cultivation.law.summary",
                ClientLocalization.law(state.activeLaw), ClientLocalization.law(state.secondaryLaw));
        field_146289_q.func_78276_b(field_146289_q.func_78269_a(lawSummary, panelWidth - 90),
                panelX + 12, lawStatusY, 0xFFC8A7D8);
        String totalRanks = I18n.func_135052_a("gui.zallevio_cultivation.law.total_ranks", state.totalLawRanks());
        field_146289_q.func_78276_b(totalRanks,
                panelX + panelWidth - 12 - field_146289_q.func_78256_a(totalRanks), lawStatusY, 0xFF8FA59E);
        // Buttons are drawn by the superclass before the icons, so law icons land on top of the
        // button faces; tooltips come last so they overlay everything.
        super.func_73863_a(mouseX, mouseY, partialTicks);
        drawProgressionIcons();
        // Each tooltip method tests its own hover area; physique and manual icons and the buttons
        // do not overlap, so at most one normally draws.
        drawPhysiqueTooltip(mouseX, mouseY);
        drawManualTooltip(mouseX, mouseY);
        drawLawModeTooltip(mouseX, mouseY);
        drawLawTooltip(mouseX, mouseY);
    }

    /**
     * Draws the physique and manual icons at their layout corners, then one icon per law button at
     * the button's position.
     */
    private void drawProgressionIcons() {
        ClientCultivationState state = ClientCultivationState.INSTANCE;
        // Resets the draw color to opaque white so the icon textures are not tinted by earlier
        // drawing.
        GlStateManager.func_179131_c(1F, 1F, 1F, 1F);
        // A negative icon index means the physique has no icon.
        if (state.physique.getIconIndex() >= 0) {
            drawAtlasIcon(PHYSIQUE_ICONS, state.physique.getIconIndex(), 5,
                    physiqueIconX, physiqueIconY, 160, 128);
        }
        ManualDefinition manual = ManualRegistry.get(state.activeManual);
        if (manual != null) {
            drawAtlasIcon(MANUAL_ICONS, manual.getIconIndex(), 4, manualIconX, manualIconY, 128, 160);
        }
        for (GuiButton button : field_146292_n) {
            if (button.field_146127_k < LAW_BUTTON_BASE) {
                continue;
            }
            int ordinal = button.field_146127_k - LAW_BUTTON_BASE;
            // Skips ordinal 0 and out-of-range ids; the atlas cell is ordinal minus one, so
            // ordinal 1 uses the first cell.
            if (ordinal <= 0 || ordinal >= LawType.values().length) {
                continue;
            }
            drawAtlasIcon(LAW_ICONS, ordinal - 1, 6,
                    button.field_146128_h + 3, button.field_146129_i + 2, 192, 96);
        }
    }

    /**
     * Draws one 32-pixel atlas cell as a 16x16 icon; negative indexes draw nothing.
     */
    private void drawAtlasIcon(ResourceLocation texture, int index, int columns,
                               int x, int y, int textureWidth, int textureHeight) {
        if (index < 0) {
            return;
        }
        field_146297_k.func_110434_K().func_110577_a(texture);
        // Cells are laid out row by row; e.g. index 7 with 6 columns gives u 32, v 32.
        int u = (index % columns) * 32;
        int v = (index / columns) * 32;
        // Coordinates and texture size are all halved, so the 16-pixel draw covers the whole
        // 32-pixel cell; the atlas sizes passed in are columns times 32 wide.
        func_146110_a(x, y, u / 2F, v / 2F, 16, 16, textureWidth / 2F, textureHeight / 2F);
    }

    /**
     * Shows details for the first hovered law button and returns, so at most one law tooltip is
     * drawn per frame.
     */
    private void drawLawTooltip(int mouseX, int mouseY) {
        for (GuiButton button : field_146292_n) {
            if (button.field_146127_k < LAW_BUTTON_BASE || !button.func_146115_a()) {
                continue;
            }
            LawType law = LawType.values()[button.field_146127_k - LAW_BUTTON_BASE];
            ClientCultivationState state = ClientCultivationState.INSTANCE;
            int currentRank = state.lawRank(law);
            // Clamped so the max-rank case never asks for a rank past LawRules.MAX_RANK; the
            // resonance requirement suffix is then left empty.
            int nextRank = Math.min(LawRules.MAX_RANK, currentRank + 1);
            List<String> lines = new ArrayList<String>();
            lines.add(ClientLocalization.law(law));
            lines.add(I18n.func_135052_a("gui.zallevio_cultivation.law.rank_resonance",
                    currentRank, LawRules.MAX_RANK, state.resonance(law),
                    currentRank < LawRules.MAX_RANK ? "/" + LawRules.requiredResonance(nextRank) : ""));
            lines.add(I18n.func_135052_a("gui.zallevio_cultivation.law.current_action",
                    lawModeName(lawActionMode)));
            if (currentRank < LawRules.MAX_RANK) {
                lines.add(I18n.func_135052_a("gui.zallevio_cultivation.law.next_realm",
                        ClientLocalization.realm(CultivationRules.realmAt(LawRules.requiredRealm(nextRank)))));
            }
            // A chosen authority shows only that branch; otherwise, at max rank, both branches are
            // listed as the choices modes 3 and 4 can make.
            if (state.lawAuthority(law) > 0) {
                int selectedBranch = state.lawAuthority(law);
                lines.add(I18n.func_135052_a("gui.zallevio_cultivation.law.authority.selected",
                        ClientLocalization.lawAuthorityName(law, selectedBranch)));
                lines.add(I18n.func_135052_a("gui.zallevio_cultivation.law.authority.summary."
                        + selectedBranch));
                lines.add(I18n.func_135052_a("gui.zallevio_cultivation.law.authority.stats."
                        + selectedBranch));
            } else if (currentRank >= LawRules.MAX_RANK) {
                for (int choice = 1; choice <= 2; choice++) {
                    lines.add(I18n.func_135052_a("gui.zallevio_cultivation.law.authority.option." + choice,
                            ClientLocalization.lawAuthorityName(law, choice)));
                    lines.add(I18n.func_135052_a("gui.zallevio_cultivation.law.authority.summary." + choice));
                    lines.add(I18n.func_135052_a("gui.zallevio_cultivation.law.authority.stats." + choice));
                }
            }
            LawRules.Relation relation = LawRules.relation(state.activeLaw, law);
            // Relation is only reported against a different, actually set active law.
            if (law != state.activeLaw && state.activeLaw != LawType.NONE) {
                lines.add(I18n.func_135052_a("gui.zallevio_cultivation.law.relation."
                        + relation.name().toLowerCase(Locale.ROOT)));
            }
            lines.add(ClientLocalization.lawEffect(law));
            LawBehavior.Definition behavior = LawBehavior.get(law);
            if (behavior != null) {
                lines.add(I18n.func_135052_a("gui.zallevio_cultivation.law.behavior",
                        ClientLocalization.lawBehaviorName(behavior)));
                lines.add(ClientLocalization.lawBehaviorDescription(behavior));
            }
            func_146283_a(lines, mouseX, mouseY);
            return;
        }
    }

    /**
     * Hit test uses half-open bounds over the 16x16 icon; nothing shows when the physique is NONE.
     */
    private void drawPhysiqueTooltip(int mouseX, int mouseY) {
        ClientCultivationState state = ClientCultivationState.INSTANCE;
        if (state.physique == Physique.NONE
                || mouseX < physiqueIconX || mouseX >= physiqueIconX + 16
                || mouseY < physiqueIconY || mouseY >= physiqueIconY + 16) {
            return;
        }
        List<String> lines = new ArrayList<String>();
        lines.add(ClientLocalization.physique(state.physique) + " \u00b7 "
                + ClientLocalization.physiqueStage(state.physiqueStage));
        lines.add(I18n.func_135052_a("gui.zallevio_cultivation.physique.passive_stats"));
        lines.addAll(ClientLocalization.physiqueStats(state.physique, state.physiqueStage));
        // Locale.ROOT keeps the lowercased key independent of the client's language rules.
        addWrapped(lines, I18n.func_135052_a("physique.ability." + state.physique.name()
                .toLowerCase(Locale.ROOT)), 250);
        lines.add(I18n.func_135052_a("gui.zallevio_cultivation.physique.resource",
                I18n.func_135052_a(PhysiqueRuntimeRules.resourceNameKey(state.physique))));
        lines.add(I18n.func_135052_a("gui.zallevio_cultivation.physique.native_law",
                ClientLocalization.law(state.physique.getLawSeed()), 12));
        lines.add(I18n.func_135052_a("gui.zallevio_cultivation.physique.variant_law",
                ClientLocalization.law(PhysiqueRuntimeRules.variantLaw(state.physique)), 8));

        // From stage 3 the authority branches are listed, and the final line switches from
        // next-stage to perfected detail.
        if (state.physiqueStage >= 3) {
            addPhysiqueAuthorities(lines, state);
        }
        lines.add(state.physiqueStage >= 3
                ? I18n.func_135052_a("gui.zallevio_cultivation.physique.perfected_detail")
                : I18n.func_135052_a("gui.zallevio_cultivation.physique.next_stage_detail"));
        func_146283_a(lines, mouseX, mouseY);
    }

    /**
     * Lists the chosen authority branch if one is set, else both options 1 and 2; a physique with
     * no registered branches adds nothing.
     */
    private void addPhysiqueAuthorities(List<String> lines, ClientCultivationState state) {
        PhysiqueAuthorityRegistry.Branches branches = PhysiqueAuthorityRegistry.get(state.physique);
        if (branches == null) {
            return;
        }
        // Once a branch is chosen the method returns even if the branch lookup yields null, so the
        // options are never shown again.
        if (state.physiqueAuthorityBranch > 0) {
            PhysiqueAuthorityRegistry.Branch branch = PhysiqueAuthorityRegistry.get(
                    state.physique, state.physiqueAuthorityBranch);
            if (branch != null) {
                lines.add(I18n.func_135052_a("gui.zallevio_cultivation.physique_authority.perfected",
                        ClientLocalization.physiqueAuthorityName(state.physique,
                                state.physiqueAuthorityBranch)));
                addWrapped(lines, ClientLocalization.physiqueAuthorityDescription(
                        state.physique, state.physiqueAuthorityBranch), 250);
            }
            return;
        }
        lines.add(I18n.func_135052_a("gui.zallevio_cultivation.physique_authority.option1",
                ClientLocalization.physiqueAuthorityName(state.physique, 1)));
        addWrapped(lines, ClientLocalization.physiqueAuthorityDescription(state.physique, 1), 250);
        lines.add(I18n.func_135052_a("gui.zallevio_cultivation.physique_authority.option2",
                ClientLocalization.physiqueAuthorityName(state.physique, 2)));
        addWrapped(lines, ClientLocalization.physiqueAuthorityDescription(state.physique, 2), 250);
    }

    /**
     * Splits text into lines no wider than the given pixel width and appends them in order.
     */
    private void addWrapped(List<String> lines, String text, int width) {
        lines.addAll(field_146289_q.func_78271_c(text, width));
    }

    /**
     * Shows name and description for the hovered mode button, decoding the mode from its id.
     */
    private void drawLawModeTooltip(int mouseX, int mouseY) {
        for (GuiButton button : field_146292_n) {
            if (button.field_146127_k < LAW_MODE_BUTTON_BASE || button.field_146127_k >= LAW_MODE_BUTTON_BASE + 5
                    || !button.func_146115_a()) {
                continue;
            }
            int mode = button.field_146127_k - LAW_MODE_BUTTON_BASE;
            List<String> lines = new ArrayList<String>();
            lines.add(lawModeName(mode));
            lines.add(lawModeDescription(mode));
            func_146283_a(lines, mouseX, mouseY);
            return;
        }
    }

    /**
     * Shows manual details when the manual icon is hovered; nothing appears without an active
     * registered manual.
     */
    private void drawManualTooltip(int mouseX, int mouseY) {
        ClientCultivationState state = ClientCultivationState.INSTANCE;
        ManualDefinition manual = ManualRegistry.get(state.activeManual);
        if (manual == null || mouseX < manualIconX || mouseX >= manualIconX + 16
                || mouseY < manualIconY || mouseY >= manualIconY + 16) {
            return;
        }
        List<String> lines = new ArrayList<String>();
        lines.add(I18n.func_135052_a("gui.zallevio_cultivation.manual.title",
                ClientLocalization.manual(manual)));
        int chapters = state.manualFragments(manual.getId());
        lines.add(I18n.func_135052_a("gui.zallevio_cultivation.manual.chapters", chapters,
                manual.getRequiredChapters(),
                ClientLocalization.manualStage(manual, chapters)));
        lines.add(ClientLocalization.manualEffectSummary(manual.getEffect()));
        lines.addAll(ClientLocalization.manualStats(manual, chapters));
        // Path bonuses apply only when the manual's path matches the player's; fractions are
        // scaled by 100 for display as percentages.
        if (manual.getPath() == state.path) {
            lines.add(I18n.func_135052_a("gui.zallevio_cultivation.manual.path_bonus",
                    manual.getPathSkillBonus(chapters) * 100.0D,
                    manual.getPathMeditationBonus(chapters) * 100.0D));
        }
        ManualAbility.Definition ability = ManualAbility.get(manual.getEffect());
        if (ability != null) {
            // Stage below 2 shows the ability as locked; stage 2 reports a partial effect and
            // stage 3 or above a full one.
            int stage = manual.getStage(chapters);
            if (stage < 2) {
                lines.add(I18n.func_135052_a("gui.zallevio_cultivation.manual.ability_locked"));
                lines.add(I18n.func_135052_a("gui.zallevio_cultivation.manual.ability_inactive",
                        ClientLocalization.manualAbilityName(ability)));
            } else {
                lines.add(I18n.func_135052_a("gui.zallevio_cultivation.manual.ability_active",
                        ClientLocalization.manualAbilityName(ability),
                        I18n.func_135052_a(stage >= 3
                                ? "gui.zallevio_cultivation.manual.effect.full"
                                : "gui.zallevio_cultivation.manual.effect.partial")));
                lines.add(ClientLocalization.manualAbilityDescription(ability));
                lines.add(I18n.func_135052_a("gui.zallevio_cultivation.manual.affinity",
                        ClientLocalization.path(manual.getPath())));
                lines.add(I18n.func_135052_a("gui.zallevio_cultivation.manual.universal_ability"));
            }
        }
        lines.add(I18n.func_135052_a("gui.zallevio_cultivation.manual.tier_law", manual.getTier(),
                ClientLocalization.law(manual.getLawSeed())));
        func_146283_a(lines, mouseX, mouseY);
    }

    /**
     * Decides whether a law button is enabled for the current mode; the rules mirror what the law
     * tooltip reports.
     */
    private boolean lawModeAvailable(LawType law) {
        ClientCultivationState state = ClientCultivationState.INSTANCE;
        int rank = state.lawRank(law);
        if (lawActionMode == 0) {
            return rank > 0;
        }
        if (lawActionMode == 1) {
            // A secondary law must be ranked, differ from the active law and not conflict with it.
            return rank > 0 && law != state.activeLaw
                    && LawRules.relation(state.activeLaw, law) != LawRules.Relation.CONFLICT;
        }
        if (lawActionMode == 2) {
            return LawRules.canAdvance(rank, state.realmIndex, state.resonance(law));
        }
        // Modes 3 and 4, and any other value, require max rank and no authority chosen yet.
        return rank >= LawRules.MAX_RANK && state.lawAuthority(law) == 0;
    }

    private static String lawModeShortName(int mode) {
        return I18n.func_135052_a("gui.zallevio_cultivation.law.mode." + mode + ".short");
    }

    private static String lawModeName(int mode) {
        return I18n.func_135052_a("gui.zallevio_cultivation.law.mode." + mode + ".name");
    }

    private static String lawModeDescription(int mode) {
        return I18n.func_135052_a("gui.zallevio_cultivation.law.mode." + mode + ".description");
    }

    /**
     * Maps the mode index to the action token sent to the server; the order must match the mode
     * buttons, lawModeAvailable and lawSelected, and any unlisted value falls back to "primary".
     */
    private String lawModeAction() {
        switch (lawActionMode) {
            case 1:
                return "secondary";
            case 2:
                return "cultivate";
            case 3:
                return "authority1";
            case 4:
                return "authority2";
            default:
                return "primary";
        }
    }

    /**
     * Highlights the law holding the current mode's role: the active or secondary law, or the law
     * whose authority equals the branch for modes 3 and 4; mode 2 never highlights.
     */
    private boolean lawSelected(LawType law) {
        ClientCultivationState state = ClientCultivationState.INSTANCE;
        if (lawActionMode == 0) {
            return law == state.activeLaw;
        }
        if (lawActionMode == 1) {
            return law == state.secondaryLaw;
        }
        if (lawActionMode == 3) {
            return state.lawAuthority(law) == 1;
        }
        if (lawActionMode == 4) {
            return state.lawAuthority(law) == 2;
        }
        return false;
    }

    /**
     * Accent colors are plain RGB without alpha; unlisted laws share the grey used by the back
     * button.
     */
    private static int lawAccent(LawType law) {
        switch (law) {
            case FIRE: return 0xF28B45;
            case BLOOD: return 0xB84C58;
            case POISON: return 0x7BBE67;
            case LIFE: return 0x79D68C;
            case EARTH: return 0xB78D63;
            case METAL: return 0xD9F1F0;
            case LIGHTNING: return 0x8DDCFF;
            case SPACE: return 0x7189E8;
            case REINCARNATION: return 0xB28AD6;
            case DREAM: return 0x9CB7D9;
            case ORDER: return 0xF0C26A;
            case KARMA: return 0xD99BC4;
            case DEATH: return 0x8D72AD;
            case CREATION: return 0x9CE3C3;
            case SLAUGHTER: return 0xD94B52;
            case STRENGTH: return 0xE6B754;
            case GUARDIAN: return 0xF2D88A;
            case SEAL: return 0xE65444;
            default: return 0x87938E;
        }
    }

    /**
     * One-pixel horizontal rule spanning the panel's inner width at the given y.
     */
    private void drawDivider(int lineY) {
        func_73734_a(panelX + 12, lineY, panelX + panelWidth - 12, lineY + 1, 0xFF34403C);
    }

    @Override
    public boolean func_73868_f() {
        return false;
    }
}
