/*
 * Registers the balloon's entity type under the mod's "fulton_balloon" id and keeps it in TYPE.
 * TYPE stays null until register() runs, so that call must come before anything creates a balloon.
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

public final class FultonBalloonEntityType {
    private FultonBalloonEntityType() {}

    public static class_1299<FultonBalloonEntity> TYPE;

    public static void register() {
        // The same key names both the registry entry and the built type, so the two ids cannot
        // differ.
        class_5321<class_1299<?>> key = class_5321.method_29179(class_7924.field_41266, class_2960.method_60655(FultonSleepExtractionSystem.MOD_ID, "fulton_balloon"));
        TYPE = class_2378.method_39197(class_7923.field_41177, key,
            class_1299.class_1300.<FultonBalloonEntity>method_5903(FultonBalloonEntity::new, class_1311.field_17715).method_17687(0.8f, 1.6f).method_5905(key));
    }
}
