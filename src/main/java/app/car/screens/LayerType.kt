package app.car.screens

/** Which list layer a car place screen shows: the main menu, categories, their lists, or loading. */
enum class LayerType {
    LAYER_MAIN,
    LAYER_CATEGORY,
    LAYER_SUB_CATEGORY,
    LAYER_SUB_CATEGORY_LIST,
    LAYER_LOADING
}
