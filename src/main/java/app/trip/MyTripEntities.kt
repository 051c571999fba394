package app.trip

/** A stored trip of the user's own, with its details (the my-trip detail table). */
typealias MyTripEntity = json.PlanDetail

/** A stored entry of the user's own trip list (the my-trip list table). */
typealias MyTripSimplifyEntity = json.RouteStopEntry
