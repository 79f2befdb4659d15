/*
 * Each time the camera updates, this overwrites the position and rotation it just set with those
 * of the watched player, so the view follows that player. Injecting at TAIL makes the overwrite
 * last. With no target, the game's own placement stays.
 */
package dev.belrevik.mixin;

import dev.belrevik.render.WatchState;
import net.minecraft.class_1297;
import net.minecraft.class_1922;
import net.minecraft.class_4184;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Puts the camera on the watched player at the end of Camera.update; no-op without a target.
 */
@Mixin(class_4184.class)
public abstract class CameraMixin {

    @Shadow
    protected abstract void method_19327(double x, double y, double z);

    @Shadow
    protected abstract void method_19325(float yaw, float pitch);

    @Inject(method = "method_19321", at = @At("TAIL"))
    private void belrevik$follow(class_1922 area, class_1297 focusedEntity, boolean thirdPerson, boolean inverseView,
                                 float tickDelta, CallbackInfo ci) {
        // Looked up afresh each frame by UUID in the world's player list, so it turns null once
        // that player is gone.
        class_1297 target = WatchState.getTarget();
        if (target == null) return;
        method_19327(target.method_23317(), target.method_23320(), target.method_23321());
        method_19325(target.method_36454(), target.method_36455());
    }
}
