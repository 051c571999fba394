/*
 * Converts one PoiInfoRequest into PoiInfoSourceData through a single mapping method.
 */
package app.license;

public interface ResultMapper {

    PoiInfoSourceData mapResult(PoiInfoRequest data);


}
