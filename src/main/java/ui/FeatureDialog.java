/*
 * Shows an announcement dialog built from values set beforehand. The setters fill in the title,
 * text, caption, image and button label. open then inflates the layout, fills its views and shows
 * a cancellable AlertDialog. A tap on the button marks the action as selected, calls onActionClick
 * and dismisses the dialog. Every dismissal, whether by the button or by back, calls onCancel and
 * then doDialogDismiss, which calls onClose. Subclasses react by overriding these hooks. A remote
 * image set for the device language is downloaded on a background thread and then set on the main
 * looper.
 */
package ui;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import base.Threading;
import core.Logger;
import java.io.InputStream;
import java.net.URL;
import java.util.Locale;
import yo.app.R;

/** The dialog announcing a feature: title, text, optional caption, image and one action button. */
public class FeatureDialog {
    private final Context context;
    private int layoutId = R.layout.new_feature_dialog_layout;
    private String title;
    private CharSequence text;
    private String details;
    private String buttonText;
    /**
     * A drawable resource id; 0 means none, and open then leaves the layout's own image unchanged.
     */
    private int image;
    /**
     * Null unless setImageUrl matched the current language.
     */
    private String imageUrl;
    private AlertDialog dialog;
    private boolean seen;
    /**
     * Stays false when the dialog is dismissed without a tap on the button.
     */
    private boolean actionSelected;

    public FeatureDialog(Context context) {
        this.context = context;
    }

    public int getLayoutId() {
        return layoutId;
    }

    public void setLayoutId(int layoutId) {
        this.layoutId = layoutId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public CharSequence getText() {
        return text;
    }

    public void setText(CharSequence text) {
        this.text = text;
    }

    public String getDetails() {
        return details;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public String getButtonText() {
        return buttonText;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public void setImage(int image) {
        this.image = image;
    }

    /** The url's image replaces the drawable when the current language is lang. */
    public void setImageUrl(String url, String lang) {
        // Example: on a device set to "de", setImageUrl(u, "de") keeps u and setImageUrl(u, "en")
        // clears it, so only the last call counts.
        imageUrl = Locale.getDefault().getLanguage().equals(lang) ? url : null;
    }

    public boolean isSeen() {
        return seen;
    }

    public boolean isActionSelected() {
        return actionSelected;
    }

    public void open() {
        View view = LayoutInflater.from(context).inflate(layoutId, null);
        ((TextView) view.findViewById(R.id.title)).setText(title);
        // Null text or details hides that view with GONE, so the empty row takes no space.
        setText(view.findViewById(R.id.description), text);
        setText(view.findViewById(R.id.caption), details);
        ImageView imageView = view.findViewById(R.id.image);
        // When both are set, the drawable shows first and the downloaded bitmap replaces it once
        // it has loaded.
        if (image != 0) imageView.setImageResource(image);
        if (imageUrl != null) loadImage(imageView, imageUrl);
        Button button = view.findViewById(R.id.button);
        button.setText(buttonText);
        AlertDialog d = new AlertDialog.Builder(context).setView(view).setCancelable(true).create();
        // actionSelected is set before dismiss, so onCancel and onClose can already see it through
        // isActionSelected.
        button.setOnClickListener(v -> {
            actionSelected = true;
            onActionClick();
            d.dismiss();
        });
        // Runs on every dismissal, including one from the button; onCancel always comes before
        // doDialogDismiss.
        d.setOnDismissListener(di -> {
            onCancel();
            doDialogDismiss();
        });
        dialog = d;
        d.show();
        // Set only after show, so it means the dialog was actually displayed.
        seen = true;
    }

    public void close() {
        // Dismissing here also fires the dismiss listener, so close runs onCancel and onClose as
        // well.
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
    }

    protected void onActionClick() {
    }

    protected void onCancel() {
    }

    protected void onClose() {
    }

    /**
     * An override that does not call super skips onClose.
     */
    protected void doDialogDismiss() {
        onClose();
    }

    private static void setText(TextView view, CharSequence value) {
        view.setText(value);
        view.setVisibility(value == null ? View.GONE : View.VISIBLE);
    }

    private static void loadImage(ImageView view, String url) {
        // Network reads stay off the main thread, and views may only be changed on it, so the
        // bitmap is posted back.
        new Thread(() -> {
            try (InputStream in = new URL(url).openStream()) {
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                // A null bitmap means the stream did not decode as an image, so the current image
                // stays.
                if (bitmap != null) Threading.getInstance().getMainThread().post(() -> view.setImageBitmap(bitmap));
            } catch (Exception e) {
                // Failures are only logged, and the dialog keeps whatever image it already had.
                Logger.logException(e);
            }
        }).start();
    }
}
