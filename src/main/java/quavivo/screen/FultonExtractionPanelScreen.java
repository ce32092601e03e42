/*
 * Shows a centred four-tab panel listing the captured mobs, mob groups, stored blocks and stored
 * structures held in the static caches of FultonSleepExtractionSystemClient, and turns button
 * presses into payloads sent with ClientPlayNetworking. Buttons and drawing are handled
 * separately. rebuild lays out the buttons for the current tab, while method_25394 and the render
 * helpers redraw the lists every frame using the same layout arithmetic. Selection and scroll live
 * in instance fields that building, rendering and method_25402 all share, and every change to them
 * is followed by rebuild so button states and captured values stay in step. The block and
 * structure lists are filtered and sorted the same way in each of the three places that read them,
 * so a row index names the same entry everywhere.
 */
package quavivo.screen;

import quavivo.FultonSleepExtractionSystemClient;
import quavivo.network.FultonBlockNetworking;
import quavivo.network.FultonDeployedMassExtractNetworking;
import quavivo.network.FultonGroupNetworking;
import quavivo.network.FultonNetworking;
import quavivo.network.FultonStructureNetworking;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_124;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2248;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3417;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_7923;

/**
 * FultonExtractionPanelScreen
 *
 * A unified management panel with 4 tabs:
 * - MOBS: captured mobs + mob management + groups for assignment
 * - GROUPS: group create/rename/delete + deploy/extract
 * - BLOCKS: captured blocks + actions
 * - STRUCTURES: captured structures + actions
 *
 * Client renders from the cached lists.
 */
@Environment(EnvType.CLIENT)
public class FultonExtractionPanelScreen extends class_437 {

    /**
     * Decides which build and render helpers run. Switching tabs leaves each tab's selection and
     * scroll fields untouched.
     */
    @Environment(EnvType.CLIENT) private enum Tab { MOBS, GROUPS, BLOCKS, STRUCTURES }

    private Tab tab = Tab.MOBS;

    /**
     * Each selection uses a different key. Mobs and groups are indexes into the unfiltered caches,
     * and blocks use the blockId string so the pick survives re-sorting. Structures use an index
     * into the unfiltered CACHED_STRUCTURES, found through indexInStructureCache. A value of -1 or
     * null means nothing is picked.
     */
    private int selectedMobIndex = -1;
    private String selectedBlockId = null;
    private int selectedStructureCacheIndex = -1;
    private int selectedGroupIndex = -1;
    /**
     * Holds the name sent in the last create request. renderGroupsTab watches the cache for it,
     * selects the matching group once, then sets this back to null.
     */
    private String lastCreatedGroupName = null;

    /**
     * Each scroll value is the list index shown in the top row of its tab. It is clamped to total
     * minus visible rows whenever the tab is built or drawn, so a shrinking cache cannot leave it
     * past the end.
     */
    private int mobScroll = 0;
    private int groupScroll = 0;
    private int blockScroll = 0;
    private int structScroll = 0;

    /**
     * With these sizes the content area is 240 - 22 - 22 - 26 - 12 = 158 px high, which holds 158
     * / 24 = 6 full rows. The right column is 420 - 20 - 250 - 8 = 142 px wide.
     */
    private static final int PANEL_W = 420;
    private static final int PANEL_H = 240;
    private static final int TOP_BAR_H = 22;
    private static final int TAB_BAR_H = 22;
    private static final int BOTTOM_BAR_H = 26;
    private static final int PAD = 10;
    private static final int ROW_H = 24;

    public FultonExtractionPanelScreen() {
        super(class_2561.method_43470("Fulton Extraction"));
    }

    /**
     * Does nothing when method_1551 returns null. Otherwise it hands a fresh panel to method_1507,
     * with the MOBS tab and no selection.
     */
    public static void open() {
        class_310 client = class_310.method_1551();
        if (client != null) client.method_1507(new FultonExtractionPanelScreen());
    }

    /**
     * Set only while one rebuild is running.
     */
    private boolean rebuilding = false;

    @Override
    protected void method_25426() {
        super.method_25426();
        // Buttons are laid out after the base method, so each run of method_25426 builds them
        // again for the current field_22789 and field_22790.
        rebuild();
    }

    private void rebuild() {
        // A call made while a rebuild is running returns at once instead of nesting. The finally
        // block clears the flag even when a build helper throws, so later rebuilds are not
        // blocked.
        if (rebuilding) return;
        rebuilding = true;
        try {
            // Runs before any button is added. Every button this screen uses is added again below
            // on each rebuild.
            method_37067();

            // Centres the panel. For example, a field_22789 of 854 gives px = (854 - 420) / 2 =
            // 217, and integer division drops any odd half. Every render helper and method_25402
            // repeat this formula, and they must stay identical.
            int px = (this.field_22789 - PANEL_W) / 2;
            int py = (this.field_22790 - PANEL_H) / 2;

            // Tab buttons
            int tabX = px + PAD;
            // Tabs sit 2 px below the title bar. With width 80 and a 4 px gap their left edges are
            // at tabX, +84, +168 and +252, so the last one ends 332 px in, inside the 400 px
            // between the paddings.
            int tabY = py + TOP_BAR_H + 2;
            int tw = 80;

            // Each tab button sets tab and rebuilds at once so the new tab's buttons replace the
            // old ones. Selections and scroll positions carry over.
            method_37063(class_4185.method_46430(class_2561.method_43470("Mobs"), b -> {
                tab = Tab.MOBS; playClick(); rebuild();
            }).method_46434(tabX, tabY, tw, 18).method_46431());

            method_37063(class_4185.method_46430(class_2561.method_43470("Groups"), b -> {
                tab = Tab.GROUPS; playClick(); rebuild();
            }).method_46434(tabX + (tw + 4) * 1, tabY, tw, 18).method_46431());

            method_37063(class_4185.method_46430(class_2561.method_43470("Blocks"), b -> {
                tab = Tab.BLOCKS; playClick(); rebuild();
            }).method_46434(tabX + (tw + 4) * 2, tabY, tw, 18).method_46431());

            method_37063(class_4185.method_46430(class_2561.method_43470("Structures"), b -> {
                tab = Tab.STRUCTURES; playClick(); rebuild();
            }).method_46434(tabX + (tw + 4) * 3, tabY, tw, 18).method_46431());

            // Bottom bar
            int barY = py + PANEL_H - BOTTOM_BAR_H;
            method_37063(class_4185.method_46430(class_2561.method_43470("Mass Extract Deployed"), b -> {
                // The same constant byte 0 is sent from every tab, regardless of what is selected.
                ClientPlayNetworking.send(new FultonNetworking.MassExtractPayload((byte)0));
                playClick();
            }).method_46434(px + PAD, barY + 4, 160, 18).method_46431());

            // Right-aligned, so its left edge sits 70 px plus PAD in from the panel's right side.
            method_37063(class_4185.method_46430(class_2561.method_43470("Close"), b -> method_25419())
                    .method_46434(px + PANEL_W - PAD - 70, barY + 4, 70, 18).method_46431());

            // Only one build helper runs. STRUCTURES acts as the fallback for any tab value not
            // matched earlier.
            if (tab == Tab.MOBS) buildMobsTab(px, py);
            else if (tab == Tab.GROUPS) buildGroupsTab(px, py);
            else if (tab == Tab.BLOCKS) buildBlocksTab(px, py);
            else buildStructuresTab(px, py);
        } finally {
            rebuilding = false;
        }
    }

