package app.search2

/**
 * 模糊搜尋用的住家或公司資訊   .
 *
 * @property name       名稱
 * @property address    (地址)
 * @property cityName   （縣市）
 */
data class FuzzyHomeOrOfficeInfo(
	val name: String,
	val address: String,
	val cityName : String
)
