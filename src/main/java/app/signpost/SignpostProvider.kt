/*
 * Builds the signpost board UI state from the first one or two route items of the NaviPresenter.
 * Each item's SignBoard text is split into at most two lines, which become styled road names. With
 * a second item, both boards appear side by side; otherwise the single board goes left or right
 * according to its turn type.
 */
package app.signpost

import app.main.SignBoardLayoutType
import app.main.SignBoardUiState
import app.navi.core.NaviPresenter
import app.navi.ext.SignBoard
import com.tortafen.engine.struct.SIGNPOST_GUIDEINFO

class SignpostProvider(
    private val repository: NaviPresenter
        ) : ViewSupplier {

    enum class TurnSide {
        Left,
        Right
    }

    /**
     * Turn types 3 and 7 centre a single board; every other value, and the two-board case, uses
     * DEFAULT.
     */
    private fun computeLayoutType(guideinfo: SIGNPOST_GUIDEINFO): SignBoardLayoutType {
        return when (guideinfo.turn_type) {
            3, 7 -> SignBoardLayoutType.SINGLE_CENTERED
            else -> SignBoardLayoutType.DEFAULT
        }
    }

    /**
     * Turn types 4, 5, 6 and 10 put a single board on the right; all other values go left.
     */
    private fun computeTurnSide(guideinfo: SIGNPOST_GUIDEINFO): TurnSide {
        return when (guideinfo.turn_type) {
            4, 5, 6, 10 -> {
                TurnSide.Right
            }
            else -> TurnSide.Left
        }
    }

    /**
     * Returns null when there are no route items, and an all-default state when the first item has
     * no guide info.
     */
    override fun invoke(): SignBoardUiState? {
        val routeItems = repository.currentRouteItems
        if (routeItems.isEmpty()) return null

        val guideinfo = routeItems.firstOrNull()?.guideInfo
        if (guideinfo == null) {
            return SignBoardUiState()
        }

        val signBoard = SignBoard(guideinfo)
        val nextInfo = routeItems.getOrNull(1)?.guideInfo

        // Only the first two lines are used: for text with lines A, B and C, A becomes the road
        // name, B the next road name, and C is dropped.
        val mainLines = signBoard.getText().split("\n")

        val roadNameState = mainLines.firstOrNull()?.let {
            repository.buildStyledText(it)
        }
        val nextRoadNameState = mainLines.getOrNull(1)?.let {
            repository.buildStyledText(it)
        }
        val leftRoadData = Pair(roadNameState, nextRoadNameState)

        if (nextInfo != null && routeItems.size > 1) {
            val nextSignBoard = SignBoard(nextInfo)

            val nextBoardLines = nextSignBoard.getText().split("\n")
            val nextRightRoadData = Pair(
                nextBoardLines.firstOrNull()?.let {
                    repository.buildStyledText(it)
                },
                nextBoardLines.getOrNull(1)?.let {
                    repository.buildStyledText(it)
                }
            )
            return SignBoardUiState(
                layoutType = SignBoardLayoutType.DEFAULT,
                isLeftActive = guideinfo.is_active,
                isRightActive = nextInfo.is_active,
                leftRoadData = leftRoadData,
                rightRoadData = nextRightRoadData,
                leftTurnTypeIconId = signBoard.getArrowRes(),
                rightTurnTypeIconId = nextSignBoard.getArrowRes()
            )
        }

        val layoutType = computeLayoutType(guideinfo)
        return when (val turnSide = computeTurnSide(guideinfo)) {
            TurnSide.Left -> {
                SignBoardUiState(
                    layoutType = layoutType,
                    isLeftActive = guideinfo.is_active,
                    leftRoadData = leftRoadData,
                    leftTurnTypeIconId = signBoard.getArrowRes()
                )
            }
            // The right side reuses leftRoadData, so the same road names show whichever side is
            // chosen.
            TurnSide.Right -> {
                SignBoardUiState(
                    layoutType = layoutType,
                    isRightActive = guideinfo.is_active,
                    rightRoadData = leftRoadData,
                    rightTurnTypeIconId = signBoard.getArrowRes()
                )
            }
        }
    }
}