    // -----------------------------
    // Mobs tab
    // -----------------------------

    private void buildMobsTab(int px, int py) {
        // Content spans from 50 px below the panel top to 32 px above its bottom, 158 px in all.
        // renderMobsTab and method_25402 repeat these numbers, and they must match or clicks land
        // on the wrong rows.
        int contentTop = py + TOP_BAR_H + TAB_BAR_H + 6;
        int contentBottom = py + PANEL_H - BOTTOM_BAR_H - 6;
        int contentH = contentBottom - contentTop;

        int leftW = 250;
        int rightW = PANEL_W - (PAD * 2) - leftW - 8;

        int listX = px + PAD;
        int listY = contentTop;
        int listH = contentH;

        int rightX = listX + leftW + 8;
        int rightY = contentTop;

        // For example, 10 cached mobs and 6 visible rows give maxScroll 4, so the last page shows
        // indices 4 to 9. With 3 mobs, maxScroll is 0.
        int rows = Math.max(1, listH / ROW_H);
        int total = FultonSleepExtractionSystemClient.CACHED_MOBS.size();
        int maxScroll = Math.max(0, total - rows);
        // Only the upper bound is applied here. The arrow buttons keep the value from going below
        // zero.
        mobScroll = Math.min(mobScroll, maxScroll);

        // Scroll buttons
        method_37063(class_4185.method_46430(class_2561.method_43470("▲"), b -> {
            // The lambdas capture maxScroll as computed in this build. Every press rebuilds, so
            // the bound is refreshed after each step.
            mobScroll = Math.max(0, mobScroll - 1);
            playClick();
            rebuild();
        }).method_46434(listX + leftW - 18, listY, 18, 18).method_46431());

        method_37063(class_4185.method_46430(class_2561.method_43470("▼"), b -> {
            mobScroll = Math.min(maxScroll, mobScroll + 1);
            playClick();
            rebuild();
        }).method_46434(listX + leftW - 18, listY + listH - 18, 18, 18).method_46431());

        // Right panel: mob actions
        int btnW = rightW;
        int btnH = 18;
        int btnY0 = rightY + 34;

        // Computed once per build. The buttons take their state from it, and the lambdas check
        // this captured copy, which is why every selection change calls rebuild.
        boolean hasSelection = selectedMobIndex >= 0 && selectedMobIndex < total;

        class_4185 deploy = method_37063(class_4185.method_46430(class_2561.method_43470("Deploy"), b -> {
            // Sends selectedMobIndex as read at click time, an index into the unfiltered
            // CACHED_MOBS.
            ClientPlayNetworking.send(new FultonNetworking.DeployMobPayload(selectedMobIndex));
            playClick();
        }).method_46434(rightX, btnY0, btnW, btnH).method_46431());
        deploy.field_22763 = hasSelection;

        // Holds a slot in the button column. Its field_22763 is always false and its action only
        // plays the click.
        class_4185 extract = method_37063(class_4185.method_46430(class_2561.method_43470("Extract (not available)"), b -> {
            playClick();
        }).method_46434(rightX, btnY0 + btnH + 4, btnW, btnH).method_46431());
        extract.field_22763 = false;

        // Group assignment
        boolean hasGroupSelected = selectedGroupIndex >= 0 && selectedGroupIndex < FultonSleepExtractionSystemClient.CACHED_GROUPS.size();
        String selGroupName = hasGroupSelected ? FultonSleepExtractionSystemClient.CACHED_GROUPS.get(selectedGroupIndex).name : null;

        class_4185 assignGroup = method_37063(class_4185.method_46430(class_2561.method_43470("Assign to Group"), b -> {
            // Repeats the button-state check, so this lambda never sends the payload without a
            // group name or a valid mob index.
            if (!hasSelection || selGroupName == null) return;
            ClientPlayNetworking.send(new FultonGroupNetworking.AssignSelectedMobPayload(selectedMobIndex, selGroupName));
            playClick();
        }).method_46434(rightX, btnY0 + (btnH + 4) * 2, btnW, btnH).method_46431());
        assignGroup.field_22763 = hasSelection && hasGroupSelected;

        class_4185 removeGroup = method_37063(class_4185.method_46430(class_2561.method_43470("Remove from Group"), b -> {
            if (!hasSelection) return;
            ClientPlayNetworking.send(new FultonGroupNetworking.RemoveSelectedMobFromGroupPayload(selectedMobIndex));
            playClick();
        }).method_46434(rightX, btnY0 + (btnH + 4) * 3, btnW, btnH).method_46431());
        removeGroup.field_22763 = hasSelection;
    }

    // -----------------------------
    // Groups tab
    // -----------------------------

