// Stand-in for the app's widgets: a text label (also a button).
package ui;

import rs.lib.mp.event.Event;
import rs.lib.mp.event.Signal;
import rs.lib.mp.pixi.Container;

public class TextLabel extends Container {
    public final Signal<Event> onClick = new Signal<>();
    public int textColor;
    private final TextLayout layout = new TextLayout();
    private String text = "", alphaName, colorName, fontFamily;
    private boolean enabled = true;
    private float fontSize, preferredWidth, preferredHeight;

    public void initialize() { apply(); }
    public String getText() { return text; }
    public void setText(String v) { text = v; }
    public void setAlphaName(String v) { alphaName = v; }
    public void setColorName(String v) { colorName = v; }
    public boolean isEnabled() { return enabled; }
    public void setEnabled(boolean v) { enabled = v; }
    public void setFontStyle(float size) { fontSize = size; }
    public void setFontFamily(String v) { fontFamily = v; }
    public float getPreferredWidth() { return preferredWidth; }
    public void setPreferredWidth(float v) { preferredWidth = v; }
    public float getPreferredHeight() { return preferredHeight; }
    public void setPreferredHeight(float v) { preferredHeight = v; }
    public TextLayout getTextLayout() { return layout; }
    /** Nothing is drawn, so fades end at once. */
    public void setFadeDuration(long ms) { }
    public void fadeTo(float target) { setAlpha(target); }

    /** apply() always measures. */
    public void invalidate() { }

    /** Measures the text: ~0.55 em a character, wrapped at the layout's max width. */
    public void apply() {
        float w = text.length() * 0.55f * fontSize;
        int lines = (int) Math.ceil(w / layout.maxWidth);
        width = Math.max(preferredWidth, Math.min(w, layout.maxWidth));
        height = Math.max(preferredHeight, lines * fontSize);
    }

    /** User input: a tap. */
    public void click() {
        if (enabled && isVisible()) onClick.dispatch(new Event());
    }

    public static class TextLayout {
        private float maxWidth = Float.MAX_VALUE;

        public void setMaxWidth(float v) { maxWidth = v; }
    }
}
