package organizer

import yo.lib.mp.model.landscape.LandscapeInfo

/** A named group of landscapes in a list. */
class LandscapeCategory(val id: String, val items: List<LandscapeInfo>)