    private void buildGroupsTab(int px, int py) {
        int contentTop = py + TOP_BAR_H + TAB_BAR_H + 6;
        int contentBottom = py + PANEL_H - BOTTOM_BAR_H - 6;
        int contentH = contentBottom - contentTop;

        int leftW = 250;
        int rightW = PANEL_W - (PAD * 2) - leftW - 8;

        int listX = px + PAD;
        int listY = contentTop;
        int listH = contentH - 62;

        int rightX = listX + leftW + 8;
        int rightY = contentTop;

        int rows = Math.max(1, listH / ROW_H);
        int total = FultonSleepExtractionSystemClient.CACHED_GROUPS.size();
        int maxScroll = Math.max(0, total - rows);
        groupScroll = Math.min(groupScroll, maxScroll);

        method_37063(class_4185.method_46430(class_2561.method_43470("▲"), b -> {
            groupScroll = Math.max(0, groupScroll - 1);
            playClick();
            rebuild();
        }).method_46434(listX + leftW - 18, listY, 18, 18).method_46431());

        method_37063(class_4185.method_46430(class_2561.method_43470("▼"), b -> {
            groupScroll = Math.min(maxScroll, groupScroll + 1);
            playClick();
            rebuild();
        }).method_46434(listX + leftW - 18, listY + listH - 18, 18, 18).method_46431());

        boolean hasGroupSel = selectedGroupIndex >= 0 && selectedGroupIndex < total;
        // Read once per build. The rename, delete, deploy and extract lambdas all use this
        // captured name, which is an empty string when no group is picked.
        String groupName = hasGroupSel ? FultonSleepExtractionSystemClient.CACHED_GROUPS.get(selectedGroupIndex).name : "";

        // Create
        method_37063(class_4185.method_46430(class_2561.method_43470("Create Group"), b -> {
            // The prompt is opened through field_22787, so when it is null the press does nothing,
            // not even the click sound.
            if (this.field_22787 == null) return;
            this.field_22787.method_1507(new GroupNamePromptScreen(
                    "Create Group",
                    "",
                    name -> {
                        // Prevent duplicate group names (case-insensitive)
                        boolean dup = false;
                        // The callback runs when the prompt returns a name, so this check uses the
                        // cache as it stands then, skipping null entries and null names. For
                        // example, an existing "Herd" blocks "herd".
                        for (FultonSleepExtractionSystemClient.GroupEntry g : FultonSleepExtractionSystemClient.CACHED_GROUPS) {
                            if (g != null && g.name != null && g.name.equalsIgnoreCase(name)) {
                                dup = true;
                                break;
                            }
                        }
                        if (dup) {
                            // The notice goes to field_1724 only when it is present. The request
                            // is dropped either way.
                            if (this.field_22787.field_1724 != null) {
                                this.field_22787.field_1724.method_7353(class_2561.method_43470("Group already exists: " + name).method_27692(class_124.field_1061), true);
                            }
                            return;
                        }
                        // Remembered before sending so renderGroupsTab can select the group once
                        // the cache lists it.
                        lastCreatedGroupName = name;
                        ClientPlayNetworking.send(new FultonGroupNetworking.CreateGroupPayload(name));
                    }
            ));
            playClick();
        }).method_46434(listX, listY + listH + 6, 120, 18).method_46431());

        // Rename
        class_4185 rename = method_37063(class_4185.method_46430(class_2561.method_43470("Rename Group"), b -> {
            if (!hasGroupSel || this.field_22787 == null) return;
            final String old = groupName;
            this.field_22787.method_1507(new GroupNamePromptScreen(
                    "Rename Group",
                    old,
                    name -> {
                        // Uses an exact comparison, so a case-only change such as "herd" to "Herd"
                        // is sent, while an unchanged name sends nothing.
                        if (old.equals(name)) return;
                        ClientPlayNetworking.send(new FultonGroupNetworking.RenameGroupPayload(old, name));
                    }
            ));
            playClick();
        }).method_46434(listX + 124, listY + listH + 6, 120, 18).method_46431());
        rename.field_22763 = hasGroupSel;

        // Delete
        class_4185 del = method_37063(class_4185.method_46430(class_2561.method_43470("Delete Group"), b -> {
            if (!hasGroupSel) return;
            ClientPlayNetworking.send(new FultonGroupNetworking.DeleteGroupPayload(groupName));
            playClick();
        }).method_46434(listX + 248, listY + listH + 6, 120, 18).method_46431());
        del.field_22763 = hasGroupSel;

        // Deploy group
        class_4185 deployGroup = method_37063(class_4185.method_46430(class_2561.method_43470("Deploy Group"), b -> {
            if (!hasGroupSel) return;
            ClientPlayNetworking.send(new FultonGroupNetworking.DeployGroupPayload(groupName));
            playClick();
        }).method_46434(listX, listY + listH + 28, 180, 18).method_46431());
        deployGroup.field_22763 = hasGroupSel;

        // Extract group
        class_4185 extractGroup = method_37063(class_4185.method_46430(class_2561.method_43470("Extract Group"), b -> {
            if (!hasGroupSel) return;
            ClientPlayNetworking.send(new FultonGroupNetworking.ExtractGroupPayload(groupName));
            playClick();
        }).method_46434(listX + 184, listY + listH + 28, 180, 18).method_46431());
        extractGroup.field_22763 = hasGroupSel;
    }

    // -----------------------------
    // Blocks tab
    // -----------------------------

    private void buildBlocksTab(int px, int py) {
        int contentTop = py + TOP_BAR_H + TAB_BAR_H + 6;
        int contentBottom = py + PANEL_H - BOTTOM_BAR_H - 6;
        int contentH = contentBottom - contentTop;

        int leftW = 250;
        int rightW = PANEL_W - (PAD * 2) - leftW - 8;

        int listX = px + PAD;
        int listY = contentTop;
        int listH = contentH;

        int rightX = listX + leftW + 8;
        int rightY = contentTop;

        List<FultonSleepExtractionSystemClient.CapturedBlockEntry> list =
                new ArrayList<>(FultonSleepExtractionSystemClient.CACHED_BLOCKS);
        list.removeIf(e -> e == null || e.blockId == null || e.blockId.isEmpty() || e.count <= 0);
        list.sort(Comparator.comparing(e -> e.blockId));

        int rows = Math.max(1, listH / ROW_H);
        int total = list.size();
        int maxScroll = Math.max(0, total - rows);
        blockScroll = Math.min(blockScroll, maxScroll);

        method_37063(class_4185.method_46430(class_2561.method_43470("▲"), b -> {
            blockScroll = Math.max(0, blockScroll - 1);
            playClick();
            rebuild();
        }).method_46434(listX + leftW - 18, listY, 18, 18).method_46431());

        method_37063(class_4185.method_46430(class_2561.method_43470("▼"), b -> {
            blockScroll = Math.min(maxScroll, blockScroll + 1);
            playClick();
            rebuild();
        }).method_46434(listX + leftW - 18, listY + listH - 18, 18, 18).method_46431());

        // The stored id counts as a selection only while a visible entry still carries it. Once
        // that block's count falls to zero, the button state turns off at the next rebuild.
        boolean hasSel = selectedBlockId != null && list.stream().anyMatch(e -> selectedBlockId.equals(e.blockId));

        class_4185 deploySel = method_37063(class_4185.method_46430(class_2561.method_43470("Deploy Selected"), b -> {
            // BLOCK_DEPLOY_MODE is read at click time and cast to byte, which keeps only its low 8
            // bits.
            ClientPlayNetworking.send(new FultonBlockNetworking.DeployBlockPayload(selectedBlockId, (byte) FultonSleepExtractionSystemClient.BLOCK_DEPLOY_MODE));
            playClick();
        }).method_46434(rightX, rightY + 34, rightW, 18).method_46431());
        deploySel.field_22763 = hasSel;

        // Negative counts are treated as zero, so the extract button needs at least one deployed
        // block.
        int deployedBlocks = Math.max(0, FultonSleepExtractionSystemClient.DEPLOYED_BLOCKS_COUNT);
        boolean hasDeployed = deployedBlocks > 0;

        class_4185 extractDeployed = method_37063(class_4185.method_46430(class_2561.method_43470("Extract All Deployed Blocks"), b -> {
            if (!hasDeployed) return;
            ClientPlayNetworking.send(new FultonDeployedMassExtractNetworking.MassExtractDeployedBlocksPayload((byte) 0));
            playClick();
        }).method_46434(rightX, rightY + 34 + 22, rightW, 18).method_46431());
        extractDeployed.field_22763 = hasDeployed;
    }

    
    // -----------------------------
    // Structures tab
    // -----------------------------

