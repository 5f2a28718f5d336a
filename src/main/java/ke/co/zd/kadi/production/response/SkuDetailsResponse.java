/*
 * Gson model for one item's details; unlike the other replies, it has no result code or message.
 * All five fields are strings, including price, and desc and priceCurrencyCode map to description
 * and currencyCode.
 */
package ke.co.zd.kadi.production.response;

import com.google.gson.annotations.SerializedName;

public final class SkuDetailsResponse {

    @SerializedName("sku")
    public String sku;

    @SerializedName("title")
    public String title;

    @SerializedName("desc")
    public String description;

    @SerializedName("price")
    public String price;

    @SerializedName("priceCurrencyCode")
    public String currencyCode;

    public SkuDetailsResponse() {}

    @Override
    public final String toString() {
        // Labels use the JSON key names rather than the field names.
        return "SkuDetailsResponse{" +
                "sku='" + sku + '\'' +
                ", title='" + title + '\'' +
                ", desc='" + description + '\'' +
                ", price='" + price + '\'' +
                ", priceCurrencyCode='" + currencyCode + '\'' +
                '}';
    }
}
