/*
 * Registers the deploy carrier's entity type under the mod's "mob_deploy_carrier" id and keeps it
 * in TYPE. TYPE is null until register() runs, so registration must come before any deploy creates
 * a carrier.
 */
package quavivo.entity;

import quavivo.FultonSleepExtractionSystem;

import net.minecraft.class_1299;
import net.minecraft.class_1311;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_5321;
import net.minecraft.class_7923;
import net.minecraft.class_7924;

public final class FultonMobDeployCarrierEntityType {
    private FultonMobDeployCarrierEntityType() {}

    public static class_1299<FultonMobDeployCarrierEntity> TYPE;

    public static void register() {
        class_5321<class_1299<?>> key = class_5321.method_29179(class_7924.field_41266, class_2960.method_60655(FultonSleepExtractionSystem.MOD_ID, "mob_deploy_carrier"));
        // The constructor reference lets the registry create carriers. The same key is passed to
        // the builder, so the type's id matches its registry entry.
        TYPE = class_2378.method_39197(class_7923.field_41177, key,
            class_1299.class_1300.<FultonMobDeployCarrierEntity>method_5903(FultonMobDeployCarrierEntity::new, class_1311.field_17715).method_17687(0.5f, 0.5f).method_5905(key));
    }
}
