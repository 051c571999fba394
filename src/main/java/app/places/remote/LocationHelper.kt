package app.places.remote

import android.app.Application
import android.location.Location
import app.location.LocationSource
import com.tortafen.model.map.Wgs84

/**
 * Every call delegates straight to dataSource with no caching or state of its own.
 */
class LocationHelper(private val dataSource: LocationSource){

    fun startLocation(){
        dataSource.start()
    }

    fun stopLocation(){
        dataSource.stop()
    }

    fun isDataAvailable(): Boolean {
        return dataSource.isActive()
    }

    fun hasGpsSignal(): Boolean {
        return dataSource.hasGpsSignal()
    }

    fun getLastLocation(application: Application): Location? {

        return dataSource.getLocation(application)

    }

    fun getCurrentPosition(): Wgs84 {
        return dataSource.getLastWgs84Position()
    }
    
    /**
     * Returns whatever Int compareLocations gives for the two locations.
     */
    fun distanceBetween(myLocation: Location, targetLocation: Location): Int {
        
        return dataSource.compareLocations(myLocation,targetLocation)
    }

}
