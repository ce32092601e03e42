/*
 * Prompts for a group name in a text field prefilled with the suggestion and capped at
 * FultonGroupsManager.MAX_NAME_LEN characters. Confirm trims the input and either sets an error
 * line or passes the name to the callback and calls method_25419. Cancel calls method_25419
 * without the callback. Each render draws the background once, then the title, the hint and any
 * error, then the widgets.
 */
package quavivo.screen;

import quavivo.FultonGroupsManager;

import java.util.function.Consumer;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_3417;
import net.minecraft.class_342;
import net.minecraft.class_4185;
import net.minecraft.class_437;

@Environment(EnvType.CLIENT)
public class GroupNamePromptScreen extends class_437 {
    private final String titleText;
    private final String suggested;
    private final Consumer<String> onSubmit;
    private class_342 nameField;
    private class_2561 errorText = null;

    public GroupNamePromptScreen(String titleText, String suggested, Consumer<String> onSubmit) {
        // A null title falls back to "Group" both here and in titleText, which render draws.
        super(class_2561.method_43470(titleText == null ? "Group" : titleText));
        this.titleText = titleText == null ? "Group" : titleText;
        // A null suggestion becomes "", so method_1852 always receives a string.
        this.suggested = suggested == null ? "" : suggested;
        this.onSubmit = onSubmit;
    }

    @Override
    protected void method_25426() {
        // Everything is centred. With width 400, cx is 200: the field spans x 80 to 320, Confirm
        // spans 80 to 195 and Cancel spans 205 to 320.
        int cx = field_22789 / 2;
        int cy = field_22790 / 2;
        this.nameField = new class_342(this.field_22793, cx - 120, cy - 10, 240, 20, class_2561.method_43470("Name"));
        this.nameField.method_1880(FultonGroupsManager.MAX_NAME_LEN);
        this.nameField.method_1852(suggested);
        method_37063(this.nameField);
        method_48265(this.nameField);

        method_37063(class_4185.method_46430(class_2561.method_43470("Confirm"), b -> submit())
            .method_46434(cx - 120, cy + 20, 115, 20).method_46431());
        method_37063(class_4185.method_46430(class_2561.method_43470("Cancel"), b -> { playClick(); method_25419(); })
            .method_46434(cx + 5, cy + 20, 115, 20).method_46431());
    }

    private void submit() {
        // Surrounding spaces are removed before the checks, so "  ab " is accepted as "ab".
        String v = nameField == null ? "" : nameField.method_1882().trim();
        if (v.isEmpty()) {
            this.errorText = class_2561.method_43470("Name cannot be empty");
            playClick();
            return;
        }
        // Inner spaces, hyphens and non-ASCII letters fail here. For example, "my group" is
        // rejected.
        if (!v.matches("^[A-Za-z0-9_]+$")) {
            this.errorText = class_2561.method_43470("Use letters, numbers, underscores");
            playClick();
            return;
        }
        // With a null callback the name is dropped, but the screen still closes.
        if (onSubmit != null) onSubmit.accept(v);
        playClick();
        method_25419();
    }

    private void playClick() {
        // The click is skipped silently unless both objects are present.
        if (this.field_22787 != null && this.field_22787.field_1724 != null) {
            this.field_22787.field_1724.method_5783(class_3417.field_15015.comp_349(), 0.6f, 1.0f);
        }
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        // This calls the superclass version directly, because the override below is empty.
        super.method_25420(context, mouseX, mouseY, delta);
        int cx = field_22789 / 2;
        int cy = field_22790 / 2;
        context.method_27534(this.field_22793, class_2561.method_43470(titleText), cx, cy - 40, 0xFFFFFF);
        context.method_27534(this.field_22793, class_2561.method_43470("Letters, numbers, underscores"), cx, cy - 26, 0xA0A0A0);
        // An error stays shown until another failed submit replaces it.
        if (errorText != null) {
            context.method_27534(this.field_22793, errorText, cx, cy + 46, 0xFF5555);
        }
        super.method_25394(context, mouseX, mouseY, delta);
    }

    // The base render would draw the background again, over the text: it is drawn once, at the start of method_25394
    @Override
    public void method_25420(class_332 context, int mouseX, int mouseY, float delta) {}

    @Override
    public boolean method_25421() { return false; }
}
