/*
 * Returns one of the fixed NAMES entries, picked by the given random source with the array length
 * as its bound, so the same name can come up again.
 */
package quavivo;

import net.minecraft.class_5819;

/**
 * Names given to captured mobs that have none.
 */
public final class FultonNames {
    private FultonNames() {}

    private static final String[] NAMES = {
        "Alpha", "Bravo", "Charlie", "Delta", "Echo", "Foxtrot", "Golf", "Hotel", "India", "Juliet",
        "Kilo", "Lima", "Mike", "November", "Oscar", "Papa", "Quebec", "Romeo", "Sierra", "Tango",
        "Uniform", "Victor", "Whiskey", "Xray", "Yankee", "Zulu"
    };

    public static String randomName(class_5819 random) {
        return NAMES[random.method_43048(NAMES.length)];
    }
}
