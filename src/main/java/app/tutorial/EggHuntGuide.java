/*
 * Shows a one-off welcome dialog for the egg hunt and ends the guide when that dialog closes.
 * doStart opens the dialog with a callback that calls finish. The start button and the image both
 * dismiss it, and the back key cancels it. Each of these paths reaches the dismiss listener, so
 * the guide finishes whichever way the user closes the dialog.
 */
package app.tutorial;

import core.Analytics;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.res.ResourcesCompat;

import guide.Guide;

import host.AppStage;

import i18n.Translator;

import java.util.HashMap;
import java.util.Map;

import activity.MainFragment;

import yo.app.R;

public class EggHuntGuide extends Guide {
	public void showEggHuntDialog(Runnable callback) {
		Map<String, String> parameters = new HashMap<>();
		parameters.put("action", "welcome");
		Analytics.logEvent("eggHunt", parameters);
		MainFragment mainFragment = ((TutorialController)controller).getMainFragment();
		AppStage stage = getStage();
		// The welcome is marked as seen as soon as the dialog is built, before the user touches
		// anything, so closing it with back also counts as seen.
		stage.getView().getScreen().getScreenModel().eggHunt.setWelcomeSeen(true);
		String title = Translator.translate("Easter egg hunt");
		String text = Translator.format("Try to find {0} eggs we have hidden in YoWindow", "15");
		View view = LayoutInflater.from(mainFragment.getUiContext()).inflate(R.layout.new_feature_dialog_layout, null);
		((TextView)view.findViewById(R.id.title)).setText(title);
		((TextView)view.findViewById(R.id.description)).setText(text);
		((TextView)view.findViewById(R.id.caption)).setVisibility(View.GONE);
		AlertDialog.Builder builder = new AlertDialog.Builder(stage.getActivity());
		builder.setView(view).setCancelable(true);
		Dialog dialog = builder.create();
		Button button = (Button)view.findViewById(R.id.button);
		button.setText(Translator.translate("Start"));
		button.setOnClickListener((v) -> onStartClicked(dialog, v));
		ImageView imageView = (ImageView)view.findViewById(R.id.image);
		imageView.setImageDrawable(ResourcesCompat.getDrawable(mainFragment.getResources(), R.drawable.egg_hunt_512, null));
		imageView.setOnClickListener((v) -> onImageClicked(dialog, v));
		// Back still closes the dialog because of setCancelable(true); only taps outside the
		// dialog are ignored.
		dialog.setCanceledOnTouchOutside(false);
		dialog.setOnDismissListener((d) -> onDialogDismissed(callback, d));
		dialog.show();
	}

	public EggHuntGuide(TutorialController controller) {
		super(controller);

	}

	@Override
	protected void doStart() {
		showEggHuntDialog(this::onWelcomeDone);
	}

	private void onWelcomeDone() {
		finish();
	}

	private static void onStartClicked(Dialog dialog, View v) {
			dialog.dismiss();
	}
	private static void onImageClicked(Dialog dialog, View v) {
		dialog.dismiss();
	}

	private static void onDialogDismissed(Runnable callback, DialogInterface d) {
		// A null callback is allowed and simply skipped, so showEggHuntDialog can be called on its
		// own without ending a guide.
		if (callback != null) callback.run();
	}
}
