package common

/**
 * The id of an app task, compared by value.
 */
data class TaskId(val id: Int)
