package loading

sealed class LoadingState {
    data object Idle : LoadingState()
    data object Loading : LoadingState()
}
