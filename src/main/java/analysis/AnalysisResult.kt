/*
 * Result wrapper that carries an AnalyzeResult; Success is its only subtype.
 */
package analysis

import vr.command.AnalyzeResult

sealed class AnalysisResult(val result: AnalyzeResult) {
    class Success(analyzeResult: AnalyzeResult) : AnalysisResult(analyzeResult)
}
