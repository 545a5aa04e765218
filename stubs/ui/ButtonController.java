// Stand-in for the app's widgets: a button's states.
package ui;

public class ButtonController {
    private boolean active, pressed;

    public void activate() { active = true; }
    public void deactivate() { active = false; }
    public boolean isActive() { return active; }
    public void setPressed(boolean v) { pressed = v; }
}
