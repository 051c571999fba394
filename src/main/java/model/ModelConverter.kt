/*
 * Maps plan models between app.trip.plan and json types: PlanInfo and PlanListItem go out through
 * positional constructor calls, while PlanSummary and PlanEntity come back by filling a fresh
 * mutable object field by field. Each outward pair of functions passes the same fields in the same
 * order to two different target types.
 */
package model

import app.trip.plan.PlanInfo
import app.trip.plan.PlanListItem
import json.PlanDetail
import json.PlanEntity
import json.PlanSummary
import json.RouteStop
import json.RouteStopEntry
import json.SuggestedPlan

// --- PlanInfo -> request model ---
fun PlanInfo.toRouteRequest(): RouteStop = RouteStop(
    host, name, planId, username,
    userId, days, updateTime, updateTimeUtc,
    desc, views, copies, haveCp,
    status, planShare, userImage, tags, pois,
)

/**
 * Arguments are positional, so their order must match the PlanDetail constructor; reordering
 * fields there would silently swap values of equal type.
 */
fun PlanInfo.toDownloadRequest(): PlanDetail = PlanDetail(
    host, name, planId, username,
    userId, days, updateTime, updateTimeUtc,
    desc, views, copies, haveCp,
    status, planShare, userImage, tags, pois,
)

// --- PlanListItem -> item model ---
fun PlanListItem.toRouteItem(): SuggestedPlan = SuggestedPlan(
    planId, name, planImageUrl, haveCp,
    planType, updateTimeUtcReal, updateTime, planDays,
    copies, planShare, description, tagLine,
    extraInfo, lastModified,
)

/**
 * Same positional list as toRouteItem, aimed at RouteStopEntry.
 */
fun PlanListItem.toTrackItem(): RouteStopEntry = RouteStopEntry(
    planId, name, planImageUrl, haveCp,
    planType, updateTimeUtcReal, updateTime, planDays,
    copies, planShare, description, tagLine,
    extraInfo, lastModified,
)

// --- 反向轉換 ---

/** 由 PlanSummary 轉為 PlanInfo。 */
fun PlanSummary.toEditable(): PlanInfo {
    // Aliasing this keeps the source readable inside apply, where this is the new PlanInfo.
    val summary = this
    return PlanInfo().apply {
        host = summary.host
        name = summary.name
        planId = summary.planId
        username = summary.username
        days = summary.days
        updateTime = summary.updateTime
        updateTimeUtc = summary.updateTimeUtc
        desc = summary.desc
        views = summary.views
        copies = summary.copies
        haveCp = summary.haveCp
        status = summary.status
        planShare = summary.planShare
        userImage = summary.userImage
        // ArrayList(...) copies the lists, so later edits to the PlanInfo's tags or pois leave the
        // summary's lists unchanged.
        tags = ArrayList(summary.tags)
        pois = ArrayList(summary.pois)
    }
}

/** 由 PlanEntity 轉為 PlanListItem。 */
fun PlanEntity.toDraft(): PlanListItem {
    val entity = this
    return PlanListItem().apply {
        planId = entity.planId
        name = entity.name
        planImageUrl = entity.planImageUrl
        haveCp = entity.haveCp
        planType = entity.planType
        updateTimeUtcReal = entity.updateTimeUtcReal
        updateTime = entity.updateTime
        planDays = entity.planDays
        copies = entity.copies
        planShare = entity.planShare
        description = entity.description
        tagLine = entity.tagLine
        extraInfo = entity.extraInfo
        lastModified = entity.lastModified
    }
}