    private void buildStructuresTab(int px, int py) {
        int contentTop = py + TOP_BAR_H + TAB_BAR_H + 6;
        int contentBottom = py + PANEL_H - BOTTOM_BAR_H - 6;
        int contentH = contentBottom - contentTop;

        int leftW = 250;
        int rightW = PANEL_W - (PAD * 2) - leftW - 8;

        int listX = px + PAD;
        int listY = contentTop;
        int listH = contentH;

        int rightX = listX + leftW + 8;
        int rightY = contentTop;

        List<FultonSleepExtractionSystemClient.CapturedStructureEntry> list =
                new ArrayList<>(FultonSleepExtractionSystemClient.CACHED_STRUCTURES);
        list.removeIf(e -> e == null || e.name == null || e.name.trim().isEmpty() || e.sx <= 0 || e.sy <= 0 || e.sz <= 0);
        list.sort(Comparator.comparing(e -> e.name, String.CASE_INSENSITIVE_ORDER));

        int rows = Math.max(1, listH / ROW_H);
        int total = list.size();
        int maxScroll = Math.max(0, total - rows);
        structScroll = Math.min(structScroll, maxScroll);

        method_37063(class_4185.method_46430(class_2561.method_43470("▲"), b -> {
            structScroll = Math.max(0, structScroll - 1);
            playClick();
            rebuild();
        }).method_46434(listX + leftW - 18, listY, 18, 18).method_46431());

        method_37063(class_4185.method_46430(class_2561.method_43470("▼"), b -> {
            structScroll = Math.min(maxScroll, structScroll + 1);
            playClick();
            rebuild();
        }).method_46434(listX + leftW - 18, listY + listH - 18, 18, 18).method_46431());

        // Checked against the unfiltered cache size, because selectedStructureCacheIndex is a
        // cache index rather than a row of the sorted list.
        boolean hasSel = selectedStructureCacheIndex >= 0 && selectedStructureCacheIndex < FultonSleepExtractionSystemClient.CACHED_STRUCTURES.size();

        class_4185 deploy = method_37063(class_4185.method_46430(class_2561.method_43470("Deploy Structure"), b -> {
            // Sends the cache index, not the row number. STRUCTURE_DEPLOY_MODE is cast to byte at
            // click time.
            ClientPlayNetworking.send(new FultonStructureNetworking.DeployStructurePayload(selectedStructureCacheIndex, (byte) FultonSleepExtractionSystemClient.STRUCTURE_DEPLOY_MODE));
            playClick();
        }).method_46434(rightX, rightY + 34, rightW, 18).method_46431());
        deploy.field_22763 = hasSel;

        int deployed = Math.max(0, FultonSleepExtractionSystemClient.DEPLOYED_STRUCTURES_COUNT);
        boolean hasDeployed = deployed > 0;

        class_4185 extract = method_37063(class_4185.method_46430(class_2561.method_43470("Extract Deployed Structures"), b -> {
            if (!hasDeployed) return;
            ClientPlayNetworking.send(new FultonDeployedMassExtractNetworking.MassExtractDeployedStructuresPayload((byte) 0));
            playClick();
        }).method_46434(rightX, rightY + 34 + 22, rightW, 18).method_46431());
        extract.field_22763 = hasDeployed;
    }

    // -----------------------------
    // Rendering
    // -----------------------------

    @Override
    public void method_25394(class_332 ctx, int mouseX, int mouseY, float deltaTicks) {
        // Calls the base background directly through super, skipping the empty override further
        // down.
        super.method_25420(ctx, mouseX, mouseY, deltaTicks);

        int px = (this.field_22789 - PANEL_W) / 2;
        int py = (this.field_22790 - PANEL_H) / 2;

        ctx.method_25294(px, py, px + PANEL_W, py + PANEL_H, 0xD0101010);
        ctx.method_49601(px, py, PANEL_W, PANEL_H, 0xFF777777);

        ctx.method_27535(field_22793, class_2561.method_43470("Fulton Extraction").method_27692(class_124.field_1068), px + PAD, py + 6, 0xFFFFFF);

        // Shows the raw size of CACHED_MOBS, read fresh on every frame.
        int captured = FultonSleepExtractionSystemClient.CACHED_MOBS.size();
        String cap = "Captured: " + captured + " (Unlimited)";
        // Measuring the width lets the text end PAD px from the panel's right edge.
        int w = field_22793.method_1727(cap);
        ctx.method_27535(field_22793, class_2561.method_43470(cap).method_27692(class_124.field_1075), px + PANEL_W - PAD - w, py + 6, 0xFFFFFF);

        // Tab bar
        ctx.method_25292(px + 1, px + PANEL_W - 2, py + TOP_BAR_H, 0xFF555555);
        ctx.method_25292(px + 1, px + PANEL_W - 2, py + TOP_BAR_H + TAB_BAR_H, 0xFF333333);

        // This switch covers every Tab constant without a default, so adding a constant without a
        // case here fails to compile.
        String tabName = switch(tab){case MOBS->"MOBS";case GROUPS->"GROUPS";case BLOCKS->"BLOCKS";case STRUCTURES->"STRUCTURES";};
        ctx.method_27535(field_22793, class_2561.method_43470(tabName).method_27692(class_124.field_1080), px + PAD, py + TOP_BAR_H + 6, 0xFFFFFF);

        if (tab == Tab.MOBS) renderMobsTab(ctx, mouseX, mouseY);
        else if (tab == Tab.GROUPS) renderGroupsTab(ctx);
        else if (tab == Tab.BLOCKS) renderBlocksTab(ctx, mouseX, mouseY);
        else renderStructuresTab(ctx, mouseX, mouseY);

        // Bottom bar separator
        ctx.method_25292(px + 1, px + PANEL_W - 2, py + PANEL_H - BOTTOM_BAR_H, 0xFF555555);

        // Drawn last so the buttons added in rebuild appear over the panel fills and list rows.
        super.method_25394(ctx, mouseX, mouseY, deltaTicks);
    }

