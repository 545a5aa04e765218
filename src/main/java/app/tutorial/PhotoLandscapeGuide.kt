package app.tutorial

/**
 * Suggests a landscape made from the user's photo; its action opens the landscape picker.
 */
class PhotoLandscapeGuide(host: TutorialController) : NoticeGuide(host,
  "Make a landscape from your photo", "Your own photo comes alive with the real weather", "Try") {

  override fun onPrimaryClicked() {
    (controller as TutorialController).mainFragment.landscapePicker.open()
  }

  override fun onSeen() = postponeOffer("photoLandscape")
}
