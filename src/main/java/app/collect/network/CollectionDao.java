/*
 * Declares storage operations for network records and location points: clear, insert, update,
 * count and read all rows.
 */
package app.collect.network;

import java.util.List;

import model3.CollectionNetworkInfo;
import model3.GeoPoint;

public interface CollectionDao {
    void clearNetworkInfo();

    void insertNetworkInfo(CollectionNetworkInfo collectionNetworkInfo);

    void insertLocation(GeoPoint geoPoint);

    void updateLocation(GeoPoint geoPoint);

    int countNetworkInfo();

    List<?> getAll();

    List<?> getLocation();
}