    // The base render would draw the background again, over the panel: it is drawn once, at the start of method_25394
    @Override
    public void method_25420(class_332 ctx, int mouseX, int mouseY, float deltaTicks) {}

    private void renderMobsTab(class_332 ctx, int mouseX, int mouseY) {
        // Recomputes the layout of buildMobsTab. Any change there must be copied here.
        int px = (this.field_22789 - PANEL_W) / 2;
        int py = (this.field_22790 - PANEL_H) / 2;

        int contentTop = py + TOP_BAR_H + TAB_BAR_H + 6;
        int contentBottom = py + PANEL_H - BOTTOM_BAR_H - 6;
        int contentH = contentBottom - contentTop;

        int leftW = 250;
        int rightW = PANEL_W - (PAD * 2) - leftW - 8;

        int listX = px + PAD;
        int listY = contentTop;
        int listH = contentH;

        int rightX = listX + leftW + 8;
        int rightY = contentTop;

        // List panel
        ctx.method_25294(listX, listY, listX + leftW, listY + listH, 0xFF1A1A1A);
        ctx.method_49601(listX, listY, leftW, listH, 0xFF555555);

        // Right info
        ctx.method_25294(rightX, rightY, rightX + rightW, rightY + listH, 0xFF1A1A1A);
        ctx.method_49601(rightX, rightY, rightW, listH, 0xFF555555);
        ctx.method_27535(field_22793, class_2561.method_43470("Selected Mob").method_27692(class_124.field_1054), rightX + 6, rightY + 6, 0xFFFFFF);

        List<FultonSleepExtractionSystemClient.CapturedMobEntry> mobs = FultonSleepExtractionSystemClient.CACHED_MOBS;

        // With no mobs the helper returns before drawing rows or a selected name, so a leftover
        // selectedMobIndex shows nothing.
        if (mobs.isEmpty()) {
            ctx.method_27534(field_22793, class_2561.method_43470("No mobs captured yet").method_27692(class_124.field_1080), listX + leftW / 2, listY + listH / 2 - 6, 0xFFFFFF);
            ctx.method_27534(field_22793, class_2561.method_43470("Use tranquilizer + Fulton extractor").method_27692(class_124.field_1063), listX + leftW / 2, listY + listH / 2 + 8, 0xFFFFFF);
            ctx.method_27535(field_22793, class_2561.method_43470("Select a mob to manage").method_27692(class_124.field_1080), rightX + 6, rightY + 22, 0xFFFFFF);
            return;
        }

        int rows = Math.max(1, listH / ROW_H);
        int total = mobs.size();
        int maxScroll = Math.max(0, total - rows);
        // Clamped again here because the cache can shrink between rebuilds while frames keep
        // drawing.
        mobScroll = Math.min(mobScroll, maxScroll);

        // Draws at most rows entries, starting at mobScroll. For example, mobScroll 2 with 5 mobs
        // draws indices 2, 3 and 4, then stops.
        for (int i = 0; i < rows; i++) {
            int idx = mobScroll + i;
            if (idx >= total) break;

            int y = listY + i * ROW_H;
            // Hover covers the row but stops 20 px short of the list's right side, where the
            // scroll buttons sit. Clicks use the same 230 px width.
            boolean hovered = mouseX >= listX && mouseX <= listX + leftW - 20 && mouseY >= y && mouseY <= y + ROW_H;
            boolean selected = idx == selectedMobIndex;

            // Selection wins over hover when both apply.
            int bg = selected ? 0xFF2D2D3A : hovered ? 0xFF2A2A2A : 0xFF202020;
            ctx.method_25294(listX + 1, y, listX + leftW - 20, y + ROW_H - 1, bg);

            FultonSleepExtractionSystemClient.CapturedMobEntry mob = mobs.get(idx);

            // Any failure resolving iconItemId, including a malformed id, only skips the icon. The
            // name and group tag still draw.
            try {
                class_2960 id = class_2960.method_60654(mob.iconItemId);
                class_1792 item = class_7923.field_41178.method_63535(id);
                class_1799 stack = new class_1799(item);
                ctx.method_51427(stack, listX + 4, y + 4);
            } catch (Throwable ignored) {}

            String name = mob.displayName == null ? "" : mob.displayName;
            // Names longer than 18 characters keep their first 17 and gain an ellipsis, so a
            // 25-character name shows as 18 characters.
            if (name.length() > 18) name = name.substring(0, 17) + "…";
            ctx.method_27535(field_22793, class_2561.method_43470(name).method_27692(class_124.field_1068), listX + 26, y + 4, 0xFFFFFF);

            // Health bar (simple)
            int hpX0 = listX + 26;
            int hpY0 = y + 15;
            int hpW = 70;
            ctx.method_25294(hpX0, hpY0, hpX0 + hpW, hpY0 + 4, 0xFF333333);
            ctx.method_25294(hpX0, hpY0, hpX0 + hpW / 2, hpY0 + 4, 0xFF55FF55);

            // Group tag
            String g = mob.groupName == null ? "" : mob.groupName;
            String gText = !g.isEmpty() ? ("[" + g + "]") : "(no group)";
            class_124 gf = !g.isEmpty() ? class_124.field_1075 : class_124.field_1063;
            ctx.method_27535(field_22793, class_2561.method_43470(gText).method_27692(gf), listX + 26 + 76, y + 14, 0xFFFFFF);
        }

        // Right panel details
        if (selectedMobIndex >= 0 && selectedMobIndex < mobs.size()) {
            FultonSleepExtractionSystemClient.CapturedMobEntry sel = mobs.get(selectedMobIndex);
            String name = sel.displayName == null ? "" : sel.displayName;
            if (name.length() > 22) name = name.substring(0, 21) + "…";
            ctx.method_27535(field_22793, class_2561.method_43470(name).method_27692(class_124.field_1068), rightX + 6, rightY + 22, 0xFFFFFF);
        } else {
            ctx.method_27535(field_22793, class_2561.method_43470("Select a mob to manage").method_27692(class_124.field_1080), rightX + 6, rightY + 22, 0xFFFFFF);
        }
    }

