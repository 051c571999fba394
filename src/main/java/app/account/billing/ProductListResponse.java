/*
 * Wraps a JSON product list. The constructor passes the text to JsonResponse and keeps it in
 * rawData, and parsingData turns a JSONArray into ProductInfo entries that getProducts returns.
 * ProductInfo is a Parcelable holder of five fields, so its write order and read order must match.
 * products stays null until parsingData runs with a non-empty array.
 */
package app.account.billing;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;

import app.json.JsonResponse;

public class ProductListResponse extends JsonResponse {
   String rawData;
   /**
    * Holds one entry per array element parsed before any failure.
    */
   ArrayList<ProductInfo> products;

    /**
     * A field whose key checkObjNotEmpty rejects keeps its default: 0 for osType, null for the
     * strings.
     */
    public static class ProductInfo implements  Parcelable{
        public int osType;
        public String name;
        public String productId;
        public String period;
        public String packageName;

        public ProductInfo()
        {

        }

        public ProductInfo(int osType, String name, String productId, String period, String packageName)
        {
            this.osType=osType;
            this.name=name;
            this.productId=productId;
            this.period=period;
            this.packageName=packageName;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.osType);
            dest.writeString(this.name);
            dest.writeString(this.productId);
            dest.writeString(this.period);
            dest.writeString(this.packageName);
        }

        public static final Creator<ProductInfo> CREATOR=new Creator<ProductInfo>() {
            @Override
            public ProductInfo createFromParcel(Parcel source) {
                // Arguments are evaluated left to right, so the four readString calls fill the
                // fields in the order writeToParcel wrote them.
                return  new ProductInfo(source.readInt(),
                        source.readString(),
                        source.readString(),
                        source.readString(),
                        source.readString());
            }

            @Override
            public ProductInfo[] newArray(int size) {
                return new ProductInfo[size];
            }
        };
    }


    public ProductListResponse(String data)
    {
        super(data);
        rawData=data;
    }

    public ArrayList<ProductInfo> getProducts() {
        return products;
    }

    @Override
    public String getRawData() {
        return rawData;
    }

    @Override
    public void parsingData( JSONArray arraySuit) {
        try {
            if (arraySuit != null) {
                if (arraySuit.length() > 0) {
                    // Each call with a non-empty array replaces any earlier list.
                    products=new ArrayList<>();
                   for(int i=0;i< arraySuit.length();i++)
                   {
                       ProductInfo productInfo=new ProductInfo();
                       if (checkObjNotEmpty(arraySuit.getJSONObject(i),"OSType"))
                       {
                           // A value getInt cannot read as a number throws JSONException, which
                           // ends the whole loop: earlier entries stay, this one and later ones
                           // are dropped.
                           productInfo.osType=arraySuit.getJSONObject(i).getInt("OSType");
                       }

                       if (checkObjNotEmpty(arraySuit.getJSONObject(i),"name"))
                       {
                           productInfo.name=arraySuit.getJSONObject(i).getString("name");
                       }

                       if (checkObjNotEmpty(arraySuit.getJSONObject(i),"productId"))
                       {
                           productInfo.productId=arraySuit.getJSONObject(i).getString("productId");
                       }

                       if (checkObjNotEmpty(arraySuit.getJSONObject(i),"period"))
                       {
                           productInfo.period=arraySuit.getJSONObject(i).getString("period");
                       }

                       if (checkObjNotEmpty(arraySuit.getJSONObject(i),"packageName"))
                       {
                           productInfo.packageName=arraySuit.getJSONObject(i).getString("packageName");
                       }

                       // Added after all five checks, so list order matches array order.
                       products.add(productInfo);
                   }
            }
            }

        }
        catch (Exception e)
        {
            // The error is only printed, and callers see whatever list was built.
            e.printStackTrace();
        }


    }

}
