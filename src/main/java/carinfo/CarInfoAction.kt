/*
 * Six argument-free singleton actions; a when over CarInfoAction can be exhaustive without an else
 * branch.
 */
package carinfo

sealed class CarInfoAction {
    object Save : CarInfoAction()
    object Delete : CarInfoAction()
    object Reset : CarInfoAction()
    object Refresh : CarInfoAction()
    object Dismiss : CarInfoAction()
    object Confirm : CarInfoAction()
}