    private void renderGroupsTab(class_332 ctx) {
        int px = (this.field_22789 - PANEL_W) / 2;
        int py = (this.field_22790 - PANEL_H) / 2;

        int contentTop = py + TOP_BAR_H + TAB_BAR_H + 6;
        int contentBottom = py + PANEL_H - BOTTOM_BAR_H - 6;
        int contentH = contentBottom - contentTop;

        int leftW = 250;
        int rightW = PANEL_W - (PAD * 2) - leftW - 8;

        int listX = px + PAD;
        int listY = contentTop;
        // Must match the 62 px reduction in buildGroupsTab and method_25402.
        int listH = contentH - 62;

        int rightX = listX + leftW + 8;
        int rightY = contentTop;

        // List panel
        ctx.method_25294(listX, listY, listX + leftW, listY + listH, 0xFF1A1A1A);
        ctx.method_49601(listX, listY, leftW, listH, 0xFF555555);

        ctx.method_25294(rightX, rightY, rightX + rightW, rightY + listH, 0xFF1A1A1A);
        ctx.method_49601(rightX, rightY, rightW, listH, 0xFF555555);
        ctx.method_27535(field_22793, class_2561.method_43470("Groups").method_27692(class_124.field_1054), rightX + 6, rightY + 6, 0xFFFFFF);

        List<FultonSleepExtractionSystemClient.GroupEntry> groups = FultonSleepExtractionSystemClient.CACHED_GROUPS;

        if (groups.isEmpty()) {
            ctx.method_27534(field_22793, class_2561.method_43470("No groups yet").method_27692(class_124.field_1080), listX + leftW / 2, listY + listH / 2 - 6, 0xFFFFFF);
            ctx.method_27534(field_22793, class_2561.method_43470("Click Create Group below").method_27692(class_124.field_1063), listX + leftW / 2, listY + listH / 2 + 8, 0xFFFFFF);
        } else {
            int rows = Math.max(1, listH / ROW_H);
            int total = groups.size();
            int maxScroll = Math.max(0, total - rows);
            groupScroll = Math.min(groupScroll, maxScroll);

            // Auto-select newly created group once it appears in the cache
            if (lastCreatedGroupName != null) {
                for (int i = 0; i < groups.size(); i++) {
                    FultonSleepExtractionSystemClient.GroupEntry g = groups.get(i);
                    if (g != null && lastCreatedGroupName.equalsIgnoreCase(g.name)) {
                        selectedGroupIndex = i;
                        lastCreatedGroupName = null;
                        if (selectedGroupIndex < groupScroll) groupScroll = selectedGroupIndex;
                        if (selectedGroupIndex >= groupScroll + rows) groupScroll = Math.max(0, selectedGroupIndex - rows + 1);
                        // The buttons depend on selectedGroupIndex, so rebuild runs from inside
                        // rendering. lastCreatedGroupName is cleared first, so this happens once
                        // per create.
                        rebuild();
                        break;
                    }
                }
            }

            for (int i = 0; i < rows; i++) {
                int idx = groupScroll + i;
                if (idx >= total) break;

                int y = listY + i * ROW_H;
                boolean selected = (idx == selectedGroupIndex);
                int bg = selected ? 0xFF2D2D3A : 0xFF202020;
                ctx.method_25294(listX + 1, y, listX + leftW - 20, y + ROW_H - 1, bg);

                FultonSleepExtractionSystemClient.GroupEntry ge = groups.get(idx);
                String n = ge.name == null ? "" : ge.name;
                if (n.length() > 16) n = n.substring(0, 15) + "…";
                ctx.method_51439(field_22793, class_2561.method_43470(n).method_27692(class_124.field_1068), listX + 6, y + 6, 0xFFFFFF, false);
                // The member count sits at a fixed x of 166 px inside the list.
                ctx.method_51439(field_22793, class_2561.method_43470("x" + ge.count).method_27692(class_124.field_1065), listX + 166, y + 6, 0xFFFFFF, false);
            }
        }

        // Right details
        if (selectedGroupIndex >= 0 && selectedGroupIndex < groups.size()) {
            FultonSleepExtractionSystemClient.GroupEntry ge = groups.get(selectedGroupIndex);
            ctx.method_51439(field_22793, class_2561.method_43470("Selected: ").method_27692(class_124.field_1080).method_10852(class_2561.method_43470(ge.name).method_27692(class_124.field_1075)), rightX + 6, rightY + 22, 0xFFFFFF, false);
            ctx.method_51439(field_22793, class_2561.method_43470("Members: " + ge.count).method_27692(class_124.field_1080), rightX + 6, rightY + 36, 0xFFFFFF, false);
            // Anchored 12 px above the bottom of the right panel, whose height follows the
            // shortened groups list.
            ctx.method_51439(field_22793, class_2561.method_43470("Use Mobs tab to assign mobs").method_27692(class_124.field_1063), rightX + 6, rightY + listH - 12, 0xFFFFFF, false);
        } else {
            ctx.method_51439(field_22793, class_2561.method_43470("Select a group").method_27692(class_124.field_1080), rightX + 6, rightY + 22, 0xFFFFFF, false);
        }
    }

