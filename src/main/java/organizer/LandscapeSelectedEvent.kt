package organizer

/** A landscape tapped in a category list. */
class LandscapeSelectedEvent(val landscapeId: String, val categoryId: String)
