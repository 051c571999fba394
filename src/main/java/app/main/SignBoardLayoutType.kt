package app.main

// 標誌列排版: 轉向類型 3、7 置中單一標誌, 其餘為預設左右兩側
enum class SignBoardLayoutType {
    DEFAULT,
    SINGLE_CENTERED
}
