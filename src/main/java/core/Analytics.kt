package core

/** There is no analytics backend: events go to the log. */
object Analytics {
    @JvmStatic
    fun logEvent(name: String, params: Map<String, String>?) {
        Logger.logWithTag("Analytics", "$name $params")
    }
}
