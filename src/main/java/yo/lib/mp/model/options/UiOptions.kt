/*
 * Groups the HUD visibility switches as Pref properties, with the HUD shown and the inspector
 * hidden by default.
 */
package yo.lib.mp.model.options

object UiOptions {
    object Hud {
        var isVisible by Pref("hud.visible", true)
        val inspector = Inspector

        object Inspector {
            var isVisible by Pref("hud.inspector.visible", false)
        }
    }
}