    private void renderBlocksTab(class_332 ctx, int mouseX, int mouseY) {
        int px = (this.field_22789 - PANEL_W) / 2;
        int py = (this.field_22790 - PANEL_H) / 2;

        int contentTop = py + TOP_BAR_H + TAB_BAR_H + 6;
        int contentBottom = py + PANEL_H - BOTTOM_BAR_H - 6;
        int contentH = contentBottom - contentTop;

        int leftW = 250;
        int rightW = PANEL_W - (PAD * 2) - leftW - 8;

        int listX = px + PAD;
        int listY = contentTop;
        int listH = contentH;

        int rightX = listX + leftW + 8;
        int rightY = contentTop;

        // Panels
        ctx.method_25294(listX, listY, listX + leftW, listY + listH, 0xFF1A1A1A);
        ctx.method_49601(listX, listY, leftW, listH, 0xFF555555);

        ctx.method_25294(rightX, rightY, rightX + rightW, rightY + listH, 0xFF1A1A1A);
        ctx.method_49601(rightX, rightY, rightW, listH, 0xFF555555);
        ctx.method_27535(field_22793, class_2561.method_43470("Block Actions").method_27692(class_124.field_1054), rightX + 6, rightY + 6, 0xFFFFFF);

        List<FultonSleepExtractionSystemClient.CapturedBlockEntry> list =
                new ArrayList<>(FultonSleepExtractionSystemClient.CACHED_BLOCKS);
        // Never show empty/phantom entries
        list.removeIf(e -> e == null || e.blockId == null || e.blockId.isEmpty() || e.count <= 0);
        list.sort(Comparator.comparing(e -> e.blockId));

        int deployedBlocks = Math.max(0, FultonSleepExtractionSystemClient.DEPLOYED_BLOCKS_COUNT);
        // Drawn before the empty check so the deployed count shows even when nothing is stored.
        if (deployedBlocks > 0) {
            ctx.method_27535(field_22793, class_2561.method_43470("Deployed: " + deployedBlocks).method_27692(class_124.field_1080), rightX + 6, rightY + 22, 0xFFFFFF);
        }

        if (list.isEmpty()) {
            ctx.method_27534(field_22793, class_2561.method_43470("No blocks stored.").method_27692(class_124.field_1080), listX + leftW / 2, listY + listH / 2 - 6, 0xFFFFFF);
            ctx.method_27534(field_22793, class_2561.method_43470("Use Fulton Extractor on blocks").method_27692(class_124.field_1063), listX + leftW / 2, listY + listH / 2 + 8, 0xFFFFFF);
            return;
        }

        int rows = Math.max(1, listH / ROW_H);
        int total = list.size();
        int maxScroll = Math.max(0, total - rows);
        blockScroll = Math.min(blockScroll, maxScroll);

        for (int i = 0; i < rows; i++) {
            int idx = blockScroll + i;
            if (idx >= total) break;

            int y = listY + i * ROW_H;
            boolean hovered = mouseX >= listX && mouseX <= listX + leftW - 20 && mouseY >= y && mouseY <= y + ROW_H;
            // Compares by id, not by row, so the highlight follows the block after re-sorting.
            boolean selected = list.get(idx).blockId.equals(selectedBlockId);

            int bg = selected ? 0xFF2D2D3A : hovered ? 0xFF2A2A2A : 0xFF202020;
            ctx.method_25294(listX + 1, y, listX + leftW - 20, y + ROW_H - 1, bg);

            FultonSleepExtractionSystemClient.CapturedBlockEntry e = list.get(idx);

            try {
                class_2960 bid = class_2960.method_60654(e.blockId);
                class_2248 block = class_7923.field_41175.method_63535(bid);
                // The icon is skipped when this item is null or when any part of the lookup
                // throws.
                class_1792 item = block.method_8389();
                if (item != null) {
                    ctx.method_51427(new class_1799(item), listX + 4, y + 4);
                }
            } catch (Throwable ignored) {}

            String shortId = e.blockId;
            // Only the part after the first colon is displayed. For example, an id of "ns:oak_log"
            // shows "oak_log", and the 18-character limit is applied after that.
            if (shortId.contains(":")) shortId = shortId.substring(shortId.indexOf(":") + 1);
            if (shortId.length() > 18) shortId = shortId.substring(0, 17) + "…";

            ctx.method_27535(field_22793, class_2561.method_43470(shortId).method_27692(class_124.field_1068), listX + 26, y + 4, 0xFFFFFF);
            ctx.method_27535(field_22793, class_2561.method_43470("x" + e.count).method_27692(class_124.field_1065), listX + 26, y + 14, 0xFFFFFF);
        }
    }

    private void renderStructuresTab(class_332 ctx, int mouseX, int mouseY) {
        int px = (this.field_22789 - PANEL_W) / 2;
        int py = (this.field_22790 - PANEL_H) / 2;

        int contentTop = py + TOP_BAR_H + TAB_BAR_H + 6;
        int contentBottom = py + PANEL_H - BOTTOM_BAR_H - 6;
        int contentH = contentBottom - contentTop;

        int leftW = 250;
        int rightW = PANEL_W - (PAD * 2) - leftW - 8;

        int listX = px + PAD;
        int listY = contentTop;
        int listH = contentH;

        int rightX = listX + leftW + 8;
        int rightY = contentTop;

        // Panels
        ctx.method_25294(listX, listY, listX + leftW, listY + listH, 0xFF1A1A1A);
        ctx.method_49601(listX, listY, leftW, listH, 0xFF555555);

        ctx.method_25294(rightX, rightY, rightX + rightW, rightY + listH, 0xFF1A1A1A);
        ctx.method_49601(rightX, rightY, rightW, listH, 0xFF555555);
        ctx.method_27535(field_22793, class_2561.method_43470("Structure Actions").method_27692(class_124.field_1054), rightX + 6, rightY + 6, 0xFFFFFF);

        List<FultonSleepExtractionSystemClient.CapturedStructureEntry> list =
                new ArrayList<>(FultonSleepExtractionSystemClient.CACHED_STRUCTURES);
        list.removeIf(e -> e == null || e.name == null || e.name.trim().isEmpty() || e.sx <= 0 || e.sy <= 0 || e.sz <= 0);
        list.sort(Comparator.comparing(e -> e.name, String.CASE_INSENSITIVE_ORDER));

        // Drawn before the empty-list return: a deployed structure leaves the list empty
        int deployed = Math.max(0, FultonSleepExtractionSystemClient.DEPLOYED_STRUCTURES_COUNT);
        if (deployed > 0) {
            ctx.method_27535(field_22793, class_2561.method_43470("Deployed: " + deployed).method_27692(class_124.field_1080), rightX + 6, rightY + 22, 0xFFFFFF);
        }

        if (list.isEmpty()) {
            ctx.method_27534(field_22793, class_2561.method_43470("No structures stored.").method_27692(class_124.field_1080), listX + leftW / 2, listY + listH / 2 - 6, 0xFFFFFF);
            ctx.method_27534(field_22793, class_2561.method_43470("Extract a structure with Clay").method_27692(class_124.field_1063), listX + leftW / 2, listY + listH / 2 + 8, 0xFFFFFF);
            return;
        }

        int rows = Math.max(1, listH / ROW_H);
        int total = list.size();
        int maxScroll = Math.max(0, total - rows);
        structScroll = Math.min(structScroll, maxScroll);

        for (int i = 0; i < rows; i++) {
            int idx = structScroll + i;
            if (idx >= total) break;

            int y = listY + i * ROW_H;
            boolean hovered = mouseX >= listX && mouseX <= listX + leftW - 20 && mouseY >= y && mouseY <= y + ROW_H;

            FultonSleepExtractionSystemClient.CapturedStructureEntry e = list.get(idx);

            // We need to know actual cache index for selection. Find it by reference or by matching fields.
            int cacheIdx = indexInStructureCache(e);
            // Entries with equal name, size and block count resolve to one cache index, so all
            // such rows highlight together.
            boolean selected = cacheIdx == selectedStructureCacheIndex;

            int bg = selected ? 0xFF2D2D3A : hovered ? 0xFF2A2A2A : 0xFF202020;
            ctx.method_25294(listX + 1, y, listX + leftW - 20, y + ROW_H - 1, bg);

            String name = e.name;
            if (name.length() > 18) name = name.substring(0, 17) + "…";

            ctx.method_27535(field_22793, class_2561.method_43470(name).method_27692(class_124.field_1068), listX + 6, y + 4, 0xFFFFFF);
            // The second line reads, for example, "3x4x5 (60 blocks)", with the count styled on
            // its own.
            ctx.method_27535(field_22793, class_2561.method_43470(e.sx + "x" + e.sy + "x" + e.sz + " (").method_10852(class_2561.method_43470(String.valueOf(e.blockCount)).method_27692(class_124.field_1065)).method_10852(class_2561.method_43470(" blocks)").method_27692(class_124.field_1080)), listX + 6, y + 14, 0xFFFFFF);
        }

        // Note: lossless doors/beds/chests info
        ctx.method_27535(field_22793, class_2561.method_43470("Doors/beds/chests restore losslessly").method_27692(class_124.field_1063), rightX + 6, rightY + listH - 12, 0xFFFFFF);
    }

