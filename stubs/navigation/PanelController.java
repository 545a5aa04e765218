// Stand-in for the app's side panel, a part outside the tutorial; nothing of it is called here.
package navigation;

public class PanelController {
}
