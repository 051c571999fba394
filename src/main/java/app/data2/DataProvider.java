package app.data2;

/**
 * 資料提供者接口
 *
 * 提供 DataSource 實例供資料操作使用。
 *
 * @see DataSource 實際的資料操作實作
 */
public interface DataProvider {

    /**
     * 取得資料來源實例
     *
     * @return DataSource 資料來源實例
     */
    DataSource getDataSource();
}