    /**
     * Reference equality is tried first at each index. Otherwise an entry with equal name, sizes
     * and blockCount matches, so the first such entry in cache order wins. Returns -1 when nothing
     * matches or when the loop throws.
     */
    private int indexInStructureCache(FultonSleepExtractionSystemClient.CapturedStructureEntry entry) {
        try {
            for (int i = 0; i < FultonSleepExtractionSystemClient.CACHED_STRUCTURES.size(); i++) {
                FultonSleepExtractionSystemClient.CapturedStructureEntry e = FultonSleepExtractionSystemClient.CACHED_STRUCTURES.get(i);
                if (e == entry) return i;
                if (e != null && entry != null && safeEq(e.name, entry.name) && e.sx == entry.sx && e.sy == entry.sy && e.sz == entry.sz && e.blockCount == entry.blockCount) return i;
            }
            return -1;
        } catch (Throwable ignored) {
            return -1;
        }
    }

    /**
     * Two nulls count as equal, while a null and a string do not.
     */
    private boolean safeEq(String a, String b) {
        if (a == null) return b == null;
        return a.equals(b);
    }

    // -----------------------------
    // Input
    // -----------------------------

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // Buttons get the click first, so only an unhandled click can select a list row.
        if (super.method_25402(mouseX, mouseY, button)) return true;

        int px = (this.field_22789 - PANEL_W) / 2;
        int py = (this.field_22790 - PANEL_H) / 2;

        int contentTop = py + TOP_BAR_H + TAB_BAR_H + 6;
        int contentBottom = py + PANEL_H - BOTTOM_BAR_H - 6;
        int contentH = contentBottom - contentTop;

        int leftW = 250;

        int listX = px + PAD;
        int listY = contentTop;
        // Must match the row heights each tab uses, including the 62 px cut on the Groups tab.
        int listH = (tab == Tab.GROUPS) ? (contentH - 62) : contentH;

        // The x range stops 20 px short of the list edge, so presses in the scroll arrows' column
        // never select rows.
        boolean inList = mouseX >= listX && mouseX <= listX + leftW - 20
                && mouseY >= listY && mouseY <= listY + listH;
        if (!inList) return false;

        // For example, a click 50 px below listY gives row 2, which on the Mobs tab with mobScroll
        // 3 selects index 5.
        int row = (int) ((mouseY - listY) / ROW_H);
        // Rows start at zero. The strip below the last drawn row, shorter than a row, holds no row.
        if (row < 0 || row >= Math.max(1, listH / ROW_H)) return false;

        if (tab == Tab.MOBS) {
            int idx = mobScroll + row;
            if (idx >= 0 && idx < FultonSleepExtractionSystemClient.CACHED_MOBS.size()) {
                selectedMobIndex = idx;
                playClick();
                rebuild();
                return true;
            }
        } else if (tab == Tab.GROUPS) {
            int idx = groupScroll + row;
            if (idx >= 0 && idx < FultonSleepExtractionSystemClient.CACHED_GROUPS.size()) {
                selectedGroupIndex = idx;
                playClick();
                rebuild();
                return true;
            }
        } else if (tab == Tab.BLOCKS) {
            List<FultonSleepExtractionSystemClient.CapturedBlockEntry> list =
                    new ArrayList<>(FultonSleepExtractionSystemClient.CACHED_BLOCKS);
            list.removeIf(e -> e == null || e.blockId == null || e.blockId.isEmpty() || e.count <= 0);
            list.sort(Comparator.comparing(e -> e.blockId));

            int idx = blockScroll + row;
            if (idx >= 0 && idx < list.size()) {
                selectedBlockId = list.get(idx).blockId;
                playClick();
                rebuild();
                return true;
            }
        } else if (tab == Tab.STRUCTURES) {
            List<FultonSleepExtractionSystemClient.CapturedStructureEntry> list =
                    new ArrayList<>(FultonSleepExtractionSystemClient.CACHED_STRUCTURES);
            list.removeIf(e -> e == null || e.name == null || e.name.trim().isEmpty() || e.sx <= 0 || e.sy <= 0 || e.sz <= 0);
            list.sort(Comparator.comparing(e -> e.name, String.CASE_INSENSITIVE_ORDER));

            int idx = structScroll + row;
            if (idx >= 0 && idx < list.size()) {
                // Stores the cache index, which stays -1 when no cache entry matches.
                selectedStructureCacheIndex = indexInStructureCache(list.get(idx));
                playClick();
                rebuild();
                return true;
            }
        }

        // Clicks in the list below the last entry fall through to here without changing the
        // selection.
        return false;
    }

    private void playClick() {
        // Nothing plays while field_22787 or its field_1724 is null, so opening or using the panel
        // without a player stays silent.
        if (this.field_22787 != null && this.field_22787.field_1724 != null) {
            this.field_22787.field_1724.method_5783(class_3417.field_15015.comp_349(), 0.5f, 1.0f);
        }
    }

    @Override
    public boolean method_25421() { return false; }
}
